package com.baidu.box.video.proxy;

/**
 * The two messages the caching proxy passes on (VideoRequestParser).
 */
public class VideoRequestConfig {

    /** The player's HTTP request, rewritten for the video server. */
    public static class ProxyRequest {
        /** the request head, as text */
        public String body;
        /** first byte asked for (Range), 0 without one */
        public long rangePosition;
    }

    /** The video server's answer head. */
    public static class ProxyResponse {
        /** the answer head, as bytes */
        public byte[] body;
        /** bytes of the body that came in the same read as the head, or null */
        public byte[] other;
        /** offset in the video of the first body byte */
        public long currentPosition;
        /** whole length of the video in bytes, 0 when unknown */
        public long duration;
    }
}
