package com.cyrizo.android.kernel.models.internal;

import java.util.ArrayList;

/**
 * The parsed data of a content instance; item 0 is the root data object.
 */
public class ContentDataResponse<T> {
    private final ArrayList<T> items;

    public ContentDataResponse(ArrayList<T> items) {
        this.items = items;
    }

    public ArrayList<T> getItems() {
        return items;
    }
}
