/*
 * Reads a named field from the dataBean of a RecyclerViewItemEntity through reflection and
 * converts it to a simple type. Each typed getter goes through getFieldValue, which finds the
 * field with findField by climbing superclasses and then opens it for reading. Every failure comes
 * back as null, and each getter turns that null into its own default.
 */
package com.baidu.tuanzi.common.data;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewItemEntityHelper {

    /**
     * Returns null when the item, its dataBean or the name is missing, when no class in the chain
     * declares the field, or when the read throws IllegalAccessException.
     */
    private static Object getFieldValue(RecyclerViewItemEntity item, String fieldName) {
        Object value = null;
        try {
            if (null != item && null != item.dataBean && !TextUtils.isEmpty(fieldName)) {
                Field field = findField(item.dataBean.getClass(), fieldName);
                if (null != field) {
                    // Lets private and protected fields of the bean be read.
                    field.setAccessible(true);
                    value = field.get(item.dataBean);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Attempt to find a {@link Field field} on the supplied {@link Class} with
     * the supplied {@code name}. Searches all superclasses up to {@link Object}
     *
     * @param clazz The class to introspect
     * @param name  The name of the field
     * @return the corresponding Field object, or null
     */
    private static Field findField(Class<?> clazz, String name) {
        Field field = null;
        // Stops at the first class that declares the name, so a subclass field hides a same-named
        // superclass field; Object itself is never searched.
        while (null == field && !Object.class.equals(clazz)) {
            try {
                field = clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return field;
    }

    public static final String getString(RecyclerViewItemEntity item, String fieldName) {
        // A missing field or a null value becomes the text "null".
        return String.valueOf(getFieldValue(item, fieldName));
    }

    public static final int getInt(RecyclerViewItemEntity item, String fieldName) {
        Integer value = 0;
        Object object = getFieldValue(item, fieldName);
        try {
            // Only a boxed Integer counts, and an int field arrives boxed as one; a Long, String
            // or any other value returns 0.
            if (object instanceof Integer) {
                value = Integer.valueOf(Integer.parseInt(String.valueOf(object)));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static final long getLong(RecyclerViewItemEntity item, String fieldName) {
        Long value = 0l;
        Object object = getFieldValue(item, fieldName);
        try {
            // As in getInt, only a Long value counts, so an Integer-valued field returns 0 here.
            if (object instanceof Long) {
                value = Long.valueOf(Long.parseLong(String.valueOf(object)));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static final boolean getBoolean(RecyclerViewItemEntity item, String fieldName) {
        boolean value = false;
        Object object = getFieldValue(item, fieldName);
        if (object instanceof Boolean) {
            value = (boolean) object;
        }

        return value;
    }

    /**
     * A null value gives a new empty list. A value that is not a List fails the cast, which is
     * caught and also gives an empty list. Element types are not checked.
     */
    public static final <E> List<E> getList(RecyclerViewItemEntity item, String getFieldName) {
        List<E> list;
        Object object = getFieldValue(item, getFieldName);
        try {
            list = null != object ? (List<E>) object : new ArrayList<E>();
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<E>();
        }
        return list;
    }
}
