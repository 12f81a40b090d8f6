/*
 * Routes deep-link strings to in-app screens, all through static methods with no shared state.
 * navigate parses the string, stamps the channel parameter, unwraps short links, rewrites the
 * bainuo scheme to bnsdk, then picks an open* method by the URI host. Most of those copy query
 * parameters into a Bundle, record a fragment class name under "bundle_activityname", and start
 * JumpToActivity with the Bundle under "bundle_extra". Unmatched hosts from an original bainuo URL
 * go to openIntentUri, and then to openMainActivity if nothing can handle them.
 */
package com.baidu.bainuosdk.app;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.home.search.SearchDealListFragment;
import com.baidu.bainuosdk.mine.voucherlist.VoucherListFragment;
import com.baidu.bainuosdk.orderdetail.OrderDetailFragment;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.solretec.othercatagory.OtherCatagoryFragment;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.baidu.tuanzi.activity.business.model.CommonItemData;
import com.baidu.bainuosdk.tuanlist.DealListFragment;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.bainuosdk.webview.BasicWebFragment;
import com.baidu.tuan.core.util.wallet.app.AppPayManager;

public class DeepLinkRouter {

    private static String TARGET_KEY = "target";
    private static String MAIN_ACTIVITY = "MainActivity";
    private static String DEAL_LIST_FRAGMENT = "DealListFragment";
    private static String DEAL_DETAIL_FRAGMENT = "DealDetailFragment";
    private static String ORDER_DETAIL_ACTIVITY = "OrderDetailActivity";
    private static String ORDER_DETAIL_FRAGMENT = "OrderDetailFragment";
    private static String BASIC_WEB_PAGE = "BasicWebPage";
    private static String SEARCH_DEAL_LIST_FRAGMENT = "SearchDealListFragment";
    private static String MINE_VOUCHER_LIST_FRAGMENT = "MineVoucherListFragment";
    private static String ORDER_LIST_FRAGMENT = "OrderListFragment";
    private static String ORDER_SUBMIT_RPAY_FRAGMENT = "OrderSubmitRPayFragment";
    private static String ORDER_DETAIL_RPAY_FRAGMENT = "OrderDetailRPayFragment";
    private static String PAY_NOW_ORDER_LIST_FRAGMENT = "PayNowOrderListFragment";


    /**
     * These names are the primary query-parameter names that openCategoryList reads, and
     * openNearby also uses them as bundle keys. The literal bundle keys written in
     * openCategoryList ("key", "name", "value", "parent_*") must stay equal to these values.
     */
    private static String KEY = "key";//一级key
    private static String VALUE = "value";//一级value
    private static String NAME = "name";//一级name
    private static String PARENT_KEY = "parent_key";//二级key
    private static String PARENT_VALUE = "parent_value";//二级value
    private static String PARENT_NAME = "parent_name";//二级name

