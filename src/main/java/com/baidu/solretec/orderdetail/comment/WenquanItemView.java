/*
 * Binds one rating row to a view: the item's name goes in the title, and each change on the rating
 * bar notifies the EditListener and shows the item's message for that star count.
 */
package com.baidu.solretec.orderdetail.comment;

import android.view.View;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.solretec.orderdetail.comment.CommentCreateDocNetBean.CommentCreateWQItem;

public class WenquanItemView implements SBRatingBar.OnRatingChangeListener {
	private CommentCreateWQItem item;

	private TextView titleView;
	private TextView specsView;
	private SBRatingBar ratingBar;
	private EditListener listener;

	public WenquanItemView(View view, EditListener listener) {
		if (view != null) {
			titleView = (TextView) view.findViewById(R.id.wenquan_title);
			specsView = (TextView) view.findViewById(R.id.wenquan_specs);
			ratingBar = (SBRatingBar) view.findViewById(R.id.wenquan_ratingbar);
			ratingBar.setOnRatingChangeListener(this);
			// The listener is stored only when a view is given.
			this.listener = listener;
		}
	}

	public void bind(CommentCreateWQItem item) {
		if (item != null) {
			this.item = item;
			titleView.setText(item.name);
		}
	}

	public void setRating(float rating) {
		ratingBar.setRating(rating);
	}

	public int getRating() {
		// The float rating is truncated, so 3.5 stars reports 3.
		return (int) ratingBar.getRating();
	}

	public int getItemId() {
		// Returns 0 until an item has been bound.
		return item != null ? item.itemid : 0;
	}

	@Override
	public void onRatingChanged(SBRatingBar ratingBar, float rating, boolean fromUser) {
		// Nothing happens until an item with star messages is bound; after that, every change
		// marks the form as edited.
		if (item != null && item.starmsg != null) {
			if (listener != null) {
				listener.onEdited();
			}
			// Example: a rating of 3.0 gives pos 2 and shows starmsg[2]. A rating of 0 gives -1,
			// which leaves the text as it was.
			int pos = (int) rating - 1;
			if (pos >= 0 && pos < item.starmsg.length) {
				specsView.setText(item.starmsg[pos]);
			}
		}
	}
}
