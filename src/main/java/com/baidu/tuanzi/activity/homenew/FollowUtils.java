/*
 * Sends follow and unfollow requests for a user and keeps process-wide lists of the uids followed
 * or unfollowed through it, so screens can overlay these local actions on older server data.
 * followUser logs the click source and sends a logged-out user to login instead of requesting. On
 * success it updates the local lists, calls the listener and posts a FollowEvent on the default
 * EventBus. storeSnap copies both lists and restoreSnap later reports whether either changed, so
 * storeSnap must run first; clearFollowInfo empties all four lists. Separate helpers map a numeric
 * follow status to its next value and to its display text.
 */
package com.baidu.tuanzi.activity.homenew;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.FollowEvent;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiUserFollow;
import com.baidu.tuanzi.R;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class FollowUtils {
    /**
     * Created lazily on the first successful action and null until then; the lookup methods treat
     * null as an empty list. Once updateLocalFollowState has run for a uid, that uid is in at most
     * one of the two lists.
     */
    private static LinkedList<Long> followedUids;
    private static LinkedList<Long> unfollowedUids;
    /**
     * Copies taken by storeSnap, which restoreSnap compares against but never writes back.
     */
    private static LinkedList<Long> snapFollowedUids;
    private static LinkedList<Long> snapUnfollowedUids;
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 1177;
    public static final int REQUEST_CODE_LOGIN_UNFOLLOW = 1188;
    public static final int REQUEST_CODE_LOGIN_TO_FOLLOW_QUESTION = 12347;
    public static final int ACTION_UNFOLLOW = 0;
    public static final int ACTION_FOLLOW = 1;
    /**
     * Click source whose value is sent as the FOLLOW_CLICK_FROM parameter.
     */
    public enum FOLLOW_FROM {
        FROM_UNKNOWN(-1),/**未知**/
        FROM_HOMEINDEX(0),
        FROM_FIND(1),
        FROM_HOTACCOUNT(2),
        FROM_CHANNEL(3),
        FROM_SAMEAGE(4),
        FROM_SAMECITY(5),
        FROM_ARTICLEDETAIL(6),
        FROM_FANSLIST(7),
        FROM_SEARCHUSERLIST(8),
        FROM_USERARTICLE(9),
        FROM_ARTICLE_AVATARS(10),
        FROM_HOMEINDEX_TOP_USER(11);

        int value ;
        FOLLOW_FROM(int type) {
            value = type;
        }
    }


    private static void sendFollowClickLog(FOLLOW_FROM from, Activity activity) {
        // A null source is logged as -1 instead of failing on from.value.
        if(from == null) {
            from = FOLLOW_FROM.FROM_UNKNOWN;
        }

        String fromValue = String.valueOf(from.value);
        StatisticsBase.sendLogWithUdefParamsClick(activity,
                StatisticsName.STAT_EVENT.FOLLOW_CLICK_FROM, fromValue);
    }
    private static DialogUtil dialogUtil = new DialogUtil();

    public static void followUser(FOLLOW_FROM from, final Activity activity,
                                  final long userId, final boolean follow,
                                  final Callback<Void> onFollowActionListener) {
        // Shows result toasts by default.
        followUser(from, activity, userId, follow, onFollowActionListener , true);
    }
    public static void followUser(FOLLOW_FROM from, final Activity activity,
                                  final long userId, final boolean follow,
                                  final Callback<Void> onFollowActionListener,
                                  final boolean showToast) {

        sendFollowClickLog(from, activity);

        // Without login no request is sent and the listener is not called; the request code tells
        // the login result which action was attempted.
        if (!LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().login(activity,
                    follow ? REQUEST_CODE_LOGIN_FOLLOW :
                            REQUEST_CODE_LOGIN_UNFOLLOW);
            return;
        }
        final int action = follow ? ACTION_FOLLOW : ACTION_UNFOLLOW;

        API.post(PapiUserFollow.Input.getUrlWithParam(action, userId), PapiUserFollow.class,
                new GsonCallBack<PapiUserFollow>() {
                    @Override
                    public void onResponse(PapiUserFollow response) {

                        // The plain success toast is skipped whenever the server returns a
                        // task-finished message, so only one toast appears.
                        if (showToast && TextUtils.isEmpty(response.taskFinishMsg)) {
                            dialogUtil.showToast(follow ? R.string.follow_success :
                                    R.string.find_unfollow_success);
                        }

                        // 显示完成任务的提示
                        if (!TextUtils.isEmpty(response.taskFinishMsg)) {
                            UserTaskManager.getInstance().showSuccessToast(response.taskFinishMsg);
                        }
                        // Local lists are updated before the listener and the event fire, so code
                        // reacting to either already sees the new state through the isInLocal
                        // lookups.
                        updateLocalFollowState(follow, userId);
                        if(onFollowActionListener != null) {
                            onFollowActionListener.callback(null);
                        }

                        EventBus.getDefault().post(new FollowEvent(FollowUtils.class,
                                new FollowEvent.FollowParams(
                                        userId, action)));
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        if (showToast) {
                            dialogUtil.showToast(follow ? R.string.follow_fail :
                                    R.string.find_unfollow_error);
                        }
                        StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.FOLLOW_FAIL, error.getErrorInfo());
                    }
                });
    }

    public static boolean isInLocalFollowedUidList(long uid) {
        return followedUids == null ? false : followedUids.contains(uid);
    }

    public static boolean isInLocalUnfollowedUidList(long uid) {
        return unfollowedUids == null ? false : unfollowedUids.contains(uid);
    }

    /**
     * Following moves 0 or any unrecognised value to 1, and 2 to 3. Unfollowing moves 1 to 0 and 3
     * to 2. Every other pairing returns the input unchanged, e.g. (3, true) stays 3 and (0, false)
     * stays 0.
     */
    public static int getNewFollowStatus(int oldState, boolean follow) {
        if (oldState == 1) {
            if (!follow) {
                oldState = 0;
            }
        } else if (oldState == 2) {
            if (follow) {
                oldState = 3;
            }
        } else if (oldState == 3) {
            if (!follow) {
                oldState = 2;
            }
        } else if (follow) {
            // any other state becomes 1 when following
            oldState = 1;
        }
        return oldState;
    }

    public static String getFollowStatus(Context context, int followStatus) {
        // Any status outside 0 to 3 falls back to the user_follow text, as 0 and 2 do.
        int resId = R.string.user_follow;
        switch (followStatus) {
            case 1:
                resId = R.string.user_fan;
                break;
            case 2:
                resId = R.string.user_follow;
                break;
            case 3:
                resId = R.string.user_each;
                break;
            case 0:
                resId = R.string.user_follow;
                break;
        }
        return context.getResources().getString(resId);
    }

    /**
     * Existing snapshot lists are cleared before copying so repeated calls don't accumulate uids;
     * a null live list yields an empty snapshot.
     */
    public static void storeSnap() {
        if (snapFollowedUids == null) {
            snapFollowedUids = new LinkedList<Long>();
        }
        snapFollowedUids.clear();
        if (followedUids != null) {
            snapFollowedUids.addAll(followedUids);
        }

        if (snapUnfollowedUids == null) {
            snapUnfollowedUids = new LinkedList<Long>();
        }
        snapUnfollowedUids.clear();
        if (unfollowedUids != null) {
            snapUnfollowedUids.addAll(unfollowedUids);
        }
    }

    /**
     * Returns true if either live list differs from its snapshot, compared element by element in
     * order, so the same uids in another order count as a change. A pair where either side is null
     * is skipped, and the live lists are left as they are.
     */
    public static boolean restoreSnap() {
        boolean change = false;
        if (followedUids != null && snapFollowedUids != null) {
            if (!followedUids.equals(snapFollowedUids)) {
                change = true;
            }
        }

        if (!change) {
            if (unfollowedUids != null && snapUnfollowedUids != null) {
                if (!unfollowedUids.equals(snapUnfollowedUids)) {
                    change = true;
                }
            }
        }
        return change;
    }

    private static void updateLocalFollowState(boolean follow, long uid) {
        // Updates are skipped for LoginUtils.UID_ERROR. Each add checks contains so a uid appears
        // once, and the uid leaves the opposite list, so follow then unfollow leaves it only in
        // unfollowedUids.
        if (uid != LoginUtils.UID_ERROR) {
            if (follow) {
                if (followedUids == null) {
                    followedUids = new LinkedList<Long>();
                }
                if (!followedUids.contains(uid)) {
                    followedUids.add(uid);
                }
                if (unfollowedUids != null) {
                    unfollowedUids.remove(uid);
                }
            } else {
                if (unfollowedUids == null) {
                    unfollowedUids = new LinkedList<Long>();
                }
                if (!unfollowedUids.contains(uid)) {
                    unfollowedUids.add(uid);
                }
                if (followedUids != null) {
                    followedUids.remove(uid);
                }
            }
        }
    }

    /**
     * The lists are cleared, not nulled, so all four stay allocated, and restoreSnap returns false
     * until the next follow or unfollow.
     */
    public static void clearFollowInfo() {
        if (followedUids != null) {
            followedUids.clear();
        }
        if (unfollowedUids != null) {
            unfollowedUids.clear();
        }
        if (snapFollowedUids != null) {
            snapFollowedUids.clear();
        }
        if (snapUnfollowedUids != null) {
            snapUnfollowedUids.clear();
        }
    }
}
