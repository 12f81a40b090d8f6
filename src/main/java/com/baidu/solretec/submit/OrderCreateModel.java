/*
 * Order-create and go-pay response, whose data holds the cashier parameters.
 */
package com.baidu.solretec.submit;

import com.google.gson.Gson;

import org.json.JSONObject;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单/去支付的返回: data为收银台参数
 */
public class OrderCreateModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public OrderPayParams data;

    /**
     * Builds the model by hand. errno and errmsg use opt defaults under the inherited keys: 0 and
     * an empty string when missing. Only the data object goes to Gson as OrderPayParams; without a
     * data object, data stays null.
     */
    public static OrderCreateModel parseModelJson(JSONObject json) {
        OrderCreateModel model = new OrderCreateModel();
        model.errno = json.optInt(KEY_ERROR_NO);
        model.errmsg = json.optString(KEY_ERROR_MSG);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            model.data = new Gson().fromJson(data.toString(), OrderPayParams.class);
        }
        return model;
    }
}
