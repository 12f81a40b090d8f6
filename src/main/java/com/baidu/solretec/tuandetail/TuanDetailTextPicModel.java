/*
 * Holds the detail and merchant page addresses and builds itself by hand from an org.json reply
 * through parseModelJson. That method always returns a model: errno and errmsg come from the top
 * level, and without a data object both addresses stay null.
 */
package com.baidu.solretec.tuandetail;

import org.json.JSONObject;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情与商家详情的页面地址
 */
public class TuanDetailTextPicModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public String detail_url;
    public String merchant_url;

    /**
     * Reads errno, errmsg and the two urls from the answer's "data".
     */
    public static TuanDetailTextPicModel parseModelJson(JSONObject json) {
        TuanDetailTextPicModel model = new TuanDetailTextPicModel();
        model.errno = json.optInt(KEY_ERROR_NO);
        model.errmsg = json.optString(KEY_ERROR_MSG);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // The null fallback makes a missing key leave the field null rather than an empty
            // string.
            model.detail_url = data.optString("detail_url", null);
            model.merchant_url = data.optString("merchant_url", null);
        }
        return model;
    }
}
