/*
 * Acts as the single entry object that a host app calls to reach wallet features: payment, card
 * binding and verification, password checks, real-name auth, service pages, home-tab data and
 * environment setup. Most entry methods follow the same path: saveToken copies the host's login
 * state into AccountManager, the call is handed to LoginFlow or BaiduPay, and then initStatistics
 * runs. Login state comes from the IWalletListener stored by initWallet, and values in the map
 * returned by getLoginData take precedence over the listener's own getters. Flows that need a
 * logged-in user check isLogin first; if the user is not logged in, they call login with a
 * callback object built from the original arguments.
 */
package com.baidu.wallet.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.CheckNewListener;
import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.PayResultCallback;
import com.baidu.android.pay.ScanCodeCallBack;
import com.baidu.android.pay.UserInfoQueryListener;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;
import com.baidu.wallet.LoginFlow;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.remotepay.RemotePayHelper;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.CoreInitializer;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.FileCopyUtils;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.JsonUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.core.utils.support.Base64;
import com.baidu.wallet.home.beans.WalletHomeBeanFactory;
import com.baidu.wallet.passport.LoginImpl;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.WalletInterfaceBean;
import com.baidu.wallet.paysdk.datamodel.LBSDirectPayResponse;
import com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.paysdk.storage.PaySdkStorage;
import com.baidu.wallet.paysdk.ui.LightappBrowseActivity;
import com.baidu.wallet.rnauth.RNAuthCallBack;
import com.baidu.wallet.voice.controller.VoiceprintController;
import com.gieseckedevrient.android.HceLibraryPath;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 对外暴露的接口实现类
 */
public final class BaiduWallet {
    /**
     * Request code constants exposed to hosts. The code in this class never reads them.
     */
    public static final int            WALLET_REQUEST_CODE_O2OSCANNER   = 1;
    public static final int             WALLET_REQUEST_CODE_FEEDBACK     = 2;

    /**
     * Name of the asset file read by readAssetConfig. It is the last fallback in
     * getWalletOuterInterface when no cached interface data exists.
     */
    private static String            walletConfigFileName = "walletInterface.cfg";
    /**
     * PaySdkStorage key for the interface data served when the user is not logged in or has no
     * per-user data cached. It has package access, not private.
     */
    static String                           unLoginDataCacheKey = "wallet_interface_unlogindata";
    /**
     * Tpl value that getTpl returns when the channel id is "walletapp".
     */
    private static String            walletAppTpl = "baiduwalletapp";
    /**
     * Tpl value that getTpl returns for every other channel. It is also passed to getLoginData and
     * getLoginStoken through getTpl.
     */
    private static String              sdkTpl = "bdwalletsdk";
	/**
	 * Public real-name auth grade constants. The methods in this class never read them.
	 */
	public static final int RNAUTH_LOW_GRADE = 1;

	public static final int RNAUTH_MEDIUM_GRADE = 2;

	public static final int RNAUTH_HIGH_GRADE = 3;
    
    /**
     * Shared instance, created lazily by getInstance on the first call and reused after that.
     */
    private static BaiduWallet       instance                        = null;
    
    /**
     * 对外的监听
     */
    IWalletListener                  walletListener                  = null;
    
    /**
     * 业务管理器
     */
    LoginFlow                        walletModule                    = null;
    
    /**
     * Created lazily from BaiduPay.getInstance by the methods that use it. Some paths call
     * BaiduPay.getInstance directly instead.
     */
    BaiduPay                         baiduPay                        = null;

    /**
     * Created on first use with the looper of the Context passed in. Its queued messages are
     * cleared each time outer-interface or home-tab data is requested.
     */
    Handler mainHandler = null;
    
    /**
     * Service id constants. Most are single bits, so a host can test one feature against the mask
     * from getWalletServiceList. Example: 32 & 0x7FFF is nonzero. The value 3 sets two bits.
     */
    public final static long         SERVICE_ID_PHONE_CHARGE         = 1;
    public final static long         SERVICE_ID_SUPER_TRANSFER       = 2;
    public final static long         SERVICE_ID_WALLET_FINGER_PRINT  = 3;                                                          // 百度钱包app指纹服务、手机安全模块
    public final static long         SERVICE_ID_MY_BANK              = 4;
    public final static long         SERVICE_ID_WALLET_NO_PASS       = 5;
    public final static long         SERVICE_ID_SECURITY_CENETR      = 8;
    public final static long         SERVICE_ID_RECORD               = 16;
    public final static long         SERVICE_ID_BALANCE              = 32;
    public final static long         SERVICE_ID_COUPON               = 64;
    public final static long         SERVICE_ID_O2OPARSE             = 128;                                                        // 商户二维码识别
    public final static long         SERVICE_ID_WALLET_SCORE         = 256;                                                        // 积分
    public final static long         SERVICE_ID_WALLET_SCANCODE      = 512;
	/**
	 * This bit (16384) lies inside the 0x7FFF mask. The bits at 32768, 0x10000, 0x20000 and
	 * 0x40000 lie outside it.
	 */
	public final static long         SERVICE_ID_WALLET_HOME          = 16384;
    public final static long         SERVICE_ID_WALLET_NFC_CHARGE    = 1024;
    public final static long         SERVICE_ID_WALLET_O2OSCANNER    = 2048;
    public final static long         SERVICE_ID_WALLET_TRAFFIC       = 4096;
    public final static long         SERVICE_ID_WALLET_CASHBACK      = 8192;
	public final static long         SERVICE_ID_WALLET_VOICE_PRINT        = 0x00020000;
	public final static long         SERVICE_ID_WALLET_HCE           = 0x00010000;	// 百度钱包卡视界功能，整合HCE功能
    public final static long         SERVICE_ID_WALLET_CARD_VERIFY   = 0x00040000;
    public final static long         SERVICE_ID_WALLET_OWNER_SCANCODE = 32768;

