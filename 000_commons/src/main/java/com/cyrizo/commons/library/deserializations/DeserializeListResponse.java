/*
 * Parses list answers item by item with a deserializer for single items, and writes a list back as
 * a JSON array of that deserializer's output.
 */
package com.cyrizo.commons.library.deserializations;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A list answer: a JSON array of items, or an object holding them under "items".
 */
public class DeserializeListResponse<T> extends IDeserializer<ArrayList<T>> {
    private final IDeserializer<T> single;

    public DeserializeListResponse(IDeserializer<T> single) {
        this.single = single;
    }

    @Override
    public String toJson(ArrayList<T> list) {
        StringBuilder json = new StringBuilder("[");
        for (T item : list) {
            // The "[" alone has length 1, so no comma goes before the first item: two items give
            // "[a,b]", and none give "[]".
            json.append(json.length() > 1 ? "," : "").append(single.toJson(item));
        }
        return json.append("]").toString();
    }

    @Override
    public ArrayList<T> fromJson(JSONObject jsonObject) {
        JSONArray items = jsonObject.optJSONArray("items");
        // Returns null, not an empty list, when the object has no "items" array, so callers can
        // tell a wrong shape from an empty list.
        return items == null ? null : fromJson(items);
    }

    @Override
    public ArrayList<T> fromJson(JSONArray jsonArray) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not objects, or that the single-item deserializer turns into null,
            // are skipped: [{ok}, 5, {bad}] yields one item.
            JSONObject item = jsonArray.optJSONObject(i);
            T parsed = item == null ? null : single.fromJson(item);
            if (parsed != null) {
                list.add(parsed);
            }
        }
        return list;
    }
}
