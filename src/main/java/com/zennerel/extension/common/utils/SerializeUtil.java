/*
 * Turns JSON text into objects of a given class, using one Gson instance that every call shares.
 */
package com.zennerel.extension.common.utils;

import com.google.gson.Gson;

public class SerializeUtil {

    /**
     * Created once and reused by every call, rather than building a new Gson for each parse.
     */
    private static final Gson GSON = new Gson();

    /**
     * JSON text to an object of the class; throws on malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

}
