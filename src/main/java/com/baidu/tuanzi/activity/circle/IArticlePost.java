/*
 * Holds the PNG file names for a post's watermark image and its beautified variant.
 */
package com.baidu.tuanzi.activity.circle;

/**
 * 发帖水印图片文件名
 */
public interface IArticlePost {

    public static final String NAME_WATERMARK = "NAME_WATERMARK.png";
    public static final String NAME_WATERMARK_BEAUTIFY = "NAME_WATERMARK_BEAUTIFY.png";
}
