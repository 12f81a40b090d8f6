/*
 * Describes the papi/message/register call. Input turns a device id, a device clock value, a
 * device type, a device version and a timestamp into a query string. The outer class holds the
 * reply's error text and code plus a num count, starting as an empty string and zeros. The two
 * time values use different units by their field comments: seconds for device_sys_time and
 * milliseconds for ovulationTime. Each must be filled in its own unit.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiMessageRegister {

  public static class Input {
    public static final String URL = "papi/message/register";

    /**
     * 设备id(IMEI)
     */
    private String device_id;
    public String getDevice_Id() {
      return device_id;
    }
    public Input setDevice_Id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    /**
     * 设备系统时间(单位: s)
     */
    private long device_sys_time;
    public long getDevice_Sys_Time() {
      return device_sys_time;
    }
    public Input setDevice_Sys_Time(long device_sys_time) {
      this.device_sys_time = device_sys_time;
      return this;
    }

    /**
     * 设备类型：1 iphone  2  android 3 ipad 4 android tablet
     */
    private int device_type;
    public int getDevice_Type() {
      return device_type;
    }
    public Input setDevice_Type(int device_type) {
      this.device_type = device_type;
      return this;
    }

    /**
     * 设备版本号
     */
    private int device_version;
    public int getDevice_Version() {
      return device_version;
    }
    public Input setDevice_Version(int device_version) {
      this.device_version = device_version;
      return this;
    }

    /**
     * 最新的排卵日(ms)
     */
    private long ovulationTime;
    public long getOvulationtime() {
      return ovulationTime;
    }
    public Input setOvulationtime(long ovulationTime) {
      this.ovulationTime = ovulationTime;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(URL).append("?");
      // Only device_id passes through Utils.encode. The four numbers follow in fixed order as
      // decimals. For example, sys time 100, type 2, version 7 and time 5000 end the string with
      // &device_sys_time=100&device_type=2&device_version=7&ovulationTime=5000.
      sb.append("device_id=").append(Utils.encode(this.device_id));
      sb.append("&device_sys_time=").append(this.device_sys_time);
      sb.append("&device_type=").append(this.device_type);
      sb.append("&device_version=").append(this.device_version);
      sb.append("&ovulationTime=").append(this.ovulationTime);
      return sb.toString();
    }

    /**
     * Private, so the static factory below is the only outside way to produce the URL.
     */
    private Input(String device_id, long device_sys_time, int device_type, int device_version, long ovulationTime) {
      this.device_id = device_id;
      this.device_sys_time = device_sys_time;
      this.device_type = device_type;
      this.device_version = device_version;
      this.ovulationTime = ovulationTime;
    }

    /**
     * Argument order matches the query order. Swapping the two int arguments or the two long
     * arguments compiles but writes the values under the wrong keys.
     */
    public static String getUrlWithParam(String device_id, long device_sys_time, int device_type, int device_version, long ovulationTime) {
      return new Input(device_id, device_sys_time, device_type, device_version, ovulationTime).toString();
    }
  }

  public String err_msg = "";
  public int err_no = 0;
  public int num = 0;
}
