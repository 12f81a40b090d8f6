// Stand-in for the vendor's user-feedback SDK (com.baidu.ufosdk.UfoConstants): its look settings.
package com.baidu.ufosdk;

public class UfoConstants {

    /** Text size of a list item, in sp. */
    public static float listItemTextSize = 16f;
}
