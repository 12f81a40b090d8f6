/*
 * Fetches knowledge-marketing ads from a remote endpoint and caches them in static collections
 * shared by every caller. loadFeedAds pads the keyword list to at least three entries and posts
 * one request for each keyword that has no non-null cached ad. Each callback, success or error,
 * goes to storeFeedAdResult, which under a lock on the map records the entity (or null) by
 * keyword, appends it to the flat list and tracks up to five first-page keywords. Readers use the
 * getters, evict ads with removeFeedAd and reset with destroyAds. processZhiShiAd separately turns
 * one response into word/entity pairs for comment ads.
 */
package com.baidu.box.advertisement;

import android.text.TextUtils;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.tool.MbabyPair;
import com.baidu.box.common.tool.StringUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiAjaxGetzhishiad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 知识营销广告拉取与实现
 */
public final class ZhiShiAdvertisement {

    /** 保存Feed流拉取下来的知识营销广告 */
    private static final Map<String, ThirdAdvertisementHelper.ThirdAdEntity> feedAdsByQuery = new HashMap<String, ThirdAdvertisementHelper.ThirdAdEntity>();
    /** 搜索词为空时拉取到的广告列表 */
    private static List<ThirdAdvertisementHelper.ThirdAdEntity> emptyQuerAdyEntityList = new LinkedList<ThirdAdvertisementHelper.ThirdAdEntity>();

    /** 保存每条广告的列表 */
    private static final List<ThirdAdvertisementHelper.ThirdAdEntity> feedAdsList = new LinkedList<ThirdAdvertisementHelper.ThirdAdEntity>();
    /** 前5条广告对应的搜索词 */
    private static List<String> firstPageQueryList = new LinkedList<String>();

    // ==============================最近拉取到的一条评论广告==============================//
    private static MbabyPair<String, ThirdAdvertisementHelper.ThirdAdEntity> lastPairAd;

