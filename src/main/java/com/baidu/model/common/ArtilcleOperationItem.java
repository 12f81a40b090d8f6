package com.baidu.model.common;

/**
 * 文章专栏的usertab接口里的运营位
 */
public class ArtilcleOperationItem {

    //链接
    public String url = "";

    //链接类型,1-router, 2-h5
    public int linkType = 0;

    //图片
    public String pic = "";


}
