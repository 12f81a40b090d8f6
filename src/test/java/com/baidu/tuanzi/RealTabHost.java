/*
 * Empty Robolectric shadows for TabHost and its TabSpec, taking the place of Robolectric's own
 * shadows for these two classes.
 */
package com.baidu.tuanzi;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run as on a device: Robolectric's own shadows of them keep the
 * specs aside and add each indicator over the whole host instead of into its TabWidget.
 * Registered for every test and run in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Declares no methods, so every TabSpec call reaches the framework's own code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
