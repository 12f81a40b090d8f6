/*
 * Chooses, stores and applies the configuration for third-party ads inserted into a feed list. The
 * config is cached in a static field and saved in preferences. prepareAd calls chooseFeedAdType,
 * which sets feedAdChoice at random, weighted by the config's proportions for types 1 and 3. The
 * position queries look up the config item whose type equals feedAdChoice and turn its pointX,
 * pointY and pointZ into list positions, so prepareAd must run before the show checks can return
 * true. ThirdAdEntity is the base for individual ad records, which compare equal by title.
 */
package com.baidu.box.advertisement;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.baidu.base.net.parser.GsonBuilderFactory;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.db.model.IndexArticleModel;
import com.baidu.box.common.db.table.IndexArticleTable;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.model.TapiAjaxGetadconf;
import com.baidu.model.TapiAjaxGetadconf.FeedAdItem;
import com.baidu.model.common.PictureItem;
import com.baidu.model.common.TzArticleInfoItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 第三方广告 帮助类
 */
public final class ThirdAdvertisementHelper {

    private static final String TAG = "ThirdAdvertisementHelper";

    private static TapiAjaxGetadconf adConfig;

    public static void saveAdConfiguration(TapiAjaxGetadconf config) {
        // Writes to preferences first and then refreshes the cache, so later getAdConfig calls see
        // the new value without reading storage.
        PreferenceUtils.getPreferences().setObject(
                IndexPreference.INDEX_ADVERTISEMENT_CONFIG, config);
        adConfig = config;
    }

    @VisibleForTesting
    static TapiAjaxGetadconf getAdConfig() {
        // Loads from preferences on first use and stays null when nothing was saved; the callers
        // here treat null as having no ads.
        if (adConfig == null) {
            adConfig = PreferenceUtils.getPreferences().getObject(
                    IndexPreference.INDEX_ADVERTISEMENT_CONFIG,
                    TapiAjaxGetadconf.class);
        }
        return adConfig;
    }

    // 按配置比例随机选择Feed广告类型
    private static void chooseFeedAdType() {
        // For example, proportions 30 and 70 give a sum of 100; Math.random scaled and truncated
        // yields 0 to 99, so 0 to 29 picks type 1 and 30 to 99 picks type 3. When both proportions
        // are zero, feedAdChoice keeps its previous value.
        int baiduProportion = getFeedAdProportion(1);
        int privotProportion = getFeedAdProportion(3);
        int sum = baiduProportion + privotProportion;
        if (sum > 0) {
            int randomNum = (int) (Math.random() * sum);
            if (randomNum < baiduProportion) {
                feedAdChoice = 1;
            } else {
                feedAdChoice = 3;
            }
            String message = String.format("Feed广告类型 本次选择的是 %s",
                    "[" + feedAdChoice + "]");
            LogDebug.i(TAG, message);
            if (LogDebug.DEBUGGABLE) {
                dialogUtil.showToast(message, true);
            }
        }
    }

    private static int getFeedAdProportion(int type) {
        int proportion = 0;
        TapiAjaxGetadconf config = getAdConfig();
        // Returns 0 when there is no config, the list is empty or no item matches the type.
        if (config != null && config.feedAd.size() != 0) {
            Iterator<FeedAdItem> adItemIterator = config.feedAd.iterator();
            while (adItemIterator.hasNext()) {
                FeedAdItem feedAdItem = adItemIterator.next();
                if (feedAdItem.type == type) {
                    // Only the first item of the given type counts, and its proportion is used
                    // only when isClosed is zero.
                    proportion = feedAdItem.isClosed != 0 ? 0
                            : feedAdItem.proportion;
                    break;
                }
            }
        }
        return proportion;
    }

    /**
     * Used only for the debug toasts in chooseFeedAdType and logUseableFeedCount, and only in
     * debuggable builds.
     */
    private static DialogUtil dialogUtil = new DialogUtil();

    // Feed广告随机数
    private static int feedAdChoice = -1;

    // 是否需要显示Feed支持广告
    public static boolean isFeedAdCanShow() {
        // feedAdChoice starts at -1 and chooseFeedAdType is the only place that assigns it, always
        // to 1 or 3. So once a choice is made, this check and isPivotFeedAdCanShow give the same
        // answer.
        return feedAdChoice != -1;
    }

    // 是否需要显示第三方支持广告
    public static boolean isPivotFeedAdCanShow() {
        return feedAdChoice == 1 || feedAdChoice == 3;
    }

