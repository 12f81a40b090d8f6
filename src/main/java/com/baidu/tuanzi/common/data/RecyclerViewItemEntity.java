/*
 * Wraps one list row: a type code that picks its view, a data payload and optional extra data.
 */
package com.baidu.tuanzi.common.data;

/**
 * RecyclerView子项实体类
 * 包含列表项数据（含UI类型信息）
 */

public class RecyclerViewItemEntity {
    public int type; //ListViewType，控制相应的ListItem
    public Object dataBean; //数据实体，具体页面
    public Object tag; //其他数据

    public RecyclerViewItemEntity(int type, Object dataBean, Object tag) {
        this.type = 0;
        this.dataBean = null;
        this.tag = null;
        this.type = type;
        this.dataBean = dataBean;
        this.tag = tag;
    }
    public RecyclerViewItemEntity(int type, Object dataBean) {
        this(type, dataBean, null);
    }

    /**
     * Two entities of the same class and type count as equal even when their dataBean or tag
     * differ.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecyclerViewItemEntity that = (RecyclerViewItemEntity) o;
        if (type != that.type) return false;
        return true;
    }

    /**
     * Mixes type with the hashes of dataBean and tag using multiplier 31, and a null field adds 0.
     */
    @Override public int hashCode() {
        int result = type;
        result = 31 * result + (dataBean != null ? dataBean.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }
}
