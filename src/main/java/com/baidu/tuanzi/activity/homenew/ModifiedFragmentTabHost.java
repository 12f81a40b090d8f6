/*
 * A tab host whose tabs carry empty placeholder views, while each tab's real page is a Fragment
 * placed in an outside container. setup(context, manager, containerId) must come before addTab,
 * since addTab uses the FragmentManager and the placeholder factory uses the context. On a change,
 * one transaction hides every other visible tab Fragment and then either adds the new tab's
 * Fragment on first visit or shows it again. Fragments are thus created once and kept. The outside
 * listener is called after this work on every change.
 */
package com.baidu.tuanzi.activity.homenew;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 首页底部四个 TAB 的宿主。与支持库的 FragmentTabHost 相比，Fragment 的容器可以在 TabHost 之外
 * （setup 传入的 containerId 在页面布局中的任何位置），切换 TAB 时隐藏旧 TAB 的 Fragment、显示新 TAB 的，
 * 各 TAB 的界面状态得以保留。Fragment 以 TAB 的 tag 为 tag 加入。
 */
public class ModifiedFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Tabs in the order they were added. Lookups go by tag, so tags should be unique.
     */
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * The tab whose Fragment is shown. It is null until the first change, and a change to this
     * same tab skips the transaction.
     */
    private TabInfo lastTab;
    private OnTabChangeListener onTabChangeListener;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public ModifiedFragmentTabHost(Context context) {
        super(context, null);
    }

    public ModifiedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Calls super because this class overrides setOnTabChangedListener to store outside
        // listeners. Calling the override would register nothing with TabHost.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // TabHost needs content for every tab; the real page lives in containerId instead.
                return new View(context);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 恢复的页面里，FragmentManager 已重建了该 TAB 的 Fragment
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        addTab(tabSpec);
        // 首个 TAB 加入时即成为当前 TAB，其 Fragment 若还未显示，在此显示
        if (lastTab == null && info.tag.equals(getCurrentTabTag())) {
            onTabChanged(info.tag);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // The last match is kept, so with duplicate tags the later tab wins.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag or the tab already shown runs no transaction, but the outside listener is
        // still notified below.
        if (newTab != null && newTab != lastTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (TabInfo tab : tabs) {
                if (tab != newTab && tab.fragment != null && !tab.fragment.isHidden()) {
                    ft.hide(tab.fragment);
                }
            }
            if (newTab.fragment == null) {
                // On first visit the Fragment is built from its class name and args and added
                // under the tab tag. That tag is what addTab's findFragmentByTag finds after a
                // restore.
                newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            // commitAllowingStateLoss lets a tab change made after state saving go through instead
            // of throwing, but such a change may be lost on restore.
            ft.commitAllowingStateLoss();
            lastTab = newTab;
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }
}
