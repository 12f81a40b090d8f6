/*
 * Builds the papi/task/taskgetgold query from one int type code through getUrlWithParam. The outer
 * class holds the returned tips text, which starts as an empty string.
 */
package com.baidu.model;

public class PapiTaskTaskgetgold {

  public static class Input {
    public static final String URL = "papi/task/taskgetgold";

    /**
     * 0-纯收益提示（用于分享tost），1-白皮书提示（用于家庭任务tost），2-金币获取提示（用于签到tost），3-普通打卡任务提示（用于普通子任务的toast）, 4-家庭任务提示（用于家庭子任务的toast）,5-分享出去的金币变更提示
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
      // The type is appended as a decimal without encoding. For example, getUrlWithParam(3)
      // returns papi/task/taskgetgold?type=3.
      sb.append("type=").append(this.type);
      return sb.toString();
    }

    private Input(int type) {
      this.type = type;
    }

    /**
     * Each call builds a new Input, so results depend only on the argument.
     */
    public static String getUrlWithParam(int type) {
      return new Input(type).toString();
    }
  }

  /**
   * tips
   */
  public String tips = "";
}
