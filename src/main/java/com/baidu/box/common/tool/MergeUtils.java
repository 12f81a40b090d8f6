/*
 * For each source item the code scans the target with the caller's Equals. A match is overwritten
 * at its index; otherwise the item is added. The target keeps its order, and no matched item
 * appears in it twice.
 */
package com.baidu.box.common.tool;

import java.util.List;

/**
 * Merges a newly loaded page into a list: an item that the list holds already is replaced in
 * place, a new one is added.
 */
public class MergeUtils {

    public interface Equals<T> {
        boolean equals(T first, T second);
    }

    /**
     * New items are appended in their order.
     */
    public static <T> void merge(List<T> target, List<T> source, Equals<T> equals) {
        merge(target, source, equals, -1);
    }

    /**
     * New items are inserted in their order at index, or appended when index is negative.
     */
    public static <T> void merge(List<T> target, List<T> source, Equals<T> equals, int index) {
        if (target == null || source == null) {
            return;
        }
        int insertAt = index;
        for (T item : source) {
            int found = -1;
            // A linear scan where the first match wins. Items added earlier in this same merge are
            // searched too, so two equal items in source collapse into one.
            for (int i = 0; i < target.size(); i++) {
                if (equals.equals(target.get(i), item)) {
                    found = i;
                    break;
                }
            }
            if (found >= 0) {
                target.set(found, item);
            } else if (insertAt < 0) {
                target.add(item);
            } else {
                // insertAt grows by one after each insert, so new items keep their source order,
                // and min turns an index past the end into an append. Example: target [a,b],
                // source [x,y] and index 0 give [x,y,a,b].
                target.add(Math.min(insertAt, target.size()), item);
                insertAt++;
            }
        }
    }
}
