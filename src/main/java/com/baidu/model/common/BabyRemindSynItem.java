/*
 * Holds one reminder id and its type, both ints defaulting to 0.
 */
package com.baidu.model.common;

public class BabyRemindSynItem {

    //提醒id
    public int remindId = 0;

    public int type = 0;

}
