/*
 * Models one page of comments with hasmore, labels, average score and total, and parses itself
 * from the reply's data object with Gson. Gson fills fields by name, so each field name must match
 * its JSON key; BaseNetBean's fields are read only if they appear inside data.
 */
package com.baidu.solretec.tuandetail.comment;

import com.baidu.solretec.tuandetail.ExpressionLabelModel;
import com.google.gson.Gson;

import org.json.JSONObject;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表 (/ugc/query, /ugc/querybylabel 的data)
 */
public class CommentsListModel extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public ArrayList<LabelDetailCommentModel> list;
    public int hasmore;
    public List<ExpressionLabelModel> label;
    public float average_score;
    public int total;

    /**
     * The "data" object of the answer; null without one.
     */
    public static CommentsListModel parseModelJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Keys missing from data leave their defaults, such as null lists and 0 for hasmore;
        // malformed content makes fromJson throw JsonSyntaxException.
        return data == null ? null : new Gson().fromJson(data.toString(), CommentsListModel.class);
    }
}
