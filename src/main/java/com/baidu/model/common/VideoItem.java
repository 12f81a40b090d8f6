/*
 * Serializable data holder for one video's size, length, thumbnail, address and key.
 */
package com.baidu.model.common;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java serialization computes one from the class shape.
 */
public class VideoItem implements Serializable {
	
	/**
	 * 视频时长
	 */
	public int duration = 0;

	/**
	 * 视频高度
	 */
	public int height = 0;

	/**
	 * 视频缩略图
	 */
	public String thumbnail = "";

	/**
	 * 视频url(广播用视频地址)
	 */
	public String url = "";

	/**
	 * 广播视频需要转码使用视频唯一标志码
	 */
	public String vkey = "";

	/**
	 * 视频宽度
	 */
	public int width = 0;


}
