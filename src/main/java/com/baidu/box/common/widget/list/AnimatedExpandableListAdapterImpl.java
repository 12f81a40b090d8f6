/*
 * Adapts a list of titled groups, each holding titled child items, to the animated expandable
 * list. The list asks it for counts and row views, and while a group animates the base adapter
 * builds child rows through getRealChildView and getRealChildrenCount. Group and child rows are
 * inflated once and reused through view holders stored as view tags. Groups must be supplied
 * through setData before the list asks for counts, because the group list stays null until then.
 * Divider visibility and the arrow's selected state follow the expansion state that the list
 * passes in or reports.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.R;

import java.util.ArrayList;
import java.util.List;

public class AnimatedExpandableListAdapterImpl extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Backing data. It is null until the first setData call; after that it is never null again and
     * keeps the same list object.
     */
    private List<GroupItem> groups;
    private LayoutInflater inflater;

    /**
     * Plain data holder for one group row. Items starts as an empty list, so a group without
     * children reports zero children instead of failing.
     */
    public static class GroupItem {
        public String title;
        public List<ChildItem> items;
        public int id;

        public GroupItem() {
            items = new ArrayList<ChildItem>();
        }
    };

    public static class ChildItem {
        public String title;
        public int id;
    };

    private static class ChildHolder {
        TextView title;
        View dividerBottom;
    };

    private static class GroupHolder {
        TextView title;
        ImageView indicator;
        View dividerBottom;
    };

    public AnimatedExpandableListAdapterImpl(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The first call adopts the given list object itself, or a new empty list for null. Later
     * calls clear that same object and copy the new groups into it, so a caller still holding the
     * first list sees it change. Passing the list already held does nothing.
     */
    public void setData(List<GroupItem> groups) {
        if (this.groups != null) {
            if (this.groups != groups) {
                this.groups.clear();
                if (groups != null) {
                    this.groups.addAll(groups);
                }
            }
        } else {
            this.groups = groups;
            if (this.groups == null) {
                this.groups = new ArrayList<>();
            }
        }
    }

    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the plain child positions within the group; the third child of any group has id
        // 2.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildHolder holder;
        ChildItem item = getChild(groupPosition, childPosition);
        // Views are inflated and cached only for a fresh row; a recycled row already carries its
        // ChildHolder in its tag.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(
                    R.layout.common_knowledge_boygirl_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_boygirl_child);
            holder.dividerBottom = convertView.findViewById(R.id.view_divider_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.title.setText(item.title);

        // The bottom divider shows under the last child only while its group is expanded. The
        // parent is cast to ExpandableListView, so this adapter only works inside one.
        if (isLastChild && ((ExpandableListView) parent).isGroupExpanded(groupPosition)) {
            holder.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            holder.dividerBottom.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group positions themselves; group 0 has id 0.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder holder;
        GroupItem item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(
                    R.layout.common_knowledge_boygirl_list_group, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.indicator = (ImageView) convertView.findViewById(R.id.iv_icon_arrow);
            holder.dividerBottom = convertView.findViewById(R.id.view_divider_bottom);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.title.setText(item.title);
        // The arrow is shown unless the base adapter's indicator flag was turned off, and its
        // selected state mirrors isExpanded so its drawable can reflect expansion.
        if (isShowGroupIndicator()) {
            holder.indicator.setVisibility(View.VISIBLE);
            holder.indicator.setSelected(isExpanded);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        // An expanded group shows a divider between its header and its first child.
        if (isExpanded) {
            holder.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            holder.dividerBottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
