/*
 * Exposes a DLNA control API by relaying each request to a DlnaMediaController on one dedicated
 * looper thread. Every public command posts a Message that carries a Bundle of arguments and the
 * caller's callback. The handler runs the controller call and answers through that callback with a
 * success flag, a code and a text. Failed calls answer with the code and message last stored by
 * OnError. Timer tasks poll the selected renderer's transport state and position every second and
 * probe the selected server every two seconds; enough consecutive failures drop that device and
 * restart discovery. Call initialize before enableDLNA, and enableDLNA before selecting devices,
 * because enabling creates the timers.
 */
package com.baidu.cyberplayer.dlna;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.cyberplayer.utils.DlnaDevice;
import com.baidu.cyberplayer.utils.DlnaDeviceList;
import com.baidu.cyberplayer.utils.DlnaDeviceListener;
import com.baidu.cyberplayer.utils.DlnaMediaController;
import com.baidu.cyberplayer.utils.DlnaStateListener;
import com.baidu.cyberplayer.utils.DidlContainer;
import com.baidu.cyberplayer.utils.DidlItem;
import com.baidu.cyberplayer.utils.DidlObject;
import com.baidu.cyberplayer.utils.DidlResource;
import com.baidu.cyberplayer.utils.ConfigManager;
import com.baidu.cyberplayer.utils.PlaybackStats;
import com.baidu.cyberplayer.utils.StatsReporter;
import com.baidu.cyberplayer.utils.TimeoutGuard;
import com.baidu.cyberplayer.utils.XmlElement;
import com.baidu.cyberplayer.utils.XmlParseException;
import com.baidu.cyberplayer.utils.XmlParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that serves as the public service and also as the controller's error, state-event and
 * device-discovery listener. Callbacks for queued commands run on the service thread, while timer
 * tasks read and write the same fields from timer threads.
 */
public class DLNAServiceImpl implements DLNAErrorListener, IDLNAServiceProvider, DlnaDeviceListener, DlnaStateListener {
	
	/**
	 * Created lazily by getInstance; the first caller's Context is kept for the life of the
	 * process.
	 */
	private static DLNAServiceImpl instance = null;
	private DlnaMediaController dlnaController = null;
	private ConfigManager configManager = null;

	/**
	 * Selected renderer. It is set by the select-renderer message and cleared by onRenderTimeout
	 * and resetSession. Both renderer polling tasks do nothing while it is null.
	 */
	private DlnaDevice renderDevice = null;
	private boolean renderSeekable = false;

	/**
	 * Filled from hasRequiredService each time a different server is selected.
	 */
	private boolean serverSeekable = false;
	private DlnaDevice serverDevice = null;

	private DLNADeviceEventListener eventListener = null;
	private DLNADeviceChangeListener deviceChangeListener = null;

	/**
	 * mediaUrl is the URI this service last set on the renderer. currentSourceUrl is the track URI
	 * the renderer reports while polled. Play time is reported only while the two are equal.
	 */
	private String mediaUrl = null;
	private String currentSourceUrl = null;

	/**
	 * Times are HH:mm:ss strings. prevPosition and seekDirection describe a seek in progress, so
	 * that polled positions are held back until the renderer has actually moved.
	 */
	private String position;
	private String duration;
	private String prevPosition;
	private String seekDirection = "NONE";

	private String trackName;
	private String renderState;

	/**
	 * A null duration is ignored. The listener gets DURATION_UPDATE only when the value differs
	 * from the stored one.
	 */
	public void setDuration(String duration) {
		if (duration != null) {
			Log.e("setDuration", "current state " + this.renderState + "; prev duration is " + this.duration + "; fetch duration is " + duration);
			if (!duration.equals(this.duration)) {
				this.duration = duration;
				if (eventListener != null) {
					eventListener.onEventReceived(DLNAEventType.DURATION_UPDATE, this.duration);
				}
			}
		}
	}

	/**
	 * Callers must pass a non-null value, because equals is called on it; StateSyncTask checks for
	 * null first. The listener fires only on a change.
	 */
	public void setPosition(String position) {
		Log.e("setPosition", "current state " + this.renderState + "; prev position is " + this.position + "; fetch position is " + position);
		if (!position.equals(this.position)) {
			this.position = position;
			if (eventListener != null) {
				eventListener.onEventReceived(DLNAEventType.POSITION_UPDATE, this.position);
			}
		}
	}

