/*
 * Tagged logger that writes to android.util.Log at five priorities. Each level method (d, e, w, v,
 * i) picks a log overload by argument shape: format plus args, or a plain message, each optionally
 * with a Throwable. All four overloads share one gate. When AppInfo.isReleased is true, output
 * happens only if Log.isLoggable reports DEBUG_SWITCH loggable at VERBOSE; otherwise every
 * supported priority is written.
 */
package com.baidu.box.common.log;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.box.app.AppInfo;

/**
 * 日志处理类<br>
 * 使用<tt>{@link CommonLog#getLog(String)} </tt>获取<tt>CommonLog</tt>的实例<br>
 * <br>
 * 打印日志过程已经进行<tt>AppInfo.isReleased </tt>判定
 * <ul>
 * <li>在Release版本(即<tt>AppInfo.isReleased</tt>为<tt>true</tt>时)只有<tt>DEBUGSWITCH</tt>开启<tt>VERBOSE</tt>级别时才打印日志</li>
 * <li>在Debug版本(即<tt>AppInfo.isReleased</tt>为<tt>false</tt>时), 将会打印所有级别的日志</li>
 * </ul>
 * 
 */
public class CommonLog {

	/**
	 * Creates a new instance on every call; nothing is cached per tag. A null tag throws
	 * NullPointerException in the constructor.
	 */
	public static CommonLog getLog(String tag) {
		return new CommonLog(tag);
	}

	/**
	 * Tag
	 */
	private String tag;

	/**
	 * Keeps only the first 23 characters, the log-tag length limit of older Android releases; a
	 * 30-character tag keeps characters 0 through 22.
	 */
	private CommonLog(String tag) {
		this.tag = tag.length() > 23 ? tag.substring(0, 23) : tag;
	}

	public void d(String format, Object... args) {
		log(Log.DEBUG, format, args);
	}

	public void d(Throwable t, String format, Object... args) {
		log(Log.DEBUG, t, format, args);
	}

	public void d(String msg) {
		log(Log.DEBUG, msg);
	}

	public void d(Throwable t, String msg) {
		log(Log.DEBUG, t, msg);
	}

	public void e(String format, Object... args) {
		log(Log.ERROR, format, args);
	}

	public void e(Throwable t, String format, Object... args) {
		log(Log.ERROR, t, format, args);
	}

	public void e(String msg) {
		log(Log.ERROR, msg);
	}

	public void e(Throwable t, String msg) {
		log(Log.ERROR, t, msg);
	}

	public void w(String format, Object... args) {
		log(Log.WARN, format, args);
	}

	public void w(Throwable t, String format, Object... args) {
		log(Log.WARN, t, format, args);
	}

	public void w(String msg) {
		log(Log.WARN, msg);
	}

	public void w(Throwable t, String msg) {
		log(Log.WARN, t, msg);
	}

	public void v(String format, Object... args) {
		log(Log.VERBOSE, format, args);
	}

	public void v(Throwable t, String format, Object... args) {
		log(Log.VERBOSE, t, format, args);
	}

	public void v(String msg) {
		log(Log.VERBOSE, msg);
	}

	public void v(Throwable t, String msg) {
		log(Log.VERBOSE, t, msg);
	}

	public void i(String format, Object... args) {
		log(Log.INFO, format, args);
	}

	public void i(Throwable t, String format, Object... args) {
		log(Log.INFO, t, format, args);
	}

	public void i(String msg) {
		log(Log.INFO, msg);
	}

	public void i(Throwable t, String msg) {
		log(Log.INFO, t, msg);
	}

	/**
	 * Tag checked by Log.isLoggable in released builds; it can be switched on from the device
	 * through the log.tag.DEBUGSWITCH system property, e.g. set to VERBOSE.
	 */
	public static final String DEBUG_SWITCH = "DEBUGSWITCH";
	
