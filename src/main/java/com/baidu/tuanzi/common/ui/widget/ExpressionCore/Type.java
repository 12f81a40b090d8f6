/*
 * Plain constants without fields; ordinal values follow the declared order.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

/**
 * 表情输入所在的场景：发帖、回复、评论互动、私聊
 */
public enum Type {
    POST, REPLY, REACT, CHAT
}
