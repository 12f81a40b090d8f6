/*
 * Shows a dropdown list of filter choices in a focusable PopupWindow and reports which one was
 * picked. A subclass supplies the root view, the ListView inside it and an adapter. The
 * constructor asks for them in that order, all around one shared items list, so entries added
 * later through addItem appear once the adapter is notified. Tapping a row calls the optional
 * listener and then closes the popup.
 */
package com.baidu.solretec.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 筛选弹框
 */
public abstract class FilterPopup {

    /**
     * 筛选项Item
     */
    public static class FilterItem {
        public String text;
        public int value;

        /**
         * Defaults to 0 when the two-argument constructor is used.
         */
        public int type;

        public FilterItem(String text, int value) {
            this.text = text;
            this.value = value;
            this.type = 0;
        }

        /**
         * The order is text, type, value, whereas the two-argument form takes value second.
         */
        public FilterItem(String text, int type, int value) {
            this(text, value);
            this.type = type;
        }

        @Override
        public String toString() {
            // ArrayAdapter renders each row through toString, so rows show this text.
            return text;
        }
    }

    /**
     * 选项选中回调
     */
    public interface ItemSelectListener {
        void onItemSelected(View view, FilterItem item, int position);
    }

    private Context context;
    private ArrayList<FilterItem> items;
    private ItemSelectListener itemListener;

    private ListView listView;

    private ArrayAdapter<FilterItem> adapter;
    private PopupWindow popupWindow;

    public FilterPopup(Context context) {
        this.context = context;
        // The adapter is built over this same list instance, so later additions need no new list.
        items = new ArrayList<FilterItem>(3);

        // These abstract factories run inside this constructor, before a subclass's own field
        // initializers, so implementations must not depend on subclass fields.
        View anchor = createAnchorView(context);
        // Lets the root view take focus in touch mode, so its key listener below can receive the
        // menu key.
        anchor.setFocusableInTouchMode(true);

        adapter = createAdapter(context, items);
        listView = createListView(anchor);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterItem item = adapter.getItem(position);
                if (itemListener != null) {
                    itemListener.onItemSelected(view, item, position);
                }
                // popupWindow is read when the tap happens, after the constructor has assigned it
                // below.
                popupWindow.dismiss();
            }
        });

        anchor.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Passing true makes the window focusable, so key events reach the anchor while it is
        // shown.
        popupWindow = new PopupWindow(anchor, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * create anchorView
     */
    protected abstract View createAnchorView(Context context);

    /**
     * create listView
     */
    protected abstract ListView createListView(View anchor);

    /**
     * create list adapter
     */
    protected abstract ArrayAdapter<FilterItem> createAdapter(Context context,
            ArrayList<FilterItem> items);

    public void addItem(String text, int type, int value) {
        items.add(new FilterItem(text, type, value));
        // Nothing checks for duplicates, so adding the same text twice shows two rows.
        adapter.notifyDataSetChanged();
    }

    public void showAt(View view, int cx, int cy) {
        // cx and cy are pixel offsets from the anchor's lower-left corner.
        popupWindow.showAsDropDown(view, cx, cy);
    }

    public void setItemListener(ItemSelectListener listener) {
        this.itemListener = listener;
    }

}
