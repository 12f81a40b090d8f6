/*
 * Groups the services the pay module calls on: starting components, login state, logout and phone
 * login, payment with or without an order number, account binding, sharing, and location. Results
 * come back through this package's callback interfaces. Location values can be read from getters
 * or requested with a LocationCallback.
 */
package com.baidu.wallet.apppay.interfaces;

import android.app.Activity;
import android.content.Context;

import com.baidu.sapi2.utils.enums.BindWidgetAction;

import java.util.Map;

public interface IAppPay {

    public void startComponent(Context mAct, String info);



    /**
     * 登录
     */
    public void login(Context mAct, LoginCallback loginCallback);


    /**
     * 是否登录
     */
    public boolean isLogin();


    /**
     * 退出登录
     */
    public void logOut(Context mAct, LoginCallback loginCallback);


    /**
     * 支付
     */
    public void doPay(Context mAct, String bdpayOrderNo, AppPayCallBack callBack,
            Map<String, String> extra);
    
    /**
     * 支付
     */
    public void doPay(Context mAct, AppPayCallBack callBack, Map<String, String> extra);
    
    /**
     * Reports its outcome through RefreshUICallBack instead of LoginCallback.
     */
    public void doPassPhoneLogin(String mPhoneNo, String mPassword, RefreshUICallBack uiCallBack);


    public void bind(Activity mAct, BindWidgetAction bindAction, BindCallback callBack);

    /**
     * 分享
     */
    public void share(Activity mAct, String appName, String packageName, String shareInfo, String imgUrl, ShareCallback callback);

    public String getLocationAddres();

    public String getLocationCity();

    public double getLocationLat();

    public double getLocationLng();

    public void requestLocation(LocationCallback lCallback);
}
