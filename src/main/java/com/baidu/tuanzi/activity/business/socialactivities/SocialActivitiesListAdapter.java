/*
 * Supplies the social-activity details for a shared activities list adapter. Each item is cast to
 * SocialActivityEntity to read its banner image and link. The integer status picks the label text
 * and whether the entry counts as ended. When a row holder is created, the parent builds it first
 * and then the image height is reset from the screen width.
 */
package com.baidu.tuanzi.activity.business.socialactivities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.tuanzi.activity.business.ActivitiesListAdapter;
import com.baidu.tuanzi.activity.business.BusinessActivityEntity;
import com.baidu.tuanzi.activity.business.SocialActivityEntity;

import java.util.List;

/**
 * 日常活动列表
 */
public class SocialActivitiesListAdapter extends ActivitiesListAdapter {
	public SocialActivitiesListAdapter(Context context, List<SocialActivityEntity> data) {
		super(context, data);
	}

	@Override
	protected <T extends BusinessActivityEntity> String getImageUrl(T item) {
		// Items are cast without a check, so the list must hold only SocialActivityEntity objects,
		// as the constructor's parameter type requires.
		return ((SocialActivityEntity) item).banner;
	}

	@Override
	protected <T extends BusinessActivityEntity> String getRedirectUrl(T item) {
		return ((SocialActivityEntity) item).url;
	}

	@Override
	protected <T extends BusinessActivityEntity> String getStatusText(T item) {
		// Status 0 gives the running label and 1 the upcoming label. Status 2, and any other value
		// through the default branch, gives the ended label.
		int status = item.status;
		String statusText;
		switch (status){
			case 0://进行中
				statusText = "火爆进行中";
				break;
			case 1://即将开始
				statusText = "即将开始";
				break;
			case 2://已结束
				statusText = "已结束";
				break;
			default :
				statusText = "已结束";
				break;

		}
		return statusText;
	}

	@Override
	protected BusinessActivityHolder onCreateViewHolder(View itemView, int statColumn) {
		BusinessActivityHolder viewHolder = super.onCreateViewHolder(itemView, statColumn);
		adjustImageHeight(viewHolder.activityImage);
		return viewHolder;
	}

	@Override
	protected boolean isStatusEnable(int status) {
		// Only status 2 is treated as ended here; every other value keeps the status enabled.
		return status != 2;
	}

	@Override
	protected boolean isActivityOver(int status) {
		return status == 2;
	}


	/**
	 * 调整图片的高度
	 * @param imageView
	 */
	private void adjustImageHeight(ImageView imageView){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
		// For a screen 1080 pixels wide this gives round(1080 * 15 / 32) = round(506.25) = 506
		// pixels. The cast requires the image's parent to be a LinearLayout.
		layoutParams.height = Math.round(ScreenUtil.getScreenWidth() * 15f / 32f);
		imageView.setLayoutParams(layoutParams);
	}
}
