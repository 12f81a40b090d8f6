/*
 * Groups gift list items under one category name and exposes them as one flat sequence: index 0 is
 * the name and each later index is an item, as a sectioned list needs.
 */
package com.baidu.tuanzi.activity.mall;

import com.baidu.model.TapiGiftNovicelist.ListItem;

import java.util.ArrayList;
import java.util.List;

public class MallCategory {
    private String categoryName;
    private List<ListItem> items = new ArrayList<>();

    public MallCategory(){

    }

    public void setCategoryName(String name) {
        this.categoryName = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void addList(ListItem listItem){
        for(ListItem item : items){
            // Ids are compared with ==; a new item whose id matches one already held is dropped,
            // so the first one added is kept.
            if (item.id == listItem.id){
                return;
            }
        }
        items.add(listItem);
    }

    public void replaceList(ListItem listItem, int index) {
        ListItem item = items.get(index);
        // Replaces only when the item already at index has the same id; List.get throws for an
        // index outside 0..size-1.
        if (item.id == listItem.id) {
            items.set(index, listItem);
        }
    }

    public int getListSize() {
        return items.size();
    }

    public void clearList(){
        items.clear();
    }

    public Object getItem(int index){
        if (index == 0){
            return getCategoryName();
        } else {
            // Index i maps to items[i - 1]; with 3 items getItemCount is 4 and getItem(3) returns
            // the third item.
            return items.get(index - 1);
        }
    }

    public int getItemCount(){
        return items.size() + 1;
    }
}
