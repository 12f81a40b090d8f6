/*
 * Adapts two entity lists, header entries followed by content entries, into RecyclerView rows for
 * an article feed, on top of a wrapper adapter that adds its own header handling. Both creation
 * and binding first offer each row to the overridable custom header hook and then the custom
 * content hook. Only when both decline does the built-in code build article, empty-state or blank
 * holders and bind them. A row's type comes from the entity's type field, except that article data
 * beans are forced to one shared article code. Article rows show user info, a title with an
 * optional pinned icon and one media form, and open a detail screen on click; ad rows fill the
 * same views from an ad entity and open its dispatch URL.
 */
package com.baidu.tuanzi.common.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.list.recycler.WrapperRecyclerViewAdapter;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.common.widget.transformer.RatioCropTransformation;
import com.baidu.box.video.items.ListItem;
import com.baidu.box.video.items.VideoBean;
import com.baidu.model.TapiUserUserarticle;
import com.baidu.model.common.PictureItem;
import com.baidu.model.common.TzArticleInfoItem;
import com.baidu.model.common.VideoItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.circle.video.VideoUtils;
import com.baidu.tuanzi.common.ui.widget.QuestionEllipTextView;
import com.baidu.tuanzi.common.ui.widget.view.ArticleMagicImageViewAdapter;
import com.baidu.tuanzi.common.ui.widget.view.MagicImageViewLayout;
import com.baidu.tuanzi.common.ui.widget.view.UserCircleImageView;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.baidu.tuanzi.common.video.ListItemVideoView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *         一些ListView共有的数据
 */
public class BaseArticleListRecyclerViewAdapter extends WrapperRecyclerViewAdapter {
    /**
     * Click-type code that an article row's container passes to statisticArticleClick when it is
     * tapped.
     */
    protected static final int STATISTIC_ARTICLE_CLICK_TYPE_ARTICLE = 0;

    /**
     * Callback for taps on the empty-state row that showEmptyContent appends; it is set through
     * setOnEmptyClickListener.
     */
    public interface OnEmptyClickListener {
        void onEmptyClick();
    }

    /**
     * May be null; bindEmptyClick reads it at tap time, so a listener set after binding still gets
     * the clicks.
     */
    private OnEmptyClickListener emptyClickListener;

    public void setOnEmptyClickListener(OnEmptyClickListener l) {
        emptyClickListener = l;
    }

    /**
     * These entries take the adapter content positions before mContentInfo, and getItemEntity
     * checks them first.
     */
    protected List<RecyclerViewItemEntity> mHeaderInfo = new ArrayList();//头部数据集合
    //主要的数据集合，必须是RecyclerViewItem列表
    public List<RecyclerViewItemEntity> mContentInfo = new ArrayList();

    /**
     * The inflater and the transformations are created once in the constructor from the given
     * context and kept for the adapter's lifetime.
     */
    protected LayoutInflater mLayoutInflater;
    protected CircleTransformation mTransformer;
    protected RatioCropTransformation mRatioCropTransformation;

    /**
     * Passed to ArticleDetailActivity.createIntent when an article row is clicked. It is read at
     * click time, so a later setChannelId also affects rows that are already bound; the default is
     * 0.
     */
    private int channelId = 0;

    /**
     * Stores the recycler view in the inherited mRecyclerView field, which getRecyclerView
     * returns.
     */
    public BaseArticleListRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        mLayoutInflater = LayoutInflater.from(context);
        mRecyclerView = recyclerView;
        mTransformer = new CircleTransformation(context);
        mRatioCropTransformation = new RatioCropTransformation(context, 0.5f, 0.167f);
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 创建Header的ViewHolder，假如返回null将继续调用onCreateContentViewHolder
     */
    public RecyclerView.ViewHolder onCreateCustomHeaderViewHolder(ViewGroup parent, int viewType) {
        // The default declines every view type, so creation falls through to the custom content
        // hook and then to the built-in switch.
        return null;
    }

