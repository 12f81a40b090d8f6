/*
 * Shows one fragment chosen by the launching intent. onCreate reads the nested bundle under
 * bundle_extra and picks a fragment by the class name in bundle_activityname, falling back to
 * HomePageFragment. It gives that fragment the whole bundle as its arguments and puts it in
 * R.id.linear1. The fragment is kept in currentFragment, and back presses, activity results and
 * permission results are routed to it by its concrete type. Like MainActivity, it registers with
 * ActivityStack and locks portrait on resume. It also shares the persisted update timestamp:
 * onStop saves it, and onResume clears the cached key once more than 900000 ms have passed.
 */
package com.baidu.bainuosdk.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.baidu.bainuosdk.ActivityStack;
import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.PrefsStore;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.account.PassDebugLoginActivity;
import com.baidu.solretec.account.SmsLoginFragment;
import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.bainuosdk.home.HomePageFragment;
import com.baidu.bainuosdk.home.search.SearchDealListFragment;
import com.baidu.solretec.home.search.SearchPageFragment;
import com.baidu.solretec.mine.MineFragment;
import com.baidu.solretec.mine.hb.HbDetailFragment;
import com.baidu.bainuosdk.mine.hb.HbFragment;
import com.baidu.bainuosdk.mine.order.MineOrderFragment;
import com.baidu.bainuosdk.mine.voucherlist.VoucherListFragment;
import com.baidu.bainuosdk.orderdetail.OrderDetailFragment;
import com.baidu.solretec.orderdetail.comment.AlbumGridFragment;
import com.baidu.bainuosdk.orderdetail.comment.OrderCommentFragment;
import com.baidu.solretec.orderdetail.refund.RefundFragment;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.solretec.othercatagory.OtherCatagoryFragment;
import com.baidu.bainuosdk.pay.OrderPaidFragment;
import com.baidu.bainuosdk.submit.OrderSubmitFragment;
import com.baidu.solretec.submit.bind.OrderPhoneBindView;
import com.baidu.solretec.submit.bind.PassBindFragment;
import com.baidu.bainuosdk.submit.promo.PromoteFragment;
import com.baidu.solretec.tuandetail.BusinessListFragment;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.solretec.tuandetail.TuanDetailTextPicFragment;
import com.baidu.solretec.tuandetail.cinema.CinemaDetailFragment;
import com.baidu.solretec.tuandetail.comment.CommentListOverFragment;
import com.baidu.solretec.tuandetail.comment.CommentsFragment;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.bainuosdk.webview.BasicWebFragment;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * 第三方接入方法类
 */
public class JumpToActivity extends FragmentActivity {

    private static JumpToActivity instance = null;
    private Bundle extras;
    /**
     * Assigned only in showFragment, which runs once from onCreate. Back, result and permission
     * dispatch therefore always target the fragment chosen at launch.
     */
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;

    /**
     * 通过Bundle传递非基本数据类型的字段：用Gson把json反序列化为value的类型，再以key放回Bundle
     */
    static class PendingExtra {
        /**
         * 反序列化后放入Bundle时使用的key
         */
        public String key;
        /**
         * 将被Gson反序列化的JSON字符串
         */
        public String json;
        /**
         * 反序列化的目标类型取自该对象的类
         */
        public Object value;
    }

    /**
     * 需要反序列化后传递的extra，按Bundle中的key绑定
     */
    private Map<String, PendingExtra> pendingExtras = new HashMap<String, PendingExtra>();

