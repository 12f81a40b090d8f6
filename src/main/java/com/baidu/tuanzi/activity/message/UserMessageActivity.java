package com.baidu.tuanzi.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.utils.preference.MessagePreference;

/**
 * 用户消息：圈子回复、赞、问答三个页签，页签上显示各自的未读数
 */
public class UserMessageActivity extends TitleActivity {
    public static final int INDEX_CIRCLE = 0;
    public static final int INDEX_PRAISE = 1;
    public static final int INDEX_QUESTION = 2;
    private static final String INPUT_TAB = "INPUT_TAB";
    private static final String[] TAB_NAMES = {"圈子", "赞", "问答"};

    private final TextView[] tabs = new TextView[3];
    private final int[] counts = new int[3];
    private final Fragment[] fragments = new Fragment[3];
    private ViewPager viewPager;

    public static Intent createIntent(Context context) {
        return createIntent(context, INDEX_CIRCLE);
    }

    public static Intent createIntent(Context context, int tab) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        intent.putExtra(INPUT_TAB, tab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, padding, 0, padding);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setOffscreenPageLimit(2);
        root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setTitleText("我的消息");
        setRightText("清空");

        PreferenceUtils preferences = PreferenceUtils.getPreferences();
        counts[INDEX_CIRCLE] = preferences.getInt(MessagePreference.CIRCLE_MESSAGE_UNREAD);
        counts[INDEX_PRAISE] = preferences.getInt(MessagePreference.PRAISE_MESSAGE_UNREAD);
        counts[INDEX_QUESTION] = preferences.getInt(MessagePreference.QUESTION_MESSAGE_UNREAD);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case INDEX_PRAISE:
                        return fragments[position] = new PraiseMessageFragment();
                    case INDEX_QUESTION:
                        return fragments[position] = new QuestionMessageFragment();
                    default:
                        return fragments[position] = new CircleMessageFragment();
                }
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        int tab = getIntent().getIntExtra(INPUT_TAB, INDEX_CIRCLE);
        viewPager.setCurrentItem(tab < 0 || tab >= tabs.length ? INDEX_CIRCLE : tab);
        updateTabs();
    }

    /** The title bar's 清空 clears the tab shown. */
    @Override
    public void onRightButtonClicked(View v) {
        Fragment fragment = fragments[viewPager.getCurrentItem()];
        if (fragment instanceof CircleMessageFragment) {
            ((CircleMessageFragment) fragment).showDeleteDialog(-1);
        } else if (fragment instanceof PraiseMessageFragment) {
            ((PraiseMessageFragment) fragment).showDeleteDialog(-1);
        } else if (fragment instanceof QuestionMessageFragment) {
            ((QuestionMessageFragment) fragment).showDeleteDialog(-1);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(counts[i] > 0 ? TAB_NAMES[i] + "(" + counts[i] + ")" : TAB_NAMES[i]);
            tabs[i].setTextColor(viewPager.getCurrentItem() == i ? 0xFFF3347D : Color.DKGRAY);
        }
    }

    public void updateCircleMessageCount(int count) {
        counts[INDEX_CIRCLE] = count;
        updateTabs();
    }

    public void updatePraiseMessageCount(int count) {
        counts[INDEX_PRAISE] = count;
        updateTabs();
    }

    public void updateQuestionMessageCount(int count) {
        counts[INDEX_QUESTION] = count;
        updateTabs();
    }
}
