package com.baidu.solretec.orderdetail.comment;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册中的一张图片与其选中状态
 */
public class AlbumItem implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    private String imgPath;
    private boolean checked;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
