/*
 * Shows the signed-in user's question notifications as a pull-to-refresh list and lets the user
 * open, delete or clear them. loadMessages pages the list by offset and a server-returned
 * baseTime. It fills the messages list that the adapter renders and keeps the last response in
 * messageList, whose note value the delete calls need. A tap routes through the item's urlRouter
 * and marks the item read, and a long press opens a delete confirmation. The unread count lives in
 * shared preferences, and each change is pushed to the host UserMessageActivity; request holds the
 * most recent list or delete call so it can be cancelled.
 */
package com.baidu.tuanzi.activity.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.tool.MergeUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.model.PapiMessageDelete;
import com.baidu.model.PapiMessageDeleteall;
import com.baidu.model.PapiMessageMarkread;
import com.baidu.model.PapiMessageNormallist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答通知界面
 * 1、向用户显示通知列表
 * 2、获取用户点击的通知显示明细
 * 3、显示加载中、无网络、载入更多的状态
 * 4、通知数量清零
 */
public class QuestionMessageFragment extends Fragment {

    /**
     * Page size sent to the server and given to the pull view. loadMessages also steps offset by
     * it and uses it to judge whether another page may exist.
     */
    private static int pageSize = 10; // 每页显示数量
    private UserMessageActivity activity;
    private ListPullView pullListView;
    private ListView listView;
    /**
     * Backing list shared with the adapter; each change to it in this class is followed by
     * notifyDataSetChanged.
     */
    private List<PapiMessageNormallist.ListItem> messages = new ArrayList<>();
    private QuesMessageListAdapter adapter;
    /**
     * Last list response, from network or cache. The delete calls read its note field, so nothing
     * can be deleted until one has arrived.
     */
    private PapiMessageNormallist messageList;
    /**
     * Position of the first item requested. A value of 0 means a first page, which replaces the
     * list instead of appending to it.
     */
    private int offset = 0; // 需要加载的开始位置
    /**
     * Sent back with load-more requests and reset to 0 whenever a first page is requested.
     */
    private long baseTime = 0; // 起始时间戳
    /**
     * Set by the pull view before each load to choose the next page or a refresh. Each response
     * then overwrites it with whether another page seems available.
     */
    private boolean isLoadMore; // 是否加载更多
    /**
     * Guards loadMessages, so an update that arrives while a request is running is ignored.
     */
    private boolean isLoading = false;
    private DialogUtil dialogUtil = new DialogUtil();
    /**
     * Only the latest call is kept here, so a cancel reaches only that one.
     */
    private OkHttpCall request; // 底问答通知请求
    private LinearLayout rootLayout;
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    /**
     * List type sent with mark-read requests.
     */
    private String msgListType = "MSGLIST_NORMAL";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment can only attach to a UserMessageActivity; any other host
        // throws ClassCastException here.
        this.activity = (UserMessageActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.app_list, container, false);
        pullListView = (ListPullView) rootLayout.findViewById(R.id.pulllist);
        listView = pullListView.getListView();
        adapter = new QuesMessageListAdapter(activity, R.layout.message_item_question, messages);
        listView.setAdapter(adapter);
        pullListView.prepareLoad(pageSize);
        pullListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isLoadMoreFlag) {
                // The flag is stored before loading because loadMessages reads the field, not a
                // parameter.
                isLoadMore = isLoadMoreFlag;
                loadMessages();
            }
        });

        // 长按操作,删除消息
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos,
                                           long id) {
                boolean ret = false;
                // Positions outside the list return false, so the press is not consumed and no
                // dialog opens.
                if (pos < 0 || pos > messages.size() - 1) {
                    ret = false;
                } else {
                    ret = true;
                    showDeleteDialog(pos);
                }
                return ret;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if (pos < 0 || pos > messages.size() - 1) {
                    return;
                }
                PapiMessageNormallist.ListItem item = messages.get(pos);

                // 点击连接后清除通知栏
                NotificationManager manager =
                        (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(R.id.common_message_question_message_id);

                // If the router yields no intent, nothing is started, but the click is still
                // logged and the item is still marked read.
                Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(activity, item.urlRouter);
                StatisticsBase.onClickEvent(activity, StatisticsName.STAT_EVENT.Q_LIST_MSG_CLICK);
                if (null != intent) {
                    startActivity(intent);
                }
                // Only unread items are marked. A second tap on the same item therefore does not
                // lower the shared unread count again.
                if (item.isunread > 0) {
                    markItemRead(item);
                }

                StatisticsBase.sendLogWithUdefParamsClick(getActivity(),
                        StatisticsName.STAT_EVENT.USER_MESSAGE_CLICK, "QUESTION");
            }
        });
        // Only a signed-in user triggers the first load; otherwise nothing is requested here.
        if (LoginUtils.getInstance().isLogin()) {
            offset = 0;
            loadMessages();
        }
        return rootLayout;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onCreateView runs, and this hint can arrive before the view
        // exists. The stored unread count is reread each time the page becomes visible.
        if (isVisibleToUser && null != adapter) // 刷新数量
        {
            adapter.setNum(preferences.getInt(MessagePreference.QUESTION_MESSAGE_UNREAD));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示删除确认对话框，pos 为 -1 时清空全部消息
     */
    protected void showDeleteDialog(final int pos) {

        // The left button is cancel and does nothing, while the right button confirms. The final
        // argument picks the clear-all or single-delete prompt text from pos.
        dialogUtil.showDialog(activity, getString(R.string.common_cancel),
                getString(R.string.common_ok), new DialogUtil.ButtonClickListener() {

                    @Override
                    public void OnLeftButtonClick() {
                        // 什么都不用做
                    }

                    @Override
                    public void OnRightButtonClick() {
                        // 删除问答消息
                        dialogUtil.showWaitingDialog(activity, null,
                                getString(R.string.message_message_deleting), true, false,
                                new DialogInterface.OnCancelListener() {

                                    // Cancelling the waiting dialog cancels whichever call request
                                    // holds, which is the delete sent just below.
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (request != null) {
                                            request.cancel();
                                        }
                                    }
                                });
                        // With no list response yet there is no note value to send, so the waiting
                        // dialog is closed and nothing is deleted.
                        if (null == messageList) {
                            dialogUtil.dismissWaitingDialog();
                        } else if (pos == -1 && null != messageList) // 一键清除
                        {
                            String url =
                                    PapiMessageDeleteall.Input.getUrlWithParam(messageList.note);
                            request =
                                    API.post(url, PapiMessageDeleteall.class,
                                            new GsonCallBack<PapiMessageDeleteall>() {
                                                // 清空消息
                                                @Override
                                                public void onResponse(
                                                        final PapiMessageDeleteall object) {
                                                    if (null != activity) {
                                                        // On success the local count is zeroed, the list
                                                        // emptied and the pull view refreshed with true as
                                                        // its first argument for the empty list.
                                                        clearUnreadCount();
                                                        messages.clear();
                                                        adapter.notifyDataSetChanged();
                                                        pullListView.refresh(true, false, false);
                                                        dialogUtil.dismissWaitingDialog();
                                                    }
                                                }

                                                // 清空消息失败
                                                @Override
                                                public void onErrorResponse(final APIError error) {
                                                    dialogUtil.dismissWaitingDialog();
                                                    dialogUtil.showToast(error.getErrorInfo(),
                                                            false);
                                                }
                                            });
                        } else if (null != adapter) {
                            // The item is looked up through the adapter at the position captured
                            // when the dialog opened.
                            final PapiMessageNormallist.ListItem item =
                                    (PapiMessageNormallist.ListItem) adapter.getItem(pos);
                            if (null == item || null == messageList) {
                                return;
                            }
                            String url =
                                    PapiMessageDelete.Input.getUrlWithParam(messageList.note,
                                            item.msg_id);
                            request =
                                    API.post(url, PapiMessageDelete.class,
                                            new GsonCallBack<PapiMessageDelete>() {
                                                // 删除某条消息
                                                @Override
                                                public void onResponse(final PapiMessageDelete obj) {
                                                    if (null != activity) {
                                                        item.isunread = 0;
                                                        // Removal uses the pos the dialog was opened with.
                                                        // Once the last item is gone, refresh receives true
                                                        // for an empty list.
                                                        messages.remove(pos);
                                                        adapter.notifyDataSetChanged();
                                                        pullListView.refresh(messages.isEmpty(),
                                                                false, false);
                                                        dialogUtil.dismissWaitingDialog();
                                                    }
                                                }

                                                // 删除某条消息失败
                                                @Override
                                                public void onErrorResponse(final APIError error) {
                                                    dialogUtil.dismissWaitingDialog();
                                                    dialogUtil.showToast(error.getErrorInfo(),
                                                            false);
                                                }
                                            });
                        }
                    }
                }, getString(pos == -1 ? R.string.message_message_confirm_clear
                        : R.string.message_message_confirm_delete));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the call held in request is cancelled; mark-read calls are never stored there.
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Computes the page to request. A refresh sets offset and baseTime to 0, and a load-more adds
     * pageSize to offset while keeping baseTime from the last response. Example: after a first
     * page offset is 0, pulling for more makes it 10, and a failed load-more moves it back to 0.
     */
    private void loadMessages() {
        if (!isLoading) {
            isLoading = true;
            if (offset == 0) {
                baseTime = 0;
            }
            if (isLoadMore) {
                offset += pageSize;
            } else {
                offset = 0;
                baseTime = 0;
            }
            // Captured because the response overwrites the isLoadMore field, while the error path
            // needs the value this request was sent with.
            final boolean loadMore = isLoadMore;
            final String URL =
                    PapiMessageNormallist.Input.getUrlWithParam(baseTime, offset, pageSize);

            GsonCallBack<PapiMessageNormallist> call = new GsonCallBack<PapiMessageNormallist>() {

                @Override
                public void onResponse(PapiMessageNormallist object) {
                    messageList = object;
                    // The offset field is read when the response arrives. A first page therefore
                    // replaces the list and scrolls to the top, while later pages append.
                    if (offset == 0) {
                        messages.clear();
                    }
                    if (offset == 0) {
                        listView.setSelection(0);
                    }
                    // Keeps the server time for the next load-more request.
                    baseTime = object.baseTime;
                    messages.addAll(object.list);
                    // Another page is assumed only when this page came back full and the server
                    // reports more. For example, 10 items with hasMore true gives true, while 7
                    // items gives false.
                    isLoadMore = (object.list.size() >= pageSize) && object.hasMore;
                    pullListView.refresh(messages.size() == 0, false, isLoadMore);
                    isLoading = false;

                    // A successful load also clears the question notification in the status bar
                    // and tells MessageManager that the unread display needs no refresh.
                    NotificationManager manager =
                            (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(R.id.common_message_question_message_id);
                    MessageManager.setUnreadNeedRefreshDisplay(false);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onCacheResponse(PapiMessageNormallist object) {
                    // A null cached response only releases the load guard.
                    if (object == null) {
                        isLoading = false;
                        return;
                    }

                    messageList = object;
                    // Cached items are merged into the current list by msg_id rather than
                    // replacing it. The pull view is then refreshed with the current load-more
                    // flag.
                    MergeUtils.merge(messages, object.list,
                            new MergeUtils.Equals<PapiMessageNormallist.ListItem>() {
                                @Override
                                public boolean equals(PapiMessageNormallist.ListItem left,
                                                      PapiMessageNormallist.ListItem right) {
                                    return left.msg_id == right.msg_id;
                                }
                            });
                    adapter.notifyDataSetChanged();
                    pullListView.refresh(messages.size() == 0, false, isLoadMore, false);
                    isLoading = false;
                }

                @Override
                public void onErrorResponse(APIError error) {
                    //如果无网络或者服务端返回错误，如果列表已经为空，那么显示空，可以点击重试
                    if (loadMore) {
                        // Rolls back the page step made for this load-more, so a retry asks for
                        // the same page.
                        offset -= pageSize;
                    }
                    pullListView.refresh(messages.size() == 0, true, false);
                    isLoading = false;
                }
            };
            // The fourth argument is true only for a first-page request.
            request =
                    API.post(URL, PapiMessageNormallist.class, call, offset == 0);
        }
    }

    /**
     * The count and the item are updated locally before the request is sent. The server reply is
     * ignored either way, so a failed request still leaves the item shown as read.
     */
    private void markItemRead(final PapiMessageNormallist.ListItem item) {
        decrementUnreadCount();
        item.isunread = 0;
        adapter.notifyDataSetChanged();
        String url =
                PapiMessageMarkread.Input.getUrlWithParam(msgListType, item
                        .msg_id);
        API.post(url,
                PapiMessageMarkread.class, new GsonCallBack<Object>() {
                    @Override
                    public void onResponse(final Object object) {
                    }

                    @Override
                    public void onErrorResponse(final APIError error) {
                    }
                });
    }

    /**
     * 更新通知数。
     */
    private void decrementUnreadCount() {
        // The count never goes below 0: 3 becomes 2, and 0 stays 0. The new value is saved and
        // then passed to the activity for display.
        int count = preferences.getInt(MessagePreference.QUESTION_MESSAGE_UNREAD);
        if (count > 0) {
            count--;
        }
        preferences.setInt(MessagePreference.QUESTION_MESSAGE_UNREAD, count);
        activity.updateQuestionMessageCount(count);
    }

    /**
     * 清除未读通知数量
     */
    private void clearUnreadCount() {
        preferences.setInt(MessagePreference.QUESTION_MESSAGE_UNREAD, 0);
        activity.updateQuestionMessageCount(0);
    }

    /**
     * Entry point for outside callers to ask for a reload. It sets offset to 0 before calling
     * loadMessages and does nothing when signed out or while a load is already running.
     */
    public void loadNewMessage() {
        if (LoginUtils.getInstance().isLogin()) {
            offset = 0;
            loadMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
