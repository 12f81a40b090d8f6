/*
 * Declares a request's retry policy: current timeout, retry count, and a retry hook that may
 * throw.
 */
package com.solretec.volley;

public interface RetryPolicy {
	 /**
     * 当前请求持续时间
     */
    public int getCurrentTimeout();

    /**
     * 当前请求重试次数
     */
    public int getCurrentRetryCount();

    public void retry(VolleyError error) throws VolleyError;

}
