package com.baidu.box.emoji.utils;

import android.graphics.drawable.AnimationDrawable;

/**
 * Animation drawable that also stores a ChatEmojiGifTask through a plain setter and getter, tying
 * a loader task to this drawable.
 */
public class ChatGifDrawable extends AnimationDrawable {
    private ChatEmojiGifTask emojiGifTask;

    public void setChatEmojiGifTask(ChatEmojiGifTask emojiGifTask) {
        this.emojiGifTask = emojiGifTask;
    }

    public ChatEmojiGifTask getChatEmojiGifTask() {
        return emojiGifTask;
    }
}
