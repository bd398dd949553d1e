package com.cyrizo.commons.library.models.internal;

/**
 * Where a page sits in a list: its offset, its size limit and the total number of items.
 */
public class Pagination {
    private final long offset;
    private final long limit;
    private final long total;

    public Pagination(long offset, long limit, long total) {
        this.offset = offset;
        this.limit = limit;
        this.total = total;
    }

    public long getOffset() {
        return offset;
    }

    public long getLimit() {
        return limit;
    }

    public long getTotal() {
        return total;
    }
}
