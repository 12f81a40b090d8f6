/*
 * Parsed city-list response: the full list, the hot-city list and version_md5, all Serializable so
 * the whole result can be kept or passed as one object.
 */
package com.baidu.bainuosdk.city;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;

/**
 * /common/citylist 的返回
 */
public class CityBaseBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public CityListData data;

    public static class CityListData implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        public CityBean[] city_list;
        public CityBean[] hot_city_list;
        public String version_md5;
    }
}
