/*
 * Flattens sections into one list for a plain ListView: each section takes one header row followed
 * by its children. Subclasses supply the counts and the views; getSectionIndex and getSectionStart
 * turn a flat position into a section and a child index by summing the sizes of the sections
 * before it. Every lookup walks the sections from the start, so it costs time in proportion to the
 * number of sections.
 */
package com.baidu.solretec.city;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表: 每组一个组头, 后跟该组的行
 */
public abstract class CitySectionedBaseAdapter extends BaseAdapter {

    /**
     * View type values must stay below getViewTypeCount (2) for ListView's recycling.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    public abstract Object getChild(int section, int position);

    public abstract long getChildId(int section, int position);

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int section);

    public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getGroupCount(); section++) {
            // With sections of 2 and 3 children the count is 3 + 4 = 7.
            count += 1 + getChildrenCount(section);
        }
        return count;
    }

    /**
     * The section that the list position falls in; the last section for positions past the end.
     */
    public int getSectionIndex(int position) {
        int start = 0;
        for (int section = 0; section < getGroupCount(); section++) {
            start += 1 + getChildrenCount(section);
            // With sections of 2 and 3 children, position 4 fails 4 < 3 and passes 4 < 7, so it
            // falls in section 1.
            if (position < start) {
                return section;
            }
        }
        // With no sections this gives 0, so callers must not use the result to fetch a child.
        return Math.max(0, getGroupCount() - 1);
    }

    /**
     * List position of the section's header.
     */
    public int getSectionStart(int section) {
        int start = 0;
        for (int i = 0; i < section; i++) {
            start += 1 + getChildrenCount(i);
        }
        return start;
    }

    public boolean isSectionHeader(int position) {
        // In the 2-and-3 example, headers sit at 0 and 3; position 3 maps to section 1, whose
        // start is 3, so it is a header.
        return position == getSectionStart(getSectionIndex(position));
    }

    @Override
    public Object getItem(int position) {
        int section = getSectionIndex(position);
        // Headers have no item; position 4 gives child 4 - 3 - 1 = 0 of section 1.
        return isSectionHeader(position) ? null
                : getChild(section, position - getSectionStart(section) - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling header rows keeps them from being clicked or selected.
        return !isSectionHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionIndex(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        // The header and child views come from different methods, matching getItemViewType, so a
        // convertView handed in here is of the same type.
        return getChildView(section, position - getSectionStart(section) - 1, convertView, parent);
    }
}
