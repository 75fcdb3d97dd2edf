package com.jalvono.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.log4j.Logger;

public class JsonConvert {
    private static final Logger Log4j = Logger.getLogger(JsonConvert.class);
    private static final Gson sGson = new Gson();

    /**
     * Parses the JSON into an object of the class; null when the text is null, empty or not valid
     * JSON for it. Gson reads the strings "true"/"false" into boolean fields.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return sGson.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log4j.debug("fromJson failed: " + e.getMessage());
            return null;
        }
    }
}
