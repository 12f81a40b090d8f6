/*
 * Holds a picture id with its width and height, both ints defaulting to 0.
 */
package com.baidu.model.common;

public class PictureItem {

	public int height = 0;

	public String pid = "";

	public int width = 0;

}
