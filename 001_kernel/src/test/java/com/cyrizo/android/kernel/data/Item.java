/*
 * Test element of a paged array. It parcels only its name, and CREATOR rebuilds it through the
 * package constructor.
 */
package com.cyrizo.android.kernel.data;

import android.os.Parcel;
import android.os.Parcelable;

/** An element of {@link Article}'s paged array. */
public class Item implements Parcelable {
    public String name;

    public Item() {
    }

    /**
     * Reads in the order writeToParcel writes, so any new field must be added to both at the same
     * position.
     */
    Item(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    /**
     * Static, so FieldHelper.getAllFields does not treat it as a data field.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
