/*
 * City entry as the server sends it, with snake_case fields named after the response keys;
 * City.convertCityBeanToCity turns it into a City.
 */
package com.baidu.bainuosdk.city;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * /common/citylist 中的一个城市
 */
public class CityBean implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String city_code;
    public String city_name;
    public String short_name;
    public String city_url;
    public String city_pinyin;
    public int status;
}