	/**
	 * Keeps play-time accounting while it records the new state. Example: PLAYING at 10,000 ms,
	 * then PAUSED at 25,000 adds 15,000 to accumulatedMillis. PLAYING again at 40,000 sets
	 * playStartMillis. STOPPED at 50,000 reports (50,000 − 40,000 + 15,000) / 1000 = 25 seconds.
	 * This relies on renderState being non-null, which resetPlaybackState ensures.
	 */
	public void setRenderState(String current) {
		if (!current.equalsIgnoreCase(renderState)) {
			String prior = renderState;
			renderState = current;
			if (eventListener != null) {
				eventListener.onEventReceived(DLNAEventType.RENDER_STATE_UPDATE, renderState);
			}
			// Leaving PLAYING for STOPPED or TRANSITIONING counts the running stretch plus all
			// earlier paused-out stretches.
			if (prior.equalsIgnoreCase("PLAYING") && (renderState.equalsIgnoreCase("STOPPED") || renderState.equalsIgnoreCase("TRANSITIONING"))) {
				long elapsedMillis = System.currentTimeMillis() - playStartMillis + accumulatedMillis;
				long elapsedSeconds = elapsedMillis / 1000;
				if (elapsedSeconds > 0) {
					reportPlayedSeconds(elapsedSeconds);
				}
			} else if (prior.equalsIgnoreCase("PAUSED_PLAYBACK") && renderState.equalsIgnoreCase("STOPPED")) {
				long elapsedSeconds = accumulatedMillis / 1000;
				if (elapsedSeconds > 0) {
					reportPlayedSeconds(elapsedSeconds);
				}
			} else if (prior.equalsIgnoreCase("PLAYING") && renderState.equalsIgnoreCase("PAUSED_PLAYBACK")) {
				// Pausing adds the running stretch so that a later resume can restart the clock
				// without losing it.
				accumulatedMillis += (System.currentTimeMillis() - playStartMillis);
			} else if (renderState.equalsIgnoreCase("PLAYING")) {
				playStartMillis = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Converts an HH:mm:ss string to seconds, so "01:02:03" gives 3723. An unparsable string
	 * prints the stack trace and yields 0.
	 */
	private long parseTimeToSeconds(String duration) {
		long seconds = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		try {
			Date date = formatter.parse(duration);
			seconds = date.getHours()*3600 + date.getMinutes()*60 + date.getSeconds();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return seconds;
	}

	/**
	 * The Context is used only on the first call. Later calls return the existing instance and
	 * ignore their argument.
	 */
	public static DLNAServiceImpl getInstance(Context context) {
		if (instance == null) {
			instance = new DLNAServiceImpl(context);
		}
		return instance;
	}

	/**
	 * Changed only by the enable and disable messages on the service thread. The timeout handlers
	 * act only while it is true.
	 */
	private boolean enabled = false;

	/**
	 * playStartMillis marks when the current PLAYING stretch began. accumulatedMillis sums the
	 * earlier stretches cut off by pauses. reportPlayedSeconds zeroes it after a report is sent.
	 */
	private long playStartMillis = 0;
	private long accumulatedMillis = 0;
	
	/**
	 * Reports only when three things hold: this service set a non-empty mediaUrl, the renderer's
	 * polled track URI equals it, and a renderer is selected. Playback the renderer started from
	 * elsewhere is therefore not counted. When a guard returns early, accumulatedMillis is left as
	 * it was.
	 */
	void reportPlayedSeconds(long seconds) {
		if (mediaUrl == null || mediaUrl.length() == 0) {
			return;
		}

		if (!mediaUrl.equals(currentSourceUrl)) {
			return;
		}

		if (renderDevice == null) {
			return;
		}
		String renderName = renderDevice.getFriendlyName();
		JSONObject obj = new JSONObject();
		try {
			obj.put("04", mediaUrl);
			// The duration is converted to whole seconds, so "00:45:00" is sent as 2700.
			obj.put("07", parseTimeToSeconds(duration));
			obj.put("09", renderName);
			obj.put("08", seconds);
			obj.put("01", "020101");
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure skips both the report and the reset of accumulatedMillis.
			return;
		}
		StatsReporter.report(context, obj);

		// Cleared only after a report has been sent, so the next stretch starts counting from
		// zero.
		accumulatedMillis = 0;
	}

	/**
	 * Sent after a failed attempt to set a URI or metadata. A JSON failure here still goes on to
	 * send the object as far as it was built.
	 */
	void reportSetMediaUri(String mediaUri) {
		if (renderDevice == null) {
			return;
		}
		String renderName = renderDevice.getFriendlyName();
		JSONObject obj = new JSONObject();
		try {
			obj.put("04", mediaUri);
			obj.put("09", renderName);
			obj.put("10", sourceIndex);
			obj.put("01", "020201");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StatsReporter.report(context, obj);
	}

	private int sourceIndex = -1;

	/**
	 * Loads the remote configuration that enableDLNA checks and starts playback statistics. Until
	 * this has run, configManager is null and enableDLNA refuses with -4.
	 */
	@Override
	public void initialize(String apiKey, String apiSecret) {
		ConfigManager.init(apiKey, apiSecret);
		configManager = ConfigManager.getInstance(context);
		configManager.load();
		PlaybackStats.init(apiKey);
		PlaybackStats.getInstance(context).start();
	}
	
	/**
	 * The permission check runs at once on the caller's thread. The actual start is posted to the
	 * service thread, and the callback fires there later.
	 */
	@Override
	public void enableDLNA(IEnableDLNACallBack callback) {
		
		// A missing configuration and a disabled flag are both answered with -4, "Permission
		// denied".
		if (configManager == null || !configManager.isEnabled("05")) {
			if (callback != null) {
				callback.onEnableDLNA(false, -4, getErrorText(-4));
			}
		} else {
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.obj = callback;
				msg.what = MSG_ENABLE_DLNA;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Like the other command methods, this posts the request and returns at once. The handler is
	 * always set once the constructor has returned normally.
	 */
	@Override
	public void disableDLNA(IDisableDLNACallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = callback;
			msg.what = MSG_DISABLE_DLNA;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The name is passed to getMediaRenderer and matchesId, so it must be an identifier the
	 * controller can resolve.
	 */
	@Override
	public void selectRenderDevice(String renderName,
			ISelectRendererDeviceCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_SELECT_RENDERER;
			Bundle bundle = new Bundle();
			bundle.putString(rendererDevIdKey, renderName);
			msg.setData(bundle);
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	/**
	 * On success the handler also resets the stored position, duration and state, and remembers
	 * the URI for play-time reporting.
	 */
	@Override
	public void setMediaURI(String uri, ISetMediaURICallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_SET_MEDIA_URI;
			Bundle bundle = new Bundle();
			bundle.putString(setMediaUriKey, uri);
			msg.setData(bundle);
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void play(IPlayCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_PLAY;
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void pause(IPauseCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_PAUSE;
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void stop(IStopCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_STOP;
			msg.obj = callback;
			handler.sendMessage(msg);
		}

	}

	/**
	 * The position should be HH:mm:ss with fixed-width fields, because the handler orders times by
	 * plain string comparison.
	 */
	@Override
	public void seek(String position, ISeekCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_SEEK;
			Bundle bundle = new Bundle();
			bundle.putString(seekKey, position);
			msg.setData(bundle);
			msg.obj = callback;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void getVolume(IGetVolumeCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_GET_VOLUME;
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The volume travels in arg1, so no Bundle is needed.
	 */
	@Override
	public void setVolume(int volume, ISetVolumeCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_SET_VOLUME;
			msg.obj = callback;
			msg.arg1 = volume;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void getMuteStat(IGetMuteCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_GET_MUTE;
			msg.obj = callback;
			handler.sendMessage(msg);
		}

	}

	/**
	 * The mute flag travels in a Bundle under muteSwitchKey.
	 */
	@Override
	public void setMuteStat(boolean isMuted, ISetMuteCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putBoolean(muteSwitchKey, isMuted);
			msg.setData(bundle);
			msg.obj = callback;
			msg.what = MSG_SET_MUTE;
			handler.sendMessage(msg);
		}

	}

	@Override
	public void getSupportedProtocols(IGetSupportedProtocolsCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_GET_PROTOCOLS;
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns the last value seen by polling, as HH:mm:ss. After enable or a new URI it is
	 * "00:00:00".
	 */
	@Override
	public String getMediaDuration() {
		return this.duration;
	}

	@Override
	public String getMediaPosition() {
		return this.position;
	}

	/**
	 * Holds the last transport state from polling or LastChange events, for example PLAYING or
	 * PAUSED_PLAYBACK.
	 */
	@Override
	public String getRenderState() {
		return this.renderState;
	}

	/**
	 * Only one listener is kept; a new one replaces the previous. The method always returns true.
	 */
	@Override
	public boolean addEventListener(DLNADeviceEventListener listener) {
		this.eventListener = listener;
		return true;
	}
	
	/**
	 * Replaces any earlier device-change listener; always returns true.
	 */
	@Override
	public boolean addDeviceChangeListener(DLNADeviceChangeListener listener) {
		this.deviceChangeListener = listener;
		return true;
	}

	/**
	 * Registers this object for controller errors, state events and device discovery before the
	 * service thread starts. It then blocks until that thread has built its Handler, so callers
	 * can post as soon as getInstance returns.
	 */
	private DLNAServiceImpl(Context context) {
		dlnaController = new DlnaMediaController();
		dlnaController.setErrorListener(DLNAServiceImpl.this);
		dlnaController.setStateListener(DLNAServiceImpl.this);
		dlnaController.setDeviceListener(DLNAServiceImpl.this);

		this.context = context;

		startLock = new Object();
		timeoutGuard = new TimeoutGuard();
		ServiceThread thread = new ServiceThread();
		thread.start();
		// wait until the service thread has created its handler
		synchronized (startLock) {
			try {
				// The loop re-checks handler after each wakeup, so a spurious wakeup cannot let
				// construction finish too early. If the wait is interrupted, construction finishes
				// with handler possibly null, and the public methods then post nothing.
				while (handler == null) {
					startLock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Both renderer tasks run every 1000 ms and the server heartbeat every 2000 ms.
	 */
	private final int POSITION_POLL_INTERVAL_MS = 1000;
	private final int STATE_POLL_INTERVAL_MS = 1000;
	private final int HEARTBEAT_INTERVAL_MS = 2000;

	/**
	 * Both counts are consecutive failures. The server limit of 2 at a 2 s heartbeat is about 4 s.
	 * Failures from both renderer tasks add to the same renderer counter, so its 60 ticks can be
	 * reached in less than 60 s.
	 */
	private final int RENDER_TIMEOUT_TICKS = 60;
	private final int SERVER_TIMEOUT_TICKS = 2;


	/**
	 * Bundle keys shared by the posting methods and the handler; both sides must use the same
	 * constant.
	 */
	private final String objectIdKey = "objectID";
	private final String filterKey = "filter";
	private final String startIndexKey = "startIndex";
	private final String sortCriteriaKey = "sortCriteria";
	private final String requestCountKey = "requestCount";
	private final String deviceIdKey = "deviceId";
	private final String searchPathKey = "searchPath";
	private final String subSwitchKey = "subSwitch";

	private final String muteSwitchKey = "muteSwitch";

	private final String rendererDevIdKey = "rendererDevId";
	private final String setMediaUriKey = "setMediaURI";

	private final String seekKey = "seek";

	/**
	 * Message codes dispatched in handleMessage. Each must be distinct, and any unknown code falls
	 * to the default branch and is ignored.
	 */
	private final int MSG_ENABLE_DLNA = 101;
	private final int MSG_DISABLE_DLNA = 102;
	private final int MSG_SET_MEDIA_URI = 103;
	private final int MSG_PLAY = 104;
	private final int MSG_PAUSE = 105;
	private final int MSG_STOP = 106;

	private final int MSG_SELECT_RENDERER = 107;

	private final int MSG_SET_MUTE = 108;

	private final int MSG_SEEK = 110;
	private final int MSG_SET_VOLUME = 111;
	private final int MSG_GET_VOLUME = 112;
	private final int MSG_GET_MUTE = 113;
	private final int MSG_GET_PROTOCOLS = 114;

	private final int MSG_SELECT_SERVER = 115;

	private final int MSG_BROWSE = 116;
	private final int MSG_BROWSE_FILES = 117;

	private final int MSG_RENDER_RESET = 118;

	private final int MSG_SERVER_RESET = 119;

	private final int MSG_SET_METADATA = 120;

	private final int MSG_SET_SUB_SWITCH = 121;

	/**
	 * Message.obj has room for one object, so the metadata and its callback are packed together
	 * here.
	 */
	class MetaDataHolder {
		public Object metaData;
		public Object callback;
	}

	/**
	 * Monitor used only to hand the new Handler from the service thread to the waiting
	 * constructor.
	 */
	private Object startLock = null;
	private Handler handler = null;
	/**
	 * The timers and tasks are created on enable and the tasks are scheduled on the first device
	 * selection. The timers are cancelled and nulled on disable. A cancelled Timer or an already
	 * scheduled task cannot be scheduled again, which is why scheduling catches
	 * IllegalStateException.
	 */
	private Timer stateTimer = null;
	private Timer positionTimer = null;
	private Timer heartbeatTimer = null;
	private TimerTask positionPollTask = null;
	private TimerTask stateSyncTask = null;
	private TimerTask heartbeatTask = null;
	private TimeoutGuard timeoutGuard = null;
	private Context context = null;

	/**
	 * Runs the looper that serialises all device commands, so controller calls made from messages
	 * never overlap.
	 */
	class ServiceThread extends Thread {
		@Override
		public void run() {
			// prepare must come first, because the no-argument Handler binds to the looper of the
			// thread that creates it.
			Looper.prepare();
			synchronized (startLock) {
				// handler is assigned inside the lock, so the constructor's wait loop sees it once
				// notify is called.
				handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						// Restarts renderer discovery on the controller. It is posted by
						// onRenderTimeout and by getDeviceMap.
						case MSG_RENDER_RESET:
							dlnaController.stopRenderer();
							dlnaController.startRenderer();

							break;
						case MSG_SERVER_RESET:
							dlnaController.stopServer();
							dlnaController.startServer();
							break;
						// Enabling twice is harmless: when already enabled, the handler replies
						// success and does nothing else.
						case MSG_ENABLE_DLNA: {
							IEnableDLNACallBack callBack = (IEnableDLNACallBack) msg.obj;
							if (enabled) {

								if (callBack != null) {
									callBack.onEnableDLNA(true, 0, getErrorText(0));
								}
								return;
							}

							// Clears any selected devices and resets playback fields to "00:00:00"
							// and STOPPED before services start.
							resetSession();

							boolean success = dlnaController.startServices();
							if (success) {
								// New Timer and task objects are made on each enable, because
								// those cancelled by a previous disable cannot be reused.
								// Scheduling waits for a device to be selected.
								positionTimer = new Timer();
								stateTimer = new Timer();
								heartbeatTimer = new Timer();

								positionPollTask = new PositionPollTask();
								stateSyncTask = new StateSyncTask();
								heartbeatTask = new ServerHeartbeatTask();

								enabled = true;
								if (callBack != null) {
									callBack.onEnableDLNA(true, 0, getErrorText(0));
								}
							} else {
								// A failed start leaves the service disabled and answers -1,
								// "Unknown Error".
								enabled = false;
								if (callBack != null) {
									callBack.onEnableDLNA(false, -1, getErrorText(-1));
								}
							}
						}
							break;
						case MSG_DISABLE_DLNA: {
							IDisableDLNACallBack callBack = (IDisableDLNACallBack) msg.obj;
							if (!enabled) {

								if (callBack != null) {
									callBack.onDisableDLNA(true, 0, getErrorText(0));
								}
								return;
							}
							// A stop is not observed once polling ends, so a renderer still
							// PLAYING has its time up to now reported here. Example: a stretch
							// started 30,000 ms ago plus 12,000 ms accumulated reports 42 seconds.
							if (renderState.equalsIgnoreCase("PLAYING")) {
								if (mediaUrl != null) {
									long elapsedMillis = System.currentTimeMillis() - playStartMillis + accumulatedMillis;
									long elapsedSeconds = elapsedMillis / 1000;
									if (elapsedSeconds > 0) {
										reportPlayedSeconds(elapsedSeconds);
									}
								}
							}

							// Cancelling ends polling and heartbeats, and nulling the fields makes
							// the next enable create fresh timers.
							if (positionTimer != null) {
								positionTimer.cancel();
								positionTimer = null;
							}
							if (stateTimer != null) {
								stateTimer.cancel();
								stateTimer = null;
							}

							if (heartbeatTimer != null) {
								heartbeatTimer.cancel();
								heartbeatTimer = null;
							}

							// enabled becomes false even when the controller fails to stop its
							// services, so a later enable will try again.
							boolean success = dlnaController.stopServices();
							enabled = false;
							if (callBack != null) {
								if (success) {
									callBack.onDisableDLNA(true, 0, getErrorText(0));
								} else {
									callBack.onDisableDLNA(false, -1, getErrorText(-1));
								}
							}
							break;
						}
						case MSG_SELECT_RENDERER: {

							// An identifier the controller does not know is answered with -2,
							// "invalid render name".
							String rendererId = msg.getData().getString(rendererDevIdKey);
							ISelectRendererDeviceCallBack callback = (ISelectRendererDeviceCallBack) msg.obj;
							DlnaDevice device = dlnaController.getMediaRenderer(rendererId);
							if (device == null) {
								if (callback != null) {
									callback.onSelectRenderDevice(false, -2, getErrorText(-2));
								}
								break;
							}

							// A fresh selection starts with no recorded timeouts.
							renderTimeoutTicks = 0;

							// Scheduling happens only while no renderer is selected. After a
							// timeout has cleared renderDevice, a new selection tries to schedule
							// the same task objects again; Timer rejects this and the exception is
							// ignored. The tasks are still running, though, and resume work once
							// renderDevice is set.
							if (renderDevice == null) {
								try {
									positionTimer.schedule(positionPollTask, 0, POSITION_POLL_INTERVAL_MS);
									stateTimer.schedule(stateSyncTask, 0, STATE_POLL_INTERVAL_MS);
								} catch (IllegalStateException e) {
									// ignore
								}
							}

							// Re-selecting the current renderer keeps its subscription. Switching
							// unsubscribes the old device first.
							if (renderDevice == null || !renderDevice.matchesId(rendererId)) {

								if (renderDevice != null) {
									dlnaController.unsubscribeDevice(renderDevice);
								}

								renderDevice = device;

								renderSeekable = dlnaController.hasRequiredService(renderDevice);

								// The result is discarded, and any failure here does not fail the
								// selection.
								try {
									dlnaController.getProtocolInfo(renderDevice);
								} catch (Exception e) {
								}
							}

							// Re-selecting the same renderer also answers success.
							if (callback != null) {
								callback.onSelectRenderDevice(true, 0, getErrorText(0));
							}

							break;
						}
						case MSG_SET_MEDIA_URI: {
							String mediaUri = msg.getData().getString(setMediaUriKey);
							ISetMediaURICallBack callback = (ISetMediaURICallBack) msg.obj;
							// renderDevice may be null here; the outcome is whatever the
							// controller returns for that case.
							if (dlnaController.setAVTransportUri(renderDevice, mediaUri)) {
								// Position, duration and state start from zero for the new media,
								// and mediaUrl enables play-time matching in reportPlayedSeconds.
								resetPlaybackState();
								mediaUrl = mediaUri;
								if (callback != null) {
									callback.onSetMediaURI(true, 0, getErrorText(0));
								}
							} else {

								if (renderDevice != null) {
									reportSetMediaUri(mediaUri);
								}
								if (callback != null) {
									// The code and message are whatever OnError last stored.
									callback.onSetMediaURI(false, lastErrorCode, lastErrorMessage);
								}
							}
							break;
						}
						case MSG_PLAY: {
							IPlayCallBack cb = (IPlayCallBack) msg.obj;
							// Play, pause, stop, mute and subtitle commands share this shape:
							// success answers 0, and failure answers with the last error from
							// OnError.
							if (dlnaController.play(renderDevice)) {

								if (cb != null) {
									cb.onPlay(true, 0, getErrorText(0));
								}
							} else {

								if (cb != null) {
									cb.onPlay(false, lastErrorCode, lastErrorMessage);
								}

							}
							break;
						}
						case MSG_PAUSE: {
							IPauseCallBack callb = (IPauseCallBack) msg.obj;
							if (dlnaController.pause(renderDevice)) {

								if (callb != null) {

									callb.onPause(true, 0, getErrorText(0));
								}
							} else {
								if (callb != null) {

									callb.onPause(false, lastErrorCode, lastErrorMessage);
								}
							}

							break;
						}
						case MSG_STOP: {
							IStopCallBack callbac = (IStopCallBack) msg.obj;
							if (dlnaController.stop(renderDevice)) {
								if (callbac != null) {
									callbac.onStop(true, 0, getErrorText(0));
								}
							} else {

								if (callbac != null) {
									callbac.onStop(false, lastErrorCode, lastErrorMessage);
								}
							}

						}
							break;
						case MSG_SET_MUTE: {
							boolean isMute = msg.getData().getBoolean(muteSwitchKey);
							ISetMuteCallBack callb = (ISetMuteCallBack) msg.obj;
							if (dlnaController.setMute(renderDevice, isMute)) {
								if (callb != null) {
									callb.onSetMute(true, 0, getErrorText(0));
								}
							} else {

								if (callb != null) {
									callb.onSetMute(false, lastErrorCode, lastErrorMessage);
								}

							}

							break;
						}

						case MSG_SEEK: {

							String seektime = msg.getData().getString(seekKey);
							ISeekCallBack cb = (ISeekCallBack) msg.obj;

							// Fixed-width HH:mm:ss strings sort the same way as the times they
							// stand for. A target of "00:10:00" against a current "00:05:00"
							// compares positive, giving RIGHT.
							int compareResult = seektime.compareTo(position);

							prevPosition = position;
							// position is moved to the target before the renderer confirms, so
							// getMediaPosition shows the target at once.
							position = seektime;

							if (compareResult > 0) {
								seekDirection = "RIGHT";
							} else if (compareResult < 0) {
								seekDirection = "LEFT";
							} else {
								seekDirection = "NONE";
							}
							boolean seek = dlnaController.seek(renderDevice, seektime);
							if (seek) {

								if (cb != null) {
									cb.onSeek(true, 0, getErrorText(0));
								}
							} else {

								// Clearing the direction lets the next poll overwrite position
								// directly; until then it keeps the requested value.
								seekDirection = "NONE";

								if (cb != null) {
									cb.onSeek(false, lastErrorCode, lastErrorMessage);
								}
							}
						}
							break;
						case MSG_SET_VOLUME: {
							int level = msg.arg1;
							ISetVolumeCallBack calb = (ISetVolumeCallBack) msg.obj;
							if (dlnaController.setVolume(renderDevice, level)) {
								if (calb != null) {
									calb.onSetVolume(true, 0, getErrorText(0));
								}
							} else {

								if (calb != null) {
									calb.onSetVolume(false, lastErrorCode, lastErrorMessage);
								}
							}
							break;
						}
						case MSG_GET_VOLUME: {
							IGetVolumeCallBack callback = (IGetVolumeCallBack) msg.obj;
							// Failures are mapped by kind: NullPointerException answers -3 ("not
							// ready"), DLNAException answers the last error from OnError, and
							// anything else answers -1. The volume is -1 in every failure reply.
							int volume;
							try {
								volume = dlnaController.getVolume(renderDevice);
							} catch (NullPointerException e) {
								if (callback != null) {
									callback.onGetVolume(false, -1, -3, getErrorText(-3));
								}
								break;
							} catch (DLNAException e) {
								if (callback != null) {
									callback.onGetVolume(false, -1, lastErrorCode, lastErrorMessage);
								}
								break;
							} catch (Exception e) {
								if (callback != null) {
									callback.onGetVolume(false, -1, -1, getErrorText(-1));
								}
								break;
							}
							if (callback != null) {
								callback.onGetVolume(true, volume, 0, getErrorText(0));
							}
							break;
						}
						case MSG_GET_MUTE: {
							IGetMuteCallBack callback = (IGetMuteCallBack) msg.obj;
							// Uses the same mapping of exceptions to codes as volume, and answers
							// false as the mute value on failure.
							boolean isMuted;
							try {
								isMuted = dlnaController.getMute(renderDevice);
							} catch (NullPointerException e) {
								if (callback != null) {
									callback.onGetMute(false, false, -3, getErrorText(-3));
								}
								break;
							} catch (DLNAException e) {
								if (callback != null) {
									callback.onGetMute(false, false, lastErrorCode, lastErrorMessage);
								}
								break;
							} catch (Exception e) {
								if (callback != null) {
									callback.onGetMute(false, false, -1, getErrorText(-1));
								}
								break;
							}
							if (callback != null) {
								callback.onGetMute(true, isMuted, 0, getErrorText(0));
							}
							break;
						}
						case MSG_GET_PROTOCOLS: {
							IGetSupportedProtocolsCallBack callback = (IGetSupportedProtocolsCallBack) msg.obj;
							// Uses the same mapping, with an empty protocol string on failure.
							String protocolList;
							try {
								protocolList = dlnaController.getProtocolInfo(renderDevice);
							} catch (NullPointerException e) {
								if (callback != null) {
									callback.onGetSupportedProtocols(false, "", -3, getErrorText(-3));
								}
								break;
							} catch (DLNAException e) {
								if (callback != null) {
									callback.onGetSupportedProtocols(false, "", lastErrorCode, lastErrorMessage);
								}
								break;
							} catch (Exception e) {

								if (callback != null) {
									callback.onGetSupportedProtocols(false, "", -1, getErrorText(-1));
								}
								break;
							}
							if (callback != null) {
								callback.onGetSupportedProtocols(true, protocolList, 0, getErrorText(0));
							}
							break;
						}

						// Selects a media server and may build the cached browse tree. An empty
						// path builds nothing, "/" builds from object id "0", and any other path
						// is first resolved to an object id.
						case MSG_SELECT_SERVER: {
							Bundle bundle = msg.getData();
							String searchPath = bundle.getString(searchPathKey);
							String serverDevice = bundle.getString(deviceIdKey);
							ISelectServerDeviceCallBack callback = (ISelectServerDeviceCallBack) msg.obj;

							DlnaDevice device = dlnaController.getMediaServer(serverDevice);
							if (device == null) {
								if (callback != null) {
									// An unknown server answers -5, "invalid server name".
									callback.onSelectServerDevice(false, -5, getErrorText(-5));
								}
								break;
							}

							heartBeatTimeoutTicks = 0;

							// The heartbeat is scheduled in the same way as the renderer tasks,
							// with the same IllegalStateException handling on later attempts.
							if (DLNAServiceImpl.this.serverDevice == null) {
								try {
									heartbeatTimer.schedule(heartbeatTask, 0, HEARTBEAT_INTERVAL_MS);
								} catch (IllegalStateException e) {
									// ignore
								}
							}
							if (DLNAServiceImpl.this.serverDevice == null || !DLNAServiceImpl.this.serverDevice.matchesId(serverDevice)) {

								if (DLNAServiceImpl.this.serverDevice != null) {
									dlnaController.unsubscribeDevice(DLNAServiceImpl.this.serverDevice);
								}

								DLNAServiceImpl.this.serverDevice = device;
								// A different server clears the remembered path, so the cache
								// check below always browses again.
								lastServerPath = null;

								serverSeekable = dlnaController.hasRequiredService(DLNAServiceImpl.this.serverDevice);
							}

							// A repeat request for the same server and path (case-insensitive) with a tree
							// already cached succeeds without browsing again. lastServerPath is
							// updated before browsing, even if the browse later finds nothing.
							if (browseRoot == null || lastServerPath == null || searchPath == null || !lastServerPath.equalsIgnoreCase(searchPath)) {
								lastServerPath = searchPath;
							} else {

								if (callback != null) {
									callback.onSelectServerDevice(true, 0, getErrorText(0));
								}
								break;
							}

							// With no path nothing is browsed. rootBrowsed false makes
							// browserFileItems answer -6 until a path is given.
							if (searchPath == null || searchPath.length() == 0) {
								rootBrowsed = false;

								if (callback != null) {
									callback.onSelectServerDevice(true, 0, getErrorText(0));
								}
								break;

							}

							if (searchPath.equals("/")) {
								rootBrowsed = true;
								browsePath = "0";
								// The root uses the fixed object id "0" and is built with
								// skipSticky set to true.
								setBrowseRoot(DLNAServiceImpl.this.serverDevice, "0", true);

								if (callback != null) {
									callback.onSelectServerDevice(true, 0, getErrorText(0));
								}
								break;
							}

							// Returns null or empty when the path cannot be found.
							browsePath = resolveObjectId(searchPath);

							if (browsePath != null && browsePath.length() > 0) {
								rootBrowsed = true;
								setBrowseRoot(DLNAServiceImpl.this.serverDevice, browsePath, false);
								if (callback != null) {
									// On success the text slot carries the resolved object id
									// rather than an error text.
									callback.onSelectServerDevice(true, 0, browsePath);
								}
							} else {
								rootBrowsed = false;
								if (callback != null) {
									// An unresolved path still answers success, but with "-1" as
									// the text and file browsing disabled.
									callback.onSelectServerDevice(true, 0, "-1");
								}
							}
							break;
						}

						// Runs a live browse of the selected server with the caller's paging and
						// sort arguments, and converts each child to a ContainerItem or a
						// FileItem.
						case MSG_BROWSE: {
							Bundle bundle = msg.getData();
							String objectId = bundle.getString(objectIdKey);
							String filter = bundle.getString(filterKey);
							int startIndex = bundle.getInt(startIndexKey);
							int requestCount = bundle.getInt(requestCountKey);
							String sortCriteria = bundle.getString(sortCriteriaKey);
							IBrowseCallBack callback = (IBrowseCallBack) msg.obj;

							DidlContainer container = dlnaController.buildTree(DLNAServiceImpl.this.serverDevice, objectId, filter, startIndex, requestCount,
									sortCriteria, false, false);

							int childCount = container.size();
							// An empty container is treated like a failure and answered with -1.
							if (childCount <= 0) {
								if (callback != null) {
									callback.onBrowse(false, null, -1, getErrorText(-1));
								}
							} else {
								ArrayList<ContentItem> contentItems = null;
								contentItems = new ArrayList<ContentItem>(childCount);
								for (int i = 0; i < childCount; ++i) {
									DidlObject object = container.getChild(i);
									ContentItem contentItem = null;
									if (object.isContainer()) {
										DidlContainer containerSub = (DidlContainer) object;
										ContainerItem containerItem = new ContainerItem();
										containerItem.setChildCount(containerSub.getChildCount());
										containerItem.setContentType(ContentItem.ContentType.CONTAINER_ITEM);
										containerItem.setSearchable(containerSub.getSearchableCount() > 0);

										contentItem = containerItem;
									} else if (object.isItem()) {
										DidlItem didlItem = (DidlItem) object;
										FileItem fileItem = new FileItem();
										fileItem.setContentType(ContentItem.ContentType.FILE_ITEM);
										fileItem.setDate(didlItem.getDate());
										fileItem.setProtocolInfo(didlItem.getProtocolInfo());
										fileItem.setResURL(didlItem.getResUrl());
										fileItem.setSize(didlItem.getSize());
										fileItem.setMimeType(didlItem.getMimeType());
										// The first resource, when present, overrides the
										// protocol, MIME type and URL taken from the item.
										if (didlItem.getResources().size() > 0) {
											DidlResource resource = didlItem.getResource(0);
											fileItem.setProtocolInfo(resource.getProtocolInfo());
											fileItem.setMimeType(resource.getMimeType());
											fileItem.setResURL(resource.getResUrl());
										}

										DidlResource resItem = didlItem.getResourceItem();
										if (resItem != null && resItem.isValid()) {
											ResourceItem resourceItem = new ResourceItem();
											resourceItem.setContentType(ContentItem.ContentType.RESOURCE_ITEM);
											resourceItem.setProtocolInfo(resItem.getProtocol());
											resourceItem.setResURL(resItem.getResUrl());
											resourceItem.setFormat(resItem.getMimeType());
											fileItem.setResItem(resourceItem);
										}
										contentItem = fileItem;
									}
									// Objects that are neither containers nor items are left out,
									// so the list can be shorter than childCount.
									if (contentItem != null) {
										contentItem.setObjectId(object.getObjectId());
										contentItem.setParentId(object.getParentId());
										contentItem.setTitle(object.getTitle());
										contentItems.add(contentItem);
									}
								}
								if (callback != null) {
									callback.onBrowse(true, contentItems, 0, getErrorText(0));
								}
							}
							break;
						}
							// Browse File List from Cache
						case MSG_BROWSE_FILES: {
							Bundle parameters = msg.getData();
							IBrowseFileItemsCallBack callback = (IBrowseFileItemsCallBack) msg.obj;
							String objectId = parameters.getString(objectIdKey);
							if (browseRoot != null && serverDevice != null) {
								DidlContainer container = findContainer(browseRoot, objectId);
								if (container == null) {
									if (callback != null) {
										callback.onBrowseFileItems(false, null, -1, getErrorText(-1));
									}
								} else {
									ArrayList<FileItem> items = new ArrayList<FileItem>();
									collectFileItems(container, items);
									if (callback != null) {
										callback.onBrowseFileItems(true, items, 0, getErrorText(0));
									}
								}
							} else {
								// With no cached tree or no selected server, the answer is -3.
								if (callback != null) {
									callback.onBrowseFileItems(false, null, -3, getErrorText(-3));
								}
							}
							break;
						}
						case MSG_SET_METADATA: {
							MetaDataHolder holder = (MetaDataHolder) msg.obj;
							AVMetaData metaData = (AVMetaData) holder.metaData;
							ISetMediaMetaDataCallBack callb = (ISetMediaMetaDataCallBack) holder.callback;
							// Works like setting a URI, but also records the title as trackName on
							// success.
							if (dlnaController.setAVTransportMedia(renderDevice, metaData)) {
								resetPlaybackState();
								mediaUrl = metaData.getVideoURL();
								trackName = metaData.getTitle();
								if (callb != null) {
									callb.onSetMediaMetaData(true, 0, getErrorText(0));
								}
							} else {

								if (renderDevice != null) {
									reportSetMediaUri(metaData.getVideoURL());
								}
								if (callb != null) {
									callb.onSetMediaMetaData(false, lastErrorCode, lastErrorMessage);
								}
							}

							break;
						}
						case MSG_SET_SUB_SWITCH: {
							boolean isMute = msg.getData().getBoolean(subSwitchKey);
							ISetSubSwitchCallBack callb = (ISetSubSwitchCallBack) msg.obj;
							if (dlnaController.setSubtitleSwitch(renderDevice, isMute)) {
								if (callb != null) {
									callb.onSetSubSwitch(true, 0, getErrorText(0));
								}
							} else {

								if (callb != null) {
									callb.onSetSubSwitch(false, lastErrorCode, lastErrorMessage);
								}

							}

							break;
						}
						default:
							break;
						}
					}
				};
				startLock.notify();
			}
			Looper.loop();
		}
	}

	private int renderEnumCount = 0;

	private int serverEnumCount = 0;

	private int renderTimeoutTicks = 0;

	/**
	 * Runs on timer threads. Any success resets the counter, so only consecutive failures count.
	 * The limit is checked with ==, so it fires only on the tick that reaches it. It then notifies
	 * the listener, releases the renderer and posts a discovery restart. With renderDevice null,
	 * both polling tasks idle.
	 */
	private void onRenderTimeout() {
		timeoutGuard.begin();
		renderTimeoutTicks ++;
		Log.e("DLNAServiceImpl", "get render state timeout  " + renderTimeoutTicks);
		if (renderTimeoutTicks == RENDER_TIMEOUT_TICKS && enabled) {
			renderTimeoutTicks = 0;
			if (eventListener != null) {
				eventListener.onEventReceived(DLNAEventType.RENDER_TIMEOUT, "");
			}

			dlnaController.unsubscribeDevice(renderDevice);
			dlnaController.releaseDevice(renderDevice);
			renderDevice = null;
			if (handler != null) {
				handler.sendEmptyMessage(MSG_RENDER_RESET);
			}
		}
		timeoutGuard.end();
	}

	private int heartBeatTimeoutTicks = 0;

	/**
	 * Counts failed heartbeats. The second consecutive failure while enabled notifies the
	 * listener, drops the server and posts a server discovery restart.
	 */
	private void onServerHeartbeatTimeout() {
		heartBeatTimeoutTicks ++;
		Log.e("DLNAServiceImpl", "get server heart beat timeout  " + heartBeatTimeoutTicks);
		if (heartBeatTimeoutTicks == SERVER_TIMEOUT_TICKS && enabled) {
			heartBeatTimeoutTicks = 0;
			if (eventListener != null) {
				eventListener.onEventReceived(DLNAEventType.SERVER_TIMEOUT, "");
			}
			dlnaController.unsubscribeDevice(serverDevice);
			dlnaController.releaseDevice(serverDevice);
			serverDevice = null;
			if (handler != null) {
				handler.sendEmptyMessage(MSG_SERVER_RESET);
			}
		}
	}

	/**
	 * Called after a successful poll and on any ContentDirectory or AVTransport event from the
	 * selected devices.
	 */
	private void resetRenderTimeout() {
		timeoutGuard.begin();
		renderTimeoutTicks = 0;
		timeoutGuard.end();
	}

	/**
	 * Calls getSystemUpdateId purely as a liveness probe; its result is not used.
	 */
	class ServerHeartbeatTask extends TimerTask {

		@Override
		public void run() {
			if (serverDevice != null) {
				try {
					dlnaController.getSystemUpdateId(serverDevice);
					heartBeatTimeoutTicks = 0;
				} catch (Exception e) {
					onServerHeartbeatTimeout();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Polls the transport state every second and passes it to setRenderState, which updates
	 * play-time accounting.
	 */
	class PositionPollTask extends TimerTask {

		@Override
		public void run() {
			if (renderDevice != null) {
				try {
					String state = dlnaController.getTransportState(renderDevice);
					setRenderState(state);
					resetRenderTimeout();
				} catch (Exception e) {
					onRenderTimeout();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Queries position only while PLAYING, or while paused with the duration still "00:00:00", so
	 * that a paused track still gets its duration once.
	 */
	class StateSyncTask extends TimerTask {

		@Override
		public void run() {
			if (renderDevice != null && (renderState.equalsIgnoreCase("PLAYING") || (renderState.equalsIgnoreCase("PAUSED_PLAYBACK") && duration.equals("00:00:00")))) {
				try {
					String position = dlnaController.getPositionInfo(renderDevice);
					String duration = dlnaController.getTrackDuration();
					setDuration(duration);
					// A change of track URI is reported as SYNC_SUCCESS when this service never
					// set media, and as SOURCE_CHANGE when it differs from what was set.
					if (!dlnaController.getTrackUri().equals(currentSourceUrl)) {
						currentSourceUrl = dlnaController.getTrackUri();
						trackName = dlnaController.getTrackMetaData();
						if (mediaUrl == null || mediaUrl.length() == 0) {
							if (eventListener != null) {
								eventListener.onEventReceived(DLNAEventType.SYNC_SUCCESS, trackName);
							}
						} else if (!mediaUrl.equals(currentSourceUrl)) {
							if (eventListener != null) {
								eventListener.onEventReceived(DLNAEventType.SOURCE_CHANGE, trackName);
							}
						}
					}
					if (position != null) {
						// During a seek, polls that still show the old place are held back. LEFT
						// from 00:10:00 to 00:03:00 ignores 00:10:01 and accepts 00:03:01, because
						// it lies below the old spot and above the target. RIGHT from 00:05:00 to
						// 00:10:00 ignores 00:05:01 and accepts 00:10:01. A poll equal to the
						// target is ignored in both cases.
						if (!seekDirection.equals("NONE")) {
							int positionResult = position.compareTo(DLNAServiceImpl.this.position);
							int prevPositionResult = position.compareTo(prevPosition);
							if (seekDirection.equals("LEFT") && prevPositionResult < 0 && positionResult > 0) {
								seekDirection = "NONE";
								setPosition(position);
							} else if (seekDirection.equals("RIGHT") && positionResult > 0) {
								seekDirection = "NONE";
								setPosition(position);
							}
						} else {
							setPosition(position);
						}
					
						// Only a poll that returns a position counts as a success for the timeout
						// counter.
						resetRenderTimeout();
					}

				} catch (Exception e) {
					onRenderTimeout();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Called only when DLNA is enabled. It forgets both devices, zeroes the discovery counters and
	 * resets playback fields.
	 */
	private void resetSession() {
		renderDevice = null;
		serverDevice = null;
		renderEnumCount = 0;
		serverEnumCount = 0;
		resetPlaybackState();
	}

	/**
	 * "00:00:00" is the baseline that StateSyncTask checks to decide whether a paused track still
	 * needs its duration.
	 */
	private void resetPlaybackState() {
		position = "00:00:00";
		duration = "00:00:00";
		prevPosition = "00:00:00";
		seekDirection = "NONE";
		renderState = "STOPPED";
	}

	/**
	 * Stores the latest controller error. Failure callbacks read these fields afterwards, so they
	 * hold whatever error was reported most recently.
	 */
	@Override
	public void OnError(int errorCode, String message) {
		lastErrorCode = errorCode;
		lastErrorMessage = message;
	}

	private int lastErrorCode = 0;
	private String lastErrorMessage = "";

	/**
	 * Maps internal codes to texts. 0 gives an empty string, and any unlisted code, such as -1,
	 * gives "Unknown Error".
	 */
	private String getErrorText(int i) {
		String errorText = "";
		switch (i) {
		case 0:
			errorText = "";
			break;
		case -3:
			errorText = "Underlying resource hasn't been ready";
			break;
		case -5:
			errorText = "invalid server name";
			break;
		case -2:
			errorText = "invalid render name";
			break;
		case -4:
			errorText = "Permission denied";
			break;
		case -6:
			errorText = "no candidate path for browse";
			break;
		default:
			errorText = "Unknown Error";
			break;
		}
		return errorText;
	}

	/**
	 * The search path may be empty, "/" or a slash-separated list of titles; the handler treats
	 * each form differently.
	 */
	@Override
	public void selectServerDevice(String deviceId, String searchPath,
			ISelectServerDeviceCallBack callBack) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_SELECT_SERVER;
			Bundle bundle = new Bundle();
			bundle.putString(deviceIdKey, deviceId);
			bundle.putString(searchPathKey, searchPath);
			msg.setData(bundle);
			msg.obj = callBack;
			handler.sendMessage(msg);
		}
	}

	/**
	 * browseRoot caches the tree for browserFileItems. browsePath is the object id it was built
	 * from, and it is rebuilt when ContentDirectory events arrive. lastServerPath lets a repeated
	 * request skip browsing.
	 */
	private DidlContainer browseRoot;
	private String browsePath;
	private String lastServerPath;

	/**
	 * Gates browserFileItems; it is true only after a tree was built for "/" or a resolved path.
	 */
	private boolean rootBrowsed = false;

	/**
	 * A null device leaves the existing cache in place.
	 */
	private void setBrowseRoot(DlnaDevice dev, String objectId, boolean skipSticky) {
		if (dev != null) {
			browseRoot = dlnaController.buildTree(dev, objectId, skipSticky);
		}
	}

	/**
	 * Splitting "/Video/Movies" gives "", "Video" and "Movies"; the leading empty token is
	 * skipped. Most servers are walked from "0": find "Video", then "Movies" inside it. For the
	 * two router model names tested here, only "Movies" is searched for by depth from "0". A path
	 * without a leading slash and without a slash at all resolves to "0" on the walked servers.
	 */
	private String resolveObjectId(String path) {
		String[] tokens = path.split("/");
		String objectId = "0";
		String modelName = serverDevice.getModelName();
		if (!modelName.equalsIgnoreCase("Baidu MiniRouter") && !modelName.startsWith("Baidu Router")) {
			for (int i = 1; i < tokens.length; i++) {
				objectId = dlnaController.findObjectIdByTitle(serverDevice, objectId, tokens[i]);
			}
		} else {
			objectId = dlnaController.findObjectIdByTitleDepth(serverDevice, "0", tokens[tokens.length - 1], 0);
		}
		return objectId;
	}

	/**
	 * Performs a live, paged browse; the results are not cached.
	 */
	@Override
	public void browser(String objectID, String filter, int startIndex,
			int requestCount, String sortCriteria, IBrowseCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_BROWSE;
			Bundle bundle = new Bundle();
			bundle.putString(objectIdKey, objectID);
			bundle.putString(filterKey, filter);
			bundle.putInt(startIndexKey, startIndex);
			bundle.putInt(requestCountKey, requestCount);
			bundle.putString(sortCriteriaKey, sortCriteria);
			msg.setData(bundle);
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void browserFileItems(String objectID, String filter, int startIndex,
			int requestCount, String sortCriteria,
			IBrowseFileItemsCallBack callback) {

		// The -6 callback fires at once on the caller's thread, and the request is then not
		// posted, so the callback is called only once.
		if (!rootBrowsed && callback != null) {
			callback.onBrowseFileItems(false, null, -6, getErrorText(-6));
			return;
		}

		// When a tree exists, the handler answers from the cache.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_BROWSE_FILES;
			Bundle bundle = new Bundle();
			bundle.putString(objectIdKey, objectID);
			bundle.putString(filterKey, filter);
			bundle.putInt(startIndexKey, startIndex);
			bundle.putInt(requestCountKey, requestCount);
			bundle.putString(sortCriteriaKey, sortCriteria);
			msg.setData(bundle);
			msg.obj = callback;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Searches the tree depth-first, starting with the parent itself, and returns the first
	 * container whose id matches, or null.
	 */
	private DidlContainer findContainer(DidlContainer parent, String objectId) {
		if (parent.getObjectId().equals(objectId)) {
			return parent;
		}
		DidlContainer container = null;
		int childCount = parent.size();
		for (int i = 0; i < childCount; ++i) {
			DidlObject object = parent.getChild(i);
			if (object.isContainer()) {
				DidlContainer c = findContainer((DidlContainer) object, objectId);
				if (c != null) {
					container = c;
					break;
				}
			}
		}

		return container;
	}

	/**
	 * Appends files depth-first in child order, descending into every nested container.
	 */
	private void collectFileItems(DidlContainer parent, List<FileItem> items) {
		int childCount = parent.size();
		for (int i = 0; i < childCount; ++i) {
			DidlObject object = parent.getChild(i);
			if (object.isContainer()) {

				collectFileItems((DidlContainer) object, items);
			} else if (object.isItem()) {
				FileItem fileItem = toFileItem((DidlItem) object);
				items.add(fileItem);
			}
		}
	}

	/**
	 * Returns null for a null or non-item argument. Size falls back to the first resource's "size"
	 * attribute when the item reports 0 or less: an item size of 0 with size="1048576" gives
	 * 1048576. A non-numeric attribute leaves the size at 0.
	 */
	private FileItem toFileItem(DidlItem didlItem) {
		FileItem fileItem = null;
		if (didlItem != null && didlItem.isItem()) {
			fileItem = new FileItem();
			fileItem.setContentType(ContentItem.ContentType.FILE_ITEM);
			fileItem.setDate(didlItem.getDate());
			fileItem.setProtocolInfo(didlItem.getProtocolInfo());
			fileItem.setResURL(didlItem.getResUrl());
			long size = 0;

			// A size of zero or less is left at 0 so that the resource fallback below can apply.
			if (didlItem.getSize() > size) {
				size = didlItem.getSize();
			}

			fileItem.setMimeType(didlItem.getMimeType());
			if (didlItem.getResources().size() > 0) {
				DidlResource resource = didlItem.getResource(0);
				fileItem.setProtocolInfo(resource.getProtocolInfo());
				fileItem.setMimeType(resource.getMimeType());
				fileItem.setResURL(resource.getResUrl());
				// fall back to the resource's size attribute
				if (0 == size && resource.getAttribute("size").length() != 0) {
					try {
						size = Long.parseLong(resource.getAttribute("size"));
					} catch (NumberFormatException e) {
						size = 0;
					}
				}
			}

			fileItem.setSize(size);

			// The extra resource entry is attached only when it exists and reports itself valid.
			DidlResource resourceItem = didlItem.getResourceItem();
			if (resourceItem != null && resourceItem.isValid()) {
				ResourceItem resItem = new ResourceItem();
				resItem.setContentType(ContentItem.ContentType.RESOURCE_ITEM);
				resItem.setProtocolInfo(resourceItem.getProtocol());
				resItem.setResURL(resourceItem.getResUrl());
				resItem.setFormat(resourceItem.getMimeType());
				fileItem.setResItem(resItem);
			}
			fileItem.setObjectId(didlItem.getObjectId());
			fileItem.setParentId(didlItem.getParentId());
			fileItem.setTitle(didlItem.getTitle());
		}
		return fileItem;
	}

	/**
	 * Only the exact MediaServer:1 and MediaRenderer:1 type strings are forwarded; other device
	 * types are not reported.
	 */
	@Override
	public void onDeviceAdded(DlnaDevice device) {
		if (deviceChangeListener != null) {
			if (device.getDeviceType().equals("urn:schemas-upnp-org:device:MediaServer:1")) {
				deviceChangeListener.deviceAdded(DLNADeviceType.MEDIA_SERVER, device.getFriendlyName());
			} else if (device.getDeviceType().equals("urn:schemas-upnp-org:device:MediaRenderer:1")) {
				deviceChangeListener.deviceAdded(DLNADeviceType.MEDIA_RENDERER, device.getFriendlyName());
			}
		}
	}

	@Override
	public void onDeviceRemoved(DlnaDevice device) {
		if (deviceChangeListener != null) {
			if (device.getDeviceType().equals("urn:schemas-upnp-org:device:MediaServer:1")) {
				deviceChangeListener.deviceRemoved(DLNADeviceType.MEDIA_SERVER, device.getFriendlyName());
			} else if (device.getDeviceType().equals("urn:schemas-upnp-org:device:MediaRenderer:1")) {
				deviceChangeListener.deviceRemoved(DLNADeviceType.MEDIA_RENDERER, device.getFriendlyName());
			}
		}
	}

	/**
	 * Handles subscription events. A ContentDirectory change on the selected server rebuilds the
	 * cached tree and notifies the listener. An AVTransport event on the selected renderer is
	 * parsed as XML, and its InstanceID/TransportState val is applied through setRenderState.
	 */
	@Override
	public void onStateVariableChanged(String serviceId, long instanceId, String stateVariableName, String value) {
		if (serverDevice != null) {
			if (serverDevice.getService("urn:schemas-upnp-org:service:ContentDirectory:1").getId().equals(serviceId)) {
				resetRenderTimeout();
				if (browsePath != null && browsePath.length() > 0) {
					setBrowseRoot(serverDevice, browsePath, true);
				}

				if (eventListener != null) {
					eventListener.onEventReceived(DLNAEventType.CONTENT_DIRECTORY_UPDATE, "");
				}
			}
		}

		if (renderDevice != null) {
			if (renderDevice.getService("urn:schemas-upnp-org:service:AVTransport:1").getId().equals(serviceId)) {
				XmlParser parser = new XmlParser();
				XmlElement root = null;
				try {
					root = parser.parse(value);
				} catch (XmlParseException e) {
					e.printStackTrace();
					// Malformed XML ends handling early, before the timeout counter is reset.
					return;
				}
				resetRenderTimeout();
				if (root != null) {
					XmlElement instanceIdElement = root.getChild("InstanceID");
					if (instanceIdElement != null) {
						XmlElement transportStateElement = instanceIdElement.getChild("TransportState");
						if (transportStateElement != null) {
							String newState = transportStateElement.getAttribute("val");
							setRenderState(newState);
						}
					}
				}

			}
		}
	}

	/**
	 * Packs the metadata and the callback into one holder, because a Message carries a single
	 * object.
	 */
	@Override
	public void setMediaMetaData(AVMetaData metaData, ISetMediaMetaDataCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_SET_METADATA;
			MetaDataHolder holder = new MetaDataHolder();
			holder.metaData = metaData;
			holder.callback = callback;
			msg.obj = holder;
			handler.sendMessage(msg);
		}
	}
	

	@Override
	public String getTrackName() {
		return trackName;
	}

	/**
	 * Returns an empty string when no renderer is selected; the server variant does the same.
	 */
	@Override
	public String getSelectedRenderId() {
		String id = "";
		if (renderDevice != null) {
			id = renderDevice.getUdn();
		}
		return id;
	}

	@Override
	public String getSelectedServerId() {
		String id = "";
		if (serverDevice != null) {
			id = serverDevice.getUdn();
		}
		return id;
	}

	@Override
	public String getSelectedRenderName() {
		String name = "";
		if (renderDevice != null) {
			name = renderDevice.getFriendlyName();
		}
		return name;
	}

	@Override
	public String getSelectedServerName() {
		String name = "";
		if (serverDevice != null) {
			name = serverDevice.getFriendlyName();
		}
		return name;
	}
	
	/**
	 * Returns a map from UDN to friendly name, or null when nothing matches. An empty discovery
	 * list posts a discovery restart at once. Otherwise every third non-empty call also restarts
	 * discovery while still returning the current list.
	 */
	@Override
	public Map<String, String> getDeviceMap(DLNADeviceType type) {
		
		DlnaDeviceList deviceList = null;
		if (type == DLNADeviceType.MEDIA_SERVER || type == DLNADeviceType.MEDIA_SERVER_BAIDU_MINI_ROUTER) {
			deviceList = dlnaController.getMediaServers();
		} else {
			deviceList = dlnaController.getMediaRenderers();
		}
		if (deviceList.size() == 0) {
			if (type == DLNADeviceType.MEDIA_SERVER || type == DLNADeviceType.MEDIA_SERVER_BAIDU_MINI_ROUTER) {
				serverEnumCount = 0;
				if(handler != null) {
					handler.sendEmptyMessage(MSG_SERVER_RESET);
				}
			} else {
				renderEnumCount = 0;
				if(handler != null) {
					handler.sendEmptyMessage(MSG_RENDER_RESET);
				}
			}
			return null;
		} else {
			// restart discovery every third enumeration
			if (type == DLNADeviceType.MEDIA_SERVER || type == DLNADeviceType.MEDIA_SERVER_BAIDU_MINI_ROUTER) {
				serverEnumCount++;
				if (serverEnumCount == 3) {
					serverEnumCount = 0;
					if(handler != null) {
						handler.sendEmptyMessage(MSG_SERVER_RESET);
					}
				}
			} else {
				renderEnumCount++;
				if (renderEnumCount == 3) {
					renderEnumCount = 0;
					if(handler != null) {
						handler.sendEmptyMessage(MSG_RENDER_RESET);
					}
				}
			}

			
			Map<String, String> deviceIdList = new HashMap<String, String>();
			for (int i = 0; i < deviceList.size(); i++) {
				DlnaDevice dev = deviceList.getDevice(i);
				// The router type keeps only the two tested model names, and the TV type keeps
				// only friendly names containing the tested substring.
				if (type == DLNADeviceType.MEDIA_SERVER_BAIDU_MINI_ROUTER) {
					if (!dev.getModelName().equalsIgnoreCase("Baidu MiniRouter") && !dev.getModelName().startsWith("Baidu Router")) {
						continue;
					}
				}
				if (type == DLNADeviceType.MEDIA_RENDER_BAIDU_TV) {
					if (!dev.getFriendlyName().contains("BaiduTV")) {
						continue;
					}
				}
				deviceIdList.put(dev.getUdn(), dev.getFriendlyName());
			}
			if (deviceIdList.size() == 0) {
				return null;
			} else {
				return deviceIdList;
			}
		}
	}
	
	/**
	 * Returns null for an unknown device or one without an address.
	 */
	@Override
	public String getDeviceIP(String deviceId) {
		String ip = null;
		DlnaDevice device = dlnaController.getDeviceById(deviceId);
		if (device != null && device.getAddress() != null) {
			ip = device.getAddress().getHostAddress();
		}
		return ip;
	}
	
	/**
	 * The flag travels in a Bundle under subSwitchKey and is applied by setSubtitleSwitch on the
	 * service thread.
	 */
	@Override
	public void setSubSwitch(boolean subSwitch, ISetSubSwitchCallBack callback) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putBoolean(subSwitchKey, subSwitch);
			msg.setData(bundle);
			msg.obj = callback;
			msg.what = MSG_SET_SUB_SWITCH;
			handler.sendMessage(msg);
		}
	}
}
