/*
 * Shows a full-screen, three-page image guide in a ViewPager with a circle indicator. onCreate
 * records the running version as the last guided one, so InitHelper routes later launches straight
 * to the index screen. The last page shows agreement and privacy text with clickable spans, plus
 * an enter button. enterNextActivity then asks InitHelper for the next intent, which by then
 * resolves to the index screen.
 */
package com.baidu.tuanzi.activity.init.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.core.ProtocolActivity;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.box.utils.push.mi.MiUiUtils;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.init.InitHelper;
import com.baidu.tuanzi.common.ui.widget.indicator.CirclePageIndicator;

public class GuideActivity extends Activity {

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    private ViewPagerAdapter pagerAdapter;

    /**
     * Page count and order come from this array, and the page for the last entry carries the enter
     * controls.
     */
    private static final int[] guideImages = new int[]{
            R.drawable.pic_guide_1,
            R.drawable.pic_guide_2,
            R.drawable.pic_guide_3
    };
    private final PreferenceUtils preferences = PreferenceUtils.getPreferences();

    /**
     * Each span opens ProtocolActivity with its own address. updateDrawState keeps the default
     * link styling but removes the underline.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(ProtocolActivity.createIntent(GuideActivity.this, "http://passport.example/passport/agreement?adapter=3"));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(ProtocolActivity.createIntent(GuideActivity.this, "https://privacy.example/duty/wise/wise_secretright.html"));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏展示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        // Written before any page is shown, so even leaving by back marks this version as guided.
        preferences.setString(CommonPreference.LAST_VERSION_WHEN_FIRST_GUIDE, AppInfo.versionName);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ViewPagerAdapter();
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // The indicator has no stroke, a 3dp radius and 10dp spacing, is centred, and takes its
        // page and fill colours from resources.
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setPageColor(AppInfo.plgContext.getResources().getColor(R.color.light_ffffa4b4));
        pageIndicator.setRadius(ScreenUtil.dp2px(3.0F));
        pageIndicator.setSpace(ScreenUtil.dp2px(10.0F));
        pageIndicator.setCentered(true);
        pageIndicator.setFillColor(AppInfo.plgContext.getResources().getColor(R.color.common_light_fff3347d));
        viewPager.setCurrentItem(0);

        MiUiUtils.setStatusBarDarkMode(this,true);
    }

    @Override
    public void onBackPressed() {
        // Errors from finish are uploaded through CrabSDK instead of propagating, and the fade
        // transition is applied afterwards.
        try {
            finish();
        } catch (Exception e) {
            CrabSDK.uploadException(e);
        }
        this.overridePendingTransition(R.anim.common_toast_fade_in, R.anim.common_toast_fade_out);
    }

    public static Intent createIntent(Context context) {
        Intent intent;
        intent = new Intent(context, GuideActivity.class);
        return intent;
    }

    /**
     * 进入下一个页面
     */
    public void enterNextActivity() {
        try {
            // Because onCreate already stored the current version, this normally yields the index
            // intent.
            Intent gotoIntent = InitHelper.getStartIntentForInit(this, getIntent());
            startActivity(gotoIntent);
            finish();
        } catch (Exception e) {
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.TEST_INIT_LOG, e.getMessage());
            // On failure it logs the message and opens IndexActivity directly.
            startActivity(IndexActivity.createIntent(this));
        }
        // This finish closes the guide on the failure path as well.
        finish();
        this.overridePendingTransition(R.anim.common_toast_fade_in, R.anim.common_toast_fade_out);
    }

    private Resources.Theme themeCache = null;
    private int themeResId = 0;

    @Override
    public Resources.Theme getTheme() {
        // Builds a theme from the style set by setTheme once and returns the cached object
        // afterwards; with no style set, the framework theme is used.
        if (themeResId != 0) {
            if(themeCache == null){
                themeCache = getResources().newTheme();
                themeCache.applyStyle(themeResId, true);
            }
            return themeCache;
        } else {
            return super.getTheme();
        }

    }

    @Override
    public void setTheme(int resid) {
        themeResId = resid;
        super.setTheme(resid);
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the layout size is supplied when the view is added to the
            // container below.
            View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_item, null);
            // This guard keeps the image lookup within the array bounds.
            if (position < guideImages.length) {
                ImageView imageView = (ImageView) view.findViewById(R.id.app_guide_image);
                imageView.setImageResource(guideImages[position]);
            }

            // 最后一页展示协议文案和进入按钮
            if (position == guideImages.length - 1) {
                TextView text = (TextView) view.findViewById(R.id.enter_text);
                text.setVisibility(View.VISIBLE);

                // 添加用户使用协议和隐私政策
                String keys[] = new String[]{getString(R.string.common_sapi_reg_agreement_btn_text), getString(R.string.common_sapi_reg_agreement_privacy)};
                ClickableSpan privacyClickSpans[] = new ClickableSpan[]{agreementSpan, privacySpan};
                try {
                    TextUtil.makePartialClickable(text, keys, privacyClickSpans);
                } catch (Exception ex) {

                }

                view.findViewById(R.id.enter_btn).setVisibility(View.VISIBLE);
                view.findViewById(R.id.enter_btn).setOnClickListener(new MbabyViewClickListener() {
                    @Override
                    public void onViewClick(View v, View guardedView, Object... params) {
                        enterNextActivity();
                    }
                });
            }

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, since that view is the object passed
            // back here.
            container.removeView((View) object);
        }
    }
}
