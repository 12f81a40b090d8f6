/*
 * Feeds a mall ListView with rows that each show up to two gifts side by side, optionally preceded
 * by one title row per category. buildMapData or buildMapDataNoTitle flattens the input into the
 * rows list of key/value pairs, where the key is the left gift and the value is the right gift; a
 * title row stores the same gift in both slots. getItemViewType tells the two row kinds apart by
 * comparing key and value ids, and getView uses that type to inflate either a category header or a
 * two-column goods row. Clicking a gift records its flat index and item in lastClick, then opens
 * the detail screen with request code 1111.
 */
package com.baidu.tuanzi.activity.mall;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.transformer.RoundCornersTransformation;
import com.baidu.box.utils.kv.KeyValuePair;
import com.baidu.model.TapiGiftNovicelist;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Mall_ShowPage列表适配器
 */
public class MallShowListAdapter extends BaseAdapter {

    /**
     * Used both to inflate views and to launch the detail screen for a result, so it has to be an
     * Activity rather than a plain Context.
     */
    private Activity activity;

    private List<MallCategory> categories;
    
    /**
     * Flattened display rows. getCount, getItem and getView all index into this list, and both
     * build methods clear it before refilling.
     */
    private List<KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>> rows = new ArrayList<KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>>();

    /**
     * Number of categories that produced rows in the last buildMapData call; it stays 0 when the
     * adapter is built without titles.
     */
    private int categoryCount;

    /**
     * Maps the row index of each title row to the index of its category in the built list.
     */
    private HashMap<Integer, Integer> titleGroupIndex = new HashMap<Integer, Integer>();

    /**
     * Indexed by a category's position in the categories list, so the order of these five entries
     * must match the order in which categories arrive; groupHints runs parallel to it entry for
     * entry.
     */
    private int[] groupTitles = new int[] {R.string.mall_group_poor_peasant, R.string.mall_group_well_off, R.string.mall_group_rich_peasant,
            R.string.mall_group_petty_bourgeois, R.string.mall_group_local_tyrant };

    private int[] groupHints = new int[] { R.string.mall_group_poor_peasant_hint, R.string.mall_group_well_off_hint,
            R.string.mall_group_rich_peasant_hint, R.string.mall_group_petty_bourgeois_hint, R.string.mall_group_local_tyrant_hint };


    // 0 type 0 : Category , 1 type 1: MallItem
    public static final int TYPE_CATEGORY_TITLE = 0;

    public static final int TYPE_CATEGORY_CONTENT = 1;

    private RoundCornersTransformation cornerTransform;

    /**
     * Font-tag markup with a fixed colour for the label text.
     */
    private final String seckillLabel = "<font color='#f3347d'>秒杀中</font>";

    /**
     * Format string with a single %s slot, shown after a grey label that reads "until start".
     */
    private final String countdownFormat = "<font color='#999999'>距开始：</font><font color='#333333'>%s</font>";

    /**
     * Flat gift index of the most recent click, computed in the click listeners of getView (see
     * the worked example there).
     */
    private int clickedIndex;
    
    /*
     * 最后一次点击的位置和item
     */
    private Pair<Integer, TapiGiftNovicelist.ListItem> lastClick;

    private boolean noTitle = false;
    
    /**
     * Wall-clock milliseconds at construction; only the two-argument constructor sets it.
     */
    private long startTime = 0;
    /**
     * The three-argument category constructor replaces this with the caller's list, so that
     * adapter shares the list by reference.
     */
    private ArrayList<Pair<Integer, Long>> viewDelayList = new ArrayList<Pair<Integer, Long>>();
    private HashMap<Integer, Integer> viewDelayCounts = new HashMap<Integer, Integer>();
    /**
     * Cleared together with viewDelayCounts by clearViewDelayTimeMap.
     */
    private HashMap<Long, Long> viewDelayTimeMap = new HashMap<Long, Long>();
    
