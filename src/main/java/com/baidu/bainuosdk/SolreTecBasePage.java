/*
 * Adds to BaseFragment the services SDK pages share. The inflater is saved in onCreateView for
 * subclasses. One modal progress dialog is built on first use, then shown and hidden on demand.
 * onBackPressed lets a page consume the back key.
 */
package com.baidu.bainuosdk;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * SDK页面: 保存inflater, 显示进度, 自行处理返回键的页面覆盖onBackPressed
 */
public class SolreTecBasePage extends BaseFragment {

    private Dialog progressDialog;

    /**
     * 本页面的inflater, onCreateView时保存
     */
    protected LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The super call's view is returned unchanged, so subclasses supply the real layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * true when the page handled the back key itself; pages that do override this.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void showProgressView() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once and then reused, tied to the activity that was attached at that
        // first call.
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(new ProgressBar(getActivity()));
            // Not cancelable, so the back key cannot dismiss it; only hideProgressView does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressView() {
        // Calling hide without a prior show, or calling it twice, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
