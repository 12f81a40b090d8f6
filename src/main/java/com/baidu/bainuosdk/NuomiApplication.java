/*
 * Process-wide SDK state kept in statics. setUp, called from every page's onAttach, captures the
 * application context and does the one-time initialisation; after that, mContext serves the
 * location service, the filter reload and other callers. The singleton mInstance holds the
 * built-in location service and an optional share service set by the host. DeviceLocation answers
 * every query by scanning the enabled providers for the newest last-known fix. It never requests
 * fresh updates, so its answers are only as current as the device's cache.
 */
package com.baidu.bainuosdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.bainuosdk.app.AppConfig;
import com.baidu.bainuosdk.interfaces.LocationInterface;
import com.baidu.bainuosdk.interfaces.ShareInterface;
import com.baidu.config.Config;
import com.baidu.solretec.home.SearchFilterRequest;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * SDK的设置: 上下文, 定位与分享服务, 筛选数据, 授权(TokenManager)
 */
public class NuomiApplication {

    public static Context mContext;

    public static NuomiApplication mInstance = new NuomiApplication();

    private static boolean setUp;

    /**
     * Created together with the instance, so the location service is never null; unlike the share
     * service it has no setter.
     */
    private final LocationInterface locationService = new DeviceLocation();

    /**
     * 宿主应用提供的分享服务; 没有时不分享
     */
    private ShareInterface socialShareService;

    /**
     * Runs once, on the first SDK page: keeps the context, points the SDK at the host app's server,
     * opens the SDK's preferences, records the screen's size in pixels (SdkConstants: sent with
     * each request, and the album's cell size) and hands the host's appId and appKey
     * (SolreTecUtil) to TokenManager.
     */
    public static void setUp(Context context) {
        // mContext is public and checked apart from the setUp flag, so it is filled again whenever
        // it is null, even after the one-time setup has run.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        if (setUp) {
            return;
        }
        // The flag is raised before the steps below run, so they are attempted at most once per
        // process, even if one of them throws.
        setUp = true;
        Context app = context.getApplicationContext();
        // The SDK's server is the host app's (its host setting, Config).
        if (Config.getHost() != null && Config.getHost().length() > 0) {
            // A null or empty host leaves the existing mapUrl untouched.
            AppConfig.Endpoints.mapUrl = Config.getHost();
        }
        PrefsStore.init(app);
        // The display metrics follow the current orientation, so width and height are swapped when
        // setup runs in landscape.
        SdkConstants.minWidth = app.getResources().getDisplayMetrics().widthPixels;
        SdkConstants.minHeight = app.getResources().getDisplayMetrics().heightPixels;
        TokenManager.getInstance().init(app, SolreTecUtil.appId, SolreTecUtil.appKey);
    }

    public LocationInterface getLocationService() {
        return locationService;
    }

    public ShareInterface getSocialShareService() {
        return socialShareService;
    }

    public void setSocialShareService(ShareInterface service) {
        socialShareService = service;
    }

    /**
     * 重新获取筛选数据 (结果存入数据库)
     */
    public static void loadFilterDataFromServer() {
        // Uses mContext, which stays null until setUp has run from a page's onAttach.
        SearchFilterRequest.create(mContext, null, null, true).execute();
    }

    /**
     * 设备最近一次的位置; 没有位置时经纬度为0, 定位失败
     */
    static class DeviceLocation implements LocationInterface {

        /**
         * Keeps the fix with the latest timestamp across all enabled providers: a network fix at
         * time 2000 wins over a GPS fix at 1000. Returns null when there is no context, when no
         * provider has a fix, or when location permission is missing (SecurityException).
         */
        private Location last() {
            if (mContext == null) {
                return null;
            }
            LocationManager manager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            try {
                // getProviders(true) lists only enabled providers, so disabled ones are never
                // consulted.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            return best;
        }

        @Override
        public double getLocationLng() {
            // Each call rescans the providers, so a longitude and a latitude read in separate
            // calls can come from different fixes.
            Location location = last();
            return location == null ? 0 : location.getLongitude();
        }

        @Override
        public double getLocationLat() {
            Location location = last();
            return location == null ? 0 : location.getLatitude();
        }

        /**
         * 最近位置所在的城市 (Geocoder 的 locality); 没有位置或设备没有 Geocoder 时为空
         */
        @Override
        public String getGpsCityName() {
            Location location = last();
            try {
                // Asks for at most one address; Geocoder's lookup is synchronous and can wait on
                // the network, so the calling thread blocks until it returns.
                List<Address> addresses = location == null ? null : new Geocoder(mContext)
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                String city = addresses == null || addresses.isEmpty() ? null
                        : addresses.get(0).getLocality();
                return city == null ? "" : city;
            } catch (IOException e) {
                // A geocoder I/O failure gives an empty name, the same as finding no address.
                return "";
            }
        }

        @Override
        public void setLocationName(TextView textView) {
            if (textView != null) {
                textView.setText(getGpsCityName());
            }
        }

        @Override
        public void requestLocation(GetLocationCallBack callBack) {
            Location location = last();
            if (location == null) {
                // The callback runs synchronously on the caller's thread, before requestLocation
                // returns.
                callBack.onFailure();
            } else {
                // Locale.US keeps the decimal point a dot on every device, and %f prints six
                // decimals, latitude first: 39.9 and 116.4 become "39.900000,116.400000".
                callBack.onSuccess(String.format(Locale.US, "%f,%f",
                        location.getLatitude(), location.getLongitude()));
            }
        }
    }
}
