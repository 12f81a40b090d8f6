/*
 * Event that hands a tab id and event info to the base event, with true as the base constructor's
 * leading argument.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class IndexChangeTabEvent extends BaseEvent {

    public IndexChangeTabEvent(Class sendClass, int tabId,
                               String eventInfo) {
        super(true, sendClass, tabId, eventInfo);
    }

}
