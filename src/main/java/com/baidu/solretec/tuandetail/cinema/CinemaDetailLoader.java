/*
 * Supplies pages of CinemaDetailData to a PagedListController by sending CinemaDetailRequest.
 * Every page call goes through requestPage, which cancels the previous request before starting a
 * new one, so at most one request from this loader is pending. The response or error is passed to
 * the controller's DataCallback. The page number only decides the first-page flag on success; the
 * request itself is built from the context and uid alone.
 */
package com.baidu.solretec.tuandetail.cinema;

import android.content.Context;

import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

/**
 * 电影详情辅助类
 */
public class CinemaDetailLoader implements PagedListController.PageLoader<CinemaDetailData> {
	
	private Context context;
	private String uid;
	private CinemaDetailRequest request;

	public CinemaDetailLoader(Context context, String uid) {
		super();
		this.context = context;
		this.uid = uid;
	}
	
	@Override
	public void loadPage(final int page, final DataCallback<CinemaDetailData> callback) {
		requestPage(page, callback);
	}
	
	@Override
	public void loadFirstPage(final DataCallback<CinemaDetailData> callback) {
		// The first page is page 0, which is the only page reported with the first-page flag set.
		loadPage(0, callback);		
	}

	/**
	 * 向服务器请求电影详情信息
     */
	private void requestPage(final int page, final DataCallback<CinemaDetailData> callback) {
		// Cancelling the older request first keeps two overlapping loads from both reaching the
		// callback.
		if (request != null) {
			request.cancel();
		}
        request = CinemaDetailRequest.create(context, uid, new Response.Listener<PageResult<CinemaDetailData>>() {

                    @Override
                    public void onResponse(PageResult<CinemaDetailData> response) {
                        try {
                            // The flag is true only for page 0. If onSuccess throws, the callback
                            // is called again with a null result and the flag true.
                            callback.onSuccess(response, page == 0);
                        } catch (Exception e) {
                            callback.onSuccess(null, true);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	callback.onError(error);
                    }
                });
        request.execute();
	}

    /**
     * 取消电影详情请求
     */
	public void cancel() {
		if (request != null) {
			request.cancel();
		}
	}
}
