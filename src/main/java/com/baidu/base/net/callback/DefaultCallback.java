/*
 * Uses MBabyParser to parse into mType when a real model class is set, otherwise returns the raw
 * bytes; results and errors are both ignored.
 */
package com.baidu.base.net.callback;

import com.baidu.base.net.error.APIError;
import com.baidu.base.net.parser.MBabyParser;

/**
 * Stands in where no callback is given: parses like GsonCallBack when a model class is set, else
 * keeps the raw body, and drops the result.
 */
public class DefaultCallback extends Callback<Object> {

    @Override
    public Object parseNetworkResponse(byte[] data) throws Exception {
        // Null and Object.class both mean no model, so the byte array itself becomes the result.
        if (mType == null || mType == Object.class) {
            return data;
        }
        return new MBabyParser<>(mType).parseNetworkResponse(data);
    }

    @Override
    public void onResponse(Object response) {
    }

    @Override
    public void onErrorResponse(APIError error) {
    }
}
