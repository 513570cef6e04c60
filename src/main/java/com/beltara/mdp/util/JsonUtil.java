package com.beltara.mdp.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one instance is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null or empty text, and for text of another shape (an array where an object is
     * expected), so a caller can try a second shape.
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        // Malformed text raises JsonSyntaxException, a subclass of JsonParseException, so it also
        // gives null.
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            LogUtil.w("ALCT", "JsonUtil --- cannot read " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as the Class form, but for generic types such as a TypeToken's type. The caller casts
     * the result.
     */
    public static Object jsonToObject(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtil.w("ALCT", "JsonUtil --- cannot read " + type + ": " + e.getMessage());
            return null;
        }
    }
}
