/*
 * Navigation between SDK pages, which all live inside JumpToActivity. createIntent puts the target
 * fragment's class name and a copy of the caller's arguments into one bundle under bundle_extra.
 * goBack finishes the host activity and, when a result is given, first sets a RESULT_OK intent
 * carrying that bundle under the same key. onActivityResult keeps the returned bundle as
 * backwardArguments. Every navigation call needs an attached activity and does nothing once the
 * fragment is detached. onAttach hands the context to NuomiApplication.setUp, so the SDK is set up
 * before any page uses it.
 */
package com.baidu.bainuosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.bainuosdk.app.JumpToActivity;

/**
 * SDK页面的基类: 每个页面由JumpToActivity承载; 按fragment类名打开其它页面, 关闭时带回结果,
 * 结果经onActivityResult交给打开它的页面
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
        // setUp returns early after its first run, so calling it on every attach repeats no work.
        NuomiApplication.setUp(context);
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
            // onActivityResult never checks the fixed request code 100; any RESULT_OK reply that
            // carries bundle_extra is taken.
            activity.startActivityForResult(createIntent(activity, fragmentName, bundle), 100);
        }
    }

    public static Intent createIntent(Activity activity, String fragmentName, Bundle bundle) {
        // Copying the caller's bundle keeps the added bundle_activityname key out of it; a null
        // bundle yields a bundle holding only the name.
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
     * 关闭本页面, result不为空时作为结果 (bundle_extra) 交给打开本页面的页面
     */
    public void goBack(Bundle result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // With a null result no result is set, so the opener gets the activity's default cancelled
        // result and keeps its old backward arguments.
        if (result != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("bundle_extra", result));
        }
        activity.finish();
    }

    /**
     * Null until a page opened from here returns RESULT_OK with a bundle; afterwards it holds the
     * most recently returned bundle.
     */
    public Bundle getBackwardArguments() {
        return backwardArguments;
    }

    /**
     * A page opened from here came back with a result: its bundle becomes the backward arguments,
     * read when the page's view is made again. The pages handle the result itself in their own
     * onActivityResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null || data.getBundleExtra("bundle_extra") == null) {
            return;
        }
        backwardArguments = data.getBundleExtra("bundle_extra");
    }
}
