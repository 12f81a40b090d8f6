/*
 * A URLSpan that draws its link in a fixed blue at the given text size without an underline. A
 * click forwards the URL, the activity and the span itself to a listener, and data holds an
 * optional payload for that listener.
 */
package com.baidu.tuanzi.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class NativeURLSpan extends URLSpan {
    private float textSize = 0;
    private Activity activity = null;
    private OnUrlClickListener urlClickListener = null;
    private Object data = null;

    public NativeURLSpan(String url, float textSize, Activity instance) {
        super(url);
        this.textSize = textSize;
        this.activity = instance;
    }

    /**
     * Spans created from a Parcel keep textSize at 0 and activity at null.
     */
    public NativeURLSpan(Parcel src) {
        super(src);
    }
    
    /**
     * @return the data
     */
    public Object getData() {
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#4466a9"));
        ds.setTextSize(this.textSize);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, clicking does nothing, because the URLSpan default of opening the
        // URL is not called.
        if(urlClickListener != null) {
            urlClickListener.onUrlClickListener(getURL(), activity, this);
        }
    }
    
    public void setOnUrlclickListener(OnUrlClickListener listener) {
        urlClickListener = listener;
    }
    
    public interface OnUrlClickListener {
        void onUrlClickListener(String url, Activity instance, NativeURLSpan span);
    }

}
