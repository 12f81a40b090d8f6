/*
 * Renders structured consumer tips as a vertical list of title and content rows, and lets the user
 * copy all of their text with a long press. setContents rebuilds the rows, and through addTitle
 * and addContent it builds copyText as newline-joined plain text. The touch listener records the
 * press point and schedules longPressTask. The task shows a popup above that point only if the
 * press is still active, and tapping the popup's view copies copyText to the clipboard.
 * setActivity must be called and the view must be attached before any popup can appear; detaching
 * cancels the pending task and dismisses the popup.
 */
package com.baidu.solretec.tuandetail.structcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.tuandetail.ConsumerTipsModel;
import com.baidu.solretec.util.ActivityUtils;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;

public class TuanDetailConsumerContainerLayout extends LinearLayout {
    
    private Activity activity;
    private Context context;
    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; it is one of the three
     * conditions checked in canShowPopup.
     */
    private boolean attached = false;
    
    /**
     * Raw screen coordinates of the active press. A negative value, reset here as -1000, means no
     * press is in progress, and longPressTask and ACTION_MOVE both test for it.
     */
    private float downX = -1000;
    private float downY = -1000;
    /**
     * Plain-text copy of every title and content row shown, joined by newlines; setContents clears
     * it to null.
     */
    private String copyText;
    
    /**
     * Only one popup is kept at a time: each path that shows a new one dismisses and nulls the old
     * one first.
     */
    private PopupWindow popupWindow = null;
    
    public TuanDetailConsumerContainerLayout(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setOnTouchListener(touchListener);
    }
    
