/*
 * Shows a paged list of either the fans or the followed users of a target uid, chosen by the
 * "type" extra, and lets the viewer follow or unfollow each entry. onCreate reads the extras, sets
 * the title and wires a ListPullView to UserFansListAdapter. requestNetData posts offset, size,
 * type and uid, then feeds the result into the adapter: it replaces the list when the offset is 0
 * and appends otherwise. Follow clicks come back from the adapter through statusListener into
 * userFollow. userFollow records pendingPosition so that onActivityResult can replay the click and
 * onEvent can skip the row that its own callback updates. pageOffset is shared by the pull
 * listener, onResume and the error path.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.event.FollowEvent;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiUserMyfans;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.UserArticleListActivity;
import com.baidu.tuanzi.activity.homenew.FollowUtils;

/**
 * 关注的人(type=1)和 粉丝(type=0)
 */
public class UserFansListActivity extends TitleActivity {
    /**
     * Values of listType; the value is also sent as the list type parameter of every request.
     */
    public static final int TYPE_MY_FANS = 0; // 我的粉丝
    public static final int TYPE_MY_FOLLOWS = 1; // 我的关注
    private int listType = TYPE_MY_FANS;

    private ListPullView pullView;
    private UserFansListAdapter adapter;
    private DialogUtil dialogUtil = new DialogUtil();
    /**
     * Uid of the logged-in user as last seen; onResume compares it with the current login to
     * decide whether to reload.
     */
    private long currentUid = LoginUtils.UID_ERROR;
    private long targetUid;
    private String targetName;
    private String source;

    /**
     * Adapter position of the row whose follow action is in progress, or -1 when none; read by
     * onActivityResult and onEvent.
     */
    private int pendingPosition = -1;

    private final int PAGE_SIZE = 20;
    /**
     * Offset of the last page requested. It moves in steps of PAGE_SIZE (0, 20, 40) and is stepped
     * back when a request for a later page fails.
     */
    private int pageOffset = 0;
    protected PreferenceUtils preference = PreferenceUtils.getPreferences();

    private ListView listView;

    ListPullView.OnUpdateListener updateListener = new ListPullView.OnUpdateListener() {
        @Override
        public void onUpdate(boolean isHeader) {
            // When isHeader is true the next page is requested (offset 20 after 0). Otherwise the
            // list restarts at offset 0, which makes requestNetData replace the adapter contents.
            if (isHeader) {
                pageOffset += PAGE_SIZE;
            } else {
                pageOffset = 0;
            }
            requestNetData(pageOffset, PAGE_SIZE, targetUid);
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The list's header views shift click positions, so they are subtracted. getItem
            // returns null for any position outside the data, which turns such a click into a
            // no-op.
            int position = pos - listView.getHeaderViewsCount();
            PapiUserMyfans.ListItem listItem = adapter.getItem(position);
            if (listItem != null) {
                Intent intent = UserArticleListActivity.createIntent(UserFansListActivity.this, listItem.uid, listItem.uname);
                startActivity(intent);
            }
        }
    };

