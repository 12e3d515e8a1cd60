/*
 * Builds a Resource from one item's JSON text and leaves owner, unit and flag unset. Returns null
 * when the text is not JSON or lacks cataid or key.
 */
package com.elnoren.mobile.resource;

import org.json.JSONObject;

/**
 * Reads one resource as the server sends it: {"cataid":..,"key":..,"cfid":..,"order":..,
 * "content":".."}.
 */
public class ResourceParser {
    public static Resource parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Resource resource = new Resource();
            resource.setCataid(object.getString("cataid"));
            resource.setKey(object.getString("key"));
            // A missing cfid becomes -1, a missing order becomes 0, and missing content becomes an
            // empty string.
            resource.setCfid(object.optLong("cfid", -1));
            resource.setOrder(object.optInt("order"));
            resource.setContent(object.optString("content"));
            return resource;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
