/*
 * Builds a fixed-layout confirmation dialog that callers configure before showing it. Both
 * constructors call init, which inflates the layout, looks up the views, hides the title, message
 * and tip, and makes the dialog non-cancelable, so back and outside touches do not close it. The
 * setters then reveal only what they are given: title text or icon, a non-empty message or tip,
 * and one or two buttons with their listeners.
 */
package com.baidu.box.utils.login.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.R;

/**
 * Confirm dialog for sapi.
 *
 */
public class ConfirmDialog extends Dialog {

    private ViewGroup vgTitle;
    private TextView titleText;
    private ImageView titleIcon;
    private TextView msgText;
    private TextView negativeBtn;
    private TextView positiveBtn;
    private TextView tipText;

    public ConfirmDialog(Context context) {
        super(context);
        init();
    }

    public ConfirmDialog(Context context, int alertView) {
        super(context, alertView);
        init();
    }

    /**
     * Only makes the window background transparent; the content was already set by init in the
     * constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void init() {
        setContentView(R.layout.common_layout_confirm_dialog);
        vgTitle = (ViewGroup) findViewById(R.id.confirm_dialog_title);
        titleText = (TextView) findViewById(R.id.confirm_dialog_title_text);
        titleIcon = (ImageView) findViewById(R.id.confirm_dialog_title_icon);
        msgText = (TextView) findViewById(R.id.confirm_dialog_content);
        tipText = (TextView) findViewById(R.id.confirm_dialog_tip);
        negativeBtn = (TextView) findViewById(R.id.confirm_dialog_negative_button);
        positiveBtn = (TextView) findViewById(R.id.confirm_dialog_positive_button);

        vgTitle.setVisibility(View.GONE);
        msgText.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Icon and text are exclusive: this hides the text, setTitleText hides the icon, and whichever
     * is called last wins.
     */
    public void setTitleIcon(int resId) {
        titleIcon.setImageResource(resId);
        titleIcon.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
        vgTitle.setVisibility(View.VISIBLE);
        titleIcon.setVisibility(View.GONE);
    }

    /**
     * Null or empty text leaves the message as it was, hidden by default, and keeps any earlier
     * text.
     */
    public void setMsgText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(text);
        }
    }

    /**
     * Same rule as setMsgText: empty input changes nothing.
     */
    public void setTipText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(text);
        }
    }

    /**
     * Clamps count to 1..2, e.g. 0 becomes 1 and 5 becomes 2. Only 1 changes the layout: the
     * negative button and splitter are hidden and the positive button gets the single-button
     * background; 2 keeps the default two-button layout.
     */
    public void setBtnCount(int count) {
        if (count > 2) {
            count = 2;
        } else if (count < 1) {
            count = 1;
        }
        if (count == 1) {
            negativeBtn.setVisibility(View.GONE);
            findViewById(R.id.confirm_dialog_btn_splitter).setVisibility(View.GONE);
            positiveBtn.setBackgroundResource(R.drawable.common_sapi_confirm_dialog_single_btn_bg_selector);
        }
    }

    public void setNegativeBtn(String name, View.OnClickListener listener) {
        negativeBtn.setText(name);
        negativeBtn.setOnClickListener(listener);
    }

    /**
     * With hightlight false the typeface is left as it is, not reset.
     */
    public void setPositiveBtn(String name, View.OnClickListener listener, boolean hightlight) {
        positiveBtn.setText(name);
        positiveBtn.setOnClickListener(listener);
        if (hightlight) {
            positiveBtn.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
    }

    /**
     * Defaults to no highlight.
     */
    public void setPositiveBtn(String name, View.OnClickListener listener) {
        setPositiveBtn(name, listener, false);
    }

}
