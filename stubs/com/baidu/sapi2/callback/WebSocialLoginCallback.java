// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.callback.WebSocialLoginCallback): handles
// a social sign-in chosen on a sign-in page; msg.what is the SocialType's number.
package com.baidu.sapi2.callback;

import android.os.Message;

public interface WebSocialLoginCallback {

    void handleSocialLogin(Message msg);
}
