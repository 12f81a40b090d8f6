package com.solretec.volley.extra;

import com.solretec.volley.NetworkResponse;
import com.solretec.volley.Request;
import com.solretec.volley.Response;
import com.solretec.volley.RetryPolicy;
import com.solretec.volley.VolleyError;

/**
 * json请求基类
 *
 * @param <T>
 *            request范型
 */
public abstract class JsonRequest<T> extends Request<T> {
	/** Default charset for JSON request. */
	private static final String PROTOCOL_CHARSET = "utf-8";

	/** Content type for request. */
	private static final String PROTOCOL_CONTENT_TYPE = String.format(
			"application/json; charset=%s", PROTOCOL_CHARSET);
	
	/**
	 * 默认超时时间 5秒
	 */
	public static final int DEFAULT_TIMEOUT_MS = 5000;

	/**
	 * 默认重试 0 次
	 */
	public static final int DEFAULT_MAX_RETRIES = 0;

	private final Response.Listener<T> mListener;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method
	 *            the request method to use
	 * @param url
	 *            URL to fetch the JSON at
	 * @param listener
	 *            Listener to receive the JSON response
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public JsonRequest(int method, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		// A null listener makes deliverResponse drop results silently.
		mListener = listener;

		// 设置重试次数为0
		setRetryPolicy(new RetryPolicy() {
			// This is a fixed policy: a 5000 ms timeout and 0 retries, never changing, because
			// retry keeps no state.
			@Override
			public int getCurrentTimeout() {
				return DEFAULT_TIMEOUT_MS;
			}

			@Override
			public int getCurrentRetryCount() {
				return DEFAULT_MAX_RETRIES;
			}

			// Returns without throwing and changes nothing, so both values stay at their defaults.
			@Override
			public void retry(VolleyError error) throws VolleyError {

			}
		});
	}

	@Override
	protected void deliverResponse(T response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	/**
	 * Subclasses must build the Response, including its cache entry, from the raw response bytes.
	 */
	@Override
	abstract protected Response<T> parseNetworkResponse(
			NetworkResponse response);
}
