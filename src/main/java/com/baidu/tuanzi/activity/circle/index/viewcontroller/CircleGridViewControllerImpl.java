/*
 * Shows circle entries as a grid of icons with names, and each cell opens that circle's page when
 * tapped. The constructor attaches one adapter to the grid. Each later feedMainData call replaces
 * that adapter's contents and asks the grid to redraw, so the same adapter serves every refresh.
 * Cells reuse recycled item views through a holder kept in each view's tag.
 */
package com.baidu.tuanzi.activity.circle.index.viewcontroller;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.utils.widget.NestedGridView;
import com.baidu.model.TapiCircleTab;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.find.CircleActivity;

import java.util.ArrayList;
import java.util.List;

public class CircleGridViewControllerImpl implements CircleGridViewController {
    private GridViewAdapter adapter;
    private NestedGridView gridView;

    public CircleGridViewControllerImpl(View gridHolderView) {

        // 圈子栏目
        gridView = gridHolderView.findViewById(R.id.circle_grid);
        // The adapter is attached once here, so data fed later needs no further wiring.
        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public void feedMainData(List<TapiCircleTab.CircleListItem> list) {
        adapter.updateList(list);
    }

    private static class Holder {
        GlideImageView channelImage;
        TextView channelName;
    }

    static class GridViewAdapter extends BaseAdapter {
        private List<TapiCircleTab.CircleListItem> mChannelList = new ArrayList<>();

        /**
         * Copies the given items instead of keeping the caller's list, then notifies the grid. The
         * list must be non-null because ArrayList.addAll throws on null. An empty list empties the
         * grid.
         */
        void updateList(List<TapiCircleTab.CircleListItem> list) {
            mChannelList.clear();
            mChannelList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mChannelList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder;
            // A null view means there is nothing to recycle, so a new cell is inflated and its
            // child views are cached in a Holder stored as the tag. Otherwise the tag from an
            // earlier call supplies the views without another lookup.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_tool_lib, null);
                holder = new Holder();
                holder.channelImage = (GlideImageView) view.findViewById(R.id.tool_image);
                holder.channelName = (TextView) view.findViewById(R.id.tool_name);

                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            final TapiCircleTab.CircleListItem item = getItem(position);

            holder.channelImage.bind(item.pic, R.drawable.default_tool_logo, R.drawable.default_tool_logo);
            holder.channelName.setText(item.name);

            // The listener is set again on every bind because a recycled cell may now show a
            // different item. The final item captured here supplies the circle id for the intent.
            view.setOnClickListener(new MbabyViewClickListener() {
                @Override
                public void onViewClick(View v, View view, Object... args) {
                    Intent intent = CircleActivity.createIntent(view.getContext(),item.cid);
                    view.getContext().startActivity(intent);
                }
            });

            return view;
        }

        @Override
        public TapiCircleTab.CircleListItem getItem(int position) {
            return mChannelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id follows the position and not the item across
            // updateList calls.
            return position;
        }
    }
}
