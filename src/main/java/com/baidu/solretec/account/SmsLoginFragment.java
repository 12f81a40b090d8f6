/*
 * A page for logging in with a phone number and an SMS code. The phone, prefilled from PrefsStore,
 * is sent through AccountHelper.getDynamicPassword while a 60-second countdown locks the send
 * button. The phone and code then go to EasyLoginHelper. On success the phone is saved, SAPI user
 * info is fetched and stored in DcpsAPI config as a DcpsAccount under "account", and the page goes
 * back with "fromwhere" 5. Failure codes 2 and 4 open a LoginConflictDlg built from the JSON
 * response; its confirm button resubmits a password through the same loginTask, and other codes
 * become toasts.
 */
package com.baidu.solretec.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.PrefsStore;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.solretec.app.R;
import com.baidu.solretec.submit.easylogin.CheckAccountBean;
import com.baidu.solretec.submit.easylogin.EasyLoginHelper;
import com.baidu.solretec.submit.easylogin.LoginConflictDlg;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.solretec.util.ToastManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;

import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc sms login ui
 */
public class SmsLoginFragment extends SolreTecBasePage implements DialogInterface.OnDismissListener,
		LoginConflictDlg.ButtonListener {
	/**
	 * Kept across view recreation, so a returning user finds the same inputs with their text and
	 * listeners.
	 */
	private View rootView;

	private EditText phoneInput;
	private Button sendCodeButton;
	private EditText codeInput;
	private Button submitButton;

	/**
	 * Replaced on every submit. onConfirm relies on it being non-null, which holds because
	 * conflictDialog is only created from this task's failure callback.
	 */
	private EasyLoginHelper loginTask;
	private LoginConflictDlg conflictDialog;
	/**
	 * Set in onCreateView and read in onViewCreated, so the title bar and inputs are wired only on
	 * the first inflation and never twice on a reused rootView.
	 */
	private boolean viewReused;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		if (rootView == null) {
			viewReused = false;
			
			// mInflater comes from the base page.
			rootView = SolreTecUtil.inflateView(R.layout.sms_login_layout, mInflater);
			
		} else {
			viewReused = true;
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (!viewReused) {
			initTitleBar();
			initInputs();
		}
	}

	private void initTitleBar() {
		TextView backView = (TextView) rootView.findViewById(R.id.left_btn);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		TextView closeBtn = (TextView) rootView.findViewById(R.id.close_btn);
		// The close button is forced visible only in the Dumia SDK; elsewhere the layout's own
		// visibility applies, but its click listener is attached either way.
		if (SolreTecUtil.isDumiaSdk()) {
			closeBtn.setVisibility(View.VISIBLE);
		}
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.releaseSession(getActivity());
			}
		});

		TextView titleBar = (TextView) rootView.findViewById(R.id.dh_title);
		TextViewStyler.apply(titleBar);
		titleBar.setText(R.string.sms_login);
	}

	private void initInputs() {
		phoneInput = (EditText) rootView.findViewById(R.id.submit_login_phone);
		sendCodeButton = (Button) rootView.findViewById(R.id.submit_login_verify_btn);
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a fresh 60-second task whose first tick runs one second later;
				// updateButtons runs at once, so the label shows 60 and the send button is
				// disabled before the request goes out.
				countdownTask = new CountdownTask(60);
				handler.postDelayed(countdownTask, 1000);
				updateButtons();
				
				sendSmsCode();
			}
		});
		
		codeInput = (EditText) rootView.findViewById(R.id.submit_login_verify_code);
		submitButton = (Button) rootView.findViewById(R.id.submit_login_commit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitLogin();
			}
		});

		// Prefills the phone saved by a previous successful login.
		String mobile = PrefsStore.getMobile();
		if (!CommonUtils.isEmptyOrNull(mobile)) {
		    phoneInput.setText(mobile);
		}
	}

	/**
	 * Sends the raw phone text without the checks done in submitLogin. Only an error cancels the
	 * countdown, so the user can ask again at once; on success the countdown keeps running.
	 */
	private void sendSmsCode() {
		//sapi sdk
		AccountHelper.getDynamicPassword(phoneInput.getText().toString(), new AccountHelper.DynamicPwdCallback() {
			
			@Override
			public void onSuccess() {}
			
			@Override
			public void onError(int errno, String msg) {
				cancelCountdown();
				
				if (!CommonUtils.isEmptyOrNull(msg)) {
					ToastManager.getInstance().showToast(NuomiApplication.mContext, msg);
				}
			}
		});
	}

	private void submitLogin() {
		// check input
		final String phone = phoneInput.getText().toString();
		final String code = codeInput.getText().toString();
		// Checks run in order (empty phone, invalid phone, empty code); the first failure toasts
		// and returns before any progress view or network request.
		if (CommonUtils.isEmptyOrNull(phone)) {
			ToastManager.getInstance().showToast(NuomiApplication.mContext, "请输入手机号");
			return;
		}
		if (!CommonUtils.isValidPhone(phone)) {
			ToastManager.getInstance().showToast(NuomiApplication.mContext, "请输入合法手机号");
			return;
		}
		if (CommonUtils.isEmptyOrNull(code)) {
			ToastManager.getInstance().showToast(NuomiApplication.mContext, "请输入验证码");
			return;
		}

		// login
		showProgressView();
		// The callback hides the progress view on both paths, which also covers a password later
		// resubmitted from the conflict dialog through this same task.
		loginTask = new EasyLoginHelper(NuomiApplication.mContext, new EasyLoginHelper.LoginCallback() {
		    @Override
		    public void onSuccess() {
		        hideProgressView();
		        
		        // Saved before the user-info request; handleUserInfo saves the same number again.
		        PrefsStore.saveMobile(phone);
		        
		        // Runs asynchronously; the page goes back right away and does not wait for the
		        // account to be stored.
		        fetchUserInfo(phone);
                
                FragmentActivity activity = getActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("fromwhere", 5);
                if (activity != null) {
                    goBack(bundle);
                }
		    }

		    @Override
		    public void onFailure(int errno, String msg, String response) {
		        hideProgressView();
		        
		        // Example: errno 2 parses the response for a bind conflict dialog, errno 4 shows a
		        // tip dialog, and any other value, such as -1, goes to showLoginError.
		        switch (errno) {
		        case 2:
		            showConflictDialog(msg, response);
		            break;
		        case 4:
		            showTipDialog(msg, response);
		            break;
		        default:
		            showLoginError(errno, msg, response);
		            break;
		        }
		    }
		});
		loginTask.login(phoneInput.getText().toString(), codeInput.getText().toString());
	}
	
	/**
	 * 获取详细用户信息
	 * @param phoneNum :用户输入的手机号
	 */
    private void fetchUserInfo(final String phoneNum) {

        
        // Captured by the anonymous callback and filled only in handleUserInfo.
        final JSONObject json = new JSONObject();
        SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onBdussExpired(SapiResult result) {
                final GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                onUserInfoExpired(userInfoResult);
            }

            @Override
            public void onFailure(SapiResult result) {
                final GetUserInfoResult userInfoResult = (GetUserInfoResult) result;
                onUserInfoFailed(userInfoResult);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(SapiResult result) {
                // BDUSS对应的账户信息
                handleUserInfo((GetUserInfoResult) result);
                
            }
            
            // Copies the SAPI result, the current bduss and the typed phone into a JSON object,
            // then into a new DcpsAccount stored in DcpsAPI config under "account". If building
            // the account throws, the previously stored account is read back instead.
            public void handleUserInfo(GetUserInfoResult result) {
                try {
                    final String bduss = AccountHelper.getBduss();

                    json.put("bduss", bduss);
                    json.put("uid", result.uid);
                    json.put("uName", result.username);
                    json.put("displayName", result.displayname);
                    json.put("mobile", phoneNum);
                    
                    PrefsStore.saveMobile(phoneNum);
                    // The JSON holds the pay manager's login state, but it is not copied:
                    // account.isLogin is set to true below whatever that state is.
                    json.put("isLogin", AccountHelper.checkPayLogin());
                
                    DcpsAccount account = null;
                    if (json != null) {
                        try {
                            // 新的账户信息对象
                            account = new DcpsAccount();

                            account.uid = json.optString("uid");
                            account.uName = json.optString("uName");
                            account.displayName = json.optString("displayName");
                            account.bduss = json.optString("bduss");
                            account.mobile = json.optString("mobile");
                            account.isLogin = true;

                            ErrorLogger.debug("aa", "AccountService getAccountFromServer onSuccess account.mobile = " + account.mobile);
                            
                            DcpsAPI.setConfigData("account", account);
                        } catch (Exception e) {
                            e.printStackTrace();
                            account = (DcpsAccount) DcpsAPI.getConfigData("account",
                                    DcpsAccount.class);
                        }
                    } else {
                        account = (DcpsAccount) DcpsAPI.getConfigData("account",
                                DcpsAccount.class);
                    }
                    if (account == null) {
                        account = new DcpsAccount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onUserInfoFailed(GetUserInfoResult userInfoResult) {
            }

            public void onUserInfoExpired(GetUserInfoResult userInfoResult) {
            }
            
        }, AccountHelper.getBduss());
    }

	/**
	 * Parses the login response with Gson and treats any parse error as no data, which gives a
	 * generic failure toast. When the bean's no is 4 or 5, it opens a BIND dialog with the
	 * account's user name, email, suggested name and the typed phone; any other no only toasts a
	 * non-empty msg.
	 */
	public void showConflictDialog(String msg, String response) {
		CheckAccountBean checkAccount = null;
		try {
			checkAccount = new Gson().fromJson(
					response, CheckAccountBean.class);
		} catch (Exception e) {
		}

		if (checkAccount == null) {
			ToastManager.getInstance().showToast(NuomiApplication.mContext, SolreTecUtil.getString(R.string.submit_login_failed));
		} else {
			if (checkAccount.no == 4 || checkAccount.no == 5) {
				final FragmentActivity activity = getActivity();
				if (activity != null) {
					conflictDialog = new LoginConflictDlg()
					.setDialogType(LoginConflictDlg.DialogType.BIND)
					.setUserInfo(checkAccount.pass_uname, checkAccount.pass_email)
					.setPhoneInfo(checkAccount.no, checkAccount.suggest_name, phoneInput.getText().toString())
					.setListener(this)
					.setOnDismissListener(this);
					// A detached page has no activity to build the dialog on, so nothing is shown.
					if (conflictDialog != null) conflictDialog.createDialog(activity).show();
				}
			} else {
				if (!CommonUtils.isEmptyOrNull(msg)) {
					ToastManager.getInstance().showToast(NuomiApplication.mContext, msg);
				}
			}
		}
	}

	public void showTipDialog(String msg, String response) {
		CheckAccountBean checkAccount = null;
		try {
			checkAccount = new Gson().fromJson(response, CheckAccountBean.class);
		} catch (Exception e) {
		}

		final FragmentActivity activity = getActivity();
		// The TIP dialog needs both a live activity and a parsed bean; otherwise a non-empty msg
		// is toasted instead.
		if (activity != null && checkAccount != null) {
			conflictDialog = new LoginConflictDlg()
			.setDialogType(LoginConflictDlg.DialogType.TIP)
			.setUserInfo(checkAccount.pass_uname, checkAccount.pass_email)
			.setListener(this)
			.setOnDismissListener(this);
			if (conflictDialog != null) conflictDialog.createDialog(activity).show();
		} else {
			if (!CommonUtils.isEmptyOrNull(msg)) {
				ToastManager.getInstance().showToast(NuomiApplication.mContext, msg);
			}
		}
	}

	public void showLoginError(int errno, String msg, String response) {
		// A server message wins; only an empty one is replaced. Example: errno 130003, 3 or 4
		// gives the verify-code text, 130004 the expired text, -1 the network text, and any other
		// errno the generic failure text.
		if (CommonUtils.isEmptyOrNull(msg)) {
		    // 验证码相关错误统一提示
			if (errno == 130003
					|| errno == 3 || errno == 4) {
				msg = SolreTecUtil.getString(R.string.submit_login_failed_veryficode);
			} else if (errno == 130004) {
				msg = SolreTecUtil.getString(R.string.submit_login_failed_expire);
			} else if (errno == -1) {
				msg = SolreTecUtil.getString(R.string.submit_login_failed_net);
			} else {
				msg = SolreTecUtil.getString(R.string.submit_login_failed);
			}
		}
		ToastManager.getInstance().showToast(NuomiApplication.mContext, msg);
	}

	@Override
	public void onCancel() {
		// Cancel in the conflict dialog leaves the page, not just the dialog.
		goBack();
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onConfirm() {
		// Sends the password typed in the dialog through the last login task, whose callback hides
		// the progress view and handles the result as for the first attempt.
		if (conflictDialog != null) {
			showProgressView();
			loginTask.submitPassword(conflictDialog.getInput());
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Created on the thread that builds the fragment; countdown ticks run there and update the
	 * buttons directly.
	 */
	private Handler handler = new Handler();
	private CountdownTask countdownTask;

	/**
	 * Counts down one second per run. Started with 60, the label shows 60 at once, 59 after one
	 * second and so on down to 1 after 59 seconds; the run at 60 seconds sees 1, clears the task
	 * and does not post again.
	 */
	private class CountdownTask implements Runnable {
		public int secondsLeft = 0;

		CountdownTask(int seconds) {
			this.secondsLeft = seconds;
		}

		@Override
		public void run() {
			if (secondsLeft <= 1) {
				// Clearing the shared field is how updateButtons and sendCodeButton's state learn
				// that the countdown is over.
				countdownTask = null;
			} else {
				secondsLeft--;
				handler.postDelayed(this, 1000);
			}
			updateButtons();
		}
	}

	/**
	 * The send button is enabled only when no countdown runs and the phone text is exactly 11
	 * characters; submit is enabled only for an 11-character phone and a non-empty code. During a
	 * countdown the send label shows the seconds left.
	 */
	private void updateButtons() {
		String phone = "";
		if (phoneInput.getText() != null) {
			phone = phoneInput.getText().toString();
		}
		String code = "";
		if (codeInput.getText() != null) {
			code = codeInput.getText().toString();
		}

		if (countdownTask == null) {
			sendCodeButton.setText(R.string.submit_login_verify_btn);
			if (phone.length() == 11) {
				sendCodeButton.setEnabled(true);
			} else {
				sendCodeButton.setEnabled(false);
			}
		} else {
			sendCodeButton
					.setText(String.format(SolreTecUtil.getString(R.string.submit_login_verify_btn_sending),
							countdownTask.secondsLeft));
			sendCodeButton.setEnabled(false);
		}

		if (phone.length() == 11 && code.length() > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}
	
	private void cancelCountdown() {
		if (countdownTask != null) {
			// Removing the queued tick stops the countdown; clearing the field alone would let the
			// next run post again.
			handler.removeCallbacks(countdownTask);
			countdownTask = null;
		}
		updateButtons();
	}

	@Override
	public boolean onBackPressed() {
		goBack();
		// Returning true tells the host the back press was handled here.
		return true;
	}
}
