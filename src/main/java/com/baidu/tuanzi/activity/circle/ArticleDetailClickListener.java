/*
 * Holds the click handlers of the article detail page. They read and change state on the owning
 * ArticleDetailActivity: its soft-keyboard flag, its selected reply and row, and its reply
 * controller. A tap on a floor or on its content does one of two things. If the keyboard is open,
 * the tap just closes it. Otherwise, on a live reply, it highlights the row, opens a reply to it,
 * and 50 ms later selects that row through a shared delayed runnable. Deleted replies instead
 * disable replying for their floor, and nothing happens while the article itself is deleted.
 */
package com.baidu.tuanzi.activity.circle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.emoji.utils.ClickableLinkMovementMethod;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.model.common.ArticleReplyItem;
import com.baidu.tuanzi.R;

public class ArticleDetailClickListener {

	private ArticleDetailActivity activity;
	private ArticleDetailNetUtils netUtils;
	private WindowUtils windowUtils = new WindowUtils();

	public ArticleDetailClickListener(ArticleDetailActivity activity, ArticleDetailNetUtils utils) {
		this.activity = activity;
		this.netUtils = utils;
	}
	
	public boolean isDialogShow() {
		return activity.mDialog != null && activity.mDialog.isShowViewDialog();
	}
	
	/**
	 * 楼主按钮点击事件处理
	 */
	class GetFirstFloorListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//判断用户是否登录
			if(!LoginUtils.getInstance().isLogin()){
				TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
				if (!LoginUtils.getInstance().isLogin() || user == null) {
					LoginUtils.getInstance().login(activity, ArticleActivity.REQUEST_CODE_LOGIN_TO_ANSWER_ARTICLE);
					return;
				}

			}
			try{
                // With the keyboard open, the tap only hides it. Otherwise a reply to the main
                // floor opens and the list puts position 1 at the top. Any exception is printed
                // and swallowed.
                if (activity.isSoftInputShow) {
                    windowUtils.hideInputMethod(activity);
                } else {
                    activity.replyController.replyToMainFloor(true);
					activity.replyListView.setSelectionFromTop(1, 0);//ListView滚动到第一个Item
                }
				}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 楼层点击事件
	 */
	class ReplyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			boolean isHeaderViewClick = false;
			// Position 0 counts as the header only when the list has a header view; without one,
			// row 0 is an ordinary reply.
			if(((ListView)parent).getHeaderViewsCount() > 0){
				if(position == 0) {
					isHeaderViewClick = true;
				}
			}
			if(!activity.article.question.deleted && !isHeaderViewClick){
				if (activity.isSoftInputShow) {
					windowUtils.hideInputMethod(activity);
					// The flag is reset here, and the previously highlighted row returns to its
					// normal background.
					activity.isSoftInputShow = false;


					if (activity.currentView != null) {
						activity.currentView
								.setBackgroundResource(R.drawable.common_selector_item_normal);
					}

				} else {
					ArticleReplyItem reply = (ArticleReplyItem) parent.getAdapter().getItem(position);
					// A null item is ignored.
					if (reply != null) {
						if (reply.deleted) {
							activity.replyController.disableReply(reply.floorNum);
							if(activity.isSoftInputShow){
								windowUtils.hideInputMethod(activity);
							}
						}else{
							activity.replyController.enableReply();
							activity.currentArticleReply = reply;
							activity.currentView = view;

							activity.currentView.setSelected(true);
							activity.currentView
									.setBackgroundResource(R.drawable.common_selector_item_pressed);
							activity.replyController.replyToFloor(reply, true);
							
							// The runnable is one field shared by both listeners. Each tap
							// rewrites its target and position before posting, so a second tap
							// within 50 ms changes what a pending run selects.
							selectItemRunnable.setWeakRefGlobalCaller(parent);
							selectItemRunnable.setParams(new Integer[]{position});
							parent.postDelayed(selectItemRunnable, 50L);
						}
					}
				}
			}
		}
	}

	private MbabyRunnable<AdapterView<?>, Integer> selectItemRunnable = new MbabyRunnable<AdapterView<?>, Integer>() {
		@Override
		public void runWidthParams(AdapterView<?> parent, Integer... param) {
			// A null parent makes the run do nothing.
			if(parent != null) {
				parent.setSelection(param[0]);
			}
		}
	};

	/**
	 * 楼层内容点击事件
	 */
	class ArticleContentClickListener implements View.OnClickListener {

		private ListView mParent;

		public ArticleContentClickListener(ListView parent) {
			mParent = parent;
		}

		@Override
		public void onClick(View v) {
			if(activity == null){
				return;
			}
			// 链接已处理点击时不再响应
            if (((TextView) v).getMovementMethod() instanceof ClickableLinkMovementMethod && ((ClickableLinkMovementMethod) ((TextView) v).getMovementMethod()).isHandleClick()) return;
			// 点击楼层内容，回复此层
			ContentViewHolder holder = (ContentViewHolder) v.getTag();
			// The view's tag holds the item index and row view; views without one are ignored.
			if (holder != null) {
				int itemPos = holder.pos;
				//如果包含header，则position 要加headerview 个数
				int position = itemPos+(mParent.getHeaderViewsCount());
				// 非首位时回复该楼层
				if(!activity.article.question.deleted && position != 0){
					if (activity.isSoftInputShow) {
						windowUtils.hideInputMethod(activity);
						activity.isSoftInputShow = false;
						if (activity.currentView != null) {
							activity.currentView
									.setBackgroundResource(R.drawable.common_selector_item_normal);
						}

					} else {
						// Positions at or beyond the adapter count are ignored.
						if (position < mParent.getAdapter().getCount()) {
							ArticleReplyItem reply = (ArticleReplyItem) mParent.getAdapter().getItem(position);
							if (reply != null) {
								if (reply.deleted) {
									activity.replyController.disableReply(reply.floorNum);
									if (activity.isSoftInputShow) {
										windowUtils.hideInputMethod(activity);
									}
								} else {
									activity.replyController.enableReply();
									activity.currentArticleReply = reply;
									activity.currentView = holder.convertView;
									activity.currentView.setSelected(true);
									activity.currentView
											.setBackgroundResource(R.drawable.common_selector_item_pressed);
									activity.replyController.replyToFloor(reply, true);

									selectItemRunnable.setWeakRefGlobalCaller(mParent);
									selectItemRunnable.setParams(new Integer[]{position});
									mParent.postDelayed(selectItemRunnable, 50L);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * pos is the item index without headers, and convertView is the row highlighted on selection.
	 */
	class ContentViewHolder {
		int pos;
		View convertView;
	}
}
