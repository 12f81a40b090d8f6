/*
 * Shows one circle article as a pull-to-refresh reply list whose first row is the article header,
 * with a bottom bar that switches between a reply input and a like/comment action bar. Static
 * factories build the launch Intent, and onCreate reads its extras before loading the page that
 * holds the requested floor. Loading, reply input and click handling go to helper objects created
 * in initViews, so initViews must run before initListeners and loadFloor. Event bus callbacks, the
 * resize listener and the back key all feed the shared isSoftInputShow flag, and
 * refreshBottomLayout reads it to pick the visible bar.
 */
package com.baidu.tuanzi.activity.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.file.GifDrawable;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.event.ArticleDetailOperationEvent;
import com.baidu.box.event.ChangeEpisodeEvent;
import com.baidu.box.event.UpdateArticleEvent;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.feedback.FeedBackUtils;
import com.baidu.box.utils.kv.KeyValuePair;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.ViewHolder;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.model.TapiArticleArticle;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.model.common.ArticleReplyItem;
import com.baidu.model.common.VideoItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ImageTextView;
import com.baidu.tuanzi.common.video.ArticleHeaderVideoView;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleDetailActivity extends ArticleActivity {

    public static final String INPUT_QID = "INPUT_QID";
    public static final String INPUT_TITLE = "INPUT_TITLE";
    public static final String INPUT_SHOW_KEYBOARD = "INPUT_SHOW_KEYBOARD";
    public static final String INPUT_FLOOR = "INPUT_FLOOR";
    public static final String INPUT_ANCHOR_TO_COMMENT = "INPUT_ANCHOR_TO_COMMENT";
    /**
     * Page size shared by replyPullList.prepareLoad and the floor-to-page arithmetic in loadFloor.
     */
    public static final int RN = 20;
    public static final String TYPE = "type";
    public DialogUtil dialogUtil = new DialogUtil();
    public WindowUtils windowUtils = new WindowUtils();
    public VideoItem videoItem;
    public String videoUrl;
    /**
     * Backing list handed to replyListAdapter in initViews, so the adapter and this activity share
     * the same instance.
     */
    public List<KeyValuePair<ArticleReplyItem, Integer>> replyList = new ArrayList<>();
    public String qid, title;
    public View videoWrapper;
    public DialogUtil mDialog;
    public LinearLayout videoLayout;
    public RelativeLayout mDeletedNoticeLayout;
    public ShareUtils shareUtils;
    public ListView replyListView;
    public View emptyAnswerShow;
    public ArticleDetailHeader adHeader;
    public List<View> contentViewList = new ArrayList<>();
    public View currentView;
    public View replyFootLayout;
    public View actionFootLayout;
    public ArticleDetailReplyController replyController;
    public View expressionLayout;
    public ResizeLayout resizeLayout;
    public LinearLayout contentLayout;
    public List<Pair<Integer, String>> contentList;
    public ArticleReplyListAdapter replyListAdapter;
    public ListPullView replyPullList;
    public long uid = 0;
    public boolean isShowKeyboard = false;
    /**
     * Current page offset in floors, not a page index: loadFloor sets it in multiples of RN,
     * refreshPage resets it to 0, and the pull listener checks it to choose the pull-down request.
     */
    public int pn = 0;
    /**
     * Reply that the input is currently aimed at; the back key clears it and redirects the input
     * to the main floor or the floor.
     */
    public ArticleReplyItem currentArticleReply;
    public long currentUid, currentRid;
    /**
     * Set from INPUT_ANCHOR_TO_COMMENT; when true, the header video is created force-paused in
     * prepareHeaderView.
     */
    public boolean anchorToComment = false;

    private boolean firstResume = true;

    public static Intent createIntent(Context context, String qid, int floorPos) {
        return buildIntent(context, qid, floorPos, false);
    }

    public static Intent createIntent(Context context, int threadType, String qid, int floorPos,
            String qTitle) {
        return buildIntent(context, qid, floorPos, false);
    }

    public static Intent createIntent(Context context, String qid, int floorPos, String qTitle) {
        return buildIntent(context, qid, floorPos, false);
    }

    public static Intent createIntent(Context context, String qid, int floorPos, boolean needReply) {
        return buildIntent(context, qid, floorPos, needReply);
    }

    public static Intent createIntentForExpPush(Context context, String qid) {
        // A unique action makes this Intent differ from earlier ones under Intent.filterEquals, so
        // a push for the same qid is not merged with a previous pending intent.
        Intent intent = buildIntent(context, qid, 0, false);
        intent.setAction(Long.toString(System.currentTimeMillis()));
        return intent;
    }

    /**
     * Every factory ends here; onCreate reads back only these three extras plus
     * INPUT_ANCHOR_TO_COMMENT.
     */
    private static Intent buildIntent(Context context, String qid, int floorPos,
            boolean showKeyboard) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(INPUT_SHOW_KEYBOARD, showKeyboard);
        intent.putExtra(INPUT_QID, qid);
        intent.putExtra(INPUT_FLOOR, floorPos);
        return intent;
    }

    public static Intent createIntentAnchorToComment(Context context, String qid) {
        Intent intent = buildIntent(context, qid, 0, false);
        intent.putExtra(INPUT_ANCHOR_TO_COMMENT, true);
        return intent;
    }

    public static Intent createIntentForUserReply(Activity activity, String qid, int floorPos,
            boolean needReply) {
        return buildIntent(activity, qid, floorPos, false);
    }

    public static Intent createIntent(Context context, String qid, boolean showKeyboard) {
        return buildIntent(context, qid, 0, false);
    }

    /**
     * Builds an Intent from a parsed link and returns null when the id is empty or when any step
     * throws, e.g. a null parse or a non-numeric floor value that makes parseInt fail.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parse) {
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(parse.id)) {
                // A non-empty skipcomment parameter opens the page anchored to the comments
                // instead of a keyboard or floor target.
                if (TextUtils.isEmpty(parse.keyValuePairs.get("skipcomment"))) {
                    boolean showKeyboard = false;
                    // With no query parameters, the keyboard flag comes from the second-to-last
                    // regex group instead; e.g. groupCount 3 reads group(2), and only the text
                    // reply turns it on.
                    if (parse.keyValuePairs.size() == 0
                            && TextUtils.isEmpty(parse.keyValuePairs.get("more"))) {
                        int count = parse.matcher.groupCount();
                        String moreType = parse.matcher.group(count - 1);
                        showKeyboard = ("reply".equals(moreType));
                    } else {
                        showKeyboard = "reply".equals(parse.keyValuePairs.get("more"));
                    }
                    // A missing floor becomes "0", which loadFloor treats as "no target floor".
                    String sFloor = TextUtils.isEmpty(parse.keyValuePairs.get("floor")) ? "0"
                            : parse.keyValuePairs.get("floor");
                    intent = buildIntent(context, parse.id, Integer.parseInt(sFloor), showKeyboard);
                } else {
                    intent = createIntentAnchorToComment(context, parse.id);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the window from resizing for the keyboard; ResizeLayout's listener places the
        // reply bar instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The floor is stored both in the inherited mLocationFloorPos and in a local that
        // loadFloor rewrites into a page-relative position.
        int targetFloor = mLocationFloorPos = intent.getIntExtra(INPUT_FLOOR, 0);
        qid = intent.getStringExtra(INPUT_QID);

        isShowKeyboard = intent.getBooleanExtra(INPUT_SHOW_KEYBOARD, false);

        anchorToComment = intent.getBooleanExtra(INPUT_ANCHOR_TO_COMMENT, false);

        // Without a qid nothing can be requested, so the activity closes after a toast and skips
        // all view setup.
        if (TextUtils.isEmpty(qid)) {
            dialogUtil.showToast("加载内容失败");
            finish();
        } else {
            setContentView(R.layout.activity_circle_article_detail);
            StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.POST_DETAIL_SHOW);
            setTitleText("");
            rootView.setBackgroundColor(Color.WHITE);
            // initViews creates adNetUtils, adClickListener and the list views that initListeners
            // and loadFloor use, so this order must be kept.
            initViews(savedInstanceState);
            initListeners(savedInstanceState);
            loadFloor(targetFloor); // 跳转对应层
        }
    }

    @Override
    public void refreshPage() {
        // Resets the offset so the reload starts from the first page; the later pull-down check pn
        // > 0 depends on this.
        pn = 0;
        adNetUtils.loadData(3, pn, 0, -1);
    }

    /**
     * Turns an absolute floor into a start offset and a position inside the loaded range, loading
     * one page before the target page. E.g. floor 45: pn = 45/20*20 - 20 = 20 and target = 45%20 +
     * 20 = 25, i.e. offset 20 plus 25; floor 7 stays 7 with pn unchanged; floor 20 gives pn 0,
     * target 20.
     */
    private void loadFloor(int targetFloor) {
        if (targetFloor != 0) {
            if (targetFloor >= RN) {
                pn = targetFloor / RN * RN - 20;
                targetFloor = targetFloor % RN + 20;
            } else {
                targetFloor = targetFloor % RN;
            }
        }

        adNetUtils.loadData(3, pn, targetFloor, -1);

        // Sends the page view for qid once, after the first load request.
        adNetUtils.setPV(qid);
    }

    private void initListeners(Bundle savedInstanceState) {
        // 监听回复列表的点击事件
        ArticleDetailClickListener.ReplyItemClickListener replyItemClickListener =
                adClickListener.new ReplyItemClickListener();
        replyListView.setOnItemClickListener(replyItemClickListener);
        // 监听用于处理输入框跟随键盘高度的layout
        resizeLayout.setResizeListener(new OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // While a reply is being submitted, the bar is treated as keyboard-hidden whatever
                // the height change.
                if (replyController.isSubmiting()) {
                    isSoftInputShow = false;
                } else {
                    // A height that did not shrink means the keyboard closed, unless the
                    // expression panel is active; any other case counts as shown and prepares the
                    // expression input.
                    if (h >= oldh && !replyController.getExpressInputeState()) {
                        isSoftInputShow = false;
                    } else {
                        isSoftInputShow = true;
                        // 显示键盘的这一刻，初始化express输入框
                        replyController.initExpressionInput();
                    }
                }
                // 延时可以让表情展示与键盘顶起的动画更加协调
                postDelayedOnPage(new Runnable() {
                    @Override
                    public void run() {
                        refreshBottomLayout();
                    }
                }, 300);
            }
        });
        // 主回复列表上拉下拉更新
        replyPullList.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isUp) {
                // Pulling up and pulling down send different loadData requests; a pull-down at
                // offset 0 reloads the first page with no target floor, as refreshPage does.
                if (isUp) {
                    adNetUtils.loadData(2, -1, -1, -1);
                } else {
                    if (pn > 0) {
                        adNetUtils.loadData(1, -1, -1, -1);
                    } else {
                        adNetUtils.loadData(3, 0, 0, -1);
                    }
                }
            }
        });
        // 监听文章滑动事件，实现回复列表滑动时文章view的操作
        replyPullList.addOnScrollObserver(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any drag or fling hides the keyboard and clears the highlight left on the
                // selected reply row.
                if (scrollState != SCROLL_STATE_IDLE) {
                    windowUtils.hideInputMethod(ArticleDetailActivity.this);
                    // 列表滚动时需要将评论恢复状态
                    if (currentView != null) {
                        currentView.setBackgroundResource(R.drawable.common_selector_item_normal);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

                // Position 0 is the article header added by prepareHeaderView; while it is still
                // the first visible row, videos keep playing.
                if (firstVisibleItem == 0) {
                    return;
                }
                // 列表离开顶部时，暂停所有video
                if (contentViewList != null && article != null
                        && article.question.type != 3) {
                    for (View contentView : contentViewList) {
                        if (contentView instanceof ArticleHeaderVideoView) {
                            ((ArticleHeaderVideoView) contentView).pause();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean deleteFile(String name) {
        return super.deleteFile(name);
    }

    private void initViews(Bundle savedInstanceState) {
        videoWrapper = findViewById(R.id.iv_article_video_wrapper);
        videoLayout = (LinearLayout) findViewById(R.id.iv_article_video_container);
        resizeLayout = (ResizeLayout) findViewById(
                R.id.activity_circle_article_detail_resize_layout_id);
        replyFootLayout = findViewById(R.id.activity_circle_article_detail_reply_layout_id);
        actionFootLayout = findViewById(R.id.activity_circle_article_detail_action_layout_id);
        expressionLayout = findViewById(R.id.ask_ib_expression_layout);
        mDeletedNoticeLayout = (RelativeLayout) findViewById(R.id.article_deleted_notice);

        replyPullList = (ListPullView) findViewById(R.id.circle_listpullview_article);
        replyListView = replyPullList.getListView();
        replyListView.setVerticalScrollBarEnabled(true);
        // 解决listview和楼View点击失效
        replyListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        registerGoTopListView(replyListView);

        setRightImageButtonIcon(R.drawable.menu);

        setRightButtonVisible(true);
        mDialog = new DialogUtil();

        emptyAnswerShow = LayoutInflater.from(this)
                .inflate(R.layout.layout_circle_article_listview_empty_has_header, null);

        // Needs qid and the inflated reply bar, so it is created only after the views above are
        // found.
        replyController = new ArticleDetailReplyController(this, replyFootLayout, resizeLayout,
                savedInstanceState, qid);

        // 初始化相关util工具类
        adNetUtils = new ArticleDetailNetUtils(this);
        // The click listener takes adNetUtils, so the net helper must exist first.
        adClickListener = new ArticleDetailClickListener(this, adNetUtils);

        // 初始化回复列表
        final ArticleDetailClickListener.ArticleContentClickListener articleContentClickListener =
                adClickListener.new ArticleContentClickListener(replyListView);
        // The adapter gets the uid field's value at this point and the shared replyList.
        replyListAdapter = new ArticleReplyListAdapter(this, replyList, uid, qid,
                articleContentClickListener);
        replyListView.setAdapter(replyListAdapter);
        // Tells the pull list the page size it loads, matching the RN used by loadFloor.
        replyPullList.prepareLoad(RN);

        initRecyclerListener();

        // 被删除提示
        mDeletedNoticeLayout.setOnClickListener(new MbabyViewClickListener() {
            @Override
            public void onViewClick(View v, View sender, Object... objects) {
                FeedBackUtils.getInstance().intoFeedbackPage(33196);
            }
        });
    }

    private void initRecyclerListener() {
        // When a row is recycled, its reply text view releases its previous resources; rows
        // without a ViewHolder tag or text view are skipped.
        replyListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // 回收回复内容视图的资源
                ArticleReplyListAdapter.ViewHolder holder =
                        (ArticleReplyListAdapter.ViewHolder) view.getTag();
                if (holder != null && holder.replyContentTxtView != null) {
                    holder.replyContentTxtView.recyclePreviousResource();
                }
            }
        });
    }

    @Override
    public void onRightButtonClicked(final View view) {
        // The menu button opens the share panel instead of navigating.
        adNetUtils.showShare("popupmenu", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = !firstResume;
        }

        if (replyController != null) {
            replyController.onResume();
        }
        checkArticleDeleteState();
        // After a login change the whole page reloads from offset 0; otherwise only like states
        // gathered while away are applied to the visible replies.
        if (isUserChanged()) {
            refreshPage();
        } else {
            applyReplyLikeState();
        }
    }

    private void applyReplyLikeState() {
        // The map from getLikeRidMapAndClear goes to the adapter even when it is empty.
        HashMap<Long, Integer> map = getLikeRidMapAndClear();
        if (replyListAdapter != null) {
            replyListAdapter.changeReplyLikeState(map);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Video sound is muted whenever the page closes, including closes from back().
        VideoMediaManager.getInstance().mute();
        String from = getIntent().getStringExtra("from");
        // A launch from a web link has no app screen beneath it, so the index screen is started as
        // the page closes.
        if ("wap".equals(from)) {
            startActivity(IndexActivity.createIntent(this));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (replyController != null) {
            replyController.onPause();
        }
        // Pending requests are cancelled on every pause, and the soft input mode is reset to the
        // one set in onCreate.
        adNetUtils.cancelRequest();
        windowUtils.hideInputMethod(ArticleDetailActivity.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * 关闭之前进行清理工作
     */
    @Override
    protected void onDestroy() {
        // The event carries pv + 1 so the list that opened this page can show the incremented view
        // count along with the current reply, like and judged values.
        if (article != null) {
            // 通知前一个列表界面更新消息列表
            EventBus.getDefault().post(new UpdateArticleEvent(ArticleDetailActivity.class,
                    article.question.qid, (int) article.question.pv + 1,
                    article.question.replyCount, article.question.isJudged,
                    article.question.goodCount));
        }
        if (replyPullList != null) {
            replyPullList.clearOnScrollObservers();
        }

        if (windowUtils != null) {
            windowUtils.hideInputMethod(AppInitUtils.getTopActivity());
        }
        // On API 24 and later the first child of contentLayout is recycled as an ImageTextView; a
        // different child type throws ClassCastException, which is caught and printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                if (contentLayout != null && contentLayout.getChildAt(0) != null) {
                    ((ImageTextView) contentLayout.getChildAt(0)).recyclePreviousResource();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // replyController.onDestroy and the request cancel run after super.onDestroy; each is
        // null-checked because onCreate may have finished before initViews ran.
        super.onDestroy();
        if (replyController != null) {
            replyController.onDestroy();
        }
        try {
            if (adNetUtils != null) {
                adNetUtils.cancelRequest();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply controller sees every result first; request code 1001 is the login started by
        // likeClickListener.
        replyController.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK) {
            // 登录成功后直接点赞
            if (LoginUtils.getInstance().isLogin()) {
                adHeader.clickArticleLikeAfterLogin();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键时重置回复对象并恢复评论状态
        if (event.getKeyCode() == 4) {
            if (currentArticleReply != null) {
                currentArticleReply = null;
                // The floor call runs with a reply already cleared to null, so both branches end
                // with no reply target.
                replyController.replyToFloor(currentArticleReply, true);
            } else {
                currentArticleReply = null;
                replyController.replyToMainFloor(false);
            }
            isSoftInputShow = false;

            if (currentView != null) {
                currentView.setBackgroundResource(R.drawable.common_selector_item_normal);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (replyController != null) {
                // When the reply controller handles back, e.g. by closing its own panel, the
                // activity stays open.
                if (replyController.onPhoneKeyDownPressed()) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 已经删除的帖子检查
     */
    public void checkArticleDeleteState() {
        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();

        long userId = LoginUtils.getInstance().getUid();
        boolean userIsAdmin = LoginUtils.getInstance().isAdmin();
        // Despite its name, the flag is 1 when the viewer is the author (uid) or an admin, which
        // exempts them from the deleted-post exit.
        int isThreadDeleted = 0;
        if (userId == uid || userIsAdmin) {
            isThreadDeleted = 1;
        }
        // A deleted post closes for other viewers, while a post with userDeleted closes for
        // everyone, author included.
        if (article != null && article.question.deleted && isThreadDeleted == 0) {
            dialogUtil.showToast("帖子被删除了");
            back(true);
        }
        if (article != null && article.question.userDeleted) {
            dialogUtil.showToast("帖子被删除了");
            back(true);
        }

        // The logged-in author of a deleted post stays and sees the notice, with both bottom bars
        // and the foot layout hidden.
        if (article != null && LoginUtils.getInstance().isLogin() && user != null
                && user.uid == uid && article.question.deleted) {
            if (article != null) {
                replyFootLayout.setVisibility(View.GONE);
                actionFootLayout.setVisibility(View.GONE);
                mDeletedNoticeLayout.setVisibility(View.VISIBLE);
                View foot = findViewById(R.id.activity_circle_article_detail_foot_layout_id);
                foot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Waits 100 ms before finishing so the toast shown by the caller has time to appear; with
     * isFinish false the task does nothing.
     */
    public void back(final boolean isFinish) {
        postDelayedOnPage(new Runnable() {
            @Override
            public void run() {
                if (isFinish) {
                    // If the index screen is not running, it is started with CLEAR_TOP so closing
                    // this page does not leave the user without a screen.
                    if (!AppInfo.isRunIndex) {
                        Intent index = IndexActivity.createCircleIntent(ArticleDetailActivity.this);
                        index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(index);
                    }
                    finish();
                }
            }
        }, 100);
    }

    // 用于请求完毕后 更新底部栏的状态
    @Override
    public void refreshBottomLayout() {
        try {
            if (replyController != null) {
                // No article yet means neither bar is shown; otherwise the reply bar shows while
                // the keyboard is up or while draft text exists, and the action bar shows in every
                // other case.
                if (article == null) {
                    replyFootLayout.setVisibility(View.GONE);
                    actionFootLayout.setVisibility(View.GONE);
                } else {
                    if (isSoftInputShow) {
                        // 键盘弹出时显示回复栏，隐藏界面底部栏
                        replyFootLayout.setVisibility(View.VISIBLE);
                        actionFootLayout.setVisibility(View.GONE);
                    } else {
                        if (replyController.hasTxtContent()) {
                            replyFootLayout.setVisibility(View.VISIBLE);
                            actionFootLayout.setVisibility(View.GONE);
                        } else {
                            replyFootLayout.setVisibility(View.GONE);
                            actionFootLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 接下来是楼主view的一系列操作
     */

    public void prepareHeaderView(int type) {
        // The header is created once and added as list row 0; later calls with another type do not
        // rebuild it.
        if (adHeader == null) {
            // 初始化楼主View
            adHeader = new ArticleDetailHeader(ArticleDetailActivity.this, type);
            if (anchorToComment) {
                adHeader.getArticleHeaderView().setForcePause(true);
            }
            replyListView.addHeaderView(adHeader.getHeaderView());
            adHeader.getHeaderView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public void refreshHeaderView(TapiArticleArticle article) {
        // Creates the header on first use from the article's question type, so this needs a
        // non-null article.
        if (adHeader == null) {
            prepareHeaderView(article.question.type);
        }
        adHeader.refreshHeaderView(article);
    }

    public void showHeaderView() {
        if (adHeader != null) {
            // 文章带有video时检查任务弹窗
            if (article != null && article.question.videoList != null
                    && article.question.videoList.size() > 0) {
                LogDebug.d("Test", "showHeaderView: video");
                UserTaskManager.getInstance().checkShowPopupView(8);
            }
            adHeader.showHeaderView();
        }
    }

    public void hideHeaderView() {
        if (adHeader != null) {
            adHeader.hideHeaderView();
        }
    }

    public boolean isHeaderViewShown() {
        return adHeader != null ? adHeader.isHeaderViewShown() : false;
    }

    /**
     * header返回动作事件
     */
    public void onEvent(ArticleDetailOperationEvent oe) {
        if (oe != null) {
            // 分享另做处理
            if ("SHARE".equalsIgnoreCase(oe.getOperation())) {
                return;
            }
            boolean cancelIsJudged = false;
            try {
                // For JUDGE, the data map must hold a Boolean under "JUDGE"; a missing value makes
                // the unboxing throw, and that is caught like a null adHeader.
                if ("JUDGE".equalsIgnoreCase(oe.getOperation()))
                    cancelIsJudged = (Boolean) oe.getData().get("JUDGE");
                adHeader.refreshActions(article, oe.getOperation(), cancelIsJudged);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(ChangeEpisodeEvent changeEpisodeEvent) {
        LogDebug.d("qwer", "ChangeEpisodeEvent");

        // Switching episode replaces qid, reloads from offset 0 and records a page view for the
        // new qid.
        qid = changeEpisodeEvent.getQid();
        refreshPage();
        adNetUtils.setPV(qid);
    }

    public void reFreshLastPage() {
        // Closes the reply state first, then requests using the page count returned by
        // getTotalPageCount(1).
        isSoftInputShow = false;
        adNetUtils.loadData(5, -1, -1,
                adNetUtils.getTotalPageCount(1));
    }

    // 更新回复的点赞状态
    @Override
    public void sendReplyJudge(long uid, String qid, long rid, boolean isMyQid, long pid, int type) {

        // After the inherited handling, the matching reply row's like state is updated in the
        // adapter.
        super.sendReplyJudge(uid, qid, rid, isMyQid, pid, type);
        if (replyListAdapter != null) {
            replyListAdapter.changeReplyLikeState(rid, isMyQid);
        }

    }

    /**
     * Updates the like state and count locally and redraws the action bar. E.g. count 5 liked
     * becomes 6; unliking at 0 stays 0, which shows as empty text.
     */
    protected void clickArticleLike(boolean isLike) {
        article.question.isJudged = isLike ? 1 : 0;
        int zanCount = article.question.goodCount;
        if (isLike) {
            StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.CIRCLE_SEND_HAPPLINESS);
            zanCount++;
        } else if (zanCount > 0) {
            zanCount--;
        }
        article.question.goodCount = zanCount;
        TextView likeText = (TextView) findViewById(R.id.iv_article_like);
        likeText.setText(zanCount == 0 ? ""
                : TextUtil.getArticleFormatNumber(zanCount));
        GlideImageView likeAnim = (GlideImageView) findViewById(R.id.iv_article_like_anim);
        // The previous animation is cleared before a like so the one-shot GIF restarts from the
        // first frame.
        likeAnim.setImageDrawable(null);
        if (isLike) {
            likeText.setTextColor(Color.parseColor("#ff859e"));
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_article_like_clicked, 0,
                    0,
                    0);
            likeText.setSelected(true);
            // A failure to open or decode the asset is printed, so only the animation is lost and
            // the count and colour have already changed.
            try {
                InputStream inputStream = getAssets().open("ic_like_animation.gif");
                GifDrawable gifDrawable = new GifDrawable(inputStream);
                gifDrawable.setOneShot(true);
                likeAnim.setImageDrawable(gifDrawable);
                gifDrawable.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            likeText.setTextColor(getResources().getColor(R.color.common_color_999999));
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_article_like_normal, 0,
                    0,
                    0);
            likeText.setSelected(false);
        }
    }

    /**
     * Fills the bottom action bar from the loaded article; needs article to be non-null, and zero
     * counts show as empty text.
     */
    protected void feedCollectAndShareAndLike() {
        RelativeLayout loveLayout = (RelativeLayout) findViewById(R.id.article_cool_btn);
        TextView likeText = (TextView) findViewById(R.id.iv_article_like);
        likeText.setText(article.question.goodCount == 0 ? ""
                : TextUtil.getArticleFormatNumber(article.question.goodCount));
        RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.article_comment_btn);
        TextView commentText = (TextView) findViewById(R.id.iv_article_comment);
        commentText.setText(article.question.replyCount == 0 ? ""
                : TextUtil.getArticleFormatNumber(article.question.replyCount));

        // Only isJudged == 1 counts as liked; any other value gets the normal style.
        if (article.question.isJudged == 1) {
            likeText.setTextColor(Color.parseColor("#ff859e"));
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_article_like_clicked, 0,
                    0,
                    0);
            likeText.setSelected(true);
        } else {
            likeText.setTextColor(getResources().getColor(R.color.common_color_999999));
            likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_article_like_normal, 0,
                    0,
                    0);
            likeText.setSelected(false);
        }
        loveLayout.setOnClickListener(likeClickListener);
        commentLayout
                .setOnClickListener(adClickListener.new GetFirstFloorListener());
    }

    /**
     * Requires network and login before sending; without login it starts the login flow with
     * request code 1001, which onActivityResult uses to finish the like.
     */
    private MbabyViewClickListener likeClickListener = new MbabyViewClickListener() {
        @Override
        public void onViewClick(View v, View sender, Object... objects) {
            if (!NetUtils.isNetworkConnected()) {
                dialogUtil.showToast(R.string.common_no_network);
                return;
            }
            if (isSoftInputShow) {
                windowUtils.hideInputMethod(ArticleDetailActivity.this);
                isSoftInputShow = false;
            }

            TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
            if (!LoginUtils.getInstance().isLogin() || user == null) {
                LoginUtils.getInstance()
                        .login(ArticleDetailActivity.this, 1001);
                return;
            }

            // Sends the opposite of the like text's current selected state, e.g. a selected
            // (liked) view sends false to unlike.
            adNetUtils.sendArticleJudge(!ViewHolder.get(sender, R.id.iv_article_like).isSelected());
        }
    };
}
