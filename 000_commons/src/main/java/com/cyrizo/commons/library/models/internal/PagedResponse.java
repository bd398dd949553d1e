package com.cyrizo.commons.library.models.internal;

import java.util.ArrayList;

/**
 * One page of a list from the platform, with its pagination.
 */
public class PagedResponse<T> {
    private final ArrayList<T> items;
    private final Pagination pagination;

    public PagedResponse(ArrayList<T> items, Pagination pagination) {
        this.items = items;
        this.pagination = pagination;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
