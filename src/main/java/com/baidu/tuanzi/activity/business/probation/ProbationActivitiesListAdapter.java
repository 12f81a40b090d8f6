/*
 * Specialises the shared activity list adapter for free-trial items. After the base class binds a
 * row, bindView rewrites the title, price, stock, counter, status label and countdown from the
 * ProbationActivityEntity fields. Status code 4 is the only one treated as over and disabled.
 * getDistanceTime turns two epoch-second timestamps into the countdown text shown in the timer
 * view.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.content.Context;
import android.view.View;

import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.ActivitiesListAdapter;
import com.baidu.tuanzi.activity.business.BusinessActivityEntity;
import com.baidu.tuanzi.activity.business.ProbationActivityEntity;

import java.util.List;

public class ProbationActivitiesListAdapter extends ActivitiesListAdapter {

    public ProbationActivitiesListAdapter(Context context, List<ProbationActivityEntity> data) {
        super(context, data);
    }

    /**
     * Runs the base binding first so the fields set here overwrite whatever it wrote; entities of
     * any other type keep only the base binding.
     */
    @Override
    protected void bindView(int position, BusinessActivityHolder holder, BusinessActivityEntity entity) {
        super.bindView(position, holder, entity);
        if (entity instanceof ProbationActivityEntity) {
            ProbationActivityEntity dataentity = (ProbationActivityEntity) entity;
            holder.activityTitle.setText(dataentity.name);
            holder.activityPrize.setText("" + dataentity.price);
            holder.activityNum.setText(dataentity.stock + "");
            // The counter shows the comment count, replaced by the view count when status is 0.
            holder.activityPV.setText(dataentity.cmtCnt + "");
            if (dataentity.status == 0) {
                holder.activityPV.setText(dataentity.pv + "");
            }
            String text = "";
            switch (dataentity.status) {
            case 0:
                text = "";
                break;
            case 1:
                text = "";
                break;
            case 2:
                text = "";
                break;
            case 3:
                text = "";
                break;
            case 4:
                text = "";
                break;
            default:
                text = "";
                break;
            }
            // An existing application replaces the status label and greys its background, whatever
            // the status.
            if (dataentity.hasApply > 0) {
                text = "";
                holder.activityStatus.setBackgroundResource(R.drawable.common_color_cccccc_bg);
            }
            holder.activityStatus.setText(text);
            holder.activityTimer.setVisibility(View.VISIBLE);
            // Status 1 counts down to endTime. Status 0 hides the label and counts down to
            // startTime. Any other status clears the timer and shows the entity's own text on a
            // grey background, replacing the label chosen above.
            if (dataentity.status == 1) {
                holder.activityTimer.setText(getDistanceTime(System.currentTimeMillis() / 1000, dataentity.endTime)
                        + "");
                holder.activityStatus.setVisibility(View.VISIBLE);
            } else {
                if (dataentity.status == 0) {
                    holder.activityStatus.setVisibility(View.GONE);
                    holder.activityTimer.setText(getDistanceTime(System.currentTimeMillis() / 1000, dataentity.startTime)
                            + "");
                } else {
                    holder.activityTimer.setText("");
                    holder.activityStatus.setBackgroundResource(R.drawable.common_color_cccccc_bg);
                    holder.activityStatus.setVisibility(View.VISIBLE);
                    holder.activityStatus.setText(((ProbationActivityEntity) entity).text);
                }
            }

        }
    }

    /**
     * Takes the absolute difference in seconds, so argument order does not matter, and splits it
     * into whole days, hours and minutes; leftover seconds are dropped. For 90061 seconds: day =
     * 1, hour = 25 - 24 = 1, min = 1501 - 1440 - 60 = 1. The day and hour parts are omitted when
     * zero; the minute part is always written.
     */
    public static String getDistanceTime(long time1, long time2) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long second = 0;
        if (time1 < time2) {
            second = time2 - time1;
        } else {
            second = time1 - time2;
        }
        day = second / (60 * 60 * 24);
        hour = (second / (60 * 60)) - (day * 24);
        min = ((second / (60)) - (day * 24 * 60) - (hour * 60));
        String minString = "";
        if (day != 0) {
            minString = day + "";
        }
        if (hour != 0) {
            minString = minString + hour + "";
        }
        minString = minString + min + "";
        return minString;
    }

    /**
     * The getters below cast without a check, so every entity in this list must be a
     * ProbationActivityEntity or ClassCastException is thrown.
     */
    @Override
    protected <T extends BusinessActivityEntity> String getImageUrl(T entity) {
        return ((ProbationActivityEntity) entity).iurl;
    }

    @Override
    protected <T extends BusinessActivityEntity> String getRedirectUrl(T entity) {
        // Returns the issue number as a string rather than a URL.
        return "" + ((ProbationActivityEntity) entity).issue;
    }

    @Override
    protected <T extends BusinessActivityEntity> String getStatusText(T entity) {
        return ((ProbationActivityEntity) entity).text;
    }

    /**
     * isStatusEnable and isActivityOver are exact opposites, both keyed on status 4 alone.
     */
    @Override
    protected boolean isStatusEnable(int status) {
        if (status == 4) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean isActivityOver(int status) {
        if (status == 4) {
            return true;
        }
        return false;
    }
}
