/*
 * Base class for wheel picker dialogs. The constructor inflates the subclass layout. show() then
 * runs initViews, which collects the layout's direct WheelView children in order, styles them,
 * lets the subclass create its listeners and registers those listeners on every wheel. Finally it
 * builds a dialog with cancel and OK buttons. Subclass listeners write the current choice into
 * mData, which the OK button hands to the callback.
 */
package com.baidu.tuanzi.common.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.dialog.core.AlertDialog;
import com.baidu.box.common.widget.wheelview.widget.OnWheelChangedListener;
import com.baidu.box.common.widget.wheelview.widget.OnWheelScrollListener;
import com.baidu.box.common.widget.wheelview.widget.WheelView;
import com.baidu.tuanzi.R;

import java.util.ArrayList;

public abstract class PickerDialog<T> {
    /**
     * Number of rows each wheel displays.
     */
    protected static final int VISIBLE_ITEM_COUNT = 6;
    /**
     * Filled in child order by initViews; subclasses look up their wheels by position in this
     * list.
     */
    protected ArrayList<WheelView> mWheelViews = new ArrayList<WheelView>(4);
    private Callback<T> callback;
    private DialogUtil dialogUtil;
    protected AlertDialog mDialog;
    /**
     * Result slot written by subclass listeners and read for the title and by the OK button.
     */
    protected T mData = null;
    protected Context mContext;
    private ViewGroup contentView;
    protected OnWheelChangedListener mOnWheelChangedListener;
    protected OnWheelScrollListener mOnWheelScrollListener;

    public PickerDialog(Context context, Callback<T> callback) {
        this.mContext = context;
        this.callback = callback;
        dialogUtil = new DialogUtil();
        // getLayoutId runs inside this constructor, before subclass constructors assign their
        // fields, so it must not depend on subclass state.
        contentView = (ViewGroup) View.inflate(mContext, getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    protected abstract String getTitle(T data);

    protected abstract void initListeners();

    protected void initViews() {
        // Only direct children are scanned, so a WheelView nested inside another group is not
        // collected or styled.
        for (int i = 0, count = contentView.getChildCount(); i < count; i++) {
            View child = contentView.getChildAt(i);
            if (child instanceof WheelView) {
                mWheelViews.add((WheelView) child);

                ((WheelView) child).setVisibleItems(VISIBLE_ITEM_COUNT);
                ((WheelView) child).setWheelBackground(R.drawable.wheel_bg_holo);
                ((WheelView) child).setWheelForeground(R.drawable.wheel_val_holo);
                ((WheelView) child).setShadowColor(0xFFFFFFFF, 0xAAFFFFFF, 0x88FFFFFF);
            }
        }

        // Runs after the wheels are collected and before registration. The listener bodies read
        // subclass wheel fields only when a change fires, and by then the subclass initViews has
        // assigned them.
        initListeners();
        for (WheelView wheelView : mWheelViews) {
            wheelView.addChangingListener(mOnWheelChangedListener);
            wheelView.addScrollingListener(mOnWheelScrollListener);
        }
    }

    /**
     * Views are set up here rather than in the constructor, so subclass fields are set before the
     * wheels are configured.
     */
    public void show() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil();
        }

        // Falls back to AppInfo.application when no context was given.
        if (null == mContext) {
            mContext = AppInfo.application;
        }
        initViews();

        // The title is computed from mData as it stands when show runs. The left button is cancel
        // and the right button is OK.
        mDialog = dialogUtil.createViewDialog(mContext, getTitle(mData), mContext.getString(R.string.common_cancel), mContext.getString(R.string.common_ok),
                new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        dialogUtil.dismissViewDialog();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        // A null callback is allowed; OK then only dismisses the dialog.
                        if (callback != null) {
                            callback.callback(mData);
                        }
                        dialogUtil.dismissViewDialog();
                    }
                }, contentView, true
        );
        // Only the right button reaches the callback, so closing the dialog by touching outside it
        // does not pass mData on.
        mDialog.setCanceledOnTouchOutside(true);
    }

}
