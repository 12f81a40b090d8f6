/*
 * Models the check-in task list. The papi/task/checkintasklist request has no parameters. The
 * reply groups tasks into a Family block and a Common block, each with its own ListItem list.
 * Common also carries the remaining and maximum check-in counts. Both blocks and their lists are
 * created up front, so family, common and their list fields are non-null on a fresh instance.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiTaskCheckintasklist {

  /**
   * Family tasks. Its ListItem has no gtType or qid fields, unlike the Common one.
   */
  public static class Family {
    public static class ListItem {
      /**
       * 0(未完成),1(已完成)
       */
      public int done = 0;

      /**
       * 获得金币数
       */
      public int goldCoin = 0;

      /**
       * 最大任务获得金币数
       */
      public int limit = 0;

      /**
       * 跳转路由
       */
      public String router = "";

      /**
       * 日常任务做任务常量标识；
       */
      public int status = 0;

      /**
       * 任务描述
       */
      public String taskBrief = "";

      /**
       * 任务标题,家庭任务固定为家庭任务；
       */
      public String taskName = "";

    }

    /**
     * 特定任务列表
     */
    public List<ListItem> list = new ArrayList<ListItem>();
  }

  /**
   * Regular tasks. Per the field comments, gtType picks between using router (jump) and qid (do
   * the task).
   */
  public static class Common {
    public static class ListItem {
      /**
       * 0(未完成),1(已完成)
       */
      public int done = 0;

      /**
       * 获得金币数
       */
      public int goldCoin = 0;

      /**
       * 点击行为；1跳转；2做任务；
       */
      public int gtType = 0;

      /**
       * 最大任务获得金币数
       */
      public int limit = 0;

      /**
       * 软文id(做任务)
       */
      public String qid = "";

      /**
       * 跳转路由 (跳转)
       */
      public String router = "";

      /**
       * 日常任务做任务常量标识；
       */
      public int status = 0;

      /**
       * 任务描述
       */
      public String taskBrief = "";

      /**
       * 任务标题,家庭任务固定为家庭任务；
       */
      public String taskName = "";

    }

    /**
     * 剩余打卡次数
     */
    public int leftCnt = 0;

    /**
     * 日常任务列表
     */
    public List<ListItem> list = new ArrayList<ListItem>();

    /**
     * 可打卡上限
     */
    public int totalCnt = 0;

  }

  /**
   * 家庭打卡任务列表
   */
  public Family family = new Family();

  /**
   * 普通打卡任务列表
   */
  public Common common = new Common();

  /**
   * Request side with no fields. The URL is the same on every call.
   */
  public static class Input {
    public static final String URL = "papi/task/checkintasklist";

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // With no parameters, the result is always papi/task/checkintasklist followed by a bare
      // trailing ?.
      sb.append(URL).append("?");
      return sb.toString();
    }

    private Input() {
    }

    public static String getUrlWithParam() {
      return new Input().toString();
    }
  }
}
