/*
 * Decodes the UTF-8 body as a JSON object. Only when its error code is 0 does it map the data
 * member onto the model class with the factory's Gson; a missing or null data maps an empty object
 * instead.
 */
package com.baidu.base.net.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * Reads the server's envelope {"errno":0,"errstr":"","data":{...}}. With errno 0 the data object
 * is mapped onto the model class by field name (an answer without data gives an empty model);
 * any other errno gives null, and the caller reads errno and errstr from the same body.
 */
public class MBabyParser<T> implements Parser<T> {
    private final Class<T> type;

    public MBabyParser(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parseNetworkResponse(byte[] data) throws Exception {
        // A body that is not a JSON object throws here, so the caller gets an exception rather
        // than null.
        JsonObject result = JsonParser.parseString(new String(data, Charset.forName("UTF-8")))
                .getAsJsonObject();
        // The code is read from "errno", or from "errNo" when "errno" is absent; with neither key,
        // or with a code such as 1, the result is null.
        JsonElement errno = result.has("errno") ? result.get("errno") : result.get("errNo");
        if (errno == null || errno.getAsInt() != 0) {
            return null;
        }
        JsonElement body = result.get("data");
        if (body == null || body.isJsonNull()) {
            body = new JsonObject();
        }
        return GsonBuilderFactory.createBuilder().create().fromJson(body, type);
    }
}
