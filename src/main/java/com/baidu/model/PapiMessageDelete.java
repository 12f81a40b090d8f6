/*
 * Describes the papi/message/delete call. Input turns a message category and a message id into a
 * query string. The outer class holds the reply's error text and code, which start as an empty
 * string and 0.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiMessageDelete {

  public static class Input {
    public static final String URL = "papi/message/delete";

    /**
     * 消息分类
     */
    private String list_type;
    public String getList_Type() {
      return list_type;
    }
    public Input setList_Type(String list_type) {
      this.list_type = list_type;
      return this;
    }

    /**
     * 消息ID
     */
    private long msg_id;
    public long getMsg_Id() {
      return msg_id;
    }
    public Input setMsg_Id(long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(URL).append("?");
      // Only list_type goes through Utils.encode. For example, msg_id 42 is appended as &msg_id=42
      // after the encoded category.
      sb.append("list_type=").append(Utils.encode(this.list_type));
      sb.append("&msg_id=").append(this.msg_id);
      return sb.toString();
    }

    private Input(String list_type, long msg_id) {
      this.list_type = list_type;
      this.msg_id = msg_id;
    }

    /**
     * Builds a throwaway Input and returns its toString. The URL constant always leads the result.
     */
    public static String getUrlWithParam(String list_type, long msg_id) {
      return new Input(list_type, msg_id).toString();
    }
  }

  public String err_msg = "";
  public int err_no = 0;
}
