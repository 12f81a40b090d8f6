/*
 * Backs the goods list on the trial order screen. updateData replaces the held items and notifies
 * the list, and getView fills a recycled row with the item's image, name and struck-through
 * original price. Every row shows a quantity of one, whatever the item.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.widget.GlideImageView;
import com.baidu.model.TapiWelfareTryorderinfo;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

public class ProbationMessageAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; updateData copies entries into it, so later changes to the caller's
     * list do not affect it.
     */
    private ArrayList<TapiWelfareTryorderinfo.GlistItem> items = new ArrayList<TapiWelfareTryorderinfo.GlistItem>();
    private Context context;

    public ProbationMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears before adding so the list holds only the latest response; the argument must not be
     * null, because addAll rejects null.
     */
    public synchronized void updateData(List<TapiWelfareTryorderinfo.GlistItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it bypass
     * notifyDataSetChanged.
     */
    public synchronized ArrayList<TapiWelfareTryorderinfo.GlistItem> getData() {
        return items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public TapiWelfareTryorderinfo.GlistItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A fresh row caches its views in a ViewHolder tag, and a recycled row reuses that tag, so
        // every row must come from this same layout.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_order_detail_item, null);
            holder.itemImage = (GlideImageView) convertView.findViewById(R.id.order_detail_item_image);
            holder.itemName = (TextView) convertView.findViewById(R.id.order_detail_item_name);
            holder.itemPrice = (TextView) convertView.findViewById(R.id.order_detail_item_price);
            holder.itemNumber = (TextView) convertView.findViewById(R.id.order_detail_item_quantity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TapiWelfareTryorderinfo.GlistItem item = getItem(position);

        holder.itemImage.bind(item.iurl, R.drawable.pic_thumb_small, R.drawable.pic_thumb_small);
        holder.itemImage.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER,
                ImageView.ScaleType.FIT_XY);
        holder.itemName.setText(item.name);
        holder.itemPrice.setText(item.preprice + "");
        // Strike-through is set on the price text's paint, and because rows are recycled, every
        // row that reuses this view keeps the flag.
        holder.itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.itemNumber.setText(context.getString(R.string.order_detail_item_quantity, 1));
        return convertView;
    }

    class ViewHolder {
        GlideImageView itemImage;
        TextView itemName;
        TextView itemPrice;
        TextView itemNumber;
        View soldOut;
    }
}
