package com.baidu.bainuosdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.baidu.bainuosdk.app.JumpToActivity;

/**
 * SDK页面: 按fragment类名打开其它页面, 返回并带回结果, 显示进度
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
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 打开页面: JumpToActivity按bundle_activityname显示该fragment, 参数放在bundle_extra中
     */
    public void startActivity(String fragmentName) {
        startActivity(fragmentName, null);
    }

    public void startActivity(String fragmentName, Bundle bundle) {
        startActivity(fragmentName, bundle, null);
    }

    /**
     * The extra object is not passed on: fragments get only what a Bundle carries.
     */
    public void startActivity(String fragmentName, Bundle bundle, Object extra) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(createIntent(activity, fragmentName, bundle));
        }
    }

    public void startActivityForResult(String fragmentName, Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(createIntent(activity, fragmentName, bundle), 0);
        }
    }

    public static Intent createIntent(Activity activity, String fragmentName, Bundle bundle) {
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putString("bundle_activityname", fragmentName);
        Intent intent = new Intent(activity, JumpToActivity.class);
        intent.putExtra("bundle_extra", extra);
        return intent;
    }

    public void goBack() {
        goBack(null);
    }

    /**
     * 关闭本页面, result不为空时作为结果交给打开本页面的页面
     */
    public void goBack(Bundle result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (result != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtras(result));
        }
        activity.finish();
    }

    public void onBackPressed() {
        goBack();
    }

    public void showProgressView() {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(new ProgressBar(getActivity()));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressView() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
