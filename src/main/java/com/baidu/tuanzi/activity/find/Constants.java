/*
 * Action codes passed to CircleFragment.loadData; deleting an article or marking essence keeps the
 * list's scroll position on reload.
 */
package com.baidu.tuanzi.activity.find;

public class Constants {
    public static final int ACTION_NORMAL = 0x64;
    public static final int ACTION_POST_ARTICLE = 0x65;
    public static final int ACTION_DELETE_ARTICLE = 0x66;
    public static final int ACTION_SUBMIT_QUESTION = 0x67;
    public static final int ACTION_DELETE_QUESTION = 0x68;
    public static final int ACTION_MARK_ESSENCE = 0x69;
}
