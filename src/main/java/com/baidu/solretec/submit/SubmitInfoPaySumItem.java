/*
 * Drives one editable money row of the order form, using the same scheme as the quantity row.
 * Display type 0 shows a value; type 1 offers minus and plus buttons and an edit box clamped to
 * minAmount..maxAmount. setAmount raises pendingUpdates so afterTextChanged can tell its own
 * setText calls from typing. Changes reach PaySumChangeListener. Unlike the quantity row, focus
 * loss always notifies the listener, button presses record no event, and validateAmount neither
 * caps large numbers nor touches the buttons.
 */
package com.baidu.solretec.submit;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ToastManager;

import java.util.concurrent.atomic.AtomicInteger;

public class SubmitInfoPaySumItem implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

	public int minAmount = 0;
	public int maxAmount = Integer.MAX_VALUE;


	private TextView titleView;
	private TextView colonView;
	private TextView tipsView;
	private TextView valueView;
	private TextView valueLoadingView;
	private View amountAreaView;
	private Button decButton;
	private Button incButton;
	private EditText amountEdit;

	/**
	 * Last accepted sum; afterTextChanged compares it with the edit text to detect a real user
	 * change.
	 */
	private int currentAmount;
	/**
	 * Counts setText calls from setAmount whose afterTextChanged has not run yet; going below zero
	 * marks a user edit.
	 */
	private AtomicInteger pendingUpdates = new AtomicInteger(0);
	public int position;

	private PaySumChangeListener listener;


	private boolean prependTitle = false;

	private String itemKey;
	private int displayType;
	private RelativeLayout rootView;

	public interface PaySumChangeListener {
		/**
		 * done is true only for the Enter key. rangeChanged is true for button changes and upper
		 * clamps, and false for typing and focus loss.
		 */
		public void onAmountChanged(SubmitInfoPaySumItem item, boolean done, boolean rangeChanged);
	}

	public SubmitInfoPaySumItem(String key, int type, RelativeLayout root, String title, String tips,
								SpannableString value, int pos) {
		this.itemKey = key;
		this.displayType = type;
		this.rootView = root;
		this.position = pos;
		initViews(title, tips, value);
	}

	//初始化view
	public void initViews(String title, String tips, SpannableString value) {
		titleView = (TextView) rootView.findViewById(R.id.submit_info_sum_title);
		colonView = (TextView) rootView.findViewById(R.id.submit_info_sum_colon);
		tipsView = (TextView) rootView.findViewById(R.id.submit_info_sum_tips);
		valueView = (TextView) rootView.findViewById(R.id.submit_info_sum_value);
		valueLoadingView = (TextView) rootView.findViewById(R.id.submit_info_sum_value_loading);
		amountAreaView = rootView.findViewById(R.id.submit_info_sum_amount_area);
		decButton = (Button) rootView.findViewById(R.id.submit_info_sum_amount_dec);
		incButton = (Button) rootView.findViewById(R.id.submit_info_sum_amount_inc);
		amountEdit = (EditText) rootView.findViewById(R.id.submit_info_sum_amount_edit);
		amountEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		if (title != null && title.length() > 0) {
			titleView.setText(title);
		}
		if (tips != null && tips.length() > 0) {
			tipsView.setText(tips);
		}
		if (value != null && value.length() > 0) {
			valueView.setText(value);
		}

		// The watcher is not attached yet, so the increment from setAmount is never consumed and
		// is reset by hand. Minus starts disabled because 0 equals the default minAmount.
		setAmount(0);
		pendingUpdates.set(0);
		decButton.setEnabled(false);

		// 0：只显示数值；1：可加减编辑金额
		if (displayType == 0) {
			amountAreaView.setVisibility(View.GONE);
			setLoading(false);
		} else if (displayType == 1) {
			valueView.setVisibility(View.GONE);
			valueLoadingView.setVisibility(View.GONE);
			decButton.setOnClickListener(this);
			incButton.setOnClickListener(this);
			amountEdit.addTextChangedListener(this);
			amountEdit.setOnFocusChangeListener(this);
			amountEdit.setOnKeyListener(this);
		}
	}

	//设置金额
	public void setAmount(int number) {
		currentAmount = number;
		// Raised before setText because setText fires afterTextChanged synchronously, and that
		// callback decrements the counter.
		pendingUpdates.incrementAndGet();
		amountEdit.setText(String.valueOf(currentAmount));
		amountEdit.setSelection(amountEdit.getText().length());
	}

	//获取金额
	public int getAmount() {
		// An empty box gives -1; non-numeric text makes Integer.valueOf throw.
		String numberText = String.valueOf(amountEdit.getText());
		int number = -1;

		if (numberText.length() > 0) {
			number = Integer.valueOf(numberText);
		}

		return number;
	}

	//切换加载中显示
	public void setLoading(boolean loading) {
		if (displayType == 0) {
			if (loading) {
				valueView.setVisibility(View.GONE);
				valueLoadingView.setVisibility(View.VISIBLE);
			} else {
				valueView.setVisibility(View.VISIBLE);
				valueLoadingView.setVisibility(View.GONE);
			}
		}
	}

	//设置金额文本
	public void setTips(SpannableString tips) {
		// In type 0 the given text replaces the displayed value, not the tips view; in type 1 the
		// call has no effect.
		if (displayType == 0) {
			valueView.setText(tips);
		}
	}

	@Override
	public void onClick(View v) {
		// Example: sum 0 with minAmount 0 and minus pressed gives -1, so the sum stays 0. Because
		// old equals the result, the listener is not called.
		int old = getAmount();
		int now = old;

		if (v == decButton) {
			now = old - 1;
		} else if (v == incButton) {
			now = old + 1;
		}

		if (now < minAmount) {
			setAmount(minAmount);
			showMinTip();
		} else if (now > maxAmount) {
			setAmount(maxAmount);
			showMaxTip();
		} else {
			setAmount(now);
		}

		updateButtons();

		if (listener != null && old != getAmount()) {
			listener.onAmountChanged(SubmitInfoPaySumItem.this, false, true);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only unfocused text changes update currentAmount, so typed input is compared against the
		// previous value.
		if (!TextUtils.isEmpty(s) && !amountEdit.hasFocus()) {
			currentAmount = Integer.valueOf(s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Zeroing before any nested setAmount lets the inner callback fall back to 0 and return
		// without reprocessing.
		if ((pendingUpdates.decrementAndGet()) < 0) {
			pendingUpdates.set(0);
			int newAmount = getAmount();
			if (currentAmount != newAmount) {
				if (newAmount > maxAmount) {
					setAmount(maxAmount);
					showMaxTip();
					updateButtons();
					if (listener != null && newAmount != getAmount()) {
						listener.onAmountChanged(SubmitInfoPaySumItem.this, false, true);
					}
				} else if (newAmount < minAmount) {
					showMinTip();
					updateButtons();
				} else {
					updateButtons();
					if (listener != null) {
						listener.onAmountChanged(SubmitInfoPaySumItem.this, false, false);
					}
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Validation runs before the listener call, so the listener sees any clamped value. It is
		// notified on every focus loss, even when nothing changed.
		if (!hasFocus) {
			validateAmount();
			if (listener != null) {
				listener.onAmountChanged(SubmitInfoPaySumItem.this, false, false);
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter key-up counts; returning false leaves normal key handling in place.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event != null && event.getAction() == KeyEvent.ACTION_UP) {
			hideKeyboard();
			if (listener != null) {
				listener.onAmountChanged(SubmitInfoPaySumItem.this, true, false);
			}
		}
		return false;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) NuomiApplication.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (amountEdit != null) {
			IBinder binder = amountEdit.getWindowToken();
			if (binder != null) {
				imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	public void updateButtons() {
		int value = getAmount();
		// A value equal to a bound disables that side's button.
		decButton.setEnabled(value > minAmount ? true : false);
		incButton.setEnabled(value < maxAmount ? true : false);
	}

	//验证范围与提示
	private void validateAmount() {
		// Only out-of-range values are replaced. The callback from setAmount is absorbed by
		// pendingUpdates, so no listener call or button refresh comes from here.
		int now = getAmount();
		if (now < minAmount) {
			setAmount(minAmount);
			showMinTip();
		} else if (now > maxAmount) {
			setAmount(maxAmount);
			showMaxTip();
		}
	}

	//最小金额提示
	private void showMinTip() {
		// No toast is shown when the minimum is 0 or less.
		if (minAmount > 0) {
			String formatStr = SolreTecUtil.getString(R.string.submit_tips_limit_bottom);
			String tip = String.format(formatStr, minAmount);
			ToastManager.getInstance().showToast(NuomiApplication.mContext, tip);
		}
	}

	//最大金额提示
	private void showMaxTip() {
		// No toast is shown while maxAmount is unbounded; with prependTitle set and a non-empty
		// title, the title goes first.
		if (maxAmount < Integer.MAX_VALUE) {
			String formatStr = SolreTecUtil.getString(R.string.submit_tips_limit_stock_top_suffix);
			String tip = String.format(formatStr, maxAmount);

			if (prependTitle) {
				CharSequence oldTips = titleView.getText();
				if (!CommonUtils.isEmptyOrNull(oldTips.toString())) {
					tip = oldTips + " " + tip;
				}
			}
			ToastManager.getInstance().showToast(NuomiApplication.mContext, tip);
		}
	}

}
