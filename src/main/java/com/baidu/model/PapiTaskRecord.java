/*
 * Builds the papi/task/record query from a single int type code through the static
 * getUrlWithParam. The class has no reply fields.
 */
package com.baidu.model;

public class PapiTaskRecord {

  public static class Input {
    public static final String URL = "papi/task/record";

    /**
     * 0-纯收益历史，1-白皮书历史，2-今日记录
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
      // For example, type 2 gives papi/task/record?type=2. The int is appended unencoded.
      sb.append(URL).append("?");
      sb.append("type=").append(this.type);
      return sb.toString();
    }

    private Input(int type) {
      this.type = type;
    }

    public static String getUrlWithParam(int type) {
      return new Input(type).toString();
    }
  }
}
