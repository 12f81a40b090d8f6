/*
 * Shows the user's message screen: a two-tab ViewPager with a sliding cursor under the tab labels
 * or, for a user who is not logged in, a login prompt whose button starts login. Once logged in,
 * setupMessageViews reads unread counts from preferences, builds the tabs and pager, and picks a
 * default page. Each page selection recolours the tab labels, animates the cursor from the
 * previous tab index, logs a click statistic and posts a mark-all-read request for that tab's
 * message type. initTabs must run before any page listener fires, because the listeners use the
 * views, cursor width and pager it assigns.
 */
package com.baidu.tuanzi.activity.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.event.MessageTabClickEnvet;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.model.TapiMessageMarkreadall;
import com.baidu.tuanzi.R;

import de.greenrobot.event.EventBus;

public class MineMessageActivity extends TitleActivity
{

    /**
     * Page indexes shared by onTabSelected and the default-page choice; 0 is the first tab, 1 the
     * second.
     */
    public static final int INDEX_WELFWARE_MSG = 0;
    public static final int INDEX_SYSTEM_MSG = 1;
    /**
     * Passed to the login call and matched in onActivityResult to spot the login result.
     */
    protected static final int REQUEST_CODE_LOGIN = 100;

    private ImageView circleCursor;
    /**
     * Half the screen width, set in initTabs, so the cursor spans exactly one of the two tabs.
     */
    private int cursorWidth;
    /**
     * Extra gap added to each tab step of the cursor animation; kept at 0, so one step equals
     * cursorWidth.
     */
    private int cursorOffset = 0;
    /**
     * Start point of the next cursor animation; onTabSelected reads it before overwriting it.
     */
    private int lastTabIndex = 0; // 上一个页卡索引值
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    private TextView circleMessageCount;
    private TextView praiseMessageCount;
    private TextView circleMessageType;
    private TextView praiseMessageType;

    private ViewPager viewPager;
    private UserMessagePagerAdapter pagerAdapter;

 
    private BroadcastReceiver receiver;

    /**
     * Explicit intent for this screen; no extras are added, and the screen decides its own state
     * from the login status.
     */
    public static Intent createIntent(Context context)
    {
    	
        return new Intent(context, MineMessageActivity.class);
    }

