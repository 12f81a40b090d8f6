/*
 * Converts varargs to the String[] that SQLite binds, using String.valueOf, so a null element
 * becomes "null". Null or empty input gives null, which binds nothing.
 */
package com.baidu.box.common.db.table;

/**
 * Turns query arguments into the strings SQLite binds.
 */
class TableUtils {

    static String[] toStrings(Object... args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return strings;
    }
}
