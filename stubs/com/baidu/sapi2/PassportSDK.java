// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.PassportSDK): its own sign-in pages are not
// here (the app signs in through SapiWebView), so startLogin answers failure.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

public class PassportSDK {

    private static PassportSDK instance;
    private WebSocialLoginCallback socialLoginCallback;

    public static synchronized PassportSDK getInstance() {
        if (instance == null) {
            instance = new PassportSDK();
        }
        return instance;
    }

    public void startLogin(WebAuthListener listener, WebLoginDTO dto) {
        WebAuthResult result = new WebAuthResult();
        result.setResultCode(SapiResult.RESULT_CODE_FAILURE);
        result.setResultMsg("Sign-in pages are not available");
        listener.onFailure(result);
    }

    public void setWebSocialLoginCallback(WebSocialLoginCallback callback) {
        this.socialLoginCallback = callback;
    }
}
