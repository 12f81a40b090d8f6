/*
 * Extends a journal list item with a group label, an index, calendar fields (week, month, period,
 * year) and a today flag.
 */
package com.baidu.tuanzi.activity.daily;

import com.baidu.model.PapiDailyjnlList;

public class DailyItem extends PapiDailyjnlList.DataItem.JnlListItem {
    public int index;
    public int week;
    public int month;
    public int period;
    public int year;
    public boolean today;
    public String group;

    public DailyItem(String group) {
        this.group = group;
    }
}
