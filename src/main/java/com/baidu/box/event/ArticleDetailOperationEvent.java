/*
 * Event pairing an operation string with a map of named values, plus public string constants that
 * a sender and receiver can both refer to.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

import java.util.Map;

public class ArticleDetailOperationEvent extends BaseEvent {
    private String operation;
    private Map<String, Object> data;
    /**
     * Plain string constants that callers may use as operation names or map keys; nothing in this
     * class reads them.
     */
    public static final String LIKE_COUNT = "LIKE_COUNT";
    public static final String QID = "QID";
    public static final String ACTION = "ACTION";
    public static final String JUDGE = "JUDGE";
    public static final String SHARE = "SHARE";

    public ArticleDetailOperationEvent(Class sendClass, String operation, Map<String, Object> data) {
        super(sendClass);
        this.operation = operation;
        // The map reference is stored as given, so changes the sender makes to that map later show
        // through getData.
        this.data = data;
    }

    /**
     * @return the operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     * @return the data
     */
    public Map<String, Object> getData() {
        return data;
    }

}
