// Stand-in for the maker's com.fanzhou library (not available): hands JSON writing on to Gson.
package com.fanzhou.common;

import com.google.gson.Gson;

public class JsonHelper {
    private static final JsonHelper instance = new JsonHelper();
    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
