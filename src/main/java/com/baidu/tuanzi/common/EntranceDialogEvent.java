/*
 * Event that carries its source class and a flag saying whether the entrance dialog should be
 * shown.
 */
package com.baidu.tuanzi.common;

import com.baidu.box.common.event.BaseEvent;

public class EntranceDialogEvent extends BaseEvent {

    public final boolean show;

    public EntranceDialogEvent(Class oSource, boolean show) {
        super(oSource);
        this.show = show;
    }
}
