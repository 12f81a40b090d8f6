/*
 * Drives a scrolling feed that mixes articles, questions, ads and status rows. It keeps two entity
 * lists, mHeaderInfo then mContentInfo, which together make up the content section of the wrapper
 * adapter. getContentItemViewType turns each RecyclerViewItemEntity into a negative view-type
 * code, onCreateContentViewHolder inflates the matching layout and holder, and
 * onBindContentViewHolder sends each row to its bind method; both steps first offer the row to the
 * subclass hooks. The bind methods read fields by key through RecyclerViewItemEntityHelper, reset
 * visibility on recycled holders, attach click listeners that start activities, and call empty
 * protected statistics hooks that a subclass may override. The show, remove and onEvent methods
 * rewrite the lists, call notifyDataSetChanged and toggle the footers, while getListItem hands
 * ListItem holders to the video scroll logic, which calls setActive and deactivate.
 */
package com.baidu.tuanzi.common.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.advertisement.ThirdAdvertisementHelper;
import com.baidu.box.advertisement.ZhiShiAdvertisement;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.listener.MbabyInterceptTouchListener;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.MergeUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.SmoothSeekBar;
import com.baidu.box.common.widget.list.pull.MaterialProgressDrawable;
import com.baidu.box.common.widget.list.recycler.WrapperRecyclerViewAdapter;
import com.baidu.box.common.widget.transformer.AddIconTransformation;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.common.widget.transformer.RatioCropTransformation;
import com.baidu.box.emoji.utils.CustomSpannableStringBuilder;
import com.baidu.box.event.ArticleDeleteEvent;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.items.ListItem;
import com.baidu.box.video.items.VideoBean;
import com.baidu.box.video.scroll.ItemsProvider;
import com.baidu.model.PapiUserPersonquestion;
import com.baidu.model.common.ArticleInfoItem;
import com.baidu.model.common.ChannelItem;
import com.baidu.model.common.OpinionItem;
import com.baidu.model.common.PictureItem;
import com.baidu.model.common.VideoItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.circle.CircleActivityIconUtils;
import com.baidu.tuanzi.activity.circle.UserArticleListActivity;
import com.baidu.tuanzi.activity.circle.video.VideoUtils;
import com.baidu.tuanzi.activity.homenew.FollowUtils;
import com.baidu.tuanzi.activity.search.SquareImageView;
import com.baidu.tuanzi.activity.web.WebViewActivity;
import com.baidu.tuanzi.common.ui.widget.view.ArticleMagicImageViewAdapter;
import com.baidu.tuanzi.common.ui.widget.view.FengchaoLinearLayout;
import com.baidu.tuanzi.common.ui.widget.view.MagicImageViewLayout;
import com.baidu.tuanzi.common.ui.widget.view.UserCircleImageView;
import com.baidu.tuanzi.common.utils.AvatarUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.baidu.tuanzi.common.video.ListItemVideoView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流Item数据展示Adapter，封装部分基本的View以及数据绑定逻辑
 */
public abstract class WithArticleListRecyclerViewAdapter extends WrapperRecyclerViewAdapter implements ItemsProvider {

    /**
     * 采集数据时，手动点击的动作
     */
    protected static final int STATISTIC_ARTICLE_CLICK_TYPE_ARTICLE = 0;
    /**
     * These values are the first argument to statisticArticleClick and statisticArticleView and
     * say which part of an article row was used; bindArticleItem reports views with ARTICLE, and
     * the avatar, follow and channel listeners each pass their own constant on a tap.
     */
    protected static final int STATISTIC_ARTICLE_CLICK_TYPE_AVATAR = 1;
    protected static final int STATISTIC_ARTICLE_CLICK_TYPE_FOLLOW = 2;
    protected static final int STATISTIC_ARTICLE_CLICK_TYPE_CHANNEL = 3;
    public static final int STATISTIC_ARTICLE_CLICK_CLICK_TYPE_PHOTO = 4;

    /**
     * These values are the first argument to statisticADClick: CONTENT when an ad body opens its
     * target, CLOSE when the close button removes the ad from the list.
     */
    protected static final int STATISTIC_AD_CLICK_TYPE_CONTENT = 0;
    protected static final int STATISTIC_AD_CLICK_TYPE_CLOSE = 1;

    /**
     * View-type code for a question row outside mixed mode; in mixed mode getContentItemViewType
     * returns -33554432 instead, and onCreateContentViewHolder builds the same QuestionItemHolder
     * for both codes.
     */
    public static final int ITEM_TYPE_QUESTION = 0xFF000000;
    /**
     * Header entities come first in the content section: getItemEntity serves positions below
     * mHeaderInfo.size() from here and shifts the rest into mContentInfo.
     */
    protected List<RecyclerViewItemEntity> mHeaderInfo = new ArrayList<RecyclerViewItemEntity>();
    /**
     * Main feed entities; showEmptyContent and showLoading also place their -512 empty row and
     * -2048 loading row here, so index lookups such as getContentItemPosition see those
     * placeholders too.
     */
    protected List<RecyclerViewItemEntity> mContentInfo = new ArrayList<RecyclerViewItemEntity>();
    protected LayoutInflater mLayoutInflater;
    /**
     * Circle crop shared by the ad avatar images in bindFeedAd, bindBusinessFeedAd and
     * bindFengchaoFeedAd.
     */
    protected CircleTransformation mTransformer;
    /**
     * Crop applied to each of the three picture slots of FengchaoFeedAdHolder.
     */
    protected RatioCropTransformation mRatioCropTransformation;

    /**
     * Page class used as the source name in article and web intents, as the cid value in
     * sendABtestLog and as the page label of VideoArticleHolder; when null those spots get "" or
     * "unknown".
     */
    private Class attachedPageClass = null;

    /**
     * Passed to ArticleDetailActivity.createIntent when an ordinary article row is opened; 0 until
     * setChannelId is called.
     */
    private int channelId = 0; // 当前频道id

    /**
     * When true, question rows get view type -33554432, a question icon in front of the title and
     * the likes/replies container, and their reply button is hidden.
     */
    private boolean mixedMode = false;

