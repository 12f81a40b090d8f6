/*
 * Carries the detail-format reply: an int is_update flag, the CSS text and a version string, next
 * to the common fields BaseNetBean supplies.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情样式 (/item/detailformat)
 */
public class CSSDataBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public int is_update;
    public String css_content;
    public String update_version;
}
