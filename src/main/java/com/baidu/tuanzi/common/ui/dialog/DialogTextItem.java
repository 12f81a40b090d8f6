/*
 * A base class that builds dialog rows as centred, clickable TextViews and dividers, all created
 * from the application context. Row text color comes from DialogTextItemType, and its size and
 * height come from dimension resources. The add methods attach each view to a given ViewGroup and
 * assign an id. The copy and report helpers use them to make standard rows.
 * DialogTextItemClickListener holds its caller through a weak reference and forwards clicks to
 * onItemClick, with the clicked view's id, only while that caller is still reachable.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.box.app.AppInfo;
import com.baidu.tuanzi.R;

import java.lang.ref.WeakReference;

public class DialogTextItem {
    protected int getColorNormal() {
        // Colors are resolved from the enum's resource id through the application's resources on
        // every call.
        return AppInfo.application.getResources().getColor(DialogTextItemType.NORMAL.colorResId);
    }

    protected int getColorDisable() {
        return AppInfo.application.getResources().getColor(DialogTextItemType.DISABLE.colorResId);
    }

    /**
     * Returns messageTrue when isTrue is set, and messageFalse otherwise. This lets a row switch
     * between two labels, such as on and off.
     */
    protected int getOptionMessageId(int messageTrue, int messageFalse, boolean isTrue) {
        return isTrue ? messageTrue : messageFalse;
    }

    protected TextView createTextView(int messageId, DialogTextItemType type,
                                      View.OnClickListener listener) {
        String message = AppInfo.application.getString(messageId);
        return createTextView(message, type, listener);
    }

    protected TextView createTextView(String message, DialogTextItemType type,
                                      View.OnClickListener listener) {
        Context context = AppInfo.application;
        TextView textItem = new TextView(context);
        // The tag holds the row text, so a click handler can tell apart rows that share an id by
        // reading view.getTag().
        textItem.setTag(message);
        textItem.setText(message);
        // The size is given in raw pixels, so the dimension resource is used exactly and is not
        // scaled again.
        textItem
                .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().
                                getDimensionPixelSize(R.dimen.common_text_size_34px));
        textItem.setHeight(context.getResources()
                .getDimensionPixelSize(R.dimen.common_dialog_item_height));
        textItem.setGravity(Gravity.CENTER);
        textItem.setTextColor(context.getResources().getColor(type.colorResId));
        textItem.setOnClickListener(listener);
        return textItem;
    }

    protected TextView createNormalTextItem(int messageId, View.OnClickListener listener) {
        return createTextView(messageId, DialogTextItemType.NORMAL, listener);
    }

    protected TextView createNormalTextItem(String message, View.OnClickListener listener) {
        return createTextView(message, DialogTextItemType.NORMAL, listener);
    }

    /**
     * The listener is passed as a plain View.OnClickListener, so clicks go through
     * DialogTextItemClickListener.onClick and reach onItemClick with this id.
     */
    protected TextView addTextItem(ViewGroup layout, int messageId,
                                   DialogTextItemClickListener listener, int id) {
        TextView textItem = createNormalTextItem(messageId, listener);
        textItem.setId(id);
        layout.addView(textItem);
        return textItem;
    }

    protected TextView addTextItem(ViewGroup layout, int messageId,
                                   DialogTextItemClickListener listener, int id, DialogTextItemType type) {
        TextView textItem = createTextView(messageId, type, listener);
        textItem.setId(id);
        layout.addView(textItem);
        return textItem;
    }

    /**
     * The divider has only a background color. Its height and width come from the layout params
     * passed to addDivider.
     */
    protected View createDivider() {
        Context context = AppInfo.application;
        View divider = new View(context);
        int color = context.getResources().getColor(R.color.common_divider_color);
        divider.setBackgroundColor(color);
        return divider;
    }

    protected View addDivider(ViewGroup layout, ViewGroup.LayoutParams params) {
        View divider = createDivider();
        layout.addView(divider, params);
        return divider;
    }

    /**
     * Each type stores the color resource for row text: NORMAL uses the link color and DISABLE the
     * disabled color.
     */
    public enum DialogTextItemType {
        NORMAL(R.color.common_text_color_link), DISABLE(R.color.common_text_color_disable);

        private int colorResId;

        private DialogTextItemType(int colorResId) {
            this.colorResId = colorResId;
        }
    }

    protected TextView addCopyItem(ViewGroup layout, DialogTextItemClickListener listener) {
        return addTextItem(layout, R.string.copy, listener, R.id.dialog_text_item_copy);
    }

    /**
     * Adds four report reasons separated by three dividers. All four share one id, so onItemClick
     * has to tell them apart by the view, for example by its text tag.
     */
    protected void addReportItems(ViewGroup layout, ViewGroup.LayoutParams params,
                                  DialogTextItemClickListener listener) {
        addTextItem(layout, R.string.report_reason_ad, listener, R.id.dialog_text_item_report_reason);
        addDivider(layout, params);
        addTextItem(layout, R.string.report_reason_sale, listener, R.id.dialog_text_item_report_reason);
        addDivider(layout, params);
        addTextItem(layout, R.string.report_reason_attack, listener, R.id.dialog_text_item_report_reason);
        addDivider(layout, params);
        addTextItem(layout, R.string.report_reason_obscene, listener, R.id.dialog_text_item_report_reason);
    }

    /**
     * Callback here is the class's own type parameter, not the Callback interface used by the
     * dialogs. It is the type of the object that handles the click.
     */
    public static abstract class DialogTextItemClickListener<Callback> implements
            View.OnClickListener {
        private WeakReference<Callback> mCallerWeakReference;

        /**
         * Null clears the reference, after which clicks are ignored.
         */
        public void setCallerWeakReference(Callback caller) {
            if (caller == null) {
                mCallerWeakReference = null;
            } else {
                mCallerWeakReference = new WeakReference<Callback>(caller);
            }
        }

        @Override
        public void onClick(View view) {
            // The click is dropped if no caller was ever set or if the caller has already been
            // garbage-collected. This way a listener never keeps the caller alive.
            if (mCallerWeakReference != null) {
                Callback caller = mCallerWeakReference.get();
                if (caller != null) {
                    onItemClick(caller, view.getId(), view);
                }
            }
        }

        public abstract void onItemClick(Callback caller, int id, View view);
    }
}
