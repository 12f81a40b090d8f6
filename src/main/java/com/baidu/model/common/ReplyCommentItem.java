/*
 * Holds one reply with author data, content, like state, pictures, LookItem entries and the quoted
 * target; both lists start empty, so they can be looped over without null checks.
 */
package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentItem {

    //头像
    public String avatar = "";

    //回复id
    public int cid = 0;

    //回复内容
    public String content = "";

    //回复时间
    public long createTime = 0;

    //是否被删除
    public int isDeleted = 0;

    //等级
    public int level = 0;

    /**
     * Count of likes, kept apart from likeStatus, which is only the 0/1 flag.
     */
    public int likeCnt = 0;

    //0没赞,1赞过
    public int likeStatus = 0;

    //表情列表
    public List<LookItem> lookList = new ArrayList<LookItem>();

    //对应回答所属用户的排卵时间
    public long ovulationTime = 0;

    public List<PictureItem> picList = new ArrayList<PictureItem>();

    public int pregSt = 0;

    //身份
    public String priList = "";

    //发言白名单，如果是白名单不需要审核
    public boolean spamWhite = false;

    //被回复的内容
    public String toContent = "";

    public String toUname = "";

    public long uid = 0;

    public String uname = "";

}