    public static boolean isPivotNewStyle() {
        return feedAdChoice == 3;
    }

    // Feed广告 是否准备好
    @Deprecated
    public static boolean isFeedAdsReady() {
        return ZhiShiAdvertisement.isFeedAdsReady();
    }

    // 获取可用的Feed广告Map
    public static Map<String, ThirdAdEntity> getFeedAds() {
        // When no choice is active, a fresh empty map is returned; otherwise the result is
        // whatever ZhiShiAdvertisement gives.
        Map<String, ThirdAdEntity> result = new HashMap<String, ThirdAdEntity>();
        if (isPivotFeedAdCanShow()) {
            result = ZhiShiAdvertisement.getFeedAds();
        }
        return result;
    }

    /**
     * 获取可用的Feed广告总数
     * 
     * 一页内,最多的可用Feed广告数
     */
    public static int getCanShownFeedAdCountPrePage() {
        // Counts the positions below 20 with no offset. For example, pointX 3, pointY 5 and pointZ
        // 1 give 3, 8, 13 and 18, which is 4.
        return getFeedAdRealPositionList(20, 0).size();
    }

    /**
     * 获取真实可用的Feed广告位
     * 
     * @param size
     * @param dataIndex
     * @return
     */
    public static List<Integer> getFeedAdRealPositionList(int size,
            int dataIndex) {
        List<Integer> tempLinkedList = new LinkedList<Integer>();

        if (size > 0 && getFeedAdItem(feedAdChoice) != null) {
            int index = 0;
            // Positions are offset by dataIndex and collected while they stay below size; size 0
            // or less, or no config item for the current choice, gives an empty list.
            int pos = dataIndex + getFeedAdRealPosition(index);
            // With the config above, size 20 and dataIndex 2, this collects positions 5, 10 and
            // 15, and 20 stops the loop. The loop relies on a positive pointY so that each
            // position is larger than the one before.
            while (pos < size) {
                tempLinkedList.add(pos);
                pos = dataIndex + getFeedAdRealPosition(++index);
            }
        }

        return tempLinkedList;
    }

    /**
     * 插入到Feed的位置参数
     */
    public static int getPointX() {
        FeedAdItem item = getFeedAdItem(feedAdChoice);
        // Returns -1 when no config item matches the current choice.
        return item != null ? item.pointX : -1;
    }

    public static int getPointY() {
        FeedAdItem item = getFeedAdItem(feedAdChoice);
        return item == null ? -1 : item.pointY;
    }

    /**
     * @param index 当前的广告位置
     * @return 返回该广告在列表中的真实位置(从0开始数)
     */
    public static int getFeedAdRealPosition(int index) {
        FeedAdItem item = getFeedAdItem(feedAdChoice);
        int result = -1;
        if (item != null) {
            // index counts ad slots from zero. Slots start at pointX, are pointY rows apart and
            // are shifted by pointZ minus 1; for example, pointX 3, pointY 5, pointZ 1 and index 2
            // give 3 + 10 + 0 = 13.
            result = (item.pointX + item.pointY * index) + item.pointZ - 1;
        }
        return result;
    }

    private static FeedAdItem getFeedAdItem(int type) {
        TapiAjaxGetadconf config = getAdConfig();
        if (config != null) {
            // The first item with a matching type wins and later items of that type are ignored,
            // the same rule getFeedAdProportion follows.
            Iterator<FeedAdItem> adItemIterator = config.feedAd.iterator();
            while (adItemIterator.hasNext()) {
                FeedAdItem feedAdItem = adItemIterator.next();
                if (feedAdItem.type == type) {
                    return feedAdItem;
                }
            }
        }
        return null;
    }

    /**
     * 只通知知识营销Feed广告不足
     */
    public static void notifyZhiShiFeedAdsNotEnough(List<String> list) {
        LogDebug.w(TAG, "知识营销 Feed广告不足  追加请求");
        // Passes the title list unchanged; ZhiShiAdvertisement makes the request itself.
        ZhiShiAdvertisement.loadFeedAds(list);
    }

    public static void destroyAds() {
        ZhiShiAdvertisement.destroyAds();
    }

    /**
     * 可用Feed广告数
     */
    public static void logUseableFeedCount(int count) {
        String message = String.format("Feed广告准备插入 可插入广告数: %d", count);
        LogDebug.d(TAG, message);
        if (LogDebug.DEBUGGABLE) {
            dialogUtil.showToast(message);
        }
    }

