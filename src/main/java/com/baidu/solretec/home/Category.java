/*
 * Home shortcut category with its picture and schema; its tag list holds key/value pairs used as
 * filter conditions when the category is opened.
 */
package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页快捷分类; category为筛选条件 (key: fst_cattag_id / snd_cattag_id)
 */
public class Category implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public long category_id;
    public String category_name;
    public String category_picurl;
    public String schema;
    /**
     * Null when the data has no tags.
     */
    public ArrayList<CategoryTag> category;

    public static class CategoryTag implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String key;
        public String value;
        public String name;
    }
}
