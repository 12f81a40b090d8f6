/*
 * Turns URLs inside text into tappable "show detail" labels and routes clicked or incoming URLs to
 * in-app screens. Text is rewritten so that each URL match becomes the show_detail label carrying
 * a NativeURLSpan. A click on that label reaches UrlClickListener, which asks
 * handleIntentFromBrowser for an Intent and falls back to a web view when none comes back.
 * handleIntentFromBrowser normalizes the URL, substitutes a device placeholder and parses it. It
 * then tries the regexes in routeRules in insertion order and hands the first hit to
 * createIntentForDispatch, which picks the target activity. One shared instance holds the route
 * table, the click listener and the most recently clicked span.
 */
package com.baidu.tuanzi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.android.common.util.DeviceId;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.emoji.utils.ClickableLinkMovementMethod;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.config.Config;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.AddressListActivity;
import com.baidu.tuanzi.activity.business.CustomerServiceActivity;
import com.baidu.tuanzi.activity.business.MyWelfareActivity;
import com.baidu.tuanzi.activity.business.OrderDetailActivity;
import com.baidu.tuanzi.activity.business.ShoppingDetailActivity;
import com.baidu.tuanzi.activity.business.probation.ProbationDetailActivity;
import com.baidu.tuanzi.activity.business.seckill.SeckillDetailActivity;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.circle.ArticlePostActivity;
import com.baidu.tuanzi.activity.circle.ArticlePostEntryActivity;
import com.baidu.tuanzi.activity.daily.DailyListActivity;
import com.baidu.tuanzi.activity.daily.DailyTopicActivity;
import com.baidu.tuanzi.activity.find.CircleActivity;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.knowledge.KnowLedgeDetailActivity;
import com.baidu.tuanzi.activity.mall.MallShowActivity;
import com.baidu.tuanzi.activity.message.UserMessageActivity;
import com.baidu.tuanzi.activity.video.FFmpegRecorderActivity;
import com.baidu.tuanzi.activity.web.ActivityWebViewActivity;
import com.baidu.tuanzi.activity.web.WebViewActivity;
import com.baidu.ufosdk.UfoSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every caller goes through getInstance, so the route table, the shared listener and the
 * remembered span are the same objects for all screens that link text or route URLs.
 */
public class URLRouterUtils {
    /**
     * Null until the first getInstance call; the private constructor below means this is the only
     * instance ever created by the shown code.
     */
    private static URLRouterUtils instance;

    private URLRouterUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * routeRules is built once, at that first construction.
     */
    public static URLRouterUtils getInstance() {
        if (instance == null) {
            instance = new URLRouterUtils();
        }
        return instance;
    }

    /**
     * A single listener is attached to every span built by this class, so clicks behave the same
     * whether the span came from linkifyTextView or from the Spannable-returning
     * bindURLForTextView.
     */
    public UrlClickListener urlClickListener = new UrlClickListener();

    /**
     * A non-static inner class, so its callback can reach the enclosing instance's
     * setNativeURLSpan and handleIntentFromBrowser directly.
     */
    public class UrlClickListener implements NativeURLSpan.OnUrlClickListener {

