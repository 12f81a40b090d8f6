/*
 * Renders one list row per CinemaDetailData, each row showing that entry's group-buy deals inside
 * a nested FoldDealView. getView recycles rows through a ViewHolder stored as the view tag, then
 * calls bind with the entry's deal list and the cinema location. bind clears the row's deal
 * container on every call, so a recycled row never keeps deals from an earlier item. It then adds
 * the first FoldDealView with the full list. When there are more than two deals, it shows a bottom
 * bar that appends the remainder on tap.
 */
package com.baidu.solretec.tuandetail.cinema;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.home.FoldDealView;
import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.solretec.home.GrouponListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影详情适配器
 */
public class CinemaDetailAdapter extends ArrayAdapter<CinemaDetailData> {

	private Context context;
	private BaseFragment fragment;

	/**
	 * Resource id 0 is handed to ArrayAdapter because getView inflates movie_detail_item itself
	 * and never relies on the superclass's default row.
	 */
	public CinemaDetailAdapter(Context context, BaseFragment fragment,List<CinemaDetailData> grouponList) {
        super(context, 0, grouponList);
        this.context = context;
		this.fragment = fragment;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CinemaDetailData item = getItem(position);
        // A null item returns convertView unchanged, which may itself be null when no recycled
        // view was offered.
        if (item == null) {
            return convertView;
        }
        // Reuse view
		ViewHolder holder = null;
        // A recycled view is reused only if its tag is a ViewHolder. Any other tag, or no view,
        // inflates a fresh row.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
        	holder = (ViewHolder)convertView.getTag();
        } else {
        	convertView = SolreTecUtil.inflateView(R.layout.movie_detail_item, context);
        	holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The location passed on is null whenever the entry has no shopDetail; FoldDealView
        // receives it as given.
        holder.bind(item.tuanList, item.shopDetail == null?null:item.shopDetail.location, position);

        return convertView;

	}

    /**
     * Caches the four views found once per inflated row, so bind does no lookups on reuse.
     */
    public class ViewHolder {

		private TextView title;
        private ViewGroup dealListLayout;
        private View bottomLayout;
        private TextView num;

        ViewHolder(View view) {
        	title = (TextView) view.findViewById(R.id.poi_tuanlist_title);
        	dealListLayout = (ViewGroup) view.findViewById(R.id.deal_list_layout);
        	bottomLayout = view.findViewById(R.id.bottom_layout);
            num = (TextView) view.findViewById(R.id.poi_tuanlist_num);
        }

        public void bind(ArrayList<GrouponData.Groupon> tuanList, final String location, int position) {

			if (tuanList != null) {

                final ArrayList<GrouponData.Groupon> items = tuanList;

				// An empty but non-null list still shows the title, using the no-data string
				// instead of the ticket-deal string.
				title.setText(
                        SolreTecUtil.getString(tuanList.size() == 0 ? R.string.cinema_detail_no_data: R.string.cinema_detail_tuan_piao));
				title.setVisibility(View.VISIBLE);
				
				// Clearing first matters because a recycled row may still hold the FoldDealView
				// added by a previous bind, including the extra one appended by a bottom-bar tap.
				dealListLayout.removeAllViews();
                FoldDealView sub = new FoldDealView(context, fragment, items, false, location, GrouponListAdapter.GrouponViewHolder.STYLE_SEAT);
                dealListLayout.addView(sub);

                // The bar counts deals beyond the first two, e.g. five deals format
                // tuanlist_poi_left with "3"; two or fewer hide the bar.
                if (items.size() > 2) {
                	bottomLayout.setVisibility(View.VISIBLE);
                    String numValue = String.format(SolreTecUtil.getString(R.string.tuanlist_poi_left),
                            (items.size() - 2)+"");
                    num.setText(numValue);
                } else {
                	bottomLayout.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind, so it always captures the current row's
                // list. A tap appends a second FoldDealView for items from index 2 onward and
                // hides the bar, so it can fire once per bind.
                bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FoldDealView sub = new FoldDealView(context, fragment,
                                items.subList(2, items.size()), true, location, GrouponListAdapter.GrouponViewHolder.STYLE_SEAT);
                        dealListLayout.addView(sub);

                        bottomLayout.setVisibility(View.GONE);
                    }
                });

			} else {
				// With no deal list, the row is emptied and the bar's listener dropped, so a
				// recycled row shows nothing from its previous item.
				title.setVisibility(View.GONE);
				dealListLayout.removeAllViews();
				bottomLayout.setVisibility(View.GONE);
				bottomLayout.setOnClickListener(null);
			}
        }
	}
}
