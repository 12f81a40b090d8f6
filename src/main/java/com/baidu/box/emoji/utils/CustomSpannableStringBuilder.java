/*
 * SpannableStringBuilder with pass-through constructors, whose setSpan moves a span with a
 * negative start or end to an empty range at offset 0 instead of handing the bad index to the
 * parent.
 */
package com.baidu.box.emoji.utils;

import android.text.SpannableStringBuilder;

public class CustomSpannableStringBuilder extends SpannableStringBuilder {
    public CustomSpannableStringBuilder() {
        super();
    }

    public CustomSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    public CustomSpannableStringBuilder(CharSequence text,
                                        int start, int end) {
        super(text, start, end);
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        // Only negative values are redirected; an end past the text length still reaches the
        // parent's check.
        if (start >= 0 && end >= 0) {
            super.setSpan(what, start, end, flags);
        } else {
            super.setSpan(what, 0, 0, flags);
        }
    }
}
