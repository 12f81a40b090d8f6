/*
 * Holds a shorter article entry with author, title, abstract, time and flags, plus picture and
 * video lists that start empty; ctime is an int while uid is a long.
 */
package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

public class TzArticleInfoItem {

	public String abs = "";

	public String avatar = "";

	public int ctime = 0;

	public boolean isEss = false;

	public boolean isTop = false;

	public List<PictureItem> picList = new ArrayList<PictureItem>();

	public String qid = "";

	public String title = "";

	public int type = 0;

	public long uid = 0;

	public String uname = "";

	public List<VideoItem> videoList = new ArrayList<VideoItem>();

}