    /**
     * Builds the rows immediately, so categories must be non-null here. The corner transform
     * rounds only the top corners of the goods images.
     */
    public MallShowListAdapter(Activity context, List<MallCategory> categories) {
        this.activity = context;
        this.categories = categories;
        cornerTransform = new RoundCornersTransformation(context, 5, 0,
                RoundCornersTransformation.CornerType.TOP);
        buildMapData(this.categories);
        startTime = (new Date()).getTime();
    }

    public MallShowListAdapter(Activity context, List<MallCategory> categories, ArrayList<Pair<Integer, Long>> viewDelayList) {
        this.activity = context;
        this.categories = categories;
        cornerTransform = new RoundCornersTransformation(context, 5, 0,
                RoundCornersTransformation.CornerType.TOP);
        buildMapData(this.categories);
        this.viewDelayList = viewDelayList;
    }

    /**
     * Title-free mode: rows come straight from the flat list, so titleGroupIndex stays empty and
     * categories stays null.
     */
    public MallShowListAdapter(Activity context, List<TapiGiftNovicelist.ListItem> list, boolean noTitle) {
        this.activity = context;
        this.noTitle = noTitle;
        cornerTransform = new RoundCornersTransformation(context, 5, 0,
                RoundCornersTransformation.CornerType.TOP);
        buildMapDataNoTitle(list);
    }

    /**
     * 拼装数据
     * @param categories
     */
    public synchronized void buildMapData(List<MallCategory> categories) {
        // Clearing both structures first lets this method be called again with new data. An
        // adapter that is already attached to a list still needs notifyDataSetChanged before the
        // list redraws.
        rows.clear();
        titleGroupIndex.clear();
        int catCount = 0;
        // catIndex counts every category, including empty ones that add no rows, so the stored
        // index still lines up with groupTitles.
        int catIndex = -1;
        for (MallCategory category : categories) {
            catIndex++;
            if (category.getListSize() > 0) {
                int items = category.getItemCount();

                // 标题行：key 与 value 为同一个 item
                KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> titleRow = new KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>();
                // Putting one gift in both the key and the value is what marks this row as a title
                // in getItemViewType. The gift at index 1 is used, so a non-empty category is
                // expected to hold items from index 1 onward.
                titleRow.setKey((TapiGiftNovicelist.ListItem) category.getItem(1));
                titleRow.setValue((TapiGiftNovicelist.ListItem) category.getItem(1));
                // The index is recorded before the add, so the key equals the new title row's
                // position.
                titleGroupIndex.put(rows.size(), catIndex);
                rows.add(titleRow);


                // Pairs items from index 1 upward. i enters each pass odd, takes its successor via
                // ++i, and the loop's i++ then moves on to the next odd index. Example with
                // getItemCount 4: the loop adds rows (1,2) and then (3,null), and stops.
                for (int i = 1; i < items; i++) {

                    if (i % 2 == 0) {
                        KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> rowLeft = new KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>();
                        rowLeft.setKey((TapiGiftNovicelist.ListItem) category.getItem(i));
                        rows.add(rowLeft);
                        break;
                    }

                    KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> row = new KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>();
                    row.setKey((TapiGiftNovicelist.ListItem) category.getItem(i));

                    // When the successor index is past the end, the last gift sits alone on the
                    // left, and getView hides the right half of that row.
                    if (++i < items) {
                        row.setValue((TapiGiftNovicelist.ListItem) category.getItem(i));
                        rows.add(row);

                    } else {
                        rows.add(row);
                        break;
                    }

                }
                catCount++;
            }
        }
        // Only categories with getListSize above zero are counted.
        categoryCount = catCount;
    }