	/**
	 * Negative id. accessWalletService returns early for any serviceId below zero, so this id
	 * cannot open a service through that method.
	 */
	public final static long		 SERVICE_ID_OUTER_INTERFACE			 = -1000;	// 返回外部接口
	public final static long		 SERVICE_ID_HOST_FEEDBACK			 = 60001;	// HOST提供的问题反馈功能
    
    /**
     * Set only by the three-argument initWallet overload. Without it, checkSecurityEvn returns
     * null.
     */
    private ISecurityListener                securityListener;
    
    /**
     * Environment for the account SDK. It is chosen lazily in initSapiAccount, or supplied earlier
     * through setPassDomain.
     */
    private Domain                      domain;
    
    /**
     * Private constructor, so instances come only from getInstance.
     */
    private BaiduWallet() {
        
    }
    
    /**
     * Builds the "sp_no|order_no" key from payinfo for the realtime log. Example: sp_no A and
     * order_no B give "A|B". Empty payinfo gives "". An exception from getParam leaves "" because
     * key is assigned only after both reads succeed.
     */
    private String buildSpNoOrderNoKey(String payinfo) {
        String key = "";
        if (TextUtils.isEmpty(payinfo)) {
            return key;
        }
          try {
              String spno = RemotePayHelper.getParam(payinfo, "sp_no");
              String orderno = RemotePayHelper.getParam(payinfo, "order_no");
              key = spno + "|" + orderno;
              
          } catch (Exception e) {              
          }
          
        return key;
    }
    
    /**
     * Statistics payload for an entry click: [type as text, link_addr]. Example: type 1 gives "1"
     * as the first item. A null module yields an empty list.
     */
    private ArrayList buildModuleStats(WalletInterfaceResponse.WalletModuleData moduleData) {
        ArrayList list = new ArrayList();
        if (moduleData != null) {
            list.add(moduleData.type + "");
            list.add(moduleData.link_addr);
        }
        return list;
        
    }
    
    /**
     * Statistics payload for remote pay in this order: sp_no, order_no, host package, then the
     * caller package if ext has that key (blank values become ""). Returns an empty list only when
     * payinfo is empty and ext is null. An exception stops the fill, but the entries already added
     * are kept.
     */
    private ArrayList buildRemotePayStats(String payinfo, Map ext, Context act) {
        ArrayList list = new ArrayList();
        if (TextUtils.isEmpty(payinfo) && ext == null) {
            return list;
        }
        try {
            list.add(RemotePayHelper.getParam(payinfo, "sp_no"));
            list.add(RemotePayHelper.getParam(payinfo, "order_no"));
            list.add(act.getPackageName());
            if (ext.containsKey("key_remote_pkg_name")) {
                String pkg = (String) ext.get("key_remote_pkg_name");
                list.add(TextUtils.isEmpty(pkg) ? "" : pkg);
            }
            
        } catch (Exception e) {
        }
        
        return list;
    }
    
