/*
 * Keeps a static cache of tab views keyed by fragment class. createTabsForIndexActivity fills it
 * from label and icon resource arrays, and getTab and isTabCreated read it. getStartIntentForInit
 * decides where the launch flow goes: to the guide when the stored guide version differs from the
 * running version, otherwise to the index screen, carrying over any data URI.
 */
package com.baidu.tuanzi.activity.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.util.ArrayMap;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.ActivitiesTabFragment;
import com.baidu.tuanzi.activity.circle.index.viewcontroller.CircleIndexFragment;
import com.baidu.tuanzi.activity.home.HomeFragment;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.init.guide.GuideActivity;
import com.baidu.tuanzi.activity.user.UserFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InitHelper {
    /**
     * Several classes may map to the same view, since every class in a page's array is stored
     * against that page's single inflated tab.
     */
    private static HashMap<Class<?>, View> tabViews = new HashMap<Class<?>, View>();

    public static void clearTabsCache() {
        tabViews.clear();
    }

    public static View getTab(Class<?> c) {
        return tabViews.get(c);
    }

    public static boolean isTabCreated() {
        // True only when at least one tab is cached and none maps to null; an empty cache counts
        // as not created.
        if (!tabViews.isEmpty()) {
            Set<Class<?>> keys = tabViews.keySet();
            for (Class<?> cls : keys) {
                if (tabViews.get(cls) == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static void createTabsForIndexActivity(Context context) {
        Resources res = context.getResources();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray drawables = null;
        TypedArray array = null;

        try {
            drawables = res.obtainTypedArray(R.array.common_index_tab_icons_attr);
            array = res.obtainTypedArray(R.array.common_index_tab_label);

            // Any exception here or below is caught and only printed, and the cache keeps whatever
            // tabs were stored before the failure.
            if ((drawables == null) || (array == null)) {
                throw new RuntimeException("Can't initialize tabs.");
            }

            // The cache is cleared only after both arrays load, so a failed resource lookup above
            // leaves the previous tabs in place.
            tabViews.clear();
            Map<Integer, Class<?>[]> pageindex = new ArrayMap<Integer, Class<?>[]>() {
                {
                    put(0, new Class<?>[]{HomeFragment.class});
                    put(1, new Class<?>[]{ActivitiesTabFragment.class});
                    put(2, new Class<?>[]{CircleIndexFragment.class});
                    put(3, new Class<?>[]{UserFragment.class});
                }
            };
            View v;

            for (Integer index : pageindex.keySet()) {
                String title = array.getString(index);
                // Pages 0 and 1 use the left-tab layout; pages 2 and 3 use the right-tab layout.
                if (index < 2) {
                    v = inflater.inflate(R.layout.index_index_item_left_tab, null);
                    TextView tv = (TextView) v.findViewById(R.id.index_tv_tab);
                    tv.setText(title);
                } else {
                    v = inflater.inflate(R.layout.index_index_item_rigth_tab, null);
                    TextView tv = (TextView) v.findViewById(R.id.index_tv_tab);
                    tv.setText(title);
                }

                // In the tag, key 0 holds the page index and key 1 holds the icon resource id, or
                // 0 when the icon array has no resource at that index.
                SparseIntArray sparseIntArray = new SparseIntArray();
                sparseIntArray.put(0, index);
                sparseIntArray.put(1, drawables.getResourceId(index, 0));
                v.setTag(sparseIntArray);

                for (Class<?> iClazz : pageindex.get(index)) {
                    tabViews.put(iClazz, v);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // TypedArrays must be recycled after use. Doing it in finally releases them on failure
            // too.
            if (drawables != null)
                drawables.recycle();

            if (array != null) {
                array.recycle();
            }
        }
    }

    public static final String EXTRA_START_WITHANIM = "EXTRA_START_WITHANIM";

	public static final String FROM_INIT = "init";
    public static Intent getStartIntentForInit(Activity iActivity, Intent modprobeIntent) {
        Intent destIntent;
        PreferenceUtils preferences = PreferenceUtils.getPreferences();
        String version = preferences.getString(CommonPreference.LAST_VERSION_WHEN_FIRST_GUIDE);
        // 版本号比较不区分大小写
        if (!AppInfo.versionName.equalsIgnoreCase(version)
                ) {
            destIntent = GuideActivity.createIntent(iActivity);
        } else {
            destIntent = IndexActivity.createIntent(iActivity);
        }

        if (modprobeIntent != null && modprobeIntent.getData() != null) {
            destIntent.setData(modprobeIntent.getData());
        }
        return destIntent;
    }
}
