/*
 * Page state for writing a review: the pictures chosen so far, in order, and the file a camera
 * capture goes to.
 */
package com.baidu.solretec.orderdetail.comment;

import java.io.File;
import java.util.ArrayList;

/**
 * 写评价页面的数据: 已选图片, 拍照文件
 */
public class CommentCreateModel {

    public ArrayList<UploadThumbBean> thumbBeanList = new ArrayList<UploadThumbBean>();
    public File capturePhotoFile;
}
