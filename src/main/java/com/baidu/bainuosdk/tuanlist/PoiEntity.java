/*
 * One row of the deal list: PoiListRequest fills poiItem and sets isPoiType, while
 * CinemaListRequest sets only cinemaListItem and leaves isPoiType false.
 */
package com.baidu.bainuosdk.tuanlist;

import com.baidu.bainuosdk.tuanlist.cinema.CinemaListData;
import com.baidu.tuanzi.activity.business.model.CommonItemData;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表中的一项: 商户(含团单), 影院, 或无结果时的推荐
 */
public class PoiEntity implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isPoiType;
    public boolean isNoSearchType;
    /**
     * Never null on a new entity, even on cinema rows.
     */
    public CommonItemData.PoiItem poiItem = new CommonItemData.PoiItem();
    public CinemaListData.CinemaListItem cinemaListItem;
}
