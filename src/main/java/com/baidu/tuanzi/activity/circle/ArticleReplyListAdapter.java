/*
 * Backs the reply list of an article page with a single list of (reply, floor-or-page number)
 * pairs and binds each pair to a recycled row view. New replies enter through updateAll, which
 * merges them into that list under the adapter's lock and then notifies the list view. The reply
 * count is refreshed after every merge, and each lookup and each row bind reads that count. Row
 * binding is split into small bind steps that getView runs in a fixed order. Like toggles change
 * the reply objects in place, whether they come from the row's own like button or from
 * changeReplyLikeState.
 */
package com.baidu.tuanzi.activity.circle;

import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.tool.MbabyPair;
import com.baidu.box.common.tool.MergeUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.kv.KeyValuePair;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.model.common.ArticleReplyItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ImageTextView;
import com.baidu.tuanzi.common.ui.widget.view.UserCircleImageView;
import com.baidu.tuanzi.common.utils.SpanUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleReplyListAdapter extends BaseAdapter {

    public String title;

    /**
     * The reversed merge holds the list to this size by keeping the new replies and dropping old
     * ones from the tail.
     */
    private final int maxReplyCount = 60; // 最大的显示的回复数目

    private ArticleActivity activity;

    /**
     * Always reset to replyItems.size() at the end of every merge. getCount, the floor lookups and
     * the last-row divider check read this field rather than the list.
     */
    private int normalReplyCount = 0;

    private String articleId;

    private long uid;

    private List<KeyValuePair<ArticleReplyItem, Integer>> replyItems;// 这里面的value分楼时，存入的是楼层号，分页时，存入的是页码

    private View.OnClickListener clickListener;

    /**
     * When false, getCount reports zero rows, and getView hides any row it still builds.
     */
    private boolean visible = true;

    private int articleType = 0;

    private PhotoUtils photoUtils = new PhotoUtils();

    public ArticleReplyListAdapter(ArticleActivity activity,
                                   List<KeyValuePair<ArticleReplyItem, Integer>> items, long uid,
                                   String articleId, View.OnClickListener clickListener) {

        this.activity = activity;
        this.uid = uid;
        this.articleId = articleId;
        this.clickListener = clickListener;
        // This must run before updateAll, because mergeReplyItems calls replyItems.clear() and
        // would fail on a null list.
        resetReplyItems();
        this.updateAll(items, true, false);
    }

    private void resetReplyItems() {
        replyItems = new ArrayList<KeyValuePair<ArticleReplyItem, Integer>>();
        normalReplyCount = 0;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    // 设置帖子类型
    public void setArticleType(int type) {
        this.articleType = type;
    }

    public int getNormalReplyCount() {
        return normalReplyCount;
    }

    private WindowUtils window = new WindowUtils();

    URLRouterUtils util = URLRouterUtils.getInstance();

    /**
     * All list changes pass through here, so the merge and the optional notify run under the same
     * lock as the like-state updates.
     */
    private synchronized void updateReplyItems(
            List<KeyValuePair<ArticleReplyItem, Integer>> items, boolean reset,
            boolean reversed, boolean needNotify) {
        mergeReplyItems(items, reset, reversed);
        if (needNotify) {
            notifyDataSetChanged();
        }
    }

    private void mergeReplyItems(
            List<KeyValuePair<ArticleReplyItem, Integer>> items, boolean reset,
            boolean reversed) {

        // A reset drops both the rows and the count before merging, so the new items become the
        // whole list.
        if (reset) {
            replyItems.clear();

            normalReplyCount = 0;
        }

        if (items != null) {
            // In reversed mode the new items are placed ahead of the rows already held.
            if (reversed) {
                // 超过了最大数，把已有的回复接到新结果的尾部
                if (normalReplyCount + items.size() > maxReplyCount) {
                    // 计算允许加载的回复楼层数
                    int canLoadMoreItemsCount = maxReplyCount - items.size();

                    if (replyItems.size() > 0) {
                        int beginPos = 0, endPos = Math.max(0, Math.min(
                                canLoadMoreItemsCount, replyItems.size()));
                        // This appends to the caller's own list object, which then becomes the
                        // content of replyItems.
                        items.addAll(replyItems.subList(beginPos, endPos));
                    }
                    replyItems.clear();
                    replyItems.addAll(items);
                } else {
                    replyItems.addAll(0, items);
                }
            } else {
                // The equality given to MergeUtils.merge compares only the integer value (floor or
                // page number), and treats two nulls as equal. The reply objects are not compared.
                MergeUtils.Equals<KeyValuePair<ArticleReplyItem, Integer>> equals = new MergeUtils.Equals<KeyValuePair<ArticleReplyItem, Integer>>() {

                    @Override
                    public boolean equals(
                            KeyValuePair<ArticleReplyItem, Integer> o1,
                            KeyValuePair<ArticleReplyItem, Integer> o2) {
                        Integer value1 = o1.getValue();
                        Integer value2 = o2.getValue();
                        return value1 == null ? value2 == null : value1.equals(value2);
                    }
                };
                MergeUtils.merge(replyItems, items, equals);
            }
        }
        normalReplyCount = replyItems.size();
    }

    public synchronized void updateAll(
            List<KeyValuePair<ArticleReplyItem, Integer>> items, boolean reset,
            boolean reversed) {
        updateReplyItems(items, reset, reversed, true);
    }

    /**
     * Wraps a single reply into the map form, using 1 for liked and 0 for not liked.
     */
    public synchronized void changeReplyLikeState(long replyId, boolean liked) {
        HashMap<Long, Integer> replyId2LikeState = new HashMap<Long, Integer>();
        int likeInt = liked ? 1 : 0;
        replyId2LikeState.put(replyId, likeInt);
        changeReplyLikeState(replyId2LikeState);
    }

    public synchronized void changeReplyLikeState(
            HashMap<Long, Integer> replyId2LikeState) {

        // With an empty map nothing changes and no notify is sent.
        if (!replyId2LikeState.isEmpty()) {
            for (Long replyId : replyId2LikeState.keySet()) {
                for (KeyValuePair<ArticleReplyItem, Integer> keyValuePair : replyItems) {
                    ArticleReplyItem item = keyValuePair.getKey();
                    if (item.rid == replyId) {
                        // The item is only flipped when its state differs from the requested one,
                        // so repeating a request has no effect. Example: isLiked 0 and likeCnt 5
                        // with a requested 1 gives isLiked 1 and likeCnt 6. This arithmetic
                        // assumes isLiked is 0 or 1.
                        if (item.isLiked != replyId2LikeState.get(replyId)) {
                            item.isLiked = 1 - item.isLiked;
                            item.likeCnt = item.likeCnt
                                    + (item.isLiked == 1 ? 1 : -1);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取楼层所在位置
     */
    public int getItemIndexByFloorIndex(int floorIndex) {
        int index = 0;
        // Zero is returned both for a floor at or below zero and for a floor not found, so it is
        // indistinguishable from a match at index 0.
        if (floorIndex <= 0) {
            return index;
        }

        for (int i = 0; i < normalReplyCount; i++) {
            if (replyItems.get(i).getValue() == floorIndex) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 得到首楼
     */
    public ArticleReplyItem getFirstFloorItem() {
        ArticleReplyItem item = null;

        if (normalReplyCount == 0) {
            return item;
        }

        item = replyItems.get(0).getKey();
        return item;
    }

    /**
     * 得到末楼
     */
    public ArticleReplyItem getLastFloorItem() {
        ArticleReplyItem item = null;

        if (normalReplyCount == 0) {
            return item;
        }

        item = replyItems.get(normalReplyCount - 1).getKey();
        return item;
    }

    /**
     * 获取普通回复指定位置的页号或楼层号
     */
    public int getNormalReplyItemValue(int position) {
        int value = 0;

        if (normalReplyCount == 0 || position < 0) {
            return value;
        }

        // A position past the end is clamped to the last row. Example: with 10 rows, position 15
        // reads row 9.
        if (position >= normalReplyCount) {
            position = normalReplyCount - 1;
        }

        value = replyItems.get(position).getValue();

        return value;
    }

    /**
     * 获取普通回复指定位置的楼层号
     */
    public int getNormalReplyFloorNumber(int position) {
        int floor = 0;
        if (normalReplyCount == 0 || position < 0) {
            return floor;
        }

        if (position >= normalReplyCount) {
            position = normalReplyCount - 1;
        }

        // This reads the reply's own floorNum field, not the pair's value, which in paged mode
        // holds a page number.
        floor = replyItems.get(position).getKey().floorNum;
        return floor;
    }

    @Override
    public int getCount() {
        return visible ? normalReplyCount : 0;
    }

    @Override
    public ArticleReplyItem getItem(int i) {
        // A negative index is clamped to 0 and an index past the end to the last row, so callers
        // get either a reply or null, never an index error.
        i = Math.max(0, i);
        ArticleReplyItem replyItem;

        if (replyItems.size() == 0) {
            replyItem = null;
        } else {
            if (i >= replyItems.size()) {
                i = replyItems.size() - 1;
            }
            replyItem = replyItems.get(i).getKey();
        }
        return replyItem;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before any view work. A null result (an empty list) returns the row
        // without binding it.
        final ArticleReplyItem item = getItem(position);
        final ViewHolder holder;

        ArticleDetailClickListener.ContentViewHolder contentViewHolder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initItemViews(holder);

            bindClickListeners(holder);

            // ContentViewHolder is an inner class of the activity's click listener, so it is
            // created through that instance. It rides on the content view's tag, next to the
            // ViewHolder on the row's tag.
            contentViewHolder = activity.adClickListener.new ContentViewHolder();
            holder.replyContentTxtView.setTag(contentViewHolder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            contentViewHolder = (ArticleDetailClickListener.ContentViewHolder) holder.replyContentTxtView.getTag();
        }

        if (visible) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }

        // These are rewritten on every bind because a recycled row can move to a different
        // position and a different root.
        contentViewHolder.pos = position;
        contentViewHolder.convertView = convertView;

        if (item != null) {
            holder.init();
            bindDivider(holder, position);
            bindCommentNumber(holder, position);
            bindLikeState(holder, position, item);
            bindContent(holder, item);
            bindSubFloor(holder, item);
            bindTime(holder, item, position);
            bindContainerVisibility(holder, item, position);

            // This check runs after all the bind steps, so it overrides whatever they left on the
            // like area.
            if (activity.article != null && activity.article.question.deleted) {
                holder.likeTextOuter.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches one row's child views, so that a recycled row is rebound without repeated view
     * lookups.
     */
    public class ViewHolder {
        LinearLayout container;
        UserCircleImageView userIconView;

        TextView uNameTxtView;

        TextView replyTimeTxtView;

        ImageTextView replyContentTxtView;

        TextView subFloorTextView;

        LinearLayout replyContentBlock;

        View dividerBottom;

        View dividerBottomLast;

        View likeTextOuter;
        TextView likeText;

        ViewGroup commentNumberContainer;
        TextView commmentNumber;

        public void init() {

            container.setVisibility(View.VISIBLE);
        }
    }

    private View initItemViews(ViewHolder holder) {

        // The row is inflated without a parent, and its holder is tagged onto it so getView can
        // recover the holder from convertView.
        View convertView = LayoutInflater.from(activity).inflate(
                R.layout.layout_circle_article_reply_item, null);

        convertView.setTag(holder);

        holder.container = (LinearLayout) convertView
                .findViewById(R.id.reply_container);
        holder.userIconView = (UserCircleImageView) convertView
                .findViewById(R.id.circle_article_reply_item_user_icon_id); // 用户头像
        holder.uNameTxtView = (TextView) convertView
                .findViewById(R.id.circle_article_reply_item_uname_id);// 用户名字

        holder.replyTimeTxtView = (TextView) convertView
                .findViewById(R.id.circle_article_reply_item_reply_time_id); // 回复的时间

        holder.replyContentTxtView = (ImageTextView) convertView
                .findViewById(R.id.circle_article_reply_item_content_id);

        holder.subFloorTextView = (TextView) convertView
                .findViewById(R.id.circle_article_reply_item_sub_floor_layout_id);

        holder.replyContentBlock = (LinearLayout) convertView.findViewById(R.id.replyed_content_block);

        holder.dividerBottom = convertView.findViewById(R.id.article_view_divider_bottom);
        holder.dividerBottomLast = convertView.findViewById(R.id.article_view_divider_bottom_last);

        holder.likeTextOuter = convertView.findViewById(R.id.rlyt_reply_like);
        holder.likeText = (TextView) convertView.findViewById(R.id.circle_article_comment_like);

        holder.commentNumberContainer = (ViewGroup) convertView.findViewById(R.id.comment_number_container);
        holder.commmentNumber = (TextView) convertView.findViewById(R.id.tv_article_comment_number);

        // The content width is capped at the screen width minus the reply margin dimension.
        int maxWidth = ScreenUtil.getScreenWidth() - activity.getResources().getDimensionPixelSize(R.dimen.reply_content_margin);
        holder.replyContentTxtView.setMaxWidth(maxWidth);
        holder.replyContentTxtView.useCustomMovementMethod();
        // A transparent highlight stops tapped spans in the content from showing a coloured press
        // background.
        holder.replyContentTxtView.setHighlightColor(Color.TRANSPARENT);

        return convertView;
    }

    private void bindClickListeners(ViewHolder holder) {
        holder.replyContentTxtView.setOnClickListener(clickListener);
        holder.likeTextOuter.setOnClickListener(new MbabyViewClickListener() {
            @Override
            public void onViewClick(View v, View rootView, Object... args) {
                // The like toggle needs a logged-in session with a non-null user. Otherwise the
                // login flow opens with request code 1002.
                TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
                if (LoginUtils.getInstance().isLogin() && user != null) {
                    TextView likeTextView = (TextView) com.baidu.box.utils.photo.ViewHolder.get(rootView,
                            R.id.circle_article_comment_like);
                    // The position comes from the tag that bindLikeState put on the like text, and
                    // getItem clamps it.
                    ArticleReplyItem item = getItem((Integer) likeTextView
                            .getTag());

                    // Deleted, user-deleted and hidden replies ignore like taps.
                    if (item != null && !item.deleted && !item.userDeleted && !item.isHidden) {

                        item.isLiked = 1 - item.isLiked;
                        item.likeCnt = item.likeCnt
                                + (item.isLiked == 1 ? 1 : -1);
                        // isSelected() is read here, before setSelected below, so the first
                        // argument carries the state the row showed before this tap.
                        activity.sendReplyJudge(likeTextView.isSelected() ? 1L
                                        : 0L, articleId, item.rid,
                                item.isLiked == 1, 0L, articleType
                        );
                        likeTextView.setSelected(item.isLiked == 1);
                        likeTextView
                                .setText(item.likeCnt > 0 ? TextUtil
                                        .getArticleFormatNumber(item.likeCnt)
                                        : "");
                    }
                } else {
                    LoginUtils.getInstance().login(activity, 1002);
                }
            }
        });
    }

    private void bindDivider(ViewHolder holder, int position) {
        // The last row gets a separate divider view in place of the normal one.
        if (position == normalReplyCount - 1) {
            holder.dividerBottomLast.setVisibility(View.VISIBLE);
            holder.dividerBottom.setVisibility(View.GONE);
        } else {
            holder.dividerBottomLast.setVisibility(View.GONE);
            holder.dividerBottom.setVisibility(View.VISIBLE);
        }
    }

    private void bindCommentNumber(ViewHolder holder, int position) {
        // The reply-count banner only appears on the first row, and only when the activity is an
        // ArticleDetailActivity with its header shown.
        if (position == 0 && activity instanceof ArticleDetailActivity && ((ArticleDetailActivity) activity).adHeader.isHeaderViewShown()) {
            holder.commentNumberContainer.setVisibility(View.VISIBLE);
            holder.commmentNumber.setCompoundDrawables(null, null, null, null);
            holder.commmentNumber.setCompoundDrawablePadding(0);
            holder.commmentNumber.setText(TextUtil.getArticleFormatNumber(activity.article.question.replyCount) + "条");
        } else {
            // Compound drawables are cleared on both branches, so a recycled row never keeps an
            // icon.
            holder.commmentNumber.setCompoundDrawables(null, null, null, null);
            holder.commmentNumber.setCompoundDrawablePadding(0);
            holder.commentNumberContainer.setVisibility(View.GONE);
        }
    }

    private void bindLikeState(ViewHolder holder, int position, ArticleReplyItem item) {

        holder.likeText.setTag(position);

        // A liked state with a zero count is forced back to not-liked on the reply object itself,
        // so a later toggle starts from 0.
        if (item.isLiked == 1 && item.likeCnt == 0) {
            item.isLiked = 0;
        }

        holder.likeText.setSelected(item.isLiked == 1);
        holder.likeText.setText(item.likeCnt > 0 ? TextUtil.getArticleFormatNumber(item.likeCnt) : "");

        holder.likeText.setTextSize(12);

        holder.userIconView.setUserHeader(TextUtil.getSmallPic(item.avatar));

        MbabyPair<Long, String> imgUidAndUname;
        // The uid and name pair on the avatar tag is reused across recycled rows and updated in
        // place rather than replaced.
        if (holder.userIconView.getTag() instanceof MbabyPair<?, ?>) {
            imgUidAndUname = (MbabyPair<Long, String>) holder.userIconView.getTag();
        } else {
            imgUidAndUname = new MbabyPair<Long, String>(0L, "");
            holder.userIconView.setTag(imgUidAndUname);
        }
        imgUidAndUname.set(item.uid, item.uname);

        holder.uNameTxtView.setText(item.uname.replaceAll("\\n", " "));
    }

    private void bindContent(ViewHolder holder, ArticleReplyItem item) {

        // Null or empty content hides the content view.
        if (item.content == null || item.content.equals("")) {
            holder.replyContentTxtView.setVisibility(View.GONE);
        } else {
            holder.replyContentTxtView.setLookList(item.lookList);
            // Only replies flagged spamWhite get their text passed through URLRouterUtils to bind
            // links. Other replies get only the article-image check.
            if (item.spamWhite) {
                Spannable span = util.bindURLForTextView(SpanUtils.checkArticleImage(item.content), activity);
                holder.replyContentTxtView.setSpanText(span, true);
            } else {
                holder.replyContentTxtView.setSpanText(SpanUtils.checkArticleImage(item.content), true);
            }

            if (holder.replyContentTxtView.getVisibility() != View.VISIBLE) {
                holder.replyContentTxtView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindSubFloor(ViewHolder holder, ArticleReplyItem item) {
        // A toFloor of 0 means the reply quotes no one, so the quoted block is hidden.
        if (item.toFloor == 0) {
            holder.replyContentBlock.setVisibility(View.GONE);
        } else {
            holder.replyContentBlock.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();

            builder.append(item.toUname + "：");

            // 被回复内容过长时截断
            try {
                // The quoted text is cut to its first 100 characters after the "name：" prefix, and
                // the result is trimmed before it is shown.
                if (item.toContent != null && (item.toContent.length() > 100)) {
                    builder.append(item.toContent.substring(0, 100));
                } else {
                    builder.append(item.toContent);
                }
            } catch (Exception e) {
                builder.append(item.toContent);
            }
            SpanUtils.setText(activity, holder.subFloorTextView, builder.toString().trim());
        }
    }

    private void bindTime(ViewHolder holder, ArticleReplyItem item, int position) {
        holder.replyTimeTxtView.setText(DateUtils.getDuration(item.createTime));
    }

    private void bindContainerVisibility(ViewHolder holder, ArticleReplyItem item, int position) {
        // Deleted, user-deleted and hidden replies collapse their inner container. The row view
        // itself keeps the visibility getView set.
        if (item.userDeleted || item.deleted || item.isHidden) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
    }
}
