package com.cyrizo.commons.library.models;

import org.json.JSONObject;

/**
 * A model that writes itself as JSON.
 */
public interface JsonParser {
    JSONObject toJson();
}
