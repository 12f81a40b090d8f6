/*
 * Reads the stored dark-theme flag and keeps a full-size overlay view in step with it: the overlay
 * is present in a container while the flag is dark and removed while it is light. Calling
 * initLayerView again after the flag changes adds or removes the overlay, and repeated calls in
 * the same mode change nothing because the overlay is first looked up by its fixed id.
 */
package com.baidu.box.utils.theme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.common.R;

import static com.baidu.box.utils.theme.ThemePreference.THEME_IS_DARK;

public class ThemeUtils {

    public static boolean isDarkTheme(){
        return PreferenceUtils.getPreferences().getBoolean(THEME_IS_DARK);
    }

    /**
        初始化黑夜模式的layer
     */
    public static void initLayerView(ViewGroup viewGroup, FrameLayout.LayoutParams params){

        View viewlayer = viewGroup.findViewById(R.id.common_theme_layer);
        if(ThemeUtils.isDarkTheme()){
            if(viewlayer == null){
                viewlayer = new View(viewGroup.getContext());
                viewlayer.setBackgroundColor(viewGroup.getResources().getColor(R.color.common_dark_00000000_layer));
                viewlayer.setId(R.id.common_theme_layer);

                if(params == null){

                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                // The overlay is added as the last child, so it draws above the existing children;
                // without params it fills the container in both directions.
                viewGroup.addView(viewlayer, params);
            }
        }else{
            if(viewlayer != null){
                viewGroup.removeView(viewlayer);
            }
        }
    }
}
