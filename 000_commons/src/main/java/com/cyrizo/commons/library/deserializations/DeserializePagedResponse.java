/*
 * Reads page answers by parsing the items with DeserializeListResponse and then adding the
 * pagination block. It writes a page back in that same JSON shape.
 */
package com.cyrizo.commons.library.deserializations;

import com.cyrizo.commons.library.models.internal.PagedResponse;
import com.cyrizo.commons.library.models.internal.Pagination;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page answer: {"items": [...], "pagination": {"offset", "limit", "total"}}.
 */
public class DeserializePagedResponse<T> extends IDeserializer<PagedResponse<T>> {
    private final DeserializeListResponse<T> list;

    public DeserializePagedResponse(IDeserializer<T> single) {
        this.list = new DeserializeListResponse<>(single);
    }

    @Override
    public String toJson(PagedResponse<T> page) {
        Pagination p = page.getPagination();
        return "{\"items\":" + list.toJson(page.getItems()) + ",\"pagination\":{\"offset\":" + p.getOffset()
                + ",\"limit\":" + p.getLimit() + ",\"total\":" + p.getTotal() + "}}";
    }

    @Override
    public PagedResponse<T> fromJson(JSONObject jsonObject) {
        ArrayList<T> items = list.fromJson(jsonObject);
        // With no "items" array the body is not a page answer, and the null is passed on.
        if (items == null) {
            return null;
        }
        JSONObject p = jsonObject.optJSONObject("pagination");
        // A missing pagination block makes the items one whole page: 3 items give offset 0, limit
        // 3 and total 3. A key missing from a present block reads as 0.
        Pagination pagination = p == null ? new Pagination(0, items.size(), items.size())
                : new Pagination(p.optLong("offset"), p.optLong("limit"), p.optLong("total"));
        return new PagedResponse<>(items, pagination);
    }

    @Override
    public PagedResponse<T> fromJson(JSONArray jsonArray) {
        ArrayList<T> items = list.fromJson(jsonArray);
        // A bare array is treated the same way, as the whole list in a single page.
        return new PagedResponse<>(items, new Pagination(0, items.size(), items.size()));
    }
}
