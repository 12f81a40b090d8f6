/*
 * Base list adapter for activity cards. It holds the shown activities under a shared lock and
 * binds each row's image, redirect target, status text and enabled state. Subclasses supply the
 * URL, status and countdown rules through abstract and hook methods. updateData replaces the list
 * and appendData extends it, and both refresh the view. During binding a row's previous countdown
 * timer is cancelled before a subclass hook may attach a new one, which is then started and
 * recorded by id so that cancelAllCountDownTimer can stop every running timer, for example when
 * the hosting screen pauses.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.common.adapter.SimpleListAdapter2;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.seckill.SeckillCountDownTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ActivitiesListAdapter extends SimpleListAdapter2<BusinessActivityEntity, ActivitiesListAdapter.BusinessActivityHolder> {

    /**
     * Lock object for mActivityList; every read and write of the list in this class goes through
     * it.
     */
    protected final Object    SEGMENT            = new Object();
    protected List<BusinessActivityEntity> mActivityList = new ArrayList<>();

    /**
     * Running timers keyed by their id, so that a recycled row or a pause can find and cancel
     * them.
     */
    private Map<Long, SeckillCountDownTimer> countDownTimers = new HashMap<>();

    public <T extends BusinessActivityEntity> ActivitiesListAdapter(Context context, List<T> data) {
        super(context, R.layout.item_activity_social);
        setActivities(data, false, false);
    }

    /**
     * Without append the list is cleared first, so a null list leaves it empty; when appending, a
     * null list leaves it unchanged. notify is false only in the constructor call.
     */
    private <T extends BusinessActivityEntity> void setActivities(List<T> data, boolean append, boolean notify) {
        synchronized (SEGMENT) {
            if (append == false) {
                mActivityList.clear();
            }

            if (data != null) {
                mActivityList.addAll(data);
            }

            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public <T extends BusinessActivityEntity> void updateData(List<T> data) {
        setActivities(data, false, true);
    }

    public <T extends BusinessActivityEntity> void appendData(List<T> data) {
        setActivities(data, true, true);
    }

    @Override
    public int getCount() {
        synchronized (SEGMENT) {
            return mActivityList.size();
        }
    }

    @Override
    public BusinessActivityEntity getItem(int position) {
        synchronized (SEGMENT) {
            return mActivityList.get(position);
        }
    }

    private void adjustImageHeight(ImageView imageView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Gives the image a 16:9 frame from the screen width: a 1080 pixel screen gives 1080 * 9 /
        // 16 = 607.5, rounded to 608. The cast requires the image to sit in a LinearLayout.
        layoutParams.height = Math.round((float) ScreenUtil.getScreenWidth() * 9 / 16);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    protected BusinessActivityHolder onCreateViewHolder(View view, int position) {

        BusinessActivityHolder holder = new BusinessActivityHolder();

        holder.activityImage = (GlideImageView) view.findViewById(R.id.iv_activity_good_bg);
        holder.activityImage.setScaleTypes(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY,
                ImageView.ScaleType.CENTER_CROP);
        adjustImageHeight(holder.activityImage);
        holder.activityStatus = (TextView) view.findViewById(R.id.tv_activity_status);
        holder.activityPV = (TextView) view.findViewById(R.id.tv_activity_pv);
        holder.activityNum = (TextView) view.findViewById(R.id.tv_activity_num);
        holder.activityPrize = (TextView) view.findViewById(R.id.tv_activity_prize);
        holder.activityTitle = (TextView) view.findViewById(R.id.tv_activity_title);
        holder.activityTimer = (TextView) view.findViewById(R.id.tv_activity_time);

        return holder;
    }

    @Override
    protected void bindView(final int position, final BusinessActivityHolder holder, final BusinessActivityEntity item) {
        // Image
        holder.activityImage.bind(getImageUrl(item), R.drawable.img_place_holder_large,
                R.drawable.img_place_holder_large);

        holder.routerUrl = getRedirectUrl(item);

        if (item instanceof SocialActivityEntity) {
            holder.id = ((SocialActivityEntity)item).id;
        }

        // A reused holder may still carry the timer of the item it showed before, and cancelling
        // and dropping it first keeps that old countdown from writing into this row.
        if (holder.countDownTimer != null) {
            removeCountDownTimer(holder.countDownTimer.getId());
            holder.countDownTimer = null;
        }
        // Foreground countdown rows are left entirely to the subclass hook, background countdown
        // rows also get the plain status text, and all other rows get only the status text.
        if (isActivityForegroundCountDown(item)) {
            bindCountDownTimer(position, holder, item);
        } else if (isActivityBackgroundCountDown(item)) {
            bindBackgroundCountDownTimer(position, holder, item);
            holder.activityStatus.setText(getStatusText(item));
        } else {
            holder.activityStatus.setText(getStatusText(item));
        }

        holder.activityStatus.setEnabled(isStatusEnable(item.status));
        holder.activityPV.setEnabled(isStatusEnable(item.status));

        // A timer can reach this point only if one of the two bind hooks set it, because the old
        // one was cleared above; it is started here and registered so it can be cancelled later.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.start();
            countDownTimers.put(holder.countDownTimer.getId(), holder.countDownTimer);
        }
    }

    private void removeCountDownTimer(long id) {
        SeckillCountDownTimer timer = countDownTimers.remove(id);
        if (timer != null) {
            timer.cancel();
        }
    }

    public void cancelAllCountDownTimer() {
        // Cancels every registered timer and then empties the map, so later binds start with no
        // tracked timers.
        for (Long id : countDownTimers.keySet()) {
            SeckillCountDownTimer countDownTimer = countDownTimers.get(id);
            countDownTimer.cancel();
        }
        countDownTimers.clear();
    }

    /**
     * 活动倒计时进行中，可以展示倒计时界面
     */
    protected void bindCountDownTimer(int position, BusinessActivityHolder holder, BusinessActivityEntity item) {
    }

    /**
     * 活动倒计时未开始，只展示倒计时界面，不做动画
     */
    protected void bindBackgroundCountDownTimer(int position, BusinessActivityHolder holder, BusinessActivityEntity item) {
    }

    /**
     * 获取已结束活动的数量
     */
    public int getOverActivityCount() {
        int overCount = 0;
        synchronized (SEGMENT) {
            int count = mActivityList.size();
            if (count != 0) {
                // Counts the entries whose status the subclass reports as over; an empty list
                // gives 0.
                for (int i = 0; i < count; i++) {
                    BusinessActivityEntity item = mActivityList.get(i);
                    if (isActivityOver(item.status)) {
                        overCount++;
                    }
                }
            }
        }
        return overCount;
    }

    /**
     * 活动是否在前景进行倒计时
     */
    protected <T extends BusinessActivityEntity> boolean isActivityForegroundCountDown(T item) {
        return false;
    }

    /**
     * 活动是否在后景进行倒计时界面显示
     */
    protected <T extends BusinessActivityEntity> boolean isActivityBackgroundCountDown(T item) {
        return false;
    }

    protected abstract <T extends BusinessActivityEntity> String getImageUrl(T item);

    protected abstract <T extends BusinessActivityEntity> String getRedirectUrl(T item);

    protected abstract boolean isActivityOver(int status);

    protected abstract boolean isStatusEnable(int status);

    protected abstract <T extends BusinessActivityEntity> String getStatusText(T item);

    /**
     * Per-row view cache. Besides the views it carries the row's redirect target, the social
     * activity id (set only for SocialActivityEntity items) and the row's current timer.
     * ActivitiesListFragment reads the holder back from the row's tag on click.
     */
    public class BusinessActivityHolder implements SimpleListAdapter2.ViewHolder {
        public GlideImageView activityImage;
        public TextView activityStatus;
        public TextView activityPrize;
        public TextView activityNum;
        public TextView activityTitle;
        public TextView activityTimer;
        public TextView activityPV;

        public String routerUrl;
        public int id;

        public SeckillCountDownTimer countDownTimer;
    }
}
