/*
 * Connects the wallet SDK's account callbacks to the app's login state. Login status, the BDUSS
 * token and starting login go through LoginUtils, while session fields and per-tpl stokens come
 * from the SAPI account manager. getLoginData and getLoginStoken both get their stoken from
 * requestTplStoken. When the wallet reports errno 5003 or a null login map, both the SAPI manager
 * and the wallet's AccountManager log out.
 */
package com.baidu.box.utils.login;

import android.content.Context;
import android.content.Intent;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.IWalletListener;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.paysdk.ui.LightappBrowseActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 账户实现
 */
public class WalletLogin implements IWalletListener {
    private Context context;

    public WalletLogin(Context context) {
        this.context = context;
    }

    /**
     * 当前是否已经登录
     */
    public boolean isLogin() {
        return LoginUtils.getInstance().isLogin();
    }

    /**
     * 调用登录
     */
    public void login(ILoginBackListener loginBackListener) {
        LoginUtils.getInstance().login(context, true);
    }

    /**
     * 通知钱包登录类型，使用百度帐号登录/使用手机验证码登录
     */
    public int getLoginType() {
        return 0;
    }

    /**
     * 明文 BDUSS
     */
    public String getLoginToken() {
        return LoginUtils.getInstance().getBduss();
    }

    /**
     * Returns null when no SAPI session is logged in. Otherwise it returns the session's BDUSS,
     * display name and uid, account type "0", and the stoken for strTpl. That stoken is null if
     * requestTplStoken could not get one.
     */
    @Override
    public Map getLoginData(String strTpl) {
        Map loginMap = null;
        SapiAccountManager sapiAccountManager = SapiAccountManager.getInstance();
        if (sapiAccountManager.isLogin()) {
            SapiAccount session = sapiAccountManager.getSession();
            loginMap = new HashMap();
            loginMap.put("pass_bduss", session.bduss);
            loginMap.put("pass_account_type", "0");
            loginMap.put("pass_display_name", session.displayname);
            loginMap.put("pass_uid", session.uid);
            String strost = requestTplStoken(strTpl);
            loginMap.put("pass_stoken", strost);
        }
        return loginMap;
    }

    @Override
    public String getLoginStoken(String tangram) {
        return requestTplStoken(tangram);
    }

    @Override
    public void startPage(String url) {
        LogUtil.d("Demo. startPage. url = " + url);
        GlobalUtils.toast(context, url);
        Intent intent = new Intent(context, LightappBrowseActivity.class);
        intent.putExtra("jump_url", url);
        // FLAG_ACTIVITY_NEW_TASK is set because the stored context is not necessarily an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean realizeStartPage() {
        return true;
    }

    @Override
    public void handlerWalletError(int errno) {
        // Only errno 5003 is acted on, clearing both the SAPI session and the wallet's account
        // state; every other code is ignored.
        switch (errno) {
            case 5003:
                SapiAccountManager.getInstance().logout();
                AccountManager.getInstance(context).logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginChanaged(Context ctx, Map loginMap) {
        // A null ctx does nothing. A null loginMap logs out of both account managers, and a
        // non-null map changes nothing here.
        if (ctx == null) {
            return;
        }
        if (loginMap == null) {
            SapiAccountManager.getInstance().logout();
            AccountManager.getInstance(ctx).logout();
        }

    }

    /**
     * 获取指定 tpl 的 stoken
     * 
     * @param tpl
     * 
     */
    private String requestTplStoken(String tpl) {
        // The stoken is read from the map that getTplStoken returns, keyed by tpl; the callback
        // results are not kept. Returns null when there is no account service, when the map is
        // null or lacks tpl, or when the call throws.
        String bduss = SapiAccountManager.getInstance().getSession("bduss");
        SapiAccountService accountService = SapiAccountManager.getInstance().getAccountService();
        if (null != accountService) {
            // The service takes a list of tpls, but only one is requested, so the lookup below
            // uses the same tpl as its key.
            List<String> tplList = new LinkedList<String>();
            tplList.add(tpl);
            GetTplStokenCallback tplStokenCallback = new GetTplStokenCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(GetTplStokenResult result) {
                    if (result == null || result.tplStokenMap == null) {
                        return;
                    }

                }

                @Override
                public void onFailure(GetTplStokenResult result) {

                }
            };

            try {
                Map<String, String> tplStokenMap = accountService.getTplStoken(tplStokenCallback, bduss, tplList);
                if (tplStokenMap != null) {
                    return tplStokenMap.get(tpl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
