/*
 * Declares how an image uri is shown in an ImageView, plus a Scheme helper that classifies a uri
 * by its prefix, builds a uri from a path, or strips the prefix off again. displayImage may throw
 * IOException to its caller.
 */
package com.baidu.box.emoji.utils;

import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows an image given by a uri whose scheme tells where it comes from ("http://",
 * "file://", "drawable://" and so on).
 */
public interface ImageBaseUtils {

    void displayImage(String imageUri, ImageView imageView) throws IOException;

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"),
        DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            // The prefix is built once per constant; UNKNOWN's prefix is just "://".
            uriPrefix = scheme + "://";
        }

        /**
         * @return the scheme of the uri, UNKNOWN for none of these
         */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(java.util.Locale.US).startsWith(uriPrefix);
        }

        /**
         * @return the path with this scheme in front, e.g. "drawable://face_01"
         */
        public String toUri(String path) {
            return uriPrefix + path;
        }

        /**
         * @return the uri without this scheme
         * @throws IllegalArgumentException when the uri has another scheme
         */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format(
                        "URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