    /**
     * Configures the account SDK only while domain is still null, so it runs at most once unless
     * setPassDomain resets domain to null. If setPassDomain supplied a domain first, this whole
     * block is skipped.
     */
    private void initSapiAccount(Context context) {
        if (null == domain) {
            domain = Domain.DOMAIN_ONLINE;
			// Maps the debug environment to a domain. "QA" gives DOMAIN_QA and "RD" gives
			// DOMAIN_RD, case-insensitively. Any other value keeps DOMAIN_ONLINE with debug off.
			String hasDebugConfig = DebugConfig.getInstance(context).getEnvironment();

			boolean isQaOrRd = true;
			if ("QA".equalsIgnoreCase(hasDebugConfig)) {
				domain = Domain.DOMAIN_QA;
			} else if ("RD".equalsIgnoreCase(hasDebugConfig)) {
				domain = Domain.DOMAIN_RD;
			} else {
				isQaOrRd = false;
			}
            SapiConfiguration configuration = new SapiConfiguration.Builder(context)
					.setProductLineInfo("bdwalletsdk", "YOUR_APP_ID", "YOUR_APP_SIGN_KEY")
                    .setRuntimeEnvironment(domain)
                    .setSocialBindType(BindType.EXPLICIT)
                    .initialShareStrategy(LoginShareStrategy.DISABLED)
                    .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.ON, Switch.ON, Switch.ON))
                    .configurableViewLayout(Switch.ON)
					.debug(isQaOrRd)
                    .build();
            SapiAccountManager.getInstance().init(configuration);
        }
    }
    
    /**
     * Shared tail of doPay and doRemotePay. The route depends on the remote-pay flag that the
     * caller set in PayDataCache just before calling. When the user is logged in, ext must be
     * non-null because userType and tokenValue are written into it.
     */
    private void doPayWithLogin(final Context context, final String payinfo, final PayCallBack callback,
            final Map ext) {
        if (getInstance().isLogin()) {
        	PayStatisticsUtil.onEvent(context, "loginStatus", "has login", "1");
            if (PayDataCache.getInstance().isRemotePay()) {
            	PayStatisticsUtil.onEvent(context, "remoteLoginStatus", "has login remote", "1");
            }
            if (baiduPay == null) {
                baiduPay = BaiduPay.getInstance();
            }
            // Refreshes the login values in ext just before the pay call, so values set earlier by
            // the caller are overwritten with the current ones.
            ext.put("userType", "" + getLoginType());
            ext.put("tokenValue", getLoginToken());
            if(PayDataCache.getInstance().isRemotePay()){
            	baiduPay.doRemotePay(context, payinfo, callback, ext);
            }else{
            	baiduPay.doPay(context, payinfo, callback, ext);
            }
            
        } else {
        	PayStatisticsUtil.onEvent(context, "loginStatus", "no login", "0");
            if (PayDataCache.getInstance().isRemotePay()) {
            	PayStatisticsUtil.onEvent(context, "remoteLoginStatus", "no login remote", "0");
            }
            // Not logged in: PayLoginCallback is built with the same context, ext, payinfo and
            // callback, and handed to login.
            getInstance().login(new PayLoginCallback(this, context, ext, payinfo, callback));
        }
        
        // Runs on both branches, after the pay call or the login request has been issued.
        initStatistics(context);
    }
    
    /**
     * Shared by the home and record entries. A logged-in user is routed to the record check or the
     * home page. A listener with no login gets a login request. With no listener, only a toast is
     * shown.
     */
    private void openHomeOrLogin(final Context act, final boolean isRecord) {
    	
        if (walletListener != null && walletListener.isLogin()) {
            if (walletModule == null) {
                walletModule = LoginFlow.getInstance();
            }
            saveToken(act);
            // Cleared before either route, as the other entry points do before opening wallet
            // pages.
            BeanConstants.mHasHomePage = false;
            if (isRecord) {
		          // The record flag is set before the password check, so the flow started for
		          // SERVICE_ID_RECORD can see it.
		          BeanConstants.mTransRecordChcek = true;
			      PrivacyProtectionCheck.getInstance().checkPwdActivity(act, SERVICE_ID_RECORD);
			} else {
				BeanConstants.mTransRecordChcek = false;
				walletModule.openHome(act, "");
			}
        } else if (walletListener != null) {
            
            // OpenHomeLoginCallback is built with the same context and isRecord flag and passed to
            // the host's login.
            walletListener.login(new OpenHomeLoginCallback(this, act, isRecord));
        } else {
            GlobalUtils.toast(act, ResUtils.getString(act, "wallet_base_please_login"));
        }
        initStatistics(act);
    }
    
    private void initStatistics(Context context) {
        PayStatisticsUtil.initMTJForOnce(context);
    }
    
    /**
     * 是否启动远程智能SDK
     * 
     * @param context
     * @param ext
     */
    static void jumpBackToRemoteApp(final Context context, final Map ext) {
        if (context == null || ext == null) {
            return;
        }
        
        String refer = (String) ext.get("key_remote_pkg_name");
        String className = (String) ext.get("key_remote_where_to_back");
        if (TextUtils.isEmpty(refer) || TextUtils.isEmpty(className)) {
            return;
        }
        ComponentName component = new ComponentName(refer, className);
        Intent intent = new Intent();
        intent.setComponent(component);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TOP brings an existing instance of the target forward and removes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Passing 0, 0 turns off the transition animation for the jump back.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        
    }
    
    /**
     * Reads the whole asset file as text with the platform default charset. Returns "" when
     * context is null or reading fails. Both streams are closed in finally, and each close has its
     * own guard.
     */
    private String readAssetConfig(Context context) {
        String config = "";
        if (null == context) {
            return config;
        }
        
        InputStream in = null;
        InputStreamReader isr = null;
        try {
            in = context.getAssets().open(walletConfigFileName);
            isr = new InputStreamReader(in);
            config = FileCopyUtils.copyToString(isr);
            
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return config;
    }
    
    /**
     * 拿到IApiInterface的服务对象
     * 
     * @return
     */
    public static BaiduWallet getInstance() {
        if (instance == null) {
            instance = new BaiduWallet();
        }
        return instance;
    }
    
    /**
     * 钱包余额入口
     * 
     * @param context
     */
    public void accessWalletBalance(Context context) {
        if (context == null) {
            return;
        }
        saveToken(context);
        BeanConstants.mHasHomePage = false;
        PrivacyProtectionCheck.getInstance().checkPwdActivity(context, SERVICE_ID_BALANCE);
        initStatistics(context);
    }
    
    /**
     * 钱包返现入口
     * 
     * @param context
     */
    public void accessWalletCashBack(Context context) {
        if (context == null) {
            return;
        }
        saveToken(context);
        BeanConstants.mHasHomePage = false;
        PrivacyProtectionCheck.getInstance().checkPwdActivity(context, SERVICE_ID_WALLET_CASHBACK);
        initStatistics(context);
    }
    
    /**
     * 钱包优惠券入口
     * 
     * @param context
     */
    public void accessWalletCoupon(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.openCoupon(context, "");
        initStatistics(context);
    }
    
    /**
     * 钱包入口统一处理方法
     * 
     * @param info
     */
    public void accessWalletEntry(Context context, String info) {
        saveToken(context);
        initStatistics(context);
 	   PayStatisticsUtil.onPageStart(context, "accessWalletEntry");
        
        if (TextUtils.isEmpty(info)) {
            return;
        }
 
        WalletInterfaceResponse.WalletModuleData data = null;
        try {
        	// A JSONException is printed and leaves data null, so the next check returns.
        	data = (WalletInterfaceResponse.WalletModuleData) JsonUtils.fromJson(info,
        			WalletInterfaceResponse.WalletModuleData.class);
        } catch (JSONException e) {
			e.printStackTrace();
	     }
        if (data == null) {
            return;
        }
        
        if (data.link_addr == null) {
            return;
        }
        
        // 统计入口点击
 	   PayStatisticsUtil.onEvent(context, "accessWalletEntryEvent", "",
 			  buildModuleStats(data)); 
        // Routes by type: 1 opens link_addr in the light-app browser, 2 asks the host to open the
        // page, and 3 treats link_addr as a numeric service id. Any other type navigates nowhere
        // but is still counted.
        if (data.type == 1) {
            //lightapp
            startLightApp(context, data.link_addr);
        } else if (data.type == 2) {
            //host page
            startPage(context, data.link_addr);
        } else if (data.type == 3) {
            //第三方服务
            gotoWalletService(context, data.link_addr, "");
        }
             
  	   PayStatisticsUtil.onPageEnd(context, "accessWalletEntry");        
        
    }
    
    /**
     * 打开第三方服务
     * 
     * @param context
     * @param serviceId
     *            ：服务id
     * @param requestData
     *            由host定义数据串
     * 
     */
    public void accessWalletService(Context context, long serviceId, String requestData) {
        
        if (context == null || serviceId < 0) {
            return;
        }
        
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.openService(context, serviceId, requestData);
        
    }
    
    /**
     * 现金返还入口
     * 
     * @param context
     */
    public void checkCashBack(Context context) {
        if (context == null) {
            return;
        }
        saveToken(context);        
        BeanConstants.mHasHomePage = false;
        PrivacyProtectionCheck.getInstance().checkPwdActivity(context, SERVICE_ID_WALLET_CASHBACK);
        initStatistics(context);
    }
    
    /**
     * No null check on context. It opens the bank list after syncing the token.
     */
    public void checkMyBankInfo(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.openMyBank(context);
        initStatistics(context);
    }
    
    /**
     * 安全中心
     * 
     */
    public void checkSecurityCenter(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        BeanConstants.mHasHomePage = false;
        walletModule.openSecurityCenter(context);
        initStatistics(context);
    }
    
    /**
     * Returns whatever pair the security listener reports, or null when none was registered.
     */
    public Pair checkSecurityEvn() {
        if (securityListener != null) {
            return securityListener.onCheck();
        }
        return null;
    }
    
    /**
     * 交易记录入口
     * 
     * @param context
     */
    public void checkTransRecords(Context context) {
        openHomeOrLogin(context, true);
    }
    
    /**
     * 绑定检测
     */
    public void doBankcardDetection(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.startBankDetection(context);
        initStatistics(context);
    }
    
    /**
     * 和百度收银台的绑卡接口对接
     * 
     */
    public void doBind(Context context, BindBack bindback, Map ext) {
        // A missing context or ext is reported as -10 with null data. bindback must therefore be
        // non-null.
        if (context == null || ext == null) {
            bindback.onBindResult(-10, null);
            return;
        }
        // An empty payinfo makes doInnerBind choose the map-only bind call.
        doInnerBind(context, bindback, ext, "");
        
    }
    
    /**
     * 和百度收银台的绑卡接口对接
     * 
     * @param context
     * @param bindback
     * @param ext
     */
    public void doBindUsingOrderInfo(Context context, BindBack bindback, Map ext, String payinfo) {
        // Same guard as doBind. The payinfo passed here decides which bind call is made.
        if (context == null || ext == null) {
            bindback.onBindResult(-10, null);
            return;
        }
        doInnerBind(context, bindback, ext, payinfo);
    }
    
    /**
     * 发起公交卡NFC充值作业
     */
    public void doBusCardChargeNFC(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
            GlobalUtils.toast(context, ResUtils.getString(context,
                    "wallet_base_low_sdkversion_tip"));
            return;
        }
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.startNfcCharge(context);
        initStatistics(context);
        
    }

	/**
	 * Same version guard as the overload above, but forwards the parcelable data to the NFC charge
	 * flow.
	 */
	public void doBusCardChargeNFC(Context context, Parcelable data) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
			GlobalUtils.toast(context, ResUtils.getString(context,
					"wallet_base_low_sdkversion_tip"));
			return;
		}
		if (walletModule == null) {
			walletModule = LoginFlow.getInstance();
		}
		saveToken(context);
		walletModule.startNfcChargeWithData(context, data);
       initStatistics(context);
	}
    /**
     * 新版本检测接口
     * 
     */
    public void doCheckNew(final Context ctx, final CheckNewListener listener) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(ctx);
        walletModule.checkNew(ctx, listener);
        initStatistics(ctx);
    }
    
    /**
     * 调用百度钱包的请输入密码接口
     */
    public void doCheckPwd(final Context context, final Map ext, final CheckCallBack callback) {
        saveToken(context);
        
        if (getInstance().isLogin()) {
            BaiduPay.getInstance().doCheckPwd(context, ext, callback);
        } else {
            getInstance().login(new CheckPwdLoginCallback(this, context, ext, callback));
            
        }
        
    }
    
    /**
     * 执行内部绑定动作
     * 
     */
    public void doInnerBind(final Context context, final BindBack bindback, final Map ext,
            final String payinfo) {
        if (getInstance().isLogin()) {
            ext.put("userType", "" + getLoginType());
            ext.put("tokenValue", getLoginToken());
            if (!TextUtils.isEmpty(payinfo)) {
                BaiduPay.getInstance().doBindCardExt(context, bindback, ext, payinfo);
            } else {
                BaiduPay.getInstance().doBindCardExtByMap(context, bindback, ext);
            }
        } else {
            getInstance().login(new BindLoginCallback(this, ext, payinfo,context,bindback));
            
        }
        initStatistics(context);
        
    }
    
    /**
     * Card verification follows the same login-or-delegate pattern as doInnerBind. ext must be
     * non-null when the user is logged in.
     */
    public void doInnerVerify(final Context context, final PayResultCallback verifycallback,
            final Map ext) {
        if (getInstance().isLogin()) {
            ext.put("userType", "" + getLoginType());
            ext.put("tokenValue", getLoginToken());
            BaiduPay.getInstance().doVerifyBankCards(context, verifycallback, ext);
        } else {
            // 未登录先登录
            getInstance().login(new VerifyBankCardsCallback(this, ext,context,verifycallback));
        }
        initStatistics(context);
    }
    
    /**
     * @param context
     * @param callback
     * 
     *            按照收银台进入
     */
    public void doPay(Context context, String payinfo, PayCallBack callback) {
        Map ext = new HashMap();
        ext.put("userType", String.valueOf(getLoginType()));
        ext.put("tokenValue", getLoginToken());
        doPay(context, payinfo, callback, ext);
        
    }
    
    /**
     * 发起支付流程
     * 
     * @param context
     * @param callback
     * @param ext
     */
    public void doPay(Context context, String payinfo, PayCallBack callback, Map ext) {
    	// 更新HOST登入态到WALLET SDK
        PayDataCache.getInstance().setIsRemotePay(false);
        doPayWithLogin(context, payinfo, callback, ext);
    }

	/**
	 * LBS pay clears the remote flag like doPay. It does not inject login values into ext or start
	 * statistics here.
	 */
	public void doPreparePayForLBS(Context context, String payinfo,
			PayCallBack callback, Map ext, LBSDirectPayResponse para) {
		PayDataCache.getInstance().setIsRemotePay(false);
		if (getInstance().isLogin()) {
			if (baiduPay == null) {
				baiduPay = BaiduPay.getInstance();
			}
			baiduPay.doPreparePayForLBS(context, payinfo, callback, ext,para);
		} else {
			getInstance().login(new LbsPayLoginCallback(this, context, payinfo, callback, ext, para));
		}
	}
    
	/**
	 * A null context or ext returns without calling callback. Login values are written into ext
	 * before the login check, so both branches carry them.
	 */
	public void doRNAuth(Context context, Map ext, RNAuthCallBack callback) {
		if (context == null || ext == null) {
			return;
		}
		ext.put("userType", String.valueOf(getLoginType()));
		ext.put("tokenValue", getLoginToken());
		if (getInstance().isLogin()) {
			BaiduPay.getInstance().doRNAuth(context, ext, callback);
		} else {
			getInstance().login(new RNAuthLoginCallback(this, ext, context, callback));
		}
	}
    
    /**
     * 异步钱包时，发起支付
     * 
     * @param context
     * @param payinfo
     * @param callback
     * @param ext
     */
    public void doRemotePay(Context context, String payinfo, PayCallBack callback, Map ext) {
        // A null context or empty payinfo returns without any callback. The realtime log and the
        // "enter" stage notice are sent before the login check.
        if (context == null || TextUtils.isEmpty(payinfo)) {
            return;
        }
        
        PayStatisticsUtil.sendRealtimeLog(context, PayStatisticsUtil.genRealtimeLog(context,
                "RemotePayActivity", "schemePayEnter",
                buildRemotePayStats(payinfo, ext, context), buildSpNoOrderNoKey(payinfo)));
        RemotePayHelper.notifyPayStage(context, "enter", payinfo, ext,
                context.getPackageName(), "");
        
        // ext is created here only for a logged-in user. When not logged in, a null ext goes on
        // unchanged to the login branch.
        if (getInstance().isLogin()) {
            if (ext == null) {
                ext = new HashMap();
            }
            // Fills both login values when either is missing, so values the caller already
            // supplied survive when both are present.
            if (ext.get("userType") == null || ext.get("tokenValue") == null) {
                LogUtil.logd("loginType=" + getLoginType());
                ext.put("userType", "" + getLoginType());
                ext.put("tokenValue", getLoginToken());
            }
            
        }
    	// 更新HOST登入态到WALLET SDK
        PayDataCache.getInstance().setIsRemotePay(true);
        doPayWithLogin(context, payinfo, callback, ext);
        
    }
    
    /**
     * 通过服务宿主绑定或者重新绑定信用卡
     * 
     * @param context
     * @param verifycallback
     * @param ext
     */
    public void doVerifyBankCard(Context context, PayResultCallback verifycallback, Map ext) {
        // A missing context or ext reports -10 through verifycallback, which must be non-null.
        if (context == null || ext == null) {
            verifycallback.onResult(-10, null);
            return;
        }
        doInnerVerify(context, verifycallback, ext);
    }
    
    /**
     * 发起手机充值作业
     */
    public void doWalletPhoneCharge(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.startPhoneCharge(context);
        initStatistics(context);
    }
    
    /**
     * 发起扫码作业:开启扫码页面
     */
    public void doWalletScanCode(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        
        walletModule.startScanCode(context);
        initStatistics(context);
        
    }
    
    /**
     * 扫码作业：开启百度钱包掌代扫码页面，回调给host：扫码页面创建回调以及扫码处理结果回调
     * 
     * @param context
     * @param callback
     */
    public void doWalletScanCode(Context context, ScanCodeCallBack callback) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        if (baiduPay == null) {
            baiduPay = BaiduPay.getInstance();
        }
        baiduPay.setScanCallback(callback);
        saveToken(context);
        
        walletModule.startScanCode(context);
        initStatistics(context);
    }
    
    /**
     * 转账入口
     * 
     * @param context
     */
    public void doWalletSuperTransfer(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.startSuperTransfer(context);
        initStatistics(context);
    }
    
    /**
     * 话费流量充值入口
     * 
     * @param context
     */
    public void doWalletTraffic(Context context) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(context);
        walletModule.startTraffic(context);
        initStatistics(context);
    }
    
    /**
     * 获取绑卡数QUERRY信息
     * 
     * @param ctx
     */
    public void getBindCardAmount(final Context ctx, final UserInfoQueryListener listener) {
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(ctx);
        walletModule.queryBindCardAmount(ctx, listener);
    }
    
    /**
     * Looks for a getLoginData(String) method declared on the listener's runtime class.
     * getDeclaredMethod does not see inherited methods. The method is called with getTpl(). Any
     * reflection failure, a null result or a non-Map result yields null.
     */
    public Map getLoginData() {
        
        if (walletListener != null) {
            Class cls = walletListener.getClass();
            Method method;
            try {
				method = cls.getDeclaredMethod("getLoginData", String.class);
                
                if (method == null) {
                    return null;
                }
            } catch (NoSuchMethodException e) {
                return null;
            }
            
            Object obj = null;
            try {
				obj = method.invoke(walletListener, getTpl());
            } catch (IllegalArgumentException e) {

                
            } catch (IllegalAccessException e) {

                
            } catch (InvocationTargetException e) {

            }
            
            if (obj == null) {

                return null;
            }
            
            if (obj instanceof Map) {

                return (Map) obj;
            }
        }

        return null;
    }
    
    /**
     * 获取登录的STOKEN
     * 
     * @return 如果没登录，会返回空字符串
     */
    public String getLoginStoken() {
        // Prefers the map's "pass_stoken" value and otherwise asks the listener. Any exception,
        // including a cast failure, gives "". With no listener the result stays "".
        String token = "";
        try {
            if (walletListener != null) {
                Map data = getInstance().getLoginData();
                if (data != null) {
					token = (String) data.get("pass_stoken");
                    if (!TextUtils.isEmpty(token)) {
                        return token;
                    }
                }
                
                token = walletListener.getLoginStoken(getTpl());
            }
        } catch (Exception e) {
            token = "";
        }
        return token;
    }
    
    /**
     * 获取登录的BDUSS
     * 
     * @return 如果没登录，会返回空字符串
     */
    public String getLoginToken() {
        // Same lookup as getLoginStoken, using "pass_bduss", but without a catch, so exceptions
        // reach the caller. Returns "" when there is no listener.
        String token = "";
        if (walletListener != null) {
            Map data = getInstance().getLoginData();
            if (data != null) {
				token = (String) data.get("pass_bduss");
                if (!TextUtils.isEmpty(token)) {
                    return token;
                }
            }
            
            token = walletListener.getLoginToken();
        }
        return token;
    }
    
    /**
     * 获取登录类型
     * 
     * @return
     */
    public int getLoginType() {
        // Parses the map's "loginType" text. Example: "2" returns 2. An unparsable value such as
        // "x" falls back to the listener's type. With no listener the result is 0.
        int type = 0;
        if (walletListener != null) {
            Map data = getInstance().getLoginData();
            if (data != null) {
				String str = (String) data.get("loginType");
                if (!TextUtils.isEmpty(str)) {
                    try {
                        return Integer.parseInt(str);
                    } catch (Exception e) {
                        
                    }
                }
            }
            
            type = walletListener.getLoginType();
        }
        return type;
    }
    
    /**
     * Both identity getters read the reflected map and return null when it is absent.
     */
    public String getPassUid() {
        Map data = getInstance().getLoginData();
		return data != null ? (String) data.get("pass_uid") : null;
    }
    
    public String getPassUserName() {
        Map data = getInstance().getLoginData();
		return data != null ? (String) data.get("pass_user_name") : null;
    }
    
    /**
     * Picks the tpl from the channel id. Example: "walletapp" gives "baiduwalletapp", and anything
     * else gives "bdwalletsdk".
     */
    public String getTpl() {
		return "walletapp".equals(BeanConstants.CHANNEL_ID) ? walletAppTpl : sdkTpl;
    }
    
    /**
     * 获取代收数据
     * @param context
     * @param listener
     */
    public void getWaitingRecvCount(final Context context, final UserInfoQueryListener listener) {
        if (context == null) {
            return;
        }
        saveToken(context);
    	LoginFlow.getInstance().queryWaitingRecvCount(context, listener);
        initStatistics(context);
    }
    
    /**
     * 获取一个网络接口
     * @param context
     * @param listener
     */
    public String getWalletOuterInterface(Context context,IWalletOuterInterfaceListener listener){    
        // Returns cached text at once and starts a network refresh whose result reaches
        // WalletOuterInterfaceCallback along with the listener.
        initStatistics(context);    		
    	String ret = "";
    	saveToken(context);
    	// Earlier beans tagged "BaiduWallet" are dropped and all messages pending on the main
    	// handler are removed before the new request is issued.
    	BeanManager.getInstance().removeAllBeans("BaiduWallet");
    	if(mainHandler == null){
    		mainHandler = new Handler(context.getMainLooper());
    	}
    	mainHandler.removeCallbacksAndMessages(null);;
 	    PayStatisticsUtil.onPageStart(context, "getWalletOuterInterface");
 	   //开始统计接口访问
 	    PayStatisticsUtil.onEventStart(context, "@getWalletOuterInterface", "");
		WalletInterfaceBean walletInterfaceBean = (WalletInterfaceBean) PayBeanFactory.getInstance().getBean(context,
				525, "BaiduWallet");
		walletInterfaceBean.setResponseCallback(new WalletOuterInterfaceCallback(
				this, context, listener));
		walletInterfaceBean.execBean();
    	String data = PaySdkStorage.getString(context, PaySdkStorage.getUserDataKey(context), "");
    	
    	// Not logged in, or no per-user data: use the not-logged-in cache, and then the asset file
    	// if that cache is empty. Logged in with data: Base64-decode it and build the text with
    	// the default charset. Decoding failures give "".
    	if(!isLogin() || TextUtils.isEmpty(data)){
    		ret = PaySdkStorage.getString(context, unLoginDataCacheKey, "");
    		if(TextUtils.isEmpty(ret))
				ret = readAssetConfig(context); // 需要默认数据
    	}else{
    		try {
				byte[] compressData = Base64.decode(data.getBytes());
				if (compressData != null) {
					ret = new String(compressData);					
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = "";
			}    	
    	}
    	return ret;
    }
    
    /**
     * 获取百度钱包服务列表<br>
     * 
     * @return 返回服务id,可以取某一位做判断,见常量:SERVICE_ID_*<br>
     */
    public long getWalletServiceList(Context context) {
        // Fixed mask 0x7FFF (32767), covering bits 0 to 14. Example: SERVICE_ID_WALLET_HOME
        // (16384) is set and SERVICE_ID_WALLET_OWNER_SCANCODE (32768) is not. The context is not
        // read.
        return 0x7FFFL;
    }
    
    /**
     * 根据id打开对应服务
     * 
     * @param context
     * @param serviceID
     *            ：服务id
     * @param requestData
     *            由host定义数据串
     */
    public void gotoWalletService(Context context, String serviceID, String requestData) {
        // An empty id returns. A non-numeric id throws NumberFormatException, which is printed and
        // dropped, so nothing opens.
        if (TextUtils.isEmpty(serviceID)) {
            return;
        }
        try {
            long id = Long.parseLong(serviceID);
            accessWalletService(context, id, requestData);
        } catch (Exception e) {     
        	e.printStackTrace();
        }
    }
    
    /**
     * 处理问题反馈
     * 
     * @return
     */
    public boolean handleWalletRequestForFeedBack() {
        // Returns true only when the listener implements IWalletHomeListener and the request was
        // passed to it.
        if (walletListener != null && walletListener instanceof IWalletHomeListener) {
            ((IWalletHomeListener) walletListener).handleWalletRequestForFeedBack();
            return true;
        }
        return false;
    }
    
    /**
     * 处理O2O二维码解析请求
     * 
     * @return
     */
    public boolean handleWalletRequestForParseO2OBarcode() {
        // Same capability check as the feedback handler, applied to O2O barcode parsing.
        if (walletListener != null && walletListener instanceof IWalletHomeListener) {
            ((IWalletHomeListener) walletListener).handleWalletRequestForParseO2OBarcode();
            return true;
        }
        return false;
    
    }
    
    /**
     * 对外的错误处理接口：
     * 
     * @param err：取当前支持的errno信息
     */
    public void handlerWalletError(int err) {
        // Passes the error code to the listener. Without a listener it does nothing.
        if (walletListener != null) {
            walletListener.handlerWalletError(err);
        }
    }
    
    /**
     * 客户端定时查询是否有钱进账
     * 
     * @param ctx
     */
    public void hasNewBalance(final Context ctx, final IHasBalanceCallback callback) {
        // Balance query through LoginFlow. The result goes to the given callback.
        if (walletModule == null) {
            walletModule = LoginFlow.getInstance();
        }
        saveToken(ctx);
        walletModule.queryNewBalance(ctx, callback);
        initStatistics(ctx);
    }
    
    /**
     * 供外部初始化，这里初始化后传入支付需要的参数。
     * 
     * @param context
     * @param map
     * @param callback
     */
    public void init(Context context, Map map, InitCallBack callback) {
        if (baiduPay == null) {
            baiduPay = BaiduPay.getInstance();
        }
        baiduPay.init(context, map, callback);
        initStatistics(context);
    }
    
    /**
     * 初始化接口调用监听类。
     * 
     */
    public void initWallet(Context context) {
        // Configures the account SDK first, then uses LoginImpl as the listener so that login is
        // handled inside the SDK.
        initSapiAccount(context);
        IWalletListener listener = new LoginImpl(context);
        initWallet(listener, context);
    }
    
    /**
     * 初始化接口调用监听类。
     * 
     */
    public void initWallet(IWalletListener listener, Context context) {
        // The listener is stored before the core initializer runs, so login lookups made during
        // setup already have it. The HCE library path is set to the app's files directory.
        walletListener = listener;
        PassUtil.registerPassNormalize(new PassNormalizeCallback(this));
        CoreInitializer.init(context);
        HceLibraryPath.getInstanse().setLibPath(context.getFilesDir().getAbsolutePath());
        initStatistics(context);
    }
    
    /**
     * 初始化接口调用监听类。
     * 
     */
    public void initWallet(IWalletListener listener, Context context, ISecurityListener security) {
        // Stores the security listener and then runs the two-argument initialization.
        securityListener = security;
        initWallet(listener, context);
    }
    
    /**
     * 初始化接口调用监听类。主要是放在测试环境用
     */
    public void initWalletNoConfig(IWalletListener listener, Context context) {
        /**
         * with walletListener，否则无法登录
         */
        walletListener = listener;
        PassUtil.registerPassNormalize(new NoConfigPassNormalizeCallback(this));
    }
    
    /**
     * 调用host接口
     * 
     * @param serviceId
     * @param requestData
     */
    public void invokeHostNative(String serviceId, String requestData) {
        // Works only with a listener that implements IWalletInvokeHostListener and a non-empty id.
        // A non-numeric id is printed and dropped.
        if (walletListener == null || !(walletListener instanceof IWalletInvokeHostListener)
                || TextUtils.isEmpty(serviceId)) {
            return;
        }
        
        IWalletInvokeHostListener hostListener = (IWalletInvokeHostListener) walletListener;
        try {
            long id = Long.parseLong(serviceId);            
            hostListener.invokeHostNative(id, requestData);
        } catch (Exception e) {   
        	e.printStackTrace();
        }
    }
    
    public boolean isInnerPassLogin() {
		// True only on the "simplify" channel when the listener is the SDK's own LoginImpl.
		if (!"simplify".equals(BeanConstants.CHANNEL_ID)) {
            return false;
        }
        return walletListener != null && walletListener instanceof LoginImpl;
    }
    
    /**
     * 是否登录
     * 
     * @return 已经登录-true;未登录-false
     */
    public boolean isLogin() {
        // Without a listener the user counts as not logged in.
        return walletListener != null ? walletListener.isLogin() : false;
    }
    
    // 调用百度钱包的登录接口
    public void login(ILoginBackListener loginCallback) {
    	// With no listener, login fails at once with -1 and an empty message. loginCallback must
    	// be non-null.
    	if(walletListener != null){
    		walletListener.login(loginCallback);
    	}else{
    		loginCallback.onFail(-1, "");
    	}
    }
    
    /**
     * Passes login-change notices to the listener. Without a listener nothing happens.
     */
    public void onLoginChange(Context context, Map ext) {
        if (walletListener != null) {
            walletListener.onLoginChanaged(context, ext);
        }
    }
    
    /**
     * 开启轻应用
     * 
     * @param context
     */
    public void openH5Module(Context context, String url) {
        // A null context or empty url is ignored. Otherwise the token is synced and the url is
        // opened in the light-app browser.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        
        saveToken(context);
        startLightApp(context, url);
    }
    
    /**
     * O2O二维码解析接口
     * 
     * @param context
     * @param barcode
     */
    public void parseO2OBarcode(Context context, String barcode) {
        
        // An empty or null barcode shows an error toast. Statistics start on both branches.
        if (!TextUtils.isEmpty(barcode)) {
            try {
                barcode = URLEncoder.encode(barcode, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            saveToken(context);
            
        } else {
            GlobalUtils.toast(context, ResUtils.getString(context, "bd_wallet_o2o_error"));
        }
        initStatistics(context);
        
    }
    
    /**
     * 是否将startPage需要转入到准备页面
     * 
     * @return ture:直接开入startPage的逻辑;false:转入到钱包吃进行用户等待
     */
    public boolean realizeStartPage() {
        // Without a listener this returns false.
        return walletListener != null ? walletListener.realizeStartPage() : false;
    }
    
    /**
     * Mirrors the host's login into AccountManager. A logged-in user stores the type and token,
     * and otherwise AccountManager is logged out. Most entry points call this first so the wallet
     * works with the current login.
     */
    public void saveToken(Context context) {
        if (isLogin()) {
			AccountManager.getInstance(context).saveBdussOrToken(getLoginType(), getLoginToken());
        } else {
            AccountManager.getInstance(context).logout();
        }
    }
    
    /**
     * true switches DebugConfig to QA and false to online. initSapiAccount reads the environment
     * only while domain is null.
     */
    public void setDebugOn(Context context, boolean debug) {
        if (debug) {
            DebugConfig.getInstance(context).changeQA();
            
        } else {
            DebugConfig.getInstance(context).changeOnline();
            
        }
        
    }
    
    /**
     * 分配环境的API
     */
    public void setPassDomain(Domain domain) {
        // A non-null value set before initWallet(Context) makes initSapiAccount skip building the
        // account configuration.
        this.domain = domain;
    }
    
    /**
     * 显示/关闭麦克风的小图标
     * 
     * @param context
     * @param setting
     */
    public void showHideSettings(Context context, VoiceprintController.IShowVoiceSettingListener setting) {
        // A null context or setting is ignored. Logged-out users get onResult(false). Logged-in
        // users have the token synced before the voiceprint controller decides.
        if (setting == null || context == null) {
            return;
        }
        if (isLogin()) {
            saveToken(context);
            VoiceprintController.getInstance().showHideSettings(context, setting);
        }else{
            setting.onResult(false);
        }
    }
    
    /**
     * 银行卡检测(HOST)
     * 
     * @param context
     */
    public void startBankDetection(final Context context) {
        // Calls LoginFlow directly, without syncing the token or starting statistics.
        LoginFlow.getInstance().startBankDetection(context);
    }
    
    /**
     * 开启轻应用
     * 
     * @param context
     */
    public void startLightApp(Context context, String jumpUrl) {
        // The url travels as the "jump_url" extra. A non-Activity context needs NEW_TASK to start
        // the browser. An Activity context only logs.
        Intent it = new Intent(context, LightappBrowseActivity.class);
        it.putExtra("jump_url", jumpUrl);
        if (context instanceof Activity) {
            LogUtil.d("BaiduWallet", "context is activity!");
        } else {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
        BaiduWalletUtils.startActivityAnim(context);
    }
    
    /**
     * 打开相应模块
     * 
     * @param context
     * @param link_addr
     */
    public void startPage(Context context, String link_addr) {
        // Asks the host to open the link. Without a listener it shows a load-failure toast.
        if (walletListener != null) {
            walletListener.startPage(link_addr);
        } else {
            // 客户端TOAST提示
            GlobalUtils.toast(context, ResUtils.getString(context, "bd_wallet_load_fail"));
        }
    }
    
    /**
     * 开始百度钱包流程页面
     * 
     * @param context
     */
    public boolean startWallet(Context context) {
        // Returns false without a listener. Otherwise it logs whether the user is logged in, syncs
        // the token, clears the home flag and starts the wallet.
        if (walletListener == null) {
            return false;
        }
        if (walletModule == null) {
        	walletModule = LoginFlow.getInstance();
        }
        PayStatisticsUtil.onEvent(context, "welcomeActivityLoginStatus", "", isLogin() ? "1" : "0");
        saveToken(context);
        BeanConstants.mHasHomePage = false;
		walletModule.startWallet(context);
        initStatistics(context);
        return true;
    }

	/**
	 * Uses the same cancel steps as getWalletOuterInterface, then sends reqParams through the
	 * home-tab bean. HometabCallback delivers the result to cb.
	 */
	public void syncHometabData(final Context ctx, final HashMap reqParams, IHometabCallBack cb) {
		saveToken(ctx);
		BeanManager.getInstance().removeAllBeans("BaiduWallet");
		if(mainHandler == null){
			mainHandler = new Handler(ctx.getMainLooper());
		}
		mainHandler.removeCallbacksAndMessages(null);;
		com.baidu.wallet.home.beans.HometabDataBean bean = (com.baidu.wallet.home.beans.HometabDataBean) WalletHomeBeanFactory
				.getInstance().getBean(ctx, 49158,
						"BaiduWallet");
		bean.setRequestParams(reqParams);
		bean.setResponseCallback(new HometabCallback(this, cb, ctx));
		bean.execBean();
	}
}