    /**
     * 绑定Header的ViewHolder，必须在绑定成功后，返回true，否则将继续调用onBindContentViewHolder
     * @param viewHolder
     * @param position
     * @param etype
     * @param vo
     * @return 是否绑定成功
     */
    public boolean onBindCustomHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position, int etype, RecyclerViewItemEntity vo) {
        // The default returns false, so binding goes on to the content hook and then to the
        // built-in binding.
        return false;
    }

    /**
     * 创建内容的viewholder，假如返回null将继续调用onCreateContentViewHolder
     */
    public RecyclerView.ViewHolder onCreateCustomContentViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * 绑定内容的ViewHolder，必须在绑定成功后，返回true，否则将继续调用onBindContentViewHolder
     * @param viewHolder
     * @param position
     * @param etype
     * @param vo
     * @return 是否绑定成功
     */
    public boolean onBindCustomContentViewHolder(RecyclerView.ViewHolder viewHolder, int position, int etype, RecyclerViewItemEntity vo) {
        return false;
    }

    /**
     * Adds the local header entries to whatever header count the wrapper already reports.
     */
    @Override public int getHeaderSize() {
        return mHeaderInfo.size() + super.getHeaderSize();
    }

    /**
     * Final, so subclasses cannot change it; it covers both lists, the same position space that
     * getItemEntity resolves. For example, 2 headers and 10 content entries give 12.
     */
    @Override public final int getContentItemSize() {
        return mHeaderInfo.size() + mContentInfo.size();
    }

    /**
     * The custom header hook takes precedence over the custom content hook; a non-null holder from
     * either one skips the built-in switch entirely.
     */
    @Override public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = onCreateCustomHeaderViewHolder(parent, viewType);
        if (vh != null) {
            return vh;
        }
        vh = onCreateCustomContentViewHolder(parent, viewType);
        if (vh != null) {
            return vh;
        }

        // All four article and ad codes share one layout and holder, which is why ad rows can be
        // bound as ArticleItemHolder. Inflating with a null parent means the layout root's params
        // are not resolved against the list.
        switch (viewType) {
            case -1048576:
            case -65536:
            case -32768:
            case -16384:
                View convertViewArticle = mLayoutInflater.inflate(R.layout.tuanzi_list_item_layout, null);
                vh = new ArticleItemHolder(convertViewArticle);
                break;
            case -512: {
                View convertView = mLayoutInflater.inflate(R.layout.common_layout_loading_empty, null);
                vh = new EmptyHolder(convertView);
                break;
            }
            // Any other type, including -16 for a position with no entity, gets an empty
            // placeholder view, so this method never returns null.
            default:
                vh = new NoneHolder(new View(mLayoutInflater.getContext()));
                break;
        }
        return vh;
    }

    /**
     * Type and entity are resolved from the same position, so the hooks, the ad branch and the
     * article branch all see matching data.
     */
    @Override public void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getContentItemViewType(position);
        RecyclerViewItemEntity entity = getItemEntity(position);
        if (onBindCustomHeaderViewHolder(viewHolder, position, type, entity)) {
            return;
        }
        if (onBindCustomContentViewHolder(viewHolder, position, type, entity)) {
            return;
        }

        // The empty row only gets its click handler here; the checks below do not match it,
        // because its holder is an EmptyHolder.
        if (type == -512) {
            bindEmptyClick(viewHolder, position);
        }
        // Ad codes return early, so bindBottomCorner never runs for them. The cast holds when the
        // built-in switch created the holder, because it uses ArticleItemHolder for these codes.
        if (type == -16384
                || type == -32768 || type == -65536) {
            bindAdItem((ArticleItemHolder) viewHolder, entity, position);
            return;
        }
        // Remaining ArticleItemHolder rows, such as type -1048576, are bound as normal articles,
        // and then the bottom-corner hook runs.
        if (viewHolder instanceof ArticleItemHolder && entity != null) {
            ArticleItemHolder holder = (ArticleItemHolder) viewHolder;
            bindArticleItem(holder, entity, position);

            bindBottomCorner(holder, entity, position);

        }
    }

    /**
     * Positions without an entity map to -16. An article data bean overrides the entity's own type
     * with -1048576, so a TzArticleInfoItem stored with type -16384 is bound as a normal article,
     * not as an ad.
     */
    @Override protected int getContentItemViewType(int position) {
        RecyclerViewItemEntity entity = getItemEntity(position);

        int etype;
        if (entity == null) {
            etype = -16;
        } else {
            etype = entity.type;
            if (entity.dataBean instanceof TzArticleInfoItem
                        || entity.dataBean instanceof TapiUserUserarticle.ListItem) {
                    etype = -1048576;
                }
        }
        return etype;
    }

    /**
     * The position is tried first against mHeaderInfo, then shifted by that list's size into
     * mContentInfo; a position outside both gives null. For example, with 2 headers, position 3
     * returns mContentInfo.get(1).
     */
    public RecyclerViewItemEntity getItemEntity(int position) {
        RecyclerViewItemEntity entity = null;
        if (position >= 0 && position < mHeaderInfo.size()) {
            entity = mHeaderInfo.get(position);
        } else {
            position -= mHeaderInfo.size();
            if (position >= 0 && position < mContentInfo.size()) {
                entity = mContentInfo.get(position);
            }
        }
        return entity;
    }

    /**
     * 绑定普通ArticleItem
     */
    private void bindArticleItem(final ArticleItemHolder holder, final RecyclerViewItemEntity entity, final int oriPosition) {
        // Fields are read by key through RecyclerViewItemEntityHelper rather than from a concrete
        // bean class.
        final String qid = RecyclerViewItemEntityHelper.getString(entity, "qid");
        final int type = RecyclerViewItemEntityHelper.getInt(entity, "type");
        final String router = RecyclerViewItemEntityHelper.getString(entity, "router");
        final String title = RecyclerViewItemEntityHelper.getString(entity, "title");
        int position = -1;
        // A position stored under the key position in a HashMap tag takes precedence over the
        // adapter position for statistics; -1 marks it as absent.
        if (entity.tag instanceof HashMap) {
            position = ((Integer) ((HashMap) entity.tag).get("position")).intValue();
        }
        final int rPosition = position;
        final boolean isPreload = false;
        final boolean isInstant = false;
        // title must be non-null here, because trim is called on it directly.
        final String trimTitle = title.trim();
        // Hides the divider above the first row, so the list does not begin with a line.
        if (oriPosition == 0) {
            holder.topDividerLine.setVisibility(View.GONE);
        } else {
            holder.topDividerLine.setVisibility(View.VISIBLE);
        }


        // The holder is held through a SoftReference, and values are passed as listener parameters
        // that onViewClick reads back by index: 0 is the holder, 1 the qid and 6 the trimmed
        // title.
        holder.container.setOnClickListener(new MbabyViewClickListener(new SoftReference(holder), qid, type, false, router, isInstant, trimTitle) {
            @Override public void onViewClick(View view, View clickView, Object... args) {
                ArticleItemHolder holder = getParameter(0, ArticleItemHolder.class);
                if (holder != null) {
                    holder.videoView.setForceDisplay();
                }
                // Reports the tag position when one is present, otherwise the adapter position;
                // isPreload is always false here.
                statisticArticleClick(STATISTIC_ARTICLE_CLICK_TYPE_ARTICLE, type, isPreload, qid, "", false, rPosition >= 0 ? rPosition : oriPosition);
                Context context = clickView.getContext();
                String clickQid = getParameter(1, String.class);
                String clickTitle = getParameter(6, String.class);
                Intent intent = null;
                if (intent == null) {
                    intent = ArticleDetailActivity.createIntent(context, channelId, clickQid, 0, "");
                }
                // The title extra is attached only when the intent really targets
                // ArticleDetailActivity, with the class names compared case-insensitively.
                if (intent.getComponent() != null && ArticleDetailActivity.class.getName().equalsIgnoreCase(intent.getComponent().getClassName())) {
                    intent.putExtra("INPUT_TITLE", clickTitle);
                }
                context.startActivity(intent);
            }
        });

        // Sets the user info row to the full screen width on every bind.
        holder.userInfoLayout.getLayoutParams().width = ScreenUtil.getScreenWidth();
        holder.userInfoLayout.setVisibility(View.VISIBLE);

        holder.bottomSpace.setVisibility(View.GONE);

        // Order matters: bindArticleMedia runs last because it resets the visibility of the avatar
        // and name that bindUserInfo set, choosing the main or alternate pair by media type.
        bindUserInfo(oriPosition, holder, entity);

        bindArticleTitle(holder, entity, !TextUtils.isEmpty(router), oriPosition);

        bindArticleMedia(holder, entity);
    }

    /**
     * Fills both the main and the alternate avatar and name views with the same values, and
     * bindArticleMedia later decides which pair is visible. It is protected so subclasses can
     * change the user row.
     */
    protected void bindUserInfo(final int oriPosition, final ArticleItemHolder holder, final RecyclerViewItemEntity entity) {
        final String avatar = RecyclerViewItemEntityHelper.getString(entity, "avatar");
        holder.userIcon.setVisibility(View.VISIBLE);
        holder.userIcon.setUserHeader(avatar);
        holder.userIconAlt.setUserHeader(avatar);
        final String uname = RecyclerViewItemEntityHelper.getString(entity, "uname");
        holder.userName.setText(uname);
        holder.userNameAlt.setText(uname);
    }

    /**
     * Pinned articles reserve space at the start of the title for the top icon, equal to the
     * icon's intrinsic width plus 3dp. For example, a 48px icon at density 2 gives 54px of blank
     * text before the title.
     */
    private void bindArticleTitle(ArticleItemHolder holder, RecyclerViewItemEntity entity, boolean hasRouter, int oriPosition) {
        int occupyWidths = 0;
        if (entity.dataBean instanceof TzArticleInfoItem && ((TzArticleInfoItem) entity.dataBean).isTop) {
            Drawable drawable = holder.topIcon.getDrawable();
            occupyWidths += drawable.getIntrinsicWidth() + ScreenUtil.dp2px(3);
            holder.topIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topIcon.setVisibility(View.GONE);
        }
        //添加占位符
        SpannableStringBuilder builder = TextUtil.getEmptyTextBuilder(occupyWidths, holder.feedTitle.getPaint());

        final String title = RecyclerViewItemEntityHelper.getString(entity, "title");
        builder.append(title);
        holder.feedTitle.setText(builder);
        // An empty title hides the view, although the placeholder text was still set on it.
        holder.feedTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        //默认折叠
        holder.feedTitle.setMaxLines(3);
    }

    /**
     * Hides every media view and shows the main user pair first, so a recycled holder never keeps
     * media from its previous row.
     */
    private void bindArticleMedia(ArticleItemHolder holder, RecyclerViewItemEntity entity) {
        List<PictureItem> picList;
        List<VideoItem> videoList;

        holder.picImage.setVisibility(View.GONE);
        holder.videoView.setVisibility(View.GONE);
        holder.thumbImageView.setVisibility(View.GONE);

        videoList = RecyclerViewItemEntityHelper.getList(entity, "videoList");
        picList = RecyclerViewItemEntityHelper.getList(entity, "picList");

        holder.userIcon.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.userIconAlt.setVisibility(View.GONE);
        holder.userNameAlt.setVisibility(View.GONE);

        // Any video wins. Otherwise, fewer than three pictures with a tag value of 0 or less show
        // at most one thumbnail. Three or more pictures, or a positive tag, use the picture grid.
        // With one or two pictures, only the first is shown.
        if (videoList != null && videoList.size() > 0) {
            bindVideo(holder, entity);
        } else if (picList.size() < 3 && RecyclerViewItemEntityHelper.getInt(entity, "tag") <= 0) {
            if (picList.size() > 0) {
                holder.thumbImageView.setVisibility(View.VISIBLE);
                PictureItem pictureItem = picList.get(0);
                // The requested width is the screen width minus 30dp, e.g. 1080px at density 3
                // gives 990px; 75 is passed as the last argument of getDesiredPicWebp.
                int size = ScreenUtil.getScreenWidth()-ScreenUtil.dp2px(30);
                String smalPut = TextUtil.getBigPic(pictureItem.pid);
                smalPut = TextUtil.getDesiredPicWebp(smalPut,size,75);
                holder.thumbImageView.setVisibility(View.VISIBLE);
                holder.thumbImageView.bind(smalPut, R.drawable.img_place_holder_large, R.drawable.img_place_holder_large);
                holder.thumbImageView.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY,
                        ImageView.ScaleType.CENTER_CROP);

                // Thumbnail rows switch to the alternate avatar and name views.
                holder.userIcon.setVisibility(View.GONE);
                holder.userName.setVisibility(View.GONE);
                holder.userIconAlt.setVisibility(View.VISIBLE);
                holder.userNameAlt.setVisibility(View.VISIBLE);
            }
        } else {
            bindPicList(holder.picImage, entity);
        }
    }

    /**
     * Does nothing for a null or empty list, which leaves the grid hidden as bindArticleMedia set
     * it.
     */
    private void bindPicList(MagicImageViewLayout articleRecyclerImageLayout, RecyclerViewItemEntity entity) {
        List<PictureItem> picList = RecyclerViewItemEntityHelper.getList(entity, "picList");
        ArticleMagicImageViewAdapter adapter;
        if (picList != null && picList.size() > 0) {
            final int pixSize = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30);
            adapter = new ArticleMagicImageViewAdapter(picList, pixSize);
            ((ArticleMagicImageViewAdapter) adapter).setQid(RecyclerViewItemEntityHelper.getString(entity, "qid"));
            // The grid height is capped at half the content width; for example, a width of 990px
            // gives a cap of 495px.
            articleRecyclerImageLayout.setMaxHeight((ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30)) / 2);
            articleRecyclerImageLayout.setStretchWidth(true);// 设置当宽度固定时拉伸图片以填满
            articleRecyclerImageLayout.setAdapter(adapter);
            articleRecyclerImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first video in the list is shown.
     */
    private void bindVideo(ArticleItemHolder holder, RecyclerViewItemEntity entity) {
        List<VideoItem> videoList = RecyclerViewItemEntityHelper.getList(entity, "videoList");
        if (videoList != null && videoList.size() > 0) {
            VideoItem videoItem = videoList.get(0);
            // The height is half the width, and the view sits 15dp below the view before it; the
            // 30 passed in is scaled by screen density into pixels.
            int width = VideoUtils.getDefaultVideoShownWidth((int) (ScreenUtil.getDensity() * 30));
            int height = width / 2;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.topMargin = (int) (15 * ScreenUtil.getDensity());
            holder.videoView.setLayoutParams(lp);

            holder.videoView.setVideoSize(videoItem, lp);

            String cover = TextUtil.getBigPic(videoItem.thumbnail);

            // The cover uses the large form of the thumbnail, and the item's qid is set on the
            // resource.
            VideoBean resource = new VideoBean(videoItem.url, videoItem.duration, cover, videoItem.vkey);
            resource.qid = RecyclerViewItemEntityHelper.getString(entity, "qid");

            holder.videoView.setResource(resource);
            holder.videoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same tag-position precedence as bindArticleItem before calling the overridable
     * hook.
     */
    private void bindBottomCorner(ArticleItemHolder holder, RecyclerViewItemEntity entity, int oriPosition) {
        int position = -1;
        if (entity.tag instanceof HashMap) {
            position = (Integer) (((HashMap) entity.tag).get("position"));
        }

        bindLeftBottomCorner(holder, entity, position >= 0 ? position : oriPosition);

    }

    /**
     * Empty by default, as an override point for subclasses; position is the tag position when one
     * is present, otherwise the adapter position.
     */
    protected void bindLeftBottomCorner(ArticleItemHolder holder, RecyclerViewItemEntity entity, int position) {

    }

    /**
     * Used for both article and ad rows; each view is looked up once here, so binding only sets
     * values.
     */
    public static class ArticleItemHolder extends RecyclerView.ViewHolder implements ListItem {
        //container
        LinearLayout container;
        View userInfoLayout;
        public UserCircleImageView userIcon;
        public UserCircleImageView userIconAlt;
        public TextView userName;
        public TextView userNameAlt;
        public QuestionEllipTextView feedTitle;

        FrameLayout mediaDiv;
        MagicImageViewLayout picImage;
        GlideImageView thumbImageView;
        ListItemVideoView videoView;

        public TextView zanView;
        public TextView commentView;
        public TextView hasPostView;

        View bottomSpace;
        View topDividerLine;
        public ImageView topIcon;

        public ArticleItemHolder(View itemView) {
            super(itemView);
            this.container = (LinearLayout) itemView.findViewById(R.id.item_card_back_div);
            this.userInfoLayout = itemView.findViewById(R.id.rlyt_article_user_info);
            this.userIcon = (UserCircleImageView) itemView.findViewById(R.id.user_icon);
            this.userIconAlt = (UserCircleImageView) itemView.findViewById(R.id.user_icon_alt);
            this.userName = (TextView) itemView.findViewById(R.id.article_user_name);
            this.userNameAlt = (TextView) itemView.findViewById(R.id.article_user_name_alt);
            this.feedTitle = (QuestionEllipTextView) itemView.findViewById(R.id.index_feed_item_title);
            this.mediaDiv = (FrameLayout) itemView.findViewById(R.id.user_feed_content_div);
            this.picImage = (MagicImageViewLayout) itemView.findViewById(R.id.user_feed_pic);
            this.thumbImageView = (GlideImageView) itemView.findViewById(R.id.iv_article_thumb_default);
            this.videoView = (ListItemVideoView) itemView.findViewById(R.id.article_video_view);
            this.videoView.setListSmallVideo(true);
            this.zanView = (TextView) itemView.findViewById(R.id.article_user_zan);
            this.commentView = (TextView) itemView.findViewById(R.id.article_user_comment);
            this.hasPostView = (TextView) itemView.findViewById(R.id.article_post_text);

            bottomSpace = itemView.findViewById(R.id.view_bottom_space);

            // Read once per holder, so a change to the flag affects only holders created
            // afterwards.
            if (AppInfo.IS_PIC_CLICK_TO_ARTICLE) {
                this.picImage.setCanClick(false);
            } else {
                this.picImage.setCanClick(true);
            }

            topDividerLine = itemView.findViewById(R.id.item_top_divider_line);
            topIcon = (ImageView) itemView.findViewById(R.id.title_icon_top);

        }

        /**
         * The ListItem callbacks do nothing for this holder.
         */
        @Override public void setActive(View newPosition, int newState) {

        }

        @Override public void deactivate(View oldPosition, int newPosition) {

        }
    }

    /**
     * Placeholder holder for view types that the built-in switch does not render.
     */
    private static class NoneHolder extends RecyclerView.ViewHolder {
        public NoneHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * div can be null if the layout lacks that id, and bindEmptyClick checks for this.
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {
        RelativeLayout div;

        public EmptyHolder(View itemView) {
            super(itemView);
            div = (RelativeLayout) itemView.findViewById(R.id.empty_container_div);
        }
    }

    /**
     * Searches only mContentInfo, so the result is an index into the content list, not an adapter
     * position, and -1 means no qid matched (ignoring case). qid must not be null.
     */
    public int getContentItemPosition(String qid) {
        if (mContentInfo != null) {
            for (int i = 0; i < mContentInfo.size(); i++) {
                if (qid.equalsIgnoreCase(RecyclerViewItemEntityHelper.getString(
                        mContentInfo.get(i), "qid"))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The index is into mContentInfo and out-of-range indexes are ignored; the whole list is then
     * refreshed.
     */
    public void removeContentItem(int position) {
        if (position >= 0 && position < mContentInfo.size()) {
            mContentInfo.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears headers and content, keeps the given items, then appends one -512 entry, so the
     * empty-state row always comes last.
     */
    public void showEmptyContent(List<RecyclerViewItemEntity> items) {
        mHeaderInfo.clear();
        mContentInfo.clear();
        if (items != null) {
            mContentInfo.addAll(items);
        }

        RecyclerViewItemEntity entity = new RecyclerViewItemEntity(-512, null);
        mContentInfo.add(entity);
        notifyDataSetChanged();
    }

    /**
     * When isClear is false the list is appended to the current content. Headers are untouched in
     * both cases, and a null list with isClear true just empties the content.
     */
    public void showContent(List<RecyclerViewItemEntity> list, boolean isClear) {
        if (isClear) {
            mContentInfo.clear();
        }
        if (list != null) {
            mContentInfo.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The listener is set again on every bind; position is not used.
     */
    private void bindEmptyClick(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof EmptyHolder) {
            EmptyHolder holder = ((EmptyHolder) viewHolder);
            if (holder.div != null) {
                holder.div.setOnClickListener(new MbabyViewClickListener() {
                    @Override
                    public void onViewClick(View widget, View clickView, Object... params) {
                        if (emptyClickListener != null) {
                            emptyClickListener.onEmptyClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * Binds only ZhiShiAdEntity beans; for any other bean this method does nothing.
     */
    private void bindAdItem(ArticleItemHolder holder, RecyclerViewItemEntity entity, int oriPosition) {
        if (entity.dataBean instanceof ZhiShiAdvertisement.ZhiShiAdEntity) {
            final ZhiShiAdvertisement.ZhiShiAdEntity adEntity = (ZhiShiAdvertisement.ZhiShiAdEntity) entity.dataBean;
            holder.feedTitle.setText(adEntity.getAdTitle());
            // Hides the avatar and puts a fixed string resource where the user name goes.
            holder.userIcon.setVisibility(View.GONE);
            holder.userName.setText(R.string.article_ad_recommend_tip);

            // 设置末条
            holder.bottomSpace.setVisibility(View.GONE);

            holder.picImage.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.thumbImageView.setVisibility(View.GONE);
            List<PictureItem> picList = adEntity.getPicList();
            // Three or more ad pictures use the grid, one or two show only the first as a
            // thumbnail, and none shows no media.
            if (picList!=null && picList.size() >= 3) {
                final int pixSize = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30);
                ArticleMagicImageViewAdapter adapter = new ArticleMagicImageViewAdapter(picList, pixSize);
                holder.picImage.setMaxHeight((ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(30)) / 2);
                holder.picImage.setStretchWidth(true);// 设置当宽度固定时拉伸图片以填满
                holder.picImage.setAdapter(adapter);
                holder.picImage.setVisibility(View.VISIBLE);
            } else if (picList!=null && picList.size() > 0) {
                holder.thumbImageView.setVisibility(View.VISIBLE);
                PictureItem pictureItem = picList.get(0);
                int size = ScreenUtil.getScreenWidth()-ScreenUtil.dp2px(30);
                String smalPut = TextUtil.getBigPic(pictureItem.pid);
                smalPut = TextUtil.getDesiredPicWebp(smalPut, size, 75);
                holder.thumbImageView.setVisibility(View.VISIBLE);
                holder.thumbImageView.bind(smalPut, R.drawable.img_place_holder_large, R.drawable.img_place_holder_large);
                holder.thumbImageView.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY,
                        ImageView.ScaleType.CENTER_CROP);
            }

            //点击地址
            holder.container.setOnClickListener(new MbabyViewClickListener(new SoftReference(holder), adEntity.getDispatchUrl()) {
                // The URL at parameter index 1 is routed through URLRouterUtils, and nothing
                // starts when no intent comes back.
                @Override public void onViewClick(View widget, View clickView, Object... params) {
                    ArticleItemHolder holder = (ArticleItemHolder) getParameter(0, ArticleItemHolder.class);
                    Context context = clickView.getContext();
                    String url = (String) getParameter(1, String.class);
                    Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, url);

                    if (intent != null) {
                        context.startActivity(intent);
                    }

                }
            });

            // The impression URL is reported on every bind of the ad row, so scrolling the row
            // back into view reports it again.
            ZhiShiAdvertisement.ZhiShiAdEntity zhishiAdTzEntity = (ZhiShiAdvertisement.ZhiShiAdEntity) entity.dataBean;
            if (zhishiAdTzEntity != null && !TextUtils.isEmpty(zhishiAdTzEntity.getAdpvUrl())) {
                ThirdAdvertisementHelper.statisticsPivotImpression(zhishiAdTzEntity.getAdpvUrl());
            }
        }
    }

    /**
     * Click-statistics hook that does nothing by default; article clicks pass containTag as an
     * empty string and isTop as false.
     */
    protected void statisticArticleClick(int articleClickType, int questionType, boolean isPreload, String containQid, String containTag, boolean isTop, int position) {
    }
}
