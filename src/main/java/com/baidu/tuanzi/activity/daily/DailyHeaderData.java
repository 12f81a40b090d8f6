/*
 * Pairs a daily journal page head with its BabyHW model in one holder.
 */
package com.baidu.tuanzi.activity.daily;

import com.baidu.model.PapiDailyjnlPage;

public class DailyHeaderData {
    public PapiDailyjnlPage.DailyJnlHead DailyJnlHead;
    public PapiDailyjnlPage.BabyHW babyHW;
}
