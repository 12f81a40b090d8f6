/*
 * Feeds a list view with an order's goods, one row per PapiBuscolumnOrderinfo.GlistItem showing
 * image, name, formatted price and a quantity. setData replaces the contents of the adapter's own
 * list and notifies the view. getData returns that live list, so outside edits appear on the next
 * redraw. Rows are inflated once and reused through a ViewHolder kept in the view tag.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.widget.GlideImageView;
import com.baidu.model.PapiBuscolumnOrderinfo;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter{

    private Context context;
    private List<PapiBuscolumnOrderinfo.GlistItem> items;

    public OrderDetailAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PapiBuscolumnOrderinfo.GlistItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call but replaced by the tagged one when a row is reused.
        ViewHolder holder = new ViewHolder();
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

        PapiBuscolumnOrderinfo.GlistItem item = getItem(position);
        holder.itemImage.bind(item.iurl, R.drawable.pic_thumb_small, R.drawable.pic_thumb_small);
        holder.itemImage.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER,
                ImageView.ScaleType.FIT_XY);
        holder.itemName.setText(item.name);
        // The order_price string resource formats the price passed as its argument.
        holder.itemPrice.setText(context.getString(R.string.order_price, item.price));
        // The quantity text is the fixed "×1" for every item.
        holder.itemNumber.setText("×1");

        return convertView;

    }

    /**
     * Copies into the existing list instead of keeping the caller's; a null argument just empties
     * it.
     */
    public synchronized void setData(List<PapiBuscolumnOrderinfo.GlistItem> data) {
        items.clear();
        if (null != data) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        View soldOut;
        GlideImageView itemImage;
        TextView itemName;
        TextView itemPrice;
        TextView itemNumber;
        View divider;
    }

    public List<PapiBuscolumnOrderinfo.GlistItem> getData() {
        return this.items;
    }
}
