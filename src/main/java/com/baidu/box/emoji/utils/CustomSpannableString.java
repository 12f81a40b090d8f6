/*
 * SpannableString whose setSpan never rejects a negative start or end. Such a span is attached as
 * an empty span at offset 0 instead, and non-negative ranges go to the parent's usual checks.
 */
package com.baidu.box.emoji.utils;

import android.text.SpannableString;

public class CustomSpannableString extends SpannableString {
    public CustomSpannableString(CharSequence source) {
        super(source);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        if (start >= 0 && end >= 0) {
            super.setSpan(what, start, end, flags);
        } else {
            super.setSpan(what, 0, 0, flags);
        }
    }
}
