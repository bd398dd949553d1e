package com.cyrizo.commons.library.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The query string of a list request, with the key and size under which its first pages are
 * cached. Subclasses add the parameters of their own lists.
 */
public class QueryParameters {
    public static final String OFFSET = "offset";
    public static final String LIMIT = "limit";

    private final HashMap<String, ArrayList<String>> queryParams = new HashMap<>();
    private String cachingKey;
    private int cachingLimit = 50;

    public HashMap<String, ArrayList<String>> getQueryParams() {
        return queryParams;
    }

    /**
     * Sets a query parameter; several values are sent comma-separated, none removes it.
     */
    public void put(String key, String... values) {
        if (values.length == 0) {
            queryParams.remove(key);
        } else {
            queryParams.put(key, new ArrayList<>(Arrays.asList(values)));
        }
    }

    public void setOffset(int offset) {
        put(OFFSET, String.valueOf(offset));
    }

    public void setLimit(int limit) {
        put(LIMIT, String.valueOf(limit));
    }

    public String getCachingKey() {
        return cachingKey;
    }

    public void setCachingKey(String cachingKey) {
        this.cachingKey = cachingKey;
    }

    public int getCachingLimit() {
        return cachingLimit;
    }

    public void setCachingLimit(int cachingLimit) {
        this.cachingLimit = cachingLimit;
    }
}
