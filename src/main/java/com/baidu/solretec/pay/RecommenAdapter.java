/*
 * Binds a flat list of SeeBuyList deals to a two-column grid, where each adapter row shows two
 * consecutive list items side by side. getCount reports half the list, rounded up. getView maps a
 * row position to its pair of items, fills the RecommenItemHolder of the new or recycled row view,
 * and stores each item's deal id, s value and sell id as view tags on the left and right click
 * containers. onClick is registered on both containers when a row is inflated. It reads those tags
 * back and, through the owning BaseFragment, opens deal detail or, when there is no deal id, the
 * home page.
 */
package com.baidu.solretec.pay;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.DensityUtil;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.bainuosdk.home.HomePageFragment;
import com.baidu.bainuosdk.tuandetail.DealDetailFragment;
import com.solretec.volley.extra.NImageView;

import java.util.List;

public class RecommenAdapter extends ArrayAdapter implements View.OnClickListener {

    private Context context;
    private int layoutResId;
    /**
     * Holds the holder of the row being bound right now. Each getView call reassigns it from the
     * new or recycled row, so it only refers to the row currently being filled.
     */
    private RecommenItemHolder currentHolder;
    /**
     * onClick launches the next page through this fragment; when it is null, clicks do nothing.
     */
    private BaseFragment fragment;
    /**
     * Kept as its own reference because getCount and getView read it directly instead of going
     * through ArrayAdapter. A null list gives a count of zero.
     */
    private List<SeeBuyList> items;

