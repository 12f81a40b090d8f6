/*
 * Models a paged list of like messages. Input turns a time base, a page number and a page size
 * into the papi/message/normallist query. The reply object holds one page of ListItem entries
 * together with paging state (baseTime, hasMore), a note text and an unread total. Reply fields
 * start as empty strings, 0, false or an empty ArrayList, so a fresh instance has no null members.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiMessageNormallist {

  /**
   * One message row. Every field starts as an empty string or 0 rather than null.
   */
  public static class ListItem {
    /**
     * 消息所属用户头像地址
     */
    public String avatar = "";

    /**
     * 点赞对象的最新的楼中楼id
     */
    public long commentId = 0;

    /**
     * 点赞对象内容
     */
    public String content = "";

    /**
     * 0: 未读， 1：已读
     */
    public int isunread = 0;

    /**
     * 消息ID
     */
    public long msg_id = 0;

    /**
     * 0：软文点赞,1：用户点赞,2：楼中楼点赞
     */
    public int msg_type = 0;

    /**
     * 软文id
     */
    public String qid = "";

    /**
     * 软文评论id
     */
    public long rid = 0;

    /**
     * 点赞对象标题
     */
    public String title = "";

    /**
     * 消息来源对应用户id
     */
    public long uid = 0;

    /**
     * 消息所属用户昵称
     */
    public String uname = "";

    /**
     * 路由地址
     */
    public String urlRouter = "";

  }

  /**
   * 基准时间, 由上次拉取返回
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
   * 未读总数量
   */
  public int unReadNum = 0;

  /**
   * Request side of the list call. Its static getUrlWithParam is the public entry point.
   */
  public static class Input {
    public static final String URL = "papi/message/normallist";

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
      // None of the three values is a string, so nothing passes through Utils.encode. For example,
      // getUrlWithParam(0, 1, 20) returns papi/message/normallist?baseTime=0&pn=1&rn=20.
      sb.append(URL).append("?");
      sb.append("baseTime=").append(this.baseTime);
      sb.append("&pn=").append(this.pn);
      sb.append("&rn=").append(this.rn);
      return sb.toString();
    }

    /**
     * Private, so outside code builds the URL only through getUrlWithParam.
     */
    private Input(long baseTime, int pn, int rn) {
      this.baseTime = baseTime;
      this.pn = pn;
      this.rn = rn;
    }

    public static String getUrlWithParam(long baseTime, int pn, int rn) {
      return new Input(baseTime, pn, rn).toString();
    }
  }
}
