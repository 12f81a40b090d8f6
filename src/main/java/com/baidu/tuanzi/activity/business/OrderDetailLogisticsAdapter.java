/*
 * Lists an order's shipments, one row per LogisticsItem with its brief text. A nonzero status also
 * shows a view-logistics link, which opens OrderLogisticsActivity for that item's goid. Items are
 * copied at construction, and no setter exists, so the contents stay fixed for the adapter's life.
 * Every row's link shares one listener, which finds its item through a position stored in the
 * link's tag.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.model.PapiBuscolumnOrderinfo;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailLogisticsAdapter extends BaseAdapter {
    private final Context context;
    private final List<PapiBuscolumnOrderinfo.LogisticsItem> logisticsItems;

    public OrderDetailLogisticsAdapter(Context context, List<PapiBuscolumnOrderinfo.LogisticsItem> items) {
        this.context = context;
        logisticsItems = new ArrayList<>();
        if (items != null) {
            logisticsItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return logisticsItems == null ? 0 : logisticsItems.size();
    }

    @Override
    public PapiBuscolumnOrderinfo.LogisticsItem getItem(int position) {
        return logisticsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_order_detail_order_logistics_item, null);
            holder = new ViewHolder();
            holder.orderDetailLogisticsDesc = (TextView) convertView.findViewById(R.id.order_detail_logistics_desc);
            holder.orderDetailViewLogistics = (TextView) convertView.findViewById(R.id.order_detail_view_logistics);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag is reset on every bind so a recycled row's link points to its current item.
        holder.orderDetailViewLogistics.setTag(position);
        holder.orderDetailViewLogistics.setOnClickListener(itemClickListener);

        // With exactly one row, that row's divider view is hidden.
        if (position == 0 && getCount() == 1) {
            convertView.findViewById(R.id.order_detail_item_divider_0).setVisibility(View.GONE);
        }

        PapiBuscolumnOrderinfo.LogisticsItem item = getItem(position);
        holder.orderDetailLogisticsDesc.setText(item.brief);
        // Visibility is set both ways because recycled rows keep the previous item's state; status
        // 0 hides the link.
        if (item.status == 0) {
            holder.orderDetailViewLogistics.setVisibility(View.GONE);
        } else {
            holder.orderDetailViewLogistics.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the Integer position set in getView to find the clicked item.
            int position = (int)v.getTag();
            PapiBuscolumnOrderinfo.LogisticsItem item = getItem(position);
            // Starts the logistics page with the adapter's context, which is also used to build
            // the intent.
            Intent intent = OrderLogisticsActivity.createIntent(context, item.goid);
            context.startActivity(intent);
        }
    };

    class ViewHolder {
        TextView orderDetailLogisticsDesc;
        TextView orderDetailViewLogistics;
    }
}
