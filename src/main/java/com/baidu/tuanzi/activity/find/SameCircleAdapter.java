/*
 * Article list adapter for the circle page, built on the shared article list adapter. It binds the
 * left-bottom corner without the row's data, flips an article's essence flag in place, and sends
 * an extra circle click statistic.
 */
package com.baidu.tuanzi.activity.find;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.model.common.ArticleInfoItem;
import com.baidu.tuanzi.common.data.BaseArticleListRecyclerViewAdapter;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 圈子页面列表适配器.
 */
public class SameCircleAdapter extends BaseArticleListRecyclerViewAdapter {

    public SameCircleAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView);
        
    }
    
    /**
     * Gives the base class null in place of the item, so the corner is bound without this row's
     * data.
     */
    @Override
    protected void bindLeftBottomCorner(ArticleItemHolder holder, RecyclerViewItemEntity item, int index) {
        super.bindLeftBottomCorner(holder, null, index);
    }

    /**
     * Finds the row by qid; a position outside mContentInfo, or a row that is not an
     * ArticleInfoItem, leaves everything unchanged. A match redraws the whole list.
     */
    public void onEssenceUpdate(String qid, boolean essenced) {
        int position = getContentItemPosition(qid);
        if (position >= 0 && position < mContentInfo.size()) {
            RecyclerViewItemEntity entity = mContentInfo.get(position);
            if (entity != null && entity.dataBean instanceof ArticleInfoItem) {
                ArticleInfoItem news = (ArticleInfoItem) entity.dataBean;
                news.isEss = essenced;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the base statistic and adds a circle click event. Its position key is filled from
     * listType, and index reaches only the base call.
     */
    @Override
    protected void statisticArticleClick(int index, int type, boolean belowLive, String qid,
            String subchannel, boolean isAttention, int listType) {
        super.statisticArticleClick(index, type, belowLive, qid, subchannel, isAttention, listType);
        Map<String, Object> args = new HashMap<>();
        args.put("qid", qid);
        args.put("articleType", type);
        args.put("channel", subchannel);
        args.put("follow", isAttention);
        args.put("position", listType);
        StatisticsBase.sendLogWithCustomParams(StatisticsTuanziName.STAT_EVENT.CIRCLE_ARTICLE_CLICK, args);
    }
}
