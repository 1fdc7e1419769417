package com.galdevan.squareloyalty.square.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonProvider {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonProvider() {
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The TypeToken subclass keeps the generic List<String> type at runtime, so the result holds
     * Strings rather than untyped values.
     */
    public static List<String> fromJson(String string) {
        return GSON.fromJson(string, new TypeToken<List<String>>() {
        }.getType());
    }

}
