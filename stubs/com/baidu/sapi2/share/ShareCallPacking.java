// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.share.ShareCallPacking): sharing a sign-in
// with the vendor's other apps. No such app is here, so nothing is shared and no result is one.
package com.baidu.sapi2.share;

import android.app.Activity;
import android.content.Intent;

public class ShareCallPacking {

    public interface ShareLoginCallBack {
        void onSuccess();
    }

    public void startLoginShareActivityForResult(Activity activity, String shareName, String from) {
    }

    public void onLoginActivityActivityResult(Activity activity, ShareLoginCallBack callBack,
                                              int requestCode, int resultCode, Intent data) {
    }
}
