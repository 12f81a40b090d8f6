/*
 * List adapter for a user's welfare records, fed through setData with a raw List. setData only
 * stores the list, so callers must notify the view themselves. Rows are filled only when type is 2
 * (goods trials), where each item is cast to TapiWelfareMytry.ListItem. Other types return the
 * inflated row with its layout defaults. The item's status code picks both the status text and its
 * color.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.widget.GlideImageView;
import com.baidu.model.TapiWelfareMytry;
import com.baidu.tuanzi.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class WelfareContentAdapter extends BaseAdapter {

    /**
     * Raw list whose element type must match type; with type 2, any element that is not a
     * TapiWelfareMytry.ListItem fails the cast in getView.
     */
    private List data;

    private Context context;
    private int type;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public WelfareContentAdapter(Context context, int type){
        this.context = context;
        this.type = type;
    }

    public void setData(List data) {
        this.data = data;
    }

    public List getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if(convertView == null){

            // A holder is created only for new rows; recycled rows reuse the one stored in the
            // tag.
            convertView = View.inflate(context, R.layout.mywelfare_item, null);
            holder = new Holder();

            holder.welFareImage = (GlideImageView) convertView.findViewById(R.id.welfare_image);
            holder.welFareImage.setScaleTypes(ImageView.ScaleType.FIT_CENTER,ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_XY);
            holder.welFareName = (TextView) convertView.findViewById(R.id.welfare_name);
            holder.welFareDesc = (TextView) convertView.findViewById(R.id.welfare_desc);
            holder.welFareInit = (TextView) convertView.findViewById(R.id.welfare_init);
            holder.welFareMedium = (TextView) convertView.findViewById(R.id.welfare_medium);
            holder.welFareStatus = (TextView) convertView.findViewById(R.id.welfare_status);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        switch (type) {
            case 2://商品体验
                TapiWelfareMytry.ListItem item_goods = (TapiWelfareMytry.ListItem)getItem(position);
                holder.welFareImage.bind(item_goods.iurl,
                        R.drawable.common_image_placeholder_loading,
                        R.drawable.common_image_placeholder_loading);
                holder.welFareName.setText(item_goods.name);

                holder.welFareName.setMaxLines(2);
                holder.welFareMedium.setVisibility(View.GONE);
                // The price is shown as given with a "￥" prefix, without the divide-by-100 used in
                // the cart, and struck through.
                holder.welFareInit.setText("￥" + item_goods.price);
                holder.welFareInit.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.welFareDesc.setTextColor(context.getResources().getColor(R.color.common_light_fff3347d));
                // The color and text both come from the same status code.
                holder.welFareStatus.setTextColor(context.getResources().getColor(getStatusColor(item_goods.status)));
                //申请中0   准备中1  已发货2   申请失败3   申请中4
                holder.welFareStatus.setText(getStatusText(item_goods.status));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Returns a color resource id: codes 0, 1 and 2 each have their own color, and every other
     * code, including 3 and 4, keeps the default.
     */
    private int getStatusColor(int status){
        int color = R.color.common_light_ff999999;
        switch (status) {
            case 0:
                color = R.color.common_light_ff222222;
                break;
            case 1:
                color =  R.color.light_fffcb00d;
                break;
            case 2:
                color = R.color.light_ff6cba2d;
                break;
        }
        return color;
    }

    /**
     * Returns a string resource id: codes 0 to 4 each map to their own text, and any other code
     * falls to the generic failure text.
     */
    private int getStatusText(int status){
        int text;
        switch (status){
            case 0:
                text = R.string.my_welfare_applied;
                break;
            case 1:
                text = R.string.my_welfare_preparing;
                break;
            case 2:
                text = R.string.my_welfare_sended;
                break;
            case 3:
                text = R.string.my_welfare_fail_apply;
                break;
            case 4:
                text = R.string.my_welfare_applying;
                break;
            default:
                text = R.string.my_welfare_fail;
                break;
        }

        return text;
    }


    /**
     * Cached row views, stored in the row's tag by getView.
     */
    static class Holder {
        GlideImageView welFareImage;
        TextView welFareName;
        TextView welFareDesc;
        TextView welFareInit;
        TextView welFareMedium;
        TextView welFareStatus;
        TextView welFareTrialReport;
    }
}
