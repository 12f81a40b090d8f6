/*
 * Callback giving the outcome for a uid, with a failure message.
 */
package com.baidu.box.utils.login.multistatus;

public interface MultiStatusBabySwitchCallBack {

    void onSuccess(long uid);

    void onFail(long uid, String msg);

}