    /**
     * 警告
     */
    public static void logWarnning(String message) {
        LogDebug.w(TAG, message);
    }

    /**
     * 插入位置的log
     */
    public static void logFeedPositionArray(List<Integer> list) {
        String message = String.format("Feed广告插入位置列表: %s",
                list.toString());
        LogDebug.d(TAG, message);
    }

    public static void statistics(StatisticsType type) {
        TapiAjaxGetadconf config = getAdConfig();
        if (config == null) {
            return;
        }
        if (config.isStatisticsClosed == 1) {
            return; // 是否关闭了 第三方统计.
        }
    }

    // 枚举类型 根据不同的广告位区分统计类型
    public static enum StatisticsType {
        FEED_MSSP_SHOW(0, 1), // 知识营销 Feed 流展现
        FEED_MSSP_CLICK(0, 2), // 知识营销 Feed 流点击
        FEED_PRIVOT_SHOW(1, 1), // Pivot Feed 流展现
        FEED_PRIVOT_CLICK(1, 2), // Pivot Feed 流点击
        SPLASH_MSSP_SHOW(2, 1), // 知识营销 开屏页展现
        SPLASH_MSSP_CLICK(2, 2), // 知识营销 开屏页点击
        COMMENT_PRIVOT_SHOW(3, 1), // 知识营销 评论区展现
        COMMENT_PRIVOT_CLICK(3, 2), // 知识营销 评论区点击
        FEED_FENGCHAO_SHOW(4, 1), // 通天塔 Feed流展现
        FEED_FENGCHAO_CLICK(4, 2), // 通天塔 Feed流点击
        ARTICLE_AD_FENGCHAO_SHOW(5, 1), // 通天塔 文章悬浮Banner展现
        ARTICLE_AD_FENGCHAO_CLICK(5, 2), // 通天塔 文章悬浮Banner点击
        FEED_PRIVOT_NEWSTYLE_SHOW(6, 1), // 新样式第三方广告展示
        FEED_PRIVOT_NEWSTYLE_CLICK(6, 2), // 新样式第三方广告点击
        DAILY_RELATED_PRIVOT_SHOW(7, 1), // 日报相关广告展示
        DAILY_RELATED_PRIVOT_CLICK(7, 2), // 日报相关广告点击
        ;

        private StatisticsType(int adType, int type) {
            this.adType = adType;
            this.type = type;
        }

        int adType; // 广告类型
        int type; // 发送类型(展现/点击)
    }

    public static void statisticsPivotImpression(String impUrl) {
        // Accepts any string whose trimmed, lower-cased form starts with "http", which also covers
        // https. The original untrimmed string is what gets posted.
        if (!TextUtils.isEmpty(impUrl) && impUrl.trim().toLowerCase().startsWith("http")) {
            API.postSingleUrl(impUrl);
        }
    }

    /********************* Pivot逻辑 ************************/

