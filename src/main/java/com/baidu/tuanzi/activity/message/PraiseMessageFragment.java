package com.baidu.tuanzi.activity.message;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.baidu.model.PapiMessageZanlist;
import com.baidu.model.PapiMessageZanlist.ListItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PraiseMessageFragment extends Fragment {
    private static int pageSize = 10;
    private boolean hasMore;
    private LinearLayout listContainer;
    private LayoutInflater inflater;
    private ListPullView pullListView;
    private ListView listView;
    private PapiMessageZanlist zanList;
    private OkHttpCall requestCall;
    private boolean loading = false;
    private String msgListKey = "MSGLIST_ZAN";
    private PraiseMessageAdapter adapter;
    private UserMessageActivity userMessageActivity;
    private int offset = 0;
    private long baseTime = 0;
    private List<ListItem> items = new ArrayList<ListItem>();
    private DialogUtil dialogUtil = new DialogUtil();
    private int unreadCount = 0;
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        userMessageActivity = (UserMessageActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listContainer = (LinearLayout) inflater.inflate(R.layout.app_list, container, false);
        pullListView = (ListPullView) listContainer.findViewById(R.id.pulllist);
        listView = pullListView.getListView();
        adapter = new PraiseMessageAdapter();
        listView.setAdapter(adapter);
        pullListView.prepareLoad(pageSize);
        pullListView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isRefresh) {
                hasMore = isRefresh;
                loadData();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (0 <= i && i <= items.size() - 1) {
                    ListItem x = items.get(i);
                    if (x.msg_type == 8) {
                        return true;
                    } else {
                        try {
                            showDeleteDialog(i);
                        } catch (Exception e) {

                        }
                        return true;
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (0 <= position && position <= items.size() - 1) {
                        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context
                                .NOTIFICATION_SERVICE);
                        notificationManager.cancel(R.id.common_message_article_message_id);
                        ListItem item = items.get(position);
                        if (item != null) {
                            startActivity(ArticleDetailActivity.createIntentForUserReply(
                                    getActivity(), item.qid + "", item.floor, true));
                            if (item.isunread > 0) {
                                markRead(item);
                            }
                        }
                        StatisticsBase.sendLogWithUdefParamsClick(getActivity(), StatisticsName.STAT_EVENT
                                .USER_MESSAGE_CLICK, "PRAISE");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loadData();
        return listContainer;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            unreadCount = preferences.getInt(MessagePreference.PRAISE_MESSAGE_UNREAD);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks for confirmation and deletes one message, or all messages when pos is -1.
     */
    protected void showDeleteDialog(final int pos) {
        if (getActivity() != null) {
            DialogUtil.ButtonClickListener buttonClickListener = new DialogUtil.ButtonClickListener() {
                @Override
                public void OnLeftButtonClick() {
                }

                @Override
                public void OnRightButtonClick() {
                    if (getActivity() != null) {
                        dialogUtil.showWaitingDialog(getActivity(), null, getString(
                                R.string.message_message_deleting), true, false, new DialogInterface.OnCancelListener
                                () {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (requestCall != null) {
                                    requestCall.cancel();
                                }
                            }
                        });
                        if (zanList == null) {
                            dialogUtil.dismissWaitingDialog();
                        } else {
                            if (pos == -1) {
                                String url = PapiMessageDeleteall.Input.getUrlWithParam(msgListKey);
                                requestCall = API.post(url, PapiMessageDeleteall.class, new
                                        GsonCallBack<PapiMessageDeleteall>() {
                                            @Override
                                            public void onResponse(PapiMessageDeleteall response) {
                                                if (getActivity() != null) {
                                                    items.clear();
                                                    adapter.notifyDataSetChanged();
                                                    pullListView.refresh(true, false, false);
                                                    clearUnreadCount();
                                                    dialogUtil.dismissWaitingDialog();
                                                }
                                            }

                                            @Override
                                            public void onErrorResponse(APIError e) {
                                                dialogUtil.dismissWaitingDialog();
                                                dialogUtil.showToast(e.getErrorInfo(), false);
                                            }
                                        });
                            } else {
                                final ListItem item = (ListItem) adapter.getItem(pos);
                                String url = PapiMessageDelete.Input.getUrlWithParam(msgListKey, item.msg_id);
                                requestCall = API.post(url, PapiMessageDelete.class, new GsonCallBack<PapiMessageDelete>() {
                                    @Override
                                    public void onResponse(PapiMessageDelete response) {
                                        if (getActivity() != null) {
                                            if (item.isunread > 0) {
                                                decreaseUnreadCount();
                                            }
                                            item.isunread = 0;
                                            items.remove(pos);
                                            adapter.notifyDataSetChanged();
                                            pullListView.refresh(items.isEmpty(), false, false);
                                            dialogUtil.dismissWaitingDialog();
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(APIError e) {
                                        dialogUtil.dismissWaitingDialog();
                                        dialogUtil.showToast(e.getErrorInfo(), false);
                                    }
                                });
                            }
                        }
                    }
                }
            };
            dialogUtil.showDialog(getActivity(), getString(R.string.common_cancel), getString(R.string.common_ok),
                    buttonClickListener, getString(pos == -1 ? R.string.message_message_confirm_clear : R.string
                            .message_message_confirm_delete));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestCall != null) {
            requestCall.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData() {
        if (!loading) {
            loading = true;
            if (offset == 0) {
                baseTime = 0;
            }
            if (hasMore) {
                offset += pageSize;
            } else {
                baseTime = 0;
                offset = 0;
            }
            String url = PapiMessageZanlist.Input.getUrlWithParam(baseTime, offset, pageSize);
            GsonCallBack callBack = new GsonCallBack<PapiMessageZanlist>() {
                private void onDataReceived(PapiMessageZanlist response, boolean fromCache) {
                    if (response == null) {
                        pullListView.refresh(items.size() == 0, false, hasMore);
                        loading = false;
                    } else {
                        if (offset == 0) {
                            items.clear();
                        }
                        if (!TextUtils.isEmpty(response.note)) {
                            msgListKey = response.note;
                        }
                        baseTime = response.baseTime;
                        zanList = response;
                        items.addAll(response.list);
                        hasMore = response.hasMore;
                        pullListView.refresh(items.size() == 0, false, hasMore);
                        loading = false;
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(PapiMessageZanlist response) {
                    onDataReceived(response, false);
                }

                @Override
                public void onCacheResponse(PapiMessageZanlist response) {
                    onDataReceived(response, true);
                }

                @Override
                public void onErrorResponse(APIError e) {
                    if (offset > 0) {
                        offset -= pageSize;
                    }
                    pullListView.refresh(items.size() == 0, true, false);
                    loading = false;
                }
            };
            API.post(url, PapiMessageZanlist.class, callBack, offset == 0);
        }
    }

    private void markRead(final ListItem item) {
        decreaseUnreadCount();
        item.isunread = 0;
        adapter.notifyDataSetChanged();
        String url = PapiMessageMarkread.Input.getUrlWithParam(msgListKey, item.msg_id);
        API.post(url, PapiMessageMarkread.class, new GsonCallBack<Object>() {
            @Override
            public void onResponse(Object response) {
            }

            @Override
            public void onErrorResponse(APIError e) {
            }
        });
    }

    private void decreaseUnreadCount() {
        int unreadCount = preferences.getInt(MessagePreference.PRAISE_MESSAGE_UNREAD);
        if (unreadCount > 0) unreadCount--;
        preferences.setInt(MessagePreference.PRAISE_MESSAGE_UNREAD, unreadCount);
        userMessageActivity.updatePraiseMessageCount(unreadCount);
    }

    private void clearUnreadCount() {
        preferences.setInt(MessagePreference.PRAISE_MESSAGE_UNREAD, 0);
        userMessageActivity.updatePraiseMessageCount(0);
    }

    private class PraiseMessageAdapter extends BaseAdapter {
        private CircleTransformation transformer = new CircleTransformation(getContext());

        @Override
        public int getCount() {
            return items.isEmpty() ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.isEmpty() ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.message_item_message, viewGroup, false);
                holder.userIcon = (GlideImageView) view.findViewById(R.id.message_recyclingimageview_avatar);
                holder.time = (TextView) view.findViewById(R.id.message_tv_time);
                holder.messageTitle = (TextView) view.findViewById(R.id.message_tv_question);
                holder.username = (TextView) view.findViewById(R.id.message_tv_title);
                holder.read = (TextView) view.findViewById(R.id.message_tv_unread);
                holder.behavior = (TextView) view.findViewById(R.id.message_tv_behavior);
                holder.content = (TextView) view.findViewById(R.id.message_tv_content);
                holder.img = (ImageView) view.findViewById(R.id.app_item_image);
                holder.userIcon.setScaleTypes(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, ImageView
                        .ScaleType.CENTER_CROP);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ListItem item = (ListItem) adapter.getItem(position);
            holder.userIcon.bind(TextUtil.getSmallPic(item.avatar), R.drawable.user_icon_default,
                    R.drawable.user_icon_default, transformer);
            if (item.msg_type == 20 || item.msg_type == 43) {
                holder.content.setText("");
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.ic_article_comment_like_fill);
            } else if (item.msg_type == 39 || item.msg_type == 44) {
                holder.content.setText("");
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setImageResource(R.drawable.ic_article_comment_like_selected);
            } else {
                holder.img.setVisibility(View.GONE);
                if (TextUtils.isEmpty(item.content) || (item.picList != null && item.picList.size() > 0)) {
                    holder.content.setText(item.content + "[图片]");
                } else {
                    holder.content.setText(item.content);
                }
            }
            holder.username.setText(item.uname.replaceAll("\\n", " "));
            holder.messageTitle.setVisibility(View.VISIBLE);
            if (item.msg_type == 39) {
                holder.messageTitle.setText(item.content);
            } else if (TextUtils.isEmpty(item.title)) {
                holder.messageTitle.setText("[图片]");
            } else {
                holder.messageTitle.setText(item.title);
            }

            holder.read.setVisibility((item.isunread > 0 && unreadCount > 0) ? View.VISIBLE : View.GONE);
            holder.behavior.setText(item.msg_type == 18 ? R.string.message_message_type_new_answer1 : item.msg_type ==
                    19 ? R.string.message_message_type_new_answer0 : item.msg_type == 39 ? R.string
                    .message_message_type_new_answer5 : item.msg_type == 41 ? R.string.message_message_type_new_answer8
                    : item.msg_type == 42 ? R.string.message_message_type_new_answer0 : item.msg_type == 43 ? R.string
                            .message_message_type_new_answer6 : item.msg_type == 44 ? R.string
                            .message_message_type_new_answer7 : R.string.message_message_type_new_answer2);
            holder.time.setText(DateUtils.getDuration(item.create_time));
            return view;
        }
    }

    private static class ViewHolder {
        private TextView behavior;
        private TextView content;
        private ImageView img;
        public TextView messageTitle;
        private TextView read;
        private TextView time;
        public GlideImageView userIcon;
        public TextView username;
    }
}
