/*
 * Serializable city record built from the server's CityBean. The converter never sets hot or
 * lastVisit, so both keep their default of 0.
 */
package com.baidu.bainuosdk.city;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 城市 (表city中的一行)
 */
public class City implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public long cityId;
    public String cityName;
    public String cityUrl;
    public String shortName;
    public String pinyin;
    public int status;
    public int hot;
    public long lastVisit;

    /**
     * The code must be numeric; the pinyin doubles as the url name.
     */
    public static City convertCityBeanToCity(CityBean bean) {
        City city = new City();
        // A null or non-numeric city_code makes parseLong throw NumberFormatException: "131"
        // becomes 131, but "bj" throws.
        city.cityId = Long.parseLong(bean.city_code);
        city.cityName = bean.city_name;
        city.shortName = bean.short_name;
        city.cityUrl = bean.city_url;
        city.pinyin = bean.city_pinyin;
        city.status = bean.status;
        return city;
    }
}
