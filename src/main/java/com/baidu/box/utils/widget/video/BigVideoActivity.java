/*
 * Full-screen video screen whose layout holds both a system and a Baidu play view, and which plays
 * in the one BDVideoUtils.isSOExist selects. A shared listener drives the loading, no-network and
 * reload overlays, and tapping an overlay replays when a network is connected. On the system path,
 * an error other than 1 or 2 hands playback to BdVideoActivity with request code 200, and the
 * return from it ends this screen. hasReturned keeps that hand-off, and resuming the Baidu view,
 * from happening again afterwards.
 */
package com.baidu.box.utils.widget.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.widget.video.core.BaiduVideoPlayView;
import com.baidu.box.utils.widget.video.core.SystemVideoPlayView;
import com.baidu.box.utils.widget.video.core.VideoStateListener;
import com.baidu.common.R;

public class BigVideoActivity extends TitleActivity implements View.OnClickListener{
	
	private SystemVideoPlayView systemPlayView;
	private BaiduVideoPlayView baiduPlayView;
	private String url;
	
	private View titleContainer;
	private View noNetworkView;
	private View loadingBg;
	private ProgressBar loadingBar;
	private View playRootView;
	
	/**
	 * Left false until the first onPause, so the first onResume does nothing.
	 */
	private boolean wasPaused;
	
	private String babyIconUrl;
	private GlideImageView babyIcon;
	
	private View reloadView;
	