    /**
     * 按搜索词列表加载Feed流的知识营销广告
     */
    public static void loadFeedAds(List<String> pivotList) {
        LogDebug.d("ZhiShiAdvertisement", "开始加载知识营销Feed广告");
        if (pivotList == null) {
            pivotList = new ArrayList<String>();
        }
        // With fewer than three keywords a FEED_QUERY_EMPTY event with udef 5 is logged once
        // before padding; a one-keyword list sends the event and then gets two empty strings
        // appended.
        if (pivotList.size() < 3) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("udef", 5);
            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.FEED_QUERY_EMPTY, map);
        }

        // 不足3条时补空query
        while (pivotList.size() < 3) {
            // Padding modifies a non-null caller list in place, and each padded "" issues its own
            // request, whose result storeFeedAdResult keys by the ad title.
            pivotList.add("");
        }

        String bduss = String.valueOf(LoginUtils.getInstance().getUid());
        for (final String query : pivotList) {

            final String queryJson = StringUtils.trim(query);
            // Only a non-null cached entity skips the request; keywords stored with null after a
            // failure or an empty result are requested again on the next call.
            if (feedAdsByQuery == null || feedAdsByQuery.get(query) == null) {
                LogDebug.d("ZhiShiAdvertisement", "加载知识营销Feed广告 请求Query: " + queryJson);
                // The style argument is 2 for the new pivot style and 1 otherwise, and the keyword
                // is sent trimmed, while the cache key stays the raw keyword.
                API.post(
                        TapiAjaxGetzhishiad.Input.getUrlWithParam(1, AppInfo.cuid,
                                (ThirdAdvertisementHelper.isPivotNewStyle() ? 2 : 1),
                                queryJson, 1, bduss),
                        TapiAjaxGetzhishiad.class, new GsonCallBack<TapiAjaxGetzhishiad>() {
                            @Override
                            public void onResponse(TapiAjaxGetzhishiad getzhishiad) {
                                LogDebug.d("ZhiShiAdvertisement",
                                        "加载知识营销Feed广告成功! 请求Query: "
                                                + (TextUtils.isEmpty(query) ? queryJson : query));
                                // The raw keyword is the key; the trimmed form is used only when
                                // the raw one is empty.
                                storeFeedAdResult(getzhishiad, TextUtils.isEmpty(query) ? queryJson
                                        : query);
                                if (ThirdAdvertisementHelper.isPivotNewStyle()) {
                                    // 知识营销新样式feed流广告拉取成功
                                    StatisticsBase
                                            .onViewEvent(null,
                                                    StatisticsName.STAT_EVENT.AD_ZHISHI_NEW_STYLE_FEED_DIGG_SUCCESS);
                                } else {
                                    StatisticsBase.onViewEvent(null,
                                            StatisticsName.STAT_EVENT.AD_ZHISHI_FEED_DIGG_SUCCESS);
                                }
                            }

                            @Override
                            public void onErrorResponse(APIError error) {
                                LogDebug.e("ZhiShiAdvertisement",
                                        "加载知识营销Feed广告失败! 请求Query: "
                                                + (TextUtils.isEmpty(query) ? queryJson : query));
                                // Failures go through the same store path with a null response, so
                                // the keyword is recorded with a null entity.
                                storeFeedAdResult(null, TextUtils.isEmpty(query) ? queryJson
                                        : query);
                            }
                        });

                //知识营销feed流广告请求统计
                if (ThirdAdvertisementHelper.isPivotNewStyle()) {
                    // Request counters fire as soon as the request is issued, regardless of its
                    // later outcome.
                    StatisticsBase.onViewEvent(null,
                            StatisticsName.STAT_EVENT.AD_ZHISHI_NEW_STYLE_FEED_DIGG);
                } else {
                    StatisticsBase.onViewEvent(null,
                            StatisticsName.STAT_EVENT.AD_ZHISHI_FEED_DIGG);
                }

                StatisticsBase.sendLogWithUdefParamsView(null, StatisticsName.STAT_EVENT.FEED_AD_ASK,
                        ThirdAdvertisementHelper.StatisticsType.FEED_PRIVOT_SHOW.adType + "");

            } else {
                LogDebug.d("ZhiShiAdvertisement", "加载知识营销Feed广告! 广告已存在, 不用加载! Query是: " + query);
            }
        }

    }

    /**
     * 获取用于Feed流的知识营销广告
     */
    public static Map<String, ThirdAdvertisementHelper.ThirdAdEntity> getFeedAds() {
        // Returns the live static map, so callers see and can change the shared cache directly.
        return feedAdsByQuery;
    }

    public static List<ThirdAdvertisementHelper.ThirdAdEntity> getFeedAdsList() {
        return feedAdsList;
    }

    /**
     * 是否有可用的Feed流的知识营销广告
     */
    protected static boolean isFeedAdsReady() {
        return (feedAdsByQuery != null && feedAdsByQuery.size() > 0);
    }

    /**
     * 如果某条广告不可用或过时 将其从缓存中移除
     */
    public static boolean removeFeedAd(final ZhiShiAdEntity zhiShiAdEntity) {
        // The entity is flagged deprecated before eviction, so holders of this object can see it
        // is stale. The method returns true for any non-null entity, even if no map key matched.
        if (zhiShiAdEntity != null) {
            zhiShiAdEntity.setAdDeprecated(true);
            String query = null;
            Iterator<String> it = feedAdsByQuery.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Matching is by ad position, not identity; the first key whose entity has the
                // same position is removed, and the list removal then uses the list's own
                // equality.
                if (feedAdsByQuery.get(key) != null
                        && feedAdsByQuery.get(key).getAdPosition() == zhiShiAdEntity.getAdPosition()) {
                    query = key;
                    break;
                }
            }
            if (query != null) {
                feedAdsByQuery.remove(query);
            }
            feedAdsList.remove(zhiShiAdEntity);
            return true;
        }
        return false;
    }

    public static List<String> getFirstPageQueryList() {
        return firstPageQueryList;
    }

    public static List<ThirdAdvertisementHelper.ThirdAdEntity> getEmptyQueryAdEntityList() {
        return emptyQuerAdyEntityList;
    }

    /**
     * 根据 Query保存加载到的知识营销广告
     */
    private static void storeFeedAdResult(final TapiAjaxGetzhishiad getZhiShiAd, String query) {
        ZhiShiAdEntity zhiShiAdEntity = null;
        String title = "";

        // The lock serializes network callbacks so that the map, the flat list and the keyword
        // lists are updated together.
        synchronized (feedAdsByQuery) {
            // Only the first ad group and its first ad are considered; the rest of the response is
            // ignored.
            if (getZhiShiAd != null && getZhiShiAd.adInfoList.size() != 0) {
                TapiAjaxGetzhishiad.AdInfoListItem adInfo = getZhiShiAd.adInfoList.get(0);
                // With an empty ad list no branch runs here, and the keyword still falls through
                // to be stored with null.
                if (!adInfo.adList.isEmpty()) {
                    TapiAjaxGetzhishiad.AdInfoListItem.AdListItem adListItem = adInfo.adList.get(0);
                    boolean isPivotPictureEmpty = TextUtils.isEmpty(adListItem.pic1)
                            && TextUtils.isEmpty(adListItem.pic2)
                            && TextUtils.isEmpty(adListItem.pic3);
                    // An ad with all three pictures empty is dropped, but its keyword is still
                    // stored below with a null entity.
                    if (isPivotPictureEmpty) {
                        LogDebug.w("ZhiShiAdvertisement",
                                "加载知识营销Feed广告成功 但是图片都为空, 废弃!");
                    } else {
                        zhiShiAdEntity = new ZhiShiAdEntity(adListItem);
                        title = adListItem.title;
                        LogDebug.d("ZhiShiAdvertisement",
                                "加载知识营销Feed广告成功 返回结果: " + adListItem.title);
                    }

                    // An empty keyword is replaced by the ad title, so two padded requests
                    // returning ads titled "A" and "B" end up under keys "A" and "B"; usable ads
                    // also go to the empty-query list.
                    if (TextUtils.isEmpty(query)) {
                        query = adListItem.title;
                        if (zhiShiAdEntity != null) {
                            emptyQuerAdyEntityList.add(zhiShiAdEntity);
                        }
                    }

                    // Collects at most five distinct keywords that produced a usable ad, in the
                    // order the responses arrive.
                    if (zhiShiAdEntity != null && firstPageQueryList.size() < 5
                            && !firstPageQueryList.contains(query))
                        firstPageQueryList.add(query);

                    StatisticsBase.sendLogWithUdefParamsView(null, StatisticsName.STAT_EVENT.FEED_AD_RETURE,
                            ThirdAdvertisementHelper.StatisticsType.FEED_PRIVOT_SHOW.adType
                                    + "");
                }
            } else {
                LogDebug.d("ZhiShiAdvertisement", "加载知识营销Feed广告成功 返回结果: 无数据");
                feedAdsByQuery.put(query, null);
                StatisticsBase.sendLogWithUdefParamsView(null, StatisticsName.STAT_EVENT.FEED_AD_NO_RETURN,
                        (ThirdAdvertisementHelper.StatisticsType.FEED_PRIVOT_SHOW.adType)
                                + "");
            }

            LogDebug.i("ZhiShiAdvertisement",
                    String.format("知识营销第%d个广告对应的Query是%s: ",
                            feedAdsByQuery.size(),
                            query));

            LogDebug.i("ZhiShiAdvertisement",
                    String.format("知识营销第%d个广告对应的Title是%s: ",
                            feedAdsByQuery.size(),
                            title));
            // Every result is appended, null included, so the list grows by one per handled
            // response.
            feedAdsList.add(zhiShiAdEntity);

            // A later result for the same key overwrites the earlier entry.
            feedAdsByQuery.put(query, zhiShiAdEntity);
        }
    }

    /**
     * 处理知识营销广告
     * 
     * @param adReturn 接口返回数据
     * @param word 作为广告键的词
     * @param query 本地请求词
     */
    public static List<MbabyPair<String, ThirdAdvertisementHelper.ThirdAdEntity>> processZhiShiAd(
            TapiAjaxGetzhishiad adReturn, String word, String query) {

        List<MbabyPair<String, ThirdAdvertisementHelper.ThirdAdEntity>> zhiShiAdEntities = new LinkedList<MbabyPair<String, ThirdAdvertisementHelper.ThirdAdEntity>>();
        // adReturn must be non-null; only the first ad group is read, and within it only items
        // that have at least one picture are kept.
        if (adReturn.adInfoList.size() > 0 && adReturn.adInfoList.get(0).adList.size() > 0) {
            for (TapiAjaxGetzhishiad.AdInfoListItem.AdListItem adInfoListItem : adReturn.adInfoList.get(0).adList) {
                if (adInfoListItem == null) {
                    continue;
                }

                if (!TextUtils.isEmpty(adInfoListItem.pic1)
                        || !TextUtils.isEmpty(adInfoListItem.pic2)
                        || !TextUtils.isEmpty(adInfoListItem.pic3)) {

                    LogDebug.d("ZhiShiAdvertisement",
                            "加载知识营销评论广告成功! Query是" + query + "  标题是: " + adInfoListItem.title);

                    ZhiShiAdEntity zhiShiAdEntity = new ZhiShiAdEntity(adInfoListItem);
                    // Every kept item is paired with the same word, and lastPairAd ends up holding
                    // the last pair added to the returned list.
                    lastPairAd = new MbabyPair<String, ThirdAdvertisementHelper.ThirdAdEntity>(
                            word, zhiShiAdEntity);
                    zhiShiAdEntities.add(lastPairAd);
                }
            }
        }
        return zhiShiAdEntities;
    }

    /**
     * Clears the keyword map, the flat list and the last comment pair; the empty-query list and
     * the first-page keyword list are left as they are.
     */
    public static void destroyAds() {
        if (feedAdsByQuery != null)
            feedAdsByQuery.clear();
        feedAdsList.clear();
        lastPairAd = null;
    }

    /**
     * Builds a ThirdAdEntity from one ad item and keeps its pv-report URL and a key derived from
     * its content.
     */
    public static final class ZhiShiAdEntity extends ThirdAdvertisementHelper.ThirdAdEntity {

        /** 用来判断记录广告用的id */
        private int mPrimaryKey = 0;

        /**
         * Feed 广告上报Url
         */
        private String mAdpvUrl = "";

        /**
         * 计算识别Adv的主键
         */
        private static int generatePrimaryKey(TapiAjaxGetzhishiad.AdInfoListItem.AdListItem adInfoListItem) {
            // All eight string fields must be non-null because hashCode is called on each one.
            // They are combined with multiplier 31, so two items with identical fields get the
            // same key even when they come from different requests.
            int result = adInfoListItem.avatar.hashCode();
            result = 31 * result + adInfoListItem.desc.hashCode();
            result = 31 * result + adInfoListItem.name.hashCode();
            result = 31 * result + adInfoListItem.pic1.hashCode();
            result = 31 * result + adInfoListItem.pic2.hashCode();
            result = 31 * result + adInfoListItem.pic3.hashCode();
            result = 31 * result + adInfoListItem.targetUrl.hashCode();
            result = 31 * result + adInfoListItem.title.hashCode();
            return result;
        }

        @Override
        public int getPrimaryKey() {
            return mPrimaryKey;
        }

        public ZhiShiAdEntity(TapiAjaxGetzhishiad.AdInfoListItem.AdListItem adInfoListItem) {
            // A null item leaves the key at 0 and the pv-report URL as "", and adds no data or
            // pictures.
            if (adInfoListItem != null) {
                this.mPrimaryKey = generatePrimaryKey(adInfoListItem);
                this.mAdpvUrl = adInfoListItem.adpvUrl;

                fillData(adInfoListItem.avatar, adInfoListItem.name, adInfoListItem.title,
                        adInfoListItem.desc, adInfoListItem.targetUrl,
                        adInfoListItem.thumbs_up);

                // Pictures are added in pic1, pic2, pic3 order.
                addPictureItem(adInfoListItem.pic1);
                addPictureItem(adInfoListItem.pic2);
                addPictureItem(adInfoListItem.pic3);
            }
        }

        public String getAdpvUrl() {
            return mAdpvUrl;
        }
    }

}
