package com.belvebex.library.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object built key by key; toString gives its JSON text, keys in the order they were put.
 */
public class JsonObject {

    private JSONObject mJSONObject = new JSONObject();

    /**
     * A null value leaves the key out. org.json throws only for a null key, so no checked
     * exception reaches the caller.
     */
    public void put(String key, String value) {
        try {
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return mJSONObject.toString();
    }
}
