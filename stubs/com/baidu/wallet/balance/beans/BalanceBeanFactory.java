// Stand-in for the Baidu wallet SDK's balance request factory (com.baidu.wallet.balance.beans.BalanceBeanFactory).
package com.baidu.wallet.balance.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public class BalanceBeanFactory {
    private static BalanceBeanFactory instance;

    public static synchronized BalanceBeanFactory getInstance() {
        if (instance == null) {
            instance = new BalanceBeanFactory();
        }
        return instance;
    }

    public BaseBean getBean(Context context, int beanId, String tag) {
        BaseBean bean = new BalanceTransBean(context, beanId);
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
