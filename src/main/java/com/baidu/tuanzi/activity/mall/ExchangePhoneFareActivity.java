/*
 * Lets the user redeem a goods item for coins by entering a phone number, starting from the goods
 * details passed in the launching intent. onCreate fills the item views and restores a phone draft
 * kept in preferences. Only when no draft exists does it ask the preorder endpoint for the phone
 * used in the last order. Submitting posts a save-order request; on success the remaining count
 * drops by one and ExchangeSuccessActivity opens, and that screen's broadcast closes this one. The
 * receiver is registered in onCreate and unregistered in onDestroy, which also writes the current
 * field text back as the draft.
 */
package com.baidu.tuanzi.activity.mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.RmtDataShowLayout;
import com.baidu.model.PapiMallPreorder;
import com.baidu.model.PapiMallSaveorder;
import com.baidu.tuanzi.R;

public class ExchangePhoneFareActivity extends TitleActivity {
	private GlideImageView image;
	private TextView nameView;
	private TextView priceView;
	private TextView numView;
	private EditText phoneEdit;
	private Button submitBtn;
	
	private RmtDataShowLayout showLayout;
	
	/**
	 * Goods fields are copied from intent extras in onCreate, and each int defaults to 0 when its
	 * extra is absent. leftNum is also changed by the submit callbacks.
	 */
	private int gid;
	private String iconUrl;
	private String goodsName;
	private int price;
	private int leftNum;
	private int type;
	
	private DialogUtil dialogUtil = new DialogUtil();
	private PreferenceUtils preferences = PreferenceUtils.getPreferences();
	
	/**
	 * Packs the goods details under the same keys that onCreate reads back, so the two must stay
	 * in step.
	 */
	public static Intent createIntent(Context context, int gid, String iconUrl, String goodsName,
			int price, int left, int type) {
		Intent intent = new Intent(context, ExchangePhoneFareActivity.class);
		intent.putExtra("PARAM_GID", gid);
		intent.putExtra("PARAM_GICON_URL", iconUrl);
		intent.putExtra("PARAM_GNAME", goodsName);
		intent.putExtra("PARAM_GPRICE", price);
		intent.putExtra("PARAM_GLEFT_NUM", left);
		intent.putExtra("PARAM_GTYPE", type);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_exchange_phone_fare);
		setTitleText("兑换商品");
		
		showLayout = (RmtDataShowLayout) findViewById(R.id.mall_detail_show_root_layout_id);
		
		// The content layout is inflated into the show layout's content container before the
		// findViewById calls below, because those views live in it.
		LayoutInflater.from(this).inflate(R.layout.mall_exchange_phone_content, showLayout.getContentView());
		image = (GlideImageView) findViewById(R.id.mall_detail_image_id);
		nameView = (TextView) findViewById(R.id.mall_detail_name_id);
		numView = (TextView) findViewById(R.id.mall_detail_num_id);
		priceView = (TextView) findViewById(R.id.mall_detail_price_id);
		
		phoneEdit = (EditText) findViewById(R.id.mall_exchange_rcvphone);
		phoneEdit.addTextChangedListener(phoneWatcher);
		
