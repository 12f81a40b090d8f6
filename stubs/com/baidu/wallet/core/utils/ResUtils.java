// Stand-in for the Baidu wallet SDK's resource lookup by name (com.baidu.wallet.core.utils.ResUtils), in the app's own package.
package com.baidu.wallet.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResUtils {
    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    public static int string(Context context, String name) {
        return identifier(context, name, "string");
    }

    public static int drawable(Context context, String name) {
        return identifier(context, name, "drawable");
    }

    public static int anim(Context context, String name) {
        return identifier(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        int id = string(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static int getColor(Context context, String name) {
        int id = identifier(context, name, "color");
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = drawable(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
