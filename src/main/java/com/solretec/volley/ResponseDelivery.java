/*
 * Declares how a request's parsed response, optionally paired with a Runnable, or its error is
 * handed back.
 */
package com.solretec.volley;

/**
 * 
 * 用于传递网络请求请求
 *
 */
public interface ResponseDelivery {

	public void postResponse(Request<?> request, Response<?> response);

	public void postResponse(Request<?> request, Response<?> response,
			Runnable runnable);

	public void postError(Request<?> request, VolleyError error);
}
