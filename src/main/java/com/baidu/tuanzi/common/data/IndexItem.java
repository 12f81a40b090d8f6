/*
 * Plain holder that pairs a UI type and a payload with flags marking an item as sticky at the top
 * or bottom.
 */
package com.baidu.tuanzi.common.data;

public class IndexItem {
    public Object subData;
    public int uiType;
    public boolean isHeader;// 是否悬停Item(吸顶)
    public boolean isFooter;// 是否底部Item(吸底)

    public IndexItem(int uiType, boolean isHeader, boolean isFooter) {

        this.uiType = uiType;
        this.isHeader = isHeader;
        this.isFooter = isFooter;
    }
}
