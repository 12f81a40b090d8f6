package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

/**
 * An article on a user's page. The list adapter reads these fields by name, with the types of
 * ArticleInfoItem; type 0 to 3 picks the row layout.
 */
public class PersonArticleInfoItem {

	public String abs = "";

	public String actExt = "";

	public String avatar = "";

	public List<ChannelItem> channelList = new ArrayList<ChannelItem>();

	public boolean isEss = false;

	public boolean isHot = false;

	public boolean isTop = false;

	public int like = 0;

	public List<OpinionItem> opinionList = new ArrayList<OpinionItem>();

	public List<PictureItem> picList = new ArrayList<PictureItem>();

	public String priList = "";

	public int pv = 0;

	public String qid = "";

	public int replyCount = 0;

	public String router = "";

	public String summary = "";

	public int tag = 0;

	public String title = "";

	public int type = 0;

	public long uid = 0;

	public String uname = "";

	public List<VideoItem> videoList = new ArrayList<VideoItem>();

}
