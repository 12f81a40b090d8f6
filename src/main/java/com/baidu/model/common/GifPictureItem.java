/*
 * Holds a picture id with its width and height, the same three fields as PictureItem.
 */
package com.baidu.model.common;

public class GifPictureItem {

	public int height = 0;

	public String pid = "";

	public int width = 0;

}