    public synchronized void buildMapDataNoTitle(List<TapiGiftNovicelist.ListItem> list) {
        rows.clear();
        titleGroupIndex.clear();
        int items = list.size();

        // Same pairing as buildMapData but starting from index 0. With 3 items the rows are (0,1)
        // and then (2,null); with 0 items rows stays empty.
        for (int i = 0; i < items; i++) {
            if (i % 2 != 0) {
                KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> row = new KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>();
                row.setKey(list.get(i));
                rows.add(row);
                break;
            }
            KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> row = new KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>();
            row.setKey(list.get(i));

            if (++i < items) {
                row.setValue(list.get(i));
                rows.add(row);

            } else {
                rows.add(row);
                break;
            }

        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        try {
            // The modulo wraps out-of-range positions back into the list. On an empty list it
            // throws, the exception is caught, and null is returned.
            object = rows.get(position % rows.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and rows without a right gift count as content, so a half-filled
        // last row is never classified as a title.
        if (rows == null || position < 0 || position > getCount()) {
            return TYPE_CATEGORY_CONTENT;
        }

        KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> pair = (KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>) getItem(position);

        if (pair.getKey() == null || pair.getValue() == null) {
            return TYPE_CATEGORY_CONTENT;
        }

        // Title rows built above hold one gift twice, so their ids match. A content row holds two
        // different gifts, whose ids are expected to differ.
        if(pair.getKey().id == pair.getValue().id){
        	return TYPE_CATEGORY_TITLE;
        }

        return TYPE_CATEGORY_CONTENT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView hand back a recycled view of the same kind. getView
        // relies on this when it reuses convertView without checking which layout it holds.
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows (type 0) cannot be clicked or selected.
        return getItemViewType(position) != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        View v = convertView;
        ViewHolder holder;
        switch (type) {
        case TYPE_CATEGORY_TITLE:
            final TextView title;
            TextView hint;
            KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> item = (KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>) getItem(position);

            if (v == null) {
                v = View.inflate(activity, R.layout.mall_activity_list_category_item, null);
            }
            title = (TextView) v.findViewById(R.id.text_category);
            hint = (TextView) v.findViewById(R.id.hint_category);
            if (title != null && hint != null) {
                // A position that is missing from the map falls back to the first group's title
                // and hint.
                Integer group = titleGroupIndex.get(position);
                int groupIndex = group != null ? group : 0;
                title.setText(groupTitles[groupIndex]);
                hint.setText(groupHints[groupIndex]);
            }
            break;
        case TYPE_CATEGORY_CONTENT:
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(activity).inflate(R.layout.mall_show_list_item, null);

                // Both halves use the same child ids, so each lookup is scoped to its own half
                // layout.
                holder.leftLayout = v.findViewById(R.id.mall_show_item_layout_sub_left_id);
                holder.mallShowGoodsIcon = (GlideImageView) holder.leftLayout.findViewById(R.id.mall_show_item_goods_icon_id);
                holder.mallShowGoodsName = (TextView) holder.leftLayout.findViewById(R.id.mall_show_item_goods_name_id);
                holder.mallShowGoodsPrice = (TextView) holder.leftLayout.findViewById(R.id.mall_show_item_goods_price_id);
                holder.mallShowGoodsOrigPrice = (TextView) holder.leftLayout.findViewById(R.id.mall_show_item_goods_orig_price_id);

                holder.rightLayout = v.findViewById(R.id.mall_show_item_layout_sub_right_id);
                holder.mallShowGoodsIcon2 = (GlideImageView) holder.rightLayout.findViewById(R.id.mall_show_item_goods_icon_id);
                holder.mallShowGoodsName2 = (TextView) holder.rightLayout.findViewById(R.id.mall_show_item_goods_name_id);
                holder.mallShowGoodsPrice2 = (TextView) holder.rightLayout.findViewById(R.id.mall_show_item_goods_price_id);
                holder.mallShowGoodsOrigPrice2 = (TextView) holder.rightLayout.findViewById(R.id.mall_show_item_goods_orig_price_id);

                holder.mallShowGoodsIcon.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER,
                        ImageView.ScaleType.FIT_XY);
                holder.mallShowGoodsIcon2.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER,
                        ImageView.ScaleType.FIT_XY);

                // Storing the holder in the tag lets recycled rows skip the findViewById calls.
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem> leftItem = (KeyValuePair<TapiGiftNovicelist.ListItem, TapiGiftNovicelist.ListItem>) getItem(position);
            final TapiGiftNovicelist.ListItem leftGift = leftItem.getKey();
            if (leftGift != null) {
                holder.mallShowGoodsIcon.bind(leftGift.image, R.drawable.img_place_holder_large,
                        R.drawable.img_place_holder_large, cornerTransform); 
                
                holder.mallShowGoodsName.setText(leftGift.gift_name);
                // Prices are prefixed with the ¥ sign, and the original price is then drawn struck
                // through.
                holder.mallShowGoodsPrice.setText("\u00a5" + leftGift.price);
                holder.mallShowGoodsOrigPrice.setText("\u00a5" + leftGift.origin_price);
                holder.mallShowGoodsOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                holder.leftLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turns the row position into a flat gift index, assuming one title row at
                        // position 0. Row 1 gives 0 for the left gift and 1 for the right gift;
                        // row 2 gives 2 and 3.
                        clickedIndex = (position * 2 - 2);
                        lastClick = new Pair<Integer, TapiGiftNovicelist.ListItem>(clickedIndex, leftGift);
                        // Request code 1111 identifies this result in the activity, which can then
                        // call getLastClickPosition to learn which gift was opened.
                        activity.startActivityForResult(MallDetailShowActivity.createIntent(activity, leftGift), 1111);
                    }
                });
            }

