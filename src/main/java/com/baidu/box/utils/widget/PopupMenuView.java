/*
 * Popup menu content that shows a list of items either as a single-column ListView (type 0) or as
 * a two-column MenuGridView (type 1). The constructor clamps the type and then builds the chosen
 * view once. Both views use the inner adapter, which reads the shared items list and listType each
 * time a cell is drawn. Clicks go to the registered listener with the item's position, text,
 * attached object and clicked view.
 */
package com.baidu.box.utils.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.HorizontalMixButton;
import com.baidu.box.utils.theme.ThemeUtils;
import com.baidu.common.R;

import java.util.List;

/**
 * 底部弹出菜单窗口
 */
public class PopupMenuView extends RelativeLayout {

    /**
     * Plain data for one menu entry; imageId 0 means no icon, and gravity 1 selects the
     * left-aligned button in list mode.
     */
    public static class HomePopupItem {
        public String text; // item的文本
        public Object obj; // item回调时带回的对象
        public int imageId;
        public int gravity = 0;
    }

    /**
     * 事项选中响应
     * 
     * 
     */
    public interface PopItemSelectedListener {
        public void onItemSelected(int position, String text, Object obj, View view);
    }

    /**
     * 0 builds a list and 1 a grid; setListType maps any other value to 0, and only the value at
     * construction decides which view exists.
     */
    private int listType = 0;
    /**
     * Updated on list clicks only; grid clicks leave it unchanged.
     */
    private int curSelectedItemId;
    private ListView listView;
    private LayoutInflater inflater;
    /**
     * Kept by reference and read lazily by the adapter; a null list gives an empty menu.
     */
    private List<HomePopupItem> items; // 将要显示的数据

    private PopItemSelectedListener listener;

    /** The grid view. */
    private MenuGridView gridView;
    private Context context;

    /**
     * @param selectedItemId
     *            the selectedItemId to set
     */
    public void setCurSelectedItemId(int selectedItemId) {
        this.curSelectedItemId = selectedItemId;
    }

    /**
     * @return the selectedItemId
     */
    public int getCurSelectedItemId() {
        return curSelectedItemId;
    }

    /**
     * @param listType
     *            the listType to set
     */
    public void setListType(int listType) {
        this.listType = (listType < 0 || listType > 1) ? 0 : listType;
    }

    /**
     * @return the listType
     */
    public int getListType() {
        return listType;
    }

    public PopupMenuView(Context context, List<HomePopupItem> items, int listType) {
        super(context);
        this.context = context;
        // The type must be set before buildViews, which branches on it; context is stored first
        // because the list divider reads resources through it.
        setListType(listType);
        buildViews(items);
    }

