/*
 * Builds a Serializable subclass instance from an existing RemindItem by copying its fields one by
 * one.
 */
package com.baidu.model.serialize;

import com.baidu.model.common.RemindItem;

import java.io.Serializable;

public class RemindItemSerialize extends RemindItem implements Serializable{

    /**
     * A fixed id keeps stored forms readable after changes to this class's shape.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Assignment copies references for object-typed fields, so they stay shared with the source. A
     * null argument throws NullPointerException at the first read. Any field left out here keeps
     * its default.
     */
    public RemindItemSerialize(RemindItem remindItem) {
        checkbox = remindItem.checkbox;
        date = remindItem.date;
        dayDiff = remindItem.dayDiff;
        desc = remindItem.desc;
        free = remindItem.free;
        introduction = remindItem.introduction;
        isSyn = remindItem.isSyn;
        name = remindItem.name;
        period = remindItem.period;
        remindFormat = remindItem.remindFormat;
        remindId = remindItem.remindId;
        sort = remindItem.sort;
        subscribe = remindItem.subscribe;
        time = remindItem.time;
        type = remindItem.type;
    }
}
