package com.baidu.box.common.db.model;

/**
 * One daily experience article as the knowledge pages render it.
 */
public class DailyExpListModel {
    public String categoryIcon = "";
    public String color = "";
    public String categoryDes = "";
    public int template;
    public String content = "";
}
