// Stand-in for the deals SDK host's payment and account bridge
// (com.baidu.tuan.core.util.wallet.app.AppPayManager): sign-in state comes from the sign-in
// stand-in (com.baidu.sapi2); a phone sign-in signs in that number (no password check; it is not
// the vendor's service); binding a phone through the payment service is not available and fails;
// components open in CompWebActivity.
package com.baidu.tuan.core.util.wallet.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.context.CompWebActivity;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.baidu.wallet.apppay.interfaces.BindCallback;
import com.baidu.wallet.apppay.interfaces.LoginCallback;
import com.baidu.wallet.apppay.interfaces.RefreshUICallBack;

public class AppPayManager {

    private static AppPayManager instance;

    public static synchronized AppPayManager getInstance() {
        if (instance == null) {
            instance = new AppPayManager();
        }
        return instance;
    }

    public boolean isLogin() {
        return SapiAccountManager.getInstance().isLogin();
    }

    /**
     * Succeeds when an account is signed in; otherwise the sign-in is cancelled (the payment
     * service has no sign-in page of its own here).
     */
    public void login(Context context, LoginCallback callback) {
        if (isLogin()) {
            callback.onSuccess();
        } else {
            callback.onCancel();
        }
    }

    public void logOut(Context context, LoginCallback callback) {
        SapiAccountManager.getInstance().logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void doPassPhoneLogin(String phone, String password, RefreshUICallBack callBack) {
        if (phone == null || phone.trim().length() == 0) {
            callBack.onLoginFailure(-1, "Phone number is needed");
            return;
        }
        SapiAccountManager.getInstance().login(phone.trim());
        callBack.onLoginSuccess();
    }

    public void bind(Activity activity, BindWidgetAction action, BindCallback callback) {
        if (callback != null) {
            callback.onBindFailed();
        }
    }

    public void startComponent(Context context, String schema) {
        Intent intent = new Intent(Intent.ACTION_VIEW, schema == null ? null : Uri.parse(schema));
        intent.setClass(context, CompWebActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
