/*
 * One review picture: its two URLs, its upload state code as listed above, and the server's picId
 * once uploaded.
 */
package com.baidu.solretec.orderdetail.comment;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 写评价的一张图片: 本地或网络地址, 上传状态 (0 未传, 1 上传中, 2 失败, 3 完成), 服务器图片id
 */
public class UploadThumbBean implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String tinyPicUrl;
    public String bigPicUrl;
    /**
     * Starts at 0, the not-uploaded state, because int fields default to zero.
     */
    public int uploadStatus;
    public String picId;
}