	/** 已从BdVideoActivity返回 */
	private boolean hasReturned;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.VIDEO_FULL_PLAY);
		setContentView(R.layout.common_activity_big_video, true);
		/* 禁止右滑返回 */
		slideDisable(true);
		// Both views get the same listener, so callbacks from either one drive this screen's
		// overlays.
		systemPlayView = (SystemVideoPlayView) findViewById(R.id.vidoPlayView);
		systemPlayView.setVideoStateListener(videoStateListener);
		
		baiduPlayView = (BaiduVideoPlayView) findViewById(R.id.baidu_videoPlayView);
		baiduPlayView.setVideoStateListener(videoStateListener);
		
		Bundle bundle = getIntent().getExtras();
		// Without extras the screen closes at once and nothing plays.
		if(bundle != null){
			url = bundle.getString("url");
			babyIconUrl = bundle.getString("baby_icon_url");
			initViews();
			// The title stays hidden until error 1 or a control-bar callback shows it.
			titleContainer.setVisibility(View.GONE);
			
			// With the libraries present, the Baidu view replaces the system view and
			// IS_BIG_SUPPORT is set to true; otherwise the system view plays and the visibilities
			// are left as the layout sets them.
			if(BDVideoUtils.isSOExist(this)){
				PreferenceUtils.getPreferences().setBoolean(VideoPreference.IS_BIG_SUPPORT, true);
				systemPlayView.setVisibility(View.GONE);
				baiduPlayView.setVisibility(View.VISIBLE);
				baiduPlayView.startPlay(url, url, false);
			}else{
				systemPlayView.startPlay(url, url, false);
			}
		}else{
			finish();
		}
	}
	
	private void initViews(){
		loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
		loadingBg = findViewById(R.id.loading_bg);
		noNetworkView = findViewById(R.id.no_network);
		playRootView = this.findViewById(R.id.video_list_rl_play_rootview);
		// The no-network view and the reload button both route to onClick, which restarts play.
		noNetworkView.setOnClickListener(this);
		
		titleContainer = findViewById(R.id.title_container);

		babyIcon = (GlideImageView) findViewById(R.id.baby_icon);
		babyIcon.bind(babyIconUrl, 0, 0);
		babyIcon.setVisibility(View.VISIBLE);
		
		findViewById(com.baidu.common.R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		
		reloadView = findViewById(R.id.reload);
		reloadView.setVisibility(View.GONE);
		reloadView.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The libraries are checked again on each resume. The Baidu view is not resumed once
		// BdVideoActivity has returned, because onActivityResult runs before onResume and has
		// already set hasReturned.
		if(wasPaused){
			if(BDVideoUtils.isSOExist(this)){
				if(baiduPlayView != null && !hasReturned){
					baiduPlayView.onResume();
				}
			}else{
				if(systemPlayView != null){
					systemPlayView.onResume();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
		// The view to pause is picked by checking the libraries at pause time, not by which view
		// started playing.
		if(BDVideoUtils.isSOExist(this)){
			if(baiduPlayView != null){
				baiduPlayView.onPause();
			}
		}else{
			if(systemPlayView != null){
				systemPlayView.onPause();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Any result sets hasReturned. Request 200 is the BdVideoActivity hand-off, and its result
	 * code is not checked: IS_BIG_SUPPORT is set to true and the screen closes after the delay.
	 * Any other request closes the screen at once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hasReturned = true;
		if(requestCode == 200){
			// 设置标志位为默认true
			PreferenceUtils.getPreferences().setBoolean(VideoPreference.IS_BIG_SUPPORT, true);
			finishDelayed();
		}else{
			finish();
		}
	}
	
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
	    // ignore this method, 不改变屏幕方向
	}
	
	/**
	 * onCreate reads "url" and "baby_icon_url", and handleError reads "url" again from the intent
	 * for the hand-off.
	 */
	public static Intent createIntent(Context context, String url, String babyUrl){
		Intent i = new Intent(context, BigVideoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("baby_icon_url", babyUrl);
		i.putExtras(bundle);
		return i;
	}
	
	/**
	 * Shows a black background with the spinner, and hides the icon and the no-network and reload
	 * overlays.
	 */
	private void showLoading() {
		titleContainer.setVisibility(View.GONE);
		playRootView.setVisibility(View.VISIBLE);
		loadingBg.setBackgroundResource(R.drawable.common_black);
		loadingBar.setVisibility(View.VISIBLE);
		loadingBg.setVisibility(View.VISIBLE);
		babyIcon.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);
		reloadView.setVisibility(View.GONE);
	}

	private void hideLoading() {
		playRootView.setVisibility(View.GONE);
		loadingBg.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		noNetworkView.setVisibility(View.GONE);
		reloadView.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the icon over its background, then finishes after 300 ms through postDelayedOnPage.
	 */
	private void finishDelayed(){
		noNetworkView.setVisibility(View.GONE);
		babyIcon.setVisibility(View.VISIBLE);		
		loadingBg.setVisibility(View.VISIBLE);
		loadingBg.setBackgroundResource(R.drawable.common_index_baby_bg);
		reloadView.setVisibility(View.GONE);
		postDelayedOnPage(new Runnable() {
			
			@Override
			public void run() {
				BigVideoActivity.this.finish();
			}
		}, 300);
	}

	/**
	 * Error 2 only logs and leaves the icon over the play area. Error 1 shows the no-network
	 * overlay, the title and the reload button. Other values act only while hasReturned is false.
	 */
	private void handleError(int errorType) {
		playRootView.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		babyIcon.setVisibility(View.VISIBLE);
		if (errorType == 2) {
			LogDebug.d("Test", "errorType:" + errorType);
		} else if(errorType == 1){
			playRootView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			loadingBg.setVisibility(View.VISIBLE);
			noNetworkView.setVisibility(View.VISIBLE);
			babyIcon.setVisibility(View.GONE);
			titleContainer.setVisibility(View.VISIBLE);
			reloadView.setVisibility(View.VISIBLE);
		} else {
			if(!hasReturned){
				// With the libraries present the Baidu view has failed, so a toast is shown and
				// the screen closes. Without them the system view has failed, so BdVideoActivity
				// starts with the homepage flag set and opens its plugin-download dialog.
				if(BDVideoUtils.isSOExist(this)){
					// 初始播放错误，退出
					new DialogUtil().showToast(this.getString(R.string.common_video_play_error));
					finish();
				}else{
					// 无 so，跳转到BdVideoActivity播放
					PreferenceUtils.getPreferences().setBoolean(VideoPreference.IS_BIG_SUPPORT, false);
					if(getIntent() != null){
						startActivityForResult(BdVideoActivity.createIntent
						(this, this.getString(R.string.common_video_title), getIntent().getStringExtra("url"), true), 200);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both views are released, since both exist whichever one played.
		super.onDestroy();
		wasPaused = false;
		if(systemPlayView != null){
			systemPlayView.onDestroy();
		}
		if(baiduPlayView != null){
			baiduPlayView.onDestroy();
		}
	}

	
	private VideoStateListener videoStateListener = new VideoStateListener() {
		
		@Override
		public void onPreparing() {
			showLoading();
		}

		@Override
		public void onPrepared() {
			hideLoading();
		}

		@Override
		public void onCachStart() {

		}

		@Override
		public void onCaching(int percent) {
		}

		@Override
		public void onCachEnd() {
		}

		@Override
		public void onError(int errorType) {
			handleError(errorType);
		}

		@Override
		public void onCompletion() {
			// Completion ends the screen through the same 300 ms delayed finish used after the
			// hand-off.
			finishDelayed();
		}

		@Override
		public void onControlBarVisibility(int visibility) {
			// 隐藏或显示title
			titleContainer.setVisibility(visibility);
		}

	};

	@Override
	public void onClick(View v) {
		// Replays only when a network is connected; otherwise the tap does nothing and the overlay
		// stays.
		if(NetUtils.isNetworkConnected()){
			if(BDVideoUtils.isSOExist(this)){
				baiduPlayView.startPlay(url, url, false);
			}else{
				systemPlayView.startPlay(url, url, false);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// 退出动画
		overridePendingTransition(0, R.anim.common_top_pop);
	}

}
