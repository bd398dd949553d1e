package com.cyrizo.android.kernel.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A model that does not fit the article data: its "title" is text, not a number. */
public class Mismatch implements Parcelable {
    public int title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
