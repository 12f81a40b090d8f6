/*
 * Runs a phone-and-password login as a chain of asynchronous steps, each started from the previous
 * step's network or SDK callback. login stores the credentials and asks the server to check the
 * account. The check result either ends in a failure, sends a token back through
 * WritePhoneBackRequest, or goes straight to an SDK login. submitPassword offers a separate path
 * through WritePassRequest that also finishes with the SDK login. Each path ends in at most one
 * call to the LoginCallback given at construction.
 */
package com.baidu.solretec.submit.easylogin;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.tuan.core.util.wallet.app.AppPayManager;
import com.baidu.wallet.apppay.interfaces.RefreshUICallBack;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import org.json.JSONObject;

public class EasyLoginHelper {
    /**
     * phone and password live in fields because later steps run inside network callbacks and read
     * them there; both are null until login is called.
     */
    private String phone;//手机号码
    private String password;//密码
    /**
     * May be null, in which case notifySuccess and notifyFailure drop every result.
     */
    private LoginCallback callback;
    private Context context;

    public interface LoginCallback {
        void onSuccess();

        /**
         * code is a check value from the server, a login SDK code, or 6 for network errors and
         * replies without a data object; data is the server's data object as a JSON string, or
         * null.
         */
        void onFailure(int code, String msg, String data);
    }

    public EasyLoginHelper(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 登陆验证步骤
     */
    public void login(String phone, String password) {
        // Overwrites earlier credentials, so callbacks still pending from an earlier login will
        // read these new values.
        this.phone = phone;
        this.password = password;
        requestAccountCheck();
    }

    /**
     * 校验账号状态
     */
    private void requestAccountCheck() {
        CheckAccountRequest request = CheckAccountRequest.create(context, phone,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject data = null;
                        String errMsg = null;
                        try {
                            // A reply without a data object leaves data null and ends in the
                            // code-6 failure below.
                            data = response.optJSONObject("data");
                            errMsg = response.optString("errmsg");
                        } catch (Exception e) {
                        }

                        if (data != null) {
                            // optInt gives 0 when no is absent or not a number, so such replies
                            // take the default branch and go to the SDK login.
                            int checkno = data.optInt("no");
                            String token = data.optString("token");
                            switch (checkno) {
                                case 2:
                                    notifyFailure(checkno, errMsg, data.toString());
                                    break;
                                case 3:
                                    // Value 3 continues only with a non-empty token; for example,
                                    // a data object with no 3 and an empty token fails with code 3
                                    // and the message token is null.
                                    if (TextUtils.isEmpty(token)) {
                                        notifyFailure(checkno, "token is null", data.toString());
                                    } else {
                                        submitToken(token);
                                    }
                                    break;
                                case 4:
                                case 5:
                                    // Values 4 and 5 both reach the caller as code 4.
                                    notifyFailure(4, errMsg, data.toString());
                                    break;
                                default:
                                    loginWithSdk();
                                    break;
                            }
                        } else {
                            notifyFailure(6, errMsg, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JSONObject data = null;
                        try {
                            // Any exception while reading the error body is logged and leaves data
                            // null, so the failure still goes out, with null data.
                            JSONObject respJO = NetworkHelper.getErrorBody(error);
                            data = respJO.optJSONObject("data");
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }

                        // A failure is reported only when error is non-null; otherwise the
                        // callback is not called.
                        if (error != null) {
                            String errData = (data == null) ? null : data.toString();
                            notifyFailure(6
                                    , NetworkHelper.getErrorMessage(error), errData);
                        }
                    }
                }
        );
        request.execute();
    }

    /**
     * 提交用户名、密码和手机号
     */
    public void submitPassword(String username) {
        // Uses the password and phone stored by login, so login must run first; a null username
        // sends nothing and never calls back.
        if (username != null) {
            WritePassRequest request = WritePassRequest.create(context, username, password, phone,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The reply body is not inspected; any successful response moves on to
                            // the SDK login.
                            loginWithSdk();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            JSONObject data = null;
                            try {
                                JSONObject respJO = NetworkHelper.getErrorBody(error);
                                data = respJO.optJSONObject("data");
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }

                            if (error != null) {
                                String errData = (data == null) ? null : data.toString();
                                // Unlike the other error paths, this message comes from the
                                // VolleyError itself rather than from NetworkHelper.
                                notifyFailure(6,
                                        error.getMessage(), errData);
                            }
                        }
                    }
            );
            request.execute();
        }
    }

    /**
     * 向服务器提交token，成功后登录
     */
    private void submitToken(String token) {
        // The only caller has already rejected empty tokens before reaching this check.
        if (token != null) {
            WritePhoneBackRequest request = WritePhoneBackRequest.create(context, phone, password, token,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            loginWithSdk();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            JSONObject data = null;
                            try {
                                JSONObject respJO = NetworkHelper.getErrorBody(error);
                                data = respJO.optJSONObject("data");
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }

                            if (error != null) {
                                String errData = (data == null) ? null : data.toString();
                                notifyFailure(6,
                                        NetworkHelper.getErrorMessage(error), errData);
                            }
                        }
                    });
            request.execute();
        }
    }

    /**
     * 调用SDK根据手机号码和密码登录
     */
    private void loginWithSdk() {
        // Picks the login backend by the host application's package name: one specific package
        // uses the AppPayManager phone login, and all others use the SAPI dynamic-password login.
        String pname = NuomiApplication.mContext.getPackageName();
        if (!TextUtils.isEmpty(pname) && "com.baidu.mbaby".equals(pname)) {
            AppPayManager.getInstance().doPassPhoneLogin(phone, password, new RefreshUICallBack() {

                @Override
                public void onLoginSuccess() {
                    notifySuccess();
                }

                @Override
                public void onLoginFailure(int errCode, String msg) {
                    notifyFailure(errCode, msg, null);
                }
            });

        } else {
            SapiAccountManager.getInstance().getAccountService().dynamicPwdLogin(new SapiCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(SapiResult sapiResult) {
                    notifySuccess();
                }

                @Override
                public void onFailure(SapiResult sapiResult) {
                    // A null result or result code 0 reports nothing, so the caller then gets
                    // neither success nor failure.
                    if (sapiResult != null && sapiResult.getResultCode() != 0) {
                        notifyFailure(sapiResult.getResultCode(), sapiResult.getResultMsg(), null);
                    }
                }
            }, phone, password);
        }

    }

    /**
     * Single exit for failures, so a helper built without a callback still runs the whole chain.
     */
    private void notifyFailure(int errCode, String msg, String data) {
        if (callback != null) {
            callback.onFailure(errCode, msg, data);
        }
    }

    private void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
