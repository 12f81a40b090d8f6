/*
 * Bundles the paging values pn and rn with a callback as final fields. The event holds them
 * unchanged, and whoever handles it answers through the callback.
 */
package com.baidu.box.pluginevent;

import com.baidu.babyplugins.utils.interfaces.IPluginNuomiOrder;
import com.baidu.box.common.event.BaseEvent;

/**
 * Asks the deals plug-in for one page of the user's orders; the answer goes to the callback.
 */
public class PluginGetNuomiOrderEvent extends BaseEvent {
    public final int pn;
    public final int rn;
    public final IPluginNuomiOrder callback;

    public PluginGetNuomiOrderEvent(Class from, int pn, int rn, IPluginNuomiOrder callback) {
        super(from);
        this.pn = pn;
        this.rn = rn;
        this.callback = callback;
    }
}
