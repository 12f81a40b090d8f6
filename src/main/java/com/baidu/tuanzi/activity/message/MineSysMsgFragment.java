/*
 * Shows a paged list of message items loaded from PapiMessageQuanzilist inside
 * MineMessageActivity. onCreateView builds a pull-to-refresh list and starts the first load;
 * pull-to-refresh and load-more both call loadPage, with loadingMore telling it which case
 * applies. loadPage tracks offset and baseTime and uses isLoading to allow only one request at a
 * time; the callback appends results (clearing them first when offset is 0), stores the server's
 * baseTime and hasMore, and refreshes the list. The inner adapter renders each item's avatar,
 * content, title, action text and relative time according to msg_type.
 */
package com.baidu.tuanzi.activity.message;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.list.ListPullView.OnUpdateListener;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.model.PapiMessageQuanzilist;
import com.baidu.model.PapiMessageQuanzilist.ListItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class MineSysMsgFragment extends Fragment {

	/**
	 * Number of items per request, and the step by which offset advances or rolls back.
	 */
	private static int PAGE_SIZE = 10;

	private LinearLayout listContainer;
	private ListPullView listPullView;
	private MineSysMessageAdapter adapter;
	private ListView listView;
	private LayoutInflater layoutInflater;

	private MineMessageActivity parentActivity;

	private List<ListItem> messageItems = new ArrayList<ListItem>();
	private boolean isLoading = false;
	private String listNote = "MSGLIST_ARTICLE";
	/**
	 * Position of the first item of the last requested page; 0 means a fresh list.
	 */
	private int offset = 0;
	/**
	 * Server-supplied anchor for paging, reset to 0 whenever a fresh list is requested.
	 */
	private long baseTime = 0;
	private boolean loadingMore;
	private DialogUtil dialogUtil = new DialogUtil();
	/**
	 * The unread marker appears only when this is non-zero and the item is unread.
	 */
	private int unreadMode = 0;
	private PapiMessageQuanzilist lastResponse;

	private PreferenceUtils preferences = PreferenceUtils.getPreferences();
	
	/**
	 * The cast ties this fragment to MineMessageActivity; attaching it to any other activity
	 * throws ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.parentActivity = (MineMessageActivity) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ////先初始化页面基础元素
		listContainer = (LinearLayout) inflater.inflate(R.layout.app_list, container, false);

		listPullView = (ListPullView) listContainer.findViewById(R.id.pulllist);
		listView = listPullView.getListView();
		// //填充列表
		adapter = new MineSysMessageAdapter();
		listView.setAdapter(adapter);
		listPullView.prepareLoad(PAGE_SIZE);
		listPullView.setOnUpdateListener(new OnUpdateListener() {
			@Override
			public void onUpdate(boolean loadNextPage) {
				// true for load-more and false for refresh; loadPage reads it to choose the
				// offset.
				loadingMore = loadNextPage;
				loadPage();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 0) {
					return;
				}
				try {
					messageItems.size();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// First load at view creation; offset is 0, so the request shows a loading indicator.
		loadPage();
		return listContainer;
	}


	private void loadPage() {
		// Drops calls while a request is outstanding; only onDataReceived or onErrorResponse
		// clears the flag.
		if (isLoading) {
			return;
		}
		isLoading = true;
		if (offset == 0) {
			baseTime = 0;
		}
		// Example with PAGE_SIZE 10: load-more moves offset 0 to 10, then to 20; a refresh resets
		// both offset and baseTime to 0.
		if (loadingMore) {
			offset = offset + PAGE_SIZE;
		} else {
			offset = 0;
			baseTime = 0;
		}
		// Captured so the error handler can undo the advance even if loadingMore has changed by
		// then.
		final boolean pageAdvanced = loadingMore;

		String requestUrl = PapiMessageQuanzilist.Input.getUrlWithParam(baseTime, offset, PAGE_SIZE);

		GsonCallBack<PapiMessageQuanzilist> callBack = new GsonCallBack<PapiMessageQuanzilist>() {
			private void onDataReceived(PapiMessageQuanzilist retStat, boolean fromCache) {
				

				// Offset 0 is a first load or a refresh, so the old items are replaced rather than
				// extended.
				if (offset == 0) {
					messageItems.clear();
				}
				
				if (!TextUtils.isEmpty(retStat.note)) {
					listNote = retStat.note;
				}

				// The server's baseTime is sent with the next request, so later pages stay
				// anchored to the same list.
				baseTime = retStat.baseTime;

				lastResponse = retStat;
				messageItems.addAll(retStat.list);
				// hasMore replaces loadingMore and feeds the list's has-more flag; the next
				// onUpdate sets loadingMore again.
				loadingMore = retStat.hasMore;

				listPullView.refresh(messageItems.size() == 0, false,
						loadingMore);
				isLoading = false;
				
				adapter.notifyDataSetChanged();
				
			};

			// Cached and network responses both go through onDataReceived; at offset 0 the later
			// one clears the list first, so cached items are replaced rather than doubled.
			@Override
			public void onCacheResponse(PapiMessageQuanzilist retStat) {
				onDataReceived(retStat, true);
			}

			@Override
			public synchronized void onResponse(PapiMessageQuanzilist retStat) {
				onDataReceived(retStat, false);

			}

			@Override
			public void onErrorResponse(APIError error) {

				// Refreshes with the error flag set; a failed load-more rolls offset back, for
				// example from 20 to 10, so a retry requests the same page.
				listPullView.refresh(messageItems.size() == 0, true, false);

				if (pageAdvanced) {
					offset = offset - PAGE_SIZE;
				}
				isLoading = false;
			}
		};
		
		
		
		// Only a first load or a refresh shows the loading indicator; load-more pages do not.
		boolean showLoading = (offset == 0);
		API.post(requestUrl, PapiMessageQuanzilist.class, callBack, showLoading);
	}


	/**
	 * Child views cached on each recycled row so getView does not look them up on every bind.
	 */
	private static class ViewHolder {
		public GlideImageView userIcon;
		public TextView messageTitle;
		public TextView username;
		private TextView read;// 未读按钮
		private TextView behavior;// 行为
		private TextView content;// 评论内容
		private TextView time;
		private ImageView img;
	}

	private class MineSysMessageAdapter extends BaseAdapter {

		private CircleTransformation transformer = new CircleTransformation(getContext());

		@Override
		public int getCount() {
			// Both branches return the list size, so the count always follows messageItems.
			return (messageItems.isEmpty()) ? 0
					: messageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return (messageItems.isEmpty()) ? null
					: messageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and wires a row only when the list offers no view to recycle.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.message_item_message, parent, false);
				holder.userIcon = (GlideImageView) convertView.findViewById(R.id.message_recyclingimageview_avatar);
				holder.time = (TextView) convertView.findViewById(R.id.message_tv_time);
				holder.messageTitle = (TextView) convertView.findViewById(R.id.message_tv_question);// 提问题目
				holder.username = (TextView) convertView.findViewById(R.id.message_tv_title);// 用户名
				holder.read = (TextView) convertView.findViewById(R.id.message_tv_unread);// 标记已读按钮
				holder.behavior = (TextView) convertView.findViewById(R.id.message_tv_behavior);// 行为内容
				holder.content = (TextView) convertView.findViewById(R.id.message_tv_content);// 内容

				holder.img = (ImageView) convertView.findViewById(R.id.app_item_image);
				// 缩放头像
				holder.userIcon.setScaleTypes(ScaleType.CENTER_CROP, ScaleType.CENTER_CROP, ScaleType.CENTER_CROP);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// position is below getCount, so the list is non-empty here and getItem returns an
			// item.
			final ListItem msgItem = (ListItem) adapter.getItem(position);

			String avatarUrl = TextUtil.getSmallPic(msgItem.avatar);

			holder.userIcon.bind(avatarUrl, R.drawable.user_icon_default, R.drawable.user_icon_default, transformer);

			// The stripped text is written back into the item, so later rebinds of the same row
			// start from the stripped content.
			msgItem.content = SpanUtils.getContentWithoutMedia(msgItem.content);
			// Types 20 and 43 show one like icon and types 39 and 44 another, with the text
			// cleared; other types hide the icon and show the text, with "[图片]" appended when the
			// text is empty or pictures exist, so "hi" with two pictures becomes "hi[图片]".
			if(msgItem.msg_type == 20 || msgItem.msg_type == 43){// 点赞
				holder.content.setText("");
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.ic_article_comment_like_fill);
			} else if(msgItem.msg_type == 39 || msgItem.msg_type == 44){
				holder.content.setText("");
				holder.img.setVisibility(View.VISIBLE);
				holder.img.setImageResource(R.drawable.ic_article_comment_like_selected);
			}else {
				holder.img.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(msgItem.content) && (msgItem.picList == null || msgItem.picList.size() <= 0)){
					holder.content.setText(msgItem.content);
				}else{
					holder.content.setText(msgItem.content + "[图片]");
				}
			}
			
			// 设置用户名
			holder.username.setText(msgItem.uname.replaceAll("\\n", " "));

		
				// 设置帖子标题
				holder.messageTitle.setVisibility(View.VISIBLE);
				
				// Type 39 uses the content as the title line; other types use the title, or "[图片]"
				// when it is empty.
				if (msgItem.msg_type == 39) {
					holder.messageTitle.setText(msgItem.content);
				} else {
					if (TextUtils.isEmpty(msgItem.title)) {
						holder.messageTitle.setText("[图片]");
					} else {
						holder.messageTitle.setText(msgItem.title);
					}
				}

			// Both conditions are needed, so an unread item shows no marker while unreadMode is 0.
			if (msgItem.isunread > 0 && unreadMode !=0) {
				holder.read.setVisibility(View.VISIBLE);
			} else {
				holder.read.setVisibility(View.GONE);
			}
			
			
			// 设置头部操作
			int textResId = R.string.message_message_type_new_answer2;
			// Defaults to answer2 for any type not listed; types 19 and 42 share answer0.
			if (msgItem.msg_type == 18) {
				textResId = R.string.message_message_type_new_answer1;
			} else if (msgItem.msg_type == 19) {
				textResId = R.string.message_message_type_new_answer0;
			} else if (msgItem.msg_type == 39) {
				textResId = R.string.message_message_type_new_answer5;
			} else if (msgItem.msg_type == 41) {
				textResId = R.string.message_message_type_new_answer8;
			} else if (msgItem.msg_type == 42) {
				textResId = R.string.message_message_type_new_answer0;
			}else if (msgItem.msg_type == 43) {
				textResId = R.string.message_message_type_new_answer6;
			}else if(msgItem.msg_type == 44){
				textResId = R.string.message_message_type_new_answer7;
			}
			
			holder.behavior.setText(textResId);

			// create_time becomes a relative duration string through DateUtils.getDuration.
			holder.time.setText(DateUtils.getDuration(msgItem.create_time));

			return convertView;
		}

	}


}
