/*
 * Integer view-type codes for RecyclerView items, plus one layout-manager index constant. Each
 * chained constant shifts the previous one left by INCREAMENT, which doubles its magnitude and
 * keeps it negative, as the trailing comments show.
 */
package com.baidu.tuanzi.common.data;

public interface RecyclerViewItemType {

    //-------LayoutManager---------//
    int INDEX_LAST = -1 << 19; //-524288

    //-------Item type---------//
    int INCREAMENT = 1;

    /**
     * Every item type is negative. Changing INCREAMENT rescales each chained value, but not
     * HEADER, ERROR or NONE, which are literals.
     */
    int ITEM_TYPE_HEADER = -1;
    int ITEM_TYPE_FOOTER = ITEM_TYPE_HEADER << INCREAMENT; // -2
    int ITEM_TYPE_ERROR = -16;
    int ITEM_TYPE_NONE = -256;
    int ITEM_TYPE_EMPTY = ITEM_TYPE_NONE << INCREAMENT; // -512
    int ITEM_TYPE_NONET = ITEM_TYPE_EMPTY << INCREAMENT; // -1024
    int ITEM_TYPE_LOADING = ITEM_TYPE_NONET << INCREAMENT; // -2048

    //-----引用卡片------//
    int ITEM_TYPE_CARDTITLE = ITEM_TYPE_LOADING << INCREAMENT; // -4096

    //-----广告卡片------//
    int ITEM_TYPE_AD_MSSP = ITEM_TYPE_CARDTITLE << INCREAMENT; // -8192
    int ITEM_TYPE_AD_PIVOT = ITEM_TYPE_AD_MSSP << INCREAMENT; // -16384
    int ITEM_TYPE_AD_PIVOT_NEW = ITEM_TYPE_AD_PIVOT << INCREAMENT; // -32768
    int ITEM_TYPE_AD_PIVOT_NEW_SINGLE_PIC = ITEM_TYPE_AD_PIVOT_NEW << INCREAMENT; // -65536
    int ITEM_TYPE_AD_BUSINESS = ITEM_TYPE_AD_PIVOT_NEW_SINGLE_PIC << INCREAMENT; // -131072
    int ITEM_TYPE_AD_FENGCHAO = ITEM_TYPE_AD_BUSINESS << INCREAMENT; // -262144
    int ITEM_TYPE_AD_FENGCHAO_SINGLE_PIC = ITEM_TYPE_AD_FENGCHAO << INCREAMENT; // -524288
}
