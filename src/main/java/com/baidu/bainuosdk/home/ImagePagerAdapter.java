/*
 * Banner adapter over a fixed list of BannerInfo. Each page is an NImageView, reused from the
 * recycler when possible, that loads picture_url and on click routes the banner's schema through
 * DeepLinkRouter. Page positions map back to banners by modulo, so infinite mode can report far
 * more pages than there are banners.
 */
package com.baidu.bainuosdk.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.solretec.home.BannerInfo;
import com.baidu.solretec.home.RecyclingPagerAdapter;
import com.solretec.volley.extra.NImageView;

import java.util.List;

/**
 * 首页轮播: 每页一张图, 点击打开它的链接; infinite时页码循环
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private final BaseFragment fragment;
    private final List<BannerInfo> banners;
    private boolean infinite;

    public ImagePagerAdapter(BaseFragment fragment, List<BannerInfo> banners) {
        this.fragment = fragment;
        this.banners = banners;
    }

    public ImagePagerAdapter setInfinite(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    @Override
    public int getCount() {
        if (banners.isEmpty()) {
            return 0;
        }
        // Infinite mode reports Integer.MAX_VALUE pages so swiping seems endless. An empty list
        // reports 0 in either mode, which also keeps the modulo in getView from dividing by zero.
        return infinite ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled view is reused only if it is an NImageView; anything else is replaced by a
        // new one.
        NImageView image = convertView instanceof NImageView ? (NImageView) convertView
                : new NImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 banners, position 7 shows banner 1.
        final BannerInfo banner = banners.get(position % banners.size());
        image.setImageUrl(banner.picture_url);
        // The listener is set again on every bind, so a recycled view opens the banner it now
        // shows.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the banner has no schema or the fragment has no activity.
                if (!TextUtils.isEmpty(banner.schema) && fragment.getActivity() != null) {
                    DeepLinkRouter.navigate(fragment.getActivity(), banner.schema);
                }
            }
        });
        return image;
    }
}
