/*
 * Holds one article entry with author data, channel links, counters, opinions, pictures and
 * videos; each list field starts as an empty ArrayList and each string as an empty string.
 */
package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfoItem {

	public String abs = "";

	public String actExt = "";

	public int anonymous = 0;

	public String avatar = "";

	public List<ChannelItem> channelList = new ArrayList<ChannelItem>();

	public String channelText = "";

	public int commentCnt = 0;

	public int ctime = 0;

	public int dataType = 0;

	public int identy = 0;

	public int isChannelAdmin = 0;

	/**
	 * isEss, isHot and isTop are booleans here, whereas TapiWelfareReportlist.ListItem keeps isEss
	 * and isHot as ints.
	 */
	public boolean isEss = false;

	public int isFollowed = 0;

	public boolean isHot = false;

	public boolean isTop = false;

	public int level = 0;

	public int like = 0;

	public List<OpinionItem> opinionList = new ArrayList<OpinionItem>();

	public int ovulationTime = 0;

	public List<PictureItem> picList = new ArrayList<PictureItem>();

	public int prgSt = 0;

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