	/**
	 * 输出日志
	 * 
	 * @param priority
	 *            日志优先级
	 * @param format
	 *            日志格式化
	 * @param args
	 *            参数
	 */
	public void log(int priority, String format, Object... args) {

		// TextUtils.isEmpty also treats an empty string as empty, so "" is skipped as well; the
		// message-only overloads have no such check.
		if (TextUtils.isEmpty(format)) {
			// format为null没办法打印, 忽略
			return;
		}

		// Released builds log only when the switch is on at VERBOSE, and that one switch enables
		// all five priorities at once rather than filtering by level.
		if (AppInfo.isReleased) {
			if (Log.isLoggable(DEBUG_SWITCH, Log.VERBOSE)) {
				// String.format runs only on a branch that will log, so disabled output costs no
				// formatting; a format whose specifiers do not match args throws an
				// IllegalFormatException here.
				switch (priority) {
				case Log.VERBOSE:
					Log.v(tag, String.format(format, args));
					break;
				case Log.DEBUG:
					Log.d(tag, String.format(format, args));
					break;
				case Log.INFO:
					Log.i(tag, String.format(format, args));
					break;
				case Log.WARN:
					Log.w(tag, String.format(format, args));
					break;
				case Log.ERROR:
					Log.e(tag, String.format(format, args));
					break;
				// Any priority outside VERBOSE to ERROR, such as Log.ASSERT, is dropped without
				// output.
				default:
					break;
				}
			}
		} else {
			// Non-released builds write every supported priority with no isLoggable check.
			switch (priority) {
			case Log.VERBOSE:
				Log.v(tag, String.format(format, args));
				break;
			case Log.DEBUG:
				Log.d(tag, String.format(format, args));
				break;
			case Log.INFO:
				Log.i(tag, String.format(format, args));
				break;
			case Log.WARN:
				Log.w(tag, String.format(format, args));
				break;
			case Log.ERROR:
				Log.e(tag, String.format(format, args));
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Same gate and dispatch as log(int, String, Object...), passing t so that Android appends its
	 * stack trace.
	 */
	public void log(int priority, Throwable t, String format, Object... args) {

		if (TextUtils.isEmpty(format)) {
			// format为null没办法打印, 忽略
			return;
		}

		if (AppInfo.isReleased) {
			if (Log.isLoggable(DEBUG_SWITCH, Log.VERBOSE)) {
				switch (priority) {
				case Log.VERBOSE:
					Log.v(tag, String.format(format, args), t);
					break;
				case Log.DEBUG:
					Log.d(tag, String.format(format, args), t);
					break;
				case Log.INFO:
					Log.i(tag, String.format(format, args), t);
					break;
				case Log.WARN:
					Log.w(tag, String.format(format, args), t);
					break;
				case Log.ERROR:
					Log.e(tag, String.format(format, args), t);
					break;
				default:
					break;
				}
			}
		} else {
			switch (priority) {
			case Log.VERBOSE:
				Log.v(tag, String.format(format, args), t);
				break;
			case Log.DEBUG:
				Log.d(tag, String.format(format, args), t);
				break;
			case Log.INFO:
				Log.i(tag, String.format(format, args), t);
				break;
			case Log.WARN:
				Log.w(tag, String.format(format, args), t);
				break;
			case Log.ERROR:
				Log.e(tag, String.format(format, args), t);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * The message is passed unformatted, so a '%' in msg prints literally; msg is not checked for
	 * null or empty here.
	 */
	public void log(int priority, Throwable t, String msg) {
		if (AppInfo.isReleased) {
			if (Log.isLoggable(DEBUG_SWITCH, Log.VERBOSE)) {
				switch (priority) {
				case Log.VERBOSE:
					Log.v(tag, msg, t);
					break;
				case Log.DEBUG:
					Log.d(tag, msg, t);
					break;
				case Log.INFO:
					Log.i(tag, msg, t);
					break;
				case Log.WARN:
					Log.w(tag, msg, t);
					break;
				case Log.ERROR:
					Log.e(tag, msg, t);
					break;
				default:
					break;
				}
			}
		} else {
			switch (priority) {
			case Log.VERBOSE:
				Log.v(tag, msg, t);
				break;
			case Log.DEBUG:
				Log.d(tag, msg, t);
				break;
			case Log.INFO:
				Log.i(tag, msg, t);
				break;
			case Log.WARN:
				Log.w(tag, msg, t);
				break;
			case Log.ERROR:
				Log.e(tag, msg, t);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Plain-message variant with the same release gate; the level methods that take only a String
	 * end up here.
	 */
	public void log(int priority, String msg) {
		if (AppInfo.isReleased) {
			if (Log.isLoggable(DEBUG_SWITCH, Log.VERBOSE)) {
				switch (priority) {
				case Log.VERBOSE:
					Log.v(tag, msg);
					break;
				case Log.DEBUG:
					Log.d(tag, msg);
					break;
				case Log.INFO:
					Log.i(tag, msg);
					break;
				case Log.WARN:
					Log.w(tag, msg);
					break;
				case Log.ERROR:
					Log.e(tag, msg);
					break;
				default:
					break;
				}
			}
		} else {
			switch (priority) {
			case Log.VERBOSE:
				Log.v(tag, msg);
				break;
			case Log.DEBUG:
				Log.d(tag, msg);
				break;
			case Log.INFO:
				Log.i(tag, msg);
				break;
			case Log.WARN:
				Log.w(tag, msg);
				break;
			case Log.ERROR:
				Log.e(tag, msg);
				break;
			default:
				break;
			}
		}
	}

}
