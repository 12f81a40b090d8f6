// Stand-in for the Baidu wallet SDK's home tab request (com.baidu.wallet.home.beans.HometabDataBean).
// The wallet's server is not rebuilt: the request fails as an unreachable service would.
package com.baidu.wallet.home.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;

import java.util.HashMap;

public class HometabDataBean extends BaseBean {
    private HashMap requestParams;

    public HometabDataBean(Context context, int beanId) {
        super(context, beanId);
    }

    public void setRequestParams(HashMap requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void execBean() {
        answerFailure(-2, "");
    }
}
