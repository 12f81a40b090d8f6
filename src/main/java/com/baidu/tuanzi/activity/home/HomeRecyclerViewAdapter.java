/*
 * Records home-feed article clicks as two extra custom statistics events on top of the base
 * adapter's own click logging. It also feeds new item lists into the inherited content list,
 * either replacing it or appending to it, and then redraws every row.
 */
package com.baidu.tuanzi.activity.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.tuanzi.common.data.BaseArticleListRecyclerViewAdapter;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRecyclerViewAdapter extends BaseArticleListRecyclerViewAdapter {
    public HomeRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    protected void statisticArticleClick(int type , int articleType, boolean hasVideo, String qid, String channel, boolean follow, int position) {
        super.statisticArticleClick(type, articleType,hasVideo, qid, channel, follow, position);
        LogDebug.i("asdf", "statisticType"  + " qid:" + qid + ", position:" + position);

        // The same map, keyed by qid, articleType, channel, follow and position, is sent under
        // both event names; hasVideo and type reach only the base call.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("qid", qid);
        dataMap.put("articleType", articleType);
        dataMap.put("channel", channel);
        dataMap.put("follow", follow);
        dataMap.put("position", position);

        StatisticsBase.sendLogWithCustomParams(
                StatisticsName.STAT_EVENT.FEED_ARTICLE_CLICK, dataMap);
        StatisticsBase.sendLogWithCustomParams(
                StatisticsTuanziName.STAT_EVENT.RECOMMEND_FEED_CLICK, dataMap);
    }

    @Override
    public void showContent(List<RecyclerViewItemEntity> data, boolean refresh) {
        // A refresh empties the list first, so refresh with null data leaves the adapter empty.
        // Otherwise items are appended: for example, 10 shown plus 5 loaded gives 15.
        if(refresh) {
            mContentInfo.clear();
        }

        if(null != data) {
            mContentInfo.addAll(data);
        }

        notifyDataSetChanged();
    }
}
