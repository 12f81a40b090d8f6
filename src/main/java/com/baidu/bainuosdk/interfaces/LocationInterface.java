/*
 * Location service contract. NuomiApplication's DeviceLocation implements it from the device's
 * last known fix, and requestLocation reports back through GetLocationCallBack.
 */
package com.baidu.bainuosdk.interfaces;

import android.widget.TextView;

/**
 * 定位服务: 经纬度, 定位城市名, 异步定位
 */
public interface LocationInterface {

    double getLocationLng();

    double getLocationLat();

    String getGpsCityName();

    void setLocationName(TextView textView);

    void requestLocation(GetLocationCallBack callBack);

    interface GetLocationCallBack {
        void onSuccess(String location);

        void onFailure();
    }
}
