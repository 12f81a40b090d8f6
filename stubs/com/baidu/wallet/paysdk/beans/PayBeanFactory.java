// Stand-in for the Baidu wallet SDK's pay request factory (com.baidu.wallet.paysdk.beans.PayBeanFactory): registers each bean under its tag.
package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.beans.BeanManager;

public class PayBeanFactory {
    private static PayBeanFactory instance;

    public static synchronized PayBeanFactory getInstance() {
        if (instance == null) {
            instance = new PayBeanFactory();
        }
        return instance;
    }

    public BaseBean getBean(Context context, int beanId, String tag) {
        BaseBean bean = new WalletInterfaceBean(context, beanId);
        BeanManager.getInstance().addBean(tag, bean);
        return bean;
    }
}
