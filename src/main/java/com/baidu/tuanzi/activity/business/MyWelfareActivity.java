/*
 * Shows the user's welfare lists as tabs in a view pager and picks which tab opens first. The
 * static createIntent overloads put a tab index (ANCHOR) and an optional message id (MSGID) into
 * the launch Intent. onCreate reads them back, and without an ANCHOR it falls back to the first
 * tab whose count in the shared MyWelfareHelper singleton is above zero. The title bar's right
 * button opens address management when a network is connected, and each tab selection sends a
 * statistics event.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.FixedViewPager;
import com.baidu.box.common.widget.PagerSlidingTabStrip;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.tuanzi.R;

public class MyWelfareActivity extends TitleActivity implements PagerSlidingTabStrip.ForLog {
    public static final String TAG = "MyWelfareActivity";
    public static final String ANCHOR = "ANCHOR"; // 要锚定到的tab
    public static final String MSGID = "MSGID";

    private PagerSlidingTabStrip tabStrip;
    private FixedViewPager contentPager;

    private WelfareFragmentPagerAdapter pagerAdapter;
    private boolean fromHolidayAct = false;
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * 建立打开该Activity的Intent
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, MyWelfareActivity.class);
    }

    /**
     * 建立打开该Activity的Intent
     * holiday acitvity 使用
     */
    public static Intent createIntentFromHolidayAct(final Context context) {
        // Passes 2, which the shift in createIntent(Context, int) stores as ANCHOR 3; the FROM
        // extra added here is read back in onCreate.
        Intent intent = createIntent(context, 2);
        intent.putExtra("FROM", "FROM_HOLIDAY_ACT");
        return intent;
    }

    /**
     * Shifts the caller's index before storing it: 3 maps to 0 and any other value goes up by one,
     * so 0 becomes 1 and 2 becomes 3; other values get the same shift with no range check.
     */
    public static Intent createIntent(final Context context, int anchor) {
        Intent intent = new Intent(context, MyWelfareActivity.class);
        if (anchor == 3) {
            anchor = 0;
        } else {
            anchor += 1;
        }

        intent.putExtra(ANCHOR, anchor);
        return intent;
    }

    public static Intent createIntent(final Context context, int anchor, final long msgid) {
        Intent intent = createIntent(context, anchor);
        intent.putExtra(MSGID, msgid);
        return intent;
    }

    /**
     * Builds the Intent from a parsed link: result.id gives the tab index, and the optional "mid"
     * pair gives the message id.
     */
    public static Intent createIntent(final Context context,
                                      final ParseUrlUtil.ParseResult result) {
        try {
            Intent intent = null;
            String msgid = result.keyValuePairs.get("mid");
            if (TextUtils.isEmpty(msgid)) {
                intent = createIntent(context, Integer.parseInt(result.id));
            } else {
                intent = createIntent(context, Integer.parseInt(result.id), Long.parseLong(msgid));
            }
            return intent;
        } catch (Exception e) {
        }
        // Reached when any exception is thrown, such as a missing or non-numeric id or mid; the
        // Intent then has no ANCHOR, so onCreate uses the count-based tab.
        return createIntent(context);
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywelfare);
        setTitleText(R.string.my_welfare_title);
        setRightText(R.string.address_management, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBase.onClickEvent(MyWelfareActivity.this,
                        StatisticsName.STAT_EVENT.MANAGE_SHIPPING_ADDRESS_CLICK);
                // Connectivity is checked first, so without a network only a toast appears and
                // AddressMgmtActivity is not started.
                boolean isNetWorkEnable = NetUtils.isNetworkConnected();
                if (!isNetWorkEnable) {
                    dialogUtil.showToast(R.string.common_no_network);
                } else {
                    startActivity(new Intent(MyWelfareActivity.this, AddressMgmtActivity.class));
                }

            }
        });
        // Only an Intent from createIntentFromHolidayAct carries FROM; the constant-first
        // equalsIgnoreCase gives false when the extra is absent.
        if (getIntent() != null) {
            fromHolidayAct = "FROM_HOLIDAY_ACT".equalsIgnoreCase(getIntent().
                    getStringExtra("FROM"));
        }
        initViews();
        // Later checks overwrite earlier ones, so the lowest tab index with a positive count wins.
        // With tryNum 4 and secNum 1, pos ends at 1; with all counts zero it stays 0. The counts
        // are whatever MyWelfareHelper's last responses stored.
        int pos = 0;
        if (MyWelfareHelper.getInstance().coinMallNum > 0) {
            pos = 3;
        }
        if (MyWelfareHelper.getInstance().tryNum > 0) {
            pos = 2;
        }
        if (MyWelfareHelper.getInstance().secNum > 0) {
            pos = 1;
        }
        if (MyWelfareHelper.getInstance().tuanNum > 0) {
            pos = 0;
        }
        if (getIntent() != null) {
            // -1 marks an absent MSGID; only positive ids are passed to markMsgRead.
            long msgid = getIntent().getLongExtra(MSGID, -1);
            if (msgid > 0) {
                markMsgRead(this, msgid);
            }
            // An ANCHOR extra replaces the count-based choice; pos is used only as the default
            // when the extra is missing.
            pos = getIntent().getIntExtra(ANCHOR, pos);
        }
        // Relies on initViews having run, since contentPager is assigned there.
        contentPager.setCurrentItem(pos);
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.welfare_tabs);
        tabStrip.setForLog(this);
        tabStrip.setTextSize(15);
        tabStrip.setTabAverage(true);
        tabStrip.setIndicatorColor(getResources().getColor(
                R.color.common_light_fff3347d));
        tabStrip.setIndicatorHeight(ScreenUtil.dp2px(2.0f));
        tabStrip.setDividerColor(getResources().getColor(R.color.common_light_00000000_layer));
        tabStrip.setTextColor(getResources().getColor(R.color.common_light_ff555555));
        tabStrip.setTabCurrentTextColor(getResources().getColor(R.color.common_light_fff3347d));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        pagerAdapter = new WelfareFragmentPagerAdapter(getSupportFragmentManager());

        contentPager = (FixedViewPager) findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one alive, so moving between
        // neighbouring tabs does not tear them down.
        contentPager.setOffscreenPageLimit(2);
        contentPager.setAdapter(pagerAdapter);

        // Called after setAdapter, so the pager already has its pages when the strip is bound to
        // it.
        tabStrip.setViewPager(contentPager);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 each send one statistics event; any other position sends
                // nothing.
                switch (position) {
                    case 0:
                        StatisticsBase.onClickEvent(MyWelfareActivity.this,
                                StatisticsName.STAT_EVENT.WELFARE_MYWELFARE_SECKILLTAB);
                        break;
                    case 1:
                        StatisticsBase.onClickEvent(MyWelfareActivity.this,
                                StatisticsName.STAT_EVENT.WELFARE_MYWELFARE_FREETRAILTAB);
                        break;
                    case 2:
                        StatisticsBase.onClickEvent(MyWelfareActivity.this,
                                StatisticsName.STAT_EVENT.WELFARE_MYWELFARE_GOLDMALL_ROTARYTABLETAB);
                        break;
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void refresh() {
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void sendLog(int position) {
    }


    public static void markMsgRead(final Context context, final long msgid) {
    }
}