    /**
     * Pivot 准备
     */
    public static void prepareAd(final Context context) {
        chooseFeedAdType();
        if (isPivotFeedAdCanShow()) {
            // Runs on the pool executor so the article read and parse can run alongside other
            // AsyncTasks instead of waiting on the serial default. onPostExecute then starts the
            // ad request on the main thread.
            new AsyncTask<String, Integer, List<TzArticleInfoItem>>() {
                @Override
                protected List<TzArticleInfoItem> doInBackground(
                        String... params) {
                    // Reads every stored index article, newest id first, and parses each row's
                    // JSON value into a TzArticleInfoItem. A null query result yields an empty
                    // list.
                    List<IndexArticleModel> indexArticleModelListSort = IndexArticleTable
                            .query(null, null, "id desc");
                    List<TzArticleInfoItem> indexArticleInfoList = new ArrayList<TzArticleInfoItem>();

                    if (indexArticleModelListSort != null) {
                        Gson gson = GsonBuilderFactory.createBuilder().create();
                        for (IndexArticleModel item : indexArticleModelListSort) {
                            TzArticleInfoItem indexItem = gson.fromJson(
                                    item.value, TzArticleInfoItem.class);
                            indexArticleInfoList.add(indexItem);
                        }
                    }
                    return indexArticleInfoList;
                }

                @Override
                protected void onPostExecute(List<TzArticleInfoItem> list) {
                    super.onPostExecute(list);
                    ThirdAdvertisementHelper.notifyZhiShiFeedAdsNotEnough(buildFeedAdTitles(0, list));
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 通过起始位置 及文章列表便遍历规则 生成一个台本标题列表   文章title 列表
     *
     * @param startPosition 起始位置
     * @param articleList 课文列表
     * @return 文章title列表
     */
    private static List<String> buildFeedAdTitles(int startPosition, List<TzArticleInfoItem> articleList) {
        List<String> titles = new ArrayList<String>();
        int itemsNum = articleList.size();
        // For example, 10 articles give a length of max(10, 25) + 5 = 30. With pointX 3, pointY 5
        // and pointZ 1 the positions are 3, 8, 13, 18, 23 and 28; only 3 and 8 fall inside the
        // list and get real titles, and the other four get "".
        int length = Math.max(itemsNum, 25) + 5;
        int i = 0;
        int pos = startPosition + getFeedAdRealPosition(i);

        // Only the first position is clamped to 0; the later positions come straight from the
        // formula.
        pos = Math.max(0, pos);
        while (pos < length) {
            if (pos < itemsNum) {
                titles.add(articleList.get(pos).title);
            } else {
                titles.add("");
            }
            pos = startPosition + getFeedAdRealPosition(++i);
        }

        return titles;
    }

    /**
     *
     * 第三方广告数据
     *
     */
    public static abstract class ThirdAdEntity {

        /**
         * Subclasses fill these fields through fillData and addPictureItem and supply
         * getPrimaryKey. adPosition and adDeprecated are set from outside through their setters.
         */
        protected String adIconUrl;
        protected String adBrandName;
        protected String adTitle;
        protected List<PictureItem> picList = new ArrayList<PictureItem>();
        protected String adDesc;
        protected String dispatchUrl;

        protected int adPosition; // 绝对位置 用于数据对应

        protected int thumbs_up;

        protected boolean adDeprecated = false;

        public abstract int getPrimaryKey();

        /**
         * 广告数据填充
         */
        protected void fillData(String iconUrl, String brandName, String title, String description,
                                String dispatchUrl) {
            this.adIconUrl = iconUrl;
            this.adBrandName = brandName;
            this.adTitle = title;
            this.adDesc = description;
            this.dispatchUrl = dispatchUrl;
        }

        /**
         * Works like the five-argument form but also sets thumbs_up, which the other form leaves
         * unchanged.
         */
        protected void fillData(String iconUrl, String brandName, String title, String description,
                                String dispatchUrl, int thumbsUp) {
            this.adIconUrl = iconUrl;
            this.adBrandName = brandName;
            this.adTitle = title;
            this.adDesc = description;
            this.dispatchUrl = dispatchUrl;
            this.thumbs_up = thumbsUp;
        }

        protected void addPictureItem(String url) {
            // Null or empty URLs are skipped. This one-argument form records a size of 120 by 120.
            if (!TextUtils.isEmpty(url)) {
                PictureItem item = new PictureItem();
                item.pid = url;
                item.width = 120;
                item.height = 120;
                picList.add(item);
            }
        }

        protected void addPictureItem(String url, int width, int height) {
            if (!TextUtils.isEmpty(url)) {
                PictureItem item = new PictureItem();
                item.pid = url;
                item.width = width;
                item.height = height;
                picList.add(item);
            }
        }

        public String getAdIconUrl() {
            return adIconUrl;
        }

        public String getAdBrandName() {
            return adBrandName;
        }

        public String getAdTitle() {
            return adTitle;
        }

        public String getAdDesc() {
            return adDesc;
        }

        public String getDispatchUrl() {
            return dispatchUrl;
        }

        public List<PictureItem> getPicList() {
            return picList;
        }

        public int getAdPosition() {
            return adPosition;
        }

        public void setAdPosition(int adPosition) {
            this.adPosition = adPosition;
        }

        public boolean isAdDeprecated() {
            return adDeprecated;
        }

        public void setAdDeprecated(boolean adDeprecated) {
            this.adDeprecated = adDeprecated;
        }

        @Override
        public boolean equals(Object o) {
            // Two entities are equal when they have the same concrete class and the same adTitle,
            // and two null titles count as equal. All other fields, adPosition included, are
            // ignored.
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ThirdAdEntity that = (ThirdAdEntity) o;

            return !(adTitle != null ? !adTitle.equals(that.adTitle)
                    : that.adTitle != null);

        }
    }
}