    /**
     * A logged-in user gets the tab UI at once; otherwise only the unlogin layout is shown and the
     * tab UI is built later, in onActivityResult, after a successful login.
     */
    @Override
    protected synchronized void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_message);

        
		if (LoginUtils.getInstance().isLogin()) {
			setupMessageViews();
		} else {
			findViewById(R.id.message_unlogin_layout).setVisibility(View.VISIBLE);
			
			findViewById(R.id.message_bt_login).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result comes back to onActivityResult under REQUEST_CODE_LOGIN.
					LoginUtils.getInstance().login(MineMessageActivity.this, REQUEST_CODE_LOGIN);
				}
			});
			setRightButtonVisible(false);
		} 

    }

    private void setupMessageViews() {
        setTitleText(R.string.user_message_title);
        circleMessageCount = (TextView) findViewById(R.id.circle_message_count);
        praiseMessageCount = (TextView) findViewById(R.id.praise_message_count);

        // Both counts are read before initTabs runs, because initTabs clears the first tab's count
        // on the server.
        int systemMessageCount = preferences.getInt(MessagePreference.SYSTEM_MESSAGE_UNREAD);
        int welfareMessageCount = preferences.getInt(MessagePreference.WELFWARE_MESSAGE_UNREAD);

        // initTabs assigns viewPager, so it must come before the setCurrentItem call below.
        initTabs();
        updateSystemMessageCount(systemMessageCount);
        updateWelfwareMessageCount(welfareMessageCount);

        Bundle extras = getIntent().getExtras();
      
        // System messages win over welfare ones; for example, system 0 and welfare 3 gives
        // INDEX_WELFWARE_MSG (0), and both 0 falls back to INDEX_SYSTEM_MSG.
        if (systemMessageCount > 0)
        {
            defaultPage = INDEX_SYSTEM_MSG; // 系统有新消息则显示
        }
        else if (welfareMessageCount > 0)
        {
            defaultPage = INDEX_WELFWARE_MSG; // 福利有新消息则显示
        }
        else
        {
            defaultPage = INDEX_SYSTEM_MSG; // 都没有则默认显示系统
        }
        viewPager.setCurrentItem(0, true);
        // selectedPage starts at the computed default; onPageSelected overwrites it with each page
        // the user reaches.
        selectedPage = defaultPage;

        setRightButtonVisible(false);
    }

    /**
     * Colours the first label as selected, sizes the cursor and moves it to the left edge, then
     * builds the pager and the label click handlers, and finally marks the first tab's messages
     * read because that page is shown at start.
     */
    private void initTabs()
    {
        circleMessageType = (TextView) findViewById(R.id.circle_message_type);
        praiseMessageType = (TextView) findViewById(R.id.praise_message_type);

        circleCursor = (ImageView) findViewById(R.id.circle_cursor);
        circleMessageType.setTextColor(getResources().getColor(
                R.color.circle_message_titlebar_middle_color));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: on a 1080-pixel-wide screen the cursor is 540 pixels wide.
        cursorWidth = ScreenUtil.getScreenWidth() / 2;
        LayoutParams cursorLayoutParams = new LayoutParams(cursorWidth,
                LayoutParams.WRAP_CONTENT);
        circleCursor.setLayoutParams(cursorLayoutParams);

        cursorOffset = 0;
        // Translating the image matrix by cursorOffset (0) places the cursor image under the first
        // tab.
        Matrix matrix = circleCursor.getImageMatrix();
        matrix.setTranslate(cursorOffset, 0);
        circleCursor.setImageMatrix(matrix);

        initViewPager();

        // Label clicks only move the pager; the colouring, cursor and read-marking all follow from
        // the page-change listener.
        circleMessageType.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewPager.setCurrentItem(0, true);
            }
        });

        praiseMessageType.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                viewPager.setCurrentItem(1, true);
            }
        });
        clearMessageCount(0);
    }

    private void initViewPager()
    {

        viewPager = (ViewPager) findViewById(R.id.message_pager);
        // With two pages and a limit of 2, the fragment views of both tabs stay alive while the
        // user swipes.
        viewPager.setOffscreenPageLimit(pageLimit);

        pagerAdapter = new UserMessagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // onTabSelected needs the old lastTabIndex, so it runs before anything else
                // changes state.
                onTabSelected(position);
                clearMessageCount(position);
                selectedPage = position;
                // Page 0 logs the interaction-message click event; any other page logs the
                // system-message event.
                if (position == 0)
                {
                    StatisticsBase
                            .onClickEvent(MineMessageActivity.this,
                                    StatisticsTuanziName.STAT_EVENT.USER_INTERACT_MES_CLICK);
                }
                else
                {
                    StatisticsBase
                            .onClickEvent(MineMessageActivity.this,
                                    StatisticsTuanziName.STAT_EVENT.USER_SYS_MESSAGE_CLICK);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    /**
     * Looks up the fragment for the current page; any exception from the adapter is printed and
     * ignored.
     */
    @Override
    public void onRightButtonClicked(View v) {
    	Fragment fragment = null;
		try {
			fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    /**
     * Swaps the two label colours for the chosen index and slides the cursor from the previous tab
     * to this one; indexes other than 0 and 1 skip the recolouring but still move the cursor.
     */
    private void onTabSelected(int index)
    {

        switch (index)
        {
        case INDEX_WELFWARE_MSG:
            circleMessageType.setTextColor(getResources().getColor(
                    R.color.circle_message_titlebar_middle_color));
            praiseMessageType.setTextColor(getResources().getColor(
                    R.color.common_light_ff555555));

            break;
        case INDEX_SYSTEM_MSG:
            circleMessageType.setTextColor(getResources().getColor(
                    R.color.common_light_ff555555));
            praiseMessageType.setTextColor(getResources().getColor(
                    R.color.circle_message_titlebar_middle_color));
            break;
        }

        onTabIndexChanged(index);

        // Distance of one tab step. Example: cursorWidth 540 and offset 0 make a switch from tab 0
        // to tab 1 animate x from 0 to 540, and a switch back animate from 540 to 0.
        int one = cursorOffset + cursorWidth;
        Animation animation = new TranslateAnimation(one * lastTabIndex, one
                * index, 0, 0);
        lastTabIndex = index;
        // A TranslateAnimation does not move the view itself, so fill-after keeps the cursor drawn
        // at its end position once the 300 ms run ends.
        animation.setFillAfter(true);
        animation.setDuration(300);
        circleCursor.startAnimation(animation);
    }

    private void onTabIndexChanged(int index)
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login with the matching request code builds the tab UI; a cancelled
        // login leaves the prompt on screen.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK)
        {
			setupMessageViews();

			View fl = findViewById(R.id.message_fl_unlogin);
			// The frame is hidden only when the layout contains it.
			if (fl != null) {
				fl.setVisibility(View.GONE);
			}
        }
    }

    /**
     * Set when the activity object is built, so it already holds 2 when initViewPager reads it.
     */
    private int pageLimit = 2;

    /**
     * -1 until setupMessageViews runs, so it marks that no page has been chosen yet.
     */
    private int selectedPage = -1;
    private int defaultPage = 0;

    public void updateSystemMessageCount(int num)
    {

    };

    public void updateWelfwareMessageCount(int num)
    {

    };

    @Override
    protected void onPause()
    {
        super.onPause();

        try
        {
            // unregisterReceiver throws when the receiver is not registered; the empty catch lets
            // onPause finish in that case.
            unregisterReceiver(receiver);

        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Maps page 0 to the "Interactive" type and page 1 to "System", resets a displayed count, and
     * posts a mark-all-read request for that type; any other index returns without a request.
     */
    public void clearMessageCount(final int pageIndex)
    {

        String type = null;
        switch (pageIndex)
        {
        case 0:
            type = "Interactive";
            updateSystemMessageCount(0);
            break;
        case 1:
            type = "System";
            updateWelfwareMessageCount(0);
            break;
        }
        if (type == null)
        {
            return;
        }
        
        API.post(TapiMessageMarkreadall.Input.getUrlWithParam(type), TapiMessageMarkreadall.class, new GsonCallBack<TapiMessageMarkreadall>() {
            @Override
            public void onResponse(TapiMessageMarkreadall output) {
                // Only a successful read-marking of page 1 posts a MessageTabClickEnvet on the
                // default EventBus, naming this activity as its source; errors are ignored.
                switch (pageIndex) {
                case 1:
                    EventBus.getDefault().post(new MessageTabClickEnvet(MineMessageActivity.class));
                    break;
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
            }
        });

    }

}
