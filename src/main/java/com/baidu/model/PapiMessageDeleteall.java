/*
 * Describes the papi/message/deleteall call, which takes only a message category. Input builds the
 * query text, and the outer class holds the reply's error text and code, starting at an empty
 * string and 0.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiMessageDeleteall {

  public static class Input {
    public static final String URL = "papi/message/deleteall";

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

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(URL).append("?");
      // The result is always papi/message/deleteall? followed by list_type= and the Utils.encode
      // output for the category.
      sb.append("list_type=").append(Utils.encode(this.list_type));
      return sb.toString();
    }

    private Input(String list_type) {
      this.list_type = list_type;
    }

    public static String getUrlWithParam(String list_type) {
      return new Input(list_type).toString();
    }
  }

  public String err_msg = "";
  public int err_no = 0;
}
