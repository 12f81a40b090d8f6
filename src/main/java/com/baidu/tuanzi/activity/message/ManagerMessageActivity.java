/*
 * Shows a paged, pull-to-refresh list of system messages fetched from the server, and lets the
 * user open, mark read, delete one or clear all of them. initViews ties the list view to
 * SystemMessageAdapter, which draws rows from the shared messageList, and loadData replaces or
 * appends pages in that list using offset, baseTime and note carried between requests. Item taps
 * branch on msg_type to other screens and then call markItemRead, while long taps open
 * showDeleteDialog, whose server callbacks edit messageList and the stored unread counters. The
 * loading flag allows one list request at a time.
 */
package com.baidu.tuanzi.activity.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.model.PapiMessageDelete;
import com.baidu.model.PapiMessageDeleteall;
import com.baidu.model.PapiMessageMarkread;
import com.baidu.model.PapiMessageSystemlist;
import com.baidu.model.PapiUserApplyrecover;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.MyWelfareActivity;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.circle.CircleMessagePreference;
import com.baidu.tuanzi.activity.web.WebViewActivity;
import com.baidu.tuanzi.common.utils.NotificationUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerMessageActivity extends TitleActivity {
    /**
     * Message types equal to or above this value have no case of their own and go to the default
     * click branch, which tries the URL router.
     */
    public static final int TYPE_GENERAL_MESSAGE = 38;

    /**
     * Carries no extras, so the screen always starts from the first page.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ManagerMessageActivity.class);
        return intent;
    }

    private ListPullView listPullView;
    private SystemMessageAdapter systemMessageAdapter;
    /**
     * Shared by the adapter, loadData, the click handlers and the delete callbacks; adapter
     * positions index straight into it, so delete and click code relies on list order matching row
     * order.
     */
    private List<PapiMessageSystemlist.ListItem> messageList = new ArrayList<>();
    /**
     * Written by the pull view's update callback before each load and by the server's hasMore
     * after it; true makes the next loadData request the following page instead of restarting at
     * offset 0.
     */
    private boolean hasMore;
    private ListView listView;
    /**
     * Makes loadData ignore calls while a list request is pending; cleared on both success and
     * error, so a failure never locks the list.
     */
    private boolean loading = false;
    /**
     * Sent with delete, clear-all and mark-read requests; replaced by the server's note whenever a
     * list response carries a non-empty one, otherwise the default stays.
     */
    private String note = "MSGLIST_SYSTEM_N";// 消息列表标识

    /**
     * Offset of the page being requested; 0 means the response replaces the list instead of
     * extending it.
     */
    private int offset = 0; // 列表偏移
    /**
     * Returned by the server with each page and sent back on the next request; reset to 0 whenever
     * loading restarts from the first page.
     */
    private long baseTime = 0; // 查询基准时间戳
    private final int initialLoadCount = 4;

    /**
     * Used both as the page step added to offset and as the count sent with each request, and also
     * passed to prepareLoad, so all three stay in step.
     */
    private static int pageSize = 10;// 每页加载条数
    private DialogUtil dialogUtil = new DialogUtil();

    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    private CircleTransformation circleTransformation;
    /**
     * Holds the last delete or clear-all request so that cancelling the waiting dialog can abort
     * it; list and mark-read requests are never stored here.
     */
    private OkHttpCall currentCall;

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initViews looks up views, and circleTransformation has
        // to exist before the adapter first draws rows that use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_message);
        circleTransformation = new CircleTransformation(this);
        setTitleText("系统消息");
        initViews();
    }

    /**
     * Finds the pull view and its list, attaches the adapter and the listeners, and ends by
     * calling loadData while hasMore is still false, so the first request is for offset 0.
     */
    private void initViews() {
        listPullView = (ListPullView) findViewById(R.id.manager_message_listpullview);
        listView = listPullView.getListView();
        systemMessageAdapter = new SystemMessageAdapter();
        listView.setAdapter(systemMessageAdapter);

        // 设置listview加载数量
        listPullView.prepareLoad(pageSize);

        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean toAddMore) {
                // The pull view reports whether more rows are wanted (bottom reached) or a refresh
                // was pulled; the flag is stored before loadData so it can pick between the next
                // page and a restart.
                hasMore = toAddMore;
                loadData();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Only positions inside messageList open the dialog; any other position returns
                // false so the long press is not consumed. With 10 messages, positions 0 to 9 open
                // it and position 10 falls through.
                if (position >= 0 && position <= messageList.size() - 1) {
                    showDeleteDialog(position);
                    return true;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns null when the list is empty, which is why null is checked
                // right after.
                Object object = parent.getAdapter().getItem(position);
                // Logged before the null check, so every tap is counted, including taps that then
                // do nothing.
                StatisticsBase.sendLogWithUdefParamsClick(ManagerMessageActivity.this,
                        StatisticsName.STAT_EVENT.SYSTEM_MESSAGE_CLICK, "");
                if (object == null) {
                    return;
                }
                PapiMessageSystemlist.ListItem item = null;

                if (object.getClass() == PapiMessageSystemlist.ListItem.class) {
                    item = (PapiMessageSystemlist.ListItem) object;
                }
                switch (item.msg_type) {
                    case 8: // 跳url
                        // Type 8: the URL router is tried first; if it returns no intent, a circle
                        // URL opens the article detail by its extracted id, and otherwise a
                        // non-empty URL starting with "http" opens in the in-app WebView. Any
                        // other URL opens nothing.
                        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(ManagerMessageActivity.this,
                                item.url);
                        LogDebug.d("dnw","url: "+ item.url);
                        if (intent != null) {
                            startActivity(intent);
                        } else if (MsgUrlUtil.isCircleUrl(item.url)) {
                            Intent articleIntent = ArticleDetailActivity.createIntent(ManagerMessageActivity.this,
                                    MsgUrlUtil.getCircleIdByUrl(item.url), true);
                            startActivity(articleIntent);
                        } else {
                            // http链接用内置WebView打开
                            if (!TextUtils.isEmpty(item.url)) {
                                String head = item.url.subSequence(0, "http".length()).toString();
                                if (head.equalsIgnoreCase("http")) {
                                    Intent webIntent = WebViewActivity.createIntent(ManagerMessageActivity.this, item.url,
                                            1);
                                    startActivity(webIntent);
                                }
                            }
                        }
                        break;
                    case 21:
                        // Type 21 opens SystemMessageActivity for the message's qid.
                        intent = SystemMessageActivity.createIntent(ManagerMessageActivity.this, item.qid);
                        startActivity(intent);
                        break;
                    case 22: {
                        // Type 22: ext holds a JSON string whose optional "floor" picks where the
                        // article opens; an empty ext, a missing key or bad JSON leaves floor at 0
                        // and the article still opens. For ext {"floor":5} it opens at floor 5.
                        String ext = item.ext;
                        int floor = 0;
                        if (!TextUtils.isEmpty(ext)) {
                            try {
                                JSONObject jsonObject = new JSONObject(ext);
                                if (jsonObject.has("floor")) {
                                    floor = jsonObject.getInt("floor");
                                }
                            } catch (JSONException e) {
                            }
                        }
                        Intent articleIntent = ArticleDetailActivity.createIntent(ManagerMessageActivity.this, item.qid, floor,
                                false);
                        startActivity(articleIntent);
                        break;
                    }
                    case 23:
                        try {
                            // Type 23: ext is JSON with an "act" code; act 1 opens its "url" as a
                            // circle article or in the WebView, and act 6 opens the welfare page
                            // with argument 2. Other act values open nothing, and any parse
                            // failure is only printed.
                            JSONObject jsonObject = new JSONObject(item.ext);
                            int act = jsonObject.getInt("act");
                            switch (act) {
                                case 1:
                                    String url = jsonObject.getString("url");
                                    if (MsgUrlUtil.isCircleUrl(url)) {
                                        Intent articleIntent = ArticleDetailActivity.createIntent(ManagerMessageActivity.this,
                                                MsgUrlUtil.getCircleIdByUrl(url), 0);
                                        startActivity(articleIntent);
                                    } else {
                                        Intent webIntent = WebViewActivity.createIntent(ManagerMessageActivity.this, url,
                                                1);
                                        startActivity(webIntent);
                                    }
                                    break;
                                case 6:
                                    Intent welfareIntent = MyWelfareActivity.createIntent(ManagerMessageActivity.this, 2);
                                    startActivity(welfareIntent);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 28:
                       // Type 28 only cancels the notification with this id; it opens no screen.
                       NotificationUtils.cancelNotification(ManagerMessageActivity.this, R.id.common_message_url_message_id);
                        break;
                    default:
                        // For types such as 38 or 40 the router decides; when it resolves an
                        // intent the screen opens and the notification with message_common_id is
                        // cancelled, otherwise nothing happens. Types below 38 without their own
                        // case do nothing.
                        if(item.msg_type >= TYPE_GENERAL_MESSAGE){
                            try {
                                intent = URLRouterUtils.getInstance().
                                        handleIntentFromBrowser(ManagerMessageActivity.this, item.url);
                                if(intent != null) {
                                    startActivity(intent);
                                    NotificationUtils.cancelNotification(ManagerMessageActivity.this,
                                            R.id.message_common_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                }

                // Runs after the branch above, whatever it opened; items already read are skipped
                // so the unread counter is not lowered twice for one message.
                if (item.isunread != 0) {
                    StatisticsBase.onClickEvent(ManagerMessageActivity.this, StatisticsName.STAT_EVENT.ADMIN_MSG_READ);
                    markItemRead(item);
                }

            }
        });
        loadData();
    }

    /**
     * Chooses the page from hasMore: true adds pageSize to offset and keeps baseTime, false
     * restarts at offset 0 with baseTime 0. For example, the first load requests offset 0,
     * scrolling to the bottom then requests 10 with the returned baseTime, and a later
     * pull-to-refresh goes back to 0.
     */
    private void loadData() {
        if (!loading) {
            loading = true;
            if (offset == 0) {
                baseTime = 0;
            }
            // Kept so that an error can restore offset, making a retry ask for the same page
            // instead of skipping one.
            final int previousOffset = offset;
            if (hasMore) {
                offset += pageSize;
            } else {
                offset = 0;
                baseTime = 0;
            }

            final String url = PapiMessageSystemlist.Input.getUrlWithParam(baseTime, offset, pageSize);

            // The last argument is true only for first-page requests; responses can arrive through
            // both onCacheResponse and onResponse, and both paths share onDataReceived.
            API.post(url, PapiMessageSystemlist.class, new GsonCallBack<PapiMessageSystemlist>() {

                private void onDataReceived(PapiMessageSystemlist data, boolean isCache) {
                    // Clearing on a first-page response means that a cached copy followed by a
                    // network copy of the same page leaves one set of rows, not two.
                    if (offset == 0) {
                        messageList.clear();
                    }
                    if (!TextUtils.isEmpty(data.note)) {
                        note = data.note;
                    }
                    // Stored so that the next page request is sent relative to the same base the
                    // server returned.
                    baseTime = data.baseTime;
                    messageList.addAll(data.list);
                    systemMessageAdapter.notifyDataSetChanged();
                    hasMore = data.hasMore;

                    // Arguments are, in order: whether the list is empty, whether an error
                    // occurred, and whether more pages can be loaded.
                    listPullView.refresh(messageList.size() == 0, false, hasMore);

                    // Only network responses overwrite the stored system unread count, so a cached
                    // page never replaces it.
                    if (!isCache) {
                        preferences.setInt(CircleMessagePreference.CIRCLE_SYSTEM_UNREAD, data.unReadNum);
                    }
                    loading = false;
                }

                @Override
                public void onCacheResponse(PapiMessageSystemlist data) {
                    onDataReceived(data, true);
                }

                @Override
                public void onResponse(PapiMessageSystemlist data) {
                    onDataReceived(data, false);
                }

                @Override
                public void onErrorResponse(APIError error) {
                    // Restores the offset used before this request and shows the error state with
                    // no further paging.
                    offset = previousOffset;
                    listPullView.refresh(messageList.size() == 0, true, false);
                    loading = false;
                }
            }, offset == 0);
        }
    }

    /**
     * pos -1 asks to clear all messages, any other value deletes the row at pos; the confirm text
     * is chosen to match. The left button only closes the dialog, while the right one shows a
     * cancellable waiting dialog and starts the request, keeping it in currentCall so cancelling
     * the dialog can abort it.
     */
    protected void showDeleteDialog(final int pos) {
        dialogUtil.showDialog(this, getString(R.string.common_cancel), getString(R.string.common_ok),
                new DialogUtil.ButtonClickListener() {

                    @Override
                    public void OnLeftButtonClick() {
                    }

                    @Override
                    public void OnRightButtonClick() {
                        dialogUtil.showWaitingDialog(ManagerMessageActivity.this, null,
                                getString(R.string.message_message_deleting), true, false,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (currentCall != null)
                                            currentCall.cancel();
                                    }
                                });
                        if (messageList == null) {
                            dialogUtil.dismissWaitingDialog();
                            return;
                        }

                        // pos为-1时删除全部
                        if (pos == -1) {
                            // Clear-all sends only note, with no message id.
                            String url = PapiMessageDeleteall.Input.getUrlWithParam(note);
                            StatisticsBase.sendLogWithUdefParamsClick(ManagerMessageActivity.this,
                                    StatisticsName.STAT_EVENT.QUAN_MESSAGE_CLEAR, "2");
                            currentCall = API.post(url, PapiMessageDeleteall.class, new GsonCallBack<PapiMessageDeleteall>() {


                                @Override
                                public void onResponse(PapiMessageDeleteall data) {
                                    // On success the list is emptied, the pull view shows its
                                    // empty state with no more pages, and the stored system unread
                                    // count is set to 0.
                                    messageList.clear();
                                    systemMessageAdapter.notifyDataSetChanged();
                                    listPullView.refresh(true, false, false);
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
                            if (systemMessageAdapter != null) {
                                // The item is fetched before the request so its msg_id builds the
                                // URL and its unread flag can be checked in the success callback.
                                final PapiMessageSystemlist.ListItem item = (PapiMessageSystemlist.ListItem) systemMessageAdapter.getItem(pos);
                                String url = PapiMessageDelete.Input.getUrlWithParam(note, item.msg_id);
                                currentCall =  API.post(url, PapiMessageDelete.class, new GsonCallBack<PapiMessageDelete>() {
                                    @Override
                                    public void onResponse(PapiMessageDelete data) {
                                        // Only an unread message lowers the counter, so deleting a
                                        // read one leaves the count alone.
                                        if(item.isunread > 0) {
                                            decrementUnreadCount();
                                        }
                                        item.isunread = 0;
                                        // Removes by position, so this relies on the list order
                                        // being unchanged since the dialog opened.
                                        messageList.remove(pos);
                                        systemMessageAdapter.notifyDataSetChanged();
                                        listPullView.refresh(messageList.isEmpty(), false, hasMore);
                                        dialogUtil.dismissWaitingDialog();
                                    }

                                    @Override
                                    public void onErrorResponse(APIError error) {
                                        dialogUtil.dismissWaitingDialog();
                                        dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                                    }
                                });
                            }
                        }

                    }
                }, getString(pos == -1 ? R.string.message_message_confirm_clear : R.string.message_message_confirm_delete));
    }

    /**
     * Holds the row's views once they have been looked up, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        GlideImageView userIcon;
        TextView messageReply;
        TextView messageTitle;
        TextView username;
        TextView messageTime;
        TextView read;

        LinearLayout replyContainer;
        ImageView replyIcon;
        TextView replyTxt;
        TextView applyRestore;
    }

    private class SystemMessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns the list size, which is 0 for an empty list.
            return messageList.isEmpty() ? 0 : messageList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list, which the item-click handler checks for.
            return messageList.isEmpty() ? null : messageList.get(position);

        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position; nothing in this screen reads it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // A new row is inflated and its views stored in the tag; a recycled row gets them back
            // from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ManagerMessageActivity.this).inflate(R.layout.fragment_system_message_item,
                        parent, false);
                viewHolder.userIcon = (GlideImageView) convertView.findViewById(R.id.img_user_icon);
                viewHolder.messageReply = (TextView) convertView.findViewById(R.id.txt_system_message_reply);
                viewHolder.messageTitle = (TextView) convertView.findViewById(R.id.txt_system_message_title);
                viewHolder.username = (TextView) convertView.findViewById(R.id.txt_user_name);
                viewHolder.messageTime = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.read = (TextView) convertView.findViewById(R.id.message_tv_unread);

                viewHolder.replyContainer = (LinearLayout) convertView.findViewById(R.id.reply_container);
                viewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.icon_user_bind);
                viewHolder.replyTxt = (TextView) convertView.findViewById(R.id.txt_user_bind);
                viewHolder.applyRestore = (TextView) convertView.findViewById(R.id.apply_user_bind);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final PapiMessageSystemlist.ListItem item = messageList.get(position);

            // Types 21 and 25 show the launcher icon drawn through circleTransformation; every
            // other type shows the system message icon without it.
            if (item.msg_type == 21 ||
                    item.msg_type == 25) {
                viewHolder.userIcon.bind("",
                        R.drawable.common_ic_launcher,
                        R.drawable.common_ic_launcher, circleTransformation);
            } else {
                viewHolder.userIcon
                        .bind("",
                                R.drawable.msg_icon_for_system,
                                R.drawable.msg_icon_for_system);
            }
            // The regex "\\n" matches newline characters, so a title "a\nb" is shown as "a b" on
            // one line.
            viewHolder.username.setText(item.title.replaceAll("\\n", " "));
            viewHolder.messageTime.setText(DateUtils.getDuration(item.create_time));

            viewHolder.messageTitle.setText(item.content);

            // An empty or null refer is set to "" so the later setText shows nothing, and the
            // reply line is hidden.
            if (TextUtils.isEmpty(item.refer)) {
                item.refer = "";
                viewHolder.messageReply.setVisibility(View.GONE);
            } else {
                viewHolder.messageReply.setVisibility(View.VISIBLE);
            }

            // Both branches set the line mode because rows are recycled; only type 21 is cut to
            // one line with a trailing ellipsis.
            if (item.msg_type == 21) {
                viewHolder.messageTitle.setSingleLine(true);
                viewHolder.messageTitle.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                viewHolder.messageTitle.setSingleLine(false);
            }

            //细分状态
            if(item.msg_type == 25) {
                viewHolder.replyContainer.setVisibility(View.VISIBLE);
                // auditSt 0 shows the apply-restore button, 1, 2 and 3 hide it and show their own
                // icon and text, and 9 hides the whole reply container.
                switch(item.auditSt){
                    case 0:
                        viewHolder.replyIcon.setImageResource(R.drawable.icon_delete);
                        viewHolder.replyTxt.setText(R.string.user_unapply_recover);
                        viewHolder.applyRestore.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.replyIcon.setImageResource(R.drawable.icon_applying);
                        viewHolder.replyTxt.setText(R.string.apply_recover);
                        viewHolder.applyRestore.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.replyTxt.setText(R.string.user_apply_fail);
                        viewHolder.replyIcon.setImageResource(R.drawable.icon_fail);
                        viewHolder.applyRestore.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.replyIcon.setImageResource(R.drawable.icon_recover);
                        viewHolder.replyTxt.setText(R.string.user_apply_success);
                        viewHolder.applyRestore.setVisibility(View.GONE);
                        break;
                    case 9:
                        viewHolder.replyContainer.setVisibility(View.GONE);
                        break;
                }

            }else {
                // Hidden for every type but 25, since a recycled row may still show it from an
                // earlier type 25 message.
                viewHolder.replyContainer.setVisibility(View.GONE);
            }

            // Set again on every bind so the listener acts on the item now shown in this row and
            // not on the row's earlier item.
            viewHolder.applyRestore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeated quick taps are ignored, so one tap sends one apply request.
                    if(!ViewUtils.isFastDoubleClick()) {
                        // The request parameters are fixed values and do not come from the item.
                        API.post(PapiUserApplyrecover.Input.getUrlWithParam("", 0, 4),
                                PapiUserApplyrecover.class, new GsonCallBack<PapiUserApplyrecover>() {
                                    @Override
                                    public void onResponse(PapiUserApplyrecover papiUserApplyrecover) {
                                        StatisticsBase.onClickEvent(ManagerMessageActivity.this,
                                                StatisticsName.STAT_EVENT.BIND_APPLY_RECOVER_CLICK);
                                        // On success the row switches to the applying state
                                        // (auditSt 1), is redrawn and is then marked read.
                                        item.auditSt = 1;
                                        SystemMessageAdapter.this.notifyDataSetChanged();
                                        markItemRead(item);
                                    }

                                    @Override
                                    public void onErrorResponse(APIError apiError) {
                                        dialogUtil.showToast(apiError.getErrorCode().getErrorInfo(), false);
                                    }
                                }, false);
                    }
                }
            });

            viewHolder.messageReply.setText(item.refer);
            // The unread badge shows only while isunread is above 0, so markItemRead hides it by
            // setting the flag to 0.
            viewHolder.read.setVisibility(item.isunread > 0 ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    /**
     * Updates local state first (counter, flag, redraw) and then tells the server; both server
     * callbacks are empty, so a failed request still leaves the item shown as read.
     */
    private void markItemRead(PapiMessageSystemlist.ListItem item) {
        decrementUnreadCount();
        item.isunread = 0;
        systemMessageAdapter.notifyDataSetChanged();
        String url = PapiMessageMarkread.Input.getUrlWithParam(note, item.msg_id);
        API.post(url, PapiMessageMarkread.class, new GsonCallBack<Object>() {
            @Override
            public void onResponse(Object o) {

            }

            @Override
            public void onErrorResponse(APIError apiError) {

            }
        });
    }

    /**
     * 系统消息标记一条已读，那么递减总的消息未读数
     */
    private void decrementUnreadCount() {
        // Works on the count stored under MessagePreference.CHAT_MESSAGE_UNREAD, a different key
        // from the CIRCLE_SYSTEM_UNREAD that loadData and clearUnreadCount write. The value never
        // goes below zero: 3 becomes 2 and 0 stays 0.
        int unRead = preferences.getInt(MessagePreference.CHAT_MESSAGE_UNREAD);
        if(unRead > 0) {
            unRead--;
        }
        preferences.setInt(MessagePreference.CHAT_MESSAGE_UNREAD, unRead);
    }

    private void clearUnreadCount() {
        // Called only after clear-all succeeds; it sets the system unread count to 0.
        preferences.setInt(CircleMessagePreference.CIRCLE_SYSTEM_UNREAD, 0);
    }
}
