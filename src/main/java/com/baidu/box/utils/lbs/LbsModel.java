/*
 * A plain holder of location fields set by the constructor; coordinates and address are kept as
 * the strings passed in.
 */
package com.baidu.box.utils.lbs;

public class LbsModel {
    public String pro;
    public String city;
    public String lat;
    public String lon;
    public String addr;

    public LbsModel(String pro, String city, String lat, String lon,
            String addr) {
        this.pro = pro;
        this.city = city;
        this.lat = lat;
        this.lon = lon;
        this.addr = addr;
    }
}
