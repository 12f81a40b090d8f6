/*
 * Describes the papi/user/applyrecover call. Input turns a post id, a reply id and a type code
 * into a query string. The outer class holds the returned audit state and update time, starting at
 * 0.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiUserApplyrecover {

  public static class Input {
    public static final String URL = "papi/user/applyrecover";

    /**
     * 软文id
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
     * 回复id
     */
    private int rid;
    public int getRid() {
      return rid;
    }
    public Input setRid(int rid) {
      this.rid = rid;
      return this;
    }

    /**
     * 0: qa恢复申请,  1:用户动态恢复申请,  2:圈圈评论恢复申请
     */
    private int type;
    public int getType() {
      return type;
    }
    public Input setType(int type) {
      this.type = type;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(URL).append("?");
      // Only qid passes through Utils.encode. The two ints follow as decimals. For example, rid 5
      // and type 1 end the string with &rid=5&type=1.
      sb.append("qid=").append(Utils.encode(this.qid));
      sb.append("&rid=").append(this.rid);
      sb.append("&type=").append(this.type);
      return sb.toString();
    }

    /**
     * Private, so outside code gets the URL only through getUrlWithParam.
     */
    private Input(String qid, int rid, int type) {
      this.qid = qid;
      this.rid = rid;
      this.type = type;
    }

    /**
     * Argument order is qid, rid, type. Swapping the two ints compiles but sends each value under
     * the other key.
     */
    public static String getUrlWithParam(String qid, int rid, int type) {
      return new Input(qid, rid, type).toString();
    }
  }

  /**
   * 审核状态，1：审核通过
   */
  public int auditSt = 0;

  /**
   * 申请时间
   */
  public long updateTime = 0;
}
