// Stand-in for the vendor's player subtitle support (com.baidu.cyberplayer.subtitle.utils.SubtitleResult):
// a value, or the error that kept it from being had.
package com.baidu.cyberplayer.subtitle.utils;

public class SubtitleResult<T> {

    public final T value;
    public final SubtitleError error;

    public SubtitleResult(T value, SubtitleError error) {
        this.value = value;
        this.error = error;
    }

    public static <T> SubtitleResult<T> success(T value) {
        return new SubtitleResult<T>(value, null);
    }
}
