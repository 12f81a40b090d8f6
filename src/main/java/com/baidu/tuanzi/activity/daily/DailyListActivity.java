/*
 * Shows a category's daily journal entries as a timeline list that is grouped and pinned by
 * header, and loads more months when the user pulls at either end. The static factories put the
 * category id, display time, birthday and push flag into the Intent; onCreate reads them and sends
 * the first request. onUpdate, called by the pull view, asks for earlier or later pages by moving
 * startMonth or endMonth by 4. Each response goes through parseData, which fills the shared lists
 * that the adapter holds, then through onDataLoaded, which rebuilds offsets and picks the scroll
 * position. The loading flag lets only one request be outstanding at a time.
 */
package com.baidu.tuanzi.activity.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.list.PinnedHeaderListView;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil.ViewPage;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.PapiDailyjnlList;
import com.baidu.model.PapiDailyjnlList.DataItem;
import com.baidu.model.PapiDailyjnlList.DataItem.JnlListItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.daily.DoubleFacePinnedListPullView.OnUpdateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团子日历时间轴列表
 */
public class DailyListActivity extends TitleActivity implements OnClickListener, OnUpdateListener {
    /**
     * Last response received; null until the first one arrives, or when the server returned
     * nothing.
     */
    private PapiDailyjnlList dailyData;
    private DoubleFacePinnedListPullView pullView;

    /**
     * Same list instance the adapter reads; parseData appends later pages at the end and earlier
     * pages at the front.
     */
    private List<DailyItem> items;
    /**
     * Start position of each group, one per entry in groupNames, rebuilt in onDataLoaded after
     * every page.
     */
    private List<Integer> groupOffsets;
    /**
     * One value per day key, equal to its own position (0, 1, 2 ...).
     */
    private List<Integer> dayOffsets;
    private List<String> groupNames;
    /**
     * Keyed by group name, so a later group with the same name replaces the earlier list.
     */
    private Map<String, List<JnlListItem>> groupJnlLists;
    private List<String> dayKeys;
    private Map<String, JnlListItem> dayItems;
    private DailyListAdapter adapter;
    private PinnedHeaderListView listView;

    /**
     * Set while a request is outstanding; loadData returns at once while it is true, and both
     * callbacks clear it.
     */
    private boolean loading;
    /**
     * Stays 1 until the first successful response, so a retry after a failed first load still asks
     * the server for a first load.
     */
    private int firstLoadFlag = 1;
    /**
     * Set by onUpdate; true means the next page is prepended instead of appended.
     */
    private boolean loadingPrevious;
    private String birthday;
    private String displayTime;
    private int hasNext;
    private int hasPrevious;
    private boolean hasToday;
    private int categoryId;
    private int showTime = 0;
    /**
     * Months are counted as year * 12 + month; year 10, month 2 gives 122.
     */
    private int endMonth;
    private int startMonth;
    /**
     * Number of entries prepended by the last earlier page, used as the list position that keeps
     * the old top entry in view.
     */
    private int scrollTop;
    /**
     * Position of the entry to scroll to, chosen in createDailyItem.
     */
    private int selectionIndex;
    private View headerCover;
    private OkHttpCall dailyCall;
    private SwitchCommonLayoutUtil layoutSwitcher;

    public static Intent createIntent(Context context, int categoryId) {
        Intent intent = new Intent(context, DailyListActivity.class);
        intent.putExtra("cid", categoryId);
        return intent;
    }

