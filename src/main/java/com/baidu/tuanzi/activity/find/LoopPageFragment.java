/*
 * One banner page that shows a remote image and opens a target when tapped. newInstance stores the
 * image URL, router URL, position and link type in the arguments, and onCreateView reads them back
 * to bind the image and set the click handler. A tap logs the position, then opens the link
 * according to its type.
 */
package com.baidu.tuanzi.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

public class LoopPageFragment extends Fragment {
    /**
     * Arguments must come from this factory, because onCreateView reads these same keys.
     */
    public final static Fragment newInstance(String imageUrl, String routerUrl, int position, int linkType){
        final Fragment loopPageFragment = new LoopPageFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("image_url", imageUrl);
        bundle.putString("router_url", routerUrl);
        bundle.putInt("link_type", linkType);
        bundle.putInt("position", position);
        loopPageFragment.setArguments(bundle);
        return loopPageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String imageUrl = getArguments().getString("image_url");
        final String routerUrl = getArguments().getString("router_url");
        final int position = getArguments().getInt("position");
        final int linkType = getArguments().getInt("link_type");
        final View view = inflater.inflate(R.layout.layout_shopping_index_figure_item, container, false);
        final GlideImageView glideImageView = (GlideImageView) view.findViewById(R.id.image_figure);
        glideImageView.setCrossFade(300);
        // Fades in over 300 ms and uses the banner placeholder for both fallback images.
        glideImageView.bind(imageUrl, R.drawable.banner_placeholder, R.drawable.banner_placeholder);
        glideImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap is logged with its position, even for link types that open nothing.
                StatisticsBase.sendLogWithUdefParamsClick(getActivity(), StatisticsTuanziName.STAT_EVENT.CIRCLE_BANNER_CLICK, position+"");
                Intent intent = null;
                // Type 0 passes the URL to the app's URL router and starts the result only when
                // one is returned; type 1 opens the article detail screen with the router URL;
                // other types do nothing.
                switch (linkType){
                    case 0:
                        intent = URLRouterUtils.getInstance().handleIntentFromBrowser(getActivity(), routerUrl);
                        if (intent != null)
                            startActivity(intent);
                        break;
                    case 1:
                        intent = ArticleDetailActivity.createIntent(getActivity(), routerUrl, true);
                        startActivity(intent);
                        break;
                }
            }
        });
        return view;
    }
}