    UserFansListAdapter.onItemStatusListerner statusListener = new UserFansListAdapter.onItemStatusListerner() {

        @Override
        public void onStatusChanged(final PapiUserMyfans.ListItem userinfosItem, final int postion) {
            // -1 is the "nothing pending" value of pendingPosition; it reaches here from
            // onActivityResult when no row was pending.
            if (postion == -1) return;
            // States 0 and 2 are the not-followed states (see the transitions in userFollow), so a
            // click follows at once; any other state asks for confirmation first.
            if (userinfosItem.isFollowed == 0 || userinfosItem.isFollowed == 2) {
                userFollow(userinfosItem, 1, postion, getText(R.string.user_follow_success).toString().trim(), getText(R.string.user_follow_error).toString().trim());
            } else {
                String title = getString(R.string.user_follow_sure);
                String yesbtn = getString(R.string.user_follow_cancle);
                String cancel = getString(R.string.user_cancel_follow_sure);
                DialogUtil.ButtonClickListener clickListener = new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        // Only the left button unfollows; the right button just closes the dialog.
                        userFollow(userinfosItem, 0, postion, getText(R.string.user_unfollow_success).toString().trim(), getText(R.string.user_unfollow_error).toString().trim());
                    }

                    @Override
                    public void OnRightButtonClick() {

                    }
                };
                dialogUtil.showDialog(UserFansListActivity.this, "", title, yesbtn, clickListener, cancel, true, true, null, false, false);
            }
        }
    };

    /**
     * Both builders put the type, uid and uname extras that getIntentExtra reads back.
     * startActivity launches directly, while createIntent leaves launching to the caller.
     */
    public static void startActivity(Context context, int type, long uid, String uname) {
        Intent intent = new Intent(context, UserFansListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("uname", uname);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, int type, long uid, String uname) {
        Intent intent = new Intent(context, UserFansListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("uname", uname);
        return intent;
    }

    public void getIntentExtra() {
        Intent intent = getIntent();
        // A missing uid falls back to UID_ERROR, which onCreate treats as having no target. A
        // missing type gives TYPE_MY_FANS.
        targetUid = intent.getLongExtra("uid", LoginUtils.UID_ERROR);
        listType = intent.getIntExtra("type", 0);
        targetName = intent.getStringExtra("uname");
        source = intent.getStringExtra("from");
    }

    public void userFollow(final PapiUserMyfans.ListItem userinfosItem, final int act, final int position, String success, String error) {
        // Kept so that a replay in onActivityResult and the filter in onEvent know which row this
        // action concerns; it is reset to -1 when the callback runs.
        pendingPosition = position;

        FollowUtils.followUser(FollowUtils.FOLLOW_FROM.FROM_FANSLIST, UserFansListActivity.this, userinfosItem.uid, act == 1, new Callback<Void>() {
            @Override
            public void callback(Void aVoid) {
                // Local state changes only on a matching act: follow turns 0 into 1 and 2 into 3,
                // and unfollow turns 1 into 0 and 3 into 2. For example, an item in state 2
                // followed with act 1 becomes 3. Any other pair leaves the state unchanged, but
                // the row is still rewritten and redrawn.
                try {
                    if (userinfosItem.isFollowed == 0 && act == 1) {
                        userinfosItem.isFollowed = 1;
                    } else if (userinfosItem.isFollowed == 1 && act == 0) {
                        userinfosItem.isFollowed = 0;
                    } else if (userinfosItem.isFollowed == 2 && act == 1) {
                        userinfosItem.isFollowed = 3;
                    } else if (userinfosItem.isFollowed == 3 && act == 0) {
                        userinfosItem.isFollowed = 2;
                    }
                    adapter.updateItem(position, userinfosItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pendingPosition = -1;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list_pull_view);
        this.getIntentExtra();
        // The target's name goes into the title only when viewing someone other than the logged-in
        // user and a name was passed; otherwise a generic title is shown.
        if (listType == TYPE_MY_FANS) {
            if (targetUid != LoginUtils.getInstance().getUid() && !TextUtils.isEmpty(targetName)) {
                setTitleText(targetName + "的粉丝");
            } else {
                setTitleText("粉丝");
            }
        } else {
            if (targetUid != LoginUtils.getInstance().getUid() && !TextUtils.isEmpty(targetName)) {
                setTitleText(targetName + "的关注");
            } else {
                setTitleText("关注");
            }
        }

        // Captured here so the first onResume sees no login change and does not repeat the request
        // made below.
        currentUid = LoginUtils.getInstance().getUid();
        pullView = (ListPullView) findViewById(R.id.list_pull_view);
        listView = pullView.getListView();
        pullView.setUseAnimationLoading(true);
        pullView.needDeleteFooterMoreView = false;
        // Pull-down is disabled and more pages load automatically, so paging arrives through
        // updateListener.
        pullView.setCanPullDown(false);
        pullView.setAutoLoadMore(true);
        pullView.prepareLoad(20);

        adapter = new UserFansListAdapter(this, statusListener);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullView.setOnUpdateListener(updateListener);
        listView.setOnItemClickListener(itemClickListener);
        pullView.setBackgroundColor(getResources().getColor(R.color.common_true_white));

        registerGoTopListView(listView);

        // With no target uid, no request is made; the pull view is refreshed with the same
        // arguments the error paths below use.
        if (targetUid == LoginUtils.UID_ERROR) {
            pullView.refresh(false, true, false);
        } else {
            requestNetData(pageOffset, PAGE_SIZE, targetUid);
        }
    }

    public void requestNetData(int offset, int size, long targetUid) {
        // The request carries the current listType, so it fetches fans or followed users depending
        // on the launch extra.
        String url = PapiUserMyfans.Input.getUrlWithParam(offset, size, listType, targetUid);
        API.post(url, PapiUserMyfans.class, new GsonCallBack<PapiUserMyfans>() {
            @Override
            public void onResponse(PapiUserMyfans papiData) {
                try {
                    if (papiData != null) {
                        // hasMore controls the "no more" footer and is passed on to refresh, so
                        // loading stops after the last page.
                        if (papiData.hasMore) {
                            pullView.showNoMoreLayout = false;
                            pullView.showNoMore = false;
                        } else {
                            pullView.showNoMoreLayout = true;
                            pullView.showNoMore = true;
                        }
                        // Offset 0 means a fresh list, so the adapter replaces its items; any
                        // later page is appended.
                        adapter.addItemList(papiData.list, offset == 0);
                        LogDebug.d("AdapterCount:" , adapter.getCount()+"");
                        pullView.refresh(adapter.getCount() == 0, false, papiData.hasMore);
                    }
                } catch (Exception e) {
                    // A failure while applying the response is reported like a network error, with
                    // the empty flag taken from what the adapter already holds.
                    pullView.refresh(adapter.getCount() == 0, true, false);
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                // Undo the advance made by updateListener so the next pull retries the same page.
                // For example, a failed request for offset 40 sets pageOffset back to 20. A failed
                // first page stays at 0.
                if (offset > 0) {
                    pageOffset -= PAGE_SIZE;
                }
                pullView.refresh(adapter.getCount() == 0, true, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A different logged-in user may see different follow states, so the list is reloaded from
        // the first page.
        if (currentUid != LoginUtils.getInstance().getUid()) {
            currentUid = LoginUtils.getInstance().getUid();
            pageOffset = 0;
            requestNetData(pageOffset, PAGE_SIZE, targetUid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1177 with RESULT_OK, the pending follow click is replayed under the
        // refreshed uid. With no pending row, getItem gives null and the listener returns at once
        // on position -1.
        if (requestCode == 1177 && resultCode == RESULT_OK) {
            currentUid = LoginUtils.getInstance().getUid();
            statusListener.onStatusChanged(adapter.getItem(pendingPosition), pendingPosition);
        }

    }

    public void onEvent(FollowEvent followEvent) {
        if (followEvent != null) {
            if (followEvent.mData instanceof FollowEvent.FollowParams) {
                FollowEvent.FollowParams followParams = (FollowEvent.FollowParams) followEvent.mData;
                // The pending row is skipped when the event is for its uid, because userFollow's
                // callback updates that row itself. Otherwise the first row with that uid is
                // updated through updateFollowStatus.
                PapiUserMyfans.ListItem item = adapter.getItem(pendingPosition);
                if (item == null || followParams.uid != item.uid) {
                    adapter.updateFollowStatus(followParams.uid, followParams.action == 1);
                }
            }
        }
    }

}
