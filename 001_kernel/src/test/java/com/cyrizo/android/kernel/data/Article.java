package com.cyrizo.android.kernel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrizo.android.kernel.models.LocalizedValue;
import com.cyrizo.android.kernel.models.LocationData;
import com.cyrizo.android.kernel.models.PagedArray;
import com.cyrizo.android.kernel.utilities.ContentIdField;
import com.cyrizo.android.kernel.utilities.FieldName;
import com.cyrizo.android.kernel.utilities.Ignored;

import java.util.List;

/**
 * An app's model of the sample article data (content c1). {@code rating} and {@code count} take
 * the deserializer's number coercions (JSON double to float, JSON int to long). Not parcelled by
 * the tests.
 */
public class Article implements Parcelable {
    @ContentIdField public String contentId;
    @FieldName("title") public String heading;
    public float rating;
    public long count;
    public List<String> tags;
    public List<Double> scores;
    public LocationData place;
    public LocalizedValue headline;
    public Author author;
    public PagedArray<Item> items;
    @Ignored public String note;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
