/*
 * Caches per-user counts for four welfare lists in a process-wide singleton that MyWelfareActivity
 * reads to choose its opening tab. getWelfareInfo first resets the counts when the user id changes
 * and throttles calls to 5-second gaps. It then starts requests in a fixed order. Each count is
 * filled in later by a callback: tuanNum through an EventBus plugin event, the other three through
 * one shared API callback.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;

import com.baidu.babyplugins.utils.interfaces.IPluginNuomiOrder;
import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.nuomi.model.NuomiOrderInfo;
import com.baidu.box.pluginevent.PluginGetNuomiOrderEvent;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiWelfareMycoinmall;
import com.baidu.model.PapiWelfareMyseckill;
import com.baidu.model.PapiWelfareMytry;

import de.greenrobot.event.EventBus;

public class MyWelfareHelper {

    private long lastRequestTime = 0;
    public int tuanNum = 0;
    public int secNum = 0;
    public int tryNum = 0;
    public int coinMallNum = 0;
    private long lastUid = 0 ;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, and class
     * initialization makes sure only one is built.
     */
    private static class Holder {
        private static final MyWelfareHelper INSTANCE = new MyWelfareHelper();
    }

    private MyWelfareHelper(){

    }

    public static MyWelfareHelper getInstance(){
        return Holder.INSTANCE;
    }


    /**
     * 去获取福利信息，按团购、抢购、试用、金币商城的顺序，前一项为0时才请求后一项
     *
     * @param context
     */
    public void getWelfareInfo(Context context) {
        // Compares against the boxed lastUid with equals, so the counts are cleared whenever the
        // current uid differs from the one stored on the previous call.
        if (!LoginUtils.getInstance().getUid().equals(lastUid)) {
            this.resetCounts();
        }
        // Stored before the login check, so a logged-out call still records the uid used in the
        // next comparison.
        lastUid = LoginUtils.getInstance().getUid();
        if (!LoginUtils.getInstance().isLogin()) {
            return;
        }
        // Every call moves the timer, even a rejected one, so calls keep being dropped while they
        // come less than 5 s apart. With calls at t, t+3 s and t+7 s, only t sends requests, and
        // the next call is accepted only after t+12 s.
        if ((System.currentTimeMillis() - lastRequestTime) > 5000) {
            lastRequestTime = System.currentTimeMillis();
        } else {
            lastRequestTime = System.currentTimeMillis();
            return;
        }
        // Because every request below is asynchronous, the counts checked here come from earlier
        // responses. A positive count stops the chain at that point: secNum 2 skips the seckill,
        // try and coin-mall requests. With all counts zero, all four requests go out in one call.
        if (tuanNum == 0) {
            EventBus.getDefault().post(new PluginGetNuomiOrderEvent(MyWelfareHelper.class, 0,1, new IPluginNuomiOrder() {
                @Override
                public void onSuccess(String errorMsg, NuomiOrderInfo.NuomiData data) {
                    // Takes the total from the order result, not a list size as for the other
                    // three counts.
                    tuanNum = data.total;
                }

                @Override
                public void onFail(String errorMsg) {

                }
            }));
        } else {
            return;
        }
        if (secNum == 0) {
            postWelfareRequest(context, PapiWelfareMyseckill.Input.getUrlWithParam(0,1), PapiWelfareMyseckill.class);

        } else {
            return;
        }
        if (tryNum == 0) {
            postWelfareRequest(context, PapiWelfareMytry.Input.getUrlWithParam(0,1), PapiWelfareMytry.class);

        } else {
            return;
        }
        if (coinMallNum == 0) {
            postWelfareRequest(context, PapiWelfareMycoinmall.Input.getUrlWithParam(0,1), PapiWelfareMycoinmall.class);
        }
    }

    private <T extends Class> void postWelfareRequest(Context context, String url, T clazz) {
        API.post(url, clazz, responseCallback);
    }

    /**
     * Shared by the three API requests. The response's type picks which count to set, and the
     * value is the number of entries in its list. An error response leaves the counts unchanged.
     */
    private GsonCallBack responseCallback = new GsonCallBack() {
        @Override
        public void onResponse(Object response) {
            if (response instanceof PapiWelfareMyseckill) {
                secNum = ((PapiWelfareMyseckill)response).list.size();
            } else if (response instanceof PapiWelfareMytry) {
                tryNum = ((PapiWelfareMytry)response).list.size();
            } else if (response instanceof PapiWelfareMycoinmall) {
                coinMallNum = ((PapiWelfareMycoinmall)response).list.size();
            }
        }

        @Override
        public void onErrorResponse(APIError error) {
        }
    };


    private void resetCounts(){
        //-----用户退出或者切换的时候，需要重新开始计算---
        tuanNum = 0;
        secNum = 0;
        tryNum = 0;
        coinMallNum = 0;
    }

}
