/*
 * Category-list response. category_list holds the top-level categories, each with an id, a name, a
 * key and its own second_catg list. The sub-categories use the same three fields but nest no
 * further. The list sits directly on the bean rather than under a data object.
 */
package com.baidu.solretec.othercatagory;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类 (/common/categorylist): 一级分类与其二级分类
 */
public class MoreCategoryData extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<CategoryData> category_list;

    public static class CategoryData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String catg_id;
        public String catg_name;
        public String key;
        public ArrayList<CategoryEntity> second_catg;
    }

    public static class CategoryEntity implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String catg_id;
        public String catg_name;
        public String key;
    }
}