            final TapiGiftNovicelist.ListItem rightGift = leftItem.getValue();
            if (rightGift != null) {
                holder.rightLayout.setVisibility(View.VISIBLE);

                holder.mallShowGoodsIcon2.bind(rightGift.image, R.drawable.img_place_holder_large,
                        R.drawable.img_place_holder_large, cornerTransform);
                holder.mallShowGoodsName2.setText(rightGift.gift_name);
                holder.mallShowGoodsPrice2.setText("\u00a5" + rightGift.price);
                holder.mallShowGoodsOrigPrice2.setText("\u00a5" + rightGift.origin_price);
                holder.mallShowGoodsOrigPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                // onClick proceeds only while the tag holds a gift, so the tag and the listener
                // together decide whether the right half opens anything.
                holder.rightLayout.setTag(rightGift);
                holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() == null || v.getTag().getClass() != TapiGiftNovicelist.ListItem.class) {
                            return;
                        }
                        clickedIndex = (position * 2 - 1);
                        lastClick = new Pair<Integer, TapiGiftNovicelist.ListItem>(clickedIndex, rightGift);
                        activity.startActivityForResult(MallDetailShowActivity.createIntent(activity, rightGift), 1111);
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty half's space, so the left gift keeps
                // its column width. The no-op listener replaces any listener left over from a
                // recycled row.
                holder.rightLayout.setVisibility(View.INVISIBLE);
                holder.rightLayout.setTag("NOT_OK");
                holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	//do nothing
                    }
                });
            }

            break;

        default:
            break;
        }

        return v;
    }

    /**
     * Caches the child views of a goods row: an icon, a name, a price and an original price for
     * each column, plus the two half layouts.
     */
    private class ViewHolder {
        GlideImageView mallShowGoodsIcon;
        TextView mallShowGoodsPrice;
        TextView mallShowGoodsOrigPrice;
        TextView mallShowGoodsName;
        View leftLayout;

        GlideImageView mallShowGoodsIcon2;
        TextView mallShowGoodsPrice2;
        TextView mallShowGoodsOrigPrice2;
        TextView mallShowGoodsName2;
        View rightLayout;
    }
    
    /*
     * 获取最后一次点击的位置和item
     */
    public Pair<Integer, TapiGiftNovicelist.ListItem> getLastClickPosition(){
    	// Null until a gift has been clicked.
    	return lastClick;
    }
    
    /**
     * 清空viewDelay所有数据
     */
	public void clearViewDelayTimeMap() {
		// Only the two maps are cleared; viewDelayList and startTime are left as they are.
		viewDelayCounts.clear();
		viewDelayTimeMap.clear();
	}
}
