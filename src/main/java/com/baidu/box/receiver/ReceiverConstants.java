/*
 * Collects string constants used as broadcast actions and intent extra keys by the receivers.
 * Action strings share the com.baidu.tuanzi.action prefix, and extra keys use
 * com.baidu.tuanzi.param or com.baidu.tuanzi.params. Senders and receivers must use the same
 * constant, because actions and extras match only by exact string. SocketCtrlReceiver dispatches
 * on ACTION_CHECK_SERVICE, ACTION_DESTROY_SERVICE, ACTION_SCREEN_OFF and ACTION_SCREEN_ON, and it
 * broadcasts ACTION_SCREEN_ON_PULL_MESSAGE. NotificationDismissReceiver pairs
 * ACTION_NOTIFICATION_DISMISS with PARAM_NOTIFICATION_DISMISS_NOTIFICATION_TYPE.
 */
package com.baidu.box.receiver;

/**
 * Receiver相关常量定义,区别与其他业务模块,此处不使用INT和INTENT为前缀
 */
public class ReceiverConstants {

    /**
     * 轮询机制检测开启
     */
    public static final String ACTION_CHECK_SERVICE = "com.baidu.tuanzi.action.CHECK_SERVICE";

    /**
     * 关闭服务
     */
    public static final String ACTION_DESTROY_SERVICE = "com.baidu.tuanzi.action.DESTROY_SERVICE";

    /**
     * 灭屏操作
     */
    public static final String ACTION_SCREEN_OFF = "com.baidu.tuanzi.action.SCREEN_OFF";

    /**
     * 亮屏操作
     */
    public static final String ACTION_SCREEN_ON = "com.baidu.tuanzi.action.SCREEN_ON";

    /**
     * 亮屏后执行拉消息操作
     */
    public static final String ACTION_SCREEN_ON_PULL_MESSAGE = "com.baidu.tuanzi.action.SCREEN_ON_PULL_MESSAGE";

    /**
     * 轮询后执行拉消息操作
     */
    public static final String ACTION_PULL_MESSAGE = "com.baidu.tuanzi.action.PULL_MESSAGE";

    /**
     * socket接收消息后，发送广播 用于触发拉消息操作
     */
    public static final String ACTION_MESSAGE_RECEIVE = "com.baidu.tuanzi.action.message_receive";

    /**
     * 接收文本响应数据广播
     */
    public static final String ACTION_TEXT_RESPONSE_RECEIVE = "com.baidu.tuanzi.action.text_response_receive";

    /**
     * 接收提醒的响应数据广播
     */
    public static final String ACTION_REMIND_RESPONSE_RECEIVE = "com.baidu.tuanzi.action.remind_response_receive";

    /**
     * 接收消息推送唯一标志
     */
    public static final String BROADCAST_ACTION_MESSAGE = "com.baidu.tuanzi.action.message";

    /**
     * 收到消息携带的参数
     */
    public static final String BROADCAST_PARAMS_MESSAGE = "com.baidu.tuanzi.params.message";

    /**
     * 会话回复广播，显示角标
     */
    public static final String BROADCAST_ACTION_CHAT_MESSAGE = "com.baidu.tuanzi.action.chat.message";

    /**
     * The spelling, doubled S included, is part of the action value, so changing it would stop
     * matching intents that carry the current string.
     */
    public static final String BROADCAST_ACTION_MESSAGE_BUSSINESS = "com.baidu.tuanzi.action.message.bussiness";

    /**
     * 接收到用户反馈广播
     */
    public static final String BROADCAST_ACTION_USER_FEED_BACK = "com.baidu.tuanzi.action.user.feed.back";

    /**
     * 用户有新粉丝
     */
    public static final String BROADCAST_ACTION_USER_NEW_FANS_MESSAGE = "com.baidu.tuanzi.action.user.newfans";

    /**
     * 收到资讯被顶的消息
     */
    public static final String BROADCAST_PARAMS_ARTILCE_TOP_INDEX = "com.baidu.tuanzi.params.message.article.topIndex";

    /**
     * 收到资讯被评论的消息
     */
    public static final String BROADCAST_PARAMS_ARTICLE_COMMENT_MESSAGE = "com.baidu.tuanzi.params.message.article.comment";

    /**
     * 收到资讯被赞（就是顶）的消息
     */
    public static final String BROADCAST_PARAMS_ARTICLE_LIKE_MESSAGE = "com.baidu.tuanzi.params.message.article.like";

    /**
     * 资讯被顶的广播
     */
    public static final String BROADCAST_ACTION_MESSAGE_ARTICLE_TOP_INDEX = "com.baidu.tuanzi.action.message.article.topIndex";

    /**
     * 资讯被评论的广播
     */
    public static final String BROADCAST_ACTION_MESSAGE_ARTICLE_COMMENT = "com.baidu.tuanzi.action.message.article.comment";

    /**
     * 资讯被赞的广播
     */
    public static final String BROADCAST_ACTION_MESSAGE_ARTICLE_LIKE = "com.baidu.tuanzi.action.message.article.like";

    /**
     * 通知删除时携带的通知类型
     */
    public static final String PARAM_NOTIFICATION_DISMISS_NOTIFICATION_TYPE = "com.baidu.tuanzi.param.NOTIFICATION_DISMISS_NOTIFICATION_TYPE";
    /**
     * These are the extra keys for a message's request URI, content and request id; the writer and
     * the reader of the intent must both use these exact constants.
     */
    public static final String PARAM_MESSAGE_REQUEST_URI = "com.baidu.tuanzi.param.MESSAGE_REQUEST_URI";
    public static final String PARAM_MESSAGE_CONTENT = "com.baidu.tuanzi.param.MESSAGE_CONTENT";
    public static final String PARAM_MESSAGE_REQUEST_ID = "com.baidu.tuanzi.param.MESSAGE_REQUEST_ID";
    /**
     * 通知消息栏删除事件
     */
    public static final String ACTION_NOTIFICATION_DISMISS = "com.baidu.tuanzi.action.NOTIFICATION_DISMISS";

    /**
     * These two keys use the params prefix like BROADCAST_PARAMS_MESSAGE, not the param prefix of
     * the keys above, so a lookup written with the other prefix finds nothing.
     */
    public static final String BROADCAST_PARAMS_MESSAGE_FID = "com.baidu.tuanzi.params.message.fid";
    public static final String BROADCAST_PARAMS_QID_MESSAGE = "com.baidu.tuanzi.params.message.qid";
}
