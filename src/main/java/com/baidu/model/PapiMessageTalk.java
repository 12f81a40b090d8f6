/*
 * Models one conversation thread. Input turns a page number, a topic id and a row count into the
 * papi/message/talk query. The reply carries the opening Question, a page of MessageTalkReplyItem
 * replies and a hasMore flag for fetching further pages. Reply fields start as a new Question, an
 * empty ArrayList and false, so none is null on a fresh instance.
 */
package com.baidu.model;

import com.baidu.model.common.MessageTalkReplyItem;
import com.baidu.model.common.PictureItem;
import com.baidu.model.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class PapiMessageTalk {

  /**
   * The opening post of the thread. Its fields start as empty strings, 0 or an empty picture list.
   */
  public static class Question {
    /**
     * 发问头像地址
     */
    public String avatar = "";

    /**
     * 发问内容
     */
    public String content = "";

    /**
     * 时间戳
     */
    public long createTime = 0;

    /**
     * 发问图片列表
     */
    public List<PictureItem> picList = new ArrayList<PictureItem>();

    /**
     * 话题id
     */
    public String qid = "";

    /**
     * 话题标题
     */
    public String title = "";

    /**
     * 发问人uid
     */
    public long uid = 0;

    /**
     * 发问人昵称
     */
    public String uname = "";

  }

  /**
   * 是否有更多回复
   */
  public boolean hasMore = false;

  /**
   * 发问信息
   */
  public Question question = new Question();

  /**
   * 回复列表
   */
  public List<MessageTalkReplyItem> reply = new ArrayList<MessageTalkReplyItem>();

  /**
   * Request side. The page number starts at 1 per its field comment, unlike the pn fields
   * elsewhere that carry no base.
   */
  public static class Input {
    public static final String URL = "papi/message/talk";

    /**
     * 拉取页码，由1开始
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
     * 话题id
     */
    private String qid;
    public String getQid() {
      return qid;
    }
    public Input setQid(String qid) {
      this.qid = qid;
      return this;
    }

    /**
     * 拉取条数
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
      sb.append(URL).append("?");
      // Keys follow the order pn, qid, rn, and only qid passes through Utils.encode. For example,
      // pn 1 and rn 20 give pn=1, then &qid= with the encoded id, then &rn=20.
      sb.append("pn=").append(this.pn);
      sb.append("&qid=").append(Utils.encode(this.qid));
      sb.append("&rn=").append(this.rn);
      return sb.toString();
    }

    private Input(int pn, String qid, int rn) {
      this.pn = pn;
      this.qid = qid;
      this.rn = rn;
    }

    /**
     * Argument order is int, String, int, matching the query order.
     */
    public static String getUrlWithParam(int pn, String qid, int rn) {
      return new Input(pn, qid, rn).toString();
    }
  }
}
