/*
 * Full-screen player that picks its play view from the plugin state: the Baidu view when
 * BDVideoUtils.isSOExist finds both libraries, otherwise the system view. Extras written by
 * createIntent supply the URL, title and homepage flag. An empty URL or the homepage flag skips
 * playback and opens a dialog instead. Playback errors lead to numbered dialogs, one of which
 * starts VideoPluginDownloadHandler; its listener fills the progress dialog and, on install
 * success, swaps in a Baidu view. The downloading flag ties these together: while it is set,
 * errors are dropped and onResume does not resume playback.
 */
package com.baidu.box.utils.widget.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.widget.video.core.BaiduVideoPlayView;
import com.baidu.box.utils.widget.video.core.BaseVideoPlayView;
import com.baidu.box.utils.widget.video.core.SystemVideoPlayView;
import com.baidu.box.utils.widget.video.core.VideoStateListener;
import com.baidu.common.R;

/**
 * 视频播放Activity
 */
public class BdVideoActivity extends TitleActivity {

	public static int cid = -1;

	/** 是否系统播放器 **/
	private boolean isSystemPlayer;

	/** 视频地址 */
	private String videoUrl = "";

	/** 视频标题 */
	private String videoTitle = "";

	/**
	 * Holds the current play view; onInstallSuccess clears it before adding the replacement.
	 */
	private FrameLayout playContainer;

	/** 暂停*/
	private boolean paused;

	private View titleBar;
	private TextView titleName;
	private ProgressBar loadingBar;
	/**
	 * Stays null on the empty-URL and homepage paths until an install succeeds, which is why the
	 * lifecycle methods check it.
	 */
	private BaseVideoPlayView playView;

	// 是否首页进入
	private boolean fromHomepage;

	/** 下载栏 */
	private TextView progressText;
	/**
	 * progressText and this bar are bound only when DIALOG_DOWNLOAD_PROGRESS is built, and
	 * onUpdateProgress writes to both.
	 */
	private ProgressBar downloadProgress;

	/**
	 * 正在下载标志
	 */
	private boolean downloading;

	/** 弹出对话框 */
	private DialogUtil dialogUtil;
	/**
	 * Created anew on each startDownload call; quit by the progress dialog's cancel button and by
	 * onDestroy.
	 */
	private VideoPluginDownloadHandler downloadHandler;

