// Stand-in for the video SDK's subtitle result (com.baidu.cyberplayer.subtitle.utils.SubtitleResult): a value or an error.
package com.baidu.cyberplayer.subtitle.utils;

public class SubtitleResult<T> {
    public final T result;
    public final SubtitleError error;

    public SubtitleResult(T result, SubtitleError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> SubtitleResult<T> success(T result) {
        return new SubtitleResult<T>(result, null);
    }
}
