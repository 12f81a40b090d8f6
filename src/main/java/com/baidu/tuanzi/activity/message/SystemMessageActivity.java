/*
 * Shows the talk thread for one question id taken from the launching intent, with a reply box
 * managed by SystemMessageReplyController. loadData pages replies 10 at a time from the server.
 * appendReplies puts the new ones at the head of the replies list that the adapter renders,
 * skipping any rid already shown. The activity forwards resume, pause, activity results and
 * destroy to the controller, and a ResizeLayout listener tracks whether the soft keyboard seems
 * open so that tapping a list item can hide it.
 */
package com.baidu.tuanzi.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiMessageTalk;
import com.baidu.model.common.MessageTalkReplyItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.OnResizeListener;
import com.baidu.tuanzi.activity.circle.ResizeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知详情
 */
public class SystemMessageActivity extends TitleActivity {

    private ListPullView listPullView;
    private ListView listView;
    private SystemMessageReplyListAdapter adapter;

    private View replyLayout;
    private View emptyHeaderView; // 空数据列表中添加一个空的首条数据，来解决listview中空与header移动的问题

    private SystemMessageReplyController replyController; // 回复管理
    private String qid;
    private MessageTalkReplyItem pendingReply; // 即将回复某人
    /**
     * Inferred from layout height changes in onResize, not read from the input method itself.
     */
    public boolean isSoftInputShow = false; // 软键盘是否显示

    private List<MessageTalkReplyItem> replies = new ArrayList<MessageTalkReplyItem>(); // 评论列表
    /**
     * loadData resets it to 0 on a refresh or when offline, and steps it back by 10 after a failed
     * load-more.
     */
    private int offset = 0; // 偏移量,用于加载更多
    private WindowUtils windowUtils = new WindowUtils(); // 界面工具

    /**
     * onCreate reads the id back from the same INPUT_QID extra.
     */
    public static Intent createIntent(Context context, String qid) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra("INPUT_QID", qid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent there is no question id, so the activity closes before any view is set
        // up.
        if (null == intent) {
            finish();
            return;
        }
        qid = intent.getStringExtra("INPUT_QID");

        setContentView(R.layout.activity_system_message_talk_detail);
        setTitleText(R.string.system_admin_message_title);
        // 回复框
        replyLayout = findViewById(R.id.activity_circle_article_detail_reply_layout_id);
        replyController =
                new SystemMessageReplyController(this, replyLayout, savedInstanceState, qid);
        listPullView = (ListPullView) findViewById(R.id.circle_listpullview_article);
        // 空数据列表中添加一个空的首条数据，来解决listview中空与header移动的问题
        emptyHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_circle_article_listview_empty_has_header,
                null);
        listPullView.addEmptyViewHasHeader(emptyHeaderView);
        listView = listPullView.getListView();
        listView.setVerticalScrollBarEnabled(true);
        listView.setOnItemClickListener(itemClickListener);
        // 支持回到顶部
        registerGoTopListView(listView);
        listPullView.showNoMore = false;
        listPullView.prepareLoad(10);
        adapter = new SystemMessageReplyListAdapter(this, replies, 0L);
        listView.setAdapter(adapter);
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isRefresh) {
                // The flag passed by the pull view decides whether paging restarts at 0 or moves
                // on by 10.
                loadData(isRefresh);
            }
        });
        // The first load always starts at offset 0.
        loadData(true);

        // 监听软键盘伸缩
        ResizeLayout resizeLayout =
                (ResizeLayout) findViewById(R.id.activity_circle_article_detail_resize_layout_id);
        resizeLayout.setResizeListener(new OnResizeListener() {
            @Override
            public void onResize(int w, int h, int oldW, int oldH) {
                // A shrinking height is read as the keyboard opening. For example, 1800 to 1100
                // gives true, and growing back gives false.
                isSoftInputShow = h < oldH;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (replyController != null) {
            replyController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (replyController != null) {
            replyController.onPause();
        }
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key drops any pending reply target, and normal key handling still runs
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (pendingReply != null) {
                pendingReply = null; // 取消回复某人
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the reply controller first, for every request code.
        replyController.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode != RESULT_CANCELED && LoginUtils.getInstance().isLogin()) {

            }
        }
    }

    /**
     * 将新的回复倒序插入列表头部，跳过已存在的回复
     */
    private void appendReplies(List<MessageTalkReplyItem> replyList, boolean hasMore) {
        // Walking backward and inserting each reply at index 0 keeps the batch's own order at the
        // head. For example, [A, B, C] is inserted as C, then B, then A, ending as A, B, C ahead
        // of older replies.
        for (int ri = replyList.size() - 1; ri >= 0; ri--) {
            MessageTalkReplyItem newReply = replyList.get(ri);
            boolean exist = false;
            for (int i = 0; i < replies.size(); i++) {
                MessageTalkReplyItem shownReply = replies.get(i);
                // Duplicates are matched by rid alone against everything already shown.
                if (newReply.rid == shownReply.rid) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                replies.add(0, replyList.get(ri));
            }
        }
        adapter.notifyDataSetChanged();
        listPullView.refresh(replies.size() == 0, false, false);
        // Selects the position of the batch's last item counted from the top of the list; for
        // example, 3 new replies select position 2.
        listView.setSelection(replyList.size() - 1);
    }

    /**
     * 加载评论
     */
    protected void loadData(boolean clearReplies) {
        // With no network the load restarts at offset 0, even when more was requested.
        if (!NetUtils.isNetworkConnected() || clearReplies) {
            offset = 0;
        } else {
            offset += 10;
        }

        String url = PapiMessageTalk.Input.getUrlWithParam(offset, qid, 10);
        // The current time is appended as baseTime to each request URL.
        url = (url + "&baseTime=" + System.currentTimeMillis());
        API.post(url, PapiMessageTalk.class, new GsonCallBack<PapiMessageTalk>() {
            @Override
            public synchronized void onResponse(final PapiMessageTalk response) {
                // The offset field is read when the response arrives, and 0 means the list is
                // rebuilt from this response.
                if (offset == 0) {
                    replies.clear();
                }

                replyLayout.setVisibility(View.VISIBLE);
                // The empty header view that an error removes is added back and hidden on success.
                listPullView.addEmptyViewHasHeader(emptyHeaderView);
                emptyHeaderView.setVisibility(View.GONE);
                appendReplies(response.reply, response.hasMore);
            }

            @Override
            public void onErrorResponse(final APIError error) {
                // 如果是加载更多出错，那么显示出回复框
                if (offset == 0) {
                    // A failed first page hides the reply box. A failed later page steps offset
                    // back by 10, so the next load asks for the same page.
                    replyLayout.setVisibility(View.GONE);
                } else {
                    offset -= 10;
                    replyLayout.setVisibility(View.VISIBLE);
                }
                // 网络错误或服务端错误的话，那么将默认的空数据栏移除，来显示空白界面
                listPullView.removeEmptyViewHasHeader(emptyHeaderView);
                listPullView.refresh(replies.size() == 0, true, false);
            }
        }, true);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Item taps only hide the keyboard, and only when the resize listener last saw it
            // open.
            if (isSoftInputShow) {
                windowUtils.hideInputMethod(SystemMessageActivity.this);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller's onDestroy runs after the activity's own.
        replyController.onDestroy();
    }
}
