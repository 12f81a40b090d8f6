/*
 * Static helpers over two account back ends: the SAPI account manager, which supplies the bduss
 * session, the user's secure mobile and SMS dynamic passwords, and the app-pay manager, which
 * holds login state and runs login, logout and mobile binding. Every request is asynchronous. Each
 * anonymous SDK callback casts the generic SapiResult to its concrete result type and converts the
 * outcome into one of the small listener interfaces declared here. Only the outcomes the code
 * forwards reach the caller; the others end in empty handlers, so a caller can wait forever for a
 * reply that never comes.
 */
package com.baidu.solretec.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.baidu.tuan.core.util.wallet.app.AppPayManager;
import com.baidu.wallet.apppay.interfaces.BindCallback;
import com.baidu.wallet.apppay.interfaces.LoginCallback;

public class AccountHelper {

    /**
     * Adds no methods to LoginListener.
     */
    public static interface SimpleLoginListener extends LoginListener {
    }

    /**
     * Receives the outcome of login(Activity, LoginListener); the pay SDK's failure code and info
     * are dropped, so a listener learns only which outcome occurred.
     */
    public static interface LoginListener {
        public void OnLoginSuccess();

        public void OnLoginFailed();

        public void OnLoginCanceled();
    }

    /**
     * onError carries the result code and message taken from the SAPI GetDynamicPwdResult, so the
     * numbers and text are the SDK's own.
     */
    public static interface DynamicPwdCallback {
        public void onSuccess();

        public void onError(int errno, String msg);
    }

    /**
     * Reads the "bduss" session value from the SAPI singleton each time it is called;
     * fetchSecureMobile passes it as the session for the user-info request.
     */
    public static String getBduss() {
        return SapiAccountManager.getInstance().getSession("bduss");
    }

    /**
     * Asks the SAPI account service for the user info of the current bduss and gives only its
     * secureMobile field to the callback, and only on success with a non-null result; failure and
     * bduss expiry end in empty handlers, so in those cases the callback is never called.
     */
    public static void fetchSecureMobile(final SecureMobileCallback callback) {
        SapiAccountManager.getInstance().getAccountService()
                .getUserInfo(new GetUserInfoCallback() {
                    @Override
                    public void onFailure(SapiResult result) {
                        // The cast assumes the SDK delivers a GetUserInfoResult here; any other
                        // subtype would throw ClassCastException.
                        GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                        onFailureResult(userInfoResult);
                    }

                    @Override
                    public void onSuccess(SapiResult result) {
                        GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                        onSuccessResult(userInfoResult);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onBdussExpired(SapiResult result) {
                        GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                        onExpiredResult(userInfoResult);
                    }

                    public void onExpiredResult(GetUserInfoResult result) {
                    }

                    public void onFailureResult(GetUserInfoResult result) {
                    }

                    public void onSuccessResult(GetUserInfoResult result) {
                        // A null success result is dropped silently, so the caller gets no reply
                        // at all.
                        if (result != null) {
                            callback.onMobileReceived(result.secureMobile);
                        }
                    }
                }, getBduss());

    }

    public static interface SecureMobileCallback {
        public void onMobileReceived(String mobile);
    }

    /**
     * Login state comes from the pay manager, not from the SAPI session; isLoggedIn simply
     * delegates here.
     */
    public static boolean checkPayLogin() {
        return AppPayManager.getInstance().isLogin();
    }

    public static boolean isLoggedIn() {
        return checkPayLogin();
    }

    public static void logOut(Context context) {
        // The null callback means the caller gets no notice when logout completes.
        AppPayManager.getInstance().logOut(context, null);
    }

    public static void login(BaseFragment fragment) {
        // Starts login with no listener, so its outcome is discarded.
        login(fragment, null);
    }

    public static void setLoginListener(SimpleLoginListener listener) {
    }

    public static void login(BaseFragment fragment, final LoginListener listener) {
        // getActivity() returns null when the fragment is detached; the value is passed on to the
        // pay manager unchecked.
        login(fragment.getActivity(), listener);
    }

    public static void login(Activity activity, final LoginListener listener) {
        // Every branch checks listener for null, so login may be started without one.
        AppPayManager.getInstance().login(activity, new LoginCallback() {

            @Override
            public void onSuccess() {
                if (listener != null)
                    listener.OnLoginSuccess();
            }

            @Override
            public void onFailed(int code, String info) {
                if (listener != null)
                    listener.OnLoginFailed();
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.OnLoginCanceled();
            }
        });
    }

    /**
     * Requests an SMS dynamic password for phone. onSuccess is forwarded even when the result is
     * null, a failure is forwarded only with a non-null result, and a captcha demand goes to the
     * empty onCaptchaResult, so neither callback method fires in that case.
     */
    public static void getDynamicPassword(String phone, final DynamicPwdCallback callback) {
        SapiAccountManager.getInstance().getAccountService()
                .getDynamicPwd(new GetDynamicPwdCallback() {
                    @Override
                    public void onFailure(SapiResult result) {
                        GetDynamicPwdResult dynamicPwdResult = (GetDynamicPwdResult) result;
                        onPwdFailure(dynamicPwdResult);
                    }

                    @Override
                    public void onSuccess(SapiResult result) {
                        GetDynamicPwdResult dynamicPwdResult = (GetDynamicPwdResult) result;
                        onPwdSuccess(dynamicPwdResult);
                    }

                    public void onCaptchaResult(GetDynamicPwdResult result) {
                    }

                    public void onPwdSuccess(GetDynamicPwdResult result) {
                        callback.onSuccess();
                    }

                    public void onPwdFailure(GetDynamicPwdResult result) {
                        if (result != null) {
                            callback.onError(result.getResultCode(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCaptchaRequired(SapiResult result) {
                        GetDynamicPwdResult dynamicPwdResult = (GetDynamicPwdResult) result;
                        onCaptchaResult(dynamicPwdResult);
                    }
                }, phone, null);
    }

    public static void bindMobile(String secureMobile, Activity activity, BindCallback callback) {
        // TextUtils.isEmpty treats both null and "" as empty: a user with no secure mobile gets
        // the BIND_MOBILE widget, one with any mobile (for example a masked number) gets
        // REBIND_MOBILE.
        if (TextUtils.isEmpty(secureMobile)) {
            AppPayManager.getInstance().bind(activity, BindWidgetAction.BIND_MOBILE, callback);
        } else {
            AppPayManager.getInstance().bind(activity, BindWidgetAction.REBIND_MOBILE, callback);
        }
    }
}
