// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.callback.GetDynamicPwdCallback).
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface GetDynamicPwdCallback extends SapiCallback<SapiResult> {

    void onCaptchaRequired(SapiResult result);
}