    @SuppressLint("NewApi")
    @TargetApi(9)
    private void buildViews(List<HomePopupItem> items) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        if (listType == 0) {
            listView = new ListView(getContext());
            listView.setVerticalScrollBarEnabled(false);
            // The divider color follows the theme at build time only.
            if (ThemeUtils.isDarkTheme()) {
                listView.setDivider(context.getResources().getDrawable(R.color.common_dark_ffdfd6ce));
            } else {
                listView.setDivider(context.getResources().getDrawable(R.color.common_light_ffdfd6ce));
            }

            listView.setSelection(R.drawable.common_nobottom_bg_normal);
            listView.setCacheColorHint(0);
            listView.setDrawSelectorOnTop(false);
            listView.setFadingEdgeLength(0);
            listView.setAdapter(new PopupTipsAdapter());

            // Set after setDivider, which takes the height from the drawable's intrinsic height,
            // so the divider ends up one pixel high.
            listView.setDividerHeight(1);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    curSelectedItemId = position;
                    // The item is looked up in the current list at click time, so the list must
                    // still cover the clicked position.
                    String text = PopupMenuView.this.items.get(position).text;
                    Object obj = PopupMenuView.this.items.get(position).obj;
                    if (listener != null) {
                        listener.onItemSelected(position, text, obj, view);
                    }
                }
            });
            this.addView(listView);
        } else if (listType == 1) {
            // The Context-only constructor is used, so the grid loads its separator bitmaps, and
            // its default column of 2 matches setNumColumns(2).
            gridView = new MenuGridView(getContext());
            gridView.setSelector(R.drawable.common_know_nav_spec_wk_bg2);
            gridView.setCacheColorHint(0);
            gridView.setDrawSelectorOnTop(false);
            gridView.setFadingEdgeLength(0);
            gridView.setAdapter(new PopupTipsAdapter());
            gridView.setNumColumns(2);
            gridView.setVerticalSpacing(ScreenUtil.dp2px(0));
            gridView.setHorizontalSpacing(ScreenUtil.dp2px(0));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    String text = PopupMenuView.this.items.get(position).text;
                    Object obj = PopupMenuView.this.items.get(position).obj;
                    if (listener != null) {
                        listener.onItemSelected(position, text, obj, view);
                    }
                }
            });
            this.addView(gridView);
        }
    }

    /**
     * 设置选中响应处理实现类
     * 
     */
    public void setSelectedListener(PopItemSelectedListener listener) {
        // Only one listener is kept; setting another replaces it, and null stops callbacks.
        this.listener = listener;
    }

    /**
     * Gets the tip view id.
     * 
     * @return the tip view id
     */
    public static int getTipViewId() {
        // Static id of the default button in the list cell layout.
        return R.id.tipview;
    }

    /**
     * 栏目的tip adapter
     * 
     * 
     */
    public class PopupTipsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (items != null) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (items == null) ? null : items.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            // A new cell is inflated on every call without reusing convertview; with null items
            // the method returns null.
            View view = null;
            if (items != null) {
                if (listType == 0) {
                    view = inflater.inflate(R.layout.common_vw_menu_item, null);
                    HorizontalMixButton btnView;
                    // Any gravity other than 1 uses the tipview button and hides the left one;
                    // gravity 1 does the opposite.
                    if (PopupMenuView.this.items.get(position).gravity != 1) {
                        btnView = (HorizontalMixButton) view.findViewById(PopupMenuView.getTipViewId());
                        view.findViewById(R.id.tipviewleft).setVisibility(View.GONE);
                    } else {
                        btnView = (HorizontalMixButton) view.findViewById(R.id.tipviewleft);
                        view.findViewById(R.id.tipview).setVisibility(View.GONE);
                    }
                    btnView.setBackgroundResource(R.drawable.common_know_nav_spec_wk_bg2);
                    btnView.setMixText(items.get(position).text);
                    // The left drawable is set only when an icon id is given.
                    if (items.get(position).imageId != 0) {
                        btnView.setMixLeftDrawable(getResources().getDrawable(items.get(position).imageId));
                    }
                    btnView.setTextColor(getResources().getColor(R.color.common_group_name_text_color));
                    if (curSelectedItemId == position) {
                    }
                    btnView.setSelected(false);
                } else if (listType == 1) {
                    view = inflater.inflate(R.layout.common_vw_menu_gridview_item, null);
                    view.setBackgroundResource(R.drawable.common_menu_item_bg);
                    ImageView imting = (ImageView) view.findViewById(R.id.ItemImage);
                    if (PopupMenuView.this.items.get(position).imageId != 0) {
                        imting.setVisibility(View.VISIBLE);
                        imting.setImageDrawable(getResources().getDrawable(PopupMenuView.this.items.get(position).imageId));
                    } else {
                        imting.setVisibility(View.GONE);
                    }

                    // Padding values are read from the icon view but applied to the whole cell.
                    int left = imting.getPaddingLeft();
                    int top = imting.getPaddingTop();
                    // Positions 0 and 1 form the first grid row with two columns, so they get 10
                    // dp more top padding.
                    if (position < 2) {
                        top += ScreenUtil.dp2px(10);
                    }
                    int right = imting.getPaddingRight();
                    int bottom = imting.getPaddingBottom();
                    int count = getCount();
                    // Extra bottom padding goes to the last row only when the count is even: with
                    // 6 items, positions 4 and 5 qualify (6 - 4 = 2, 6 - 5 = 1); with 5 items none
                    // do.
                    if (count > 0 && (count % 2 == 0) && (count - position <= 2)) {
                        bottom += ScreenUtil.dp2px(10);
                    }
                    view.setPadding(left, top, right, bottom);

                    TextView text = (TextView) view.findViewById(R.id.ItemText);
                    text.setText(PopupMenuView.this.items.get(position).text);
                    text.setTextColor(getResources().getColor(R.color.common_group_name_text_color));
                }
                // Both cell layouts must contain theme_view_layer, which is shown only in the dark
                // theme.
                if (ThemeUtils.isDarkTheme()) {
                    view.findViewById(R.id.theme_view_layer).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.theme_view_layer).setVisibility(View.GONE);
                }
            }

            return view;
        }
    }

    public void initSkin() {

    }
}
