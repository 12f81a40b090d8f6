// Stand-in for the Baidu wallet SDK's activity base (com.baidu.wallet.core.plugins.pluginfake.PluginBeanActivity): an
// Activity that takes the answers of its requests in handleResponse and handleFailure.
package com.baidu.wallet.core.plugins.pluginfake;

import android.app.Activity;

import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.ResUtils;

public abstract class PluginBeanActivity extends Activity implements IBeanResponseCallback {
    protected final Activity mAct = this;

    public Activity getActivity() {
        return this;
    }

    /** Shows the string resource named titleName as the page title. */
    protected void initActionBar(String titleName) {
        setTitle(ResUtils.getString(this, titleName));
    }

    public abstract void handleResponse(int beanId, Object res, String msg);

    public void handleFailure(int beanId, int errCode, String errMsg) {
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object res, String msg) {
        handleResponse(beanId, res, msg);
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
        handleFailure(beanId, errCode, errMsg);
    }
}
