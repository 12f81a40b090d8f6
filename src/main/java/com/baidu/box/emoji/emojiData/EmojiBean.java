/*
 * A plain data holder whose fields a loader sets; nothing here checks the values.
 */
package com.baidu.box.emoji.emojiData;

/**
 * One emoji of a pack: its icon, its animated gif, its text, and how a tap on it is handled
 * (eventType 0: a built-in face, 1: a gif of a downloaded pack).
 */
public class EmojiBean {

    private String iconUri;
    private String gifUri;
    private String content;
    private int eventType;
    private long versionCode;

    public EmojiBean() {
    }

    /**
     * Leaves eventType at its default 0, the built-in face case.
     */
    public EmojiBean(String iconUri, String gifUri, String content, long versionCode) {
        this.iconUri = iconUri;
        this.gifUri = gifUri;
        this.content = content;
        this.versionCode = versionCode;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public void setGifUri(String gifUri) {
        this.gifUri = gifUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 unless setEventType was called with another value.
     */
    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
