// Stand-in for the Baidu wallet SDK's outer-interface request (com.baidu.wallet.paysdk.beans.WalletInterfaceBean).
// The wallet's server is not rebuilt: the request fails as an unreachable service would.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;

public class WalletInterfaceBean extends BaseBean {
    public WalletInterfaceBean(Context context, int beanId) {
        super(context, beanId);
    }

    @Override
    public void execBean() {
        answerFailure(-2, "");
    }
}
