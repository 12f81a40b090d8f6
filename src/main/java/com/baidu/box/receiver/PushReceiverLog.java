package com.baidu.box.receiver;

/**
 * [Log说明]定向推送日志内容
 */
public class PushReceiverLog {

    /**
     * 推送ID
     */
    public static final String CONTRAST_MSG_ID = "CONTRAST_MSG_ID";

    /**
     * 类别
     */
    public static final String CONTRAST_TYPE = "CONTRAST_TYPE";

    /**
     * 是长连接还是推送
     */
    public static final String CONTRAST_FROM = "CONTRAST_FROM";

    /**
     * 是否做了去重
     */
    public static final String CONTRAST_IS_FILTER = "CONTRAST_IS_FILTER";

    /**
     * 消息是否丢弃
     */
    public static final String CONTRAST_IS_LOCAL = "CONTRAST_IS_LOCAL";
}
