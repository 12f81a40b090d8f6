/*
 * Describes the papi/message/talkreply call, which posts reply text to a topic. Input turns
 * content, a topic id and two verification fields into a query string. The outer class holds the
 * returned reply id, starting at 0.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiMessageTalkreply {

  public static class Input {
    public static final String URL = "papi/message/talkreply";

    /**
     * 回复内容
     */
    private String content;
    public String getContent() {
      return content;
    }
    public Input setContent(String content) {
      this.content = content;
      return this;
    }

    /**
     * qid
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
     * 验证码(非必传)
     */
    private String vcode;
    public String getVcode() {
      return vcode;
    }
    public Input setVcode(String vcode) {
      this.vcode = vcode;
      return this;
    }

    /**
     * 验证码(非必传)
     */
    private String vcodeStr;
    public String getVcodestr() {
      return vcodeStr;
    }
    public Input setVcodestr(String vcodeStr) {
      this.vcodeStr = vcodeStr;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(URL).append("?");
      // All four values pass through Utils.encode. The two vcode keys are written on every call,
      // even when the caller has no code, so the query always has four pairs.
      sb.append("content=").append(Utils.encode(this.content));
      sb.append("&qid=").append(Utils.encode(this.qid));
      sb.append("&vcode=").append(Utils.encode(this.vcode));
      sb.append("&vcodeStr=").append(Utils.encode(this.vcodeStr));
      return sb.toString();
    }

    /**
     * Private, so getUrlWithParam is the only outside way to build the URL.
     */
    private Input(String content, String qid, String vcode, String vcodeStr) {
      this.content = content;
      this.qid = qid;
      this.vcode = vcode;
      this.vcodeStr = vcodeStr;
    }

    /**
     * Argument order is content, qid, vcode, vcodeStr. All four are Strings, so a swapped pair
     * still compiles and lands under the wrong keys.
     */
    public static String getUrlWithParam(String content, String qid, String vcode, String vcodeStr) {
      return new Input(content, qid, vcode, vcodeStr).toString();
    }
  }

  /**
   * 回复id
   */
  public int rid = 0;
}
