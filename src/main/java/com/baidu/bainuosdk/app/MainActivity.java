/*
 * Hosts the home screen in R.id.linear1. It registers with ActivityStack in onCreate and
 * unregisters in onDestroy, which lets releaseSession reach it. onResume and onStop share a
 * persisted timestamp. onStop saves it, and onResume clears the cached key when more than 900000
 * ms have passed since then, otherwise refreshing the timestamp. Back presses and activity results
 * go to homeFragment.
 */
package com.baidu.bainuosdk.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.baidu.bainuosdk.ActivityStack;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.PrefsStore;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.bainuosdk.home.HomePageFragment;

import java.lang.reflect.Method;

public class MainActivity extends FragmentActivity {

    private FragmentManager fragmentManager;
    Fragment homeFragment;

    private static boolean finishOnNewIntent;

    @Override
    public void onCreate(Bundle Bundle) {
        super.onCreate(Bundle);

        setContentView(R.layout.main_layout);

        fragmentManager = getSupportFragmentManager();

        // After recreation, the fragment manager may already hold a fragment in R.id.linear1.
        // Looking it up first reuses that one instead of adding a second HomePageFragment on top.
        homeFragment = fragmentManager.findFragmentById(R.id.linear1);
        if (homeFragment == null) {
            homeFragment = new HomePageFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.linear1, homeFragment);
            ft.commit();
        }

        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 距上次更新超过15分钟则清空缓存的key，否则刷新更新时间
            long tsmcidUpdateTime = PrefsStore.getTsmcidUpdateTime();
            // Example: resuming 5 minutes after onStop (300000 ms) refreshes the timestamp.
            // Resuming after 16 minutes (960000 ms) clears the cached key. Exceptions in this
            // block are swallowed.
            if (System.currentTimeMillis() - tsmcidUpdateTime > 900000L) {
                SolreTecUtil.setCachedKey(null);
            } else {
                PrefsStore.saveTsmcidUpdateTime();
            }

        } catch (Exception e) {
        }
        AccountHelper.checkPayLogin();

    }

    @Override
    public void onPause() {
        super.onPause();
        // 此处通过反射调用，字符串硬编码，请勿改动
        try {
            // Method a is invoked twice: the first result is dropped, and the second becomes the
            // receiver for b. Failures are only printed.
            Class<?> clazz = Class.forName("com.baidu.bainuosdk.e.l");
            Method methodA = clazz.getMethod("a");
            methodA.invoke(null);
            Method methodB = clazz.getMethod("b");
            Object object = methodA.invoke(null);
            methodB.invoke(object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Saving here lets the next onResume measure time spent in the background.
            PrefsStore.saveTsmcidUpdateTime();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag is consumed once: it is cleared before finish, so a later intent does not
        // finish the activity again.
        if (finishOnNewIntent) {
            finishOnNewIntent = false;
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // super runs first. After it, a CitySelectFragment in homeFragment gets a bundle with
        // SELECT_CITY = 202 through goBack. Any other fragment, or none, finishes the activity.
        super.onBackPressed();
        if (homeFragment != null) {
            if (homeFragment instanceof CitySelectFragment) {
                Bundle bundle = new Bundle();
                bundle.putInt("SELECT_CITY", 202);
                ((CitySelectFragment) homeFragment).goBack(bundle);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private Resources.Theme themeCache = null;
    private int themeResId = 0;

    /**
     * 设置过主题时返回按该主题单独创建并缓存的Theme
     */
    @Override
    public Resources.Theme getTheme() {
        // A themeResId of 0 means no nonzero theme was set, so the theme from super is used.
        if (themeResId != 0) {
            if (themeCache == null) {
                themeCache = getResources().newTheme();
                themeCache.applyStyle(themeResId, true);
            }
            return themeCache;
        }
        return super.getTheme();
    }

    @Override
    public void setTheme(int themeResId) {
        this.themeResId = themeResId;
        super.setTheme(themeResId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (homeFragment != null) {
            // Results go to homeFragment after super has handled them.
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delegates to ActivityStack.finishAll. Both activities in this package add themselves to that
     * stack in onCreate.
     */
    public static void releaseSession(Context context) {
        ActivityStack.getInstance().finishAll();
    }

}