    public TuanDetailConsumerContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setOnTouchListener(touchListener);
    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }
    
    /**
     * Guards every popup show and copy: the view must be attached, an activity must be set, and
     * ActivityUtils must report that activity valid.
     */
    private boolean canShowPopup() {
        return attached && activity != null && ActivityUtils.isActivityValid(activity);
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Cancelling the delayed task and dismissing the popup here stop a popup from appearing,
        // or staying up, after the view has left its window.
        setOnTouchListener(null);
        removeCallbacks(longPressTask);
        
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }
    }
    
    private void dismissPopup() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }
    }
    
    private void showCopyPopup() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }
        
        if (!canShowPopup()) return;
        
        View contentView = SolreTecUtil.inflateView(R.layout.tuandetail_consumer_copy, context);
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        
        // Measured without constraints so the popup's natural size is known before it is shown;
        // that size is used to position it.
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = contentView.getMeasuredHeight();
        int width = contentView.getMeasuredWidth();
        View contentCopy = contentView.findViewById(R.id.iiid);
        contentCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before copying, and the copy is skipped if the view was
                // detached or the activity became invalid in the meantime.
                try {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError(e);
                }
                
                if (canShowPopup()) {
                    copyToClipboard();
                }
            }
        });
        
        // Centers the popup horizontally on the press point, with its bottom edge at that point. A
        // press at (400, 900) with a 200x80 popup places it at (300, 820).
        window.showAtLocation(this, Gravity.NO_GRAVITY, (int) downX - width / 2, (int) downY - height);
        this.popupWindow = window;
    }
    
    @SuppressLint("NewApi")
    private void copyToClipboard() {
        if (activity != null && !TextUtils.isEmpty(copyText)){
            // API levels below 11 only have the text-only ClipboardManager; later levels use
            // ClipData with no label.
            if (android.os.Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager cm= (android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(copyText);
            } else {
                android.content.ClipboardManager cm = (android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null,copyText);
                cm.setPrimaryClip(mClipData);
            }
        }
    }
    
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isConsumed = false;
            // When a popup is not allowed, any open one is closed and the event is not consumed.
            if (!canShowPopup()) {
                dismissPopup();
            } else {
                // Saved before ACTION_DOWN or a reset overwrites them, so that ACTION_UP can
                // measure against the original press point.
                float previousDownX = downX;
                float previousDownY = downY;
                
                float x = event.getRawX();
                float y = event.getRawY();
                
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = x;
                    downY = y;
                    
                    removeCallbacks(longPressTask);
                    // A press held for one second without a disqualifying move runs longPressTask;
                    // each new down restarts the timer.
                    postDelayed(longPressTask, 1000L);
                    if(popupWindow != null && popupWindow.isShowing()) {
                        dismissPopup();
                    }
                    // Only ACTION_DOWN is consumed, which claims the gesture so that its later
                    // events reach this listener.
                    isConsumed = true;
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    downX = -1000;
                    downY = -1000;
                    removeCallbacks(longPressTask);
                    dismissPopup();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float deltaX = previousDownX - x;
                    float deltaY = previousDownY - y;
                    downX = -1000;
                    downY = -1000;
                    removeCallbacks(longPressTask);
                    // Lifting within 20 px of the press point leaves a popup opened by the long
                    // press in place. A drag further than that, or a press already reset by
                    // ACTION_MOVE (deltas near 1000), closes it.
                    if (Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20) {
                        if(popupWindow != null && popupWindow.isShowing()) {
                            dismissPopup();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Negative coordinates mean the press was already cancelled, so a move here
                    // only makes sure the popup is closed.
                    if (downX < 0 || downY < 0) {
                        if(popupWindow != null && popupWindow.isShowing()) {
                            dismissPopup();
                        }
                    } else if (Math.abs(downX - x) > 20 || Math.abs(downY - y) > 20) {
                        // Moving more than 20 px on either axis turns the press into a drag: the
                        // press is reset and the pending long press is cancelled.
                        downX = -1000;
                        downY = -1000;
                        removeCallbacks(longPressTask);
                        if(popupWindow != null && popupWindow.isShowing()) {
                            dismissPopup();
                        }
                    }
                }
            }
            return isConsumed;
        }
    };
    
    private Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // only show the popup while the finger is still down at its start point
            if (!(downX < 0) && !(downY < 0)) {
                showCopyPopup();
            }
        }
    };
    
    public void setContents(ConsumerTipsModel.StructContent[] contentStructs) {
        removeAllViews();
        copyText = null;
        // Null or empty input hides the view as INVISIBLE, which still keeps its space in the
        // layout.
        if (contentStructs != null && contentStructs.length > 0) {
            setVisibility(View.VISIBLE);
            for (ConsumerTipsModel.StructContent content : contentStructs) {
                addStructContent(content);
            }
            View view = new View(getContext());
            int height = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.tuan_detail_consumer_construct_bottom_padding);
            // The spacer is inserted at child index 1, right after the first added row, with the
            // bottom-padding dimension as its height.
            addView(view, 1, height);
        } else {
            setVisibility(View.INVISIBLE);
        }
        
    }
    
    /**
     * Emits one row for each run of items. An item starts a row, and each following item with
     * is_tail 1 is appended to it, wrapped in its head_mark and tail_mark, which default to a
     * space. For items A, B (tail) and C (not tail) this gives "A B " and then "C". Items with no
     * text are skipped, and they also end a run.
     */
    private void addStructContent(ConsumerTipsModel.StructContent content) {
        if (content == null) return;
        
        int contentArraySize = content.group_content == null ? 0 : content.group_content.length;
        addTitle(content.group_title);
        int index = 0;
        while (index < contentArraySize) {
            ConsumerTipsModel.GroupContent groupContent = content.group_content[index];
            if (groupContent.show_text == null || CommonUtils.isEmptyOrNull(groupContent.show_text.text_content)) {
                index++;
                continue;
            }
            
            // Line breaks are normalized to \n in the model itself, so the change persists in the
            // content that was passed in.
            groupContent.show_text.text_content = groupContent.show_text.text_content.replace("\r\n", "\n");
            
            CharSequence sequence = groupContent.show_text.text_content;
            if (groupContent.show_text.display_style == 1) {
                SpannableString spannableString = new SpannableString(sequence);
                // display_style 1 colors the whole piece with a single foreground color; other
                // values leave it plain.
                spannableString.setSpan(new ForegroundColorSpan(0xFFFF4978), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sequence = spannableString;
            }
            // append the following tail items to the same line
            while (++index < contentArraySize) {
                // The loop condition has already advanced index. On break, index stays on the item
                // that ended the run, so the outer loop handles that item next.
                ConsumerTipsModel.GroupContent nextGroupContent = content.group_content[index];
                if (nextGroupContent.show_text == null || CommonUtils.isEmptyOrNull(nextGroupContent.show_text.text_content)) {
                    break;
                }
                nextGroupContent.show_text.text_content = nextGroupContent.show_text.text_content.replace("\r\n", "\n");
                
                if (nextGroupContent.show_text.is_tail == 1) {
                    if (CommonUtils.isEmptyOrNull(nextGroupContent.show_text.head_mark)) {
                        nextGroupContent.show_text.head_mark = " ";
                    }
                    if (CommonUtils.isEmptyOrNull(nextGroupContent.show_text.tail_mark)) {
                        nextGroupContent.show_text.tail_mark = " ";
                    }
                    CharSequence nextSequence = nextGroupContent.show_text.text_content;
                    if (nextGroupContent.show_text.display_style == 1) {
                        SpannableString spannableString = new SpannableString(nextGroupContent.show_text.text_content);
                        spannableString.setSpan(new ForegroundColorSpan(0xFFFF4978), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        nextSequence = spannableString;
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(sequence).append(nextGroupContent.show_text.head_mark).append(nextSequence).append(nextGroupContent.show_text.tail_mark);
                    
                    sequence = builder;
                } else {
                    break;
                }
            }
            addContent(sequence, index >= contentArraySize - 1);
        }
    }
    
    private void addTitle(String title) {
        if (CommonUtils.isEmptyOrNull(title)) {
            return;
        }
        
        SolreTecUtil.inflateView(R.layout.tuandetail_consumer_title, this, context);
        // Relies on the inflate call adding the new view as the last child, and on that view being
        // a TextView.
        TextView tv = (TextView) getChildAt(getChildCount() - 1);
        tv.setText(title);
        
        if (!TextUtils.isEmpty(copyText)) {
            copyText += "\n";
            copyText += title;
        } else {
            copyText = title;
        }
    }
    
    private void addContent(CharSequence sequence, boolean isLast) {
        SolreTecUtil.inflateView(R.layout.tuandetail_consumer_content, this, context);
        TuanDetailConsumerItemLayout layout = (TuanDetailConsumerItemLayout) getChildAt(getChildCount() - 1);
        layout.setContent(sequence);
        
        if (!TextUtils.isEmpty(copyText)) {
            copyText += "\n";
            // String concatenation keeps only the characters, so color spans do not reach the
            // clipboard.
            copyText += sequence;
        } else {
            copyText = String.valueOf(sequence);
        }
    }
    
}
