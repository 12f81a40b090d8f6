// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean isWXAppInstalled();

    /**
     * Hands an intent that WeChat started this app with to the handler; false when the intent
     * carries no WeChat answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
