/*
 * Adapter that shows a caller-supplied list as rows inflated from mywelfare_item. The
 * constructor's mode chooses how getView fills each row, and only mode 2 fills anything: it casts
 * each element to TapiGiftMygift.ListItem and writes the image, name, struck-through price and a
 * status label with its colour. The caller owns the list. It hands the list in with setData, may
 * append to it through getData, and must call notifyDataSetChanged afterwards. Each inflated row
 * keeps its view lookups in the nested Holder, stored as the row's tag.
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
import com.baidu.model.TapiGiftMygift;
import com.baidu.tuanzi.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class GiftsContentAdapter extends BaseAdapter {

    private Context context;

    /**
     * Raw list held by reference, not copied, so elements appended through getData() appear after
     * the next notifyDataSetChanged().
     */
    private List data;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    
    /**
     * Fixed at construction and read on every getView call; any value other than 2 leaves rows
     * unfilled.
     */
    private int mode;

    public GiftsContentAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    public void setData(List data) {
        this.data = data;
    }

    public List getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view calls neither getItem nor getView
        // before setData supplies data.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers keep position below getCount(); this also means data is non-null here.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflates and looks up child views only for a fresh row; recycled rows reuse the Holder
        // kept in their tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.mywelfare_item, null);        
            holder = new Holder();       
            holder.welFareImage = (GlideImageView) convertView.findViewById(R.id.welfare_image);
            holder.welFareImage.setScaleTypes(ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_XY);
            holder.welFareName = (TextView) convertView.findViewById(R.id.welfare_name);
            holder.welFareDesc = (TextView) convertView.findViewById(R.id.welfare_desc);
            holder.welFareInit  = (TextView) convertView.findViewById(R.id.welfare_init);
            holder.welFareMedium = (TextView) convertView.findViewById(R.id.welfare_medium);
            holder.welFareStatus = (TextView) convertView.findViewById(R.id.welfare_status);
            convertView.setTag(holder);
        }
        // Reading the tag back covers both the freshly inflated row and a recycled one.
        holder = (Holder) convertView.getTag();
        switch (mode) {
        case 2:
            // In mode 2 every element must be a TapiGiftMygift.ListItem; any other type throws
            // ClassCastException here.
            TapiGiftMygift.ListItem coinsItem = (TapiGiftMygift.ListItem) getItem(position);
            holder.welFareImage.bind(coinsItem.image, R.drawable.common_image_placeholder_loading, R.drawable.common_image_placeholder_loading);
            holder.welFareName.setText(coinsItem.gift_name);
            holder.welFareName.setMaxLines(2);
            holder.welFareMedium.setVisibility(View.GONE);
            holder.welFareInit.setText("￥" + coinsItem.gift_price);
            holder.welFareInit.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.welFareDesc.setTextColor(context.getResources().getColor(R.color.common_light_fff3347d));
            // Colour and text both come from the same status code: status 1 gives colour fff3347d
            // and text my_welfare_applied, and status 3 gives colour ff999999 and text
            // my_welfare_got.
            holder.welFareStatus.setTextColor(context.getResources().getColor(getColorRes(coinsItem.status)));
            holder.welFareStatus.setText(getStatusText(coinsItem.status));
            break;

        // In other modes the row's views keep whatever they showed when inflated or last bound.
        default:
            break;
        }
        return convertView;
        
    }

    /**
     * Maps statuses 0, 1 and 2 to distinct colours; any other value, such as 3 or 4, gets the same
     * grey as 2.
     */
    private int getColorRes(int status) {
        int colorRes;
        switch (status) {
        case 0:
            colorRes = R.color.common_light_ff333333;
            break;
        case 1:
            colorRes = R.color.common_light_fff3347d;
            break;
        case 2:
            colorRes = R.color.common_light_ff999999;
            break;
        default:
            colorRes = R.color.common_light_ff999999;
            break;
        }
        return colorRes;
    }

    /**
     * Maps statuses 0 to 4 to their own strings; an unknown status such as 7 falls back to the
     * text used for 0.
     */
    private int getStatusText(int status) {
        int textRes;
        switch (status) {
        case 0:
            textRes = R.string.my_welfare_succ;
            break;
        case 1:
            textRes = R.string.my_welfare_applied;
            break;
        case 2:
            textRes = R.string.my_welfare_sended;
            break;
        case 3:
            textRes = R.string.my_welfare_got;
            break;
        case 4:
            textRes = R.string.my_welfare_fail;
            break;
        default:
            textRes = R.string.my_welfare_succ;
            break;
        }
        return textRes;
    }

    /**
     * Inside this class the name Holder refers to this nested type rather than the package-level
     * Holder used by MessageAdapter.
     */
    static class Holder {
        GlideImageView welFareImage;
        TextView welFareName;
        TextView welFareDesc;
        TextView welFareInit;
        TextView welFareMedium;
        TextView welFareTrialReport;
        TextView welFareStatus;
    }

}
