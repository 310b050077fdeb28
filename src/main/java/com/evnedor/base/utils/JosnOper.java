package com.evnedor.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Parses a JSON array into a list (Gson); the type is the list's, e.g.
 * new TypeToken&lt;List&lt;X&gt;&gt;() {}.getType().
 */
public class JosnOper {

    public <T> List<T> ConvertJsonToArray(String json, Type type) {
        return new Gson().fromJson(json, type);
    }
}
