/*
 * Sends a POST request whose body and content type come from a MultipartEntity that callers fill
 * through getEntity. Response bytes are decoded with the charset named in the response headers,
 * turned into a result by the subclass's parseString, and passed to the listener. Errors are
 * logged before being passed on. addToQueue submits the request through RequestManager for the
 * stored context.
 */
package com.solretec.volley.extra;

import android.content.Context;

import com.baidu.solretec.network.RequestManager;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.AuthFailureError;
import com.solretec.volley.NetworkResponse;
import com.solretec.volley.Request;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;
import com.solretec.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 利用volley请求body体内容为FORM或MULTIPART_FORM
 *
 */
public abstract class ParsedBodyRequest<T> extends Request<T> {
	private static final String TAG = ParsedBodyRequest.class.getSimpleName();

	/**
	 * Both getBody and getBodyContentType read this entity, so the body and its Content-Type
	 * header always describe the same parts.
	 */
	MultipartEntity entity = new MultipartEntity();
	Map<String, String> headers = new HashMap<String, String>();

	private final Response.Listener<T> listener;
	private final Context context;

	public ParsedBodyRequest(Context context, String url, final Response.Listener<T> listener,
			final Response.ErrorListener errorListener) {
		// Wraps the caller's error listener so each error is logged first; with a null
		// errorListener, errors are only logged.
		super(Method.POST, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorLogger.log(TAG, ">>>response error: ", error.getMessage());
				if (errorListener != null) {
					errorListener.onErrorResponse(error);
				}
			}
		});
		this.listener = listener;
		this.context = context;
	}
	
	public void addToQueue() {
		RequestManager.getInstance(context).getRequestQueue().add(this);
	}

	public MultipartEntity getEntity() {
		return entity;
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		
		try {
			// On an IOException the error is logged and only the bytes written so far are sent,
			// possibly an empty body.
			entity.writeTo(outputStream);
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
		
		return outputStream.toByteArray();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset when the charset named in the headers is
			// unsupported.
			jsonString = new String(response.data);
		}
		T result = null;
		try {
			// A parse failure is only printed, so a null result is still delivered as a success.
			result = parseString(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	
	}

	@Override
	protected void deliverResponse(T result) {
		if (listener != null) {
			listener.onResponse(result);
		}
	}

	public abstract T parseString(String responseString) throws Exception;
}
