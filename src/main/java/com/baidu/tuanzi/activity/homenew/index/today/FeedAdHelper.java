/*
 * Inserts third-party ad entries into a feed list in place, at slot positions supplied by
 * ThirdAdvertisementHelper, and reports when there are too few ads to fill them. The public entry
 * addFeedAds computes the slot list, takes a filtered snapshot of the available ads, and collects
 * one query string per slot from the article titles at those slots. insertZhiShiAds then matches
 * each query to an ad, using several fallback pools, and inserts the ad items into the list,
 * shifting later slots as it goes. adjustAdPositions may then move one inserted ad to a later
 * index. Throughout, items are located in the list through one shared rule: index = slot +
 * deltaPageNumb + ads already placed.
 */
package com.baidu.tuanzi.activity.homenew.index.today;

import com.baidu.box.advertisement.ThirdAdvertisementHelper;
import com.baidu.box.advertisement.ZhiShiAdvertisement;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.model.common.TzArticleInfoItem;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FeedAdHelper {

    private static String TAG = "FeedAdvertisementHelper";

    /**
     * 从后向前遍历数据, 当前始终返回0
     */
    private static int lastNullItemIndex(List<RecyclerViewItemEntity> listSrcItems) {
        // The loop body is empty, so the scan has no effect and the method returns 0 for every
        // input.
        if (null != listSrcItems && !listSrcItems.isEmpty()) {
            int size = listSrcItems.size();
            for (int i = size - 1; i >= 0; i--) {
                RecyclerViewItemEntity entity = listSrcItems.get(i);
                if (null == entity) {
                }
            }
        }
        // Because of this, startIndex in addFeedAds starts at 0 even when insertHeader is set.
        return 0;
    }

    /**
     * 从前向后遍历数据, 当前始终返回0
     */
    private static int firstNullItemIndex(List<RecyclerViewItemEntity> listSrcItems) {
        if (null != listSrcItems && !listSrcItems.isEmpty()) {
            int size = listSrcItems.size();
            for (int i = 0; i < size; i++) {
                RecyclerViewItemEntity entity = listSrcItems.get(i);
                if (null == entity) {
                }
            }
        }
        // Like lastNullItemIndex, this returns 0 for every input, including null and empty lists.
        return 0;
    }

    /**
     * 兼容只有Loading
     */
    private static void shiftFeedPositions(List<RecyclerViewItemEntity> listSrcItems,
        List<Integer> canShowPositionListOrigin, int deltaPageNumb) {
        // 因为没有插入的时候计算的位置和实际上的位置差了(加载中的位置个数)
        int numb = firstNullItemIndex(listSrcItems);
        // Since firstNullItemIndex returns 0, this branch is not entered and the slot list is left
        // unchanged. If it were entered, each slot whose page-adjusted value reaches numb would
        // move one index later.
        if (numb > 0) {
            for (int j = 0; j < canShowPositionListOrigin.size(); j++) {
                if (canShowPositionListOrigin.get(j) + deltaPageNumb >= numb) {
                    canShowPositionListOrigin.set(j, (canShowPositionListOrigin.get(j) + 1));
                }
            }
        }
    }

    /**
     * 想Feed流中添加广告 如果是新内容Feed流 则是要预留头部的 此时 点位从1-13变为2-13
     *
     * @param deltaPageNumb 插入的页码增量 ，如1-12页，currentPage=2 deltaPageNumb=1
     * @param listSrcItems Feed流数据 的ListItems
     * @param ableShowItemIndex Feed流广告 可插入的开始位点
     * @param insertHeader 并且需要将头部滞空
     * @param insertLoading 是否需要预留Loading位置 (无内容 有开头的FeedSessionEntity)
     * @param advertisementCount 该去Feed流的广告数
     * @param advertisementStart 该去Feed流开始位置
     */
    public static void addFeedAds(final int deltaPageNumb, final List<RecyclerViewItemEntity> listSrcItems,
        int ableShowItemIndex, final boolean insertHeader, final boolean insertLoading, int advertisementCount,
        int advertisementStart) {
        LogDebug.d(TAG, String.format("向Feed流添加广告! 可插入广告起始位置 %d, new(%d,%d), %d", ableShowItemIndex, advertisementCount,
            advertisementStart, listSrcItems.size()));
        // Values of 100 or more take the else branch: nothing is inserted and only a warning is
        // logged.
        if (deltaPageNumb < 100) { // 有内容
            // Feed流广告开关
            if (!ThirdAdvertisementHelper.isFeedAdCanShow()) {
                LogDebug.w(TAG, "Feed流广告开关关闭, 暂不添加");
                return;
            }

            boolean needHead = false;
            // A head slot is reserved only when no ads have been counted yet and
            // advertisementStart falls strictly inside the list. For example, with 20 items and
            // advertisementStart 5, needHead is true.
            if (advertisementCount == 0 && advertisementStart > 0 && advertisementStart < listSrcItems.size()) {
                // 新内容Feed流, 此时头部需要预留广告以及可能的loading
                needHead = true;
            }

            int startIndex = 0; // 点位开始位置
            if (insertHeader) {
                startIndex = lastNullItemIndex(listSrcItems);
            }

            // 要显示的Feed流Index不能小于 headerIndex
            int pointX = ThirdAdvertisementHelper.getPointX();
            // With pointX 2 and needHead set, startIndex becomes 0 - 2 = -2, and that value is
            // passed on to compute the slot positions.
            if (needHead && pointX > 0) {
                startIndex = startIndex - pointX;
            }

            // The slot indices count feed items only. Later code adds deltaPageNumb and the number
            // of ads already placed to turn a slot into a real list index.
            List<Integer> canShowPositionListOrigin = ThirdAdvertisementHelper.getFeedAdRealPositionList(
                listSrcItems.size(), startIndex);

            // Slots are shifted only when a loading row is reserved and no header is reserved.
            if (insertLoading && !insertHeader) {
                shiftFeedPositions(listSrcItems, canShowPositionListOrigin, deltaPageNumb);
            }

            // The ads are copied into a snapshot so that the insertion steps work on a fixed set
            // that excludes null and deprecated ads.
            Map<String, ThirdAdvertisementHelper.ThirdAdEntity> mapAdsAllUp = copyValidAds(ThirdAdvertisementHelper
                .getFeedAds());
            if (mapAdsAllUp.isEmpty()) {
                ThirdAdvertisementHelper.logWarnning("渲染Feed流时无广告数据!");
                LogDebug.d(TAG, "渲染Feed流时无广告数据!");
                Map<String, Object> customaprams = new HashMap<>();
                customaprams.put("udef", 1);
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.FEED_QUERY_EMPTY, customaprams);
                // There is no query list yet, so notifyNotEnoughAds receives null and asks for
                // three empty-query ads.
                notifyNotEnoughAds(-16384, 0, null);
                return;
            }

            // 算query的集合
            List<String> querys = collectFeedAdTitles(listSrcItems, canShowPositionListOrigin);

            // skipCount stays 0 when pivot feed ads are disabled. Otherwise it is the number of ad
            // items in the list between deltaPageNumb and ableShowItemIndex after insertion.
            int skipCount = 0;
            boolean bInsertSuccess = false;
            if (ThirdAdvertisementHelper.isPivotFeedAdCanShow()) {
                skipCount = insertZhiShiAds(listSrcItems, querys, mapAdsAllUp, canShowPositionListOrigin,
                    deltaPageNumb, ableShowItemIndex, advertisementCount);
            }

            // 检查是否需要通知下一次强制更新广告
            bInsertSuccess = Math.max(0, mapAdsAllUp.size() - skipCount) > ThirdAdvertisementHelper
                .getCanShownFeedAdCountPrePage();
            // bInsertSuccess holds only when the ads left over after skipCount exceed the per-page
            // count. For example, 6 ads, skipCount 2 and a per-page count of 3 give 4 > 3, so it
            // is true. A refill is still requested when there are fewer ads than queries.
            if (!bInsertSuccess || mapAdsAllUp.size() < querys.size()) {
                LogDebug.d(TAG, "剩余可使用广告数");
                Map<String, Object> customaprams = new HashMap<>();
                customaprams.put("udef", 2);
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.FEED_QUERY_EMPTY, customaprams);
                notifyNotEnoughAds(-16384, mapAdsAllUp.size(), querys);
            }
        } else {
            LogDebug.w(TAG, "当前Feed流无帖子, 暂不添加");
        }
    }

    /**
     * Returns exactly one query per slot, in slot order, until a slot lies past the filtered list.
     * The first loop does not check for null, so a null item in listSrcItems throws here.
     */
    private static List<String> collectFeedAdTitles(final List<RecyclerViewItemEntity> listSrcItems,
        List<Integer> canShowPositionListOrigin) {
        // The filtering works on a copy, so listSrcItems itself keeps its non-article items.
        List<RecyclerViewItemEntity> arrSrcBackup = new ArrayList<>();
        arrSrcBackup.addAll(listSrcItems);

        // 收集广告
        List<String> querys = new ArrayList<>(); // 用于拉取广告的query集合

        List<RecyclerViewItemEntity> removeRecoviewItem = new LinkedList<RecyclerViewItemEntity>();
        for (RecyclerViewItemEntity tmpitem : arrSrcBackup) {
            // 不是帖子 是别的东西 排除掉
            if (!(tmpitem.dataBean instanceof TzArticleInfoItem)) {
                removeRecoviewItem.add(tmpitem);
            }
        }
        // After this call, the indices in canShowPositionListOrigin refer to positions among
        // article items only, not to positions in the full list.
        arrSrcBackup.removeAll(removeRecoviewItem); // 防止list的顺序错了 所以取姿势地方再过滤一遍数据
        for (Integer tmpIndex : canShowPositionListOrigin) {
            // The slots are expected in ascending order. The first slot past the end stops
            // collection, so any later slots get no query.
            if (tmpIndex >= arrSrcBackup.size()) {
                break;
            }
            if (arrSrcBackup.get(tmpIndex).dataBean instanceof TzArticleInfoItem) {
                querys.add(((TzArticleInfoItem) arrSrcBackup.get(tmpIndex).dataBean).title);
            } else {
                // 不是帖子 给空query
                LogDebug.d(TAG, "不是帖子 空query");
                Map<String, Object> customaprams = new HashMap<>();
                customaprams.put("udef", 3);
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.FEED_QUERY_EMPTY, customaprams);
                // An empty string is kept as a placeholder so that query j still lines up with
                // slot j in insertZhiShiAds.
                querys.add("");
            }
        }
        return querys;
    }

    /**
     * 广告数适当给多 最后prepage的时候不会出现广告用完 多的也不显示
     * 返回插入后从deltaPageNumb到ableShowItemIndex之间的广告数
     */
    private static int insertZhiShiAds(final List<RecyclerViewItemEntity> listSrcItems, List<String> query,
        Map<String, ThirdAdvertisementHelper.ThirdAdEntity> mapAdsAllUp, List<Integer> canShowPositionListOrigin,
        int deltaPageNumb, int ableShowItemIndex, int advertisementStart) {
        LogDebug.i(TAG, "添加知识营销广告");
        // These three pools are the fallbacks, tried in this order: first-page queries, then
        // either random current-page ads or empty-query ads, then any ad left in the map.
        List firstPageQueryList = ZhiShiAdvertisement.getFirstPageQueryList();
        List<ThirdAdvertisementHelper.ThirdAdEntity> aableShowPassEmptyAds = ZhiShiAdvertisement
            .getEmptyQueryAdEntityList();
        List<ThirdAdvertisementHelper.ThirdAdEntity> forRandomCurrentPageAds = ZhiShiAdvertisement.getFeedAdsList();
        // 算出从beginIndex到endIndex之间已有多少个广告
        int advertisementCount = countAdItems(listSrcItems, deltaPageNumb, ableShowItemIndex);
        // Records each inserted ad's list index minus deltaPageNumb. adjustAdPositions then edits
        // this list and it is logged.
        List<Integer> arrayAdsPositions = new LinkedList<>();
        // 翻页 偶尔强行刷广告的label
        for (int j = 0; j < query.size(); j++) {
            String key = query.get(j);
            ThirdAdvertisementHelper.ThirdAdEntity adEntity = mapAdsAllUp.get(key);
            // This first-page fallback applies only when advertisementStart is positive, the slot
            // is below 25, and index j exists in the first-page query list.
            if (adEntity == null && advertisementStart > 0 && canShowPositionListOrigin.get(j) < 25
                && j < firstPageQueryList.size()) {
                key = (String) firstPageQueryList.get(j);
                adEntity = mapAdsAllUp.get(key);
            }
            if (null == adEntity) {
                // 广告位置还多 广告却不够了
                if (0 == advertisementStart) {// 新内容Feed流， 首位的广告从这几个里面选
                    // This branch runs when the caller's advertisement count is zero. It picks
                    // from the random pool, scanning from its end toward index 0.
                    int numb = 1;
                    if (0 == j) {
                        // The first slot starts its scan 1 to 4 places from the end, and the
                        // offset resets to 1 if it would reach the pool size. For example, with a
                        // pool of 5 and numb 3, the scan begins at index 2.
                        numb = Math.max(0, (int) (Math.random() * 3 + 0.5)) + 1;
                        if (numb >= forRandomCurrentPageAds.size()) {
                            numb = 1;
                        }
                    }
                    for (int x = forRandomCurrentPageAds.size() - numb; x >= 0; x--) {
                        ThirdAdvertisementHelper.ThirdAdEntity adsPass = forRandomCurrentPageAds.get(x);
                        if (null != adsPass && !adsPass.isAdDeprecated() && !containsAd(listSrcItems, adsPass)) {
                            // 一定要删重复
                            adEntity = adsPass;
                            break;
                        }
                    }
                } else {
                    // An empty pool skips this slot entirely, including the map fallback below, so
                    // the slot gets no ad.
                    if (aableShowPassEmptyAds.size() <= 0) {
                        continue;
                    }
                    // 未找到可用广告时保留最后检查的一个
                    for (int k = 0; k < aableShowPassEmptyAds.size(); k++) {
                        // If every candidate fails, the last one examined is kept. The check
                        // before insertion then rejects it if it is null, deprecated or already in
                        // the list.
                        adEntity = aableShowPassEmptyAds.get(k);
                        if (null != adEntity && !adEntity.isAdDeprecated() && !containsAd(listSrcItems, adEntity)) {
                            // 一定要删重复
                            break;
                        }
                    }
                }
            }
            // 兜底的 有的从位置上来不出来算不出来广告位置 兜底的位置上是AD却不展示
            if (null == adEntity) {
                // This is the last fallback: the first usable ad in the map's iteration order,
                // which HashMap does not fix.
                for (ThirdAdvertisementHelper.ThirdAdEntity adtmp : mapAdsAllUp.values()) {
                    if (null != adtmp && !adtmp.isAdDeprecated() && !containsAd(listSrcItems, adtmp)) {
                        adEntity = adtmp;
                        break;
                    }
                }
            }
            // 再强行刷广告的计数
            if (null != adEntity && !adEntity.isAdDeprecated() && !containsAd(listSrcItems, adEntity)) {
                // Only ads that are non-null, not deprecated, and not already in the list by
                // reference reach this point.
                if (j >= canShowPositionListOrigin.size()) {
                    break;
                }
                int tmpShowIndex = canShowPositionListOrigin.get(j);
                // Each insertion raises advertisementCount, so every later slot lands one index
                // further along. For example, with slots [3, 8] and deltaPageNumb 1, the first ad
                // goes to index 4 and the second to 8 + 1 + 1 = 10.
                int insertIndex = canShowPositionListOrigin.get(j) + deltaPageNumb + advertisementCount;
                // Slots before ableShowItemIndex are skipped but the loop goes on, whereas a slot
                // past the end of the list ends the loop.
                if (insertIndex >= ableShowItemIndex) {
                    if (insertIndex >= listSrcItems.size()) {
                        // 超出最大了 不插入了 不干了
                        break;
                    }
                    adEntity.setAdPosition(tmpShowIndex);
                    RecyclerViewItemEntity tmpAddAdEntity;
                    int newAdType = -16384;
                    boolean bCanNowToShow = true;
                    // In the new style, 1–2 pictures give type -65536 and 3 or more give -32768.
                    // An ad with no pictures is not inserted, although setAdPosition has already
                    // run on it.
                    if (ThirdAdvertisementHelper.isPivotNewStyle()) {
                        // 新的展示形式添加逻辑
                        if (adEntity.getPicList().size() > 0 && adEntity.getPicList().size() < 3) {
                            newAdType = -65536;
                        } else if (adEntity.getPicList().size() >= 3) {
                            newAdType = -32768;
                        } else {
                            bCanNowToShow = false;
                        }
                    }
                    if (bCanNowToShow) {
                        advertisementCount++;
                        tmpAddAdEntity = new RecyclerViewItemEntity(newAdType, adEntity);
                        listSrcItems.add(insertIndex, tmpAddAdEntity);
                        // This position is made relative to deltaPageNumb, matching the way
                        // adjustAdPositions reads the list back.
                        arrayAdsPositions.add(insertIndex - deltaPageNumb);
                    }
                }
            }
        }
        // Runs even when nothing was inserted. It returns at once when the position list is empty.
        adjustAdPositions(listSrcItems, arrayAdsPositions, deltaPageNumb, advertisementStart);
        ThirdAdvertisementHelper.logFeedPositionArray(arrayAdsPositions);
        // The returned count includes ads that were already in the range as well as those inserted
        // in this call.
        return advertisementCount;
    }

    /**
     * Counts items of the six ad types in the range from beginIndex up to the smaller of endIndex
     * and the list size. The result is 0 when beginIndex is at or past either bound.
     */
    private static int countAdItems(List<RecyclerViewItemEntity> listSrcItems, int beginIndex, int endIndex) {
        int advertisementCount = 0;
        final int MAX_INDEX = listSrcItems.size();
        for (int i = beginIndex; i < endIndex && i < MAX_INDEX; i++) {
            RecyclerViewItemEntity item = listSrcItems.get(i);
            if (null != item
                && (item.type == -8192 || item.type == -16384
                || item.type == -32768
                || item.type == -65536
                || item.type == -262144 || item.type == -524288)) {
                advertisementCount++;
            }
        }
        return advertisementCount;
    }

    /**
     * Matches by reference, not equals, so a different object with the same content does not count
     * as present.
     */
    private static boolean containsAd(List<RecyclerViewItemEntity> listSrcItems, ThirdAdvertisementHelper.ThirdAdEntity ad) {
        if (null == listSrcItems || listSrcItems.isEmpty() || null == ad) {
            return false;
        }
        for (RecyclerViewItemEntity itemTmp : listSrcItems) {
            if (null != itemTmp && itemTmp.dataBean instanceof ThirdAdvertisementHelper.ThirdAdEntity
                && itemTmp.dataBean == ad) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only type -16384 is handled. Any other type does nothing.
     */
    private static void notifyNotEnoughAds(int adsType, int usefulAdsNumb, List<String> querys) {
        if (adsType == -16384) {
            List<String> rulesStr = new ArrayList<String>();
            // For example, with 2 usable ads and 5 queries, the else branch requests ads for
            // queries 2 to 4. With 5 or more usable ads, three empty queries are sent instead.
            if (null == querys || querys.size() == 0 || usefulAdsNumb >= querys.size()) {
                Map<String, Object> customaprams = new HashMap<>();
                customaprams.put("udef", 4);
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.FEED_QUERY_EMPTY, customaprams);
                LogDebug.d(TAG, "没有Query 或者 已有广告数和应该有的广告数持平 构造三个空query");
                rulesStr.add("");
                rulesStr.add("");
                rulesStr.add("");
                ThirdAdvertisementHelper.notifyZhiShiFeedAdsNotEnough(rulesStr);
            } else if (usefulAdsNumb < querys.size()) {
                ThirdAdvertisementHelper.notifyZhiShiFeedAdsNotEnough(querys.subList(usefulAdsNumb, querys.size()));
            }
        }
    }

    /**
     * 复制一份做插入逻辑操作 避免其他异步操作导致的问题
     */
    private static Map<String, ThirdAdvertisementHelper.ThirdAdEntity> copyValidAds(
        Map<String, ThirdAdvertisementHelper.ThirdAdEntity> mapAdsAllUp) {
        // Returns a new map, so later changes to the source map do not affect the insertion pass.
        // Null and deprecated ads are dropped.
        Map<String, ThirdAdvertisementHelper.ThirdAdEntity> tmp = new HashMap<>();
        if (null != mapAdsAllUp) {
            for (Map.Entry<String, ThirdAdvertisementHelper.ThirdAdEntity> e : mapAdsAllUp.entrySet()) {
                ThirdAdvertisementHelper.ThirdAdEntity tmpStay = e.getValue();
                if (null == tmpStay || tmpStay.isAdDeprecated()) {
                    continue;
                }
                tmp.put(e.getKey(), tmpStay);
            }
        }
        return tmp;
    }

    // 补逻辑 如果之前已经存在广告位 且其在最后一个广告的后面 将选中的广告移到最后的广告位置
    private static void adjustAdPositions(List<RecyclerViewItemEntity> listSrcItems, List<Integer> arrayAdsPositions,
        int deltaPageNumb, int advertisementStart) {
        int adsCount = arrayAdsPositions.size();
        // A move is considered only when the caller's advertisement count is positive and at least
        // one ad was inserted.
        if (advertisementStart > 0 && adsCount > 0) {
            // lastAdPosition is an absolute list index. bCanDelete needs pointY to be at least 1
            // and advertisementStart + adsCount - pointY to exceed it. For example, 10 + 2 - 1 =
            // 11 > 9 allows the move.
            final int lastAdPosition = arrayAdsPositions.get(adsCount - 1) + deltaPageNumb;
            final int ableShowOffset = ThirdAdvertisementHelper.getPointY();
            final boolean bCanDelete = ableShowOffset >= 1 && (advertisementStart + adsCount - ableShowOffset)
                > lastAdPosition;
            if (bCanDelete) {
                // The raw value ranges from -1 to adsCount - 1. Both non-negative branches give
                // adsCount - 1, so the result is 0 when the raw value is -1 and the last inserted
                // ad otherwise. With adsCount 3, a raw -1 gives 0 and any other value gives 2.
                int removeIndex = (int) (adsCount * Math.random() + 0.5) - 1;
                // 不为有符号0变量保底
                if (removeIndex < 0) {
                    removeIndex = 0;
                } else if (removeIndex >= adsCount) {
                    removeIndex = adsCount - 1;
                } else {
                    removeIndex = adsCount - 1;
                }
                // 获取更新后的帖子数据
                List<ThirdAdvertisementHelper.ThirdAdEntity> willModifyAds = new LinkedList<>();
                // Every recorded position must still hold an ad object. One mismatch reports an
                // exception and cancels the whole move.
                for (int i = 0; i < arrayAdsPositions.size(); i++) {
                    Object tmpTop = listSrcItems.get(arrayAdsPositions.get(i) + deltaPageNumb).dataBean;
                    if (!(tmpTop instanceof ThirdAdvertisementHelper.ThirdAdEntity)) {
                        // A null list tells the block below to skip the move entirely.
                        willModifyAds = null;
                        CrabSDK.uploadException(new RuntimeException("Some item is not ad"));
                        break;
                    } else if (i > removeIndex) {
                        // 本身广告已在
                        willModifyAds.add((ThirdAdvertisementHelper.ThirdAdEntity) tmpTop);
                    }
                }
                if (null != willModifyAds) {
                    // Ads after the removed one move up one index, so their stored slot positions
                    // drop by one.
                    for (ThirdAdvertisementHelper.ThirdAdEntity modify : willModifyAds) {
                        modify.setAdPosition(modify.getAdPosition() - 1);
                    }
                    // 更新位置 ads
                    int lastCount = arrayAdsPositions.size();
                    // The recorded positions after removeIndex are decremented to match their new
                    // indices before the removal.
                    for (int i = removeIndex + 1; i < lastCount; i++) {
                        arrayAdsPositions.set(i, arrayAdsPositions.get(i) - 1);
                    }
                    // The removal happens after the positions are decremented. It uses the
                    // position at removeIndex, which the decrement did not change.
                    RecyclerViewItemEntity willDeleteItem = listSrcItems.remove(arrayAdsPositions.get(removeIndex)
                        + deltaPageNumb);
                    // The target is absolute, not offset by deltaPageNumb, and is computed after
                    // the removal. For example, advertisementStart 10 with adsCount 2 gives index
                    // 11.
                    int moveToTarget = advertisementStart + adsCount - 1;
                    ((ThirdAdvertisementHelper.ThirdAdEntity) willDeleteItem.dataBean).setAdPosition(advertisementStart);
                    listSrcItems.add(moveToTarget, willDeleteItem);
                    arrayAdsPositions.remove(removeIndex);
                    // The moved ad's entry goes last, keeping the list relative to deltaPageNumb
                    // like the other entries.
                    arrayAdsPositions.add(moveToTarget - deltaPageNumb);
                }
            }
        }
    }
}
