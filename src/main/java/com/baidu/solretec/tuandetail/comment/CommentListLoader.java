/*
 * Supplies pages of comments to a paged list controller and chooses, on each call, between the
 * label-filtered request and the plain list request according to flags set beforehand. requestPage
 * reads useLabel, label and type when it builds the request, so setUseLabel, setLabel and setType
 * must be called before loadPage for a label query to use them. Each page request cancels the
 * previous request of the same kind. A non-null parsed response is stored as the latest model and
 * forwarded to the callback as a PageResult built from its list and hasmore flag.
 */
package com.baidu.solretec.tuandetail.comment;

import android.content.Context;

import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

public class CommentListLoader implements
		PagedListController.PageLoader<LabelDetailCommentModel> {
	private CommentListRequest listRequest;
	private CommentLabelRequest labelRequest;
	private String tuanId;
	private Context context;
	private CommentsListModel model = null;
	private String label;
	private boolean useLabel = false;
	/**
	 * Sent as the type parameter of the label request and read only when useLabel is true.
	 */
	private int type;

	public CommentListLoader(Context context, String tuanId) {
		this.context = context;
		this.tuanId = tuanId;
	}

	protected void requestPage(final int pageIndex,
			final DataCallback<LabelDetailCommentModel> callback) {

		if (useLabel) {

			// Only one label request is kept; any earlier one is cancelled before the new one is
			// created.
			if (labelRequest != null) {
				labelRequest.cancel();
			}
			// pageIndex is passed as startIndex and the page size is fixed at 15. The empty
			// orderby makes the label request fall back to time ordering.
			labelRequest = CommentLabelRequest.newLabelRequest(context, tuanId, label, pageIndex, 
					15, "", type,
					new Response.Listener() {
						@Override
						public void onResponse(Object object) {
							handleModel((CommentsListModel) object);
						}

						public void handleModel(CommentsListModel model) {
							if (model != null
									&& model instanceof CommentsListModel) {
								CommentListLoader.this.model = model;
								ArrayList list = (ArrayList) CommentListLoader.this.model.list;
								PageResult result = new PageResult<ArrayList>(
										list, CommentListLoader.this.model.hasmore);
								// The second argument flags the first page and is true only when
								// pageIndex is 0.
								callback.onSuccess(result, pageIndex == 0);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							callback.onError(error);
						}

					});

			labelRequest.start(callback, pageIndex);
		} else {
			if (listRequest != null) {
				listRequest.cancel();
			}
			// The plain list uses the same page size of 15, but its empty orderby falls back to
			// rank ordering rather than time.
			listRequest = CommentListRequest.newListRequest(context, tuanId, pageIndex, 
					15, "", 
					new Response.Listener() {
						@Override
						public void onResponse(Object object) {
							handleModel((CommentsListModel) object);
						}

						public void handleModel(CommentsListModel model) {
							if (model != null
									&& model instanceof CommentsListModel) {
								CommentListLoader.this.model = model;
								ArrayList list = (ArrayList) CommentListLoader.this.model.list;
								PageResult result = new PageResult<ArrayList>(
										list, CommentListLoader.this.model.hasmore);
								callback.onSuccess(result, pageIndex == 0);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							callback.onError(error);
						}

					});

			listRequest.start(callback, pageIndex);
		}
	}

	public CommentsListModel getModel() {
		return model;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setUseLabel(boolean boo) {
		this.useLabel = boo;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void loadPage(int pageIndex,
			DataCallback<LabelDetailCommentModel> callback) {
		requestPage(pageIndex, callback);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadFirstPage(DataCallback<LabelDetailCommentModel> callback) {
		loadPage(0, callback);
	}
}
