// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). WeChat is never
// installed here: the API says so, and no intent carries a WeChat answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // The real SDK passes WeChat answers to the handler; this never calls it.
                return false;
            }
        };
    }
}
