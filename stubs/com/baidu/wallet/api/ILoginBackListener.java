// Stand-in for the Baidu wallet SDK's login answer (com.baidu.wallet.api.ILoginBackListener): the host reports a login through it.
package com.baidu.wallet.api;

public interface ILoginBackListener {
    void onFail(int code, String message);

    void onSuccess(int loginType, String token);
}
