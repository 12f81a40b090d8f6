/*
 * Event for a posted article: one constructor sets a hasImage flag, and the others forward data
 * and event info to the base event.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class ArticlePostEvent extends BaseEvent {
    /**
     * Defaults to false, so every constructor except the boolean one reports that there is no
     * image.
     */
    private boolean hasImage = false;

    public ArticlePostEvent(Class sendClass) {
        super(sendClass);
    }

    public ArticlePostEvent(Class sendClass, boolean hasImage) {
        super(sendClass);
        this.hasImage = hasImage;
    }

    public ArticlePostEvent(Class sendClass, String eventInfo) {
        super(sendClass, eventInfo);
    }

    public ArticlePostEvent(Class sendClass, Object data, String eventInfo) {
        super(sendClass, data, eventInfo);
    }

    public ArticlePostEvent(Class sendClass, Object data) {
        super(sendClass, data);
    }

    public boolean isHasImage() {
        return hasImage;
    }
}
