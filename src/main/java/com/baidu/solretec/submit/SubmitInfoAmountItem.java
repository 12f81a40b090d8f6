/*
 * Drives one row of the order form. Display type 0 shows a fixed value; type 1 lets the user
 * change a quantity with minus and plus buttons and an edit box. The row keeps the edit text,
 * currentAmount and the button states in step, and it clamps values to minAmount..maxAmount with a
 * toast at either limit. Changes are reported through AmountChangeListener. Programmatic changes
 * go through setAmount, which raises pendingUpdates before setText so that afterTextChanged can
 * tell them apart from typing. All view fields are looked up in initViews, which the constructor
 * calls.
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

public class SubmitInfoAmountItem implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

	/**
	 * These are inclusive bounds that the owner sets directly. The buttons only reflect new bounds
	 * after updateButtons runs.
	 */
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
	 * Last accepted amount; afterTextChanged compares it with the edit text to decide whether the
	 * user really changed anything.
	 */
	private int currentAmount;
	/**
	 * Counts setText calls made by setAmount whose afterTextChanged callback has not run yet. A
	 * callback that drives it below zero came from the user.
	 */
	private AtomicInteger pendingUpdates = new AtomicInteger(0);
	public int position;

	private AmountChangeListener listener;


	private boolean prependTitle = false;

	private String itemKey;
	private int displayType;
	private RelativeLayout rootView;

	public interface AmountChangeListener {
		/**
		 * done is true only for the Enter key. rangeChanged is true for button presses and clamps,
		 * and false for in-range typing.
		 */
		public void onAmountChanged(SubmitInfoAmountItem item, boolean done, boolean rangeChanged);
	}

	public SubmitInfoAmountItem(String key, int type, RelativeLayout root, String title, String tips,
			SpannableString value, int pos) {
		this.itemKey = key;
		this.displayType = type;
		this.rootView = root;
		this.position = pos;
		initViews(title, tips, value);
	}

	public void initViews(String title, String tips, SpannableString value) {
		titleView = (TextView) rootView.findViewById(R.id.submit_info_title);
		colonView = (TextView) rootView.findViewById(R.id.submit_info_colon);
		tipsView = (TextView) rootView.findViewById(R.id.submit_info_tips);
		valueView = (TextView) rootView.findViewById(R.id.submit_info_value);
		valueLoadingView = (TextView) rootView.findViewById(R.id.submit_info_value_loading);
		amountAreaView = rootView.findViewById(R.id.submit_info_amount_area);
		decButton = (Button) rootView.findViewById(R.id.submit_info_amount_dec);
		incButton = (Button) rootView.findViewById(R.id.submit_info_amount_inc);
		amountEdit = (EditText) rootView.findViewById(R.id.submit_info_amount_edit);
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

		// setAmount runs here before the text watcher is attached, so nothing consumes its
		// increment. Resetting to 0 stops the first user edit from being taken as programmatic.
		// Minus starts disabled because the initial 0 equals the default minAmount.
		setAmount(0);
		pendingUpdates.set(0);
		decButton.setEnabled(false);

		// 0：只显示数值；1：可加减编辑数量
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

	public void setDisplayType(int type) {
		this.displayType = type;

		if (displayType == 0) {
			amountAreaView.setVisibility(View.GONE);
			setLoading(false);
		} else if (displayType == 1) {
			valueView.setVisibility(View.GONE);
			valueLoadingView.setVisibility(View.GONE);
			amountAreaView.setVisibility(View.VISIBLE);
			decButton.setOnClickListener(this);
			incButton.setOnClickListener(this);
			// Removing the watcher first keeps it registered only once, even when initViews
			// already added it for type 1 or this method is called again.
			amountEdit.removeTextChangedListener(this);
			amountEdit.addTextChangedListener(this);
			amountEdit.setOnFocusChangeListener(this);
			amountEdit.setOnKeyListener(this);
		}
	}

	public void setVisibility(int visibility) {
		rootView.setVisibility(visibility);
	}

	/**
	 * The counter must rise before setText, because setText fires afterTextChanged synchronously
	 * and that callback decrements it.
	 */
	public void setAmount(int number) {
		currentAmount = number;
		pendingUpdates.incrementAndGet();
		amountEdit.setText(String.valueOf(currentAmount));
		amountEdit.setSelection(amountEdit.getText().length());
	}

	/**
	 * An empty box reads as -1, which is below the default minAmount. Non-numeric text makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public int getAmount() {
		String numberText = String.valueOf(amountEdit.getText());
		int number = -1;

		if (numberText.length() > 0) {
			number = Integer.valueOf(numberText);
		}

		return number;
	}

	public void setIncEnabled(boolean enabled) {
		incButton.setEnabled(enabled);
	}

	public void setDecEnabled(boolean enabled) {
		decButton.setEnabled(enabled);
	}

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

	public void setTips(SpannableString tips) {
		tipsView.setText(tips);
	}

	public void setColonVisible(boolean visible) {
		colonView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public String getItemKey() {
		return itemKey;
	}

	public View getRootView() {
		return rootView;
	}

	public void setPrependTitle(boolean yes) {
		prependTitle = yes;
	}

	@Override
	public void onClick(View v) {
		// Example: amount 5 with maxAmount 5 and plus pressed gives 6, so the amount is reset to 5
		// and the max toast shows. Because old equals the new amount, the listener is not called.
		int old = getAmount();
		int now = old;

		if (v == decButton) {
			now = old - 1;
			// Each button passes its own event name to SolreTecUtil.onEventTracked before the
			// range check.
			SolreTecUtil.onEventTracked("groupbuyordersubmitpg.minus");
		} else if (v == incButton) {
			now = old + 1;
			SolreTecUtil.onEventTracked("groupbuyordersubmitpg.plus");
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
			listener.onAmountChanged(SubmitInfoAmountItem.this, false, true);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only text changes made while the box is unfocused update currentAmount. While the user
		// types with focus, the prior value stays for afterTextChanged to compare against.
		if (!TextUtils.isEmpty(s) && !amountEdit.hasFocus()) {
			currentAmount = Integer.valueOf(s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A result below zero means the change did not come from setAmount. The counter is zeroed
		// before any setAmount here, so the nested callback that setAmount triggers decrements
		// back to 0 and returns early.
		if ((pendingUpdates.decrementAndGet()) < 0) {
			pendingUpdates.set(0);
			int newAmount = getAmount();
			if (currentAmount != newAmount) {
				if (newAmount > maxAmount) {
					setAmount(maxAmount);
					showMaxTip();
					updateButtons();
					if (listener != null && newAmount != getAmount()) {
						listener.onAmountChanged(SubmitInfoAmountItem.this, false, true);
					}
				} else if (newAmount < minAmount) {
					showMinTip();
					updateButtons();
				} else {
					updateButtons();
					if (listener != null) {
						listener.onAmountChanged(SubmitInfoAmountItem.this, false, false);
					}
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			validateAmount();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Reacts only to Enter key-up. Returning false lets the edit box still handle the key
		// itself.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event != null && event.getAction() == KeyEvent.ACTION_UP) {
			hideKeyboard();
			if (listener != null) {
				listener.onAmountChanged(SubmitInfoAmountItem.this, true, false);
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
		// A value equal to a bound disables that side's button; for example, value 1 with
		// minAmount 1 disables minus.
		decButton.setEnabled(value > minAmount ? true : false);
		incButton.setEnabled(value < maxAmount ? true : false);
	}

	private void validateAmount() {
		int now = getAmount();
		// now is read before this cap, so the range checks below still use the uncapped value. The
		// text is rewritten with a direct setText, which leaves pendingUpdates as it is, so
		// afterTextChanged handles the change like a typed one.
		if (now >= 0x2348) {
			String upperBound = String.valueOf(0x2347);
			amountEdit.setText(upperBound);
		}
		if (now < minAmount) {
			setAmount(minAmount);
			showMinTip();
		} else if (now > maxAmount) {
			setAmount(maxAmount);
			showMaxTip();
		}
		// The listener hears of a change only when the box no longer holds the value read at the
		// start.
		if (now != getAmount()) {
			updateButtons();
			if (listener != null) {
				listener.onAmountChanged(SubmitInfoAmountItem.this, false, true);
			}
		}
	}

	private void showMinTip() {
		if (minAmount > 0) {
			String formatStr = SolreTecUtil.getString(R.string.submit_tips_limit_bottom);
			String tip = String.format(formatStr, minAmount);
			ToastManager.getInstance().showToast(NuomiApplication.mContext, tip);
		}
	}

	private void showMaxTip() {
		// No toast is shown while maxAmount is unbounded. With prependTitle set and a non-empty
		// title, the title text and a space go in front of the message.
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

	public void setListener(AmountChangeListener listener) {
		this.listener = listener;
	}

}