    @Override
    public void onCreate(Bundle Bundle) {
        super.onCreate(Bundle);

        setContentView(R.layout.main_layout);

        // Set before showFragment runs, so the static context already points at this activity when
        // the first fragment is built.
        NuomiApplication.mContext = this;

        instance = this;

        fragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        if (intent != null) {
            // Launch parameters travel in a nested Bundle under bundle_extra, not as top-level
            // intent extras. Without that bundle, extras stays null and the home page is shown
            // with no arguments.
            extras = intent.getBundleExtra("bundle_extra");
            try {
                if (extras != null) {
                    // For each key in pendingExtras, the stored PendingExtra is read and both it
                    // and its key+"_KEY" companion are removed. Gson then parses its json into the
                    // class of its value, and the result is put back under extra.key. The first
                    // failure skips any remaining keys.
                    for (String pendingExtra : pendingExtras.keySet()) {
                        PendingExtra extra = (PendingExtra) extras.get(pendingExtra);
                        extras.remove(pendingExtra);
                        extras.remove(pendingExtra + "_KEY");
                        Gson gson = new Gson();
                        Object value = gson.fromJson(extra.json, extra.value.getClass());
                        extras.putSerializable(extra.key, (Serializable) value);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        String activityName = null;
        if (extras != null) {
            activityName = extras.getString("bundle_activityname");
            String sdkName = extras.getString("src_channel");
            // The channel only overrides SolreTecUtil.sdkName when present; otherwise the earlier
            // static value stays.
            if (!isNullOrEmpty(sdkName)) {
                SolreTecUtil.sdkName = sdkName;
            }
        }

        // An activity name that is missing, empty, "null" or "(null)" selects HomePageFragment.
        if (isNullOrEmpty(activityName)) {
            activityName = HomePageFragment.class.getName();
        }
        showFragment(activityName);
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Also treats the literal texts "null" and "(null)" as empty, so an extra whose value reads
     * "null" is handled like a missing one.
     */
    private boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0 || str.equals("null") || str.equals("(null)");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Portrait is requested again on every resume.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 距上次更新超过15分钟则清空缓存的key，否则刷新更新时间
            long tsmcidUpdateTime = PrefsStore.getTsmcidUpdateTime();
            // Example: a timestamp saved 10 minutes ago (600000 ms) is refreshed. One saved 20
            // minutes ago (1200000 ms > 900000) clears the cached key and leaves the timestamp
            // unchanged until onStop saves it.
            if (System.currentTimeMillis()
                    - tsmcidUpdateTime > 900000L) {
                SolreTecUtil.setCachedKey(null);
            } else {
                //更新时间
                PrefsStore.saveTsmcidUpdateTime();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so an exception from it is not caught here.
        AccountHelper.checkPayLogin();
    }



    /**
     * Only calls super. getIntent still returns the launch intent, and the shown fragment does not
     * change.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 此处通过反射调用，字符串硬编码，请勿改动
        try {
            // Any failure of the reflective calls is only printed.
            Class<?> clazz = Class.forName("com.baidu.bainuosdk.e.l");
            // Method a is invoked twice: the first result is dropped, and the second result
            // becomes the receiver for b.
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
            // Saving here means the next onResume measures the time spent away from this point.
            PrefsStore.saveTsmcidUpdateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the addActivity call at the end of onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    private void showFragment(String fragmentName) {
        // The home fragment is created first as the default. A name that matches none of the
        // branches, such as an unknown class, still shows the home page.
        currentFragment = new HomePageFragment();
        if (HomePageFragment.class.getName().equals(fragmentName)) {
            // 默认即为首页
        } else if (DealListFragment.class.getName().equals(fragmentName)) {
            currentFragment = new DealListFragment();
        } else if (CinemaDetailFragment.class.getName().equals(fragmentName)) {
            currentFragment = new CinemaDetailFragment();
        } else if (HbFragment.class.getName().equals(fragmentName)) {
            currentFragment = new HbFragment();
        } else if (MineFragment.class.getName().equals(fragmentName)) {
            currentFragment = new MineFragment();
        } else if (OrderDetailFragment.class.getName().equals(fragmentName)) {
            currentFragment = new OrderDetailFragment();
        } else if (AlbumGridFragment.class.getName().equals(fragmentName)) {
            currentFragment = new AlbumGridFragment();
        } else if (OrderCommentFragment.class.getName().equals(fragmentName)) {
            currentFragment = new OrderCommentFragment();
        } else if (OrderListFragment.class.getName().equals(fragmentName)) {
            currentFragment = new OrderListFragment();
        } else if (OrderPaidFragment.class.getName().equals(fragmentName)) {
            currentFragment = new OrderPaidFragment();
        } else if (PromoteFragment.class.getName().equals(fragmentName)) {
            currentFragment = new PromoteFragment();
        } else if (RefundFragment.class.getName().equals(fragmentName)) {
            currentFragment = new RefundFragment();
        } else if (SearchDealListFragment.class.getName().equals(fragmentName)) {
            currentFragment = new SearchDealListFragment();
        } else if (OrderSubmitFragment.class.getName().equals(fragmentName)) {
            currentFragment = new OrderSubmitFragment();
        } else if (BusinessListFragment.class.getName().equals(fragmentName)) {
            currentFragment = new BusinessListFragment();
        } else if (DealDetailFragment.class.getName().equals(fragmentName)) {
            currentFragment = new DealDetailFragment();
        } else if (TuanDetailTextPicFragment.class.getName().equals(fragmentName)) {
            currentFragment = new TuanDetailTextPicFragment();
        } else if (CommentListOverFragment.class.getName().equals(fragmentName)) {
            currentFragment = new CommentListOverFragment();
        } else if (CommentsFragment.class.getName().equals(fragmentName)) {
            currentFragment = new CommentsFragment();
        } else if (BasicWebFragment.class.getName().equals(fragmentName)) {
            currentFragment = new BasicWebFragment();
        } else if (SearchPageFragment.class.getName().equals(fragmentName)) {
            currentFragment = new SearchPageFragment();
        } else if (OrderPhoneBindView.class.getName().equals(fragmentName)) {
            currentFragment = new OrderPhoneBindView();
        } else if (VoucherListFragment.class.getName().equals(fragmentName)) {
            currentFragment = new VoucherListFragment();
        } else if (OtherCatagoryFragment.class.getName().equals(fragmentName)) {
            currentFragment = new OtherCatagoryFragment();
        } else if (PassBindFragment.class.getName().equals(fragmentName)) {
            currentFragment = new PassBindFragment();
        } else if (SmsLoginFragment.class.getName().equals(fragmentName)) {
            currentFragment = new SmsLoginFragment();
        } else if (PassDebugLoginActivity.class.getName().equals(fragmentName)) {
            currentFragment = new PassDebugLoginActivity();
        } else if (CitySelectFragment.class.getName().equals(fragmentName)) {
            currentFragment = new CitySelectFragment();
        } else if (HbDetailFragment.class.getName().equals(fragmentName)) {
            currentFragment = new HbDetailFragment();
        } else if (MineOrderFragment.class.getName().equals(fragmentName)) {
            currentFragment = new MineOrderFragment();
        }
        // The whole launch bundle becomes the fragment's arguments, including bundle_activityname
        // and src_channel. With no extras, the fragment gets none.
        if (extras != null)
            currentFragment.setArguments(extras);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // replace swaps out whatever R.id.linear1 holds, and the transaction is recorded on the
        // back stack. onBackPressed never calls super, so back does not pop that stack.
        ft.replace(R.id.linear1, currentFragment);
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public void onBackPressed() {
        try {
            // Only the listed fragment types handle back themselves, each through its own goBack
            // or onBackPressed. Any other type finishes the activity, and a null currentFragment
            // makes back do nothing.
            if (currentFragment != null) {
                if (currentFragment instanceof HomePageFragment) {
                    ((HomePageFragment) currentFragment).goBack(null);
                } else if (currentFragment instanceof OrderCommentFragment) {
                    ((OrderCommentFragment) currentFragment).goBack(null);
                } else if (currentFragment instanceof OrderDetailFragment) {
                    ((OrderDetailFragment) currentFragment).goBack(null);
                } else if (currentFragment instanceof OrderSubmitFragment) {
                    ((OrderSubmitFragment) currentFragment).goBack(null);
                } else if (currentFragment instanceof CommentListOverFragment) {
                    ((CommentListOverFragment) currentFragment).goBack();
                } else if (currentFragment instanceof PassDebugLoginActivity) {
                    ((PassDebugLoginActivity) currentFragment).goBack();
                } else if (currentFragment instanceof CitySelectFragment) {
                    ((CitySelectFragment) currentFragment).onBackPressed();
                } else if (currentFragment instanceof PromoteFragment) {
                    ((PromoteFragment) currentFragment).onBackPressed();
                } else if (currentFragment instanceof SmsLoginFragment) {
                    ((SmsLoginFragment) currentFragment).onBackPressed();
                } else {
                    finish();
                }
            }

        } catch (Exception e) {
            // An exception thrown by a fragment's back handler still closes the activity.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentFragment != null) {
            // Results go only to currentFragment, and super is not called.
            currentFragment.onActivityResult(requestCode, resultCode, data);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only HomePageFragment, OrderCommentFragment and AlbumGridFragment receive the forwarded
        // permission result. Exceptions they throw are silently dropped.
        try {
            if (currentFragment != null) {
                if (currentFragment instanceof HomePageFragment) {
                    ((HomePageFragment) currentFragment).onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                } else if (currentFragment instanceof OrderCommentFragment) {
                    ((OrderCommentFragment) currentFragment).onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                } else if (currentFragment instanceof AlbumGridFragment) {
                    ((AlbumGridFragment) currentFragment).onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                }
            }
        } catch (Exception e) {

        }

    }
}
