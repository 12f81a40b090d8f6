/*
 * Key names in the push JSON that DailyDispatcher.doDispatch reads; DATA names the nested object
 * that holds CATEGORY, URL and UTYPE.
 */
package com.baidu.tuanzi.common.push.daily;

public class DailyMessage {

    public static final String FROM = "from";

    public static final String MI_PUSH = "mipush";

    /**
     * type
     */
    public static final String TYPE = "type";

    /**
     * title
     */
    public static final String TITLE = "title";

    /**
     * content
     */
    public static final String CONTENT = "content";

    /**
     * picurl
     */
    public static final String PIC_URL = "picurl";

    public static final String DATA = "data";

    public static final String CATEGORY = "category";

    /**
     * Holds a numeric id for utype 0 and 1, and an address for utype 2 and for type 3 messages.
     */
    public static final String URL = "url";

    /**
     * type为5时的utype字段
     */
    public static final String UTYPE = "utype";

    /**
     * nmid
     */
    public static final String NMID = "nmid";

    /**
     * When absent, doDispatch uses 1 before ANDing with the stored PUSH_MASK.
     */
    public static final String MASK = "mask";

    public static final String ROUTER_URL = "routerUrl";
}
