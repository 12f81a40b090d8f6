// Stand-in for the vendor's user-feedback SDK (com.baidu.ufosdk.util.DensityUtils).
package com.baidu.ufosdk.util;

import android.content.Context;

public class DensityUtils {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