        /**
         * Remembers the clicked span, then resolves str through handleIntentFromBrowser. A routed
         * Intent whose REQ_CODE_EXTRA is positive is started for a result with that code; zero, a
         * negative value or a missing extra (read as -1) starts it normally. A null Intent covers
         * both URLs no rule matched and rules that matched but build no screen, and it opens
         * WebViewActivity on the raw string instead, so every click navigates somewhere.
         */
        @Override
        public void onUrlClickListener(String str, Activity act, NativeURLSpan span) {
            // Stored before routing so that getNativeURLSpan already returns this click's span
            // while the target Intent is being built and started.
            setNativeURLSpan(span);
            Intent intent = handleIntentFromBrowser(act, str);
            if (intent != null) {
                // Example: an Intent carrying REQ_CODE_EXTRA = 5 is started with request code 5,
                // and the result comes back to act's onActivityResult; an Intent without the extra
                // gets -1 and is started with startActivity.
                int requestCode = intent.getIntExtra("REQ_CODE_EXTRA", -1);
                if (requestCode > 0) {
                    act.startActivityForResult(intent, requestCode);
                } else {
                    act.startActivity(intent);
                }
            } else {
                // Fallback for null: the unprocessed click string is opened in the in-app web
                // view, so unsupported app-scheme links still land on a page rather than doing
                // nothing.
                Intent webIntent = WebViewActivity.createIntent(act, str, 1);
                act.startActivity(webIntent);
            }

            // 链接点击事件统计
            if (act instanceof ArticleDetailActivity) {
                // Logged only when the host activity is ArticleDetailActivity, and only after
                // navigation has been started. qid is the object returned by span.getData, which
                // the three-argument bindURLForTextView sets from its data parameter; the URL is
                // passed through TextUtil.encode before it goes into the event parameters.
                Map<String, Object> infos = new HashMap<String, Object>();
                infos.put("qid", span.getData());
                infos.put("url", TextUtil.encode(str));
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.ARTICLE_DETAIL_LINK_CLICK, infos);
            }

        }


    }

    /**
     * Does nothing for a null view or empty text. Otherwise the view's own text is rewritten in
     * place by linkifyTextView, which also installs the movement method needed for taps.
     */
    public void bindURLForTextView(final TextView textView, final Activity act) {
        if (textView != null && !textView.getText().toString().equals("")) {
            linkifyTextView(textView, act);
        }
    }

    /**
     * Builds and returns a new Spannable without touching any view; the caller must set it on a
     * TextView and give that view a link movement method for taps to work. Each URL match is
     * replaced by the show_detail label, and the label's range carries a NativeURLSpan for the
     * original URL plus the given data. Null or empty str yields an empty SpannableString, and
     * text with no match comes back unchanged with no spans.
     */
    public Spannable bindURLForTextView(String str, final Activity act,Object data) {
        Spannable span ;
        if (TextUtils.isEmpty(str)) {
            span = new SpannableString("");
        }else{
            // Every link is shown as this same label, so span ranges are computed from the label's
            // length, not from each URL's length.
            String replaceStr = act.getString(R.string.show_detail);
            StringBuilder newStrBuilder = new StringBuilder();
            // Parallel lists: entry i of spanStartList is where the label for the URL in entry i
            // of spanStrList begins in the rebuilt string.
            List<Integer> spanStartList = new ArrayList<Integer>();
            List<String> spanStrList = new ArrayList<String>();
            // Matches one or more of the words http, https or tuanziapp, then a run of ':' and '/'
            // characters, then letters, digits and the characters : / - _ # ? = . & %; any other
            // character, such as a space, a comma or CJK text, ends the URL.
            Pattern wp = Pattern.compile("(http|https|tuanziapp)+[://]+[0-9A-Za-z:/[-]_#[?][=][.][&][%]]*");
            Matcher m = wp.matcher(str);
            // i indexes both lists; g is the end of the previous match, which is where the next
            // stretch of plain text to copy begins.
            int i = 0;
            int g = 0;
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                // Copies the plain text between the previous match and this one. Back-to-back URLs
                // leave nothing to copy, because g already equals this match's start.
                if (g < m.start()) {
                    CharSequence replaceOccurence = str.subSequence(g, start);
                    newStrBuilder.append(replaceOccurence);
                }
                // Advancing g before recording the start keeps the next iteration's copy starting
                // right after this URL, so the URL text itself never reaches the new string.
                g = m.end();
                spanStrList.add(i, str.substring(start, end));
                // The start offset is taken from the rebuilt string, so it already accounts for
                // earlier URLs having been swapped for a label of a different length.
                spanStartList.add(i, newStrBuilder.length());
                newStrBuilder.append(replaceStr);
                i = i + 1;
            }
            // g stays 0 only when nothing matched, since every match is non-empty and moves g to a
            // positive end; the original string is then returned with no spans.
            if (g == 0){
                span = new SpannableString(str);
            } else{
                if (g <= str.length() - 1) {
                    CharSequence replaceOccurence = str.substring(g);
                    newStrBuilder.append(replaceOccurence);
                }
                span = new SpannableString(newStrBuilder.toString());
                // Any exception while attaching spans is printed and the string is still returned,
                // possibly with only the spans set before the failure.
                try {
                    final int textLen = replaceStr.length();
                    for (int j = 0; j < spanStartList.size(); j++) {
                        // Each span gets its original URL, a text size read from
                        // common_text_size_18, the activity, the shared listener and the caller's
                        // data. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
                        // of the label out of the link.
                        NativeURLSpan myclickableSpan = new NativeURLSpan(spanStrList.get(j),act.getResources().getDimension(R.dimen.common_text_size_18), act);
                        myclickableSpan.setOnUrlclickListener(urlClickListener);
                        myclickableSpan.setData(data);
                        span.setSpan(myclickableSpan, spanStartList.get(j), spanStartList.get(j) + textLen,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return span;
    }

    /**
     * Same as the three-argument form with an empty string attached as span data, which is what
     * the click statistics will then report as qid.
     */
    public Spannable bindURLForTextView(String str, final Activity act){
        return bindURLForTextView(str,act,"");
    }

    /**
     * 高亮显示，处理链接
     */
    private void linkifyTextView(final TextView textView, final Activity act) {
        // Unlike the Spannable variant, this collects every match first, then replaces them one by
        // one by searching the string as it changes, and finally applies the spans and the
        // movement method to the view. A view whose text has no URL match is left exactly as it
        // was.
        String str = textView.getText().toString();
        SpannableString span = null;
        List<Integer> spanStartList = new ArrayList<Integer>();
        List<String> spanStrList = new ArrayList<String>();
        // Identical pattern to the one in the Spannable-returning bindURLForTextView, so both
        // entry points treat the same characters as part of a URL.
        Pattern wp = Pattern.compile("(http|https|tuanziapp)+[://]+[0-9A-Za-z:/[-]_#[?][=][.][&][%]]*");
        Matcher m = wp.matcher(str);
        // m.group() is the full matched URL; the list keeps match order, which the replacement
        // loop below relies on to produce increasing offsets.
        while (m.find()) {
            String group = m.group();
            spanStrList.add(group);
        }
        try {
        // Everything from replacement to setText sits inside the try, so a failure at any step
        // ends in the catch block's fallback rather than a crash.
        if (!spanStrList.isEmpty() && spanStrList.size() > 0) {
            int searchFrom = 0;
            String detail = act.getString(R.string.show_detail);
            for (int i = 0; i < spanStrList.size(); i++) {
                String strItem = spanStrList.get(i);
                if (str.contains(strItem)) {
                    // Searching from searchFrom, just past the previous label, keeps each offset
                    // after the previous one and skips text that has already been rewritten.
                    int index = str.indexOf(strItem, searchFrom);
                    spanStartList.add(index);
                    str = str.substring(0, index) + detail + str.substring(index + strItem.length());
                    // The next search starts after this label, so a URL that repeats is found at
                    // its next copy rather than at a position already consumed.
                    searchFrom = index + detail.length();
                }
            }
            span = new SpannableString(str);
            // Spans are applied only after all replacements, because each replacement would shift
            // the positions of any span set earlier.
            for (int i = 0; i < spanStrList.size(); i++) {
                NativeURLSpan myclickableSpan = new NativeURLSpan(spanStrList.get(i),act.getResources().getDimension(R.dimen.common_text_size_18), act);
                myclickableSpan.setOnUrlclickListener(urlClickListener);
                // The span length is the label length, fetched again from resources; it must match
                // detail above, or the link range would not cover the label.
                span.setSpan(myclickableSpan, spanStartList.get(i), spanStartList.get(i) + act.getString(R.string.show_detail).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(span);
            // A ClickableSpan only receives taps when the TextView has a link-aware movement
            // method, so this call is what makes the labels clickable.
            textView.setMovementMethod(ClickableLinkMovementMethod.getInstance());
        }
        }catch (Exception e){
            // Fallback shows str as plain text with no spans; str holds whatever replacements had
            // already been made before the failure.
            textView.setText(str);
            e.printStackTrace();
        }
    }

    /**
     * The span of the most recent click handled by UrlClickListener; it is only written there and
     * stays null until the first click.
     */
    private NativeURLSpan nativeURLSpan;

    private void setNativeURLSpan(NativeURLSpan nativeURLSpan){
        this.nativeURLSpan = nativeURLSpan;
    }

    /**
     * Lets other code read back which span triggered the latest routing, including its data, after
     * the click has started a new screen.
     */
    public NativeURLSpan getNativeURLSpan(){
        return this.nativeURLSpan;
    }
    /**
     * 针对各种scheme的路由规则
     * 比如：
     * tuanziapp://com.baidu.tuanzi/？page=article&qid=xxxxx
     * tuanziapp://com.baidu.tuanzi/article/xxxxx
     * <p/>
     * mbaby/router/article?qid=xxxxx
     */
    enum DispatchTo {
        /**
         * Only constants used as keys in routeRules can ever be matched, and their order here has
         * no effect; the insertion order of routeRules decides which rule wins.
         */
        TO_ARTICLE, TO_ARTICLE_LIST, TO_BSCAN, TO_COLUMN, TO_DOTHING, TO_DUSCHOOL, TO_EARNMORECOINS, TO_RECOMMENDAPPS,
        TO_EAT, TO_INDEX, TO_KNOWLEDGE, TO_LANDMARK, TO_MALL, TO_QUAN, TO_QUESTION,
        TO_TOOL, TO_WEBVIEW, TO_SYSTEM_BROWSER, TO_INDEX_CIRCLE, TO_INDEX_FEED, TO_INDEX_SHOP,TO_SEARCH,
        TO_SHOP_LIST,TO_SHOP_ITEM,TO_INDEX_DIARY,TO_DUSCHOOL_DETAIL,TO_SECKILL,TO_TRIAL,TO_WELFARE_LIST,
        TO_MALLHOME, TO_MY_SHOP,TO_NEWPOST,TO_CUSTOM_SERVICE, TO_ORDER_DETAIL,TO_QB2,TO_GEEK_ANSWER,
        TO_CHAT,TO_UFO,TO_QB1,TO_MUSIC, TO_MUSICLIST,TO_CHANNEL,TO_SAME_CITY,TO_SAME_AGE, TO_MOTHER_CHANGE,
        TO_FETATION_DEV, TO_BABY_GROWTH, TO_LIVE,TO_LIVING, TO_BABY_ACT_PICTURE_ARTICLE,
        TO_BABY_ACT_VIDEO_ARTICLE,TO_BABY_ACT,TO_HOTACCOUNT,TO_PLAY_VIDEO,TO_DIARY,TO_REACT,
        TO_MINE, TO_FEEDLIST,TO_BABY_MUSIC,TO_PRENATAL_MUSIC,TO_ALBUM_MUSIC,TO_CONTACT,TO_MILLION_FANS
        ,TO_DAILY,TO_TOOLSORT,TO_CHECKIN,TO_MESSAGE,TO_CALENDAR,TO_SPECIAL_REMIND,TO_USER_REMIND, TO_QUESTION2, TO_DUIBA, TO_SEARCH_INDEX
        ,TO_SBUMIT_ADDRESS,TO_QUES_ANS_CHANNEL,TO_USER_MEDAL, TO_ASSISTANT, TO_GOLDINFO, TO_PHASE_GUIDE, TO_GOLD_DETAIL;
    }

    /**
     * SCHEMMA is concatenated into the route patterns; the host com.baidu.tuanzi is written into
     * them as escaped literal text, not taken from HOST.
     */
    public static final String SCHEMMA = "tuanziapp";
    public static final String SCHEMMA_HTTP = "http";
    public static final String HOST = "com.baidu.tuanzi";
    public static final String HOST_HTTP = "zhidao.baidu.com";
    public static final String HOST_BAOBAO = "tuanzi.baidu.com";
    /**
     * Read once when the class is initialised and then built into the TO_BABY_ACT rule when the
     * instance is created, so that rule uses the configured host as it was at that moment.
     */
    private static final String baseUrl = Config.getHost() + "/";

    public static final String INTENT_EXTRA = "INTENT_EXTRA";

    /**
     * Page names appear in two forms in the rules below: as the path after the app host and as the
     * value of page= in a query. Because the rules use find() with no end anchor, a page name that
     * is a prefix of another, such as mall and mallhome, also matches the longer one.
     */
    public static final String PAGE_WEBVIEW = "webview";
    public static final String PAGE_ARTICLE = "article";
    public static final String PAGE_ARTICLE_LIST = "userarticlelist";
    public static final String PAGE_BSCAN = "bscan";
    public static final String PAGE_COLUMN = "column";
    public static final String PAGE_INDEX_CIRCLE = "index_circle";
    public static final String PAGE_INDEX_FEED = "index_feed";
    public static final String PAGE_INDEX_SHOP = "index_shop";
    public static final String PAGE_SHOPITEM = "shopitem";
    public static final String PAGE_SHOPLIST = "shoplist";
    public static final String PAGE_INDEX_DIARY = "index_diary";
    public static final String PAGE_SEARCH = "search";
    public static final String PAGE_SEARCH_INDEX= "search_index";
    public static final String PAGE_DUSCHOOL = "duschool";
    public static final String PAGE_EARNMORECOINS = "earnmorecoins";
    public static final String PAGE_LAND_MARK = "landmark";
    public static final String PAGE_MALL = "mall";
    public static final String PAGE_MALLHOME = "mallhome";
    public static final String PAGE_MBABY = "mbaby";
    public static final String PAGE_QUANLIST = "quan";
    public static final String PAGE_TOOL = "tool";
    public static final String PAGE_QUESTION = "question";
    public static final String PAGE_QUESTION2 = "question2";
    public static final String PAGE_SPECIAL_REMIND = "specialremind";
    public static final String PAGE_USER_REMIND = "userremind";
    public static final String PAGE_MY_SHOP = "my_shop";
    public static final String PAGE_DUSCHOOL_DETAIL = "dumaschool_detail";
    public static final String PAGE_SECKILL = "seckill";
    public static final String PAGE_TRIAL = "trial";
    public static final String PAGE_WELFARELIST = "welfarelist";
    public static final String PAGE_NEWPOST = "newpost";
    public static final String PAGE_DIARY = "diary";
    public static final String PAGE_DIARY_POST = "post";
    public static final String PAGE_CUSTOM_SERVICE = "customservice";
    public static final String PAGE_ORDER_DETAIL = "busorderdetail";
    public static final String PAGE_QB2 = "qb2";
    public static final String PAGE_CHAT = "chat";
    public static final String PAGE_GEEK_ANSWER = "geekanswer";
    public static final String PAGE_UFO = "ufo";
    public static final String PAGE_QB1 = "qb1";
    public static final String PAGE_MUSIC = "babymusic";
    public static final String PAGE_MUSICLIST = "babymusiclist";

    public static final String PAGE_CHANNEL = "channellist";
    public static final String PAGE_SAME_AGE = "samebirth";
    public static final String PAGE_SAME_CITY = "samecity";
    public static final String PAGE_MOTHER_CHANGE = "motherchange";
    public static final String PAGE_FETATION_DEV = "fetationdev";
    public static final String PAGE_BABY_GROWTH = "babygrowth";
    public static final String PAGE_LIVE = "live";
    public static final String PAGE_LIVING = "living";
    public static final String PAGE_BABY_ACT_PICTURE_ARTICLE = "babyact_picture";//图文帖子
    public static final String PAGE_BABY_ACT_VIDEO_ARTICLE = "babyact_video";//视频帖子
    public static final String PAGE_BABYACT = "act";
    public static final String PAGE_HOTACCOUNT = "hotaccount";
    public static final String PAGE_PLAY_VIDEO = "playVideo";//视频全屏播放
    public static final String PAGE_REACT = "react";
    public static final String PAGE_MINE = "mine";
    public static final String PAGE_FEEDLIST =  "feed_list";
    public static final String PAGE_BABY_MUSIC =  "baby_music";
    public static final String PAGE_PRENATAL_MUSIC =  "prenatal_music";
    public static final String PAGE_ALBUM_MUSCI = "baby_album_music";
    public static final String PAGE_CONTACT = "baby_contact";
    public static final String PAGE_MILLION_FANS = "million_fans";
    public static final String PAGE_DAILY = "daily";
    public static final String PAGE_TOOLSORT = "toolsort";
    public static final String PAGE_CHECKIN = "checkin";
    public static final String PAGE_MESSAGE = "message";
    public static final String PAGE_CALENDAR = "calendar";
    public static final String PAGE_SUBMIT_ADDRESS = "submitaddress";
    public static final String PAGE_ASSISTANT = "assistant";
    public static final String PAGE_GOLDINFO = "coins_detail";
    public static final String PAGE_PHASE_GUIDE = "phase_guide";
    public static final String PAGE_GOLD_DETAIL = "gold_task_info";
    public static final String PAGE_QUES_ANS_CHANNEL = "ques_ans_channel";
    public static final String PAGE_USER_MEDAL = "usermedal";

    /**
     * Insertion order is the matching order: handleIntentFromBrowser walks the keys in the order
     * they are put here and stops at the first pattern that finds a hit anywhere in the URL.
     * Longer page names therefore sit before their prefixes (TO_TOOLSORT before TO_TOOL,
     * TO_MALLHOME before TO_MALL, TO_MUSICLIST before TO_MUSIC, TO_SEARCH_INDEX before TO_SEARCH),
     * and the broad TO_SYSTEM_BROWSER, TO_WEBVIEW and TO_INDEX rules come last.
     */
    private final LinkedHashMap<DispatchTo, ArrayList<String>> routeRules = new LinkedHashMap<DispatchTo, ArrayList<String>>() {
        {
            put(DispatchTo.TO_ARTICLE, new ArrayList<String>() {
                {
                    // Group 1 captures the first path segment after article/ and the optional
                    // second segment is captured by the nested groups; the intent factory reads
                    // them through the matcher stored on the parse result.
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_ARTICLE + "/(\\w+)(/((\\w+)))?");
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_ARTICLE);
                    // This form allows any run of word characters, or none, between router/ and
                    // ?page=, and it has no ^, so it matches that fragment on any host.
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_ARTICLE);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_ARTICLE + "/(\\w+)(/((\\w+)))?");
                    // Unanchored, so any URL containing view?qid= or view?qidb= followed by word
                    // characters is sent to the article screen, whatever its scheme or host.
                    add("view\\?qid(b)?=(\\w+)");
                }
            });
            put(DispatchTo.TO_ARTICLE_LIST, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_ARTICLE_LIST + "/(\\w+)(/((\\w+)))?");
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_ARTICLE_LIST);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_ARTICLE_LIST);
                }
            });
            put(DispatchTo.TO_BSCAN, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_BSCAN);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_BSCAN);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_BSCAN);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_BSCAN);
                }
            });
            put(DispatchTo.TO_COLUMN, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_COLUMN);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_COLUMN);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_COLUMN);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_COLUMN);
                }
            });
            // A fixed path fragment matched anywhere in the URL; TO_EAT below works the same way
            // with its own fragment.
            put(DispatchTo.TO_DOTHING, new ArrayList<String>() {
                {
                    add("mbaby/dothing/sharedetail");
                }
            });
            put(DispatchTo.TO_DUSCHOOL_DETAIL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_DUSCHOOL_DETAIL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_DUSCHOOL_DETAIL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_DUSCHOOL_DETAIL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_DUSCHOOL_DETAIL);
                }
            });
            put(DispatchTo.TO_DUSCHOOL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_DUSCHOOL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_DUSCHOOL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_DUSCHOOL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_DUSCHOOL);
                }
            });
            put(DispatchTo.TO_EARNMORECOINS, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_EARNMORECOINS);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_EARNMORECOINS);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_EARNMORECOINS);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_EARNMORECOINS);
                }
            });
            put(DispatchTo.TO_EAT, new ArrayList<String>() {
                {
                    add("mbaby/eat/fooddetail");
                }
            });
            put(DispatchTo.TO_KNOWLEDGE, new ArrayList<String>() {
                {
                    // Group 1 is browse or view and group 2 is the id; the second pattern adds the
                    // app-scheme ?page=dailyjnl form. This rule sits before TO_DAILY, whose
                    // ?page=daily pattern would also match dailyjnl.
                    add("dailyjnl/(browse|view)\\?id=(\\w+)");
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=dailyjnl");
                }
            });
            put(DispatchTo.TO_LANDMARK, new ArrayList<String>() {
                {
                    // Requires two numeric path segments after landmark/, such as landmark/3/45; a
                    // URL lacking them does not match here and reaches the TO_INDEX rule at the
                    // end.
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_LAND_MARK + "/(\\d)+/(\\d+)");
                }
            });
            // Placed before TO_MALL because ".../mallhome" also satisfies TO_MALL's pattern
            // ".../mall"; with the order reversed, mallhome links would route as mall.
            put(DispatchTo.TO_MALLHOME, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_MALLHOME);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MALLHOME);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_MALLHOME);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_MALLHOME);
                }
            });
            put(DispatchTo.TO_MALL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_MALL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MALL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_MALL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_MALL);
                }
            });
            put(DispatchTo.TO_QUAN, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_QUANLIST);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_QUANLIST);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_QUANLIST);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_QUANLIST);
                }
            });
            // The trailing / keeps question2 links out of this rule: ".../question2" fails
            // ".../question/" and falls through to TO_QUESTION2. The last pattern matches
            // /question/ followed by an id on any host.
            put(DispatchTo.TO_QUESTION, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_QUESTION + "/");
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_QUESTION + "/");
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_QUESTION + "/");

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_QUESTION + "/");

                    add("/" + PAGE_QUESTION + "/(\\w+)");
                }
            });
            put(DispatchTo.TO_QUESTION2, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_QUESTION2);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_QUESTION2);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_QUESTION2);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_QUESTION2);

                    add("/" + PAGE_QUESTION2 + "/(\\w+)");
                }
            });
            // Placed before TO_TOOL, whose ".../tool" pattern would also match ".../toolsort".
            put(DispatchTo.TO_TOOLSORT, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_TOOLSORT);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_TOOLSORT);
                }
            });
            put(DispatchTo.TO_CHECKIN,new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_CHECKIN);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_CHECKIN);
                }
            });

            put(DispatchTo.TO_MESSAGE,new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_MESSAGE);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MESSAGE);
                }
            });
            put(DispatchTo.TO_CALENDAR,new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_CALENDAR);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_CALENDAR);
                }
            });
            put(DispatchTo.TO_SPECIAL_REMIND,new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_SPECIAL_REMIND);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SPECIAL_REMIND);
                }
            });
            put(DispatchTo.TO_USER_REMIND,new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_USER_REMIND);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_USER_REMIND);
                }
            });
            put(DispatchTo.TO_TOOL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_TOOL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_TOOL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_TOOL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_TOOL);
                }
            });
            put(DispatchTo.TO_INDEX_CIRCLE, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_INDEX_CIRCLE);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_INDEX_CIRCLE);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_INDEX_CIRCLE);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_INDEX_CIRCLE);
                }
            });

            // Placed before TO_SEARCH, whose patterns would also match search_index links because
            // search is a prefix of search_index.
            put(DispatchTo.TO_SEARCH_INDEX, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_SEARCH_INDEX);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SEARCH_INDEX);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_SEARCH_INDEX);
                }
            });

            put(DispatchTo.TO_INDEX_SHOP, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_INDEX_SHOP);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_INDEX_SHOP);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_INDEX_SHOP);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_INDEX_SHOP);
                }
            });
            put(DispatchTo.TO_INDEX_FEED, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_INDEX_FEED);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_INDEX_FEED);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_INDEX_FEED);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_INDEX_FEED);
                }
            });

            put(DispatchTo.TO_SEARCH, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_SEARCH);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SEARCH);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_SEARCH);
                }
            });
            put(DispatchTo.TO_SHOP_LIST, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_SHOPLIST);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SHOPLIST);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_SHOPLIST);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_SHOPLIST);
                }
            });
            put(DispatchTo.TO_SHOP_ITEM, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_SHOPITEM);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SHOPITEM);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_SHOPITEM);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_SHOPITEM);
                }
            });
            put(DispatchTo.TO_INDEX_DIARY, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_INDEX_DIARY);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_INDEX_DIARY);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_INDEX_DIARY);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_INDEX_DIARY);
                }
            });
            put(DispatchTo.TO_SECKILL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_SECKILL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SECKILL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_SECKILL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_SECKILL);
                }
            });
            put(DispatchTo.TO_TRIAL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_TRIAL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_TRIAL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_TRIAL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_TRIAL);

                    // Also sends the web try-detail path on the tuanzi.baidu.com host to the trial
                    // screen.
                    add("^^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/mbaby/welfare/trydetail");
                }
            });
            put(DispatchTo.TO_WELFARE_LIST, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_WELFARELIST);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_WELFARELIST);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_WELFARELIST);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_WELFARELIST);
                }
            });
            put(DispatchTo.TO_LIVE, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" +PAGE_LIVE);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_LIVE);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_LIVE);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_LIVE);
                }
            });

            put(DispatchTo.TO_LIVING, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" +PAGE_LIVING);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_LIVING);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_LIVING);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_LIVING);
                }
            });
            put(DispatchTo.TO_MY_SHOP, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" +PAGE_MY_SHOP);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MY_SHOP);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_MY_SHOP);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_MY_SHOP);
                }
            });

            // Placed before TO_MUSIC because babymusic is a prefix of babymusiclist; the reverse
            // order would open music list links as the single music page.
            put(DispatchTo.TO_MUSICLIST, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" +PAGE_MUSICLIST);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MUSICLIST);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_MUSICLIST);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_MUSICLIST);
                }
            });

            put(DispatchTo.TO_MUSIC, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" +PAGE_MUSIC);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MUSIC);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_MUSIC);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_MUSIC);
                }
            });
            // Both the newpost and the post page names route here; createIntentForDispatch then
            // picks the screen from the type value in the parse result.
            put(DispatchTo.TO_NEWPOST, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_NEWPOST);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_NEWPOST);

                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + "post");
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + "post");

                }
            });
            put(DispatchTo.TO_CUSTOM_SERVICE, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_CUSTOM_SERVICE);

                }
            });
            put(DispatchTo.TO_ORDER_DETAIL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_ORDER_DETAIL);

                }
            });
            put(DispatchTo.TO_QB2, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_QB2);
                }
            });

            put(DispatchTo.TO_GEEK_ANSWER, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_GEEK_ANSWER);
                }
            });

            put(DispatchTo.TO_CHAT, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_CHAT);
                }
            });

            put(DispatchTo.TO_UFO, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_UFO);
                }
            });
            put(DispatchTo.TO_QB1, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_QB1);
                }
            });
            // samebirth and samecity links are claimed here, so they open the channel screen; the
            // TO_SAME_AGE and TO_SAME_CITY lists below are empty and the loop never matches them.
            put(DispatchTo.TO_CHANNEL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_CHANNEL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SAME_AGE);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SAME_CITY);
                }
            });

            put(DispatchTo.TO_SAME_AGE, new ArrayList<String>() {
                {
                }
            });

            put(DispatchTo.TO_SAME_CITY, new ArrayList<String>() {
                {
                }
            });
            put(DispatchTo.TO_MOTHER_CHANGE, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_MOTHER_CHANGE);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MOTHER_CHANGE);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_MOTHER_CHANGE);
                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_MOTHER_CHANGE);
                }
            });
            put(DispatchTo.TO_FETATION_DEV, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_FETATION_DEV);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_FETATION_DEV);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_FETATION_DEV);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_FETATION_DEV);
                }
            });

            put(DispatchTo.TO_BABY_GROWTH, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_BABY_GROWTH);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_BABY_GROWTH);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_BABY_GROWTH);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_BABY_GROWTH);
                }
            });

            put(DispatchTo.TO_BABY_ACT_PICTURE_ARTICLE, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA+"://com\\.baidu\\.tuanzi/" + PAGE_BABY_ACT_PICTURE_ARTICLE);
                    add("^" + SCHEMMA+"://com\\.baidu\\.tuanzi/\\?page=" + PAGE_BABY_ACT_PICTURE_ARTICLE);
                }
            });
            put(DispatchTo.TO_BABY_ACT_VIDEO_ARTICLE, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA+"://com\\.baidu\\.tuanzi/" + PAGE_BABY_ACT_VIDEO_ARTICLE);
                    add("^" + SCHEMMA+"://com\\.baidu\\.tuanzi/\\?page=" + PAGE_BABY_ACT_VIDEO_ARTICLE);
                }
            });
            put(DispatchTo.TO_BABY_ACT, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_BABYACT);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_BABYACT);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_BABYACT);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_BABYACT);
                    // The configured host plus "/" plus the act page name, matched anywhere in the
                    // URL, so act links on that host route to the activity web view as well.
                    add(baseUrl + PAGE_BABYACT);
                }
            });
            put(DispatchTo.TO_HOTACCOUNT, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_HOTACCOUNT);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_HOTACCOUNT);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_HOTACCOUNT);
                }
            });
            put(DispatchTo.TO_PLAY_VIDEO, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_PLAY_VIDEO);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_PLAY_VIDEO);
                }
            });
            put(DispatchTo.TO_DIARY, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_DIARY +"/(\\w+)");
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_DIARY);
                }
            });
            put(DispatchTo.TO_REACT, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_REACT);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_REACT);
                }
            });
			put(DispatchTo.TO_MINE, new ArrayList<String>() {
				{
					add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_MINE);
					add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MINE);
				}
			});
			put(DispatchTo.TO_FEEDLIST, new ArrayList<String>() {
				{
					add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_FEEDLIST);
					add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_FEEDLIST);
				}
			});

            put(DispatchTo.TO_BABY_MUSIC, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_BABY_MUSIC);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_BABY_MUSIC);
                }
            });
            put(DispatchTo.TO_PRENATAL_MUSIC, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_PRENATAL_MUSIC);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_PRENATAL_MUSIC);
                }
            });


            put(DispatchTo.TO_ALBUM_MUSIC, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_ALBUM_MUSCI);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_ALBUM_MUSCI);
                }
            });
            put(DispatchTo.TO_CONTACT, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_CONTACT);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_CONTACT);
                }
            });

            put(DispatchTo.TO_MILLION_FANS, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_MILLION_FANS);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_MILLION_FANS);
                }
            });

            // ?page=daily would also match ?page=dailyjnl; TO_KNOWLEDGE is put earlier so those
            // links reach the knowledge screen first.
            put(DispatchTo.TO_DAILY, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_DAILY);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_DAILY);
                }
            });
            put(DispatchTo.TO_SBUMIT_ADDRESS, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/"+ PAGE_SUBMIT_ADDRESS);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_SUBMIT_ADDRESS);
                }
            });

            put(DispatchTo.TO_QUES_ANS_CHANNEL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_QUES_ANS_CHANNEL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_QUES_ANS_CHANNEL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_QUES_ANS_CHANNEL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_QUES_ANS_CHANNEL);
                }
            });
            put(DispatchTo.TO_USER_MEDAL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_USER_MEDAL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_USER_MEDAL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_USER_MEDAL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_USER_MEDAL);
                }
            });
            put(DispatchTo.TO_GOLD_DETAIL, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_GOLD_DETAIL);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_GOLD_DETAIL);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_GOLD_DETAIL);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_GOLD_DETAIL);
                }
            });
            put(DispatchTo.TO_ASSISTANT, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_ASSISTANT);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_ASSISTANT);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_ASSISTANT);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_ASSISTANT);
                }
            });
            put(DispatchTo.TO_GOLDINFO, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_GOLDINFO);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_GOLDINFO);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_GOLDINFO);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_GOLDINFO);
                }
            });

            put(DispatchTo.TO_DUIBA, new ArrayList<String>() {
                {
                    // Matches any http or https URL containing duiba/autologin, on any host.
                    add("^" + SCHEMMA_HTTP + "(s)?://[^\\s]*duiba/autologin");
                }
            });

            put(DispatchTo.TO_PHASE_GUIDE, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/" + PAGE_PHASE_GUIDE);
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_PHASE_GUIDE);
                    add("mbaby/router/(\\w*)\\?page=" + PAGE_PHASE_GUIDE);

                    add("^" + SCHEMMA_HTTP + "(s)?://tuanzi\\.baidu.com/" + PAGE_PHASE_GUIDE);
                }
            });
            put(DispatchTo.TO_SYSTEM_BROWSER, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA_HTTP + "(s)?://[^\\s]*\\.[aA][pP][kK]");
                }
            });
            put(DispatchTo.TO_WEBVIEW, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi/\\?page=" + PAGE_WEBVIEW);
                    // The second pattern accepts every http or https URL that no earlier rule
                    // claimed, so web links open in the in-app web view.
                    add("^" + SCHEMMA_HTTP + "(s)?://");
                }
            });
            put(DispatchTo.TO_INDEX, new ArrayList<String>() {
                {
                    add("^" + SCHEMMA + "://com\\.baidu\\.tuanzi");
                }
            });
        }
    };

    /**
     * Same as the three-argument form with no forced login.
     */
    public Intent handleIntentFromBrowser(Context context, Uri uri) {
        return handleIntentFromBrowser(context, uri, false);
    }

    /**
     * Returns null for a null Uri, an empty URL, or a URL no rule matches. Otherwise it returns
     * whatever createIntentForDispatch builds for the first matching rule, which may itself be
     * null. isNeedLogin is combined with the URL's own isNeedLogin value to set the
     * FLAG_NEED_LOGIN extra.
     */
    public Intent handleIntentFromBrowser(Context context, Uri uri, boolean isNeedLogin) {
        if (uri == null) {
            return null;
        } else {
            String url = uri.toString();
            if (!TextUtils.isEmpty(url)) {
                url = normalizeUrl(url);
                url= replaceImeiPlaceholder(url, context);
    			ParseUrlUtil util = new ParseUrlUtil();
    			// The parse result is built once and shared by every rule; only its matcher field
    			// changes, and the winning rule's intent factory reads the URL, key/value pairs
    			// and regex groups from it.
    			ParseUrlUtil.ParseResult result = util.parseUrl(url);
                for (Map.Entry<DispatchTo, ArrayList<String>> rule : routeRules.entrySet()) {
                    DispatchTo dispatchTo = rule.getKey();
                    for (String reg : rule.getValue()) {
    					// Each pattern is compiled on every call, so edits to routeRules patterns
    					// take effect without any cache to clear.
    					Pattern pattern = Pattern.compile(reg);
    					Matcher m = pattern.matcher(url);
                        // find() rather than matches(): a pattern hits anywhere in the URL unless
                        // it begins with ^, which is why the unanchored rules apply to any host.
                        if (m.find()) {
                            result.matcher = m;
                            LogDebug.d("qwer", "mater:"+result.matcher.toString());
                            // The method returns right after the first hit even when the intent is
                            // null, so a matched rule with no screen stops the search; later rules
                            // such as TO_WEBVIEW are not tried and callers must handle null.
                            Intent intent = createIntentForDispatch(dispatchTo, result, context);
                            if (intent != null) {
                                // The extra is written only when the URL carries a non-empty
                                // isNeedLogin value. Example: with isNeedLogin=false passed in and
                                // isNeedLogin=1 in the URL, the first expression yields false, the
                                // second yields true, so FLAG_NEED_LOGIN is true; with "0" it is
                                // false.
                                String flagNeedLogin = result.keyValuePairs.get("isNeedLogin");
                                if (!TextUtils.isEmpty(flagNeedLogin)) {
                                    // The reassigned isNeedLogin is true if the caller asked for
                                    // login or the value equals "true" in any case; the extra
                                    // additionally accepts "1".
                                    isNeedLogin = isNeedLogin || flagNeedLogin.equalsIgnoreCase("true") ? true : false;
                                    intent.putExtra("FLAG_NEED_LOGIN", isNeedLogin || flagNeedLogin.equalsIgnoreCase("1") ? true : false);
                                }
                            }
                            return intent;
    					}
    				}
    			}
    		}
    	}
        return null;
    }

    private String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else {
            url = url.trim();
            if (url.endsWith("html") && !url.startsWith("http") && !url.startsWith(SCHEMMA)) {
                url = "https://" + url;
            }
        }
        return url;
    }

    /**
     * Replaces every __IMEI__ occurrence with the value from DeviceId.getIMEI, but only for URLs
     * starting with the single https prefix tested below; every other URL is returned as given,
     * and empty input yields an empty string.
     */
    private String replaceImeiPlaceholder(String url, Context context) {
        String humanUrl ="";
        if (TextUtils.isEmpty(url)) {
            humanUrl = "";
        }else {
            if (url.startsWith("https://click.tanx.com") && url.contains("__IMEI__")) {
                humanUrl = url.replace("__IMEI__", DeviceId.getIMEI(context));
                LogDebug.d("qwer","web url:"+humanUrl);
            }else{
                humanUrl = url;
            }
        }
        return humanUrl;
    }

    /**
     * String form with no forced login; see the three-argument overload for the empty-string case.
     */
    public Intent handleIntentFromBrowser(Context context, String url) {
        return handleIntentFromBrowser(context, url, false);
    }

    /**
     * A null or empty url returns null without parsing; otherwise the string goes through
     * Uri.parse and is turned back into text inside the Uri overload before matching.
     */
    public Intent handleIntentFromBrowser(Context context, String url, boolean isNeedLogin) {
        return TextUtils.isEmpty(url) ? null : handleIntentFromBrowser(context, Uri.parse(url), isNeedLogin);
    }

    /**
     * 是否官方的url
     */
    public boolean isOfficialUrl(String url) {
        if (url.startsWith("http://zhidao.baidu.com/s/mbaby/router")
                || url.startsWith("http://zhidao.baidu.com/papi/article/view")
                || url.startsWith("http://zhidao.baidu.com/papi/article/articleview")
                || url.startsWith("http://zhidao.baidu.com/mbaby/article/view")
                || url.startsWith("http://zhidao.baidu.com/mbaby/article/articleview")
                || url.startsWith("http://tuanzi.baidu.com/")
                ) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a matched rule to an Intent, mostly by calling the target activity's createIntent with
     * the parse result. Rules with an empty case, or with no case at all (for example TO_DUIBA,
     * TO_DIARY or TO_LANDMARK), leave intent null, and handleIntentFromBrowser then returns null
     * for them.
     */
    private Intent createIntentForDispatch(DispatchTo dispatchTo, ParseUrlUtil.ParseResult matcherResult, Context context) {
        Intent intent = null;
        switch (dispatchTo) {
            case TO_ARTICLE:
                intent = ArticleDetailActivity.createIntent(context, matcherResult);
                break;
            case TO_ARTICLE_LIST:
                break;
            case TO_BSCAN:
                break;
            case TO_COLUMN:
                intent = DailyListActivity.createIntent(context, matcherResult);
                break;
            case TO_DOTHING:
                break;
            case TO_DUSCHOOL:
                break;
            case TO_EARNMORECOINS:
                break;
            case TO_EAT:
                break;
            case TO_SBUMIT_ADDRESS:
                intent = AddressListActivity.createIntent(context,matcherResult);
                break;
            // The catch-all app-scheme rule and the index circle, feed and diary rules all build
            // IndexActivity from their own parse result.
            case TO_INDEX:
                intent = IndexActivity.createIntent(context,matcherResult);
                break;
            case TO_KNOWLEDGE:
                intent = KnowLedgeDetailActivity.createIntent(context, matcherResult);
                break;
            case TO_MALL:
                break;
            case TO_QUAN:
                break;
            case TO_QUESTION:
                break;
            case TO_RECOMMENDAPPS:
                break;
            // Reached for .apk links; whether they open outside the app depends on hasBrowserApp.
            case TO_SYSTEM_BROWSER:
                LogDebug.d("qwer","system browser");
                intent = createBrowserIntent(context, matcherResult);
                break;
            case TO_TOOL:
                break;
            case TO_WEBVIEW:
                intent = WebViewActivity.createIntent(context, matcherResult);
                break;
            case TO_INDEX_CIRCLE:
                intent = IndexActivity.createIntent(context, matcherResult);
                break;
            case TO_SEARCH:
                break;
            case TO_SEARCH_INDEX:
                break;
            case TO_MALLHOME:
                intent = MallShowActivity.createIntent(context, matcherResult);
                break;
            case TO_SHOP_ITEM:
                intent = ShoppingDetailActivity.createIntent(context,matcherResult);
                break;
            case TO_INDEX_FEED:
                intent = IndexActivity.createIntent(context, matcherResult);
                break;
            case TO_SHOP_LIST:
                break;
            case TO_INDEX_DIARY:
                intent = IndexActivity.createIntent(context, matcherResult);
                break;
            case TO_DUSCHOOL_DETAIL:
                break;
            case TO_SECKILL:
                intent = SeckillDetailActivity.createIntent(context, matcherResult);
                break;
            case TO_TRIAL:
                intent = ProbationDetailActivity.createIntent(context,matcherResult);
                break;
            case TO_MY_SHOP:
                intent = MyWelfareActivity.createIntent(context, matcherResult);
                break;
            // A non-empty type value opens ArticlePostEntryActivity with the fixed arguments below
            // and an isAnimation extra; without it, ArticlePostActivity is built from the parse
            // result.
            case TO_NEWPOST:
                String tag = matcherResult.keyValuePairs.get("type");
                if (TextUtils.isEmpty(tag)) {
                    intent = ArticlePostActivity.createIntent(context, matcherResult);
                }else {
                    intent = ArticlePostEntryActivity.createIntent(context, 13, 0);
                    intent.putExtra("isAnimation", true);
                }
                break;
            case TO_CUSTOM_SERVICE:
                intent = CustomerServiceActivity.createIntent(context);
                break;
            case TO_ORDER_DETAIL:
                intent = OrderDetailActivity.createIntent(context, matcherResult);
                break;
            case TO_GEEK_ANSWER:
                break;
            case TO_UFO:
                // Opens the feedback list from the UfoSDK library; nothing from the URL is passed
                // on.
                intent = UfoSDK.getFeedbackListIntent(context);
                break;
            case TO_QB1:
                break;
            case TO_MUSIC:
                break;
            case TO_MUSICLIST:
                break;
            case TO_CHANNEL:
                // Also reached for samebirth and samecity links, because TO_CHANNEL's rule list
                // contains their page names.
                intent = CircleActivity.createIntent(context, matcherResult);
                break;
            case TO_SAME_AGE:
                break;
            case TO_SAME_CITY:
                break;
            case TO_MOTHER_CHANGE:
                // The mother-change, fetation-dev and baby-growth pages all build
                // DailyTopicActivity, each from its own parse result.
                intent = DailyTopicActivity.createIntent(context, matcherResult);
                break;
            case TO_FETATION_DEV:
                intent = DailyTopicActivity.createIntent(context, matcherResult);
                break;
            case TO_BABY_GROWTH:
                intent = DailyTopicActivity.createIntent(context, matcherResult);
                break;
            case TO_LIVE:
                break;
            case TO_LIVING:
                break;
            case TO_BABY_ACT_PICTURE_ARTICLE:
                intent = ArticlePostActivity.createIntent(context, matcherResult);
                break;
            case TO_BABY_ACT_VIDEO_ARTICLE:
                intent = FFmpegRecorderActivity.createIntent(context, matcherResult);
                break;
            case TO_BABY_ACT:
                intent = ActivityWebViewActivity.createIntentForAct(context, matcherResult);
                break;
            case TO_HOTACCOUNT:
                break;
            case TO_REACT:
                break;
            case TO_FEEDLIST:
                break;
            case TO_MINE:
                break;
            case TO_PLAY_VIDEO:
                intent = FullScreenVideoActivity.createIntent(context,matcherResult);
                break;
            case TO_CONTACT:
                break;
            case TO_MILLION_FANS:
                break;
            case TO_DAILY:
                break;
            case TO_TOOLSORT:
                break;
            case TO_CHECKIN:
                break;
            case TO_MESSAGE:
                // The message screen is built from the context alone; the URL's parameters are not
                // passed.
                intent = UserMessageActivity.createIntent(context);
                break;
            case TO_CALENDAR:
                break;

            case TO_SPECIAL_REMIND:
                break;
            case TO_USER_REMIND:
                // url is null when the link has no url value. kid stays 0 when its value is
                // missing or not an integer, since Integer.valueOf then throws and the catch keeps
                // the default: kid=12 gives 12, kid=abc gives 0. Boolean.valueOf is true only for
                // "true" in any case, so a missing isFinished is false.
                String url  = matcherResult.keyValuePairs.get("url");
                int kid = 0;
                try {
                    kid = Integer.valueOf(matcherResult.keyValuePairs
                            .get("kid"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                intent = WebViewActivity.createIntentForRemind(context, url, 1
                        , kid,true,Boolean.valueOf(matcherResult.keyValuePairs.get("isFinished")), true);
                break;
        }
        return intent;
    }

    private boolean hasBrowserApp(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        browserIntent.setData(Uri.parse("http://"));
        List<ResolveInfo> info = pm.queryIntentActivities(browserIntent,
                32);
        int size = info == null ? 0 : info.size();
        if (size > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without any browser the link opens in the in-app WebViewActivity, so startActivity does not
     * fail for lack of a handler; with one, a plain VIEW intent on matcherResult.url lets the
     * system pick the app.
     */
    private Intent createBrowserIntent(Context context, ParseUrlUtil.ParseResult matcherResult) {
        boolean hasBrowser = hasBrowserApp(context);
        if (!hasBrowser) {
            return WebViewActivity.createIntent(context, matcherResult);
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(matcherResult.url));
        }
    }
}