    /**
     * 默认为true，如果intent解析失败，或者没有可以打开的页面，返回false
     * 
     * @param context
     * @param httpUrl
     */
    public static boolean openIntentUri(Context context, String httpUrl) {
        // Starts as true, and every failure path below sets it to false. The market-search path
        // counts as success once that search screen launches.
        boolean result = true;
        Intent intent = null;
        try {
            // URI_INTENT_SCHEME accepts both "intent:" URIs and plain URIs. Any parse exception
            // returns false before anything is launched.
            intent = Intent.parseUri(httpUrl, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return false;
        }

        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            String packagename = intent.getPackage();

            if (packagename != null) {
                intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://search?q=pname:" + packagename));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    result = false;
                }
            } else {
                result = false;
            }

        } else {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and the selector makes the launch resolve from the intent's
            // action, data and categories, not from a class named inside the parsed URI.
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                if (context instanceof Activity) {
                    // With request code -1, startActivityIfNeeded returns false when the calling
                    // activity is itself the best match for the intent. That counts as a failure
                    // here.
                    if (!((Activity) context).startActivityIfNeeded(intent, -1)) {
                        result = false;
                    }
                } else {
                    // A context that is not an Activity cannot start an activity unless
                    // FLAG_ACTIVITY_NEW_TASK is set.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } catch (ActivityNotFoundException e) {
                result = false;
            }
        }
        return result;
    }

    public static void openMainActivity(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    /**
     * The uri is only checked for null; none of its parameters are read. The target class is bound
     * with the application context, but the launch goes through the context that was passed in.
     */
    public static void openHome(Context context, Uri uri) {
        if (uri != null) {

            Intent intent = new Intent();
            intent.setClass(NuomiApplication.mContext, MainActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    public static void openNearby(Context context, Uri uri) {
        if (uri != null) {
            // Opens the deal list with the first-level category fst_cattag_id set to value "0" and
            // name "全部".
            Bundle bundle = new Bundle();
            bundle.putString(KEY, "fst_cattag_id");
            bundle.putString(NAME,"全部");
            bundle.putString(VALUE, "0");
            putLauncherFlag(uri, bundle);
            bundle.putString("bundle_activityname", DealListFragment.class.getName());
            Intent intent = new Intent(context, JumpToActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);
        }
    }

    private static void putLauncherFlag(Uri uri, Bundle bundle) {
        // Uri.getBooleanQueryParameter treats "false" and "0" as false and any other value as
        // true. So "key_as_launcher=1" writes true, while "=0" or a missing parameter writes
        // nothing, and the receiver then uses its own default.
        boolean isLauncher = uri.getBooleanQueryParameter("key_as_launcher", false);
        if (isLauncher) {
            bundle.putBoolean("key_as_launcher", true);
        }
    }

    /**
     * 打开一个网页，参数为url、title、type及分享和按钮相关参数
     * 
     * @param context
     * @param uri
     */
    public static void openWeb(Context context, Uri uri) {
        if (uri != null) {
            Bundle bundle = new Bundle();
            // Each parameter is copied as given, so a missing one becomes a null entry. Unlike the
            // other openers, this one never calls putLauncherFlag.
            bundle.putString("url", uri.getQueryParameter("url"));
            bundle.putString("title", uri.getQueryParameter("title"));
            bundle.putString("type", uri.getQueryParameter("type"));

            bundle.putString("share_title", uri.getQueryParameter("share_title"));
            bundle.putString("share_content", uri.getQueryParameter("share_content"));
            bundle.putString("share_pic", uri.getQueryParameter("share_pic"));
            bundle.putString("share_open", uri.getQueryParameter("share_open"));

            bundle.putString("btn_home", uri.getQueryParameter("btn_home"));
            bundle.putString("btn_share", uri.getQueryParameter("btn_share"));

            bundle.putString("bundle_activityname", BasicWebFragment.class.getName());

            Intent intent = new Intent(context, JumpToActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);

        }
    }

    /**
     * 打开一个团单详情页，团单id取key_detail_dealid，为空时取tuanid
     * 
     * @param context
     * @param uri
     */
    public static void openTuanDetail(Context context, Uri uri) {
        if (uri != null) {
            Bundle bundle = new Bundle();
            // key_detail_dealid wins. The older tuanid parameter is read only when that one is
            // null or empty, and the id is stored under key_detail_dealid either way.
            String tuanid = uri.getQueryParameter("key_detail_dealid");
            if (CommonUtils.isEmptyOrNull(tuanid)) {
                tuanid = uri.getQueryParameter("tuanid");
            }
            bundle.putString("key_detail_dealid", tuanid);
            bundle.putString("bundle_activityname", DealDetailFragment.class.getName());
            putLauncherFlag(uri, bundle);
            Intent intent = new Intent(context, JumpToActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);

        }
    }

    /**
     * 打开一个搜索结果页，参数为keyword和is_cinema
     * 
     * @param context
     * @param uri
     */
    public static void openSearchResult(Context context, Uri uri) {
        if (uri != null) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", uri.getQueryParameter("keyword"));
            // Only the exact string "1" sets is_cinema. "true", "yes" or a missing value all give
            // false.
            bundle.putBoolean("is_cinema", "1".equals(uri.getQueryParameter("is_cinema")));
            putLauncherFlag(uri, bundle);
            bundle.putString("bundle_activityname", SearchDealListFragment.class.getName());
            Intent intent = new Intent(context, JumpToActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 打开我的团单页
     * 
     * @param context
     * @param uri
     */
    public static void openMyVoucher(Context context, Uri uri) {
        if (uri != null) {
            Bundle bundle = new Bundle();
            putLauncherFlag(uri, bundle);
            bundle.putString("bundle_activityname", VoucherListFragment.class.getName());
            Intent intent = new Intent(context, JumpToActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 打开类目列表
     * 参数说明：
     * key,value,name（类目的key，值，名字，为空时分别取categorykey，category，categoryname）
     * parent_key，parent_value，parent_name（父类目的key，值，名字）
     */
    public static void openCategoryList(Context context, Uri uri) {

        if (uri != null) {
            Bundle bundle = new Bundle();

            FilterData category = null;
            // Each of key, value and name falls back to its older parameter name (categorykey,
            // category, categoryname) when the primary one is empty.
            String key = uri.getQueryParameter(KEY);
            if (CommonUtils.isEmptyOrNull(key)) {
                key = uri.getQueryParameter("categorykey");
            }

            String value = uri.getQueryParameter(VALUE);
            if (CommonUtils.isEmptyOrNull(value)) {
                value = uri.getQueryParameter("category");
            }

            String name = uri.getQueryParameter(NAME);
            if (CommonUtils.isEmptyOrNull(name)) {
                name = uri.getQueryParameter("categoryname");
            }

            String parentKey = uri.getQueryParameter(PARENT_KEY);
            String parentValue = uri.getQueryParameter(PARENT_VALUE);
            String parentName = uri.getQueryParameter(PARENT_NAME);
            // FilterData takes its arguments in the order value, name, key, which differs from the
            // order the parameters are read in.
            category = new FilterData(value, name, key);

            // A parent is attached only when parent_value is non-empty. parent_key and parent_name
            // given on their own are dropped.
            if (parentValue != null && !TextUtils.isEmpty(parentValue)) {

                category.parent = new FilterData.ParentEntity(parentValue, parentName, parentKey);

            }

            if (category != null) {
                bundle.putString("key", category.getKey());
                bundle.putString("name", category.getName());
                bundle.putString("value", category.getValue());
                if (category.parent != null) {
                    bundle.putString("parent_key", category.parent.key);
                    bundle.putString("parent_name", category.parent.name);
                    bundle.putString("parent_value", category.parent.value);
                }

            }

            putLauncherFlag(uri, bundle);

            bundle.putString("bundle_activityname", DealListFragment.class.getName());

            Intent intent = new Intent(context, JumpToActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 打开全部分类
     * 
     * @param context
     * @param uri
     */
    public static void openAllCategories(Context context, Uri uri) {
        if (uri != null) {

            // This opener adds neither FLAG_ACTIVITY_NEW_TASK nor the launcher flag, unlike the
            // others.
            Intent intent = new Intent(context, JumpToActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bundle_activityname", OtherCatagoryFragment.class.getName());
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);

        }

    }

    /**
     * 打开订单列表
     * 
     * @param context
     * @param uri
     */
    public static void openOrderList(Context context, Uri uri) {
        if (uri != null) {
            String type = uri.getQueryParameter("type");
            // "paynow" and "movie" ignore the passed context and the list_type parameter. Both go
            // back through navigate with the application context.
            if ("paynow".equals(type)) {
                //一键支付订单列表
                openPayNowList();
            } else if ("movie".equals(type)) {
                //电影订单列表
                openMovieOrderList();
            } else {
                Bundle bundle = new Bundle();
                String listType = uri.getQueryParameter("list_type");
                // A missing, empty or non-numeric list_type falls back to 2. For example,
                // "list_type=abc" throws NumberFormatException and stores 2, while "list_type=5"
                // stores 5.
                if (!CommonUtils.isEmptyOrNull(listType)) {
                    try {
                        bundle.putInt("list_type", Integer.parseInt(listType));
                    } catch (NumberFormatException e) {
                        bundle.putInt("list_type", 2);
                    }
                } else {
                    bundle.putInt("list_type", 2);
                }

                bundle.putString("bundle_activityname", OrderListFragment.class.getName());
                Intent intent = new Intent(context, JumpToActivity.class);
                intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("bundle_extra", bundle);
                context.startActivity(intent);
            }

        }
    }

    /**
     * 打开订单详情
     * 
     * @param context
     * @param uri
     */
    public static void openOrderDetail(Context context, Uri uri) {
        if (uri != null) {
            String orderid = uri.getQueryParameter("order_id");

            Bundle bundle = new Bundle();
            // order_no is used only when order_id is null or empty. The id is stored under
            // order_id in either case.
            if (CommonUtils.isEmptyOrNull(orderid)) {
                orderid = uri.getQueryParameter("order_no");
            }
            bundle.putString("order_id", orderid);
            bundle.putString("order_score", uri.getQueryParameter("order_score"));
            bundle.putString("bundle_activityname", OrderDetailFragment.class.getName());

            Intent intent = new Intent(context, JumpToActivity.class);
            intent.addFlags(FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_extra", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 打开钱包商户详情
     * 
     * @param context
     * @param merchantId
     *            商户id
     * @param tuanId
     *            对应该商户下的某个团单，可为空
     * @param source
     *            来源参数，可为空
     */
    public static void openWalletMerchant(Context context, String merchantId, String tuanId,
                                          String source) {

        // Without a context or a merchant id no URI is built.
        if (context == null || TextUtils.isEmpty(merchantId)) {
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // Values are appended exactly as given. For example, merchantId "12" with source "abc"
            // gives "...merchantId=12&s=abc", and an empty tuanId or source adds no parameter at
            // all.
            sb.append("baiduwallet://component?compid=merchants&comppage=index&merchantId=")
                    .append(merchantId);
            if (!TextUtils.isEmpty(tuanId)) {
                sb.append("&tuanid=").append(tuanId);
            }
            if (!TextUtils.isEmpty(source)) {
                sb.append("&").append("s=").append(source);
            }
            AppPayManager.getInstance().startComponent(context, sb.toString());
        } catch (Exception e) {
            // Any failure inside AppPayManager is logged and swallowed, so callers never see an
            // exception.
            ErrorLogger.logException(e);
        }

    }

    public static void openPoi(Context context, CommonItemData.PoiItem poi) {

        if (context == null || poi == null) {
            return;
        }
        String source = null;
        // The source comes from the first tuan entry's s field. A null or empty tuan_list leaves
        // source null, so openWalletMerchant adds no s parameter.
        if (null != poi.tuan_list && poi.tuan_list.size() > 0) {
            source = poi.tuan_list.get(0).s;
        }
        openWalletMerchant(context, poi.poi_id, null, source);
    }

    /**
     * 电影首页
     * @param chengkey
     */
    public static void openMovieHome(String chengkey){
        try {
            StringBuilder sb = new StringBuilder();
            // The URI is built with the bainuo scheme. navigate rewrites it to bnsdk before
            // dispatching, and it runs with the application context.
            sb.append("bainuo://component?compid=movie&comppage=portal&_from=index");
            if (!TextUtils.isEmpty(chengkey)) {
                sb.append("&title=").append(chengkey);
            }
            if (!TextUtils.isEmpty(SolreTecUtil.getDefaultValue())) {
                sb.append("&subChannel=").append(SolreTecUtil.getDefaultValue());
            }
            navigate(NuomiApplication.mContext, sb.toString());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * 一键支付订单列表
     */
    public static void openPayNowList(){
        // navigate also passes this URI through updateUriParam with the same channel name.
        String dlUrl = "bnsdk://component?compid=t10pay&comppage=list&channel=" + SolreTecUtil.getPlatformName();
        navigate(NuomiApplication.mContext, dlUrl);
    }

    /**
     * 打开电影订单列表
     */
    public static void openMovieOrderList(){

        String dlUrl = "";
        // subChannel is added only when SolreTecUtil.getDefaultValue() is non-empty; otherwise the
        // base orderList URI is used.
        if(!TextUtils.isEmpty(SolreTecUtil.getDefaultValue())){
            dlUrl = "bainuo://component?compid=movie&comppage=orderList&subChannel="+ SolreTecUtil.getDefaultValue();

        } else {
            dlUrl = "bainuo://component?compid=movie&comppage=orderList";
        }
        navigate(NuomiApplication.mContext, dlUrl);
    }



    /**
     * 按链接的host跳转到对应页面
     * @param context
     * @param dlUrl
     */
    public static void navigate(Context context, String dlUrl) {
        if (CommonUtils.isEmptyOrNull(dlUrl)) {
            return;
        }
        Uri uri = Uri.parse(dlUrl);
        // Every URI goes through CommonUtils.updateUriParam with "channel" and the platform name
        // before the short-link check and the dispatch.
        uri = CommonUtils.updateUriParam(uri,"channel", SolreTecUtil.getPlatformName());
        if (dlUrl.startsWith("http://app.nuomi.com/r/a")) { // 短链接的跳转
            uri = Uri.parse(Uri.decode(uri.getQueryParameter("s")));
        }

        // The scheme is read before the rewrite below. The fallback branch at the end therefore
        // still sees "bainuo" for URLs that started with it.
        String scheme = uri.getScheme();
        if ("bainuo".equals(scheme)) {
            uri = CommonUtils.replaceUriScheme(uri, "bainuo","bnsdk");
        }

        ErrorLogger.debug("aa", "gotoPage uri = " + uri.toString());


        // The host comparisons are exact and case-sensitive.
        String host = uri.getHost();

        if ("component".equals(host)) {
            // component不在此处理

        } else if ("home".equals(host)) {
            openHome(context, uri);
        } else if ("nearby".equals(host)) {
            openNearby(context, uri);
        } else if ("web".equals(host)) {
            openWeb(context, uri);
        } else if ("tuandetail".equals(host)) {
            openTuanDetail(context, uri);
        } else if ("searchresult".equals(host)) {
            openSearchResult(context, uri);
        } else if ("myvoucher".equals(host)) {
            openMyVoucher(context, uri);
        } else if ("categorylist".equals(host)) {
            openCategoryList(context, uri);
        } else if ("allcategory".equals(host)) {
            openAllCategories(context, uri);
        } else if ("orderlist".equals(host)) {
            openOrderList(context, uri);
        } else if ("orderdetail".equals(host)) {
            openOrderDetail(context, uri);

        } else {
            // Only URLs whose scheme was bainuo get the fallback. Other unmatched schemes,
            // including bnsdk, are silently ignored. openIntentUri receives the raw dlUrl, not the
            // rewritten uri.
            if ("bainuo".equals(scheme)) {
                if (!DeepLinkRouter.openIntentUri(context, dlUrl)) {
                    // 如果没有，跳主页.
                    DeepLinkRouter.openMainActivity(context);
                }
            }

        }
    }
}
