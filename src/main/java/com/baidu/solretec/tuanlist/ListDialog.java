/*
 * Popup holding a main list and a sub list, with two tabs above them, shown as a drop-down under
 * an anchor. The one-argument constructor inflates the layout and wires up the views. Callers then
 * supply adapters and click listeners, and showWithSelection shows the popup before marking the
 * selected rows. Each show method takes focus and opens only when the main adapter has rows, so
 * setAdapter must come first. dismiss clears the main adapter's selection.
 */
package com.baidu.solretec.tuanlist;

import com.baidu.bainuosdk.tuanlist.TabChangeView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.solretec.app.R;

public class ListDialog extends PopupWindow {
    /**
     * 分别用于设置分类1和分类2
     */
    private ListView listView, subListView;
    private View subListContainer;
    private SelectableArrayAdapter adapter, subAdapter;
    private View contentView;
    private TabChangeView tabView;
    private boolean visible = true;
    /**
     * The height is minHeight less 94 units scaled by scaleX. For example, minHeight 1280 and
     * scaleX 1.5 give 1280 - 141 = 1139.
     */
    public static final int listHeight = (int) (SdkConstants.minHeight - 94.0 * SdkConstants.scaleX);

    public void setTabVisible(boolean visible) {
        if (tabView != null) {
            if (visible) {
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This constructor only inflates and sizes the popup. Views are looked up only by the
     * one-argument constructor, through initListeners.
     */
    public ListDialog(Context context, int width, int height) {
        super(context);

        setContentView(SolreTecUtil.inflateView(R.layout.ui_list_dialog, context));
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setWidth(width);
        setHeight(height);
    }

    public ListDialog(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        initListeners();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setSubOnItemClickListener(AdapterView.OnItemClickListener listener) {
        subListView.setOnItemClickListener(listener);
    }

    /**
     * The adapter is stored even when listView is not found, because the show methods and dismiss
     * read this field.
     */
    public void setAdapter(SelectableArrayAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            this.listView.setAdapter(this.adapter);
        }
    }

    public void setSubAdapter(SelectableArrayAdapter adapter) {
        this.subAdapter = adapter;
        if (subListView != null)
            subListView.setAdapter(subAdapter);
    }

    /**
     * This method can only show the sub list, never hide it. The sub adapter's selection is set
     * either way, provided a sub adapter exists.
     */
    public void showSubList(boolean show, int id) {
        if (show) {
            subListContainer.setVisibility(View.VISIBLE);
        }
        if (subAdapter != null)
            subAdapter.setSelectedPosition(id);
    }

    public void setSubListVisible(boolean visible) {
        if (visible) {
            subListContainer.setVisibility(View.VISIBLE);
        } else {
            subListContainer.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        setAnimationStyle(R.style.dialogWindowAnim);
        contentView = getContentView();
        initTabs();
        listView = (ListView) contentView.findViewById(R.id.list);
        subListContainer = contentView.findViewById(R.id.sub_list_container);
        subListView = (ListView) subListContainer.findViewById(R.id.sub_list);
        // Any touch reaching the content view drops focus and closes the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setFocusable(false);
                dismiss();
                return true;
            }
        });
        // The back key on the main list closes the popup. Returning false still lets the key event
        // pass on.
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setFocusable(false);
                    dismiss();
                }
                return false;
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initTabs() {
        tabView = (TabChangeView) contentView.findViewById(R.id.tabview);
        tabView.setVisibility(View.VISIBLE);
        tabView.addTab(SolreTecUtil.getString(R.string.deal_areas));
        tabView.addTab(SolreTecUtil.getString(R.string.deal_subways));
        // Tabs are added in the order areas, then subways, and the first is selected, so tab index
        // 0 is the areas tab.
        tabView.selectTab(0);
    }

    public TabChangeView getTabView() {
        return tabView;
    }

    /**
     * The popup is shown first. Selections are applied only if the main list has an adapter, and
     * the sub list is revealed only when showSubList is true.
     */
    public void showWithSelection(View anchor, int xoff, int yoff, int selectionId1, int selectionId2, boolean showSubList) {
        showAsDropDown(anchor, xoff, yoff);

        if (listView != null && listView.getAdapter() != null) {
            adapter.setSelectedPosition(selectionId1);
            this.showSubList(showSubList, selectionId2);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        setFocusable(true);
        if (adapter.getCount() > 0) {
            super.showAsDropDown(anchor, 0, 0);

        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setFocusable(true);
        if (adapter.getCount() > 0) {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setFocusable(true);
        if (adapter.getCount() > 0) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * The selection is cleared after closing, so the next show starts unselected unless
     * showWithSelection sets it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listView != null && listView.getAdapter() != null) {
            adapter.clearSelection();
        }

    }
}
