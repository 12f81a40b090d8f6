/*
 * Writes a sign entry into a parameter map: key=value pairs sorted by key in ascending order and
 * joined with no separator, so {b=2, a=1} yields a=1b=2.
 */
package com.baidu.tuan.core.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParamSigner {

    public static void signParams(Map<String, String> params, boolean descending) {
        if (params == null) {
            return;
        }
        List<String> keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Excludes logdata, null keys and empty or null values; an existing sign entry is not
            // excluded.
            if (!"logdata".equals(key) && !TextUtils.isEmpty(value) && key != null) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            if (value == null) {
                value = "";
            }
            sb.append(key + "=" + value);
        }
        params.put("sign", sb.toString());
    }
}
