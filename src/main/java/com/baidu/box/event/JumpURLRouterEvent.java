/*
 * Event carrying a URL string from its sender; the URL is stored unchanged and read only through
 * getUrl.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class JumpURLRouterEvent extends BaseEvent {

    private String url;

    public JumpURLRouterEvent(Class sendClass, String url) {
        super(sendClass);
        this.url = url;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

}
