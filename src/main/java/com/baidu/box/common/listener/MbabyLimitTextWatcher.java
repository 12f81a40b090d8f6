package com.baidu.box.common.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 对可编辑文本输入框（{@link EditText}）的输入文字长度限制封装类
 * 
 * <p>
 * <pre>
 * 通过EditText的{@link EditText#addTextChangedListener(TextWatcher)}进行绑定使用
 * </pre>
 * 
 * </p>
 */
public abstract class MbabyLimitTextWatcher implements TextWatcher {
	/** 用于承载TextWatcher可能要抛给上元的结果，没有则会为null */
	private CharSequence mFormatNewText;
	/**
	 * 新的光标起始位置<br>
	 * 初始为0，用索引0即可获取到
	 */
	private int[] mNewStart = { 0 };
	/** 改变前文本总长度，初始为0 */
	private int mBeforeCount = 0;
	/** {@link MbabyLimitTextWatcher}是否生效 */
	private boolean mEnabled = true;

	/**
	 * 重写的beforeTextChanged
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 *      int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// A non-null mFormatNewText here means this change comes from setText inside setNewText.
		// The cursor computed for that correction is then kept instead of reset to 0.
		if (mEnabled) {
			if (mFormatNewText == null) {
				// 刷新光标
				mNewStart[0] = 0;
			}
			// 重置
			mFormatNewText = null;
		}
	}
    /**
     * 
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (mEnabled) {
			// Passes mBeforeCount, the whole text length after the last accepted change, not the
			// framework's count of replaced characters.
			mFormatNewText = checkTextLimitWhenTextChanged(s, start,
					mBeforeCount, count, mNewStart);
		}
	}
	/**
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (mEnabled) {
			if (mFormatNewText != null) {
				// Reset before setNewText, because setText re-enters all three callbacks. The
				// nested pass sees 0 as the previous length and, if it accepts the text, stores
				// the new length. notifyTextLimit runs only after that nested pass.
				mBeforeCount = 0;
				setNewText(mFormatNewText);
				notifyTextLimit();
			} else {
				afterTextChanged();
				// Recorded only for accepted text; this value becomes `before` for the next check.
				mBeforeCount = s.length();
			}
		}
	}

	/**
	 * 根据文本内容进行处理，对超过限制字数的文字长度进行修正，然后返回约满足索引长度的内容<br>
	 * <font color=red>注意：当前返回的内容为null的时候，不会调用setNewText()和notifyTextLimit()，而是调用afterTextChanged()</font>
	 * 
	 * @param myString
	 *            当前文字
	 * @param start
	 *            新添加文字的开始位置
	 * @param before
	 *            改变前文本的总长度
	 * @param count
	 *            新添加文字的个数
	 * @param newLengthTo
	 *            用于写入新的光标起始位置，使用索引0
	 * @return 返回用户超过长度限制要抛给上元的结果，若不需重新赋值新字符串，请直接返回null即可
	 */
	protected abstract CharSequence checkTextLimitWhenTextChanged(
			CharSequence myString, int start, int before, int count,
			int[] newLengthTo);

	/**
	 * 将修正后的新字符串放入EditText中，<br>
	 * 本方法的{@link EditText#setText(CharSequence)}会回调{@link #afterTextChanged(Editable)}
	 * 
	 * @param myString
	 *            需要放入EditText中的新字符串
	 */
	protected abstract void setNewText(CharSequence myString);

	/**
	 * 用于提醒用户当前只允许输入多少个字符，在{@link #mFormatNewText}不为null时调用
	 */
	protected abstract void notifyTextLimit();

	/**
	 * 文本未超限时，在{@link #afterTextChanged(Editable)}中回调
	 */
	protected abstract void afterTextChanged();

	/**
	 * {@link MbabyLimitTextWatcher}是否生效 <br>
	 * <font color=red>创建时默认为可用
	 */
	public boolean isEnabled() {
		return mEnabled;
	}

	/**
	 * 设置{@link MbabyLimitTextWatcher}是否生效 <br>
	 * 
	 * @see {@link #mEnabled}
	 * @param enabled
	 *            是否生效
	 */
	public void setEnabled(boolean enabled) {
		this.mEnabled = enabled;
	}

	/**
	 * 获取最新一次改变后的光标起始位置，类似于{@link EditText#getSelectionStart()}，只不过有string赋值的过渡
	 * 
	 * @return int 返回新的初始坐标
	 */
	protected int getNewStart() {
		return mNewStart[0];
	}

	/**
	 * 调整光标位置
	 */
	protected void setSelectionStart(EditText editText) {
		// A start of 0 leaves the selection alone. A start past the end clamps to the text end:
		// start 12 in a 10-character text selects 10. Empty text is never touched.
		if (getNewStart() > 0) {
			if (getNewStart() < editText.length()) {
				editText.setSelection(getNewStart());
			} else if (editText.length() > 0) {
				editText.setSelection(editText.length());
			}
		}
	}
}
