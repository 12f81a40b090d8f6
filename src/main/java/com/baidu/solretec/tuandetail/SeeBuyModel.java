/*
 * Wraps the viewed-also deals as a list of SeeBuyDealModel; DetailSearchInfoModel holds it under
 * seebuy.
 */
package com.baidu.solretec.tuandetail;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 看了又看
 */
public class SeeBuyModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public List<SeeBuyDealModel> list;
}
