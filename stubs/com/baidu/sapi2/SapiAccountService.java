// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.SapiAccountService): account calls answered
// from the signed-in account that SapiAccountManager holds. A session (bduss) other than the
// signed-in one is expired. One-time codes are not sent anywhere, and any code signs in (no check;
// it is not the vendor's service). Callbacks run on the main thread.
package com.baidu.sapi2;

import android.os.Handler;
import android.os.Looper;

import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SapiAccountService {

    private static final String NOT_SIGNED_IN = "Not signed in";
    private static final String NEEDS_PHONE_AND_CODE = "Phone number and code are needed";

    private final SapiAccountManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    SapiAccountService(SapiAccountManager manager) {
        this.manager = manager;
    }

    /**
     * Tokens of the session for the given products; each is derived from the session and the
     * product. Null, and onFailure, when the session is not the signed-in one.
     */
    public Map<String, String> getTplStoken(GetTplStokenCallback callback, String bduss, List<String> tpls) {
        GetTplStokenResult result = new GetTplStokenResult();
        boolean valid = isCurrent(bduss);
        if (valid) {
            for (String tpl : tpls) {
                result.tplStokenMap.put(tpl, UUID.nameUUIDFromBytes((bduss + ":" + tpl).getBytes()).toString().replace("-", ""));
            }
        }
        answer(callback, result, valid, NOT_SIGNED_IN);
        return valid ? result.tplStokenMap : null;
    }

    public void getUserInfo(final GetUserInfoCallback callback, String bduss) {
        final GetUserInfoResult result = new GetUserInfoResult();
        final boolean valid = isCurrent(bduss);
        if (valid) {
            SapiAccount account = manager.getSession();
            result.uid = account.uid;
            result.username = account.username;
            result.displayname = account.displayname;
            result.secureMobile = account.secureMobile;
        } else {
            fail(result, NOT_SIGNED_IN);
        }
        callback.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.onSuccess(result);
                } else {
                    callback.onBdussExpired(result);
                }
                callback.onFinish();
            }
        });
    }

    /**
     * Asks for a one-time sign-in code for the phone; there is no text-message service here, so
     * this only reports success for a non-empty number.
     */
    public void getDynamicPwd(GetDynamicPwdCallback callback, String phone, String captcha) {
        GetDynamicPwdResult result = new GetDynamicPwdResult();
        answer(callback, result, phone != null && phone.length() > 0, NEEDS_PHONE_AND_CODE);
    }

    /**
     * Signs in the account of that phone number with any non-empty code.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void dynamicPwdLogin(SapiCallback callback, String phone, String code) {
        boolean valid = phone != null && phone.length() > 0 && code != null && code.length() > 0;
        if (valid) {
            manager.login(phone);
        }
        answer(callback, new SapiResult(), valid, NEEDS_PHONE_AND_CODE);
    }

    private boolean isCurrent(String bduss) {
        SapiAccount account = manager.getSession();
        return account != null && account.bduss.equals(bduss);
    }

    private static void fail(SapiResult result, String message) {
        result.setResultCode(SapiResult.RESULT_CODE_FAILURE);
        result.setResultMsg(message);
    }

    private <R extends SapiResult> void answer(final SapiCallback<R> callback, final R result, final boolean success,
                                               String failMessage) {
        if (!success) {
            fail(result, failMessage);
        }
        callback.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
                callback.onFinish();
            }
        });
    }
}
