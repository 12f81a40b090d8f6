/*
 * Handles the network side of the article detail screen. It builds and posts requests for the
 * article page, reply likes, article likes and page-view counts, and writes the results straight
 * into fields of the owning ArticleDetailActivity. loadData turns a load direction into a reply
 * offset in activity.pn and posts the article request. Each cached or network response then
 * filters the replies, refreshes the header, footer and empty views, and passes the replies
 * through scrollToLoadedPosition and updateList into the adapter before the list is repositioned.
 * Like results are broadcast as ArticleDetailOperationEvent posts on the default EventBus. All
 * page arithmetic uses a fixed page size of 20 replies.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.event.ArticleDetailOperationEvent;
import com.baidu.box.utils.kv.KeyValuePair;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.model.TapiAjaxSetpv;
import com.baidu.model.TapiArticleArticle;
import com.baidu.model.TapiArticleArticledesplise;
import com.baidu.model.common.ArticleReplyItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.SpanUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailNetUtils {

	/**
	 * Handle of the latest article-page request from loadData, kept so that a newer load or
	 * cancelRequest can cancel it; like and page-view requests are not stored here.
	 */
	private OkHttpCall call;
	/**
	 * Tags for the shareSource argument of showShare, which appends the value to the share URL as
	 * the sharesource parameter.
	 */
	public static final String SHARE_SOURCE_ACTIONS = "bottomactions";
	public static final String SHARE_SOURCE_POPUPMENU = "popupmenu";
	private final ArticleDetailActivity activity;
	/**
	 * Used after a load to open the soft keyboard on the reply input when the activity asks for
	 * it.
	 */
	private WindowUtils windowUtils = new WindowUtils();

	// 用于网络请求的action,代表加载更多数据的方向,1向上加载,2向下加载
	public static final int LOAD_ACTION_TYPE_UP = 1;
	public static final int LOAD_ACTION_TYPE_DOWN = 2;
	// 表示通过楼层点击加载
	public static final int LOAD_ACTION_TYPE_ON_FLOOR_NUM = 3;
	/**
	 * Jump-to-page load, where tempPageIndex is 1-based and becomes the offset (tempPageIndex - 1)
	 * * 20; for example, page 3 gives pn 40.
	 */
	public static final int LOAD_ACTION_TYPE_ON_TEST = 5;

	public ArticleDetailNetUtils(ArticleDetailActivity activity) {
		this.activity = activity;
	}

	public ArticleDetailNetUtils() {
		// With this constructor activity stays null, so only methods that never read it, such as
		// setPV and cancelRequest, can run on the instance.
		this.activity = null;
	}

	/**
	 * Cancels only the article-page request; like and page-view posts are never tracked, so they
	 * cannot be cancelled here.
	 */
	public void cancelRequest() {
		if (call != null) {
			call.cancel();
		}
	}

	/**
	 * 复制内容
	 */
	public void getCopy() {
		// Closes the floor menu dialog first, so copying from that menu also dismisses it.
		if (activity.mDialog != null && activity.mDialog.isShowViewDialog()) {
			activity.mDialog.dismissViewDialog();
		}
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		String copyStr = "";
		// A selected reply takes precedence over the main article, and its pictures are reduced to
		// a single placeholder line.
		if (activity.currentArticleReply != null) {
			copyStr += activity.currentArticleReply.content;
			if (activity.currentArticleReply.picList.size() > 0) {
				copyStr += "\n[图片]";
			}
			StatisticsBase.onClickEvent(activity, StatisticsName.STAT_EVENT.QUAN_COPY_FLOOR_ARTICLE);
		} else {
			// The greedy regex turns inline [#...#] markers into the picture placeholder; because
			// . does not cross newlines, "a [#x#] b [#y#]" on one line collapses to "a" plus one
			// placeholder, while markers on separate lines are each replaced.
			copyStr += activity.article.question.content.replaceAll("\\[#(.+)#\\]", "[图片]");
			StatisticsBase.onClickEvent(activity, StatisticsName.STAT_EVENT.QUAN_COPY_MAIN_ARTICLE);
		}
		// Trimming removes the leading newline when a reply has pictures but no text; for example,
		// "" + "\n[图片]" is copied as "[图片]".
		clipboard.setText(copyStr.trim());
		activity.dialogUtil.showToast("已复制");
	}

	/*
	 * description：回复点赞
	 */
	public void sendReplyLike(final long action, String qid, final long rid) {
		// Logs the raw action value as the click statistic parameter before sending the request.
		StatisticsBase.sendLogWithUdefParamsClick(activity,
				StatisticsName.STAT_EVENT.ARTICLE_COMMENT_VOTE_DIGG, action + "");
		postReplyLikeRequest(action, qid, rid);
	}

	/*
	 * description：请求进行点赞
	 */
	private void postReplyLikeRequest(final long action, String qid, final long rid) {
		API.post(TapiArticleArticledesplise.Input.getUrlWithParam(action, qid, rid),
				TapiArticleArticledesplise.class,
				new GsonCallBack<TapiArticleArticledesplise>() {

					@Override
					public void onResponse(TapiArticleArticledesplise articleDesplise) {
						// Only an article-level like (rid 0) is broadcast; reply likes get no
						// notification on success.
						if (rid == 0) {
							Map<String, Object> data = new HashMap<String, Object>();
							// JUDGE is true exactly when action is 0, matching postJudgeRequest,
							// where ans true maps to action 0. The count comes from the server
							// response, and QID comes from activity.qid rather than the qid
							// argument.
							data.put("JUDGE", (action == 0) ? true : false);
							data.put("ACTION", action);
							data.put("QID", activity.qid);
							data.put("LIKE_COUNT", articleDesplise.likeCnt);
							ArticleDetailOperationEvent event = new ArticleDetailOperationEvent(
									getClass(), "JUDGE", data);
							EventBus.getDefault().post(event);
						}
					}

					@Override
					public void onErrorResponse(APIError error) {
						// Failures of a reply like are shown as a toast, while article-like
						// failures in postJudgeRequest are ignored silently.
						activity.dialogUtil.showToast(error.getErrorInfo());
					}

				});
	}

	/*
	 * description：帖子点赞
	 */
	public void sendArticleJudge(boolean ans) {
		StatisticsBase.sendLogWithUdefParamsClick(activity,
				StatisticsName.STAT_EVENT.ARTICLE_VOTE_PEOPLE, ans + "");
		// Always passes rid 0, so every successful response is broadcast as a JUDGE event.
		postJudgeRequest(activity.qid, 0, ans, 0, activity.article.question.type);
	}

	/*
	 * description：请求进行点赞
	 */
	private void postJudgeRequest(String qid, final long rid, final boolean ans,
			long parentReplyId, int type) {
		// Maps the like flag to the API action: ans true gives 0 and ans false gives 1.
		final int action = !ans ? 1 : 0;
		API.post(TapiArticleArticledesplise.Input.getUrlWithParam(action, qid, rid),
				TapiArticleArticledesplise.class,
				new GsonCallBack<TapiArticleArticledesplise>() {

					@Override
					public void onResponse(TapiArticleArticledesplise articleDesplise) {
						if (rid == 0) {
							Map<String, Object> data = new HashMap<String, Object>();
							data.put("JUDGE", ans);
							data.put("QID", qid);
							ArticleDetailOperationEvent event = new ArticleDetailOperationEvent(
									getClass(), "JUDGE", data);
							EventBus.getDefault().post(event);
						}
					}

					@Override
					public void onErrorResponse(APIError error) {
					}

				}, true);
	}

	/*
	 * description：底部分享菜单更多设置
	 */
	public void showShare(String shareSource, int shareWay) {
		// Sharing needs a loaded article; before the first response this is a no-op.
		if (activity.article == null || activity.article.question == null) {
			return;
		}
		if (!NetUtils.isNetworkConnected()) {
			activity.dialogUtil.showToast(R.string.common_no_network);
			return;
		}
		// ShareUtils is created lazily and stored on the activity, so later shares reuse the same
		// instance.
		if (activity.shareUtils == null) {
			activity.shareUtils = new ShareUtils(activity);
		}

		String urlType = "tzarticle";
		// The share link is built from the fixed url type and the current activity.qid.
		String shareUrl = "http://share.example/" + urlType + "/" + activity.qid + ".html";
		String pid = "";
		// The first picture of the article, if any, becomes the share thumbnail for image-text
		// articles.
		if (activity.article.question.picList != null && !activity.article.question.picList.isEmpty()) {
			pid = activity.article.question.picList.get(0).pid;
		}

		// 视频分享
		boolean isVideoArticle = (activity.article.question.type == 3 &&
				activity.article.question.videoList != null && activity.article.question.videoList.size() > 0);
		// The article type selects the analytics sub-dimension passed to appendAnalyseParams.
		int type = activity.article.question.type;
		if (isVideoArticle && type == 1) {
			type = 99;
		}
		String title = activity.article.question.title;
		String content = SpanUtils.getContentWithoutMedia(activity.article.question.content);
		if (isVideoArticle) {
			if (TextUtils.isEmpty(title)) {
				// Without a title, a video share uses the content with [:...:] media markers and
				// one adjacent newline on each side removed; for example, "hi\n[:v1:]\nbye"
				// becomes "hibye".
				title = activity.article.question.content.replaceAll("(\\n)?\\[:.+:](\\n)?", "");
				if (TextUtils.isEmpty(title)) {
					// If the content is also empty, a fixed placeholder title is used.
					title = activity.getString(R.string.share_title_article_video_placeholder);
				}
			}
			String shareTitle = activity.getString(R.string.share_title_article_video, title);
			String shareContent = activity.getString(R.string.share_content_article_video);
			String shareReason = activity.getString(R.string.share_reason_article_video,
					activity.article.question.uname);
			// Any failure while reading the thumbnail or building the link is printed, and no
			// share view is shown.
			try {
				String url = activity.article.question.videoList.get(0).thumbnail;
				String smallPic = TextUtil.getSmallPic(url);
				activity.shareUtils.setIsTtile(true);

				StringBuilder stringBuilder = ShareUtils.appendAnalyseParams(shareUrl, ShareUtils.ANALYSE_PARAM_DIMENSIONS.ARTICLE,
						ShareUtils.ARTICLE_DIMENSIONS_SUB.getInstance(type), activity.article.question.qid, 0L);
				// The source tag is appended with "&" so that it follows the analytics parameters
				// already added to the URL.
				stringBuilder.append("&sharesource=" + shareSource);

				activity.shareUtils.showShareView(shareTitle, shareContent, stringBuilder.toString(), smallPic, shareWay, shareReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Only an exactly empty string falls back to the default text; whitespace-only content
			// is shared as is.
			if ("".equals(content)) {
				content = activity.getString(R.string.share_content_default);
			}

			String shareTitle = activity.getString(R.string.share_title_article_image_text, title);
			String shareReason = activity.getString(R.string.share_reason_article_image_text,
					activity.article.question.uname);

			StringBuilder stringBuilder = ShareUtils.appendAnalyseParams(shareUrl, ShareUtils.ANALYSE_PARAM_DIMENSIONS.ARTICLE,
					ShareUtils.ARTICLE_DIMENSIONS_SUB.getInstance(type), activity.article.question.qid, 0L);
			stringBuilder.append("&sharesource=" + shareSource);

			// When the article has no picture, the overload without an image is used.
			if (TextUtils.isEmpty(pid)) {
				activity.shareUtils.setIsTtile(true);
				activity.shareUtils.showShareView(shareTitle, content, stringBuilder.toString(), shareWay, shareReason);
			} else {
				activity.shareUtils.setIsTtile(true);
				activity.shareUtils.showShareView(shareTitle, content, stringBuilder.toString(),
						TextUtil.getSmallPic(pid), shareWay, shareReason);
			}
			// The share statistic is logged only on the image-text path, not for video articles.
			Map<String, Object> params = new HashMap<>();
			params.put("qid", activity.article.question.qid);
			params.put("type", activity.article.question.type + "");
			StatisticsBase.sendLogWithCustomParams(StatisticsTuanziName.STAT_EVENT.ARTICLE_SHARE, params);
		}
	}

	/*
	 * description：加载数据
	 */
	public synchronized void loadData(final int loadType, int pn, final int locationFloorPos, final int tempPageIndex) {
		// Cancels the previous article request so that two loads do not both write into the
		// activity.
		if (call != null) {
			call.cancel();
			call = null;
		}
		// Any failure while computing the offset resets pn to 0, which loads from the first reply.
		try {
			switch (loadType) {
				case LOAD_ACTION_TYPE_UP:
					try {
						// 根据Item值来计算
						int lastNoaml = activity.replyListAdapter.getNormalReplyItemValue(0);
						// Loading up backs off one page of 20 from the first reply's value and
						// clamps at 0; a value of 45 gives pn 25, and a value of 12 gives 0.
						activity.pn = lastNoaml - 20 > 0 ? lastNoaml - 20 : 0;
					} catch (Exception e) {
						e.printStackTrace();
						activity.pn = 0;
					}
					break;
				case LOAD_ACTION_TYPE_DOWN:
					try {
						// Loading down starts at the last loaded floor number, since 1-based floor
						// N sits at 0-based offset N-1; a last floor of 40 gives pn 40, the offset
						// of the next reply.
						int lastIndex = activity.replyListAdapter.getNormalReplyCount() - 1;
						int lastValue = activity.replyListAdapter.getNormalReplyFloorNumber(lastIndex);
						activity.pn = lastValue - 1 + 1;
						if (activity.pn == 0) {
						}
					} catch (Exception e) {
						e.printStackTrace();
						// With no readable replies, the offset falls back to 1.
						activity.pn = 1;
					}
					break;
				case LOAD_ACTION_TYPE_ON_FLOOR_NUM:
					// Negative floor offsets are clamped to 0.
					activity.pn = pn < 0 ? 0 : pn;
					break;
				case LOAD_ACTION_TYPE_ON_TEST:
					activity.pn = (tempPageIndex - 1) * 20 < 0 ? 0 : (tempPageIndex - 1) * 20;
					break;
			}
		} catch (Exception e) {
			activity.pn = 0;
		}
		// Stored for the scroll step that runs after the response arrives.
		activity.mLocationFloorPos = locationFloorPos;

		// Requests 20 replies starting at activity.pn for activity.qid, with a flag of 1 when on
		// Wi-Fi and 0 otherwise.
		String url = TapiArticleArticle.Input.getUrlWithParam(AppInfo.cuid, 0,
				NetUtils.isWifiConnected() ? 1 : 0, "", -1L, activity.pn,
				activity.qid, 20, 0);
		// The current time makes every request URL distinct.
		url += "&baseTime=" + System.currentTimeMillis();
		GsonCallBack<TapiArticleArticle> callback = new GsonCallBack<TapiArticleArticle>() {

			// Shared by cached and network responses; isCache only decides whether the keyboard
			// flag is cleared. The work is synchronized on the activity so that two responses do
			// not interleave their UI updates.
			private void onLoadData(TapiArticleArticle responseData, boolean isCache) {
				synchronized (activity) {
					try {
						activity.dialogUtil.dismissWaitingDialog();
						// The article must be assigned before filterReplies, because that method
						// returns early on a null activity.article and writes its filtered list
						// back into it.
						activity.article = responseData;
						activity.prepareHeaderView(responseData.question.type);
						// 过滤回复/评论列表
						filterReplies(responseData.reply);
						activity.uid = activity.article.question.uid;
						activity.qid = activity.article.question.qid;
						// Title fallback chain: the article title, then its content, then a fixed
						// video caption.
						activity.title = TextUtils.isEmpty(activity.article.question.title) ? (TextUtils
								.isEmpty(activity.article.question.content) ? "我发布了一个视频"
								: activity.article.question.content)
								: activity.article.question.title;

						if (activity.article.question.videoList != null && activity.article.question.videoList.size() > 0) {
							activity.videoUrl = activity.article.question.videoList.get(0).url;
							activity.videoItem = activity.article.question.videoList.get(0);
						} else {
							activity.videoUrl = null;
							activity.videoItem = null;
						}

						// The empty view depends on filtered replies plus hot replies, not on the
						// server's replyCount.
						checkAndShowEmptyAnswerView(getTotalReplyCount());
						activity.refreshBottomLayout();
						activity.replyListAdapter.setUid(activity.article.question.uid);
						activity.replyListAdapter.setArticleType(activity.article.question.type);
						activity.replyController.setArticleType(activity.article.question.type);
						if (loadType == LOAD_ACTION_TYPE_ON_TEST) {
						}
						// Up and jump loads that do not start at offset 0 hide the article header;
						// a load at offset 0 shows it, and any other load just refreshes it.
						if ((loadType == LOAD_ACTION_TYPE_UP || loadType == LOAD_ACTION_TYPE_ON_TEST)
								&& activity.pn != 0) {
							activity.hideHeaderView();
						} else {
							if (activity.pn == 0) {
								activity.showHeaderView();
								activity.refreshHeaderView(activity.article);
							} else {
								activity.refreshHeaderView(activity.article);
							}
						}

						scrollToLoadedPosition(loadType, activity.mLocationFloorPos, tempPageIndex);

						// A one-shot jump to the comments, posted so it runs after the list lays
						// out; it selects position 1 at 35 dp from the top and then clears the
						// flag.
						if (activity.anchorToComment) {
							activity.replyListView.post(new Runnable() {
								@Override
								public void run() {
									activity.replyListView.setSelectionFromTop(1, ScreenUtil.dp2px(35.0F));
									activity.anchorToComment = false;
								}
							});
						}

						activity.checkArticleDeleteState();
						if (activity.article.question.deleted) {
							activity.setRightButtonVisible(false);
						} else {
							activity.setRightButtonVisible(true);
						}

						// A first reply whose value is above 0 switches the top of the list to
						// load-more mode; otherwise pulling refreshes.
						if (activity.replyListAdapter.getNormalReplyCount() > 0 &&
								activity.replyListAdapter.getNormalReplyItemValue(0) > 0) {
							activity.replyPullList.setUpLoadingMoreState();
						} else {
							activity.replyPullList.setUpRefreshState();
						}

						// 是否直接调起键盘
						if (activity.isShowKeyboard) {
							windowUtils.showInputMethod(activity, activity.findViewById(R.id.ask_et_content));
							if (isCache == false) {
								activity.isShowKeyboard = false;
							}
						}
					} catch (Exception e) {
						// Exceptions are only printed, so a failure part-way leaves the UI partly
						// updated.
						e.printStackTrace();
					}
				}
			}

			@Override
			public synchronized void onResponse(TapiArticleArticle responseData) {
				onLoadData(responseData, false);
				// Unmutes the shared video player when the loaded article has a video.
				if (responseData.question.videoList.size() > 0) {
					VideoMediaManager.getInstance().unMute();
				}
				// The pop view is dismissed only after a network response, never after a cached
				// one.
				if (activity != null) {
					try {
						activity.dialogUtil.dismissPopView();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onCacheResponse(TapiArticleArticle responseData) {
				onLoadData(responseData, true);
				if (responseData.question.videoList.size() > 0) {
					VideoMediaManager.getInstance().unMute();
				}
			}

			@Override
			public void onErrorResponse(APIError error) {
				activity.dialogUtil.dismissWaitingDialog();
				// With nothing loaded, both bottom bars are hidden; otherwise they keep reflecting
				// the data already shown.
				if (activity.replyListAdapter.getNormalReplyCount() == 0) {
					activity.replyFootLayout.setVisibility(View.GONE);
					activity.actionFootLayout.setVisibility(View.GONE);
				} else {
					activity.refreshBottomLayout();
				}
				// 隐藏空回帖视图
				if (activity.emptyAnswerShow != null) {
					// The empty-reply view is detached so an error does not show "no replies".
					activity.replyPullList.removeEmptyViewHasHeader(activity.emptyAnswerShow);
				}
				activity.replyPullList.refresh(activity.replyListAdapter.getNormalReplyCount() == 0,
						true, false);
			}
		};
		// True only for a floor jump to offset 0 by a logged-in user; it is passed as the last
		// argument of API.post.
		boolean isRefresh = loadType == LOAD_ACTION_TYPE_ON_FLOOR_NUM
				&& activity.pn == 0
				&& LoginUtils.getInstance().isLogin();
		call = API.post(url, TapiArticleArticle.class, callback, isRefresh);
	}

	/**
	 * Attaches the empty view as a list header once, guarding against duplicates, shows it only
	 * when size is 0, and then refreshes the pull list using the article's hasMore flag.
	 */
	public void checkAndShowEmptyAnswerView(int size) {
		// 空回帖视图
		if (activity.emptyAnswerShow != null) {
			if (!activity.replyPullList.isEmptyViewAsHeader(activity.emptyAnswerShow)) {
				activity.replyPullList.addEmptyViewHasHeader(activity.emptyAnswerShow);
			}
			if (size == 0 && activity.emptyAnswerShow != null) {
				activity.emptyAnswerShow.setVisibility(View.VISIBLE);
			} else {
				activity.emptyAnswerShow.setVisibility(View.GONE);
			}
		}
		// Runs even without an empty view and reads activity.article, so it needs a loaded
		// article.
		activity.replyPullList.refresh(size == 0, false, activity.article.hasMore);
	}

	/*
	 * description：加载完成之后,调整视图
	 */
	private void scrollToLoadedPosition(int loadType, final int locationFloorPos, final int pageIndex) {
		boolean isReset = false;
		boolean scrollToHeader = false;
		boolean scrollToFooter = false;
		// Pairs each reply with its absolute offset pn + i; with pn 40 the values run 40, 41, 42
		// and so on.
		List<KeyValuePair<ArticleReplyItem, Integer>> tempList = new ArrayList<>();
		final ArticleReplyItem firstReply = activity.replyListAdapter.getFirstFloorItem();
		final ArticleReplyItem lastReply = activity.replyListAdapter.getLastFloorItem();
		// A page jump replaces the list when floors are already loaded; into an empty list it adds
		// without resetting.
		if (loadType == LOAD_ACTION_TYPE_ON_TEST) {
			if (lastReply != null) {
				if (lastReply.floorNum < activity.article.reply.get(0).floorNum) {
					for (int i = 0; i < activity.article.reply.size(); i++) {
						tempList.add(new KeyValuePair<>(
								activity.article.reply.get(i), activity.pn + i));
					}
					isReset = true;
				} else {
					for (int i = 0; i < activity.article.reply.size(); i++) {
						tempList.add(new KeyValuePair<>(
								activity.article.reply.get(i), activity.pn + i));
					}
					isReset = true;
				}
			} else {
				for (int i = 0; i < activity.article.reply.size(); i++) {
					tempList.add(new KeyValuePair<>(activity.article.reply.get(i),
							activity.pn + i));
				}
			}
		} else {
			for (int i = 0; i < activity.article.reply.size(); i++) {
				tempList.add(new KeyValuePair<>(activity.article.reply.get(i), activity.pn + i));
			}
			// Up loads reset only when back at offset 0, down loads append and keep their
			// position, and floor jumps replace the list.
			if (loadType == LOAD_ACTION_TYPE_UP) {
				isReset = activity.pn == 0;
				scrollToHeader = true;
				scrollToFooter = false;
			} else if (loadType == LOAD_ACTION_TYPE_DOWN) {
				isReset = false;
				scrollToFooter = true;
				scrollToHeader = false;
			} else {
				isReset = true;
				scrollToFooter = false;
				scrollToHeader = false;
			}
		}
		updateList(tempList, isReset, scrollToHeader);

		if (!scrollToFooter) {
			if (loadType == LOAD_ACTION_TYPE_UP) {
				// firstReply was read before updateList, so it is the reply that was on top before
				// the page above was added. Its floor number minus one maps to its new list
				// position; floor 21 gives floor index 20, which keeps that reply in view.
				int scrollIndex = 0;
				if (firstReply != null) {
					scrollIndex = firstReply.floorNum - 1;
				}
				final int tempIndex = activity.replyListAdapter.getItemIndexByFloorIndex(scrollIndex);
				final int selection = tempIndex + activity.replyListView.getHeaderViewsCount();
				// Delayed 50 ms so the selection applies after the adapter update has been laid
				// out.
				activity.postDelayedOnPage(new Runnable() {
					@Override
					public void run() {
						// The earlier top reply is restored only when more than 20 replies are
						// loaded and the page is not 1; otherwise the first reply after the
						// headers is selected.
						if (activity.replyListAdapter.getNormalReplyCount() > 20 && pageIndex != 1) {
							try {
								activity.replyListView.setSelection(selection);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							activity.replyListView.setSelection(activity.replyListView.getHeaderViewsCount());
						}
					}
				}, 50L);
			} else if (loadType == LOAD_ACTION_TYPE_ON_FLOOR_NUM) {
				// For a floor jump, locationFloorPos is used directly as the list position.
				activity.replyListView.setSelection(locationFloorPos);
				if (activity.pn != 0) {
					activity.hideHeaderView();
				} else if (activity.pn == 0) {
					activity.showHeaderView();
				}
				// Position 0 targets the main article. Otherwise the reply at position - 1 becomes
				// the current reply when it lies within the adapter count, and larger positions
				// change nothing.
				if (locationFloorPos == 0) {
					activity.replyController.replyToMainFloor(false);
				} else if (locationFloorPos <= activity.replyListAdapter.getCount()) {
					activity.currentArticleReply = activity.replyListAdapter.getItem(locationFloorPos - 1);
					activity.replyController.replyToFloor(activity.currentArticleReply, false);
				}
			} else if (loadType == LOAD_ACTION_TYPE_ON_TEST) {
				activity.postDelayedOnPage(new Runnable() {
					@Override
					public void run() {
						try {
							// With exactly one normal reply the list selects position 1, otherwise
							// its last item; any failure selects the top.
							if (activity.replyListAdapter.getNormalReplyCount() - 1 == 0) {
								activity.replyListView.setSelection(1);
							} else {
								activity.replyListView.setSelection(activity.replyListAdapter.getCount() - 1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							activity.replyListView.setSelection(0);
						}
					}
				}, 50L);
			}
		}
	}

	/*
	 * description：设置PV统计
	 */
	public void setPV(String qid) {
		// A fire-and-forget page-view ping: both callbacks are empty and it does not read
		// activity.
		API.post(TapiAjaxSetpv.Input.getUrlWithParam(qid, 0),
				TapiAjaxSetpv.class,
				new GsonCallBack<TapiAjaxSetpv>() {

					@Override
					public void onResponse(TapiAjaxSetpv responseData) {
					}

					@Override
					public void onErrorResponse(APIError error) {
					}
				}, false);
	}

	/**
	 * 过滤回复/评论列表
	 *
	 * @param replies 回复/评论列表
	 */
	private void filterReplies(List<ArticleReplyItem> replies) {
		// A null list leaves activity.article.reply unchanged.
		if (replies == null) {
			return;
		}
		if (activity.article == null) {
			return;
		}

		List<ArticleReplyItem> replyItems = new ArrayList<>();
		for (ArticleReplyItem reply : replies) {
			// Keeps replies not deleted by their user; replies deleted otherwise stay only for a
			// logged-in admin or for their own author.
			if (!reply.userDeleted &&
					(!reply.deleted ||
							(LoginUtils.getInstance().isLogin() &&
									(LoginUtils.getInstance().isAdmin() || LoginUtils.getInstance().getUid() == reply.uid)))) {
				replyItems.add(reply);
			}
		}
		// The filtered list replaces the article's reply list, which scrollToLoadedPosition then
		// reads.
		activity.article.reply = replyItems;
	}

	/**
	 * Returns 0 when either list is null, even if the other list has entries.
	 */
	private int getTotalReplyCount() {
		if (activity.article == null ||
				activity.article.reply == null ||
				activity.article.hotReply == null) {
			return 0;
		}
		return activity.article.reply.size() + activity.article.hotReply.size();
	}

	/**
	 * 获得总页数
	 *
	 * @return 页数
	 */
	public int getTotalPageCount() {
		return getTotalPageCount(0);
	}

	/**
	 * 获得总页数
	 *
	 * @param extraCount 额外的数量
	 * @return 页数
	 */
	public int getTotalPageCount(int extraCount) {
		// Pages come from the server's total replyCount plus extraCount, not from the replies
		// loaded so far; no article or an empty count gives 1 page.
		if (activity.article == null) {
			return 1;
		}
		if (activity.article.question == null) {
			return 1;
		}
		int replyCount = activity.article.question.replyCount + extraCount;
		if (replyCount == 0) {
			return 1;
		} else {
			// Ceiling division by 20: 45 replies give 2 pages plus a remainder, so 3 pages, while
			// 40 replies give exactly 2.
			int pageCount = replyCount / 20;
			if (replyCount % 20 != 0) {
				pageCount++;
			}
			return pageCount;
		}
	}

	// 更新回复列表
	public void updateList(List<KeyValuePair<ArticleReplyItem, Integer>> list,
			boolean reset, boolean scrollToHeader) {
		// The adapter merges or replaces the offset-keyed pairs according to reset.
		activity.replyListAdapter.updateAll(list, reset, scrollToHeader);
		// Only a reset that also scrolls to the header (an up load reaching offset 0) scrolls to
		// the first item after the headers; it is posted so it runs after the list applies the new
		// data.
		if (reset && scrollToHeader) {
			activity.replyListView.post(new Runnable() {
				@Override
				public void run() {
					activity.replyListView.setSelectionAfterHeaderView();
				}
			});
		}
		activity.replyPullList.refresh(activity.replyListAdapter.getNormalReplyCount() == 0,
				false, activity.article.hasMore);
	}

	/**
	 * 返回当前页数
	 **/
	public int getCurPageIndex() {
		// A single page always reports page 1.
		int totalPageCount = getTotalPageCount();
		int pageIndex = 1;
		if (totalPageCount > 1) {
			int noramlCount = activity.replyListAdapter.getNormalReplyCount();
			int headerCount = activity.replyListView.getHeaderViewsCount();
			// Converts the last visible list position into an index among normal replies by
			// subtracting the header count.
			int lastFloorPos = activity.replyListView.getLastVisiblePosition() - headerCount;
			if (lastFloorPos <= 0) {
				pageIndex = 1;
			} else {
				// When the view is at or past the end, more than 20 replies are loaded and nothing
				// more is left, the page is the last one.
				if (lastFloorPos >= noramlCount && noramlCount > 20 && !activity.article.hasMore) {
					pageIndex = totalPageCount;
				} else {
					int lastFloorIndex = 0;
					try {
						// Page index is (floor - 1) / 20 + 1, so floor 41 is on page 3 and floor
						// 40 on page 2; a failed lookup leaves index 0, which gives page 1.
						lastFloorIndex = activity.replyListAdapter.getNormalReplyFloorNumber(lastFloorPos) - 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
					pageIndex = lastFloorIndex / 20 + 1;
					// The result is clamped to the range 1 to totalPageCount.
					if (pageIndex > totalPageCount) {
						pageIndex = totalPageCount;
					} else if (pageIndex < 1) {
						pageIndex = 1;
					}
				}
			}
		}
		return pageIndex;
	}
}
