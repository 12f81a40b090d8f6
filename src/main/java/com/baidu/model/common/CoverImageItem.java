/*
 * Holds the image, video and big-video addresses of one cover as strings.
 */
package com.baidu.model.common;

public class CoverImageItem {

	public String bigVideo = "";

	public String image = "";

	public String video = "";

}
