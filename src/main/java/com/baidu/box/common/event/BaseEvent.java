/*
 * Base for events that record the class they came from plus either a data object and message, or a
 * positional argument list read back with getParameter. The list constructor leaves mData and mMsg
 * null, and the other constructors leave unLimit null and isNew false, so toString shows only the
 * first form's fields.
 */
package com.baidu.box.common.event;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public abstract class BaseEvent {

    public BaseEvent(Class from, Object data, String msg) {
        mFrom = from;
        mData = data;
        mMsg = msg;
    }

    public BaseEvent(boolean isNew, Class from, Object... unLimit) {
        this.isNew = isNew;
        mFrom = from;
        this.unLimit = unLimit;
    }

    public BaseEvent(Class from) {
        this(from, null, null);
    }

    public BaseEvent(Class from, Object data) {
        this(from, data, null);
    }

    public BaseEvent(Class from, String msg) {
        this(from, null, msg);
    }

    public Object unLimit;
    public boolean isNew;

    /**
     * @param index         下标
     * @param typeOfT       类型
     * @param defaultResult 默认返回值
     * @param <T>
     * @return 下标越界或类型不匹配时返回 defaultResult
     */
    public <T> T getParameter(int index, Class<T> typeOfT, T defaultResult) {
        if (index < 0) {
            return defaultResult;
        }

        if (unLimit instanceof Object[]) {
            Object[] parameters = (Object[]) unLimit;
            if (index < parameters.length) {
                Object object = parameters[index];
                // A weak or soft reference is unwrapped first; if it has been cleared the value
                // becomes null, which fails the type check below and falls through to
                // defaultResult.
                if (object instanceof WeakReference) {
                    object = ((WeakReference) object).get();
                } else if (object instanceof SoftReference) {
                    object = ((SoftReference) object).get();
                }

                if (typeOfT.isInstance(object)) {
                    return (T) object;
                }
            }

        } else if (index == 0 && typeOfT.isInstance(unLimit)) {
            // unLimit is a public field, so a single non-array value set on it directly counts as
            // the argument at index 0.
            return (T) unLimit;

        }

        return defaultResult;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append(getClass().getSimpleName());
        out.append(", from ");
        out.append(mFrom);
        out.append(", msg:");
        out.append(mMsg);
        out.append(", data:");
        out.append(mData);
        return out.toString();
    }

    public final Class mFrom;
    public String mMsg;
    public Object mData;

}
