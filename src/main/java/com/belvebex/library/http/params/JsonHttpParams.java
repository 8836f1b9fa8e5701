/*
 * Serializes the text content of every parameter into one JSON object and returns it as a string
 * entity for the request body, or logs and returns null if anything throws.
 */
package com.belvebex.library.http.params;

import com.belvebex.library.http.Log;
import com.belvebex.library.http.mime.content.ContentBody;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JsonHttpParams extends HttpParams {
    private static final String TAG = JsonHttpParams.class.getCanonicalName();

    @Override
    public HttpEntity getEncodedFormEntity() {
        try {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, ContentBody> entry : urlParams.entrySet()) {
                // In org.json, putting a null value removes the key instead of storing JSON null.
                obj.put(entry.getKey(), entry.getValue().getContent());
                Log.i(TAG, "httpParams # " + (entry.getKey() + " = " + entry.getValue()));
            }

            StringEntity entity = new StringEntity(obj.toString(), getEncode());
            // The charset in this header is a fixed string, independent of the getEncode() value
            // used to encode the body.
            entity.setContentType("application/json;charset=utf-8");
            return entity;
        } catch (Exception e) {
            Log.e(TAG, "getEncodedFormEntity # JSON格式写入错误", e);
        }

        return null;
    }
}
