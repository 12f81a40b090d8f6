/*
 * A deal's buy content, either plain text or a structured package.
 * OrderBuyContent.covertToBuyModel copies these same four fields, so a field added here also needs
 * a copy there.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团单内容: 文字或结构化的套餐
 */
public class BuyContentModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public int content_type;
    public String buy_content;
    public int have_buy_details;
    public String struct_content;
}
