/*
 * Decides when to show the newbie promo dialog and records when the user closes it.
 * becomeForegroundRequest fetches the popups, keeps the type-1 item and calls
 * attamptShowActPromoDialog, which shows the dialog over the index screen unless it was closed
 * today. showActPromoDialog shows the same layout over a given activity and is gated by a separate
 * gift close date. entryDialogShowing blocks a second dialog until markClose clears it.
 */
package com.baidu.tuanzi.activity.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.LogoutEvent;
import com.baidu.box.event.UcbadgeEvent;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.model.TapiIndexActive;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.mall.MallShowActivity;

import de.greenrobot.event.EventBus;

public class ActPromoManager {

    public static final int ACT_PROMO_NEWBIE = 1001;
    private static ActPromoManager instance;
    protected PreferenceUtils preference = PreferenceUtils.getPreferences();
    /**
     * True from the moment a dialog is requested until markClose runs; while it is set,
     * attamptShowActPromoDialog declines to show another.
     */
    private boolean entryDialogShowing = false;
    /**
     * Holds the type-1 popup from the latest response, or null when that response had none;
     * shouldShowNewbieDialog requires it.
     */
    private TapiIndexActive.PopupItem newbieItem;
    private int currentPromoType = 0;

    /**
     * Registers the new instance with the default EventBus once, so it receives LogoutEvent.
     */
    public static ActPromoManager getInstance() {
        if (instance == null) {
            instance = new ActPromoManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Runs on a background thread after logout and removes the stored close issue that both close
     * checks compare with 1.
     */
    public void onEventBackgroundThread(LogoutEvent event) {
        PreferenceUtils.getPreferences().remove(BabyActPreference.LATEST_ISSUE_ENTRY_DIALOG_CLOSE_BYUSER);
    }

    /**
     * Errors are ignored, so newbieItem keeps its previous value.
     */
    public void becomeForegroundRequest() {
        API.post(TapiIndexActive.Input.getUrlWithParam(), TapiIndexActive.class, new GsonCallBack<TapiIndexActive>() {
            @Override
            public void onErrorResponse(APIError error) {

            }

            @Override
            public void onResponse(TapiIndexActive response) {
                // Reset first so that a response without a type-1 item clears it; if several items
                // have type 1, the last one wins.
                newbieItem = null;
                for (TapiIndexActive.PopupItem item : response.popup) {
                    if (item.type == 1) {
                        newbieItem = item;
                    }
                }
                // Tries the dialog as soon as the data arrives, then posts a badge count of 1 when
                // a newbie item exists and 0 otherwise.
                attamptShowActPromoDialog();
                EventBus.getDefault().post(new UcbadgeEvent(this.getClass(), newbieItem != null ? 1 : 0));
            }
        });
    }

    public TapiIndexActive.PopupItem getNewbieItem() {
        return newbieItem;
    }

    public boolean getEntryDialogShowing() {
        return entryDialogShowing;
    }

    /**
     * 尝试显示活动宣传弹窗
     *
     * @return 是否已经显示弹窗
     */
    public boolean attamptShowActPromoDialog() {
        // Shows only when the index activity is a non-finishing IndexActivity, no dialog is
        // already up and the newbie dialog was not closed today; a null activity fails the
        // instanceof test.
        Activity indexActivity = AppInitUtils.getIndexActivity();
        if (indexActivity instanceof IndexActivity && !indexActivity.isFinishing() && !entryDialogShowing) {
            if (shouldShowNewbieDialog()) {
                // Set before showing, so a repeat call made while the image is still loading
                // returns false.
                entryDialogShowing = true;
                currentPromoType = ACT_PROMO_NEWBIE;
                showEntryDialog(null);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Always returns true, whether or not the dialog appears; it is skipped only when issue 1 is
     * stored and the gift close date is today.
     */
    public boolean showActPromoDialog(Activity activity) {
        if (!isGiftDialogClosed(1)) {
            entryDialogShowing = true;
            currentPromoType = ACT_PROMO_NEWBIE;
            showEntryDialog(activity);
        }
        return true;
    }

    private boolean shouldShowNewbieDialog() {
        if (newbieItem != null) {
            return !isEntryDialogClosed(1);
        } else {
            return false;
        }
    }


    /**
     * Closed means the stored issue equals the given one and the stored date is today's; for
     * example, issue 1 closed yesterday gives false, so the dialog returns the next day.
     */
    private boolean isEntryDialogClosed(int issue) {
        if (issue != PreferenceUtils.getPreferences().getInt(BabyActPreference.LATEST_ISSUE_ENTRY_DIALOG_CLOSE_BYUSER)) {
            return false;
        } else {
            String lastCloseDate = PreferenceUtils
                    .getPreferences().getString(BabyActPreference.LATEST_TIME_ENTRY_DIALOG_CLOSE_BYUSER);
            return DateUtils.getTodayString().equalsIgnoreCase(lastCloseDate);
        }
    }
    /**
     * Same test as isEntryDialogClosed but uses the gift close date, which only some close paths
     * write.
     */
    private boolean isGiftDialogClosed(int issue) {
        if (issue != PreferenceUtils.getPreferences().getInt(BabyActPreference.LATEST_ISSUE_ENTRY_DIALOG_CLOSE_BYUSER)) {
            return false;
        } else {
            String lastCloseDate = PreferenceUtils
                    .getPreferences().getString(BabyActPreference.LATEST_TIME_ENTRY_GIFTDIALOG_CLOSE_BYUSER);
            return DateUtils.getTodayString().equalsIgnoreCase(lastCloseDate);
        }
    }


    /**
     * A null activity selects the index-screen variant with a remote background image; a non-null
     * activity shows at once with the bundled background. The view is inflated from the index
     * activity in both cases.
     */
    private void showEntryDialog(final Activity activity) {
        final Activity indexActivity = AppInitUtils.getIndexActivity();
        final DialogUtil dialogUtil = new DialogUtil();

        final View view = LayoutInflater.from(indexActivity).inflate(R.layout.dialog_activity_index_layout, null);
        // The join button may be absent; when present, it closes the dialog and opens the mall
        // screen.
        final ImageView join = (ImageView) view.findViewById(R.id.index_activity_join_btn);
        if (join != null) {
            join.setVisibility(View.VISIBLE);
            join.setOnClickListener(new MbabyViewClickListener() {
                @Override
                public void onViewClick(View v, View childView, Object... params) {
                    markClose(dialogUtil);
                    Intent intent = MallShowActivity.createIntent(indexActivity);
                    // From a caller's activity the mall opens there; from the index screen it
                    // opens for a result and also stores today as the gift close date.
                    if (activity != null) {
                        activity.startActivity(intent);
                        StatisticsBase.onClickEvent(activity, StatisticsTuanziName.STAT_EVENT.GIFT_USER_JOIN_CLICK);
                    } else {
                        indexActivity.startActivityForResult(intent, 10001);
                        PreferenceUtils
                                .getPreferences().setString(BabyActPreference.LATEST_TIME_ENTRY_GIFTDIALOG_CLOSE_BYUSER, DateUtils.getTodayString());
                        StatisticsBase.onClickEvent(activity, StatisticsTuanziName.STAT_EVENT.GIFT_HOME_JOIN_CLICK);
                    }
                }
            });
        }
        ImageView closeBtn = (ImageView) view.findViewById(R.id.dialog_close_btn);
        // Close and outside taps both close the dialog; only the activity variant also stores the
        // gift close date.
        closeBtn.setOnClickListener(new MbabyViewClickListener() {
            @Override
            public void onViewClick(View v, View childView, Object... params) {
                markClose(dialogUtil);
                if (activity != null) {
                    PreferenceUtils.getPreferences()
                            .setString(BabyActPreference.LATEST_TIME_ENTRY_GIFTDIALOG_CLOSE_BYUSER, DateUtils.getTodayString());
                }
            }
        });
        RelativeLayout divLayout = (RelativeLayout) view.findViewById(R.id.index_dialog_div);
        divLayout.setOnClickListener(new MbabyViewClickListener() {
            @Override
            public void onViewClick(View v, View childView, Object... params) {
                markClose(dialogUtil);
                if (activity != null) {
                    PreferenceUtils.getPreferences()
                            .setString(BabyActPreference.LATEST_TIME_ENTRY_GIFTDIALOG_CLOSE_BYUSER, DateUtils.getTodayString());
                }
            }
        });
        dialogUtil.dismissDialog();
        final GlideImageView bgImage = (GlideImageView) view.findViewById(R.id.index_dialog_bg_img);
        // Cancelling this dialog counts as a close and also stores the gift close date.
        if (activity != null) {
            bgImage.setImageResource(R.drawable.index_activity_dialog_bg);
            entryDialogShowing = true;
            dialogUtil.showViewDialog(activity, "", "", "", null, view, true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    markClose(dialogUtil);
                    PreferenceUtils.getPreferences()
                            .setString(BabyActPreference.LATEST_TIME_ENTRY_GIFTDIALOG_CLOSE_BYUSER, DateUtils.getTodayString());
                }
            }, 0);
        } else {
            // Reached only with a null activity, which attamptShowActPromoDialog passes after
            // shouldShowNewbieDialog has confirmed newbieItem is set.
            String url = newbieItem.image;
            if (!TextUtils.isEmpty(url)) {
                bgImage.bind(url, 0, R.drawable.index_activity_dialog_bg, new GlideImageView.BindCallBack() {
                    @Override
                    public void onSuccess(GlideImageView target) {
                        if (target != null) {
                            dialogUtil.showViewDialog(indexActivity, "", "", "", null, view, true, true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    markClose(dialogUtil);
                                }
                            }, 0);
                        }
                    }

                    @Override
                    public void onFail(GlideImageView target) {
                        if (target != null) {
                            if (target.getDrawable() == null) {
                                target.setImageResource(R.drawable.index_activity_dialog_bg);
                            }
                            entryDialogShowing = true;
                            dialogUtil.showViewDialog(indexActivity, "", "", "", null, view, true, true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    markClose(dialogUtil);
                                }
                            }, 0);
                        }
                    }
                });
            }
        }
    }


    /**
     * Both the issue and the date must match for isEntryDialogClosed to report closed.
     */
    private void saveCloseState(int issue) {
        PreferenceUtils.getPreferences().setInt(BabyActPreference.LATEST_ISSUE_ENTRY_DIALOG_CLOSE_BYUSER,
                issue);
        PreferenceUtils.getPreferences()
                .setString(BabyActPreference.LATEST_TIME_ENTRY_DIALOG_CLOSE_BYUSER, DateUtils.getTodayString());
    }

    /**
     * Every close path runs through here: it clears the flag, stores issue 1 with today's date,
     * dismisses the dialog and refreshes the badge.
     */
    public void markClose(DialogUtil dialogUtil) {
        entryDialogShowing = false;
        saveCloseState(1);
        dialogUtil.dismissDialog();

        EventBus.getDefault().post(new UcbadgeEvent(this.getClass(), newbieItem == null ? 0 : 1));
    }

}
