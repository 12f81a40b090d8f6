/*
 * Lays out hot categories as vertically stacked rows inflated from recommend_grid_view_item,
 * filling each row's TextView cells in order with a category name and tag. One shared click
 * listener reads the tagged HotCategorys back and forwards it to the registered
 * CategoryClickListener, if there is one.
 */
package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.HotCategorys;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;

public class RecommendGrouonView extends LinearLayout {

	private CategoryClickListener listener;

	public RecommendGrouonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RecommendGrouonView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public RecommendGrouonView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public void setCategories(HotCategorys[] categories) {
		if (categories == null || categories.length == 0) {
			return;
		}
		
		// rawCount is the last row index for three cells per row: 7 categories give rows 0 to 2,
		// and 6 give rows 0 to 1.
		int rawCount = categories.length/3;
		if (categories.length % 3 == 0) {
			rawCount--;
		}
		for (int i = 0; i <= rawCount; i++) {
			LinearLayout group = (LinearLayout) SolreTecUtil.inflateView(R.layout.recommend_grid_view_item);
			addView(group);
			for (int j = 0; j < group.getChildCount(); j++) {
				TextView child = (TextView) group.getChildAt(j);
				// Cells are numbered across rows by the row's real child count; cells past the
				// last category keep their layout state and get no listener.
				int index = i * group.getChildCount() + j;
				if (index < categories.length) {
					final HotCategorys cata = categories[index];
					child.setText(cata.name);
					child.setVisibility(View.VISIBLE);
					child.setTag(cata);
					child.setOnClickListener(itemClickListener);
				}
			}
		}
	}
	
	private OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clicks that arrive before a listener is set are ignored.
			if (listener != null) {
				listener.onCategoryClick((HotCategorys) v.getTag());
			}
		}
	};
	
	public void setOnCategoryClickListener(CategoryClickListener listener) {
		this.listener = listener;
	}
	
	public interface CategoryClickListener {
		public void onCategoryClick(HotCategorys cata);
	}

}
