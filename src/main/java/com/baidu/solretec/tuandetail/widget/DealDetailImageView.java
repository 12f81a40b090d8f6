/*
 * Shows a deal's head image, sized to the screen's shorter side while keeping the bitmap's aspect
 * ratio, with an optional corner badge. When the deal has purchase details, a tap opens the
 * text-and-picture detail screen. bindData hides the whole view unless title_about has a non-empty
 * first image URL, picks the badge from special_mark, loads the bitmap asynchronously through the
 * shared BitmapCache request queue, and then wires the click from buy_content. The image is
 * requested before buy_content is checked, so a missing buy_content still shows the picture but
 * without the tip or the click.
 */
package com.baidu.solretec.tuandetail.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.DensityUtil;
import com.baidu.bainuosdk.network.BitmapCache;
import com.baidu.solretec.tuandetail.BuyContentModel;
import com.baidu.solretec.tuandetail.TitleAboutModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.solretec.tuandetail.TuanDetailTextPicFragment;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;
import com.solretec.volley.toolbox.ImageLoader;

/**
 * 详情图文混排模块图和跳转的统一展示
 *
 */
public class DealDetailImageView extends LinearLayout {

    private Context context;
    private NImageView image;
    private TextView clickTip;
    private ImageView cornerImage;

    public DealDetailImageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DealDetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void initViews(){
        View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_image, this, context);
        image = (NImageView)view.findViewById(R.id.image);
        clickTip = (TextView)view.findViewById(R.id.tv_pic_click_tip);
        cornerImage = (ImageView)view.findViewById(R.id.image_left_top_corner);
    }


    /**
     * 展示头图，点击可进入详情图文混排界面
     */
    public void bindData(final BaseFragment fragment, final TuanDetailModel tuanDetailModel) {
        if (tuanDetailModel == null){
            setVisibility(GONE);
            return;
        }

        TitleAboutModel mTitleAboutModel = tuanDetailModel.title_about;
        final TuanDetailModel tuanDetail = tuanDetailModel;

        // Without title_about or its images there is no image to show, so the whole view is hidden.
        if(mTitleAboutModel == null || mTitleAboutModel.image == null || mTitleAboutModel.image.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        // Only the first URL in the list is used.
        String url = mTitleAboutModel.image.get(0);
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
            return;
        }
        // special_mark values 1, 3 and 4 each set their own corner drawable. Any other value hides
        // the badge, so a badge from an earlier bind does not stay visible.
        switch (mTitleAboutModel.special_mark){
            case 1:
                cornerImage.setImageResource(R.drawable.tuan_detail_xiangqing_mianyuyue_icon);
                cornerImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                cornerImage.setImageResource(R.drawable.tuan_detail_yijieshu_icon);
                cornerImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                cornerImage.setImageResource(R.drawable.tuan_detail_yimaiguang_icon);
                cornerImage.setVisibility(View.VISIBLE);
                break;
            default:
                cornerImage.setVisibility(View.GONE);
                break;
        }

        BitmapCache.getInstance(NuomiApplication.mContext).getRequestQueue().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // Callbacks without a bitmap, with a recycled one, or with no image view are
                // ignored.
                if (response != null && response.getBitmap() != null && !response.getBitmap().isRecycled() && image != null){
                    DisplayMetrics metrics =  DensityUtil.getDisplayMetrics();
                    if(metrics != null){
                        int width = 0;
                        // The shorter screen side serves as the width in either orientation; a
                        // 1080 by 1920 screen gives 1080.
                        if(metrics.widthPixels > metrics.heightPixels){
                            width = metrics.heightPixels;
                        }else{
                            width = metrics.widthPixels;
                        }
                        // The height keeps the bitmap's ratio: an 800 by 600 bitmap at width 1080
                        // gives 1080 * 0.75 = 810 pixels.
                        int height = (int) (width * (response.getBitmap().getHeight() * 1.0/response.getBitmap().getWidth()));
                        image.getLayoutParams().height = height;
                        image.setImageBitmap(response.getBitmap());
                    }

                }

            }
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });

        BuyContentModel buy_content = tuanDetailModel.buy_content;
        if (buy_content == null){
            clickTip.setVisibility(View.GONE);
            return;
        }

        // A have_buy_details value of 1 makes the image a link and shows the tip; any other value
        // disables the click and hides the tip. The bundle uses title key 1, where the comment
        // list uses 0.
        if (buy_content.have_buy_details == 1) {
            image.setClickable(true);
            clickTip.setVisibility(View.VISIBLE);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SolreTecUtil.onEventTracked("groupbuydealdetailpg.headpic");
                    Bundle bundle = new Bundle();
                    bundle.putInt("tuandetailtitle_key", 1);
                    bundle.putSerializable("tuandetailmodel_key", tuanDetail);
                    if(fragment != null){
                        fragment.startActivity(TuanDetailTextPicFragment.class.getName(), bundle);
                    }
                }
            });
        } else {
            image.setClickable(false);
            clickTip.setVisibility(View.GONE);
        }

    }

}
