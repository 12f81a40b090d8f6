/*
 * Builds a ViewPager with a PagerTabStrip in code. uid selects the content through
 * UserPersonPagerAdapter, and uname becomes the title.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.baidu.box.activity.TitleActivity;

/**
 * 用户主页：该用户的帖子与问答两个页签（UserPersonPagerAdapter）
 */
public class UserArticleListActivity extends TitleActivity {
    private static final String INPUT_UID = "INPUT_UID";
    private static final String INPUT_UNAME = "INPUT_UNAME";

    public static Intent createIntent(Context context, long uid, String uname) {
        Intent intent = new Intent(context, UserArticleListActivity.class);
        intent.putExtra(INPUT_UID, uid);
        intent.putExtra(INPUT_UNAME, uname);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing uid reads as 0 and is passed to the adapter unchanged.
        long uid = getIntent().getLongExtra(INPUT_UID, 0);
        String uname = getIntent().getStringExtra(INPUT_UNAME);

        ViewPager viewPager = new ViewPager(this);
        // A pager created in code has no id from a layout, so it gets a generated one. The adapter
        // is given a FragmentManager, which places fragments by container id.
        viewPager.setId(View.generateViewId());
        PagerTabStrip tabStrip = new PagerTabStrip(this);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        // Added as a decor child at the top, so the ViewPager lays the strip out above the pages
        // and shows the adapter's page titles in it.
        viewPager.addView(tabStrip, params);
        viewPager.setAdapter(new UserPersonPagerAdapter(getSupportFragmentManager(), this, uid));
        setContentView(viewPager);
        // A null or empty uname gives an empty title.
        setTitleText(TextUtils.isEmpty(uname) ? "" : uname);
    }
}
