/*
 * Plain data holders for recorded media. The empty Serializable base lets every subclass travel in
 * Intent extras or a Bundle.
 */
package com.baidu.box.utils.photo;

import java.io.Serializable;

/**
 * What the video recorder hands back to the post pages.
 */
public class MotuInfo {

    /**
     * A recorded or picked media item.
     */
    public static class MotuMediaInfo implements Serializable {
    }

    /**
     * A video: its file, its cover picture, its length in ms, its size, and how it was made.
     */
    public static class MotuVideoInfo extends MotuMediaInfo {
        /**
         * Public fields with no checks. Any field may stay null or 0 when the recorder does not
         * fill it.
         */
        public String videoPath;
        public String coverPath;
        public long duration;
        public boolean hasFilter;
        public int sourceFrom;
        public int videoType;
        public int videoWidth;
        public int videoHeight;
    }
}
