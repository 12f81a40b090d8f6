/*
 * Backs the cart ListView. It keeps a copy of the latest cart items and draws each row with the
 * image, name, discounted and original price, a quantity stepper and a delete button. Each row's
 * controls carry the item's bid and mid as view tags. The shared listeners read those tags and
 * call the activity's loadData with ADD, SUB or DEL, and the reply then refreshes this adapter
 * through updateData. Tapping the image or name opens that item's detail by bid.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.model.PapiBuscolumnCartlist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.ui.widget.view.AddSubView;

import java.util.ArrayList;
import java.util.List;

/**
 *购物车列表适配器
 */
public class ShoppingTrolleyAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, string resources, priceFormat and loadData.
     */
    private ShoppingTrolleyActivity activity; //parent 用于更新价格
    private ArrayList<PapiBuscolumnCartlist.ListItem> items= new ArrayList<PapiBuscolumnCartlist.ListItem>();

    private DialogUtil dialogUtil;

    public ShoppingTrolleyAdapter(ShoppingTrolleyActivity activity) {
        this.activity = activity;
        dialogUtil = new DialogUtil();
    }

    /**
     * Clears the list and then copies; null input leaves the list empty. Either way the list view
     * is told to redraw.
     */
    public synchronized void updateData(List<PapiBuscolumnCartlist.ListItem> data) {

        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id.
        return position;
    }

    /**
     * A holder is built only for new rows. The listeners are attached once there because they are
     * shared and read per-row tags. The tags are reset on every bind so a recycled row points at
     * its current item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.activity_trolley_item, null);
            holder.icon = (GlideImageView) view.findViewById(R.id.trolley_item_icon);

            holder.name = (TextView)view.findViewById(R.id.trolley_item_name);
            holder.disPrice = (TextView)view.findViewById(R.id.trolley_item_price);
            holder.oriPrice = (TextView)view.findViewById(R.id.trolley_item_oriprice);
            holder.oriPriceLayout = (RelativeLayout)view.findViewById(R.id.trolley_oriprice_layout);
            holder.addSubView = (AddSubView)view.findViewById(R.id.trolley_item_addsubview);
            holder.delete = (ImageView)view.findViewById(R.id.trolley_item_delete);
            holder.addSubView.setOnBtnClickListener(addSubListener);
            holder.delete.setOnClickListener(deleteListener);
            holder.icon.setOnClickListener(detailListener);
            holder.name.setOnClickListener(detailListener);
            holder.line = view.findViewById(R.id.trolley_item_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        int bid = items.get(position).bid;
        int mid = items.get(position).mid;
        // The stepper and delete button get bid and mid under keyed tags. Name and icon get bid as
        // their plain tag, which detailListener reads.
        holder.addSubView.setTag(R.id.common_shopping_trolley_bid, bid);
        holder.addSubView.setTag(R.id.common_shopping_trolley_mid, mid);
        holder.name.setTag(bid);
        holder.icon.setTag(bid);
        holder.delete.setTag(R.id.common_shopping_trolley_bid, bid);
        holder.delete.setTag(R.id.common_shopping_trolley_mid, mid);

        // 更新数据
        final PapiBuscolumnCartlist.ListItem item = items.get(position);
        holder.icon.bind(item.iurl, R.drawable.circle_image_default_loading, R.drawable.circle_image_default_loading);
        holder.name.setText(item.bname);
        // price and preprice are in hundredths and converted by priceFormat, so 2500 shows as
        // 25.0.
        holder.disPrice.setText(activity.getString(R.string.common_price, activity.priceFormat(item.price)));
        holder.oriPrice.setText(activity.getString(R.string.common_price, activity.priceFormat(item.preprice)));
        // Shows the server's quantity, overwriting whatever the stepper displayed before the
        // reply.
        holder.addSubView.setNumber(item.num);
        // The divider is hidden on the last row only; with 3 items, position 2 has no line.
        if(position == items.size() - 1)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);

        return view;
    }

    //加减数量操作
    private AddSubView.OnBtnClickListener addSubListener = new AddSubView.OnBtnClickListener() {
        @Override
        public void onAddClick(View v) {

            if(ViewUtils.isFastDoubleClick())
                return;

            if(v.getTag(R.id.common_shopping_trolley_bid) == null || v.getTag(R.id.common_shopping_trolley_mid) == null)
                return;

            // The tags hold ints boxed as Integer, so the casts match what getView stored.
            int bid = (Integer)v.getTag(R.id.common_shopping_trolley_bid);
            int mid = (Integer)v.getTag(R.id.common_shopping_trolley_mid);

            activity.loadData(ShoppingTrolleyActivity.ADD, bid, mid);
        }

        @Override
        public void onSubClick(View v) {

            if(ViewUtils.isFastDoubleClick())
                return;
            if(v.getTag(R.id.common_shopping_trolley_bid) == null || v.getTag(R.id.common_shopping_trolley_mid) == null)
                return;

            int bid = (Integer)v.getTag(R.id.common_shopping_trolley_bid);
            int mid = (Integer)v.getTag(R.id.common_shopping_trolley_mid);

            activity.loadData(ShoppingTrolleyActivity.SUB, bid, mid);
        }
    };

    //删除操作
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v.getTag(R.id.common_shopping_trolley_bid) == null || v.getTag(R.id.common_shopping_trolley_mid) == null)
                return;
            final int bid = (Integer)v.getTag(R.id.common_shopping_trolley_bid);
            final int mid = (Integer)v.getTag(R.id.common_shopping_trolley_mid);
            dialogUtil.showDialog(activity, null, activity.getString(R.string.common_cancel), activity.getString(R.string.common_ok),
                    new DialogUtil.ButtonClickListener() {
                        @Override
                        public void OnLeftButtonClick() {
                            dialogUtil.dismissDialog();
                        }
                        @Override
                        public void OnRightButtonClick() {

                            activity.loadData(ShoppingTrolleyActivity.DEL, bid, mid);
                        }
                    }, activity.getString(R.string.shopping_item_delete));
        }
    };

    //跳转到详情操作
    private View.OnClickListener detailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null) {

                int bid = (Integer)v.getTag();
                Intent intent = ShoppingDetailActivity.createIntent(activity, bid);
                activity.startActivity(intent);
            }
        }
    };
    /**
     * Caches the looked-up row views so recycled rows skip findViewById.
     */
    public class ViewHolder {

        public GlideImageView icon; // 主图
        public TextView name; //商品名称
        public TextView disPrice; // 折扣价
        public TextView oriPrice; // 原价
        public RelativeLayout oriPriceLayout; // 原价布局
        public AddSubView addSubView; // 加减操作
        public ImageView delete; // 删除操作
        public int number;
        public View line;

    }
}