    /**
     * Stores the inflater, the RecyclerView and two image transformations that every holder
     * shares; registerEvent runs only when requested and is empty here unless a subclass overrides
     * it.
     */
    public WithArticleListRecyclerViewAdapter(Context context, RecyclerView recyclerView, boolean registerEvent) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mRecyclerView = recyclerView;
        this.mTransformer = new CircleTransformation(context);
        this.mRatioCropTransformation = new RatioCropTransformation(context, 0.5f, 0.167f);
        if (registerEvent) {
            registerEvent();
        }
    }

    /**
     * The handler set in bindEmptyHolder reads this field at tap time, so a listener set after the
     * empty row is bound still receives the tap.
     */
    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.emptyClickListener = listener;
    }

    /**
     * Same as the three-argument constructor with registerEvent false, so no event subscription is
     * made.
     */
    public WithArticleListRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, false);
    }

    public void setAttachedPageClass(Class clazz) {
        attachedPageClass = clazz;
    }

    /**
     * The "unknown" fallback gives VideoArticleHolder a non-null page label when
     * setAttachedPageClass was never called.
     */
    private String getAttachedPageSimpleName() {
        return attachedPageClass == null ? "unknown" : attachedPageClass.getSimpleName();
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setIsMixedMode(boolean isMixedMode) {
        mixedMode = isMixedMode;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Subclass hook tried first by onCreateContentViewHolder; any non-null holder it returns is
     * used as is and the built-in switch is skipped for that view type.
     */
    public RecyclerView.ViewHolder onCreateCustomHeaderViewHolder(ViewGroup parent, int type) {
        return null;
    }

    /**
     * Subclass hook tried first by onBindContentViewHolder; returning true means the row is fully
     * bound and no built-in binding runs.
     */
    public boolean onBindCustomHeaderViewHolder(RecyclerView.ViewHolder holder, int position, int type,
                                                RecyclerViewItemEntity item) {
        return false;
    }

    /**
     * Second creation hook, tried only when onCreateCustomHeaderViewHolder returned null for this
     * view type.
     */
    public RecyclerView.ViewHolder onCreateCustomContentViewHolder(ViewGroup parent, int type) {
        return null;
    }

    /**
     * Second bind hook, tried only when onBindCustomHeaderViewHolder returned false.
     */
    public boolean onBindCustomContentViewHolder(RecyclerView.ViewHolder holder, int position, int type,
                                                 RecyclerViewItemEntity item) {
        return false;
    }

    @Override
    public int getHeaderSize() {
        // Adds the header entities to whatever header views the wrapper counts; those entities are
        // also counted by getContentItemSize, because they are served as content rows.
        return mHeaderInfo.size() + super.getHeaderSize();
    }

    @Override
    public final int getContentItemSize() {
        // Final so the size always matches getItemEntity, which reads header entities first and
        // content entities after them; e.g. 2 headers and 5 content items give 7.
        return mHeaderInfo.size() + mContentInfo.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = onCreateCustomHeaderViewHolder(parent, viewType);
        if (viewHolder != null) {
            return viewHolder;
        }

        viewHolder = onCreateCustomContentViewHolder(parent, viewType);
        if (viewHolder != null) {
            return viewHolder;
        }

        View root;
        switch (viewType) {
            // -33554432 is the mixed-mode question code; both question codes share one layout and
            // one holder class, and only binding tells them apart.
            case -33554432:
            case ITEM_TYPE_QUESTION:
                root = mLayoutInflater.inflate(R.layout.question_list_item_layout, null);
                viewHolder = new QuestionItemHolder(root);
                break;
            // These four codes come from data.type 3, 2, 1 and 0 in getContentItemViewType, in
            // that order, and all use the article layout.
            case -8388608:
            case -4194304:
            case -2097152:
            case -1048576:
                root = mLayoutInflater.inflate(R.layout.article_list_item_layout, null);
                // Codes from data.type 3 and 1 get VideoArticleHolder, whose setActive may start
                // muted inline play; codes from 2 and 0 get a plain ArticleItemHolder whose hooks
                // only log.
                if (viewType == -8388608
                        || viewType == -2097152) {
                    // 可自动播放视频的条目
                    viewHolder = new VideoArticleHolder(root, getAttachedPageSimpleName());
                } else {
                    viewHolder = new ArticleItemHolder(root);
                }
                break;
            // Single-picture ad layout; these codes reach here straight from the entity's type
            // field, since getContentItemViewType returns values other than 0 to 3 unchanged.
            case -524288:
            case -65536:
                root = mLayoutInflater.inflate(R.layout.layout_ad_list_item_fengchao_single_pic, null);
                viewHolder = new FengchaoFeedAdHolder(root);
                break;
            // Three-picture ad layout; bindFengchaoFeedAd fills it for both codes and uses the
            // code to choose the channel label.
            case -262144:
            case -32768:
                root = mLayoutInflater.inflate(R.layout.layout_ad_list_item_fengchao, null);
                viewHolder = new FengchaoFeedAdHolder(root);
                break;
            // Generic ad layout with a picture grid; -16384 is bound by bindFeedAd and -131072 by
            // bindBusinessFeedAd.
            case -131072:
            case -16384:
            case -8192:
                root = mLayoutInflater.inflate(R.layout.layout_ad_list_item, null);
                viewHolder = new FeedAdHolder(root);
                break;
            case -4096:
                root = mLayoutInflater.inflate(R.layout.layout_articlelist_cardtitle, null);
                viewHolder = new CardTitleHolder(root);
                break;
            // -2048 is the single entity that showLoading places in mContentInfo.
            case -2048:
                root = mLayoutInflater.inflate(R.layout.home_layout_loading_anim, null);
                viewHolder = new LoadingHolder(root);
                break;
            // -1024 uses the no-network layout but the same EmptyHolder, so a tap there also
            // reaches the OnEmptyClickListener.
            case -1024:
                root = mLayoutInflater.inflate(R.layout.common_layout_loading_no_network, null);
                viewHolder = new EmptyHolder(root);
                break;
            // -512 is the entity that showEmptyContent appends after any given rows.
            case -512:
                root = mLayoutInflater.inflate(R.layout.common_layout_loading_empty, null);
                viewHolder = new EmptyHolder(root);
                break;
            default:
                viewHolder = new NoneHolder(new View(mLayoutInflater.getContext()));
                break;
        }

        return viewHolder;
    }

    @Override
    public final void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position counts within the content section, headers first; item is null when position is
        // past both lists, and the article and question branches test for that before binding.
        int type = getContentItemViewType(position);
        RecyclerViewItemEntity item = getItemEntity(position);
        if (onBindCustomHeaderViewHolder(holder, position, type, item)) {
            return;
        }

        if (onBindCustomContentViewHolder(holder, position, type, item)) {
            return;
        }

        if (type == -256) {
            // -256 rows were created as an empty NoneHolder and are hidden so they take no space.
            holder.itemView.setVisibility(View.GONE);
        } else if (type == -512) {
            bindEmptyHolder(holder, position);
        } else if (type == -1024) {
            bindEmptyHolder(holder, position);
        } else if (type == -2048) {
            bindLoadingHolder(holder, position);
        } else if (type == -4096) {
            bindCardTitleHolder(holder, position, item);
        } else if (holder instanceof ArticleItemHolder && item != null) {
            ArticleItemHolder articleItemHolder = (ArticleItemHolder) holder;

            // All four article codes bind the same way; the codes matter only for choosing the
            // holder class at creation.
            if (type == -1048576) {
                bindArticleItem(articleItemHolder, item, position);
            } else if (type == -2097152) {
                bindArticleItem(articleItemHolder, item, position);
            } else if (type == -4194304) {
                bindArticleItem(articleItemHolder, item, position);
            } else if (type == -8388608) {
                bindArticleItem(articleItemHolder, item, position);
            }

            // Binds the follow buttons, the channel or top label strip and the counters through
            // the overridable bindRightTopCorner, bindLeftBottomCorner and bindRightBottomCorner.
            bindCorners(articleItemHolder, item, position);
        } else if (holder instanceof QuestionItemHolder && item != null) {
            bindQuestionItem((QuestionItemHolder) holder, item, position);
        } else if (type == -16384) {
            // This cast depends on -16384 having been created as a FeedAdHolder in
            // onCreateContentViewHolder.
            FeedAdHolder feedAdHolder = (FeedAdHolder) holder;
            bindFeedAd(feedAdHolder, item, position);
        } else if (type == -131072) {
            // -131072 is also created as a FeedAdHolder but gets the article-like business styling
            // instead of the generic ad binding.
            FeedAdHolder feedAdHolder = (FeedAdHolder) holder;
            bindBusinessFeedAd(feedAdHolder, item, position);
        } else if (type == -262144 || type == -32768) {
            // Both codes were created as FengchaoFeedAdHolder; bindFengchaoFeedAd reads the code
            // again to pick the label and the like counter.
            bindFengchaoFeedAd((FengchaoFeedAdHolder) holder, item, position);
        }
    }

    /**
     * 统计文章点击
     */
    protected void statisticArticleClick(int type, int articleType, boolean isAd, String qid,
                                         String channelName, boolean isFollowClick, int position) {

    }

    /**
     * 统计文章点击
     */
    protected void statisticArticleClick(int articleType, boolean isAd, int position, int eventType) {

    }

    /**
     * Empty hook that bindArticleItem calls on every bind of an article row, with the same
     * arguments as the article-click hook; a subclass overrides it to record impressions, and it
     * fires again whenever a row is rebound.
     */
    protected void statisticArticleView(int type, int articleType, boolean isAd, String qid,
                                        String channelName, boolean isFollowClick, int position) {

    }

    /**
     * Empty hook called when an ad row is bound, with the entity's original position from its tag
     * map when present, else the adapter position, and the ad view-type code.
     */
    protected void statisticADView(int position, int eventType) {

    }

    /**
     * Empty hook called with STATISTIC_AD_CLICK_TYPE_CONTENT or STATISTIC_AD_CLICK_TYPE_CLOSE and
     * the ad's original position.
     */
    protected void statisticADClick(int type, int position) {

    }

    /**
     * 根据qid找position
     *
     * @param qid
     */
    public int getContentItemPosition(String qid) {
        // The result is an index into mContentInfo, not counting header entities; the comparison
        // ignores case, the first match wins and -1 means none. qid must be non-null, since
        // equalsIgnoreCase is called on it.
        if (null != mContentInfo) {
            for (int i = 0; i < mContentInfo.size(); i++) {
                if (qid.equalsIgnoreCase(RecyclerViewItemEntityHelper.getString(mContentInfo.get(i), "qid"))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Maps a content-section position to its entity: positions below the header count read
     * mHeaderInfo, the rest read mContentInfo after subtracting that count. With 2 headers and 5
     * content items, 1 gives header 1, 4 gives content 2, and 7 or -1 give null.
     */
    public RecyclerViewItemEntity getItemEntity(int itemPosition) {
        // 获取Item实体数据信息
        RecyclerViewItemEntity dataItem = null;
        if (itemPosition >= 0 && itemPosition < mHeaderInfo.size()) {
            dataItem = mHeaderInfo.get(itemPosition);
        } else {
            int contentPosition = itemPosition - mHeaderInfo.size();
            if (contentPosition >= 0 && contentPosition < mContentInfo.size()) {
                dataItem = mContentInfo.get(contentPosition);
            }
        }

        return dataItem;
    }

    /**
     * Reads mContentInfo directly, ignoring header entities; any index outside the list returns
     * null instead of throwing.
     */
    public RecyclerViewItemEntity getContentItemEntity(int contentIndex) {
        if (contentIndex >= 0 && contentIndex < mContentInfo.size()) {
            return mContentInfo.get(contentIndex);
        }

        return null;
    }

    private OnEmptyClickListener emptyClickListener;

    /**
     * Implemented by the page to react when the empty or no-network row is tapped.
     */
    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    private void bindEmptyHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) holder;
            if (emptyHolder.div != null) {
                // A new listener is attached on every bind; it looks up emptyClickListener when
                // tapped and does nothing if none is set.
                emptyHolder.div.setOnClickListener(new MbabyViewClickListener() {
                    @Override
                    public void onViewClick(View view, View v, Object... parameters) {
                        if (emptyClickListener != null) {
                            emptyClickListener.onEmptyClick();
                        }
                    }
                });
            }
        }
    }

    private void bindLoadingHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingHolder) {
            LoadingHolder loadingHolder = (LoadingHolder) holder;
            // A fresh progress drawable is built and started on each bind of the loading row and
            // replaces the drawable left in the image view by an earlier bind.
            MaterialProgressDrawable progressDrawable = new MaterialProgressDrawable(loadingHolder.animationImageView.getContext(), loadingHolder.animationImageView);
            progressDrawable.setBackgroundColor(0);
            progressDrawable.setColorSchemeColors(0xFFF3347D);
            progressDrawable.setAlpha(255);
            progressDrawable.updateSizes(MaterialProgressDrawable.LARGE);
            loadingHolder.animationImageView.setImageDrawable(progressDrawable);
            progressDrawable.start();
        }
    }

    private void bindCardTitleHolder(RecyclerView.ViewHolder holder, int position, RecyclerViewItemEntity itemEntity) {
        if (holder instanceof CardTitleHolder) {
            CardTitleHolder articleItemHolder = (CardTitleHolder) holder;
            // The card shows only when dataBean is a String, whose value becomes the title; any
            // other bean hides the card but the row itself stays in the list.
            if (itemEntity.dataBean instanceof String) {
                articleItemHolder.cardTitle.setText(String.valueOf(itemEntity.dataBean));
                articleItemHolder.card.setVisibility(View.VISIBLE);
            } else {
                articleItemHolder.card.setVisibility(View.GONE);
            }
        }
    }

    private void bindArticleItem(final ArticleItemHolder holder, final RecyclerViewItemEntity itemEntity, final int position) {
        // Reads the article fields once: tag 1 marks a promoted item whose link is router, tag 10
        // turns on the ad-click log at tap time, and isTop marks a pinned row.
        final String qid = RecyclerViewItemEntityHelper.getString(itemEntity, "qid");
        final int articleType = RecyclerViewItemEntityHelper.getInt(itemEntity, "type");
        final boolean isAdvertisement = RecyclerViewItemEntityHelper.getInt(itemEntity, "tag") == 1;
        final String advertisementUrl = RecyclerViewItemEntityHelper.getString(itemEntity, "router");
        final boolean isForClickLog = RecyclerViewItemEntityHelper.getInt(itemEntity, "tag") == 10;

        final String articleTitle = RecyclerViewItemEntityHelper.getString(itemEntity, "title");

        final boolean isTopContent = RecyclerViewItemEntityHelper.getBoolean(itemEntity, "isTop");

        // Statistics use the original list position stored under "position" in the tag map when
        // present, otherwise the adapter position; a stored negative value also falls back to the
        // adapter position at each use.
        int originpos = position;
        int indexpos = originpos;
        if (null != itemEntity.tag && itemEntity.tag instanceof HashMap) {
            HashMap<String, Object> tags = (HashMap<String, Object>) itemEntity.tag;
            indexpos = (Integer) tags.get("position");
        }
        final int rPosition = indexpos;

        // Pinned rows report a view event on every bind, so scrolling back to one reports it
        // again.
        if (isTopContent) {
            StatisticsBase.onViewEvent((Activity) holder.container.getContext(), StatisticsName.STAT_EVENT.VIDEO_TOPBAR_VIEW);
        }

        if (null != itemEntity.tag && itemEntity.tag instanceof HashMap) {
            HashMap<String, Object> tags = (HashMap<String, Object>) itemEntity.tag;
            // A tag map whose isFirst value equals "isFirst", ignoring case, marks the first row
            // of a list, whose top divider is hidden.
            if ("isFirst".equalsIgnoreCase((String) tags.get("isFirst"))) {
                // hide Top divider line
                hideTopDividerLine(holder);
            }
        }

        // The view is always reported with the ARTICLE click type, no channel name and no follow
        // flag.
        statisticArticleView(STATISTIC_ARTICLE_CLICK_TYPE_ARTICLE, articleType, isAdvertisement, qid, "", false, rPosition < 0 ? position : rPosition);

        // 整个item点击，跳转到文章预览页
        holder.container.setOnClickListener(new MbabyViewClickListener(new SoftReference<ArticleItemHolder>(holder), qid, articleType, isAdvertisement, advertisementUrl, isForClickLog, articleTitle) {
            @Override
            public void onViewClick(final View parent, View v, Object... params) {
                if (isTopContent) {
                    StatisticsBase.onClickEvent((Activity) holder.container.getContext(), StatisticsName.STAT_EVENT.VIDEO_TOPBAR_CLICK);
                }
                LogDebug.d("Test", "article item onViewClick positon:" + position);

                do {
                    // The holder may be null, so it is checked before its video view is forced to
                    // display.
                    ArticleItemHolder itemHolder = getParameter(0, ArticleItemHolder.class);
                    if (itemHolder != null) {
                        itemHolder.videoView.setForceDisplay();
                    }

                    final Context context = v.getContext();
                    String qid = getParameter(1, String.class);
                    int type = getParameter(2, Integer.class);
                    boolean isAd = getParameter(3, Boolean.class);
                    Intent intent;

                    String sourceName = attachedPageClass == null ? "" : attachedPageClass.getSimpleName();
                    // Promoted items try their router URL first; when it yields no intent, and for
                    // every ordinary item, the article detail page opens with channelId, qid and
                    // the page's simple class name.
                    if (isAd) {
                        String url = getParameter(4, String.class);
                        intent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, url);
                    } else {
                        intent = null;
                    }

                    String title = getParameter(6, String.class);

                    if (intent == null) {
                        // 获取页面跳转Intent
                        intent = ArticleDetailActivity.createIntent(context, channelId, qid, 0, sourceName);
                    }

                    // Only an intent that targets ArticleDetailActivity gets the title as
                    // INPUT_TITLE; router intents for other screens start unchanged.
                    if (null != intent.getComponent() && ArticleDetailActivity.class.getName().equalsIgnoreCase(intent.getComponent().getClassName())) {
                        intent.putExtra("INPUT_TITLE", title);
                    }

                    // 跳转到文章预览页面
                    context.startActivity(intent);

                    if (itemEntity.dataBean instanceof ArticleInfoItem) {
                        //数据召回专用
                        sendABtestLog((ArticleInfoItem) itemEntity.dataBean, position);
                    }

                    // 统计手动点击动作
                    statisticArticleClick(STATISTIC_ARTICLE_CLICK_TYPE_ARTICLE, type, isAd, qid, "", false, rPosition < 0 ? position : rPosition);
                    // The second hook gets the adapter position and the entity type as its event
                    // type, unlike the first, which prefers the original position.
                    statisticArticleClick(type, isAd, position, itemEntity.type);

                    // 统计广告点击
                    if (getParameter(5, Boolean.class)) {
                        LogDebug.d("Test", "ad item positon:" + Math.abs(position - getFirstAndLastVisible()[0]));
                        StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.HOME_PAGE_FEED_AD_CLICK, "" + Math.abs(position - getFirstAndLastVisible()[0]));
                    }
                } while (false);
            }
        });

        // Promoted items with a link hide the author header and the bottom bar and show a
        // full-width spacer; promoted items without a link and all ordinary items show the
        // full-width header and bottom bar and bind the author. Each branch sets all four views,
        // as the holder may have shown the other layout before.
        if (isAdvertisement) {
            holder.tuiguangFlag.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(advertisementUrl)) {
                //有点击跳转链接的广告
                holder.userInfoLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.bottomSpace.getLayoutParams().width = ScreenUtil.getScreenWidth();
                holder.bottomSpace.setVisibility(View.VISIBLE);
            } else {
                holder.userInfoLayout.getLayoutParams().width = ScreenUtil.getScreenWidth();
                holder.userInfoLayout.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.bottomSpace.setVisibility(View.GONE);
                bindUserInfo(position, holder, itemEntity);
            }
        } else {
            holder.userInfoLayout.getLayoutParams().width = ScreenUtil.getScreenWidth();
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.bottomSpace.setVisibility(View.GONE);
            holder.tuiguangFlag.setVisibility(View.GONE);
            bindUserInfo(position, holder, itemEntity);
        }
        // The title leaves out the badge spacing and author icon only for promoted items that have
        // a link.
        bindArticleTitle(holder, itemEntity, isAdvertisement && !TextUtils.isEmpty(advertisementUrl), position);

        bindArticleMedia(holder, itemEntity);

        // bindArticleMedia and bindVote both run for every article; each hides its own views first
        // and shows them again only for the matching kind of item.
        bindVote(holder, itemEntity);
    }

    private void bindQuestionItem(final QuestionItemHolder holder, RecyclerViewItemEntity itemEntity, final int position) {
        // Shared fields are read by key first; the bean class then decides which count layout is
        // used, and any other bean class gets only the author bound.
        final String qid = RecyclerViewItemEntityHelper.getString(itemEntity, "qid");
        final String questionTitle = RecyclerViewItemEntityHelper.getString(itemEntity, "title");
        int like = RecyclerViewItemEntityHelper.getInt(itemEntity, "like");
        int replyNum = RecyclerViewItemEntityHelper.getInt(itemEntity, "replyCount");

        if (itemEntity.dataBean instanceof ArticleInfoItem) {
            ArticleInfoItem articleItem = (ArticleInfoItem) itemEntity.dataBean;
            bindArticleInfoQuestion(articleItem, holder, questionTitle, like, replyNum, qid, position);
        } else if (itemEntity.dataBean instanceof PapiUserPersonquestion.QuestionItem) {
            PapiUserPersonquestion.QuestionItem questionItem = (PapiUserPersonquestion.QuestionItem) itemEntity.dataBean;
            bindPersonQuestion(questionItem, holder, questionTitle, like, replyNum, qid);
        }

        bindQuestionUser(holder, itemEntity);
    }

    private void bindArticleInfoQuestion(final ArticleInfoItem articleItem, final QuestionItemHolder holder, final String questionTitle,
                                         final int like, final int replyNum, final String qid, final int position) {
        // This tap only logs, no page opens; mixed-mode question rows send the two circle-tag
        // events, all other rows the question-tag event.
        holder.container.setOnClickListener(new MbabyViewClickListener(qid) {

            @Override
            public void onViewClick(View parent, View v, Object... params) {
                if (getItemViewType(position) == -33554432) {
                    StatisticsBase.onClickEvent((Activity) holder.container.getContext(), StatisticsName.STAT_EVENT.TOTALSTATION_CIRCLE_TAG_LIST_ANSWER_CLICK);
                    StatisticsBase.onClickEvent((Activity) holder.container.getContext(), StatisticsName.STAT_EVENT.TOTALSTATION_CIRCLE_TAG_LIST_CLICK);
                } else {
                    StatisticsBase.onClickEvent((Activity) holder.container.getContext(), StatisticsName.STAT_EVENT.TOTALSTATION_QUESTION_TAG_LIST_CLICK);
                }
            }
        });

        //关注按钮
        if (articleItem.isFollowed == 1) {
            holder.followBtn.setVisibility(View.INVISIBLE);
            holder.followedBtn.setVisibility(View.VISIBLE);
        } else {
            holder.followBtn.setVisibility(View.VISIBLE);
            holder.followedBtn.setVisibility(View.INVISIBLE);
        }

        // On the viewer's own question both buttons are hidden, overriding the state chosen above.
        if (articleItem.uid == LoginUtils.getInstance().getUid()) {
            holder.followBtn.setVisibility(View.INVISIBLE);
            holder.followedBtn.setVisibility(View.INVISIBLE);
        }

        // 混合模式下标题前留出问题图标的位置
        if (mixedMode) {
            holder.questionIcon.setVisibility(View.VISIBLE);
            // The leading blank is as wide as the icon drawable, measured with the title's own
            // paint, so the title text starts after the icon.
            SpannableStringBuilder sb = TextUtil.getEmptyTextBuilder(holder.questionIcon.getDrawable().getIntrinsicWidth(), holder.title.getPaint());
            sb.append(questionTitle);
            holder.title.setText(sb, TextView.BufferType.SPANNABLE);
        } else {
            holder.questionIcon.setVisibility(View.GONE);
            holder.title.setText(questionTitle);
        }

        // The reply count is formatted by TextUtil into the user_replies_num string and shown on
        // the right; the left copy and the view-count block are hidden for this bean.
        String replyNumStr = holder.repliesNum.getResources().getString(R.string.user_replies_num, TextUtil.getArticleFormatNumber(replyNum));
        holder.repliesNumLeft.setVisibility(View.GONE);
        holder.repliesNum.setText(replyNumStr);
        holder.questionViewLayout.setVisibility(View.GONE);

        if (mixedMode) {
            holder.likesRepliesNumContainer.setVisibility(View.VISIBLE);
        } else {
            holder.likesRepliesNumContainer.setVisibility(View.GONE);
        }

        // The posting time is shown as a duration computed from ctime.
        holder.tvAskTime.setText(DateUtils.getDuration(articleItem.ctime));
        holder.tvAskTime.setVisibility(View.VISIBLE);

        // The reply button shows only outside mixed mode and on other users' questions; the
        // listener attached to it has an empty body.
        if (mixedMode || articleItem.uid == LoginUtils.getInstance().getUid()) {
            holder.replyBtn.setVisibility(View.GONE);
        } else {
            holder.replyBtn.setVisibility(View.VISIBLE);
            holder.replyBtn.setOnClickListener(new MbabyViewClickListener(new SoftReference<ArticleInfoItem>(articleItem), qid) {
                @Override
                public void onViewClick(View parent, View v, Object... params) {
                }
            });
        }

        // The answer-show event is sent on each bind of a mixed-mode question row.
        if (getItemViewType(position) == -33554432) {
            StatisticsBase.onViewEvent((Activity) holder.container.getContext(), StatisticsName.STAT_EVENT.TOTALSTATION_CIRCLE_TAG_LIST_ANSWER_SHOW);
        }
    }

    private void bindPersonQuestion(PapiUserPersonquestion.QuestionItem questionItem, QuestionItemHolder holder, String questionTitle,
                                    int likeNum, int replyNum, String qid) {
        //关注按钮
        if (questionItem.isFollowed == 1) {
            holder.followBtn.setVisibility(View.INVISIBLE);
            holder.followedBtn.setVisibility(View.VISIBLE);
        } else {
            holder.followBtn.setVisibility(View.VISIBLE);
            holder.followedBtn.setVisibility(View.INVISIBLE);
        }

        // 混合模式下标题前留出问题图标的位置
        if (mixedMode) {
            holder.questionIcon.setVisibility(View.VISIBLE);
            SpannableStringBuilder sb = TextUtil.getEmptyTextBuilder(holder.questionIcon.getDrawable().getIntrinsicWidth(), holder.title.getPaint());
            sb.append(questionTitle);
            holder.title.setText(sb, TextView.BufferType.SPANNABLE);
        } else {
            holder.questionIcon.setVisibility(View.GONE);
            holder.title.setText(questionTitle);
        }

        // This layout moves the reply count to the left slot, hides the likes block and the right
        // count, and shows replyCount in the view-count block.
        String replyNumStr = holder.repliesNum.getResources().getString(R.string.user_replies_num, TextUtil.getArticleFormatNumber(replyNum));
        holder.likesRepliesNumContainer.setVisibility(View.VISIBLE);
        holder.questionLikeLayout.setVisibility(View.GONE);
        holder.repliesNumLeft.setVisibility(View.VISIBLE);
        holder.repliesNumLeft.setText(replyNumStr);
        holder.repliesNum.setVisibility(View.GONE);

        holder.questionViewLayout.setVisibility(View.VISIBLE);
        holder.questionViewText.setText(questionItem.replyCount + "");
    }

    /**
     * The default rebinds every row and ignores both arguments; a subclass can override it to
     * update only the affected row.
     */
    protected void refreshFollowState(int position, boolean isFollowed) {
        notifyDataSetChanged();
    }

    /**
     * Binds a -16384 ad: avatar with an ad fallback image, title, brand, optional description, a
     * fixed channel label, pictures, close and click handlers and the like counter, then reports
     * the view.
     */
    private void bindFeedAd(FeedAdHolder holderAd, RecyclerViewItemEntity itemEntity, int position) {
        holderAd.authorInfo.setVisibility(View.VISIBLE);

        //头像，title等
        String adTitle = RecyclerViewItemEntityHelper.getString(itemEntity, "adTitle");
        holderAd.tvAdTitle.setText(adTitle);

        String adIconUrl = RecyclerViewItemEntityHelper.getString(itemEntity, "adIconUrl");
        holderAd.givAdIcon.bind(adIconUrl, R.drawable.common_user_center_default, R.drawable.ad_avatar, mTransformer);

        String adBrandName = RecyclerViewItemEntityHelper.getString(itemEntity, "adBrandName");
        holderAd.tvAdName.setText(adBrandName);
        String adDesc = RecyclerViewItemEntityHelper.getString(itemEntity, "adDesc");
        holderAd.tvAdDesc.setText(adDesc);
        holderAd.tvAdDesc.setVisibility(TextUtils.isEmpty(adDesc) ? View.GONE : View.VISIBLE);
        holderAd.tvChannel.setText("企业问答");
        // The grid is hidden first; bindPicList shows it again only when picList has entries.
        holderAd.mivlyt.setVisibility(View.GONE);
        bindPicList(holderAd.mivlyt, itemEntity);

        //关闭
        bindAdCloseAndClick(holderAd, itemEntity, position);
        bindPivotADRightBottomCorner(holderAd, itemEntity, position);

        // The view is reported with the original position from the tag map when present.
        int originpos = position;
        if (null != itemEntity.tag && itemEntity.tag instanceof HashMap) {
            HashMap<String, Object> tags = (HashMap<String, Object>) itemEntity.tag;
            originpos = (Integer) tags.get("position");
        }

        statisticADView(originpos, -16384);
    }


    /**
     * Works on FeedAdHolder, wiring close, body and picture grid, and on FengchaoFeedAdHolder,
     * wiring close and body; any other holder returns unchanged. Close removes the row and drops
     * the ad from ZhiShiAdvertisement, and a body tap opens dispatchUrl in WebViewActivity. A show
     * statistic is sent on every bind.
     */
    private void bindAdCloseAndClick(final RecyclerView.ViewHolder holderAd, final RecyclerViewItemEntity itemEntity, final int position) {
        View ivAdClose;
        View llAdContainer;
        View picContainer = null;

        if (holderAd instanceof FeedAdHolder) {
            ivAdClose = ((FeedAdHolder) holderAd).ivAdClose;
            llAdContainer = ((FeedAdHolder) holderAd).container;
            picContainer = ((FeedAdHolder) holderAd).mivlyt;
        } else if (holderAd instanceof FengchaoFeedAdHolder) {
            ivAdClose = ((FengchaoFeedAdHolder) holderAd).ivAdClose;
            llAdContainer = ((FengchaoFeedAdHolder) holderAd).container;
        } else {
            return;
        }

        // The cast needs dataBean to be a ZhiShiAdEntity or null; a null bean still gets its
        // listeners but no impression URL.
        final ZhiShiAdvertisement.ZhiShiAdEntity data = (ZhiShiAdvertisement.ZhiShiAdEntity) itemEntity.dataBean;
        ivAdClose.setOnClickListener(new MbabyViewClickListener(position, data) {
            @Override
            public void onViewClick(View parent, View v, Object... params) {
                int listPosition = getParameter(0, Integer.class);
                // The captured content-section position becomes a mContentInfo index by
                // subtracting the header entities; e.g. with 2 headers, row 5 removes
                // mContentInfo[3].
                removeContentItem(listPosition - mHeaderInfo.size());
                ZhiShiAdvertisement.removeFeedAd(getParameter(1, ZhiShiAdvertisement.ZhiShiAdEntity.class));
                statisticADClick(STATISTIC_AD_CLICK_TYPE_CLOSE,
                        null != itemEntity.tag && itemEntity.tag instanceof HashMap ?
                                (Integer) ((HashMap) itemEntity.tag).get("position") : listPosition);
            }
        });

        String dispatchUrl = RecyclerViewItemEntityHelper.getString(itemEntity, "dispatchUrl");
        MbabyViewClickListener clickListener = new MbabyViewClickListener(dispatchUrl) {
            @Override
            public void onViewClick(View parent, View v, Object... params) {
                String url = getParameter(0, String.class);
                String sourceName = attachedPageClass == null ? "" : attachedPageClass.getSimpleName();
                // When no intent comes back nothing opens and no click statistics are sent.
                Intent intent = WebViewActivity.createIntent(v.getContext(), url, 4, 0, true, sourceName);
                if (intent != null) {
                    v.getContext().startActivity(intent);

                    // The pivot style flag picks which click counter is raised; the same flag
                    // picks the show counter below.
                    if (ThirdAdvertisementHelper.isPivotNewStyle()) {
                        ThirdAdvertisementHelper.statistics(ThirdAdvertisementHelper.StatisticsType.FEED_PRIVOT_NEWSTYLE_CLICK);
                    } else {
                        ThirdAdvertisementHelper.statistics(ThirdAdvertisementHelper.StatisticsType.FEED_PRIVOT_CLICK);
                    }

                    statisticADClick(STATISTIC_AD_CLICK_TYPE_CONTENT,
                            null != itemEntity.tag && itemEntity.tag instanceof HashMap ?
                                    (Integer) ((HashMap) itemEntity.tag).get("position") : position);
                }
            }
        };
        llAdContainer.setOnClickListener(clickListener);

        if (picContainer != null) {
            picContainer.setOnClickListener(clickListener);
        }

        // PivotAD show
        if (ThirdAdvertisementHelper.isPivotNewStyle())
            ThirdAdvertisementHelper.statistics(ThirdAdvertisementHelper.StatisticsType.FEED_PRIVOT_NEWSTYLE_SHOW);
        else
            ThirdAdvertisementHelper.statistics(ThirdAdvertisementHelper.StatisticsType.FEED_PRIVOT_SHOW);

        // The impression URL is reported only when the bean exists.
        if (data != null) {
            ThirdAdvertisementHelper.statisticsPivotImpression(data.getAdpvUrl());
        }
    }


    /**
     * Shows the like counter for either ad holder: zero or negative likes show the literal label 赞
     * at 11sp, positive counts use TextUtil's number format at 12sp.
     */
    protected void bindPivotADRightBottomCorner(AdRightBottomCorner adRBC, RecyclerViewItemEntity itemEntity, int position) {
        adRBC.rightBottomCorner.setVisibility(View.VISIBLE);

        int like = RecyclerViewItemEntityHelper.getInt(itemEntity, "thumbs_up");

        adRBC.goodIcon.setVisibility(View.VISIBLE);

        adRBC.goodNum.setVisibility(View.VISIBLE);
        adRBC.goodNum.setText(like <= 0 ? "赞" : TextUtil.getArticleFormatNumber(like));
        adRBC.goodNum.setTextSize(like <= 0 ? 11 : 12);
    }

    private void bindBusinessFeedAd(final FeedAdHolder holderAd, final RecyclerViewItemEntity itemEntity, final int position) {
        // picList must be non-null, since its size decides the layout below.
        List<PictureItem> urls = RecyclerViewItemEntityHelper.getList(itemEntity, "picList");
        holderAd.authorInfo.setVisibility(View.VISIBLE);

        //头像，title等
        String title = RecyclerViewItemEntityHelper.getString(itemEntity, "title");
        holderAd.tvAdTitle.setText(title);

        String avatar = RecyclerViewItemEntityHelper.getString(itemEntity, "avatar");
        // The avatar is loaded through TextUtil's small-picture URL with the default user image
        // for both placeholder and error.
        holderAd.givAdIcon.bind(TextUtil.getSmallPic(avatar), R.drawable.common_user_center_default, R.drawable.common_user_center_default, mTransformer);

        String uname = RecyclerViewItemEntityHelper.getString(itemEntity, "uname");
        holderAd.tvAdName.setText(uname);
        final String abs = RecyclerViewItemEntityHelper.getString(itemEntity, "abs");
        holderAd.ivAdClose.setVisibility(View.GONE);
        holderAd.mivlyt.setVisibility(View.GONE);
        bindPicList(holderAd.mivlyt, itemEntity);
        // Exactly three pictures selects the large layout, which sets bottom padding 12dp instead
        // of 13dp and bottom-bar margin 8dp instead of 7dp, and is the only case where abs appears
        // as a description.
        final boolean isLargePic = urls.size() == 3;

        holderAd.container.setPadding(holderAd.container.getPaddingLeft(), holderAd.container.getPaddingTop(),
                holderAd.container.getPaddingRight(), ScreenUtil.dp2px(15 - (isLargePic ? 3 : 2)));
        holderAd.tvAdTitle.setLineSpacing(7, 1);

        if (isLargePic && !TextUtils.isEmpty(abs)) {
            holderAd.tvAdDesc.setVisibility(View.VISIBLE);
            holderAd.tvAdDesc.setText(abs);
            holderAd.tvAdDesc.setTextSize(14);
            holderAd.tvAdDesc.setTextColor(holderAd.tvAdDesc.getResources().getColor(R.color.common_color_999999));
            holderAd.tvAdDesc.setLineSpacing(7, 1);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holderAd.tvAdDesc.getLayoutParams();
            params.topMargin = ScreenUtil.dp2px(3.0f);
            holderAd.tvAdDesc.setLayoutParams(params);
        } else {
            holderAd.tvAdDesc.setVisibility(View.GONE);
        }

        // Every margin is set to a fixed value rather than added, so rebinding the same holder
        // gives the same layout each time.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holderAd.mivlyt.getLayoutParams();
        params.topMargin = ScreenUtil.dp2px(8.0f);
        holderAd.mivlyt.setLayoutParams(params);
        holderAd.mivlyt.setHorizontalSpace(ScreenUtil.dp2px(7.5f));

        params = (ViewGroup.MarginLayoutParams) holderAd.bottomBar.getLayoutParams();
        params.topMargin = ScreenUtil.dp2px(10 - (isLargePic ? 2 : 3));
        holderAd.bottomBar.setLayoutParams(params);

        holderAd.tvChannel.setVisibility(View.GONE);
        // The ad indicator is recolored and its left margin cleared, since the channel label in
        // front of it is hidden for this ad.
        holderAd.tvAdIndicator.setTextColor(holderAd.tvAdDesc.getResources().getColor(R.color.common_color_999999));
        params = (ViewGroup.MarginLayoutParams) holderAd.tvAdIndicator.getLayoutParams();
        params.leftMargin = 0;
        holderAd.tvAdIndicator.setLayoutParams(params);

        final String qid = RecyclerViewItemEntityHelper.getString(itemEntity, "qid");
        final String urlRouter = RecyclerViewItemEntityHelper.getString(itemEntity, "urlRouter");

        MbabyViewClickListener clickListener = new MbabyViewClickListener(qid, urlRouter) {
            @Override
            public void onViewClick(View parent, View v, Object... params) {
                String qid = getParameter(0, String.class);
                String url = getParameter(1, String.class);
                Intent intent = null;

                // A non-empty qid wins and opens the article detail page; otherwise the router URL
                // is resolved, and nothing happens when neither yields an intent.
                if (!TextUtils.isEmpty(qid)) {
                    intent = ArticleDetailActivity.createIntent(v.getContext(), qid, false);
                }

                if (intent == null && !TextUtils.isEmpty(url)) {
                    // 根据路由地址匹配intent
                    intent = URLRouterUtils.getInstance().handleIntentFromBrowser(v.getContext(), url);
                }

                if (intent != null) {
                    v.getContext().startActivity(intent);
                    //采集
                    StatisticsBase.onClickEvent((Activity) holderAd.container.getContext(), StatisticsName.STAT_EVENT.AD_BUSINESS_CLICK);
                    int originpos = position;
                    if (null != itemEntity.tag && itemEntity.tag instanceof HashMap) {
                        HashMap<String, Object> tags = (HashMap<String, Object>) itemEntity.tag;
                        originpos = (Integer) tags.get("position");
                    }
                    statisticADClick(STATISTIC_AD_CLICK_TYPE_CONTENT, originpos);
                }
            }
        };
        holderAd.container.setOnClickListener(clickListener);
        holderAd.mivlyt.setOnClickListener(clickListener);

        // The show event is sent through onClickEvent on every bind of this row.
        StatisticsBase.onClickEvent((Activity) holderAd.container.getContext(), StatisticsName.STAT_EVENT.AD_BUSINESS_SHOW);

        int originpos = position;
        if (null != itemEntity.tag && itemEntity.tag instanceof HashMap) {
            HashMap<String, Object> tags = (HashMap<String, Object>) itemEntity.tag;
            originpos = (Integer) tags.get("position");
        }
        // The view is reported with the original position and the -131072 code.
        statisticADView(originpos, -131072);
    }

    /**
     * Binds the ads created as FengchaoFeedAdHolder: avatar, title, brand, up to three pictures,
     * optional description, then label and counter chosen by view type.
     */
    private void bindFengchaoFeedAd(final FengchaoFeedAdHolder holderAd, final RecyclerViewItemEntity itemEntity, int position) {
        //头像，title等
        String adTitle = RecyclerViewItemEntityHelper.getString(itemEntity, "adTitle");
        holderAd.tvAdTitle.setText(adTitle);

        String adIconUrl = RecyclerViewItemEntityHelper.getString(itemEntity, "adIconUrl");
        holderAd.givAdIcon.bind(adIconUrl, R.drawable.common_user_center_default, R.drawable.ad_avatar, mTransformer);

        String adBrandName = RecyclerViewItemEntityHelper.getString(itemEntity, "adBrandName");
        holderAd.tvAdName.setText(adBrandName);

        List<PictureItem> picList = RecyclerViewItemEntityHelper.getList((itemEntity), "picList");
        // Pictures need at least three entries; only the first three are shown, each pid passed to
        // bind as given, and fewer entries hide the whole strip.
        if (picList != null && picList.size() > 2) {
            holderAd.adPicLayout.setVisibility(View.VISIBLE);
            String pic1Url = picList.get(0).pid;
            holderAd.pic1.bind(pic1Url, R.drawable.common_image_placeholder_loading, R.drawable.common_image_placeholder_loading, mRatioCropTransformation);
            String pic2Url = picList.get(1).pid;
            holderAd.pic2.bind(pic2Url, R.drawable.common_image_placeholder_loading, R.drawable.common_image_placeholder_loading, mRatioCropTransformation);
            String pic3Url = picList.get(2).pid;
            holderAd.pic3.bind(pic3Url, R.drawable.common_image_placeholder_loading, R.drawable.common_image_placeholder_loading, mRatioCropTransformation);
        } else {
            holderAd.adPicLayout.setVisibility(View.GONE);
        }

        //关闭
        if (itemEntity.dataBean instanceof ZhiShiAdvertisement.ZhiShiAdEntity) {
            bindAdCloseAndClick(holderAd, itemEntity, position);
        }

        String adDesc = RecyclerViewItemEntityHelper.getString(itemEntity, "adDesc");
        holderAd.tvAdDesc.setText(adDesc);
        holderAd.tvAdDesc.setVisibility(TextUtils.isEmpty(adDesc) ? View.GONE : View.VISIBLE);

        // -32768 gets the enterprise-question label and the like counter, -262144 hides the
        // channel label; any other code changes neither.
        int viewType = getContentItemViewType(position);
        if (viewType == -32768) {
            holderAd.tvChannel.setText(R.string.search_enterprise_question);
            bindPivotADRightBottomCorner(holderAd, itemEntity, position);
        } else if (viewType == -262144) {
            holderAd.tvChannel.setVisibility(View.GONE);
        }

        int originpos = position;
        if (null != itemEntity.tag && itemEntity.tag instanceof HashMap) {
            HashMap<String, Object> tags = (HashMap<String, Object>) itemEntity.tag;
            originpos = (Integer) tags.get("position");
        }

        statisticADView(originpos, viewType);
    }

    /**
     * 数据召回专用
     */
    public void sendABtestLog(ArticleInfoItem articleInfoItem, int position) {
        // Builds one log with qid, adapter position, page class name and the comma-joined qids of
        // the visible article rows; any exception is caught and the log is dropped.
        try {
            Map<String, Object> myCustomParams = new HashMap<String, Object>();
            myCustomParams.put("qid", articleInfoItem.qid);
            myCustomParams.put("position", position);
            myCustomParams.put("cid", attachedPageClass != null ? attachedPageClass.getName() : "");

            int[] result = getFirstAndLastVisible();
            String qids = "";
            if (result.length > 1) {
                int start = result[0];
                int end = result[1];
                // Walks visible adapter positions from first up to but not including last,
                // skipping the final adapter item, and reads mContentInfo at position minus
                // getHeaderSize plus one; e.g. header size 3 and rows 3 to 6 read indices 1, 2 and
                // 3.
                for (int i = start; i < end; i++) {
                    if (i < getItemCount() - 1) {
                        if (mContentInfo.get(i - getHeaderSize() + 1).dataBean instanceof ArticleInfoItem) {
                            qids += ((ArticleInfoItem) mContentInfo.get(i - getHeaderSize() + 1).dataBean).qid + ",";
                        }
                    }

                }
            }
            // Cuts the trailing comma; when no qid was collected substring gets -1 and throws, so
            // the catch drops the log.
            myCustomParams.put("qids", qids.substring(0, qids.length() - 1));
            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.HOME_TEST_SUNJIAN_CLICK, myCustomParams);
        } catch (Exception e) {

        }
    }

    public int[] getFirstAndLastVisible() {
        // The cast needs a LinearLayoutManager; both returned values are adapter positions and are
        // NO_POSITION (-1) when nothing is laid out.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItemPosition, lastVisibleItemPosition};
    }

    /**
     * 设置文章item右上角UI(关注按钮)
     */
    protected void bindRightTopCorner(final ArticleItemHolder holder, RecyclerViewItemEntity itemEntity, final int position) {
        // Both buttons start hidden, so an entity without an ArticleInfoItem bean ends with none
        // shown.
        holder.followBtn.setVisibility(View.GONE);
        holder.followedBtn.setVisibility(View.GONE);

        if (itemEntity == null || !(itemEntity.dataBean instanceof ArticleInfoItem)) {
            return;
        }

        final ArticleInfoItem articleInfoItem = (ArticleInfoItem) itemEntity.dataBean;
        // Promoted items (tag 1) and the viewer's own articles with tag 0 show no button; the rest
        // take their state from the local followed and unfollowed lists first, then from
        // isFollowed 1 or 3 on the bean.
        if (articleInfoItem.tag != 0 || articleInfoItem.uid != LoginUtils.getInstance().getUid()) {
            if (articleInfoItem.tag == 1) {
                holder.followBtn.setVisibility(View.GONE);
                holder.followedBtn.setVisibility(View.GONE);
            } else {
                boolean isFollowed = false;
                // 关注按钮是否显示为已关注状态
                if (FollowUtils.isInLocalFollowedUidList(articleInfoItem.uid)) {
                    isFollowed = true;
                } else if (FollowUtils.isInLocalUnfollowedUidList(articleInfoItem.uid)) {
                    isFollowed = false;
                } else if (articleInfoItem.isFollowed == 1 || articleInfoItem.isFollowed == 3) {
                    isFollowed = true;
                }

                if (isFollowed) {
                    holder.followBtn.setVisibility(View.GONE);
                    holder.followedBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.followBtn.setVisibility(View.VISIBLE);
                    holder.followedBtn.setVisibility(View.GONE);
                }

                // One listener serves both buttons; the tapped view's id decides the action, so
                // the follow button follows and the followed button unfollows.
                MbabyViewClickListener clickListener = new MbabyViewClickListener(new SoftReference<ArticleInfoItem>(articleInfoItem), position) {

                    @Override
                    public void onViewClick(final View parent, View v, Object... params) {
                        boolean isFollowClick = v.getId() == R.id.user_follow_btn ? true : false;
                        String info = isFollowClick ? "0" : "1";
                        // The log sends "0" for a follow tap and "1" for an unfollow tap.
                        StatisticsBase.sendLogWithUdefParamsClick(AppInfo.getCurrentShownActivity(), StatisticsName.STAT_EVENT.HOME_CLICK_FOLLOW, info);
                        final ArticleInfoItem articleInfoItem = getParameter(0, ArticleInfoItem.class);
                        if (articleInfoItem != null) {
                            final int pos = getParameter(1, Integer.class);
                            final boolean readyFollow = isFollowClick;

                            //关注用户
                            FollowUtils.followUser(FollowUtils.FOLLOW_FROM.FROM_HOMEINDEX
                                    , (Activity) v.getContext(), articleInfoItem.uid, isFollowClick, new Callback<Void>() {
                                        @Override
                                        public void callback(Void obj) {
                                            // When the follow call completes, the bean's
                                            // isFollowed is recomputed, the list is refreshed and
                                            // the follow click is reported with the new direction;
                                            // pos and position hold the same captured value.
                                            articleInfoItem.isFollowed = FollowUtils.getNewFollowStatus(articleInfoItem.isFollowed, readyFollow);
                                            refreshFollowState(pos, readyFollow);
                                            statisticArticleClick(STATISTIC_ARTICLE_CLICK_TYPE_FOLLOW, articleInfoItem.type, articleInfoItem.tag == 1, articleInfoItem.qid, null, readyFollow, position);
                                        }
                                    }
                            );
                        }
                    }
                };
                holder.followBtn.setOnClickListener(clickListener);
                holder.followedBtn.setOnClickListener(clickListener);

                // Vote articles (type 2) hide both buttons after the listener is attached.
                if (articleInfoItem.type == 2) {
                    holder.followBtn.setVisibility(View.GONE);
                    holder.followedBtn.setVisibility(View.GONE);
                }

            }
        } else {
            holder.followBtn.setVisibility(View.GONE);
            holder.followedBtn.setVisibility(View.GONE);
        }

    }


    /**
     * 设置文章item左下角UI
     */
    protected void bindLeftBottomCorner(final ArticleItemHolder holder, final RecyclerViewItemEntity itemEntity, final int position) {
        // Non-vote entities rebuild the label strip: a pinned row gets the single top label, any
        // other row one clickable label per channel; vote entities hide the strip.
        if (itemEntity != null && itemEntity.type != 2) {
            // clear old state
            holder.channelNameDiv.removeAllViews();

            int index;
            List<ChannelItem> channelList = RecyclerViewItemEntityHelper.getList(itemEntity, "channelList");
            final boolean isAdvertisement = RecyclerViewItemEntityHelper.getInt(itemEntity, "tag") == 1;
            final String qid = RecyclerViewItemEntityHelper.getString(itemEntity, "qid");
            final int articleType = RecyclerViewItemEntityHelper.getInt(itemEntity, "type");
            final String articleTitle = RecyclerViewItemEntityHelper.getString(itemEntity, "title");

            boolean isTop = RecyclerViewItemEntityHelper.getBoolean(itemEntity, "isTop");
            View topView = null;
            if (isTop) {
                //添加置顶图标
                topView = topView();
                holder.channelNameDiv.addView(topView);
                holder.channelNameDiv.setVisibility(View.VISIBLE);
            } else if (itemEntity.type != 2 && !channelList.isEmpty()) {
                for (index = 0; index < channelList.size(); index++) {
                    final ChannelItem channelItem = channelList.get(index);
                    topView = mLayoutInflater.inflate(R.layout.home_feed_item_channel_item_layout, null);
                    // Parameters 0 to 5 are router, channel name, article type, ad flag, qid and
                    // title; a tap opens the router URL when it resolves and reports the channel
                    // click either way.
                    topView.setOnClickListener(new MbabyViewClickListener(channelItem.router, channelItem.name, articleType, isAdvertisement, qid, articleTitle) {
                        @Override
                        public void onViewClick(View parent, View v, Object... params) {
                            String url = getParameter(0, String.class);
                            Context context = v.getContext();
                            Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, url);

                            if (intent != null) {
                                context.startActivity(intent);
                            }

                            String channelName = getParameter(1, String.class);
                            int type = getParameter(2, Integer.class);
                            boolean isAd = getParameter(3, Boolean.class);
                            String qid = getParameter(4, String.class);
                            // 统计手动点击动作
                            statisticArticleClick(STATISTIC_ARTICLE_CLICK_TYPE_CHANNEL, type, isAd, qid, channelName, false, position);
                            statisticArticleClick(type, isAd, position, itemEntity.type);
                        }
                    });
                    TextView channelNameView = (TextView) topView.findViewById(R.id.tv_channel_label);
                    channelNameView.setText(channelItem.name);
                    if (index != 0) {
                        channelNameView.setPadding(ScreenUtil.dp2px(10.0f), 0, 0, 0);
                    }
                    holder.channelNameDiv.addView(topView);
                }
                holder.channelNameDiv.setVisibility(View.VISIBLE);
            }
        } else {
            // 投票类型不显示channel信息
            holder.channelNameDiv.setVisibility(View.GONE);
        }
    }

    protected void bindRightBottomCorner(final ArticleItemHolder holder, final RecyclerViewItemEntity itemEntity, int position) {
        // Counts are read by key; views are shown first and re-hidden for vote articles, so a
        // recycled holder ends in the state this item needs.
        int pv = RecyclerViewItemEntityHelper.getInt(itemEntity, "pv");
        int like = RecyclerViewItemEntityHelper.getInt(itemEntity, "like");
        int replyCount = RecyclerViewItemEntityHelper.getInt(itemEntity, "replyCount");

        holder.seeNum.setText(TextUtil.getArticleFormatNumber(pv));

        holder.goodIcon.setVisibility(View.VISIBLE);

        holder.goodNum.setVisibility(View.VISIBLE);

        holder.disLikeIcon.setVisibility(View.VISIBLE);

        // Zero or negative likes show the literal label 赞 at 11sp, positive counts the formatted
        // number at 12sp.
        holder.goodNum.setText(like <= 0 ? "赞" : TextUtil.getArticleFormatNumber(like));
        holder.goodNum.setTextSize(like <= 0 ? 11 : 12);
        holder.commitNUm.setText(TextUtil.getArticleFormatNumber(replyCount));
        // 投票类型不显示点赞
        if (itemEntity.type == 2) {
            holder.goodNum.setVisibility(View.GONE);
            holder.goodIcon.setVisibility(View.GONE);
            holder.disLikeIcon.setVisibility(View.GONE);
        }
    }


    /**
     * The follow and label corners get the original list position from the tag map, or the adapter
     * position when absent or negative; the counter corner always gets the adapter position.
     */
    private void bindCorners(final ArticleItemHolder holder, RecyclerViewItemEntity itemEntity, int position) {
        int originpos = position;
        int indexpos = originpos;
        if (null != itemEntity.tag && itemEntity.tag instanceof HashMap) {
            HashMap<String, Object> tags = (HashMap<String, Object>) itemEntity.tag;
            indexpos = (Integer) tags.get("position");
        }
        bindRightTopCorner(holder, itemEntity, indexpos < 0 ? position : indexpos);
        bindLeftBottomCorner(holder, itemEntity, indexpos < 0 ? position : indexpos);
        bindRightBottomCorner(holder, itemEntity, position);
    }

    /**
     * 显示文章用户信息，点击用户头像进入用户文章列表
     */
    protected void bindUserInfo(final int adPosition, ArticleItemHolder holder, final RecyclerViewItemEntity itemEntity) {
        String avatar = RecyclerViewItemEntityHelper.getString(itemEntity, "avatar");
        String priList = RecyclerViewItemEntityHelper.getString(itemEntity, "priList");
        // position is the tag map's original position or -1; adPosition, the adapter position,
        // stands in when it is -1.
        final int position = (null != itemEntity.tag && itemEntity.tag instanceof HashMap) ? (Integer) ((HashMap) (itemEntity.tag)).get("position") : -1;
        holder.userIcon.setUserHeader(avatar, priList);

        final String uname = RecyclerViewItemEntityHelper.getString(itemEntity, "uname");
        holder.userName.setText(uname);
        String summary = RecyclerViewItemEntityHelper.getString(itemEntity, "summary");
        // The literal string "null" is treated like an empty summary and hides the line.
        if (TextUtils.isEmpty(summary) || "null".equals(summary)) {
            holder.userSummary.setVisibility(View.GONE);
        } else {
            holder.userSummary.setVisibility(View.VISIBLE);
            holder.userSummary.setText(summary);
        }

        final long uid = RecyclerViewItemEntityHelper.getLong(itemEntity, "uid");
        final String qid = RecyclerViewItemEntityHelper.getString(itemEntity, "qid");
        final int articleType = RecyclerViewItemEntityHelper.getInt(itemEntity, "type");
        final boolean isAd = RecyclerViewItemEntityHelper.getInt(itemEntity, "tag") == 1;
        // 点击用户头像跳转事件
        holder.userIcon.setOnClickListener(new MbabyViewClickListener(uid, uname, articleType, isAd, qid) {
            @Override
            public void onViewClick(View parent, View v, Object... params) {
                Context context = v.getContext();
                context.startActivity(UserArticleListActivity.createIntent(context, getParameter(0, Long.class), getParameter(1, String.class)));
                // 统计手动点击动作
                int articleType = getParameter(2, Integer.class);
                boolean isAd = getParameter(3, Boolean.class);
                String qid = getParameter(4, String.class);
                statisticArticleClick(STATISTIC_ARTICLE_CLICK_TYPE_AVATAR, articleType, isAd, qid, "", false, position < 0 ? adPosition : position);
                statisticArticleClick(articleType, isAd, adPosition, itemEntity.type);
            }
        });

    }

    /**
     * 显示内容提供者信息
     */
    private void bindQuestionUser(QuestionItemHolder holder, RecyclerViewItemEntity itemEntity) {
        // Anonymous questions get an avatar chosen by AvatarUtils from the qid and the anonymous
        // name; other questions show the author, whose name and avatar both open the author's
        // article list.
        boolean anonymous = RecyclerViewItemEntityHelper.getInt(itemEntity, "anonymous") == 1;

        if (anonymous) {
            String qid = RecyclerViewItemEntityHelper.getString(itemEntity, "qid");
            holder.userIcon.setUserHeader(AvatarUtils.randomAnonymousAvatar(qid));
            holder.userName.setText(R.string.user_anonymous);
        } else {
            String avatar = RecyclerViewItemEntityHelper.getString(itemEntity, "avatar");
            String priList = RecyclerViewItemEntityHelper.getString(itemEntity, "priList");
            holder.userIcon.setUserHeader(avatar, priList);

            final String uname = RecyclerViewItemEntityHelper.getString(itemEntity, "uname");
            holder.userName.setText(uname);

            final long uid = RecyclerViewItemEntityHelper.getLong(itemEntity, "uid");
            // 点击用户头像跳转事件
            MbabyViewClickListener clickListener = new MbabyViewClickListener(uid, uname) {
                @Override
                public void onViewClick(View parent, View v, Object... params) {
                    Context context = v.getContext();
                    context.startActivity(UserArticleListActivity.createIntent(context, getParameter(0, Long.class), getParameter(1, String.class)));
                }
            };

            holder.userName.setOnClickListener(clickListener);
            holder.userIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * 显示文章标题
     */
    private void bindArticleTitle(ArticleItemHolder holder, RecyclerViewItemEntity itemEntity, boolean isAdvertisement, int position) {
        // Sums the width of each badge shown before the title: type 1 adds the exp icon width,
        // isEss and isHot each add their icon width plus 5dp. E.g. a 40px essence icon with 5dp at
        // 2x density reserves 50px.
        int needKeepPlaceLength = 0;
        int articleType = itemEntity.type;
        if (articleType == 1) {
            holder.expIcon.setVisibility(View.VISIBLE);
            needKeepPlaceLength += holder.expIcon.getDrawable().getIntrinsicWidth();
        } else {
            holder.expIcon.setVisibility(View.GONE);
        }

        if (RecyclerViewItemEntityHelper.getBoolean(itemEntity, "isEss")) {
            needKeepPlaceLength += holder.essenceIcon.getDrawable().getIntrinsicWidth() + ScreenUtil.dp2px(5.0f);
            holder.essenceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.essenceIcon.setVisibility(View.GONE);
        }


        if (RecyclerViewItemEntityHelper.getBoolean(itemEntity, "isHot")) {
            needKeepPlaceLength += holder.hotIcon.getDrawable().getIntrinsicWidth() + ScreenUtil.dp2px(5.0f);
            holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }

        // 标题前按图标宽度留出空白
        SpannableStringBuilder sb;
        // Promoted items with a link reserve no space and hide the author icon block; vote
        // articles replace the sum with the vote icon width plus 5dp.
        if (isAdvertisement) {
            holder.userIconDiv.setVisibility(View.GONE);
            holder.votePkIcon.setVisibility(View.GONE);
            sb = new CustomSpannableStringBuilder();
        } else if (articleType == 2) {
            needKeepPlaceLength = holder.votePkIcon.getDrawable().getIntrinsicWidth() + ScreenUtil.dp2px(5.0f);
            holder.userIconDiv.setVisibility(View.GONE);
            holder.votePkIcon.setVisibility(View.VISIBLE);
            sb = TextUtil.getEmptyTextBuilder(needKeepPlaceLength, holder.feedTitle.getPaint());
        } else {
            holder.userIconDiv.setVisibility(View.VISIBLE);
            holder.votePkIcon.setVisibility(View.GONE);
            sb = TextUtil.getEmptyTextBuilder(needKeepPlaceLength, holder.feedTitle.getPaint());
        }

        String title = RecyclerViewItemEntityHelper.getString(itemEntity, "title");
        sb.append(title);

        holder.feedTitle.setText(sb);
        // The title view hides when the title is empty, even if the builder holds reserved
        // spacing.
        holder.feedTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        String actExt = RecyclerViewItemEntityHelper.getString(itemEntity, "actExt");
        this.refreshActMetal(holder.userMetalLayout, actExt);
    }

    public void refreshActMetal(LinearLayout userMetalLayout, String actExt) {
        // Returns early for a null layout or empty actExt and leaves any existing medal views;
        // otherwise replaces them with one GlideImageView that CircleActivityIconUtils fills,
        // printing and ignoring any exception.
        if (userMetalLayout == null || TextUtils.isEmpty(actExt)) {
            return;
        }
        try {
            userMetalLayout.removeAllViews();

            if (TextUtils.isEmpty(actExt)) {
                userMetalLayout.setVisibility(View.VISIBLE);
            }
            Context context = userMetalLayout.getContext();
            GlideImageView exticon = new GlideImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(ScreenUtil.dp2px(2.0f), 0, ScreenUtil.dp2px(2.0f), 0);
            exticon.setLayoutParams(lp);
            userMetalLayout.addView(exticon);
            CircleActivityIconUtils.bindMedalFromActExtString(actExt, exticon, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示文章图片(或视频)
     */
    private void bindArticleMedia(ArticleItemHolder holder, RecyclerViewItemEntity itemEntity) {
        // All three media views are hidden first, then at most one is shown; vote articles return
        // here, as bindVote shows their image.
        holder.picImage.setVisibility(View.GONE);
        holder.videoView.setVisibility(View.GONE);
        holder.thumbImageView.setVisibility(View.GONE);

        if (itemEntity.type == 2) {
            return;
        }

        List<VideoItem> videoList = RecyclerViewItemEntityHelper.getList(itemEntity, "videoList");
        List<PictureItem> pictureList = RecyclerViewItemEntityHelper.getList(itemEntity, "picList");
        // Video wins when videoList has entries; next the grid for three or more pictures or any
        // positive tag, then a single thumbnail for one or two pictures. picList must be non-null
        // once this branch is reached.
        if (videoList != null && videoList.size() > 0) {
            bindVideo(holder, itemEntity);
        } else if (pictureList.size() >= 3 || RecyclerViewItemEntityHelper.getInt(itemEntity, "tag") > 0) {
            bindPicList(holder.picImage, itemEntity);
        } else if (pictureList.size() > 0) {
            holder.thumbImageView.setVisibility(View.VISIBLE);
            PictureItem pictureItem = pictureList.get(0);
            // The width is the screen minus 30dp; TextUtil rewrites the big-picture URL into a
            // webp request of that width with the value 75.
            int originalImageWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0f);
            String originalImageUrl = TextUtil.getBigPic(pictureItem.pid);
            String desiredImageUrl = TextUtil.getDesiredPicWebp(originalImageUrl, originalImageWidth, 75);
            holder.thumbImageView.setVisibility(View.VISIBLE);
            holder.thumbImageView.bind(desiredImageUrl, R.drawable.img_place_holder_large, R.drawable.img_place_holder_large);
            holder.thumbImageView.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
        }

    }

    private void bindPicList(MagicImageViewLayout miLayout, RecyclerViewItemEntity itemEntity) {
        List<PictureItem> pictureItems = RecyclerViewItemEntityHelper.getList(itemEntity, "picList");
        // The grid shows only for a non-empty list; its maximum height is half the container
        // width, e.g. a 1080px screen at 3x density gives 990px wide and 495px high.
        if (pictureItems != null && pictureItems.size() > 0) {
            int containerWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0f);
            ArticleMagicImageViewAdapter adapter = new ArticleMagicImageViewAdapter(pictureItems, containerWidth);
            adapter.setQid(RecyclerViewItemEntityHelper.getString(itemEntity, "qid"));


            miLayout.setMaxHeight((ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0f)) / 2);
            miLayout.setStretchWidth(true);
            miLayout.setAdapter(adapter);
            miLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindVideo(ArticleItemHolder holder, RecyclerViewItemEntity itemEntity) {
        List<VideoItem> videoList = RecyclerViewItemEntityHelper.getList(itemEntity, "videoList");
        if (videoList != null && videoList.size() > 0) {
            VideoItem vi = videoList.get(0);
            // The box is the default video width for a 30dp margin, passed as 30 times the density
            // in pixels, and half that tall, with a 15dp top margin.
            int containerWidth = VideoUtils.getDefaultVideoShownWidth((int) (ScreenUtil.getDensity() * 30));
            int containerHeight = containerWidth / 2;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth,
                    containerHeight);
            layoutParams.topMargin = (int) (15 * ScreenUtil.getDensity());
            holder.videoView.setLayoutParams(layoutParams);
            holder.videoView.setVideoSize(vi, layoutParams);
            // The first VideoItem supplies url, duration, the large thumbnail and vkey; the
            // entity's qid is attached to the bean as well.
            VideoBean videoBean = new VideoBean(vi.url, vi.duration, TextUtil.getBigPic(vi.thumbnail), vi.vkey);
            videoBean.qid = RecyclerViewItemEntityHelper.getString(itemEntity, "qid");
            holder.videoView.setResource(videoBean);
            holder.videoView.setVisibility(View.VISIBLE);
        }
    }

    private void bindVote(ArticleItemHolder holder, RecyclerViewItemEntity itemEntity) {
        // The vote block is hidden first; only type 2 with at least one opinion shows it with its
        // summary, two-sided bar and thumbnail.
        holder.voteLayout.setVisibility(View.GONE);
        holder.voteBottomTip.setVisibility(View.GONE);
        Resources res = holder.voteLayout.getContext().getResources();

        if (itemEntity.type == 2) {
            List<OpinionItem> opinionList = RecyclerViewItemEntityHelper.getList(itemEntity, "opinionList");
            if (opinionList != null && opinionList.size() > 0) {
                holder.voteLayout.setVisibility(View.VISIBLE);
                holder.voteBottomTip.setVisibility(View.VISIBLE);

                String voteSummary = RecyclerViewItemEntityHelper.getString(itemEntity, "abs");
                holder.voteSummary.setText(voteSummary);
                holder.voteSummary.setVisibility(TextUtils.isEmpty(voteSummary) ? View.GONE : View.VISIBLE);
                // The percentage bar needs two opinions; with one opinion the block shows but the
                // bar keeps whatever a previous bind left.
                if (opinionList.size() > 1) {
                    OpinionItem leftOpinion = opinionList.get(0);
                    OpinionItem rightOpinion = opinionList.get(1);
                    int leftPercent = 50;
                    int rightPercent = 50;

                    // The left share is rounded and the right is the remainder, so they always sum
                    // to 100; e.g. 2 votes to 1 gives 67% and 33%, and no votes keep 50% each.
                    if (leftOpinion.count + rightOpinion.count > 0) {
                        float percentLeft = (1.0f * leftOpinion.count) / (1.0f * (leftOpinion.count + rightOpinion.count));
                        leftPercent = Math.round(percentLeft * 100);
                        rightPercent = 100 - leftPercent;
                    }

                    holder.voteLeft.setText(String.format("%d%%", leftPercent));
                    holder.voteLeftOpinion.setText(leftOpinion.text);
                    holder.voteRight.setText(String.format("%d%%", rightPercent));
                    holder.voteRightOpinion.setText(rightOpinion.text);
                    holder.votePk.setProgress(leftPercent);
                    holder.votePk.setOnTouchListener(MbabyInterceptTouchListener.getInstance());
                }

                List<VideoItem> videoList = RecyclerViewItemEntityHelper.getList(itemEntity, "videoList");
                // The thumbnail comes from the first video, drawn with a play icon on top, else
                // from the first picture, else it is hidden.
                if (videoList != null && videoList.size() > 0) {
                    VideoItem vi = videoList.get(0);
                    int originalImageWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0f);
                    String originalImageUrl = TextUtil.getSmallPic(vi.thumbnail);
                    String desiredImageUrl = TextUtil.getDesiredPicWebp(originalImageUrl, originalImageWidth, 75);
                    holder.squareImageView.setVisibility(View.VISIBLE);
                    holder.squareImageView.bind(desiredImageUrl, R.drawable.video_thumbnail_placeholder, R.drawable.video_thumbnail_placeholder, new AddIconTransformation(holder.squareImageView.getContext(), R.drawable.video_play_icon_22dp));
                    holder.squareImageView.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                } else {
                    List<PictureItem> pictureList = RecyclerViewItemEntityHelper.getList(itemEntity, "picList");
                    if (pictureList != null && pictureList.size() > 0) {
                        PictureItem pictureItem = pictureList.get(0);
                        int originalImageWidth = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30.0f);
                        String originalImageUrl = TextUtil.getSmallPic(pictureItem.pid);
                        String desiredImageUrl = TextUtil.getDesiredPicWebp(originalImageUrl, originalImageWidth, 75);
                        holder.squareImageView.setVisibility(View.VISIBLE);
                        holder.squareImageView.bind(desiredImageUrl, R.drawable.img_place_holder_large, R.drawable.img_place_holder_large);
                        holder.squareImageView.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    } else {
                        holder.squareImageView.setVisibility(View.GONE);
                    }
                }

            }
        } else {
            // Non-vote items get the default title color set on each bind.
            holder.feedTitle.setTextColor(res.getColor(R.color.common_light_ff222222));
        }
    }


    @Override
    protected int getContentItemViewType(int contentPosition) {
        // A null entity gives -16, which creates an empty NoneHolder; an ArticleInfoItem with
        // dataType 1 is a question, typed by mixed mode. Otherwise data.type 0 to 3 maps to the
        // four article codes and any other value, such as the ad and status codes, is returned
        // unchanged.
        RecyclerViewItemEntity data = getItemEntity(contentPosition);
        int type;
        if (null == data) {
            type = -16;
        } else if (data.dataBean instanceof ArticleInfoItem && ((ArticleInfoItem) data.dataBean).dataType == 1) {
            // 问答条目
            if (mixedMode) {
                type = -33554432;
            } else {
                type = ITEM_TYPE_QUESTION;
            }
        } else {
            type = data.type;
            switch (type) {
                case 0:
                    type = -1048576;
                    break;
                case 1:
                    type = -2097152;
                    break;
                case 2:
                    type = -4194304;
                    break;
                case 3:
                    type = -8388608;
                    break;
                default:
                    break;
            }
        }

        return type;
    }

    /**
     * Empty hook called by the constructor when registerEvent is true; a subclass can subscribe
     * onEvent here and release it in unregisterEvent.
     */
    public void registerEvent() {
    }

    public void unregisterEvent() {
    }

    /**
     * 监听删除文章是否成功
     */
    public void onEvent(ArticleDeleteEvent event) {
        // Removes the first content entity whose qid matches, ignoring case, and rebinds every
        // row; header entities are not searched, and no match changes nothing.
        if (!mContentInfo.isEmpty() && event != null && !TextUtils.isEmpty(event.getQid())) {
            String deleteQid = event.getQid();

            int position = -1;
            // 找到对应qid
            for (int index = 0; index < mContentInfo.size(); index++) {
                if (deleteQid.equalsIgnoreCase(RecyclerViewItemEntityHelper.getString(mContentInfo.get(index), "qid"))) {
                    position = index;
                    break;
                }
            }

            if (position >= 0 && position < mContentInfo.size()) {
                mContentInfo.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 头部数据是否为空
     */
    public boolean isHeaderEmpty() {
        return mHeaderInfo.isEmpty();
    }

    /**
     * 展示空内容
     */
    public void showEmptyContent(List<RecyclerViewItemEntity> contentList) {
        // Both lists are cleared, any given rows are kept and one -512 empty row is appended at
        // the end; footers are hidden so only that row ends the list.
        mHeaderInfo.clear();
        mContentInfo.clear();
        if (contentList != null) {
            mContentInfo.addAll(contentList);
        }
        mContentInfo.add(new RecyclerViewItemEntity(-512, null));

        notifyDataSetChanged();
        hideFooter();
    }

    /**
     * 展示加载中
     */
    public void showLoading() {
        // Replaces everything with a single -2048 loading row and hides the footers until content
        // is shown.
        mHeaderInfo.clear();
        mContentInfo.clear();
        mContentInfo.add(new RecyclerViewItemEntity(-2048, null));

        notifyDataSetChanged();
        hideFooter();
    }

    /**
     * 展示头部信息内容和主信息内容
     */
    public void showHeaderAndContent(List<RecyclerViewItemEntity> headerList, List<RecyclerViewItemEntity> contentList) {
        // Replaces both lists, dropping any loading or empty row; a null list leaves that list
        // empty. Footers are shown again.
        mHeaderInfo.clear();
        if (headerList != null) {
            mHeaderInfo.addAll(headerList);
        }
        mContentInfo.clear();
        if (contentList != null) {
            mContentInfo.addAll(contentList);
        }

        notifyDataSetChanged();
        showFooter();
    }

    /**
     * 展示内容
     */
    public void showContent(List<RecyclerViewItemEntity> contentList, boolean isReset) {
        // isReset false appends for paging; header entities stay in both cases.
        if (isReset) {
            mContentInfo.clear();
        }
        if (contentList != null) {
            mContentInfo.addAll(contentList);
        }

        notifyDataSetChanged();
        showFooter();
    }

    /**
     * 合并ContentData，返回两个集合合并之后的结果
     *
     * @param contentData 需要合并的another 数据
     * @return 两个集合合并之后的结果
     */
    public List<RecyclerViewItemEntity> getMergedContentInfo(List<RecyclerViewItemEntity> contentData) {
        // Merges into a copy, so the adapter's own list is unchanged. Two entities match when
        // their types are equal and their beans are both null, the same object, or equal by
        // equals.
        List<RecyclerViewItemEntity> mergedData = new ArrayList<RecyclerViewItemEntity>(mContentInfo);
        MergeUtils.merge(mergedData, contentData, new MergeUtils.Equals<RecyclerViewItemEntity>() {
            @Override
            public boolean equals(RecyclerViewItemEntity item1, RecyclerViewItemEntity item2) {
                return item1.type == item2.type
                        && (item1.dataBean != null || item2.dataBean == null)
                        && (item1.dataBean == null || item2.dataBean != null)
                        && (item1.dataBean != item2.dataBean && !item1.dataBean.equals(item2.dataBean)) == false;
            }
        });

        return mergedData;
    }

    /**
     * 删除Header当中指定信息
     */
    public void removeHeaderItem(RecyclerViewItemEntity itemEntity) {
        // Removes the first header equal to the argument; the list is rebound and footers shown
        // even when nothing matched.
        this.mHeaderInfo.remove(itemEntity);
        notifyDataSetChanged();
        showFooter();
    }

    /**
     * 删除Header
     */
    public void removeHeaderItems(List<RecyclerViewItemEntity> itemEntityList) {
        if (itemEntityList != null) {
            // Removes every header entity equal to any entity in the list; a null list only
            // refreshes.
            this.mHeaderInfo.removeAll(itemEntityList);
        }
        notifyDataSetChanged();
        showFooter();
    }

    /**
     * 删除ContentItem
     */
    public void removeContentItem(int listPosition) {
        // Takes a mContentInfo index; an index out of range is ignored with no refresh.
        if (listPosition >= 0 && listPosition < this.mContentInfo.size()) {
            this.mContentInfo.remove(listPosition);
            notifyDataSetChanged();
            showFooter();
        }
    }


    /**
     * 顶部分割线隐藏
     */
    public void hideTopDividerLine(ArticleItemHolder holder) {
        if (null != holder && null != holder.topDividerLine) {
            holder.topDividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏脚部信息
     */
    public void hideFooter() {
        // Only visibility changes; the footer views come from the wrapper adapter and stay
        // attached.
        for (View footerView : mFooterViews) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示Footer信息
     */
    public void showFooter() {
        for (View footerView : mFooterViews) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ListItem getListItem(int position) {
        // Used by the video scroll logic: returns the holder bound at an adapter position when it
        // implements ListItem, which article and question holders do, else null, including for
        // rows that are not laid out.
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        return viewHolder instanceof ListItem ? (ListItem) viewHolder : null;
    }

    @Override
    public int listItemSize() {
        // Counts every adapter row, the wrapper's own rows included, so sizes match the positions
        // getListItem accepts.
        return getItemCount();
    }

    public View topView() {
        // Inflated fresh for every pinned row in bindLeftBottomCorner; public so a subclass can
        // supply a different label view.
        return mLayoutInflater.inflate(R.layout.home_feed_item_top_item_layout, null);
    }

    /**
     * Holder for the three-picture and single-picture ad layouts; the like counter views come from
     * AdRightBottomCorner so bindPivotADRightBottomCorner can fill them.
     */
    private static class FengchaoFeedAdHolder extends AdRightBottomCorner {

        FengchaoLinearLayout container;
        GlideImageView givAdIcon;
        TextView tvAdName;
        TextView tvAdTitle;
        ImageView ivAdClose;
        View adPicLayout;
        TextView tvChannel;
        TextView tvAdDesc;
        GlideImageView pic1;
        GlideImageView pic2;
        GlideImageView pic3;

        public FengchaoFeedAdHolder(View itemView) {
            super(itemView);
            this.container = (FengchaoLinearLayout) itemView.findViewById(R.id.llyt_ad_container);
            this.givAdIcon = (GlideImageView) itemView.findViewById(R.id.giv_ad_icon);
            this.tvAdName = (TextView) itemView.findViewById(R.id.tv_ad_name);
            this.tvAdTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);
            this.ivAdClose = (ImageView) itemView.findViewById(R.id.iv_ad_close);
            this.adPicLayout = itemView.findViewById(R.id.ad_pic_layout);
            this.tvChannel = (TextView) itemView.findViewById(R.id.tv_channel_label);
            this.tvAdDesc = (TextView) itemView.findViewById(R.id.tv_ad_desc);
            this.pic1 = (GlideImageView) itemView.findViewById(R.id.ad_pic_1);
            this.pic2 = (GlideImageView) itemView.findViewById(R.id.ad_pic_2);
            this.pic3 = (GlideImageView) itemView.findViewById(R.id.ad_pic_3);
        }
    }

    /**
     * Holder for the generic ad layout; the picture grid stretches to full width, is capped at
     * 175dp high and has its own image clicks turned off, leaving the grid-level listener from the
     * bind methods.
     */
    private static class FeedAdHolder extends AdRightBottomCorner {

        View container;
        View authorInfo;
        GlideImageView givAdIcon;
        TextView tvAdName;
        TextView tvAdTitle;
        ImageView ivAdClose;
        MagicImageViewLayout mivlyt;
        TextView tvAdDesc;
        TextView tvChannel;
        TextView tvAdIndicator;
        View bottomBar;

        public FeedAdHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.llyt_ad_container);
            this.authorInfo = itemView.findViewById(R.id.llyt_ad_author_info);
            this.givAdIcon = (GlideImageView) itemView.findViewById(R.id.giv_ad_icon);
            this.tvAdName = (TextView) itemView.findViewById(R.id.tv_ad_name);
            this.tvAdTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);
            this.ivAdClose = (ImageView) itemView.findViewById(R.id.iv_ad_close);
            this.mivlyt = (MagicImageViewLayout) itemView.findViewById(R.id.mivyt_ad_pictures);
            this.tvAdDesc = (TextView) itemView.findViewById(R.id.tv_ad_desc);
            this.tvChannel = (TextView) itemView.findViewById(R.id.tv_channel_label);
            this.tvAdIndicator = (TextView) itemView.findViewById(R.id.ad_indicator);
            this.bottomBar = itemView.findViewById(R.id.bottom_bar);
            this.mivlyt.setStretchWidth(true);
            this.mivlyt.setMaxHeight(ScreenUtil.dp2px(175.0f));
            this.mivlyt.setCanClick(false);
        }
    }

    /**
     * Base of both ad holders, so the like counter can be bound through one type.
     */
    public static class AdRightBottomCorner extends RecyclerView.ViewHolder {

        public LinearLayout rightBottomCorner;
        public ImageView goodIcon;
        public TextView goodNum;

        public AdRightBottomCorner(View itemView) {
            super(itemView);
            this.rightBottomCorner = (LinearLayout) itemView.findViewById(R.id.right_bottom_corner);
            this.goodIcon = (ImageView) itemView.findViewById(R.id.home_good_icon);
            this.goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
        }
    }

    /**
     * Holder for a card heading row whose text comes from a String bean.
     */
    private static class CardTitleHolder extends RecyclerView.ViewHolder {

        View card;

        TextView cardTitle;

        public CardTitleHolder(View itemView) {
            super(itemView);
            this.card = itemView.findViewById(R.id.rlyt_articlelist_card);
            this.cardTitle = (TextView) itemView.findViewById(R.id.tv_articlelist_card_title);
        }
    }

    /**
     * Holder for the loading row; bindLoadingHolder puts a spinning drawable in its image view.
     */
    private static class LoadingHolder extends RecyclerView.ViewHolder {

        ImageView animationImageView;

        public LoadingHolder(View itemView) {
            super(itemView);
            this.animationImageView = (ImageView) itemView.findViewById(R.id.common_loading_anim_image);
        }
    }

    /**
     * Holder for both the empty and the no-network rows; div receives the retry click.
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {

        RelativeLayout div;

        public EmptyHolder(View itemView) {
            super(itemView);
            this.div = (RelativeLayout) itemView.findViewById(R.id.empty_container_div);
        }
    }

    /**
     * Blank holder for hidden rows and for codes the switch does not handle.
     */
    private static class NoneHolder extends RecyclerView.ViewHolder {

        public NoneHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implements ListItem with empty hooks, so the video scroll logic can treat question rows like
     * any other row without acting on them.
     */
    private static class QuestionItemHolder extends RecyclerView.ViewHolder implements ListItem {
        LinearLayout container;

        public UserCircleImageView userIcon;

        TextView userName;

        TextView followBtn;

        TextView followedBtn;

        TextView tvAskTime;

        ImageView questionIcon;

        public TextView title;

        View likesRepliesNumContainer;

        TextView likesNum;

        TextView repliesNum;

        TextView repliesNumLeft;

        View replyBtn;

        View questionViewLayout;

        TextView questionViewText;

        View questionLikeLayout;

        QuestionItemHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.item_container);
            userIcon = (UserCircleImageView) itemView.findViewById(R.id.user_icon);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            followBtn = (TextView) itemView.findViewById(R.id.follow);
            followedBtn = (TextView) itemView.findViewById(R.id.followed);
            tvAskTime = (TextView) itemView.findViewById(R.id.tv_ask_time);

            questionIcon = (ImageView) itemView.findViewById(R.id.question_title_icon);
            title = (TextView) itemView.findViewById(R.id.index_feed_item_title);

            likesRepliesNumContainer = itemView.findViewById(R.id.likes_replies_num_container);
            likesNum = (TextView) itemView.findViewById(R.id.likes_num);
            repliesNum = (TextView) itemView.findViewById(R.id.replies_num);
            repliesNumLeft = (TextView) itemView.findViewById(R.id.replies_num_left);
            replyBtn = itemView.findViewById(R.id.item_reply);

            questionViewLayout = itemView.findViewById(R.id.layout_question_view);
            questionViewText = (TextView) itemView.findViewById(R.id.text_question_view);
            questionLikeLayout = itemView.findViewById(R.id.layout_like_question);
        }

        @Override
        public void setActive(View newView, int newActiveNumber) {

        }

        @Override
        public void deactivate(View currentView, int position) {

        }
    }

    /**
     * Holds every view an article row can show; the bind methods toggle them per item, and
     * VideoArticleHolder adds the auto-play behavior.
     */
    protected static class ArticleItemHolder extends RecyclerView.ViewHolder implements ListItem {
        LinearLayout userMetalLayout;
        LinearLayout container;
        ImageView tuiguangFlag;
        View userInfoLayout;

        public UserCircleImageView userIcon;
        TextView userName;
        TextView userSummary;

        public TextView followBtn;
        public TextView followedBtn;

        public LinearLayout userIconDiv;
        public ImageView essenceIcon;
        public ImageView hotIcon;
        public ImageView expIcon;
        public TextView feedTitle;
        FrameLayout mediaDiv;
        MagicImageViewLayout picImage;

        RelativeLayout voteLayout;
        TextView voteSummary;

        SquareImageView squareImageView;
        GlideImageView thumbImageView;
        TextView voteLeft;
        TextView voteLeftOpinion;
        TextView voteRight;
        TextView voteRightOpinion;
        SmoothSeekBar votePk;
        ImageView votePkIcon;
        View voteBottomTip;
        ImageView voteImage;

        ListItemVideoView videoView;

        View bottomLayout;

        public LinearLayout channelNameDiv;
        public TextView tvPostTime;

        public LinearLayout rightBottomCorner;
        public ImageView seeIcon;
        public TextView seeNum;
        public ImageView goodIcon;
        public TextView goodNum;
        public ImageView disLikeIcon;
        public ImageView commitIcon;
        public TextView commitNUm;

        View bottomSpace;
        View topDividerLine;


        public ArticleItemHolder(View itemView) {
            super(itemView);

            this.container = (LinearLayout) itemView.findViewById(R.id.item_card_back_div);

            this.tuiguangFlag = (ImageView) itemView.findViewById(R.id.iv_article_flag_tuiguang);

            this.userInfoLayout = itemView.findViewById(R.id.rlyt_article_user_info);
            this.userIcon = (UserCircleImageView) itemView.findViewById(R.id.user_icon);
            this.userName = (TextView) itemView.findViewById(R.id.article_user_name);
            this.userMetalLayout = (LinearLayout) itemView.findViewById(R.id.user_metal_layout);
            this.userSummary = (TextView) itemView.findViewById(R.id.article_user_summary);
            this.followBtn = (TextView) itemView.findViewById(R.id.user_follow_btn);
            this.followedBtn = (TextView) itemView.findViewById(R.id.user_followed_btn);
            this.userIconDiv = (LinearLayout) itemView.findViewById(R.id.user_icon_block);

            this.essenceIcon = (ImageView) itemView.findViewById(R.id.user_essence_icon);
            this.hotIcon = (ImageView) itemView.findViewById(R.id.user_hot_icon);
            this.expIcon = (ImageView) itemView.findViewById(R.id.user_exp_icon);
            this.feedTitle = (TextView) itemView.findViewById(R.id.index_feed_item_title);

            this.mediaDiv = (FrameLayout) itemView.findViewById(R.id.user_feed_content_div);
            this.picImage = (MagicImageViewLayout) itemView.findViewById(R.id.user_feed_pic);

            this.voteLayout = (RelativeLayout) itemView.findViewById(R.id.layout_vote);
            this.voteSummary = (TextView) itemView.findViewById(R.id.article_summary);

            this.squareImageView = (SquareImageView) itemView.findViewById(R.id.iv_article_thumb);
            this.thumbImageView = (GlideImageView) itemView.findViewById(R.id.iv_article_thumb_default);
            this.voteLeft = (TextView) itemView.findViewById(R.id.vote_left_percent);
            this.voteLeftOpinion = (TextView) itemView.findViewById(R.id.vote_left_opinion);
            this.voteRight = (TextView) itemView.findViewById(R.id.vote_right_percent);
            this.voteRightOpinion = (TextView) itemView.findViewById(R.id.vote_right_opinion);
            this.votePk = (SmoothSeekBar) itemView.findViewById(R.id.pk_bar);
            this.votePkIcon = (ImageView) itemView.findViewById(R.id.article_vote_category);
            this.voteBottomTip = itemView.findViewById(R.id.rlyt_vote_bottom_tip);
            this.voteImage = (ImageView) itemView.findViewById(R.id.vote_image);

            this.videoView = (ListItemVideoView) itemView.findViewById(R.id.article_video_view);
            // Marks the player as the small in-list variant before any video is set.
            videoView.setListSmallVideo(true);

            this.bottomLayout = itemView.findViewById(R.id.rlyt_article_bottom_info);
            this.channelNameDiv = (LinearLayout) itemView.findViewById(R.id.article_channel_from);
            this.tvPostTime = (TextView) itemView.findViewById(R.id.tv_post_time);

            this.rightBottomCorner = (LinearLayout) itemView.findViewById(R.id.right_bottom_corner);
            this.seeIcon = (ImageView) itemView.findViewById(R.id.iv_see_num);
            this.seeNum = (TextView) itemView.findViewById(R.id.item_see_num);
            this.goodIcon = (ImageView) itemView.findViewById(R.id.home_good_icon);
            this.goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
            this.disLikeIcon = (ImageView) itemView.findViewById(R.id.home_dislike_icon);
            this.commitIcon = (ImageView) itemView.findViewById(R.id.iv_commit_num);
            this.commitNUm = (TextView) itemView.findViewById(R.id.item_commit_num);

            this.bottomSpace = itemView.findViewById(R.id.view_bottom_space);

            // When AppInfo.IS_PIC_CLICK_TO_ARTICLE is set, the picture grid ignores taps on its
            // images, so the tap reaches the row and opens the article.
            if (AppInfo.IS_PIC_CLICK_TO_ARTICLE) {
                this.picImage.setCanClick(false);
            } else {
                this.picImage.setCanClick(true);
            }

            this.topDividerLine = itemView.findViewById(R.id.item_top_divider_line);
        }

        @Override
        public void setActive(View newView, int newActiveNumber) {
            LogDebug.i("BaseVideoPlayer", "active " + videoView);
        }

        @Override
        public void deactivate(View currentView, int position) {
            LogDebug.i("BaseVideoPlayer", "deactive " + videoView);
        }
    }

    /**
     * Holder for articles whose entity type is 1 or 3; as an inner class it can use the adapter's
     * members.
     */
    private class VideoArticleHolder extends ArticleItemHolder {

        private final static int STATE_IDLE = 0;
        private final static int STATE_ACTIVED = 1;
        private final static int STATE_DEACTIVED = 2;

        @Deprecated
        private int videoState = STATE_IDLE;
        private long timeStart;
        @Deprecated
        private final String mFromPage;

        public VideoArticleHolder(View itemView, String from) {
            super(itemView);
            mFromPage = from;
        }

        @Override
        public void setActive(View newView, int newActiveNumber) {
            videoState = STATE_ACTIVED;
            LogDebug.i("BaseVideoPlayer", "active " + videoView);
            if (NetUtils.isWifiConnected() && AppInfo.IS_AUTO_PLAY) {
                if (videoView.getContext() == AppInitUtils.getTopActivity()) {
                    VideoMediaManager.getInstance().mute();
                    videoView.startplay();
                }
            }
        }

        @Override
        public void deactivate(View currentView, int position) {
            LogDebug.i("BaseVideoPlayer", "deactive " + videoView);
            videoState = STATE_DEACTIVED;
            if (videoView.getContext() == AppInitUtils.getTopActivity()) {
                videoView.pause();
            }
        }
    }

}
