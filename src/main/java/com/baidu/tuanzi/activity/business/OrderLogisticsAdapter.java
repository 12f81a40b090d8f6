/*
 * Renders tracking steps as timeline rows for the logistics list. The activity passes in the step
 * list through setData and then calls notifyDataSetChanged. getView reuses inflated rows through a
 * ViewHolder kept in each row's tag. Row 0 gets a red dot, highlight text colors and a line pushed
 * 20dp down; later rows get a gray dot, gray text and a line with no top margin.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.model.PapiBuscolumnLogisticsinfo;
import com.baidu.tuanzi.R;

import java.util.List;

public class OrderLogisticsAdapter extends BaseAdapter {
    private final Context context;

    private List<PapiBuscolumnLogisticsinfo.LogisticsItem> logisticsItems;

    public OrderLogisticsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is null until setData is called, so the count falls back to zero and no rows
        // are requested.
        return logisticsItems == null ? 0 : logisticsItems.size();
    }

    @Override
    public PapiBuscolumnLogisticsinfo.LogisticsItem getItem(int position) {
        // No null check here; this is reached only after setData has supplied a list, because
        // getCount reports zero rows until then.
        return logisticsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row caches its child views in a ViewHolder on its tag; a recycled row reads that
        // holder back instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_order_logistics_list_item, null);
            holder = new ViewHolder();
            holder.flowPointImageView = (ImageView) convertView.findViewById(R.id.order_logistics_flow_point);
            holder.flowLineView = convertView.findViewById(R.id.order_logistics_flow_line);
            holder.flowTimeTextView = (TextView) convertView.findViewById(R.id.order_logistics_flow_time);
            holder.flowStateTextView = (TextView) convertView.findViewById(R.id.order_logistics_flow_state);
            holder.divider = convertView.findViewById(R.id.app_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The last row hides its bottom divider. For example, with 3 steps, position 2 gets GONE.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
        // Both branches set the line margin, the dot and both text colors, because a recycled row
        // may have been styled for the other kind of position.
        if (position > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.flowLineView.getLayoutParams();
            lp.topMargin = 0;
            holder.flowLineView.setLayoutParams(lp);

            holder.flowPointImageView.setBackgroundResource(R.drawable.order_logistics_circle_gray);
            holder.flowStateTextView.setTextColor(context.getResources()
                .getColor(R.color.common_text_color_9));
            holder.flowTimeTextView.setTextColor(context.getResources()
                .getColor(R.color.common_text_color_9));
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.flowLineView.getLayoutParams();
            // On the first row the line's top margin is 20dp; later rows set it to 0.
            lp.topMargin = ScreenUtil.dp2px(20);
            holder.flowLineView.setLayoutParams(lp);

            holder.flowPointImageView.setBackgroundResource(R.drawable.order_logistics_circle_red);
            holder.flowStateTextView.setTextColor(context.getResources()
                .getColor(R.color.common_light_fff3347d));
            holder.flowTimeTextView.setTextColor(context.getResources()
                .getColor(R.color.common_light_fff3347d));
            ViewGroup.MarginLayoutParams timeParams = (ViewGroup.MarginLayoutParams) holder.flowTimeTextView.getLayoutParams();
            timeParams.topMargin = ScreenUtil.dp2px(13);
            holder.flowTimeTextView.setLayoutParams(timeParams);
        }

        // The item's info goes to the state text and its time goes to the time text.
        holder.flowStateTextView.setText(getItem(position).info);
        holder.flowTimeTextView.setText(getItem(position).time);
        return convertView;
    }

    /**
     * Holds one row's child views; it is created once per inflated row and found again through the
     * row's tag.
     */
    class ViewHolder {
        ImageView flowPointImageView;
        View flowLineView;
        TextView flowTimeTextView;
        TextView flowStateTextView;
        public View divider;
    }

    /**
     * Stores the caller's list by reference and does not notify; the caller must call
     * notifyDataSetChanged afterwards, as the activity does.
     */
    public void setData(List<PapiBuscolumnLogisticsinfo.LogisticsItem> items) {
        logisticsItems = items;
    }
}
