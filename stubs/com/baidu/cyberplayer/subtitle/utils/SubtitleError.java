// Stand-in for the video SDK's subtitle error (com.baidu.cyberplayer.subtitle.utils.SubtitleError): a code and a message.
package com.baidu.cyberplayer.subtitle.utils;

public class SubtitleError {
    public final int code;
    public final String message;

    public SubtitleError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
