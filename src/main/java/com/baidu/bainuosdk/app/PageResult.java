/*
 * One page of results: an items list, a total count and optional hot categories, as passed to
 * DataCallback.onSuccess. The getters return the stored references as they are. The two-argument
 * constructor leaves categories null.
 */
package com.baidu.bainuosdk.app;

import com.baidu.tuanzi.activity.business.model.HotCategorys;

import java.util.ArrayList;

/**
 * 分页结果对象
 */
public class PageResult<T> {

    private ArrayList<T> items = null;
    private int total = 0;
    private HotCategorys[] categories;

    public PageResult(ArrayList<T> items, int total) {
        super();
        this.items = items;
        this.total = total;
    }

    public PageResult(ArrayList<T> items, int total, HotCategorys[] categories) {
        super();
        this.items = items;
        this.total = total;
        this.categories = categories;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }

    public HotCategorys[] getCategories() {
        return categories;
    }
}