	/**
	 * Receives the download and install callbacks of the handler created in startDownload.
	 */
	private VideoPluginDownloadHandler.OnDownloadListener downloadListener = new VideoPluginDownloadHandler.OnDownloadListener() {

		@Override
		public void onUpdateProgress(int progress) {
			// A progress of 42 shows "42%" and sets the bar to 42.
			progressText.setText(progress + "%");
			downloadProgress.setProgress(progress);
		}

		@Override
		public void onInstallSuccess() {
			StatisticsBase.sendLogWithUdefParamsClick(BdVideoActivity.this, StatisticsName.STAT_EVENT.VIDEO_INSTALLED_BAIDU_PLUGIN_USERS , ""
					+ LoginUtils.getInstance().getUid());
			
			dialogUtil.dismissViewDialog();
			dialogUtil.dismissDialog();
			// Sets IS_BIG_SUPPORT to true, the same flag BigVideoActivity sets when the libraries
			// exist.
			PreferenceUtils.getPreferences().setBoolean(VideoPreference.IS_BIG_SUPPORT, true);
			isSystemPlayer = false;
			// 安装成功，使用百度播放器播放
			playContainer.removeAllViews();
			// The container is cleared just above, so only this new Baidu view remains in it, and
			// its listener is attached before startPlay so that the callbacks from starting play
			// reach videoStateListener.
			playView = new BaiduVideoPlayView(BdVideoActivity.this);
			playContainer.addView(playView);
			playView.setVideoStateListener(videoStateListener);
			// Homepage entries hide the control bar on the new view, as onPreparing and onPrepared
			// also do.
			if(fromHomepage && (playView instanceof BaiduVideoPlayView)){
				((BaiduVideoPlayView)playView).updateControlBar(false);
			}
			playView.startPlay(videoUrl, videoUrl, false);
		}

		@Override
		public void onInstallFailed() {
			// An install failure reuses the download-failure dialog, whose right button retries
			// through startDownload.
			dialogUtil.dismissViewDialog();
			showDialog(DIALOG_ERROR);
		}

		@Override
		public void onDownloadSuccess() {
			// Clearing the flag lets onError and onResume act again.
			downloading = false;
		}

		@Override
		public void onDownloadPrepare() {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onDownloadFailed(int errorType) {
			// errorType is only logged; every failure opens the same retry dialog.
			LogDebug.d("Test", "errorType:" + errorType);
			downloading = false;
			showDialog(DIALOG_ERROR);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_bdvideo_activity, true);
		slideDisable(true);
		dialogUtil = new DialogUtil();
		playContainer = (FrameLayout) findViewById(R.id.video_container);
		titleBar = findViewById(R.id.title_bar);
		titleName = (TextView) findViewById(R.id.title_name);
		loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
		
		// Extras are read first because every branch below depends on videoUrl and fromHomepage.
		readIntent();

		// A missing "mUrl" extra yields null, which isEmpty also catches, so it too opens the
		// URL-error dialog.
		if (TextUtils.isEmpty(videoUrl)) {
			// 视频链接为空
			showDialog(DIALOG_URL_ERROR);
		} else if (fromHomepage) {
			// 链接来自首页
			showDialog(DIALOG_DISABLE_USER);
		} else {
			titleName.setText(videoTitle);
			// The libraries decide the player, and isSystemPlayer records the choice for
			// handleError, which treats error 3 differently for each player.
			if (BDVideoUtils.isSOExist(this)) {// so已经下载
				LogDebug.d("Test", "BaiduVideoPlayView");
				isSystemPlayer = false;
				playView = new BaiduVideoPlayView(this);
				
			} else {// so未下载，使用系统播放器
				LogDebug.d("Test", "SystemVideoPlayView");
				isSystemPlayer = true;
				playView = new SystemVideoPlayView(this);
				
			}
			// The listener is set before startPlay so that preparing callbacks reach this
			// activity.
			playContainer.addView(playView);
			playView.setVideoStateListener(videoStateListener);
			playView.startPlay(videoUrl, videoUrl, false);
		}
	}

	/**
	 * The body is empty, so every setRequestedOrientation call in this class, including those in
	 * onCreateDialog and onPreparing, leaves the orientation unchanged.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// ignore this method, 不改变屏幕方向
	}

	/**
	 * The keys "mUrl", "title" and "homepage" must match readIntent; BigVideoActivity passes true
	 * for the homepage flag.
	 */
	public static Intent createIntent(Context context, String title, String url, boolean fromHomepage) {
		Intent intent = new Intent(context, BdVideoActivity.class);
		intent.putExtra("mUrl", url);
		intent.putExtra("title", title);
		intent.putExtra("homepage", fromHomepage);
		return intent;
	}
	
	/**
	 * These ids are passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_DISABLE_USER = 0x01;
	private static final int DIALOG_DOWNLOAD_PROGRESS = 0x02;
	private static final int DIALOG_ERROR = 0x03;
	private static final int DIALOG_NETWORK_ERROR = 0x04;
	private static final int DIALOG_URL_ERROR = 0x05;
	private static final int DIALOG_PLAY_ERROR = 0x06;
	
	/**
	 * Each case shows its DialogUtil dialog as a side effect, guarded by isFinishing, and the
	 * return value is left to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {

		switch (id) {
		// Offers the plugin download: the left button closes the activity, and the right button
		// calls startDownload.
		case DIALOG_DISABLE_USER:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			StatisticsBase.sendLogWithUdefParamsClick(this, StatisticsName.STAT_EVENT.VIDEO_NATIVE_NOT_SUPPORT_USERS ,
			      "" + LoginUtils.getInstance().getUid());
			
			try {
			    if (!this.isFinishing()) {
				    dialogUtil.showDialog(this, "",
				          getString(R.string.common_disable_user_dialog_cancel),
				          getString(R.string.common_download_install), new DialogUtil.ButtonClickListener() {
					
					          @Override
					          public void OnLeftButtonClick() {
						          dialogUtil.dismissDialog();
						          finish();
					          }
					
					          @Override
					          public void OnRightButtonClick() {
						          startDownload();
					          }
				          }, getString(R.string.common_video_not_support), false, false, null);
			    }
			} catch (Exception e) {
			     e.printStackTrace();
			}
			break;
		case DIALOG_DOWNLOAD_PROGRESS:
			// The flag is raised when the progress dialog is built; onError, onResume and the
			// cancel button depend on it.
			downloading = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The inflated view supplies the two fields that onUpdateProgress writes.
			View view = View.inflate(this, R.layout.common_video_progress, null);
			progressText = (TextView) view.findViewById(R.id.text_progress);
			downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
			if (!this.isFinishing()) {
			    dialogUtil.showViewDialog(this, "",
			          getString(R.string.common_disable_user_dialog_cancel), "",
			          new DialogUtil.ButtonClickListener() {

				          @Override
				          public void OnLeftButtonClick() {
					          // Cancel clears the flag, quits the handler and then closes the
					          // activity.
					          downloading = false;
					          dialogUtil.dismissDialog();
					          downloadHandler.quit();
					          finish();
				          }

				          @Override
				          public void OnRightButtonClick() {

				          }
			          }, view, false, false, null);
			}
			break;
		// Shared by download and install failures; retry creates a fresh handler through
		// startDownload.
		case DIALOG_ERROR:
			// 下载或安装失败
			if (!this.isFinishing()) {
				dialogUtil.showDialog(this, "",
				      getString(R.string.common_disable_user_dialog_cancel),
				      getString(R.string.common_download_again), new DialogUtil.ButtonClickListener() {

					          @Override
					          public void OnLeftButtonClick() {
						          downloading = false;
						          dialogUtil.dismissDialog();
						          finish();
					          }

					          @Override
					          public void OnRightButtonClick() {
						          startDownload();
					          }
				          }, getString(R.string.common_download_failed), false, false, null);
			}
			break;
		// This dialog has only one active button, and it closes the activity.
		case DIALOG_NETWORK_ERROR:
			// 网络错误，请稍后重试
			if (!this.isFinishing()) {
				dialogUtil.showDialog(this, "",
				      getString(R.string.common_disable_user_dialog_cancel), "",
				      new DialogUtil.ButtonClickListener() {
					
					          @Override
					          public void OnLeftButtonClick() {
						          dialogUtil.dismissDialog();
						          finish();
					          }
					
					          @Override
					          public void OnRightButtonClick() {
					          }
				          }, getString(R.string.common_no_network), false, false, null);
			}
			break;
		case DIALOG_URL_ERROR:
			// 视频链接无效
			if (!this.isFinishing()) {
				dialogUtil.showDialog(this, "",
				      getString(R.string.common_disable_user_dialog_cancel), "",
				      new DialogUtil.ButtonClickListener() {

					          @Override
					          public void OnLeftButtonClick() {
						          dialogUtil.dismissDialog();
						          finish();
					          }

					          @Override
					          public void OnRightButtonClick() {

					          }
				          }, getString(R.string.common_video_url_error), false, false, null);
			}
			break;
		case DIALOG_PLAY_ERROR:
			// 播放错误
			if (!this.isFinishing()) {
				dialogUtil.showDialog(this, "",
				      getString(R.string.common_disable_user_dialog_cancel), "",
				      new DialogUtil.ButtonClickListener() {

					          @Override
					          public void OnLeftButtonClick() {
						          dialogUtil.dismissDialog();
						          finish();
					          }

					          @Override
					          public void OnRightButtonClick() {

					          }
				          }, getString(R.string.common_video_play_error), false, false, null);
			}
			break;
		}
		return super.onCreateDialog(id, args);
	}

	/** 读取intent 内容 */
	private void readIntent() {
		Intent i = this.getIntent();
		// With no intent, videoUrl keeps its "" default and onCreate opens the URL-error dialog.
		if (i != null) {
			videoUrl = i.getStringExtra("mUrl");
			videoTitle = i.getStringExtra("title");
			fromHomepage = i.getBooleanExtra("homepage", false);
		}
	}

	@Override
	public void onLeftButtonClicked(View v) {
		// 返回
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// paused marks a return from the background, so the first onResume after creation does not
		// call playView.onResume.
		paused = true;
		if (playView != null) {
			playView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped during a download, so the player stays paused behind the progress dialog.
		if (playView != null && paused && !downloading) {
			LogDebug.d("Test", "onResume");
			playView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogDebug.d("Test", "onDestroy");
		// Any running download is quit before the play view is released.
		downloading = false;
		paused = false;
		if(downloadHandler != null){
			downloadHandler.quit();
		}
		if (playView != null) {
			playView.onDestroy();
		}
	}

	/**
	 * Shared by whichever play view is current, and it routes callbacks to the loading bar,
	 * handleError and finish.
	 */
	private VideoStateListener videoStateListener = new VideoStateListener() {

		@Override
		public void onPreparing() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			LogDebug.i("Test", "onPreparing");
			// The control bar is hidden on both prepare callbacks, and only for the Baidu view.
			if (playView instanceof BaiduVideoPlayView) {
				((BaiduVideoPlayView)playView).updateControlBar(false);
			}
			showLoading();
		}

		@Override
		public void onPrepared() {
			LogDebug.i("Test", "onPrepared");
			if (playView instanceof BaiduVideoPlayView) {
				((BaiduVideoPlayView)playView).updateControlBar(false);
			}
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
			LogDebug.d("Test", "onError---");
			// Errors raised during a download are dropped; otherwise handleError picks the dialog.
			if(!downloading){
				handleError(errorType);
			}
		}

		@Override
		public void onCompletion() {
			LogDebug.i("Test", "onCompletion");
			// Homepage launches come from BigVideoActivity with request code 200; that caller
			// reacts to the request code, not to this result code.
			if(fromHomepage){
				BdVideoActivity.this.setResult(RESULT_OK);
			}
			finish();
		}

		// The title bar takes the same visibility value that the player reports for its control
		// bar.
		@Override
		public void onControlBarVisibility(int visibility) {
			// 隐藏或显示title
			titleBar.setVisibility(visibility);
		}

	};

	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loadingBar.setVisibility(View.GONE);
	}
	
	/**
	 * Types 1 and 2 open the network dialog for both players. Type 3 on the system player clears
	 * IS_BIG_SUPPORT and offers the plugin download, while on the Baidu player it opens the
	 * play-error dialog. Any other value shows nothing.
	 */
	private void handleError(int errorType){
		if(isSystemPlayer){
			switch (errorType) {
			// 系统播放器错误处理
			case 1:
				showDialog(DIALOG_NETWORK_ERROR);
				break;
			case 2:
				showDialog(DIALOG_NETWORK_ERROR);
				break;
			case 3:
				// 不支持该视频
				// 设置标志位为默认false
				PreferenceUtils.getPreferences().setBoolean(VideoPreference.IS_BIG_SUPPORT, false);
				showDialog(DIALOG_DISABLE_USER);
				break;
			}
		}else{
			switch (errorType) {
			// 百度播放器错误处理
			case 1:
				showDialog(DIALOG_NETWORK_ERROR);
				break;
			case 2:
				showDialog(DIALOG_NETWORK_ERROR);
				break;
			case 3:
				// 不支持该视频
				showDialog(DIALOG_PLAY_ERROR);				
				break;
			}
		}
	}
	
	/**
	 * The handler is created and started first; the progress dialog that raises downloading is
	 * shown after it.
	 */
	private void startDownload(){
		downloadHandler = new VideoPluginDownloadHandler(this, downloadListener);
		downloadHandler.startDownLoad();
		showDialog(DIALOG_DOWNLOAD_PROGRESS);
	}
}