    /**
     * Returns null when the id is not an integer or the key-value pairs cannot be read; the
     * display time is left null.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        int cid;
        String birthday;
        try {
            cid = Integer.parseInt(parseResult.id);
            birthday = parseResult.keyValuePairs.get("birthday");
        } catch (Exception e) {
            return null;
        }
        return createIntent(context, cid, null, birthday);
    }

    public static Intent createIntentFromPush(Context context, int categoryId) {
        Intent intent = createIntent(context, categoryId);
        // Only makes onCreate log an extra view event; loading is the same as for the plain
        // factory.
        intent.putExtra("push", true);

        return intent;
    }

    public static Intent createIntent(Context context, int categoryId, String displayTime) {
        Intent intent = new Intent(context, DailyListActivity.class);
        intent.putExtra("cid", categoryId);
        intent.putExtra("displayTime", displayTime);

        return intent;
    }

    public static Intent createIntent(Context context, int categoryId, String displayTime,
            String birthday) {
        Intent intent = new Intent(context, DailyListActivity.class);
        intent.putExtra("cid", categoryId);
        intent.putExtra("displayTime", displayTime);
        intent.putExtra("birthday", birthday);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_list);

        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("cid", 0);
            displayTime = intent.getStringExtra("displayTime");
            birthday = intent.getStringExtra("birthday");
            boolean isPush = intent.getBooleanExtra("push", false);
            if (isPush) {
                StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.DAILY_EXP_OPEN);
            }
        }

        StatisticsBase.sendLogWithUdefParamsClick(this,
                StatisticsName.STAT_EVENT.PV_NB_COLUMNLIST, categoryId + "");

        // First request: endMonth is still 0, the first-load flag is 1 and the direction is 0.
        loadData(categoryId, endMonth, firstLoadFlag, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dailyCall != null) {
            // Cancels any request still outstanding when the screen goes away.
            dailyCall.cancel();
        }

        hasToday = false;
        if (layoutSwitcher != null) {
            layoutSwitcher.clear();
        }
    }

    /**
     * 初始化页面视图
     */
    private void initViews() {
        headerCover = findViewById(R.id.header_group_cover);
        headerCover.setVisibility(View.GONE);

        pullView = (DoubleFacePinnedListPullView) findViewById(R.id.daily_list);
        // hasNext and hasPrevious are still 0 here, so no footer is added until a response says
        // otherwise.
        pullView.isAddFooter(hasMorePages());
        pullView.setEnable(false);
        pullView.prepareLoad(1000);
        pullView.setOnUpdateListener(this);
        listView = pullView.getListView();
        listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        items = new ArrayList<DailyItem>();
        groupOffsets = new ArrayList<Integer>();
        groupNames = new ArrayList<String>();
        groupJnlLists = new HashMap<String, List<JnlListItem>>();
        dayItems = new HashMap<String, JnlListItem>();
        dayKeys = new ArrayList<String>();
        dayOffsets = new ArrayList<Integer>();

        // The switcher swaps between loading, error, empty and main views around the pull view's
        // parent; tapping the no-network view calls onClick, which reloads.
        layoutSwitcher = new SwitchCommonLayoutUtil(this, (View) pullView.getParent());
        layoutSwitcher.setViewOnClickListener(ViewPage.VIEW_PAGE_NO_NETWORK, this);
    }

    /**
     * 加载时间轴数据
     * 
     * @param cid 时间轴id
     * @param pid 当前请求的时间
     * @param first 是否首次加载
     * @param dir 下拉方向
     */
    private synchronized void loadData(final int cid, final int pid, final int first, final int dir) {
        if (loading) {
            return;
        }
        loading = true;
        // The full-screen loading animation appears only for the first load or when there are no
        // further pages, so paging keeps the list visible.
        if (firstLoadFlag == 1 || !hasMorePages()) {
            layoutSwitcher.showView(ViewPage.VIEW_PAGE_LOADING_ANIMATION);
        }
        // A birthday passed in the Intent takes precedence over the stored one; the stored default
        // value is sent as an empty string.
        String birthdays = DateUtils.getBirthdayStrFormat();
        if (birthdays.equals("1970-01-01")) {
            birthdays = "";
        }

        dailyCall = API.post(
                PapiDailyjnlList.Input.getUrlWithParam(birthday != null ? birthday : birthdays, cid, first, dir, pid,
                        DateUtils.getUserSelectStateForServer()), PapiDailyjnlList.class,
                new GsonCallBack<PapiDailyjnlList>() {
                    @Override
                    public void onResponse(PapiDailyjnlList listResponse) {
                        onDataLoaded(listResponse);

                        // Cleared only after onDataLoaded has run, so during the first response
                        // onDataLoaded still sees 1.
                        if (DailyListActivity.this.firstLoadFlag == 1) {
                            DailyListActivity.this.firstLoadFlag = 0;
                        }

                        loading = false;
                        pullView.setEnable(false);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        error.printStackTrace();
                        // A failed page gives back the month shift that onUpdate made for it, so the
                        // next pull asks for the same months again.
                        if (first == 0) {
                            // dir 1 is an earlier-page request, whose start month onUpdate moved
                            // back by 4.
                            if (dir == 1) {
                                startMonth = startMonth + 4;
                            } else {
                                endMonth = endMonth - 4;
                            }
                        }
                        if (NetUtils.isNetworkConnected()) {
                            layoutSwitcher.showView(ViewPage.VIEW_PAGE_LOADING_ERROR);
                        } else {
                            layoutSwitcher.showView(ViewPage.VIEW_PAGE_NO_NETWORK);
                        }
                        loading = false;
                        pullView.setEnable(false);
                    }
                }, true);
    }

