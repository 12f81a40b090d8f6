/*
 * Binds notice items to rows whose views SimpleListAdapter2 inflates from the given layout and
 * caches in a Holder. The adapter reads from its own ArrayList, which update refills. The item
 * objects themselves are shared with the caller, so changing an item's isunread shows after
 * notifyDataSetChanged.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.adapter.SimpleListAdapter2;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.model.PapiBuscolumnNoticelist;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends SimpleListAdapter2<PapiBuscolumnNoticelist.ListItem, Holder> {

    private ArrayList<PapiBuscolumnNoticelist.ListItem> items = new ArrayList<>();
    private Context context;
    public MessageAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until update is called again.
     */
    public void update(List<PapiBuscolumnNoticelist.ListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, Holder holder, PapiBuscolumnNoticelist.ListItem panelItem) {
        holder.title.setText(panelItem.title);
        holder.time.setText(DateUtils.getDuration(panelItem.create_time));
        holder.content.setText(panelItem.content);
        // The unread marker is visible only for isunread greater than 0; it is hidden otherwise,
        // so a recycled row never keeps a stale marker.
        if(panelItem.isunread>0){
            holder.unread.setVisibility(View.VISIBLE);
        }else{
        	holder.unread.setVisibility(View.GONE);
        }
        
    }

    /**
     * Looks up the row views once per inflated row; bindView then only sets their contents.
     */
    @Override
    protected Holder onCreateViewHolder(View view, int position) {
        Holder holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.item_tv_title);
        holder.content = (TextView) view.findViewById(R.id.item_tv_content);
        holder.time = (TextView) view.findViewById(R.id.item_tv_time);
        holder.icon = (ImageView) view.findViewById(R.id.item_iv_icon);
        holder.unread = (TextView) view.findViewById(R.id.item_tv_unread);
        return holder;
    }

    /**
     * Count and items come from the list filled by update().
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PapiBuscolumnNoticelist.ListItem getItem(int position) {
        return items.get(position);
    }    

}
