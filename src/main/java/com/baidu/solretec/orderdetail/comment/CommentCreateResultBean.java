/*
 * One answer type serves both submitting a review and uploading a picture. Either field may
 * therefore be absent, depending on which call answered. shareInfo reuses the pay-done page's
 * share model.
 */
package com.baidu.solretec.orderdetail.comment;

import com.baidu.bainuosdk.pay.PaidDoneOrderPageBeanData;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提交评价与上传图片的返回
 */
public class CommentCreateResultBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public CommentCreateResultData data;

    public static class CommentCreateResultData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String picId;
        public PaidDoneOrderPageBeanData.ShareInfo shareInfo;
    }
}
