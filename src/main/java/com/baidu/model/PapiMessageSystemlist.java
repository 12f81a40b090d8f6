/*
 * Models a paged list of system messages. Input turns a time base, a page number and a page size
 * into the papi/message/systemlist query. The reply carries one page of ListItem entries, the
 * paging state (baseTime, hasMore), a note and an unread count. All reply fields start non-null:
 * empty strings, zeros, false or an empty ArrayList.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiMessageSystemlist {

  /**
   * One system message. Every field starts as an empty string or 0, so an item missing some data
   * still reads without null checks.
   */
  public static class ListItem {
    /**
     * 0(审核通过),1(审核不通过)，审核推荐使用
     */
    public int auditSt = 0;

    /**
     * 消息主体内容
     */
    public String content = "";

    /**
     * 时间戳
     */
    public long create_time = 0;

    /**
     * 跳转用的ext参数
     */
    public String ext = "";

    /**
     * 0: 未读， 1：已读
     */
    public int isunread = 0;

    /**
     * 消息ID
     */
    public long msg_id = 0;

    /**
     * 14:软文审核消息，17：软文编思比推荐消息，21：软文编思比超级推荐消息
     */
    public int msg_type = 0;

    /**
     * 软文id
     */
    public String qid = "";

    /**
     * 审核不通过理由，审核推荐使用
     */
    public String refer = "";

    /**
     * 消息标题
     */
    public String title = "";

    /**
     * 消息来源对应用户id
     */
    public long uid = 0;

    /**
     * 消息超链接
     */
    public String url = "";

  }

  /**
   * 基准时间
   */
  public long baseTime = 0;

  /**
   * 是否有更多数据
   */
  public boolean hasMore = false;

  /**
   * 消息列表
   */
  public List<ListItem> list = new ArrayList<ListItem>();

  /**
   * 提示文案
   */
  public String note = "";

  /**
   * 未读数量
   */
  public int unReadNum = 0;

  /**
   * Request side of the list call. Its static getUrlWithParam is the public way in.
   */
  public static class Input {
    public static final String URL = "papi/message/systemlist";

    /**
     * 基准时间, ms
     */
    private long baseTime;
    public long getBasetime() {
      return baseTime;
    }
    public Input setBasetime(long baseTime) {
      this.baseTime = baseTime;
      return this;
    }

    /**
     * 页码
     */
    private int pn;
    public int getPn() {
      return pn;
    }
    public Input setPn(int pn) {
      this.pn = pn;
      return this;
    }

    /**
     * 反馈数量
     */
    private int rn;
    public int getRn() {
      return rn;
    }
    public Input setRn(int rn) {
      this.rn = rn;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // The three values are numeric and none pass through Utils.encode. For example,
      // getUrlWithParam(0, 1, 15) returns papi/message/systemlist?baseTime=0&pn=1&rn=15.
      sb.append(URL).append("?");
      sb.append("baseTime=").append(this.baseTime);
      sb.append("&pn=").append(this.pn);
      sb.append("&rn=").append(this.rn);
      return sb.toString();
    }

    private Input(long baseTime, int pn, int rn) {
      this.baseTime = baseTime;
      this.pn = pn;
      this.rn = rn;
    }

    /**
     * Builds a fresh Input per call and returns only its toString result.
     */
    public static String getUrlWithParam(long baseTime, int pn, int rn) {
      return new Input(baseTime, pn, rn).toString();
    }
  }
}