    public RecommenAdapter(BaseFragment fragment, Context context, int layoutResId,
                           List<SeeBuyList> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    /**
     * Rounds the item count up to whole pairs: 4 items give 2 rows and 5 give 3, the last of which
     * has an empty right cell.
     */
    public int getCount() {
        return items != null ? (items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1) : 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        int width;
        int height;
        // A new row is inflated and its child views are cached in a holder stored as the view's
        // tag, so recycled rows skip findViewById. Both click containers get this adapter as their
        // listener only here, at inflation.
        if (convertView == null) {
            convertView = SolreTecUtil.inflateView(layoutResId, context);
            currentHolder = new RecommenItemHolder();
            currentHolder.recommentLefImageNew = (NImageView) convertView.findViewById(R.id.recommentLefImageNew);
            currentHolder.recommentRightImageNew  = (NImageView) convertView.findViewById(R.id.recommentRightImageNew);
            currentHolder.recommentLeftPriceNew = (TextView) convertView.findViewById(R.id.recommentLeftPriceNew);
            currentHolder.recommentRightClk = (LinearLayout) convertView.findViewById(R.id.recommentRightClk);
            currentHolder.recommentLeftTitleNew = (TextView) convertView.findViewById(R.id.recommentLeftTitleNew);
            currentHolder.recommentRightTitleNew = (TextView) convertView.findViewById(R.id.recommentRightTitleNew);
            currentHolder.recommentLeftOriginPriceNew = (TextView) convertView.findViewById(R.id.recommentLeftOriginPriceNew);
            currentHolder.recommentRightPriceNew = (TextView) convertView.findViewById(R.id.recommentRightPriceNew);
            currentHolder.recommentLeftClk = (LinearLayout) convertView.findViewById(R.id.recommentLeftClk);
            currentHolder.recommentRightOriginPriceNew = (TextView) convertView.findViewById(R.id.recommentRightOriginPriceNew);
            currentHolder.recommentLeftDistanceNew = (TextView) convertView.findViewById(R.id.recommentLeftDistanceNew);
            currentHolder.recommentRightDistanceNew = (TextView) convertView.findViewById(R.id.recommentRightDistanceNew);
            currentHolder.recommentLeftPoiTag = (TextView) convertView.findViewById(R.id.recommentLeftPoiTag);
            currentHolder.recommentRightPoiTag = (TextView) convertView.findViewById(R.id.recommentRightPoiTag);
            currentHolder.recommentLeftClk.setOnClickListener(this);
            currentHolder.recommentRightClk.setOnClickListener(this);
            convertView.setTag(currentHolder);
        } else {
            // A recycled view is reused only when its tag is a RecommenItemHolder; otherwise
            // getView returns null without binding anything.
            if (RecommenItemHolder.class.isInstance(convertView.getTag())) {

                currentHolder = (RecommenItemHolder) convertView.getTag();
            } else {
                convertView = null;
                return convertView;
            }
        }

        // Turns the row into the 1-based index of its left item, clamps it to the list size, then
        // steps back to 0-based. For row 2 of a 5-item list: 2*2+1 = 5, the clamp keeps 5, the
        // decrement gives 4, and the loop visits indices 4 and 5. For any position below getCount,
        // 2*position+1 is at most the size, so the clamp leaves it unchanged.
        int srcPosition = (position * 2) + 1;

        if (srcPosition > items.size()) {
            srcPosition = items.size();
        }

        srcPosition--;
        int endPosition = srcPosition + 1;
        // Makes exactly two passes. Even indices fill the left cell and odd ones the right. An
        // index equal to the size (the missing partner in an odd-length list) hides that cell
        // instead of binding it.
        for (int i = srcPosition; i <= endPosition; i++) {

            //左侧
            if (i % 2 == 0) {
                // The cell is made VISIBLE again because a recycled row may have had it hidden
                // while showing a short last row.
                if (i < items.size()) {
                    currentHolder.recommentLeftClk.setVisibility(View.VISIBLE);
                    //宽高
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    width = wm.getDefaultDisplay().getWidth();
                    // The image size is recomputed on every bind from the default display width:
                    // half the screen minus dip2px(18), with a height of 0.625 times that width.
                    // On a 1080 px display where dip2px(18) returns 54, the width is 540 - 54 =
                    // 486 and the height is (int)(486 * 0.625) = 303.
                    height = (int) ((width / 2 - DensityUtil.dip2px(18.0F)) * 0.625f);
                    LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(width / 2 - DensityUtil.dip2px(18.0F), height);

                    //边距

                    imageViewParams.setMargins(DensityUtil.dip2px(12.0F), 0, DensityUtil.dip2px(9.0F), 0);
                    // The left image gets a 12 dp outer margin and a 9 dp inner one. The right
                    // cell mirrors this, so the pair sits symmetrically on screen.
                    currentHolder.recommentLefImageNew.setLayoutParams(imageViewParams);
                    // The item's index is stored 1-based under tag_recommen_index, so item 0 is
                    // tagged 1. onClick in this adapter does not read it.
                    SeeBuyList curItem = items.get(i);
                    //Tagid
                    currentHolder.recommentLeftClk.setTag(R.id.tag_recommen_index,i+1);
                    // The deal id tag falls back to "" when the item has none. With no readable deal
                    // id, onClick opens the home page instead of deal detail.
                    if (!CommonUtils.isEmptyOrNull(curItem.deal_id)) {
                        currentHolder.recommentLeftClk.setTag(R.id.tag_tuanid, curItem.deal_id);
                    } else {
                        currentHolder.recommentLeftClk.setTag(R.id.tag_tuanid, "");
                    }
                    // tag_s and tag_sellid use the same empty-string fallback as the deal id.
                    // onClick passes tag_s on as extra_bundle_s.
                    if(!CommonUtils.isEmptyOrNull(curItem.tuan_s)){
                        currentHolder.recommentLeftClk.setTag(R.id.tag_s,curItem.tuan_s);
                    }else{
                        currentHolder.recommentLeftClk.setTag(R.id.tag_s,"");
                    }
                    if (!CommonUtils.isEmptyOrNull(curItem.sell_id)) {
                        currentHolder.recommentLeftClk.setTag(R.id.tag_sellid, curItem.sell_id);
                    }else{
                        currentHolder.recommentLeftClk.setTag(R.id.tag_sellid, "");
                    }
                    // 图片
                    if (!CommonUtils.isEmptyOrNull(curItem.mid_image)) {
                        // NImageView.setImageUrl is called only when the item has a mid_image value.
                        currentHolder.recommentLefImageNew.setImageUrl(curItem.mid_image);
                    }
                    //标题
                    if (!CommonUtils.isEmptyOrNull(curItem.min_title)) {
                        // The else branch clears the title because the holder's views may still
                        // show the previous item bound to this recycled row.
                        currentHolder.recommentLeftTitleNew.setText(curItem.min_title);
                    } else {
                        currentHolder.recommentLeftTitleNew.setText("");
                    }
                    //价格
                    if (curItem.current_price >= 0) {
                        // A price of zero is still shown; only a negative value leaves the text
                        // blank. The amount is formatted by CommonUtils.centsToYuanLong.
                        currentHolder.recommentLeftPriceNew.setText(CommonUtils.centsToYuanLong(curItem.current_price));
                    } else {
                        currentHolder.recommentLeftPriceNew.setText("");
                    }
                    //划线价格
                    currentHolder.recommentLeftOriginPriceNew.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // setFlags replaces the paint's flags with strike-through plus anti-aliasing,
                    // and this is reapplied on every bind. In the left cell, the original price
                    // appears only when market_price is above zero.
                    if (curItem.market_price > 0) {
                        currentHolder.recommentLeftOriginPriceNew.setText(CommonUtils.centsToYuanLong(curItem.market_price));
                    } else {
                        currentHolder.recommentLeftOriginPriceNew.setText("");
                    }
                    // A null poi hides the distance view. A poi whose distance is empty clears the
                    // text but leaves the view's visibility unchanged.
                    if (curItem.poi != null) {
                        if (CommonUtils.isEmptyOrNull(curItem.poi.distance)) {
                            currentHolder.recommentLeftDistanceNew.setText("");
                        } else {
                            currentHolder.recommentLeftDistanceNew.setText(curItem.poi.distance);
                        }
                    } else {
                        currentHolder.recommentLeftDistanceNew.setVisibility(View.GONE);
                    }

                    //标签
                    if (curItem.favour_list != null && curItem.favour_list.activityList != null && curItem.favour_list.activityList.length > 0 && !TextUtils.isEmpty(curItem.favour_list.activityList[0].text)) {
                        // Only the first activityList entry is used. Each link of the chain is
                        // null- or length-checked before [0] is read, and the label is GONE unless
                        // that entry's text is non-empty.
                        currentHolder.recommentLeftPoiTag.setText(curItem.favour_list.activityList[0].text);
                        currentHolder.recommentLeftPoiTag.setVisibility(View.VISIBLE);
                    } else {
                        currentHolder.recommentLeftPoiTag.setVisibility(View.GONE);
                    }

                } else {
                    // Reached only when the even index lies past the list, which no position below
                    // getCount produces.
                    currentHolder.recommentLeftClk.setVisibility(View.INVISIBLE);
                }
            } else {
                // The right cell repeats the left cell's binding on the right-hand views, with the
                // image margins mirrored.
                if (i < items.size()) {

                    currentHolder.recommentRightClk.setVisibility(View.VISIBLE);
                    //宽高
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    width = wm.getDefaultDisplay().getWidth();
                    height = (int) ((width / 2 - DensityUtil.dip2px(18.0F)) * 0.625f);
                    LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(width / 2 - DensityUtil.dip2px(18.0F), height);
                    //边距

                    imageViewParams.setMargins(DensityUtil.dip2px(9.0F), 0, DensityUtil.dip2px(12.0F), 0);
                    currentHolder.recommentRightImageNew.setLayoutParams(imageViewParams);
                    currentHolder.recommentRightClk.setTag(R.id.tag_recommen_index,i+1);
                    SeeBuyList curItem = items.get(i);
                    if(!CommonUtils.isEmptyOrNull(curItem.tuan_s)){
                        currentHolder.recommentRightClk.setTag(R.id.tag_s,curItem.tuan_s);
                    }else{
                        currentHolder.recommentRightClk.setTag(R.id.tag_s,"");
                    }
                    if (!CommonUtils.isEmptyOrNull(curItem.sell_id)) {
                        currentHolder.recommentRightClk.setTag(R.id.tag_sellid, curItem.sell_id);
                    }else{
                        currentHolder.recommentRightClk.setTag(R.id.tag_sellid, "");
                    }
                    //Tagid
                    if (!CommonUtils.isEmptyOrNull(curItem.deal_id)) {
                        currentHolder.recommentRightClk.setTag(R.id.tag_tuanid, curItem.deal_id);
                    } else {
                        currentHolder.recommentRightClk.setTag(R.id.tag_tuanid, "");
                    }
                    // 图片
                    if (!CommonUtils.isEmptyOrNull(curItem.mid_image)) {
                        currentHolder.recommentRightImageNew.setImageUrl(curItem.mid_image);
                    }
                    //标题
                    if (!CommonUtils.isEmptyOrNull(curItem.min_title)) {
                        currentHolder.recommentRightTitleNew.setText(curItem.min_title);
                    } else {
                        currentHolder.recommentRightTitleNew.setText("");
                    }
                    //价格
                    if (curItem.current_price >= 0) {
                        currentHolder.recommentRightPriceNew.setText(CommonUtils.centsToYuanLong(curItem.current_price));
                    }else{
                        currentHolder.recommentRightPriceNew.setText("");
                    }
                    //划线价格
                    currentHolder.recommentRightOriginPriceNew.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // In the right cell, a market_price of zero is still displayed; only a
                    // negative value blanks the struck-through text.
                    if (curItem.market_price >= 0){
                        currentHolder.recommentRightOriginPriceNew.setText(CommonUtils.centsToYuanLong(curItem.market_price));
                    }else{
                        currentHolder.recommentRightOriginPriceNew.setText("");
                    }

                    if (curItem.poi != null) {
                        if (CommonUtils.isEmptyOrNull(curItem.poi.distance)) {
                            currentHolder.recommentRightDistanceNew.setText("");
                        } else {
                            currentHolder.recommentRightDistanceNew.setText(curItem.poi.distance);
                        }
                    } else {
                        currentHolder.recommentRightDistanceNew.setVisibility(View.GONE);
                    }
                    //标签
                    if (curItem.favour_list != null && curItem.favour_list.activityList != null && curItem.favour_list.activityList.length > 0 && !TextUtils.isEmpty(curItem.favour_list.activityList[0].text)) {
                        currentHolder.recommentRightPoiTag.setText(curItem.favour_list.activityList[0].text);
                        currentHolder.recommentRightPoiTag.setVisibility(View.VISIBLE);
                    } else {
                        currentHolder.recommentRightPoiTag.setVisibility(View.GONE);
                    }
                } else {
                    // Hides the right cell of the last row when the list has an odd length; for
                    // example, index 5 of a 5-item list. INVISIBLE keeps the cell's space, so the
                    // left item keeps its half of the width.
                    currentHolder.recommentRightClk.setVisibility(View.INVISIBLE);
                }
            }

        }
        return convertView;
    }

    /**
     * Caches the fourteen child views of one row, seven per cell: image, title, current price,
     * original price, distance, tag label and click container.
     */
    private static class RecommenItemHolder {

        NImageView recommentLefImageNew;
        NImageView recommentRightImageNew;
        TextView recommentLeftPriceNew;
        LinearLayout recommentRightClk;
        TextView recommentLeftTitleNew;
        TextView recommentRightTitleNew;
        TextView recommentLeftOriginPriceNew;
        TextView recommentRightPriceNew;
        LinearLayout recommentLeftClk;
        TextView recommentRightOriginPriceNew;
        TextView recommentLeftDistanceNew;
        TextView recommentRightDistanceNew;
        TextView recommentLeftPoiTag;
        TextView recommentRightPoiTag;
    }


    /**
     * One listener serves both containers of every row; the view id chooses the branch. Appending
     * "" turns each stored Object tag into a String before the emptiness check.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.recommentLeftClk) {
            String tuanBuyId = view.getTag(R.id.tag_tuanid) + "";
            String tuanBuyId_s = view.getTag(R.id.tag_s) + "";
            // A deal id sends key_detail_dealid and extra_bundle_s to DealDetailFragment. A null
            // fragment skips navigation altogether.
            if (!CommonUtils.isEmptyOrNull(tuanBuyId)) {
                Bundle bundle = new Bundle();
                bundle.putString("key_detail_dealid", tuanBuyId);
                bundle.putString("extra_bundle_s", tuanBuyId_s);
                if(fragment != null){
                    fragment.startActivity(DealDetailFragment.class.getName(), bundle);
                }
            } else {
                if (fragment != null) {
                    fragment.startActivity(HomePageFragment.class.getName());
                }
            }
        } else if(view.getId() == R.id.recommentRightClk){
            String tuanBuyId = view.getTag(R.id.tag_tuanid) + "";
            String tuanBuyId_s = view.getTag(R.id.tag_s) + "";
            if (CommonUtils.isEmptyOrNull(tuanBuyId_s)) {
                tuanBuyId_s = "";
            }
            // The right cell uses the same routing as the left: deal detail when a deal id is
            // present, otherwise the home page.
            if(!CommonUtils.isEmptyOrNull(tuanBuyId)){
                Bundle bundle = new Bundle();
                bundle.putString("key_detail_dealid", tuanBuyId);
                bundle.putString("extra_bundle_s", tuanBuyId_s);
                if(fragment != null){
                    fragment.startActivity(DealDetailFragment.class.getName(), bundle);
                }
            }else{
                if (fragment != null) {
                    fragment.startActivity(HomePageFragment.class.getName());
                }
            }
        }
    }



}
