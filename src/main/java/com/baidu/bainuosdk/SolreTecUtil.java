/*
 * Static helpers and shared fields for the SDK: resource and string access through the application
 * context, layout inflation, platform checks, device info, and city lookups that go through the
 * location service, city preferences and the city database. The public static strings hold SDK
 * configuration and stay empty until assigned. NuomiApplication's context and instance must be set
 * before most methods are called, since they are dereferenced directly.
 */
package com.baidu.bainuosdk;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.city.City;
import com.baidu.bainuosdk.city.CitySelectPrefs;
import com.baidu.solretec.database.DbManager;
import com.baidu.bainuosdk.interfaces.ShareInterface;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.tuanzi.activity.business.model.CommonItemData;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;

/**
 * 获取debug开关,是否是正式环境
 * 地址信息
 */

public class SolreTecUtil {

    /**
     * Replaced only through setCachedKey, which also records the update time.
     */
    private static String cachedKey = "";

    public static String appKey = "";
    public static String appId = "";
    public static String sourceId = "";
    public static String clientId = "";
    public static String userId = "";

    public static String channel = "";
    public static String sdkName = "";

    public static Resources getResources() {
        return NuomiApplication.mContext.getResources();
    }

    public static String getString(int id) {
        return NuomiApplication.mContext.getString(id);
    }


    public static View inflateView(int resource) {
        LayoutInflater inflater = LayoutInflater.from(NuomiApplication.mContext);
        return inflater.inflate(resource, null);
    }


    /**
     * Either branch inflates through the application context with no parent view.
     */
    public static View inflateView(int resource, LayoutInflater inflater) {
        if (inflater != null) {
            return inflateView(resource);
        }
        return inflateView(resource);
    }


    public static View inflateView(int resource, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(resource, null);
    }

    /**
     * 构件view
     */
    public static View inflateView(int resource, ViewGroup root, LayoutInflater inflater) {
        // With attachToRoot false, root only supplies layout params, and the inflated view itself
        // is returned without being added.
        return inflater.inflate(resource, root, false);
    }

    /**
     * 构件view
     */
    public static View inflateView(int resource, ViewGroup root, Context context) {
        // When root is non-null the view is attached to it, and the return value is root rather
        // than the inflated view.
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(resource, root);
    }


    public static String getPlatformName() {
        return "platformbainuosdk";
    }


    public static boolean isDumiaSdk() {
        // getPlatformName returns a fixed value that differs from this string, so this method and
        // isDumiaSdkMode both return false.
        if ("dumiainuosdk".equals(getPlatformName())) {
            return true;
        }
        return false;
    }

    public static boolean isDebugEnabled(){
        return false;
    }

    public static String getDefaultValue(){
        return null;
    }

    public static void onEventTracked(final String eventName){
    }

    public static double getLongitude() {
        return NuomiApplication.mInstance.getLocationService().getLocationLng();
    }

    public static double getLatitude() {
        return NuomiApplication.mInstance.getLocationService().getLocationLat();
    }

    public static String getCityName() {
        // The user's selected city wins; an empty or null selection falls back to the GPS city
        // name.
        String name = CitySelectPrefs.getInstance(NuomiApplication.mContext).getSelectName();
        if (TextUtils.isEmpty(name)) {
            return getGpsCityName();
        }
        return name;
    }

    public static String getGpsCityName() {
        return NuomiApplication.mInstance.getLocationService().getGpsCityName();
    }

    public static void showLocationName(TextView tv) {
        NuomiApplication.mInstance.getLocationService().setLocationName(tv);
    }

    public static String getPackageName() {
        String packageName = null;
        // Returns null while the application context is unset; LoadingPage passes this value to
        // getIdentifier.
        if (NuomiApplication.mContext != null) {
            packageName = NuomiApplication.mContext.getPackageName();
        }
        return packageName;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static String getSdkVersion() {
        return "SDK" + android.os.Build.VERSION.SDK_INT;
    }


    public static String getCachedKey() {
        return cachedKey;
    }

    public static void setCachedKey(String cached) {
        // Empty or null keys are ignored, so both the key and the saved update time stay
        // unchanged.
        if (CommonUtils.isEmptyOrNull(cached)) {
            return;
        }
        PrefsStore.saveTsmcidUpdateTime();
        cachedKey = cached;
    }

    public static String getCityId() {
        // The chain is selected or GPS city name, then its database row, then the numeric id as
        // text; for example, a row with cityId 100 yields "100". A null name or a city missing
        // from the database yields an empty string and logs a warning.
        String citySelected = getCityName();
        if (citySelected == null) {
            ErrorLogger.warn("aa", "cityName == null");
            return "";
        }
        City city = DbManager.getCityByName(NuomiApplication.mContext, citySelected);
        if (city == null) {
            ErrorLogger.warn("aa", "select cityName=" + citySelected + "from db, city == null");
            return "";
        }
        return String.valueOf(city.cityId);
    }

    public static String getGpsCityId() {
        // Same chain as getCityId, but it uses only the GPS city name and logs nothing.
        String citySelected = getGpsCityName();
        if (citySelected == null) {
            return "";
        } else {
            City city = DbManager.getCityByName(NuomiApplication.mContext, citySelected);
            if (city == null) {
                return "";
            } else {
                return String.valueOf(city.cityId);
            }
        }
    }

    public static String getVersionName() {
        return getResources().getString(R.string.version_name);
    }

    public static String getChannel(){
        return channel;
    }

    public static boolean isDumiaSdkMode() {
        boolean isDumiaMode = false;
        if ("dumiainuosdk".equals(getPlatformName())) {
            isDumiaMode = true;
        }
        return isDumiaMode;
    }

    public static void bindTuanDetail(BaseFragment fragment, View view, TuanDetailModel tuanDetailModel) {
    }

    public static void shareViaActivity(SolreTecBasePage basePage, String title, String picUrl, String previewUrl, String appUrl, ShareInterface.ShareResultListener listener) {
        // Sharing is skipped without notice when the application provides no share service.
        if (NuomiApplication.mInstance.getSocialShareService() != null) {
            NuomiApplication.mInstance.getSocialShareService().activityShare(basePage, title, picUrl, previewUrl, appUrl, listener);
        }
    }
    public static void openPoiItem(BaseFragment baseFragment, CommonItemData.PoiItem item){
        // The fragment's activity is passed to the router; getActivity returns null for a detached
        // fragment.
        DeepLinkRouter.openPoi(baseFragment.getActivity(),item);
    }
}
