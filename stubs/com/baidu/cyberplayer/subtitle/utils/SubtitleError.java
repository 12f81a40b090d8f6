// Stand-in for the vendor's player subtitle support (com.baidu.cyberplayer.subtitle.utils.SubtitleError):
// why a subtitle could not be had.
package com.baidu.cyberplayer.subtitle.utils;

public class SubtitleError {

    public final int errorCode;
    public final String errorMsg;

    public SubtitleError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
