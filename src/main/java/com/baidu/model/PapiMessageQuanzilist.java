/*
 * Models a paged list of group messages. Input turns a time base, a page number and a page size
 * into the papi/message/quanzilist query. The reply holds one page of ListItem entries, each with
 * its own PictureItem list, plus paging state (baseTime, hasMore), a note and an unread total.
 * Every reply field and every ListItem field starts non-null: empty strings, zeros, false or an
 * empty ArrayList.
 */
package com.baidu.model;

import com.baidu.model.common.PictureItem;

import java.util.ArrayList;
import java.util.List;

public class PapiMessageQuanzilist {

  /**
   * One message row. Here rid is an int and create_time a long, so values must fit those widths.
   */
  public static class ListItem {
    /**
     * 消息所属用户头像地址
     */
    public String avatar = "";

    /**
     * 动态内容
     */
    public String content = "";

    /**
     * 时间戳
     */
    public long create_time = 0;

    /**
     * 楼层
     */
    public int floor = 0;

    /**
     * 0: 未读， 1：已读
     */
    public int isunread = 0;

    /**
     * 消息ID
     */
    public long msg_id = 0;

    /**
     * 15：0： qa回帖，1：用户回帖
     */
    public int msg_type = 0;

    /**
     * 图片列表
     */
    public List<PictureItem> picList = new ArrayList<PictureItem>();

    /**
     * 软文ID
     */
    public String qid = "";

    /**
     * QA回帖id
     */
    public int rid = 0;

    /**
     * qa标题或qa精选标题
     */
    public String title = "";

    /**
     * 消息来源对应用户id
     */
    public long uid = 0;

    /**
     * 用户昵称
     */
    public String uname = "";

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
   * Request side of the list call. Callers reach it through the static getUrlWithParam.
   */
  public static class Input {
    public static final String URL = "papi/message/quanzilist";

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
      // All values are numeric and appended as decimals without encoding. For example,
      // getUrlWithParam(1000, 2, 10) returns papi/message/quanzilist?baseTime=1000&pn=2&rn=10.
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
     * Each call creates its own Input, so no state carries over between calls.
     */
    public static String getUrlWithParam(long baseTime, int pn, int rn) {
      return new Input(baseTime, pn, rn).toString();
    }
  }
}
