/*
 * Models a paged list of like messages. Input turns a time base, a page number and a page size
 * into the papi/message/zanlist query. The reply holds one page of ListItem entries, each with its
 * own PictureItem list, plus paging state (baseTime, hasMore), a note and an unread count. Every
 * field on the reply and on ListItem starts non-null: an empty string, a zero, false or an empty
 * ArrayList.
 */
package com.baidu.model;

import com.baidu.model.common.PictureItem;

import java.util.ArrayList;
import java.util.List;

public class PapiMessageZanlist {

  /**
   * One like message. Here rid is an int and uid a long, so larger ids must not be squeezed into
   * rid.
   */
  public static class ListItem {
    /**
     * 消息所属用户或关注对象头像地址
     */
    public String avatar = "";

    /**
     * 点赞内容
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
     * 10：点赞qa，5：点赞用户，6：点赞楼中楼
     */
    public int msg_type = 0;

    /**
     * 圖片列表
     */
    public List<PictureItem> picList = new ArrayList<PictureItem>();

    /**
     * qa软文ID
     */
    public String qid = "";

    /**
     * 楼中楼id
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
     * 消息来源对应用户昵称
     */
    public String uname = "";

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
   * Request side of the list call. Callers reach it through the static getUrlWithParam.
   */
  public static class Input {
    public static final String URL = "papi/message/zanlist";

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
      // The three values are numeric and appended as decimals without encoding. For example,
      // getUrlWithParam(0, 3, 10) returns papi/message/zanlist?baseTime=0&pn=3&rn=10.
      sb.append(URL).append("?");
      sb.append("baseTime=").append(this.baseTime);
      sb.append("&pn=").append(this.pn);
      sb.append("&rn=").append(this.rn);
      return sb.toString();
    }

    /**
     * Private, so each URL comes from a fresh Input built by getUrlWithParam.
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
