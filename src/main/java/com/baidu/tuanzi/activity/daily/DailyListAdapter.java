/*
 * Renders daily entries in a pinned-header list, picking each row layout from listType, showDetail
 * and timelineType, and wiring taps to a detail screen, a video player, an image viewer or an
 * in-app web page. Rows are grouped into sections described by two pairs of lists, an unfiltered
 * pair and a filtered pair, each holding section titles and the ascending start positions of those
 * sections. The shared filterMode flag selects which pair getSectionForPosition,
 * getPositionForSection and getSections read, so each caller assigns it first: getView and the
 * header configurators use the unfiltered pair, getPinnedHeaderState the filtered one.
 * getPinnedHeaderState also stores groupPinned and secondHeaderVisible, which the list reads back
 * through isGroup and isSecondHeaderViewVisible.
 */
package com.baidu.tuanzi.activity.daily;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.PinnedHeaderListView;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.widget.video.BdVideoActivity;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.knowledge.KnowLedgeDetailActivity;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.activity.web.WebViewActivity;

import java.util.Arrays;
import java.util.List;

public class DailyListAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
    private Context context;
    private int categoryId;
    private int listType;
    private int showDetail;
    private int timelineType;
    private List<DailyItem> items;
    private List<Integer> sectionPositions;
    private List<String> sectionTitles;
    private List<Integer> filteredSectionPositions;
    private List<String> filteredSectionTitles;
    /**
     * Chooses the filtered section lists when true; every section lookup depends on it, so each
     * caller reassigns it just before looking anything up instead of relying on its last value.
     */
    private boolean filterMode;
    /**
     * Written by getPinnedHeaderState: true when the current and next section start on rows whose
     * group strings differ.
     */
    private boolean groupPinned;
    /**
     * Written only when getPinnedHeaderState returns 2; in other states it keeps whatever value it
     * last had.
     */
    private boolean secondHeaderVisible;
    private DialogUtil dialogUtil;
    private int lastPinnedPosition = -1;
    /**
     * showDetail 0 rows render the title as HTML with links and let the image be tapped;
     * showDetail 1 rows open a detail screen when tapped.
     */
    public static final int DAILY_TYPE_NO_DETAIL = 0;
    public static final int DAILY_TYPE_HAS_DETAIL = 1;

    public DailyListAdapter(Context context, int categoryId, int listType, int showDetail, int timelineType,
                            List<DailyItem> items, List<String> sectionTitles, List<Integer> sectionPositions,
                            List<String> filteredSectionTitles, List<Integer> filteredSectionPositions) {
        this.context = context;
        this.categoryId = categoryId;
        this.listType = listType;
        this.showDetail = showDetail;
        this.timelineType = timelineType;
        this.items = items;
        this.sectionTitles = sectionTitles;
        this.sectionPositions = sectionPositions;
        this.filteredSectionTitles = filteredSectionTitles;
        this.filteredSectionPositions = filteredSectionPositions;
        dialogUtil = new DialogUtil();
        // listType 1 is the video list, whose page view is logged once per adapter. Here and in
        // the click handlers the context is cast to Activity, so it must be one or the cast throws
        // ClassCastException.
        if (this.listType == 1){
            StatisticsBase.onViewEvent((Activity) this.context, StatisticsName.STAT_EVENT.VIDEO_LIST_PV);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain row positions, so they are not stable when the item list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View current;
        final ViewHolder holder;
        // A row is inflated only when no recycled view is offered; a recycled view reuses the
        // ViewHolder stored in its tag and so keeps the layout chosen for the row that first
        // created it.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (listType) {
                case 0:
                    if (showDetail == DAILY_TYPE_HAS_DETAIL) {
                        if (timelineType == 0) {
                            current = View.inflate(context, R.layout.activity_daily_list_item_has_detail, null);
                        } else {
                            // With details and no timeline, the layout depends on whether this row
                            // has an image URL at inflate time.
                            if (!TextUtils.isEmpty(items.get(position).rcUrl)) {
                                current = View.inflate(context, R.layout.activity_daily_list_item_has_detail_no_timeline, null);
                            } else {
                                current = View.inflate(context, R.layout.activity_daily_list_item_has_detail_no_timeline_no_pic, null);
                            }
                        }
                        holder.mDailyDigest = current.findViewById(R.id.view_daily_digest);
                    } else {
                        if (timelineType == 0) {
                            current = View.inflate(context, R.layout.activity_daily_list_item, null);
                        } else {
                            current = View.inflate(context, R.layout.activity_daily_list_item_no_time_line, null);
                        }
                    }
                    break;
                // The video list always uses a detail layout and makes the cover overlay on the
                // image visible.
                case 1:
                    if (timelineType == 0) {
                        current = View.inflate(context, R.layout.activity_daily_list_item_has_detail, null);
                    } else {
                        current = View.inflate(context, R.layout.activity_daily_list_item_has_detail_no_timeline, null);
                    }
                    holder.mDailyDigest = current.findViewById(R.id.view_daily_digest);
                    holder.mImageVideoCover = (ImageView) current.findViewById(R.id.image_video_cover);
                    holder.mImageVideoCover.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    current = View.inflate(context, timelineType == 0 ? R.layout.activity_daily_list_item
                            : R.layout.activity_daily_list_item_no_time_line, null);
                    break;
                default:
                    // An unknown listType yields an empty View with no holder attached.
                    return new View(context);
            }
            holder.mImageView = (GlideImageView) current.findViewById(R.id.daily_image);
            holder.mTextContent = (TextView) current.findViewById(R.id.daily_content);
            holder.mTextDay = (TextView) current.findViewById(R.id.baby_day);
            holder.mTextGroup = (TextView) current.findViewById(R.id.group);
            holder.mDayView = current.findViewById(R.id.day_view);
            holder.mIcPointDay = (ImageView) current.findViewById(R.id.ic_point_day);
            holder.mViewGroup = current.findViewById(R.id.view_group);
            // The week label is looked up only for no-timeline layouts; mTextWeek stays null
            // otherwise and is read only under the same condition.
            if (timelineType == 1) {
                holder.mTextWeek = (TextView) current.findViewById(R.id.daily_week_content);
            }
            current.setTag(holder);
        } else {
            current = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        final DailyItem dailyItem = items.get(position);
        holder.mTextGroup.setText(dailyItem.group);
        // A day value of 12 shows a plus sign, 12 and the day unit.
        holder.mTextDay.setText("+" + dailyItem.day + "天");
        if (timelineType == 1) {
            // Period 0 gets a fixed label; any other period gets text built by DateUtils from
            // year, month and day.
            if(dailyItem.period == 0) {
                holder.mTextWeek.setText("备孕");
            } else {
                holder.mTextWeek.setText(DateUtils.getCurrentStateStr(dailyItem.year, dailyItem.month, dailyItem.day));
            }
        }
        // The non-today branch resets background and dot explicitly because a recycled view may
        // still carry the highlight from an earlier today row.
        if (dailyItem.today) {
            holder.mDayView.setBackgroundResource(R.drawable.bg_current_day);
            holder.mIcPointDay.setImageResource(R.drawable.ic_point_current_day);
        } else {
            holder.mDayView.setBackgroundColor(context.getResources().getColor(R.color.common_transparent));
            holder.mIcPointDay.setImageResource(R.drawable.ic_point_day);
        }

        // 初始化item
        switch (listType) {
            case 0:
                if (showDetail == DAILY_TYPE_HAS_DETAIL) { // 有详情页
                    holder.mTextContent.setText(dailyItem.title);
                    // The digest block and the title both open the same detail screen for this
                    // row.
                    holder.mDailyDigest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail(dailyItem);
                        }
                    });
                    holder.mTextContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail(dailyItem);
                        }
                    });
                } else { // 没详情页
                    // The movement method is set before replaceUrlSpans so that the TextView holds
                    // Spannable text; without it replaceUrlSpans returns early and links stay
                    // inert.
                    holder.mTextContent.setText(Html.fromHtml(dailyItem.title));
                    holder.mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
                    replaceUrlSpans(holder.mTextContent);
                }
                break;
            case 1:
                holder.mTextContent.setText(dailyItem.title);
                holder.mDailyDigest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap logs the play-times and play-users events with the category id
                        // as a string before the network check, so taps without a network are
                        // counted too and end in a toast instead of playback.
                        StatisticsBase.sendLogWithUdefParamsClick((Activity) context, StatisticsName.STAT_EVENT.VIDEO_LIST_PLAY_TIMES, categoryId + "");
                        StatisticsBase.sendLogWithUdefParamsClick((Activity) context, StatisticsName.STAT_EVENT.VIDEO_LIST_PLAY_USERS, categoryId + "");
                        if (NetUtils.isNetworkConnected()) {
                            playVideo(dailyItem.title, dailyItem.videoUrl);
                        } else {
                            dialogUtil.showToast(R.string.common_no_network);
                        }

                    }
                });
                holder.mTextContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsBase.sendLogWithUdefParamsClick((Activity) context, StatisticsName.STAT_EVENT.VIDEO_LIST_PLAY_TIMES, categoryId + "");
                        StatisticsBase.sendLogWithUdefParamsClick((Activity) context, StatisticsName.STAT_EVENT.VIDEO_LIST_PLAY_USERS, categoryId + "");
                        if (NetUtils.isNetworkConnected()) {
                            playVideo(dailyItem.title, dailyItem.videoUrl);
                        } else {
                            dialogUtil.showToast(R.string.common_no_network);
                        }
                    }
                });
                break;
            default: break;
        }

        // The image is shown only for a non-empty rcUrl, bound with the loading placeholder
        // drawable for both drawable arguments; an empty URL hides it entirely.
        if (!TextUtils.isEmpty(dailyItem.rcUrl)) {
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mImageView.bind(dailyItem.rcUrl, R.drawable.common_image_placeholder_loading,
                    R.drawable.common_image_placeholder_loading);
            // Image taps are wired only for rows without a detail screen: listType 0 opens rcUrl
            // in the image viewer, listType 1 starts the video, any other list type does nothing.
            if (showDetail == 0) {
                final GlideImageView imageView = holder.mImageView;
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (listType) {
                            case 0:
                                new PhotoUtils().bindShowImageView(imageView, dailyItem.rcUrl, dailyItem.rcUrl);
                                break;
                            case 1:
                                StatisticsBase.sendLogWithUdefParamsClick((Activity) context, StatisticsName.STAT_EVENT.VIDEO_LIST_PLAY_TIMES, categoryId + "");
                                StatisticsBase.sendLogWithUdefParamsClick((Activity) context, StatisticsName.STAT_EVENT.VIDEO_LIST_PLAY_USERS, categoryId + "");
                                if (NetUtils.isNetworkConnected()) {
                                    playVideo(dailyItem.title, dailyItem.videoUrl);
                                } else {
                                    dialogUtil.showToast(R.string.common_no_network);
                                }
                                break;
                            default: break;
                        }
                    }
                });
            }
        } else {
            holder.mImageView.setVisibility(View.GONE);
        }

        // Rows use the unfiltered sections. A row shows the group header only when it is its
        // section's start: with starts [0, 5, 9], row 5 maps to section 1 whose start is 5, so the
        // header shows; row 6 also maps to section 1 but 5 ≠ 6, so it is hidden. The section title
        // replaces the group text set above.
        filterMode = false;
        int section = getSectionForPosition(position);
        if (getPositionForSection(section) == position) {
            holder.mViewGroup.setVisibility(View.VISIBLE);
            holder.mTextGroup.setText(sectionTitles.get(section));
        } else {
            holder.mViewGroup.setVisibility(View.GONE);
        }
        // Timeline type 1 never shows the in-row group header, whatever the section checks
        // decided.
        if (timelineType == 1) {
            holder.mViewGroup.setVisibility(View.GONE);
        }
        return current;
    }

    /**
     * Starts from an intent keyed by the item id; category 4 adds share data from week and title,
     * category 70 from year, month and title, and any other category launches the plain intent.
     */
    private void openDetail(DailyItem dailyItem) {
        Intent intent = KnowLedgeDetailActivity.createIntentFromDaily(context, dailyItem.id);
        switch (categoryId) {
            case 4:
                intent = KnowLedgeDetailActivity.withShareForPregnancyRecipe(context, intent, dailyItem.week, dailyItem.title);
                break;
            case 70:
                intent = KnowLedgeDetailActivity.withShareForBabySup(context, intent, dailyItem.year, dailyItem.month, dailyItem.title);
                break;
            default:
                break;
        }

        context.startActivity(intent);
    }

    /**
     * Every category except 71 logs a video play event before the player is launched.
     */
    private void playVideo(String title, String videoUrl) {
        Intent intent = BdVideoActivity.createIntent(context, title, videoUrl, false);
        if (categoryId != 71) {
            StatisticsBase.onClickEvent((Activity) context, StatisticsName.STAT_EVENT.DAILY_WEB_VIDEO_PLAY);
        }
        // The category id goes into a static field of BdVideoActivity just before the launch, so
        // it holds the category of the most recent play.
        BdVideoActivity.cid = categoryId;
        context.startActivity(intent);
    }

    /**
     * Swaps every URLSpan in the TextView's text for a MyURLSpan over the same range, normalising
     * each URL first, then sets the rebuilt text back.
     */
    private void replaceUrlSpans(TextView textView) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spannable)) {
            return;
        }
        int end = text.length();
        Spannable sp = (Spannable) textView.getText();
        URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
        // The spans are edited on a copy; the original sp is kept only to read span bounds.
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        for (URLSpan urlSpan : urlSpans) {
            String url = urlSpan.getURL();
            // Adds a scheme when the URL lacks one; any URL starting with http, https included, is
            // left unchanged.
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            style.removeSpan(urlSpan);
            // Bounds come from sp, which is never modified, and the copy has identical characters,
            // so the offsets match; each new span replaces the removed one exactly.
            style.setSpan(new MyURLSpan(context, url), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);
    }

    /**
     * Replaces the stock URLSpan so links open in WebViewActivity instead of the default
     * view-intent handling.
     */
    private static class MyURLSpan extends ClickableSpan {
        private Context mContext;
        private String mUrl;

        MyURLSpan(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn without underline, in one fixed color.
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#4466A9"));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = WebViewActivity.createIntent(mContext, mUrl, 1);
            mContext.startActivity(intent);
        }
    }

    // 0: header gone, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // Timeline layouts have no pinned header at all.
        if (timelineType == 1) {
            return 0;
        }
        if (position < 0) {
            return 0;
        }

        if (lastPinnedPosition != -1 && lastPinnedPosition == position) {
            return 0;
        }
        lastPinnedPosition = -1;

        // Header state uses the filtered sections, unlike getView and the configurators.
        filterMode = true;
        int realPosition = position;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);
        int sectionPosition = getPositionForSection(section);
        // True only when both section starts exist, the next start is above 0 and the two starting
        // rows carry different group strings; e.g. starts 0 and 5 with groups differing gives
        // true.
        groupPinned = sectionPosition >= 0 && nextSectionPosition > 0
                ? !TextUtils.equals(items.get(sectionPosition).group, items.get(nextSectionPosition).group)
                : false;
        // State 2 marks the last row before the next section: with starts [0, 5, 9], position 4 is
        // in section 0, next start is 5 and 4 == 5 - 1, so 2; position 3 gives 1. In the last
        // section the next start is -1, so the state is always 1 there.
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            // The second header is visible when both section starts have the same non-null group
            // string.
            secondHeaderVisible = sectionPosition >= 0 && items.get(sectionPosition).group != null
                    && items.get(sectionPosition).group.equals(items.get(nextSectionPosition).group);
            return 2;
        }

        return 1;
    }

    @Override
    public Object[] getSections() {
        // Returns the titles of whichever section pair filterMode currently selects.
        return filterMode ? filteredSectionTitles.toArray() : sectionTitles.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Any section outside the chosen list returns -1, which is how getPinnedHeaderState sees
        // "no next section" after the last one.
        if (filterMode) {
            if (section < 0 || section >= filteredSectionTitles.size()) {
                return -1;
            }
            return filteredSectionPositions.get(section);
        } else {
            if (section < 0 || section >= sectionTitles.size()) {
                return -1;
            }
            return sectionPositions.get(section);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside 0 to getCount() - 1 map to section -1.
        if (filterMode) {
            if (position < 0 || position >= getCount()) {
                return -1;
            }
            int index = Arrays.binarySearch(filteredSectionPositions.toArray(), position);
            // A miss returns -(insertion point) - 1, so -index - 2 is the insertion point minus
            // one, the last section starting before position. With starts [0, 5, 9], position 7
            // gives -3, then 3 - 2 = 1. Start positions must be sorted ascending.
            return index >= 0 ? index : -index - 2;
        } else {
            if (position < 0 || position >= getCount()) {
                return -1;
            }
            int index = Arrays.binarySearch(sectionPositions.toArray(), position);
            return index >= 0 ? index : -index - 2;
        }
    }

    @Override
    public boolean isGroup() {
        return groupPinned;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Reads the unfiltered sections; position must lie within the item range, since section -1
        // would index getSections() out of bounds.
        filterMode = false;
        int section = getSectionForPosition(position);
        String sectionTitle = (String) getSections()[section];
        View dayView = header.findViewById(R.id.view_header_day);
        ImageView icPoint = (ImageView) header.findViewById(R.id.ic_header_point);
        TextView textDay = (TextView) header.findViewById(R.id.text_header_day);
        if (items.get(position).today) {
            dayView.setBackgroundResource(R.drawable.bg_current_day);
            icPoint.setImageResource(R.drawable.ic_point_current_day);
        } else {
            dayView.setBackgroundColor(context.getResources().getColor(R.color.common_transparent));
            icPoint.setImageResource(R.drawable.ic_point_day);
        }
        TextView textGroup = (TextView) header.findViewById(R.id.header_group);
        textGroup.setText(sectionTitle);
        textDay.setText("+" + items.get(position).day + "天");
        // Alpha 0–255 is scaled to 0–1, so 255 gives 1.0 and 128 about 0.5; the version check is
        // needed because View.setAlpha exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            textDay.setAlpha(alpha / 255f);
            icPoint.setAlpha(alpha / 255f);
        }
    }

    @Override
    public void configureSecondPinnedHeader(View header, int position, int alpha) {
        // The second header shows only the section title for this position, taken from the
        // unfiltered sections.
        filterMode = false;
        int section = getSectionForPosition(position);
        String sectionTitle = (String) getSections()[section];
        TextView textGroup = (TextView) header.findViewById(R.id.header_group);
        textGroup.setText(sectionTitle);
    }

    @Override
    public boolean isSecondHeaderViewVisible() {
        return secondHeaderVisible;
    }

    /**
     * Views cached per row; mImageVideoCover, mDailyDigest and mTextWeek are filled only for the
     * list and timeline types that use them and stay null otherwise.
     */
    class ViewHolder {
        GlideImageView mImageView;
        ImageView mImageVideoCover;
        TextView mTextContent;
        TextView mTextDay;
        TextView mTextGroup;
        View mViewGroup;
        View mDayView;
        ImageView mIcPointDay;
        View mDailyDigest;
        TextView mTextWeek;
    }

}
