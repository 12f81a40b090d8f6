/*
 * Builds authorization strings and header values for PUT uploads to a BOS endpoint. generateAuth
 * derives a signing key from the secret key and a prefix of access key, timestamp and an
 * 1800-second expiry. It then signs a canonical request made of the method, canonical path, an
 * empty query and the filtered, sorted headers, using the HMAC and encoding helpers in BceUtils.
 * Static helpers format GMT dates and weekday names, and getContentMD5 digests a file's content.
 * getInstance lazily creates one shared instance under the class lock.
 */
package com.baidu.tuanzi.activity.circle.video;

import android.net.Uri;

import com.baidu.box.camera.lib.Base64Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;

public class BOSUtils {

	private static BOSUtils instance;
	public static final String BOS_PREFIX = "http://bj.bcebos.com/v1";
	/**
	 * Default lowercased header names to sign; used only when generateAuth is given no explicit
	 * set.
	 */
	private static final Set<String> headersToSign;

	static {
		headersToSign = new HashSet<String>();
		headersToSign.add("Host".toLowerCase());
		headersToSign.add("Content-Length".toLowerCase());
		headersToSign.add("Content-Type".toLowerCase());
		headersToSign.add("Content-MD5".toLowerCase());
	}

	public synchronized static BOSUtils getInstance() {
		if (instance == null) {
			instance = new BOSUtils();
		}
		return instance;
	}

	/**
	 * Signs in two HMAC rounds: signKey = HMAC(sk, prefix), then signature = HMAC(signKey,
	 * canonicalRequest). The returned string joins prefix and signature with slashes. The
	 * headersToSign parameter hides the static field of the same name.
	 */
	public String generateAuth(String ak, String sk, String reqUrl, Map headers, Set<String> headersToSign, Date date) {
		String expirationPeriod = "1800";
		String curTimestamp = BceUtils.alternateIso8601DateFormat(date);
		String prefix = BceUtils.on("/", "", ak, curTimestamp, expirationPeriod);
		String signKey = BceUtils.sha256Hex(sk, prefix);

		Uri uri = Uri.parse(reqUrl);
		String httpMethod = "PUT";
		String uriPath = uri.getPath();
		String canonicalUri = canonicalPath(uriPath);
		String canonicalQueryString = "";
		SortedMap<String, String> headersToSignUp = filterHeaders(headers, headersToSign);
		String canonicalHeaders = canonicalHeaders(headersToSignUp);
		String signedHeaders = BceUtils.on(";", headersToSignUp.keySet()).trim().toLowerCase();
		String canonicalRequest = BceUtils.on("\n", httpMethod, canonicalUri, canonicalQueryString, canonicalHeaders);
		String signature = BceUtils.sha256Hex(signKey, canonicalRequest);
		return BceUtils.on("/", prefix + "/", signature);
	}

	/**
	 * A null path becomes "/"; any other path is normalized and gets a leading slash if it lacked
	 * one.
	 */
	private String canonicalPath(String path) {
		String canonicalPath;
		if (path == null) {
			canonicalPath = "/";
		} else {
			if (!path.startsWith("/")) {
				canonicalPath = "/" + BceUtils.normalizePath(path);
			} else {
				canonicalPath = BceUtils.normalizePath(path);
			}
		}
		return canonicalPath;
	}

	/**
	 * Each header becomes "key:value", with the key trimmed and lowercased, both parts
	 * percent-normalized and a null value treated as empty. The lines are sorted and joined with
	 * newlines, so the output does not depend on map order.
	 */
	private String canonicalHeaders(SortedMap<String, String> headers) {
		String canonicalHeaders;
		if (headers.isEmpty()) {
			canonicalHeaders = "";
		} else {
			List<String> parts = new ArrayList<String>();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				String key = entry.getKey();
				if (key == null)
					continue;
				String value = entry.getValue();
				if (value == null) {
					value = "";
				}

				parts.add(BceUtils.normalize(key.trim().toLowerCase()) + ":" + BceUtils.normalize(value.trim()));
			}

			Collections.sort(parts);
			canonicalHeaders = BceUtils.on("\n", parts);
		}
		return canonicalHeaders;
	}

	/**
	 * Returns a TreeMap so keys come out sorted. Headers with a null or empty value are skipped.
	 * With no name set, shouldSignHeader decides; with a set, names are compared lowercased and
	 * Authorization is always excluded.
	 */
	private SortedMap<String, String> filterHeaders(Map<String, String> headers, Set<String> headersToSignIn) {
		SortedMap<String, String> result = new TreeMap<String, String>();
		Set<String> headersToSignLower = null;
		if (headersToSignIn != null) {
			headersToSignLower = new HashSet<String>();
			for (String header : headersToSignIn) {
				headersToSignLower.add(header.trim().toLowerCase());
			}
		} else {
			headersToSignLower = headersToSignIn;
		}

		for (Map.Entry<String, String> entry : headers.entrySet()) {
			String key = entry.getKey();

			if (entry.getValue() == null || entry.getValue().isEmpty()) {
				continue;
			}
			if (headersToSignLower == null && shouldSignHeader(key)) {
				result.put(key, entry.getValue());
			} else if (headersToSignLower != null && headersToSignLower.contains(key.toLowerCase())
					&& !"Authorization".equalsIgnoreCase(key)) {
				result.put(key, entry.getValue());
			}
		}
		return result;
	}

	private boolean shouldSignHeader(String header) {
		String lowerHeader = header.trim().toLowerCase();
		return lowerHeader.startsWith("") || headersToSign.contains(lowerHeader);
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes weekDays 0 to 6. A null
	 * date uses the current time.
	 */
	public static String getWeekOfDate(Date date) {
		String[] weekDays = { "", "", "", "", "", "", "" };
		Calendar cal = Calendar.getInstance();
		if (date != null) {
			cal.setTime(date);
		}
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。

		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	/**
	 * Formats in English and in the GMT zone whatever the device settings are, e.g. 0 gives "Thu,
	 * 01 Jan 1970 00:00:00 GMT".
	 */
	public static String getGMTDateStr(long millseconds) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millseconds);

		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));

		return format.format(cal.getTime());
	}

	// Digest of the file content, Base64 encoded; null on failure
	public String getContentMD5(File file) {

		String path = file.getAbsolutePath();
		byte[] buffer = new byte[1024];
		try {
			InputStream in = new FileInputStream(path);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// read returns -1 at end of file, which ends the loop; each chunk of up to 1024 bytes
			// is fed to the digest.
			for (int numRead = 0; (numRead = in.read(buffer)) > 0;) {
				md5.update(buffer, 0, numRead);
			}
			in.close();
			return Base64Encoder.encode(md5.digest());
		} catch (Exception e) {
			System.out.println("error");
			return null;
		}
	}
}
