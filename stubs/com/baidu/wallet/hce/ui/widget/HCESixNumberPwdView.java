// Stand-in for the Baidu wallet SDK's six-digit password box (com.baidu.wallet.hce.ui.widget.HCESixNumberPwdView): a
// layout around its EditText (the child with id "pwd_input"), telling its listeners of each change.
package com.baidu.wallet.hce.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.wallet.core.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class HCESixNumberPwdView extends LinearLayout implements TextWatcher {
    public interface SixNumberPwdChangedListener {
        void onNumberChanged(boolean complete);
    }

    private final List<SixNumberPwdChangedListener> listeners = new ArrayList<SixNumberPwdChangedListener>();
    private boolean showInputMethod;

    public HCESixNumberPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditText input() {
        return (EditText) findViewById(ResUtils.id(getContext(), "pwd_input"));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (input() != null) {
            input().addTextChangedListener(this);
        }
    }

    public void setShowInputMethod(boolean show) {
        showInputMethod = show;
    }

    public void addSixNumberPwdChangedListenter(SixNumberPwdChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public String getPwd() {
        return input() == null ? "" : input().getText().toString();
    }

    public void resetPwd(boolean force) {
        if (input() != null) {
            input().setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (SixNumberPwdChangedListener listener : listeners) {
            listener.onNumberChanged(s.length() >= 6);
        }
    }
}
