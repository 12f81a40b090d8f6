/*
 * One comment entry: nickname, float score, text, a long update_time, a PicUrl list, an int type
 * and two label offsets; nothing here checks the offsets against the length of content.
 */
package com.baidu.solretec.tuandetail.comment;

import com.baidu.solretec.tuandetail.PicUrl;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条评价
 */
public class LabelDetailCommentModel implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String nickname;
    public float score;
    public String content;
    public long update_time;
    public ArrayList<PicUrl> pic_url;
    public int label_offset_start;
    public int label_offset_end;
    public int type;
}
