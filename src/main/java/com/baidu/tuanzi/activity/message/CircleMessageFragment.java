/*
 * Shows the user's circle messages as a paged pull-to-refresh list, and lets the user open them,
 * mark them read or delete them. loadMessages fetches pages into the shared items list, and
 * CircleMessageAdapter draws that list. Loads start from view creation and from the pull view's
 * update callback. A tap opens the message's article and marks it read. A long press asks for
 * confirmation, then deletes one message, or all of them when given -1. The unread total is stored
 * in preferences and reported to the hosting UserMessageActivity; the unreadCount field only
 * caches it for drawing red dots.
 */
package com.baidu.tuanzi.activity.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.model.PapiMessageDelete;
import com.baidu.model.PapiMessageDeleteall;
import com.baidu.model.PapiMessageMarkread;
import com.baidu.model.PapiMessageQuanzilist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.common.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息功能 圈子消息Fragment
 */

public class CircleMessageFragment extends Fragment {
    private LinearLayout rootLayout;
    private ListPullView pullView;
    private CircleMessageAdapter adapter;
    private ListView listView;
    /**列表中的项**/
    private List<PapiMessageQuanzilist.ListItem> items = new ArrayList<PapiMessageQuanzilist.ListItem>();
    /**
     * Cached copy of the stored unread total, reloaded only when the page becomes visible. Rows
     * show a red dot only while it is non-zero.
     */
    private int unreadCount = 0;
    /**
     * Set when loadMessages starts and cleared when a response or error arrives, so loads asked
     * for in between are dropped.
     */
    private boolean loading = false; //用于防止多个刷新执行时的状态管理
    /**
     * Whether more pages exist. The pull view sets it before each load, and each response sets it
     * after.
     */
    private boolean hasMore;
    /**
     * List key sent with delete and mark-read requests. A response with a non-empty note replaces
     * it.
     */
    private String messageListKey = "MSGLIST_ARTICLE";
    /**
     * Row offset of the page last requested. See loadMessages for how it advances, resets and is
     * restored.
     */
    private int offset = 0;
    private long baseTime = 0; //表示当前定位于何时的消息，以此对齐分页
    private LayoutInflater inflater;
    /**
     * Page size used for the pull view's prepareLoad and for every page request.
     */
    private static int pageSize = 10;
    private UserMessageActivity host;
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();
    /**
     * Last page received. Deletion stops early while this is null, that is, before any page has
     * loaded.
     */
    private PapiMessageQuanzilist lastResult;
    private DialogUtil dialogUtil = new DialogUtil();
    /**
     * The latest delete request, kept so that cancelling the waiting dialog can abort it.
     */
    private OkHttpCall pendingCall;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter inflates rows with this inflater, so attach must happen before any row is
        // drawn.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unread changes are reported to the host. The cast throws ClassCastException under any
        // other activity type.
        host = (UserMessageActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads the stored unread total when the page becomes visible, so red dots follow
            // count changes made elsewhere. adapter stays null until onCreateView has run.
            unreadCount = preferences.getInt(MessagePreference.CIRCLE_MESSAGE_UNREAD);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.app_list, container, false);
        pullView = (ListPullView) rootLayout.findViewById(R.id.pulllist);
        listView = pullView.getListView();
        adapter = new CircleMessageAdapter();
        listView.setAdapter(adapter);
        pullView.prepareLoad(pageSize);
        pullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean hasMore) {
                // The pull view says whether more pages remain. loadMessages uses this to append
                // the next page (true) or restart from offset 0 (false).
                CircleMessageFragment.this.hasMore = hasMore;
                loadMessages();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside items, such as header or footer rows, return false so the
                // press is not consumed.
                if (!(position >= 0 && position <= items.size() - 1)) return false;
                // Type 8 messages cannot be deleted: the press is consumed and no dialog opens.
                if (items.get(position).msg_type == 8) {
                    return true;
                }
                // Any exception while showing the dialog is swallowed, and the press still counts
                // as handled.
                try {
                    showDeleteDialog(position);
                    return true;
                } catch (Exception e) {
                    return true;

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                try {
                    if (!(pos >= 0 && pos <= items.size() - 1)) return;
                    //取消圈子消息的通知栏显示
                    NotificationManager nm = (NotificationManager) getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);
                    int circleMessageId = R.id.common_message_article_message_id;
                    nm.cancel(circleMessageId);

                    PapiMessageQuanzilist.ListItem item = items.get(pos);
                    if (item != null) {
                        // qid is passed as a string. Only unread items are marked read, so a
                        // second tap does not lower the unread total again.
                        startActivity(ArticleDetailActivity.createIntentForUserReply(getActivity(), item.qid + "", item.floor, true));
                        if (item.isunread > 0)  markItemRead(item);
                    }
                    // Each tap within range is logged as a message click tagged COMMENT, even when
                    // the item is null.
                    StatisticsBase.sendLogWithUdefParamsClick(getActivity(),
                            StatisticsName.STAT_EVENT.USER_MESSAGE_CLICK, "COMMENT");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        loadMessages();
        return rootLayout;
    }

    /**
     * 清除后，将列表置空
     *
     * @param itemPos 删除的列表中的条目位置，如果是-1则表示清除全部
     */
    protected void showDeleteDialog(final int itemPos) {
        // Dialogs and strings need the activity, so nothing happens while the fragment is
        // detached.
        if (getActivity() == null) return;
        dialogUtil.showDialog(getActivity(), getString(R.string.common_cancel),
                getString(R.string.common_ok), new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (getActivity() == null) return;

                        dialogUtil.showWaitingDialog(getActivity(), null,
                                getString(R.string.message_message_deleting), true, false, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Cancelling the waiting dialog aborts the delete request
                                        // in flight.
                                        if (pendingCall != null) pendingCall.cancel();
                                    }
                                });
                        // With no page loaded there is nothing to delete, so the waiting dialog
                        // closes at once.
                        if (lastResult == null) {
                            dialogUtil.dismissWaitingDialog();
                            return;
                        } else if (itemPos == -1) {
                            String url = PapiMessageDeleteall.Input.getUrlWithParam(messageListKey);
                            pendingCall = API.post(url, PapiMessageDeleteall.class, new GsonCallBack<PapiMessageDeleteall>() {
                                @Override
                                public void onResponse(PapiMessageDeleteall response) {
                                    // A response that arrives after the fragment is detached is
                                    // ignored.
                                    if (getActivity() == null) return;
                                    items.clear();
                                    adapter.notifyDataSetChanged();
                                    // After a clear-all, the pull view shows its empty state with
                                    // no further pages. The stored unread total is then set to 0.
                                    pullView.refresh(true, false, false);
                                    clearUnreadCount();
                                    dialogUtil.dismissWaitingDialog();
                                }

                                @Override
                                public void onErrorResponse(APIError error) {
                                    dialogUtil.dismissWaitingDialog();
                                    dialogUtil.showToast(error.getErrorCode().getErrorInfo(), false);
                                }
                            });
                        } else {
                            // The item is taken before the request, so the response handler still
                            // has its msg_id and unread flag.
                            final PapiMessageQuanzilist.ListItem item = (PapiMessageQuanzilist.ListItem) adapter.getItem(itemPos);
                            String url = PapiMessageDelete.Input.getUrlWithParam(messageListKey, item.msg_id);
                            pendingCall = API.post(url, PapiMessageDelete.class, new GsonCallBack<PapiMessageDelete>() {
                                @Override
                                public void onResponse(PapiMessageDelete response) {
                                    if (getActivity() == null) return;
                                    // The unread total drops only if the deleted message was still
                                    // unread.
                                    if (item.isunread > 0) decrementUnreadCount();
                                    item.isunread = 0;

                                    // Removes the row at the position captured when the dialog
                                    // opened. The pull view shows its empty state if no rows
                                    // remain, and hasMore is kept.
                                    items.remove(itemPos);
                                    adapter.notifyDataSetChanged();
                                    pullView.refresh(items.isEmpty(), false, hasMore);
                                    dialogUtil.dismissWaitingDialog();
                                }

                                @Override
                                public void onErrorResponse(APIError error) {
                                    dialogUtil.dismissWaitingDialog();
                                    dialogUtil.showToast(error.getErrorCode().getErrorInfo(), false);
                                }
                            });
                        }
                    }
                },
                getString(itemPos == -1 ?
                        R.string.message_message_confirm_clear : R.string.message_message_confirm_delete));
    }

    /**
     * Requests one page and merges it into items. Only one request runs at a time.
     */
    private void loadMessages() {
        if (loading) return;
        loading = true;
        // Paging rule: a request at offset 0 always starts with baseTime 0, so the first page has
        // no time anchor. While more pages exist, offset moves forward by pageSize before the
        // request (0, 10, 20 …). When no more pages exist, baseTime and offset are reset to 0.
        // A failed request restores the previous offset.
        if (offset == 0) baseTime = 0;
        // Saved so that a failed request puts the offset back and the same page can be asked for
        // again.
        final int previousOffset = offset;
        if (hasMore) offset += pageSize;
        else {
            baseTime = 0;
            offset = 0;
        }

        // Example: with hasMore true and offset 10, this asks for offset 20 and size 10, anchored
        // at the baseTime from the previous response.
        String url = PapiMessageQuanzilist.Input.getUrlWithParam(baseTime, offset, pageSize);
        GsonCallBack callBack = new GsonCallBack<PapiMessageQuanzilist>() {
            private void onDataReceived(PapiMessageQuanzilist response, boolean isCached) {
                // Offset 0 means a fresh first page, so old rows are dropped. The cached and
                // network answers for the first page both pass through here, so the network copy
                // replaces the cached one instead of doubling it.
                if (offset == 0) items.clear();
                if (!TextUtils.isEmpty(response.note)) messageListKey = response.note;
                // The server's baseTime is sent back with the next page request, so following
                // pages line up with this one.
                baseTime = response.baseTime;

                lastResult = response;
                items.addAll(response.list);
                hasMore = response.hasMore;
                // The pull view gets three values: whether the list is empty, no error, and
                // whether more pages exist.
                pullView.refresh(items.size() == 0, false, hasMore);
                loading = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCacheResponse(PapiMessageQuanzilist response) {
                onDataReceived(response, true);
            }

            @Override
            public synchronized void onResponse(PapiMessageQuanzilist response) {
                onDataReceived(response, false);
            }

            @Override
            public void onErrorResponse(APIError error) {
                // On failure the offset is put back, and the pull view shows an error state with
                // no further pages.
                offset = previousOffset;
                pullView.refresh(items.size() == 0, true, false);
                loading = false;
            }
        };
        // Only first-page requests accept a cached answer, so onCacheResponse can only fire at
        // offset 0.
        boolean hasCache = offset == 0;
        API.post(url, PapiMessageQuanzilist.class, callBack, hasCache);
    }

    /**
     * Local state changes first, so the red dot disappears at once. The server is then told to
     * mark the message read, and its reply, success or error, is ignored.
     */
    private void markItemRead(PapiMessageQuanzilist.ListItem item) {
        decrementUnreadCount();

        item.isunread = 0;
        adapter.notifyDataSetChanged();

        String url = PapiMessageMarkread.Input.getUrlWithParam(messageListKey, item.msg_id);
        API.post(url, PapiMessageMarkread.class,
                new GsonCallBack<Object>() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                    }
                });

    }

    private void decrementUnreadCount() {
        // Reads the stored total, not the unreadCount field, which this local variable hides. It
        // never goes below 0, the result is saved and sent to the host, and the field keeps its
        // old value until the page is visible again. Example: stored 3 becomes 2; stored 0 stays
        // 0.
        int unreadCount = preferences.getInt(MessagePreference.CIRCLE_MESSAGE_UNREAD);
        if (unreadCount > 0) unreadCount--;
        preferences.setInt(MessagePreference.CIRCLE_MESSAGE_UNREAD, unreadCount);
        host.updateCircleMessageCount(unreadCount);
    }

    private void clearUnreadCount() {
        preferences.setInt(MessagePreference.CIRCLE_MESSAGE_UNREAD, 0);
        // The host gets the same zero, so its displayed count matches the stored one.
        host.updateCircleMessageCount(0);
    }

    /**
     * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        public GlideImageView userIcon;
        public TextView username;
        public TextView messageTitle;
        private ImageView img;
        private TextView time;
        private TextView read;
        private TextView content;
        private TextView behavior;
    }

    private class CircleMessageAdapter extends BaseAdapter {
        /**
         * Rounds the avatar images drawn in every row.
         */
        private CircleTransformation transformer;

        public CircleMessageAdapter() {
            transformer = new CircleTransformation(getContext());
        }

        @Override
        public int getCount() {
            return items.isEmpty() ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is empty. Any other position must be within items.
            return items.isEmpty() ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row from items. The red dot shows only when the item is unread and the cached
         * total is non-zero. Behavior text by msg_type: 18 gives answer1, 19 and 42 give answer0,
         * 39 gives answer5, 41 gives answer8, 43 gives answer6, 44 gives answer7, and any other
         * type gives answer2. Each row is filled fully every time, because recycled rows keep old
         * values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.message_item_message, parent, false);
                holder.userIcon = (GlideImageView) convertView.findViewById(R.id.message_recyclingimageview_avatar);
                holder.time = (TextView) convertView.findViewById(R.id.message_tv_time);
                holder.messageTitle = (TextView) convertView.findViewById(R.id.message_tv_question);
                holder.username = (TextView) convertView.findViewById(R.id.message_tv_title);
                holder.read = (TextView) convertView.findViewById(R.id.message_tv_unread);
                holder.behavior = (TextView) convertView.findViewById(R.id.message_tv_behavior);
                holder.content = (TextView) convertView.findViewById(R.id.message_tv_content);
                holder.img = (ImageView) convertView.findViewById(R.id.app_item_image);

                // Set once, when the row is inflated, because recycled rows keep it.
                holder.userIcon.setScaleTypes(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PapiMessageQuanzilist.ListItem item = (PapiMessageQuanzilist.ListItem) adapter.getItem(position);
            //头像
            holder.userIcon.bind(TextUtil.getSmallPic(item.avatar), R.drawable.user_icon_default, R.drawable.user_icon_default, transformer);
            // The stripped text is written back into the item. Later redraws, and the type 39
            // title, then use the media-free text.
            item.content = SpanUtils.getContentWithoutMedia(item.content);
            // 部分消息类型只显示图标，不显示内容
            if (item.msg_type == 20 || item.msg_type == 43) {
                // Types 20 and 43 show the filled like icon and types 39 and 44 the selected like
                // icon, each with empty content text.
                holder.content.setText("");
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.ic_article_comment_like_fill);
            } else if (item.msg_type == 39 || item.msg_type == 44) {
                holder.content.setText("");
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.ic_article_comment_like_selected);
            } else {
                holder.img.setVisibility(View.GONE);
                // Example: empty content shows "[图片]", "hi" with one picture shows "hi[图片]", and
                // "hi" with no pictures stays "hi".
                if (TextUtils.isEmpty(item.content) || (item.picList != null && item.picList.size() > 0)) {
                    holder.content.setText(item.content + "[图片]");
                } else {
                    holder.content.setText(item.content);
                }
            }
            //用户名：换行替换为空格
            holder.username.setText(item.uname.replaceAll("\\n", " "));
            holder.messageTitle.setVisibility(View.VISIBLE);
            // Type 39 shows its content as the title. Other types with an empty title show "[图片]".
            if (item.msg_type == 39) {
                holder.messageTitle.setText(item.content);

            } else if (TextUtils.isEmpty(item.title)) {
                holder.messageTitle.setText("[图片]");
            } else {
                holder.messageTitle.setText(item.title);
            }
            // 小红点：isunread > 0 并且未读数不为0
            holder.read.setVisibility(item.isunread > 0 && unreadCount != 0
                    ? View.VISIBLE : View.GONE);
            //设置行为描述
            holder.behavior.setText(item.msg_type == 18 ?
                    R.string.message_message_type_new_answer1 : item.msg_type == 19 ?
                    R.string.message_message_type_new_answer0 : item.msg_type == 39 ?
                    R.string.message_message_type_new_answer5 : item.msg_type == 41 ?
                    R.string.message_message_type_new_answer8 : item.msg_type == 42 ?
                    R.string.message_message_type_new_answer0 : item.msg_type == 43 ?
                    R.string.message_message_type_new_answer6 : item.msg_type == 44 ?
                    R.string.message_message_type_new_answer7 : R.string.message_message_type_new_answer2);

            //时间
            holder.time.setText(DateUtils.getDuration(item.create_time));
            return convertView;
        }
    }
}
