package com.baidu.bainuosdk.app;

import com.solretec.volley.VolleyError;

/**
 * 通用异步回调结果
 */
public interface DataCallback<E> {


	/**
	 * 开始运行
	 */
	public void onStart();

    /**
	 * 执行进度
	 */
	public void onProgress(int progress);

	/**
	 * 成功
	 */
	public void onSuccess(PageResult<E> result, boolean isLoadMore);

    /**
	 * 错误
	 */
	public void onError(VolleyError error);
}
