/*
 * Models purchase tips in two shapes: plain text in consumer_tips, or an array of StructContent
 * groups, each with a title and GroupContent entries that wrap one ShowText. ShowText adds an int
 * display_style, an int is_tail and head and tail mark strings around its text. consumer_type is
 * an int from the reply, and no code here checks which shape is filled.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消费提示: 文字或分组结构
 */
public class ConsumerTipsModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int consumer_type;
    public String consumer_tips;
    public StructContent[] struct_consumer;

    public static class StructContent implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String group_title;
        public GroupContent[] group_content;
    }

    public static class GroupContent implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public ShowText show_text;
    }

    public static class ShowText implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String text_content;
        public int display_style;
        public int is_tail;
        public String head_mark;
        public String tail_mark;
    }
}
