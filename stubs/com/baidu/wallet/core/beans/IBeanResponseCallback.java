// Stand-in for the Baidu wallet SDK's request answer (com.baidu.wallet.core.beans.IBeanResponseCallback).
package com.baidu.wallet.core.beans;

public interface IBeanResponseCallback {
    void onBeanExecFailure(int beanId, int errCode, String errMsg);

    void onBeanExecSuccess(int beanId, Object res, String msg);
}
