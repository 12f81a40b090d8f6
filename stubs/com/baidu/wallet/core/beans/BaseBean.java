// Stand-in for the Baidu wallet SDK's request base (com.baidu.wallet.core.beans.BaseBean): answers on the main thread
// unless the bean was removed from BeanManager before.
package com.baidu.wallet.core.beans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseBean {
    protected final Context mContext;
    protected final int beanId;
    private IBeanResponseCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected BaseBean(Context context, int beanId) {
        mContext = context;
        this.beanId = beanId;
    }

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.callback = callback;
    }

    public abstract void execBean();

    public void destroyBean() {
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    protected void answerSuccess(final Object res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBeanExecSuccess(beanId, res, "");
                }
            }
        });
    }

    protected void answerFailure(final int errCode, final String errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBeanExecFailure(beanId, errCode, errMsg);
                }
            }
        });
    }
}
