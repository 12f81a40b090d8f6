/*
 * Hosts the SAPI web login or registration page in a SapiWebView and finishes once the app's login
 * status is updated. Every success route ends in LoginUtils.updatePassLoginStatus with the same
 * completion listener: the web view's authorization listener, a share-account result, a
 * SocialLoginActivity result, or a social-login broadcast. That listener closes the waiting dialog
 * and posts a HomePageEvent. When the update completed, it also enables message notifications,
 * registers the device, returns RESULT_OK and finishes. Social logins start from the web view
 * through LoginHandle, and their results return via onActivityResult.
 */
package com.baidu.box.utils.login.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.HomePageEvent;
import com.baidu.box.utils.AbnormalCrashFixer;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.common.R;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.activity.LoadExternalWebViewActivity;
import com.baidu.sapi2.share.ShareCallPacking;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * Activity用户登录
 * 
 * 
 */
public class LoginActivity extends TitleActivity {
    private DialogUtil dialogUtil = new DialogUtil();// 对话框工具类
	/**
	 * Request code that ties LoginHandle's SocialLoginActivity launch to its result in
	 * onActivityResult.
	 */
	private static final int REQUEST_SOCIAL_LOGIN = 1001;
	/**
	 * Intent extra key; when true, the registration page loads instead of the login page.
	 */
	private static final String REGISTER = "REGISTER";
	private boolean isRegister;
    private PreferenceUtils preference = PreferenceUtils.getPreferences();// 用户配置文件
    private SapiWebView sapiWebView;
    private ShareCallPacking mShareCallPacking;

	private SocialLoginReceiver mLoginReceiver;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
    
