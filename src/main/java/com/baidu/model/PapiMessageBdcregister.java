/*
 * Builds the relative request path and query string for the papi/message/bdcregister call from a
 * channel id, a device id and two millisecond timestamps. Callers go through the static
 * getUrlWithParam, which fills a private Input and returns its toString text. The outer class has
 * no reply fields.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiMessageBdcregister {
  public static class Input {
    public static final String URL = "papi/message/bdcregister";

    /**
     * 百度推送分配的channel id
     */
    private String channelId;
    public String getChannelid() {
      return channelId;
    }
    public Input setChannelid(String channelId) {
      this.channelId = channelId;
      return this;
    }

    /**
     * 设备id
     */
    private String cuid;
    public String getCuid() {
      return cuid;
    }
    public Input setCuid(String cuid) {
      this.cuid = cuid;
      return this;
    }

    /**
     * 最新的排卵日(ms)
     */
    private long newOvulationTime;
    public long getNewovulationtime() {
      return newOvulationTime;
    }
    public Input setNewovulationtime(long newOvulationTime) {
      this.newOvulationTime = newOvulationTime;
      return this;
    }

    /**
     * 原始排卵日(ms)
     */
    private long oldOvulationTime;
    public long getOldovulationtime() {
      return oldOvulationTime;
    }
    public Input setOldovulationtime(long oldOvulationTime) {
      this.oldOvulationTime = oldOvulationTime;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // Keys are written in a fixed order. The two strings pass through Utils.encode, while the
      // long timestamps are appended as plain decimals. For example, newOvulationTime 1500 and
      // oldOvulationTime 0 end the string with &newOvulationTime=1500&oldOvulationTime=0.
      sb.append(URL).append("?");
      sb.append("channelId=").append(Utils.encode(this.channelId));
      sb.append("&cuid=").append(Utils.encode(this.cuid));
      sb.append("&newOvulationTime=").append(this.newOvulationTime);
      sb.append("&oldOvulationTime=").append(this.oldOvulationTime);
      return sb.toString();
    }

    /**
     * Private, so code outside this class gets the URL only through getUrlWithParam.
     */
    private Input(String channelId, String cuid, long newOvulationTime, long oldOvulationTime) {
      this.channelId = channelId;
      this.cuid = cuid;
      this.newOvulationTime = newOvulationTime;
      this.oldOvulationTime = oldOvulationTime;
    }

    /**
     * Each call builds a fresh Input, so calls share no state.
     */
    public static String getUrlWithParam(String channelId, String cuid, long newOvulationTime, long oldOvulationTime) {
      return new Input(channelId, cuid, newOvulationTime, oldOvulationTime).toString();
    }
  }
}
