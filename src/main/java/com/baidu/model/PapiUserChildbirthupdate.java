/*
 * Describes the papi/user/childbirthupdate call, which adds or updates a baby record. Input turns
 * a baby id, a birthday string, a birth state code and a sex code into a query string. Per its
 * comment, babyid 0 means add. The reply reports through isAdd whether an add or an update
 * happened, and also carries two wealth amounts and an AvatarUpdateItem. The reply fields start at
 * 0 or a new AvatarUpdateItem.
 */
package com.baidu.model;

import com.baidu.model.common.AvatarUpdateItem;
import com.baidu.model.common.Utils;

public class PapiUserChildbirthupdate {

  public static class Input {
    public static final String URL = "papi/user/childbirthupdate";

    /**
     * 宝宝id，0为添加
     */
    private long babyid;
    public long getBabyid() {
      return babyid;
    }
    public Input setBabyid(long babyid) {
      this.babyid = babyid;
      return this;
    }

    /**
     * 生日日期
     */
    private String birthday;
    public String getBirthday() {
      return birthday;
    }
    public Input setBirthday(String birthday) {
      this.birthday = birthday;
      return this;
    }

    /**
     * 1：足月, 2：早产, 3：难产
     */
    private int pregSt;
    public int getPregst() {
      return pregSt;
    }
    public Input setPregst(int pregSt) {
      this.pregSt = pregSt;
      return this;
    }

    /**
     * 1：男孩, 2：女孩
     */
    private int sex;
    public int getSex() {
      return sex;
    }
    public Input setSex(int sex) {
      this.sex = sex;
      return this;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // Only birthday passes through Utils.encode. The ids and codes are appended as decimals. For
      // example, babyid 0, pregSt 1 and sex 2 give babyid=0, the encoded birthday, then
      // &pregSt=1&sex=2.
      sb.append(URL).append("?");
      sb.append("babyid=").append(this.babyid);
      sb.append("&birthday=").append(Utils.encode(this.birthday));
      sb.append("&pregSt=").append(this.pregSt);
      sb.append("&sex=").append(this.sex);
      return sb.toString();
    }

    /**
     * Private, so the static factory below is the only outside way in.
     */
    private Input(long babyid, String birthday, int pregSt, int sex) {
      this.babyid = babyid;
      this.birthday = birthday;
      this.pregSt = pregSt;
      this.sex = sex;
    }

    /**
     * Argument order is long, String, int, int, matching the query order.
     */
    public static String getUrlWithParam(long babyid, String birthday, int pregSt, int sex) {
      return new Input(babyid, birthday, pregSt, sex).toString();
    }
  }

  /**
   * 标志位 : 0 更新 1 添加
   */
  public int isAdd = 0;

  /**
   * 累积额度
   */
  public int totalWealth = 0;

  /**
   * 个人信息
   */
  public AvatarUpdateItem updateItem = new AvatarUpdateItem();

  /**
   * 本次额度
   */
  public int wealth = 0;
}
