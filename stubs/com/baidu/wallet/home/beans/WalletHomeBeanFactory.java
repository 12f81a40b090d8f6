// Stand-in for the Baidu wallet SDK's home request factory (com.baidu.wallet.home.beans.WalletHomeBeanFactory).
package com.baidu.wallet.home.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public class WalletHomeBeanFactory {
    private static WalletHomeBeanFactory instance;

    public static synchronized WalletHomeBeanFactory getInstance() {
        if (instance == null) {
            instance = new WalletHomeBeanFactory();
        }
        return instance;
    }

    public BaseBean getBean(Context context, int beanId, String tag) {
        BaseBean bean = new HometabDataBean(context, beanId);
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
