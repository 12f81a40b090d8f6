/*
 * Builds its message from the class's simple name, so HomeActivity and "cover" give "HomeActivity:
 * empty image url for cover".
 */
package com.baidu.box.exception;

/**
 * Reported when a screen gets an empty image url; names the screen and the image.
 */
public class ImageUrlEmptyException extends Exception {

    public ImageUrlEmptyException(Class from, String imageName) {
        super(from.getSimpleName() + ": empty image url for " + imageName);
    }
}
