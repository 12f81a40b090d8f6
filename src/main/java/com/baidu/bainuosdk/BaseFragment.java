package com.baidu.bainuosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * SDK页面的基类: 每个页面由JumpToActivity承载, 返回结果经onActivityResult带回
 */
public class BaseFragment extends Fragment {

    /**
     * 打开的页面返回时带回的参数
     */
    private Bundle backwardArguments;

    /**
     * The first SDK page to attach sets the SDK up.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        NuomiApplication.setUp(context);
    }

    public Context getAppContext() {
        return NuomiApplication.mContext;
    }

    public Bundle getBackwardArguments() {
        return backwardArguments;
    }

    /**
     * A page opened from here came back with a result: its bundle becomes the backward arguments
     * and the view is attached again, so onViewCreated reads them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        backwardArguments = data.getExtras();
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().detach(this).attach(this)
                    .commitAllowingStateLoss();
        }
    }
}