		submitBtn = (Button) findViewById(R.id.mall_exchange_submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitExchange();
			}
		});
		
		// Any exception while reading extras or binding views is swallowed and leaves the defaults
		// in place; showList still runs afterwards.
		try {
			gid = getIntent().getIntExtra("PARAM_GID", 0);
			iconUrl = getIntent().getStringExtra("PARAM_GICON_URL");
			goodsName = getIntent().getStringExtra("PARAM_GNAME");
			price = getIntent().getIntExtra("PARAM_GPRICE", 0);
			leftNum = getIntent().getIntExtra("PARAM_GLEFT_NUM", 0);
			type = getIntent().getIntExtra("PARAM_GTYPE", 0);
			
			image.bind(iconUrl, R.drawable.circle_image_default_loading, R.drawable.circle_image_default_loading);
			nameView.setText(goodsName);
			priceView.setText(price + "金币");
			// A count of 0 or less shows the sold-out text instead of a remaining count.
			if (leftNum > 0) {
				numView.setText("剩余"+leftNum+"件");
			} else {
				numView.setText("已兑完");
			}
		} catch (Exception ex) {
		}
		showLayout.showList();
		
		// The draft is restored before the preorder check, so a saved number takes precedence over
		// the one from the last order.
		restoreDraftPhone();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ExchangeSuccessActivity.INTENT_FINISH_TO_SHOW_GOODS);
		filter.setPriority(Integer.MAX_VALUE);
		this.registerReceiver(finishReceiver, filter);
		
		if (!hasDraftPhone()) {
			requestPreorder();
		}
	}
	
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action that ExchangeSuccessActivity broadcasts in its onCreate, so this
			// screen closes as soon as the success screen opens.
			if (intent.getAction().equals(ExchangeSuccessActivity.INTENT_FINISH_TO_SHOW_GOODS)) {
				ExchangePhoneFareActivity.this.finish();
			}
		}
	};
	
	private void restoreDraftPhone() {
		phoneEdit.setText(preferences.getString(MallExchangePreference.KEY_DRAFT_PHONE));
		updateSubmitState();
	}
	
	/**
	 * True only when the stored draft is non-null and non-empty; an empty string saved by
	 * onDestroy counts as no draft.
	 */
	private boolean hasDraftPhone() {
		return preferences.getString(MallExchangePreference.KEY_DRAFT_PHONE)!=null
				&&!preferences.getString(MallExchangePreference.KEY_DRAFT_PHONE).equals("");
	}
	
	private void saveDraftPhone() {
		// Stores the field text as it is, so leaving the field empty clears the draft for the next
		// launch.
		preferences.setString(MallExchangePreference.KEY_DRAFT_PHONE, phoneEdit.getText().toString());
	}
	
	private TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			updateSubmitState();
		}
	};
	
	private void requestPreorder() {
		// Errors are ignored, and the field then keeps whatever the draft restore left.
		API.post(PapiMallPreorder.Input.getUrlWithParam(gid, type),
				PapiMallPreorder.class, new GsonCallBack<PapiMallPreorder>() {
					@Override
					public void onResponse(PapiMallPreorder response) {
						if (response != null) {
							fillPhoneFromPreorder(response);
						}
					}
					
					@Override
					public void onErrorResponse(APIError error) {
						
					}
				});
	}
	
	private void submitExchange() {
		String phone = phoneEdit.getText().toString();
		// Accepts text that begins with 1 and has at least 11 characters. For example, 13800001111
		// passes, while a 10-character number is rejected with a toast.
		if (phone.startsWith("1") && phone.length()>=11) {
			if (!NetUtils.isNetworkConnected()) {
				dialogUtil.showToast(R.string.common_no_network);
				return;
			}
			
			dialogUtil.showWaitingDialog(this, "提交中...");
			
			// Only the cuid, gid and phone carry values; the other parameters are sent as empty
			// strings.
			API.post(PapiMallSaveorder.Input.getUrlWithParam("", "", AppInfo.cuid, gid, "", "", "", phone),
					PapiMallSaveorder.class, new GsonCallBack<PapiMallSaveorder>() {
						@Override
						public void onResponse(PapiMallSaveorder response) {
							dialogUtil.dismissWaitingDialog();
							
							// Only the local count changes. From 3 it becomes 2, and the success
							// screen opens without a left count. From 1 it becomes 0, so the count
							// 0 is passed on and the sold-out text is shown.
							leftNum --;
							
							if (leftNum > 0) {
								numView.setText("剩余"+leftNum+"件");
								startActivity(ExchangeSuccessActivity
										.createIntent(ExchangePhoneFareActivity.this, type));
							} else {
								startActivity(ExchangeSuccessActivity
										.createIntent(ExchangePhoneFareActivity.this, type, leftNum));
								numView.setText("已兑完");
							}
						}
						
						@Override
						public void onErrorResponse(APIError error) {
							dialogUtil.dismissWaitingDialog();
							
							// Four known codes each toast their own message, and no-goods also
							// zeroes the local count. Any other code shows its info text, or a
							// generic failure text when that text is empty.
							if (error.getErrorCode() == ErrorCode.MALL_EXCHANGE_NO_COIN) {
								dialogUtil.showToast(ErrorCode.MALL_EXCHANGE_NO_COIN.getErrorInfo());
							} else if (error.getErrorCode() == ErrorCode.MALL_EXCHANGE_NO_GOODS) {
								leftNum = 0;
								numView.setText("已兑完");
								dialogUtil.showToast(ErrorCode.MALL_EXCHANGE_NO_GOODS.getErrorInfo());
							} else if (error.getErrorCode() == ErrorCode.MALL_EXCHANGE_USER_IDENTITY_NOT_MATCH) {
								dialogUtil.showToast(ErrorCode.MALL_EXCHANGE_USER_IDENTITY_NOT_MATCH.getErrorInfo());
							} else if (error.getErrorCode() == ErrorCode.MALL_EXCHANGE_USER_LEVEL_NOT_MATCH) {
								dialogUtil.showToast(ErrorCode.MALL_EXCHANGE_USER_LEVEL_NOT_MATCH.getErrorInfo());
							} else  {
								if (!TextUtils.isEmpty(error.getErrorCode().getErrorInfo())) { 
									dialogUtil.showToast(error.getErrorCode().getErrorInfo());
								}else{
									dialogUtil.showToast("提交失败!");
								}
							}
						}
					});
		} else {
			dialogUtil.showToast("请输入正确的11位手机号码哦！");
		}
	}
	
	private void fillPhoneFromPreorder(PapiMallPreorder preorder) {
		if (!hasDraftPhone()) {
			// Checks the stored draft rather than the field text, so text typed while the request
			// was pending is replaced.
			phoneEdit.setText(preorder.lastorder.rcvPhone);
			updateSubmitState();
		}
	}
	
	private void updateSubmitState() {
		// The button is enabled for any non-empty text; the format check happens only in
		// submitExchange.
		String phone = phoneEdit.getText().toString();
		if (phone != null && !phone.equals("")) {
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setEnabled(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate and saves the draft before the base
		// class tears down.
		this.unregisterReceiver(finishReceiver);
		saveDraftPhone();
		super.onDestroy();
	}
}
