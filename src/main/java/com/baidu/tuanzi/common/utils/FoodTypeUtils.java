/*
 * Finds a food type's name by scanning two index-aligned array resources, one of ids and one of
 * names. It returns an empty string when no id matches.
 */
package com.baidu.tuanzi.common.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.baidu.tuanzi.R;

/**
 * 美食分类帮助类
 */
public class FoodTypeUtils {

    public static String getNameById(Context c, int id) {
        String result = "";
        TypedArray nameArray = c.getResources().obtainTypedArray(R.array.common_food_type_name);
        TypedArray idArray = c.getResources().obtainTypedArray(R.array.common_food_type_id);

        for (int i = 0; i < idArray.length(); i++) {
            // Entries that cannot be read as an int default to 0, so an id of 0 may match such an
            // entry.
            int taId = idArray.getInt(i, 0);
            if (taId == id) {
                result = nameArray.getString(i);
                break;
            }
        }

        return result;
    }

}