    /**
     * setupViews treats a missing REGISTER extra the same as false, so createIntent and
     * createRegisterIntent(context, false) both open the login page.
     */
    public static Intent createRegisterIntent(Context context, boolean isRegister) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(REGISTER, isRegister);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_layout_sapi_webview_login);
        setTitleVisible(false, true);
		setupViews();
		StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.LOGIN_VIEW);
	}
	
	@Override
	protected void onDestroy() {
		AbnormalCrashFixer.hidePopupTouchHandleDrawableOnDestroy();
		super.onDestroy();
	}
	
	/**
	 * A new receiver is created and registered on each start, and onStop unregisters that same
	 * instance. Social-login broadcasts are therefore handled only while the activity is started.
	 */
	protected void onStart() {
		mLoginReceiver = new SocialLoginReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.baidu.tuanzi.socialLoginFlag");
		registerReceiver(mLoginReceiver, intentFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(mLoginReceiver);
		super.onStop();
	}

	/**
	 * Must run after setContentView, because it looks the SapiWebView up in the inflated layout.
	 * All callbacks are attached before the login or registration page is loaded.
	 */
	protected void setupViews() {
        disableAccessibility(this);
        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        mShareCallPacking = new ShareCallPacking();
        sapiWebView.setAuthorizationListener(authorizationListener);
        SapiWebViewUtil.addCustomView(this, sapiWebView);
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                LoginActivity.this.finish();
            }
        });
        // LoginHandle reaches the activity through a WeakReference and ignores messages once the
        // activity has been collected.
        LoginHandle loginHandle = new LoginHandle(LoginActivity.this);
        sapiWebView.setSocialLoginHandler(loginHandle);
        sapiWebView.setShareAccountClickCallback(new SapiWebView.ShareAccountClickCallback() {
            @Override
            public void onClick(String shareName, String from) {
               mShareCallPacking.startLoginShareActivityForResult(LoginActivity.this, shareName, from);
            }
        });
        sapiWebView.setLoadExternalWebViewCallback(new SapiWebView.LoadExternalWebViewCallback() {
            @Override
            public void loadExternalWebview(SapiWebView.LoadExternalWebViewResult result) {
                Intent intent = new Intent(LoginActivity.this, LoadExternalWebViewActivity.class);
                intent.putExtra("extra_external_title", result.defaultTitle);
                intent.putExtra("extra_external_url", result.externalUrl);
                // The external page's result comes back through onActivityResult, which passes
                // every result on to sapiWebView.
                startActivityForResult(intent, 2001);
            }
        });
        if (getIntent().hasExtra(REGISTER)) {
            isRegister = getIntent().getBooleanExtra(REGISTER, false);
        } else {
            isRegister = false;
        }
        if (isRegister) {
            sapiWebView.loadRegist();
        } else {
            sapiWebView.loadLogin(1);
        }
	}

    /**
     * Acts only on API 17 (JELLY_BEAN_MR1), and only while accessibility is enabled. It calls
     * AccessibilityManager's non-public setState(int) by reflection with 0. Any reflection failure
     * is swallowed and leaves the state unchanged.
     */
    public static void disableAccessibility(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) (context
                        .getSystemService(Context.ACCESSIBILITY_SERVICE));
                if (accessibilityManager.isEnabled()) {
                    Method setState = accessibilityManager.getClass().getDeclaredMethod(
                            "setState", int.class);
                    setState.setAccessible(true);
                    setState.invoke(accessibilityManager, 0);
                }
            } catch (Exception exception) {
            }
        }
    }
    
    /**
     * Besides the web view, onActivityResult also calls this listener for share-account and
     * social-login results.
     */
    private AuthorizationListener authorizationListener = new AuthorizationListener() {

        @Override
        public void onSuccess() {
            // The waiting dialog shown here is dismissed in listener.onCompleted once the status
            // update ends.
            if (dialogUtil != null) {
                dialogUtil.showWaitingDialog(LoginActivity.this,
                        getString(R.string.common_user_account_login));
            }
            StatisticsBase.onClickEvent(LoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_BAIDU_SUCCESS);
            LoginUtils.getInstance().updatePassLoginStatus(LoginActivity.this, listener, true, true, true);
        }

        @Override
        public void onFailed(int resultCode, String msg) {
            // The failure is counted only when a network is connected; the toast and finish happen
            // either way.
            if (NetUtils.isNetworkConnected()) {
                StatisticsBase.onClickEvent(LoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_BAIDU_FAIL);
            }
            Toast.makeText(LoginActivity.this,
                    LoginActivity.this.getString(R.string.common_user_account_login_failed),
                    Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public boolean onForgetPwd() {
            Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
            startActivity(intent);
            return true;
        }
    };

	/**
	 * When isCompleted is false, the dialog closes and the HomePageEvent is posted, but the
	 * activity stays open. Any exception finishes the activity without setting a result.
	 */
	private LoginUtils.OnUserInfoCompleteListener listener = new LoginUtils.OnUserInfoCompleteListener() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void onCompleted(boolean isCompleted) {
			try {
				if (dialogUtil != null && dialogUtil.isShowWaitingDialog()) {
					dialogUtil.dismissWaitingDialog();
				}

				EventBus.getDefault().post(new HomePageEvent(LoginActivity.class));
				if(isCompleted){
					messageSettingsbyLogin();
					StatisticsBase.onClickEvent(LoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_SUCCESS);
					AppInitUtils.regiditMessagedevice();
					setResult(RESULT_OK, getIntent());
					LoginActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				LoginActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the web view and to ShareCallPacking first, with its request and
		// result codes. The branch below handles only REQUEST_SOCIAL_LOGIN.
		sapiWebView.onAuthorizedResult(requestCode, resultCode, data);
		mShareCallPacking.onLoginActivityActivityResult(LoginActivity.this, new ShareCallPacking.ShareLoginCallBack() {
			@Override
			public void onSuccess() {
				authorizationListener.onSuccess();
				StatisticsBase.onClickEvent(LoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_CONNECT);
			}
		}, requestCode, resultCode, data);
		if (requestCode == REQUEST_SOCIAL_LOGIN) {
			if (resultCode == SocialLoginActivity.RESULT_AUTH_SUCCESS) {
				authorizationListener.onSuccess();
			}
			if (resultCode == SocialLoginActivity.RESULT_AUTH_FAILURE) {
				// If the result lacks the extras, the code defaults to -100 and the message to
				// null.
				authorizationListener.onFailed(data.getIntExtra("result_code", -100), data.getStringExtra("result_msg"));
			}
		}
	}

  /**
   * Turns on all five message notification preferences after each completed login, overwriting any
   * earlier setting.
   */
  private void messageSettingsbyLogin() {
		PreferenceUtils preferences = PreferenceUtils.getPreferences();
		preferences.setBoolean(MessagePreference.IS_ARTICLE_MESSAGE_NOTIFY,true);
		preferences.setBoolean(MessagePreference.IS_MESSAGE_REPLY_NOTIFY,true);
		preferences.setBoolean(MessagePreference.IS_MESSAGE_FOLLOW_YOU_NOTIFY,true);
    preferences.setBoolean(MessagePreference.IS_MESSAGE_FOLLOWED_NEW_POST_NOTIFY,true);
    preferences.setBoolean(MessagePreference.IS_CHAT_MESSAGE_NOTIFY,true);
	}
	
	private static class LoginHandle extends Handler {
		private WeakReference<Activity> mContext;
		
		public LoginHandle(Activity context) {
			mContext = new WeakReference<Activity>(context);
		}
		
		/**
		 * msg.what is converted with SocialType.getSocialType and passed to SocialLoginActivity as
		 * "social_type". Its result returns under REQUEST_SOCIAL_LOGIN.
		 */
		public void handleMessage(Message msg) {
			Activity context = mContext.get();
			if (context != null) {
				Intent intent = new Intent(context, SocialLoginActivity.class);
				intent.putExtra("social_type", SocialType.getSocialType(msg.what));
				context.startActivityForResult(intent, REQUEST_SOCIAL_LOGIN);
			}
		}
	}
	
	private class SocialLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as failure and only shows a toast; unlike onFailed, the
			// activity is not finished.
			boolean loginResult = intent.getBooleanExtra("SOCIAL_LOGIN_RESULT", false);
			if (loginResult) {
				if (dialogUtil != null) {
					dialogUtil.showWaitingDialog(LoginActivity.this,
							getString(R.string.common_user_account_login));
				}

				LoginUtils.getInstance().updatePassLoginStatus(LoginActivity.this, listener, true, true, true);

			} else {
				Toast.makeText(LoginActivity.this,
						LoginActivity.this.getString(R.string.common_user_account_login_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
