// Stand-in for the Baidu wallet SDK's page flow (com.baidu.wallet.LoginFlow). The wallet's own pages (home, coupons,
// services, charges, scanning, transfers) are not in this app and are not rebuilt: each opening is logged and ends there.
package com.baidu.wallet;

import android.content.Context;
import android.os.Parcelable;

import com.baidu.android.pay.CheckNewListener;
import com.baidu.android.pay.UserInfoQueryListener;
import com.baidu.wallet.api.IHasBalanceCallback;
import com.baidu.wallet.core.utils.LogUtil;

public class LoginFlow {
    private static LoginFlow instance;

    public static synchronized LoginFlow getInstance() {
        if (instance == null) {
            instance = new LoginFlow();
        }
        return instance;
    }

    /** Continues the flow at returnUrl once LoginSuccessHandler has saved the new login. */
    static void continueAfterLogin(LoginFlow flow, Context context, String returnUrl) {
        flow.openHome(context, returnUrl);
    }

    private void notInApp(String page) {
        LogUtil.d("LoginFlow", "wallet page not in this app: " + page);
    }

    public void openHome(Context context, String returnUrl) {
        notInApp("home " + returnUrl);
    }

    public void openWallet(Context context) {
        notInApp("wallet");
    }

    public void startWallet(Context context) {
        notInApp("wallet");
    }

    public void openCoupon(Context context, String returnUrl) {
        notInApp("coupon");
    }

    public void openService(Context context, long serviceId, String requestData) {
        notInApp("service " + serviceId);
    }

    public void openMyBank(Context context) {
        notInApp("my bank");
    }

    public void openSecurityCenter(Context context) {
        notInApp("security center");
    }

    public void startBankDetection(Context context) {
        notInApp("bank detection");
    }

    public void startNfcCharge(Context context) {
        notInApp("nfc charge");
    }

    public void startNfcChargeWithData(Context context, Parcelable data) {
        notInApp("nfc charge");
    }

    /**
     * The listener is never called in this stub, so a caller waiting on it gets no answer, whereas
     * the wallet SDK answers the check through it.
     */
    public void checkNew(Context context, CheckNewListener listener) {
        notInApp("check new");
    }

    public void startPhoneCharge(Context context) {
        notInApp("phone charge");
    }

    public void startScanCode(Context context) {
        notInApp("scan code");
    }

    public void startSuperTransfer(Context context) {
        notInApp("super transfer");
    }

    public void startTraffic(Context context) {
        notInApp("traffic");
    }

    /**
     * Like checkNew, the two user-info queries and queryNewBalance leave their listener or
     * callback unanswered, where the wallet SDK reports each result through it.
     */
    public void queryBindCardAmount(Context context, UserInfoQueryListener listener) {
        notInApp("bind card amount");
    }

    public void queryWaitingRecvCount(Context context, UserInfoQueryListener listener) {
        notInApp("waiting count");
    }

    public void queryNewBalance(Context context, IHasBalanceCallback callback) {
        notInApp("new balance");
    }
}
