/*
 * Maps the envelope's data onto mType through MBabyParser; a non-zero errno gives null, which
 * Callback counts as an error. Errors are ignored unless a subclass overrides onErrorResponse.
 */
package com.baidu.base.net.callback;

import com.baidu.base.net.error.APIError;
import com.baidu.base.net.parser.MBabyParser;

/**
 * Parses the server's answer into the model class given by setType.
 */
public abstract class GsonCallBack<T> extends Callback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(byte[] data) throws Exception {
        return (T) new MBabyParser<>(mType).parseNetworkResponse(data);
    }

    @Override
    public void onErrorResponse(APIError error) {
    }
}
