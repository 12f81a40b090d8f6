// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.callback.GetUserInfoCallback): results are
// GetUserInfoResults; onBdussExpired replaces onFailure when the session is not the signed-in one.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface GetUserInfoCallback extends SapiCallback<SapiResult> {

    void onBdussExpired(SapiResult result);
}