    /**
     * 加载时间轴数据响应
     */
    private void onDataLoaded(PapiDailyjnlList listResponse) {
        layoutSwitcher.showView(ViewPage.VIEW_PAGE_MAIN);
        this.dailyData = listResponse;
        try {
            // Parse errors are printed and ignored, so whatever was added to the lists before the
            // failure remains.
            parseData(dailyData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (dailyData == null && NetUtils.isNetworkConnected()) {
            layoutSwitcher.showView(ViewPage.VIEW_PAGE_NO_CONTENT);
        }

        int cType = 0;
        boolean isLike = false;
        if (dailyData != null) {
            setTitleText(dailyData.name);
            cType = dailyData.cType;
            isLike = dailyData.bType;
            showTime = dailyData.isShowTime;
            // Month bounds come from the first and last groups of the first page only; later pages
            // move them in onUpdate.
            if (firstLoadFlag == 1 && dailyData.data.size() > 0) {
                endMonth =
                        dailyData.data.get(dailyData.data.size() - 1).year * 12
                                + dailyData.data.get(dailyData.data.size() - 1).month;
                startMonth = dailyData.data.get(0).year * 12 + dailyData.data.get(0).month;
            }

            hasNext = dailyData.hasNext;
            hasPrevious = dailyData.hasPre;
            // A hasNext of 0 removes the footer, so the user can no longer pull for later pages.
            if (hasNext == 0) {
                pullView.removeFooter();
            }
        }

        // With no entries, the pull view is reset and offsets and adapter are left untouched.
        if (items == null || items.size() == 0) {
            pullView.refresh(true, false, false);
            return;
        }
        // Offsets are always rebuilt over every group, so any earlier ones are cleared first.
        groupOffsets.clear();
        int groupOffset = 0;
        // Each group starts where the previous ones end: groups holding 3 and 2 entries give
        // offsets 0 and 3.
        for (int i = 0; i < groupNames.size(); i++) {
            groupOffsets.add(groupOffset);
            groupOffset += groupJnlLists.get(groupNames.get(i)).size();
        }

        dayOffsets.clear();
        int dayOffset = 0;
        for (int i = 0; i < dayKeys.size(); i++) {
            dayOffsets.add(dayOffset);
            dayOffset += 1;
        }
        // The adapter is created once with references to the shared lists, so later pages only
        // need a change notification.
        if (adapter == null) {
            adapter =
                    new DailyListAdapter(this, categoryId, cType, isLike ? 1 : 0, showTime, items,
                            groupNames, groupOffsets, dayKeys, dayOffsets);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        pullView.refresh(false, false, hasMorePages());

        // On the first response, or when there are no more pages, the list jumps to the chosen
        // entry; after that, only an earlier page moves the list.
        if (!hasMorePages() || firstLoadFlag != 0) {
            // An entry that starts a group is selected directly; any other entry is placed below
            // the header cover's measured height, so the pinned group header does not hide it, and
            // falls back to plain selection if measuring throws.
            if (groupOffsets.contains(selectionIndex)) {
                listView.setSelection(selectionIndex);
            } else {
                try {
                    int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    headerCover.measure(w, h);
                    h = headerCover.getMeasuredHeight();
                    listView.setSelectionFromTop(selectionIndex, h);
                } catch (Exception e) {
                    listView.setSelection(selectionIndex);
                }
            }
        } else {
            // Selecting scrollTop, the count of prepended entries, keeps the entry that was on top
            // before the page in view; API 21 and above also offsets it 300 pixels down.
            if (loadingPrevious) {
                if (Build.VERSION.SDK_INT >= 21) {
                    listView.setSelectionFromTop(scrollTop, 300);
                } else {
                    listView.setSelection(scrollTop);
                }
            }
        }

        // Over-scroll is turned off on devices whose product string contains the checked value.
        if (Build.PRODUCT.contains("meizu")) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Both header views are inflated again after every page.
        listView.setPinnedHeaderView(getLayoutInflater().inflate(
                R.layout.layout_daily_timeline_header, listView, false));
        listView.setSecondHeaderView(getLayoutInflater().inflate(R.layout.layout_daily_group_header,
                listView, false));
    }

    /**
     * 解析时间轴数据
     */
    private List<DailyItem> parseData(PapiDailyjnlList data) {
        // The lookup lists are cleared only when the server reports no further pages; otherwise
        // each page is merged with the ones before it.
        if (!hasMorePages()) {
            groupJnlLists.clear();
            groupNames.clear();
            groupOffsets.clear();
            dayItems.clear();
            dayOffsets.clear();
            dayKeys.clear();
        }
        List<DailyItem> result = new ArrayList<DailyItem>();
        if (data != null) {
            int period = data.period;
            String todayDisplayValue = data.displayTime;
            int index = 0;
            List<DailyItem> tmp = new ArrayList<DailyItem>();
            // Groups and entries are walked backwards and each is inserted at the front, so the
            // final order matches the server order while scrollTop counts the entries inserted.
            if (loadingPrevious) {
                scrollTop = 0;
                for (int i = data.data.size() - 1; i >= 0; i--) {
                    DataItem dataItem = data.data.get(i);
                    if (dataItem != null && dataItem.jnlList != null && dataItem.jnlList.size() != 0) {
                        groupNames.add(0, dataItem.groupName);
                        for (int j = dataItem.jnlList.size() - 1; j >= 0; j--) {
                            JnlListItem jnlItem = dataItem.jnlList.get(j);
                            if (jnlItem != null) {
                                // index counts entries in visiting order within this page, so here
                                // the page's last entry gets 0, and the value is not a position
                                // within items.
                                DailyItem insertPos =
                                        createDailyItem(dataItem, j, period, index, todayDisplayValue);
                                tmp.add(0, insertPos);
                                index++;
                                scrollTop++;
                                dayKeys.add(0, "" + jnlItem.day);
                                // Keyed by day text, so the same day number in two groups keeps
                                // only the later entry.
                                dayItems.put("" + jnlItem.day, jnlItem);
                            }
                        }
                        groupJnlLists.put(dataItem.groupName, dataItem.jnlList);
                    }
                }
            } else {
                for (DataItem dataItem : data.data) {
                    if (dataItem != null && dataItem.jnlList != null && dataItem.jnlList.size() != 0) {
                        groupNames.add(dataItem.groupName);
                        for (int j = 0; j < dataItem.jnlList.size(); j++) {
                            JnlListItem jnlItem = dataItem.jnlList.get(j);
                            if (jnlItem != null) {
                                DailyItem afterPos =
                                        createDailyItem(dataItem, j, period, index, todayDisplayValue);
                                tmp.add(afterPos);
                                index++;
                                dayKeys.add("" + jnlItem.day);
                                dayItems.put("" + jnlItem.day, jnlItem);
                            }
                        }
                        groupJnlLists.put(dataItem.groupName, dataItem.jnlList);
                    }
                }
            }
            if (loadingPrevious) {
                // The page is built in tmp first and added to items in one step, at the front or
                // the end.
                items.addAll(0, tmp);
            } else {
                items.addAll(tmp);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Retry from the no-network view sends a first-load request with month 0 and direction 0,
        // whatever the first-load flag holds.
        loadData(categoryId, 0, 1, 0);
    }

    /**
     * 封装日历项对应全局数据
     */
    private DailyItem createDailyItem(DataItem dataItem, int jnlListIndex, int todayPeriod,
            int globalIndex, String todayDisplayValue) {
        DailyItem item = new DailyItem(dataItem.groupName);
        item.index = jnlListIndex;
        item.year = dataItem.year;
        item.month = dataItem.month;
        item.week = dataItem.week;
        item.day = dataItem.jnlList.get(jnlListIndex).day;
        item.id = dataItem.jnlList.get(jnlListIndex).id;
        item.title = dataItem.jnlList.get(jnlListIndex).title;
        item.rcUrl = dataItem.jnlList.get(jnlListIndex).rcUrl;
        item.period = dataItem.jnlList.get(jnlListIndex).period;
        item.videoUrl = dataItem.jnlList.get(jnlListIndex).videoUrl;
        // An entry is today's when both its period and its display time match those of the page;
        // it then wins the selection and marks hasToday.
        if (todayPeriod == dataItem.jnlList.get(jnlListIndex).period
                && todayDisplayValue.equals(dataItem.jnlList.get(jnlListIndex).displayTime)) {
            hasToday = true;
            item.today = true;
            selectionIndex = globalIndex;
        } else if (!TextUtils.isEmpty(displayTime)
                && displayTime.equals(dataItem.jnlList.get(jnlListIndex).displayTime)) {
            selectionIndex = globalIndex;
        } else if (!TextUtils.isEmpty(todayDisplayValue)
                && !TextUtils.isEmpty(dataItem.jnlList.get(jnlListIndex).displayTime)) {
            // Both display times are non-null and non-empty here, so substring cannot throw.
            String todayYearValue =
                    todayDisplayValue.substring(0, todayDisplayValue.length() - 1);
            String curYearValue = "";
            String itemDisplayValue = dataItem.jnlList.get(jnlListIndex).displayTime;
            curYearValue = itemDisplayValue.substring(0, itemDisplayValue.length() - 1);
            if (todayYearValue.equals(curYearValue) && selectionIndex == 0 && !hasToday) {
                selectionIndex = globalIndex;
            }
        }

        // A page period of 0 always puts the selection back to the top.
        if (todayPeriod == 0) {
            selectionIndex = 0;
        }
        return item;
    }

    private boolean hasMorePages() {
        // True while the server reports pages in either direction; parseData and onDataLoaded use
        // it to choose between merging and replacing.
        return hasNext == 1 || hasPrevious == 1;
    }

    @Override
    public void onUpdate(boolean refresh, boolean bt) {
        // bt true means the user pulled for earlier entries.
        loadingPrevious = bt;
        if (bt) {
            // Earlier pages are requested only when the server reports some and a start month is
            // known from the first page.
            if (hasPrevious == 1 && startMonth != 0) {
                pullView.setEnable(true);
                pullView.dragDown();
                if (!loading) {
                    // The request uses the current start month, and the next pull starts 4 months
                    // earlier (122 becomes 118); the error handler undoes the shift.
                    loadData(categoryId, startMonth, firstLoadFlag, 1);
                    startMonth = startMonth - 4;
                }
            } else {
                pullView.setEnable(false);
            }
        } else {
            if (hasNext == 1 && !loading) {
                // Mirrors the earlier-page case: the end month moves 4 months forward after each
                // request and is moved back if it fails.
                loadData(categoryId, endMonth, firstLoadFlag, 0);
                endMonth = endMonth + 4;
            }
        }

    }
}
