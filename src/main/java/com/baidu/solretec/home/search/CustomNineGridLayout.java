/*
 * Shows up to nine hot search words as tappable text views and passes a tapped word to a listener.
 * onFinishInflate finds the nine views and makes this layout their click handler. bindHotwords
 * fills the slots in order, and onClick records the tap and forwards the text.
 */
package com.baidu.solretec.home.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;

import java.util.List;

public class CustomNineGridLayout extends LinearLayout implements View.OnClickListener {

    public interface OnHotwordClickListener {
        void onHotwordClick(String hotWord);
    }
    
    /**
     * Slot i holds the view with id hotword_tv_(i+1); a slot stays null if that id is absent from
     * the layout.
     */
    private TextView[] hotwordViews = new TextView[9];
    private OnHotwordClickListener clickListener = null;
    
    public CustomNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(VERTICAL);
        // Inflates the grid's word views into this layout.
        SolreTecUtil.inflateView(R.layout.hotword_grid_layout, this, context);

    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        
        hotwordViews[0] = (TextView)findViewById(R.id.hotword_tv_1);
        hotwordViews[1] = (TextView)findViewById(R.id.hotword_tv_2);
        hotwordViews[2] = (TextView)findViewById(R.id.hotword_tv_3);
        hotwordViews[3] = (TextView)findViewById(R.id.hotword_tv_4);
        hotwordViews[4] = (TextView)findViewById(R.id.hotword_tv_5);
        hotwordViews[5] = (TextView)findViewById(R.id.hotword_tv_6);
        hotwordViews[6] = (TextView)findViewById(R.id.hotword_tv_7);
        hotwordViews[7] = (TextView)findViewById(R.id.hotword_tv_8);
        hotwordViews[8] = (TextView)findViewById(R.id.hotword_tv_9);
        
        // Null slots are skipped here and in bindHotwords, so a layout with fewer ids still works.
        for (TextView hotword : hotwordViews) {
            if (hotword != null) {
                hotword.setOnClickListener(this);
            }
        }
    }
    
    public void bindHotwords(List<String> hotWords) {
        if (hotWords == null) {
            return;
        }
        
        // Words after the ninth are ignored; a list of 12 fills slots 0 to 8 only.
        for (int i=0;i<hotWords.size();i++) {
            if (i >= hotwordViews.length) {
                break;
            }
            // An empty word or a missing view leaves the slot untouched, keeping any text bound
            // earlier. A shorter list likewise leaves the later slots as they were.
            if (!TextUtils.isEmpty(hotWords.get(i)) && hotwordViews[i] != null) {
                hotwordViews[i].setText(hotWords.get(i));
            }
            
        }
    }
    
    public void setClickListener(OnHotwordClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only text views carry a word; any other view is ignored.
        if (v == null || !TextView.class.isInstance(v)) {
            return;
        }
        
        CharSequence text = ((TextView)v).getText();
        // Tapping an empty slot does nothing and is not tracked.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        
        // The event is tracked even when no listener is set.
        SolreTecUtil.onEventTracked("groupbuysearchpg.hotkey");
        String hotword = text.toString();
        if (clickListener != null) {
            clickListener.onHotwordClick(hotword);
        }
    }

}
