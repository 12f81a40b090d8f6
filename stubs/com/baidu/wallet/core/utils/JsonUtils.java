// Stand-in for the Baidu wallet SDK's JSON binding (com.baidu.wallet.core.utils.JsonUtils): Gson onto the public fields.
package com.baidu.wallet.core.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

public class JsonUtils {
    public static Object fromJson(String json, Class cls) throws JSONException {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
