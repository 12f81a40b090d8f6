// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.callback.SapiCallback): the answers to an
// account service call, all on the main thread: onStart, then onSuccess or onFailure, then onFinish.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface SapiCallback<R extends SapiResult> {

    void onStart();

    void onSuccess(R result);

    void onFailure(R result);

    void onFinish();
}
