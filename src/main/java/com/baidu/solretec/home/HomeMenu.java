/*
 * Supplies FilterPopup with a home menu: the view inflated from home_menu, the ListView found in a
 * given view, and a MenuAdapter that renders each FilterItem as an optional icon beside its text.
 */
package com.baidu.solretec.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;

import java.util.ArrayList;

public class HomeMenu extends FilterPopup {

	public HomeMenu(Context context) {
		super(context);
	}

	@Override
	protected ListView createListView(View parent) {
		// parent must contain R.id.menu_listview for this lookup to find the list.
		return (ListView) parent.findViewById(R.id.menu_listview);
	}

	@Override
	protected View createAnchorView(Context context) {
		return SolreTecUtil.inflateView(R.layout.home_menu, context);
	}

	@Override
	protected ArrayAdapter<FilterItem> createAdapter(Context context, ArrayList<FilterItem> items) {
		return new MenuAdapter(context, items);
	}

	public class MenuAdapter extends ArrayAdapter<FilterItem> {
		private Context context;

		public MenuAdapter(Context context, ArrayList<FilterItem> items) {
			super(context, 0, items);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemViewHolder holder;
			// Only a tagged view carries a MenuItemViewHolder, so an untagged recycled view is
			// replaced by a fresh inflation.
			if (convertView != null && convertView.getTag() != null) {
				holder = (MenuItemViewHolder) convertView.getTag();
			} else {
				convertView = SolreTecUtil.inflateView(R.layout.item_home_menu, context);
				holder = new MenuItemViewHolder(convertView);
				convertView.setTag(holder);
			}
			// The current item is bound on every call, so recycled rows show this position's data.
			holder.bind(getItem(position));
			return convertView;
		}

		public class MenuItemViewHolder {
			private ImageView iconView;
			private TextView textView;

			public MenuItemViewHolder(View convertView) {
				iconView = (ImageView) convertView.findViewById(R.id.image);
				textView = (TextView) convertView.findViewById(R.id.text);
			}

			public void bind(FilterItem item) {
				// type doubles as a drawable resource id: 0 means no icon, and any other value is
				// set as the image.
				if (item.type == 0) {
					iconView.setVisibility(View.GONE);
				} else {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageResource(item.type);
				}
				textView.setText(item.text);
			}
		}
	}
}
