/*
 * Holds one answer with its text, pictures, follow-up asks, likers and author; every list starts
 * empty and user starts as a new SearchQbUserV2Item, so none of them is null by default.
 */
package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

public class AnswersV2Item {

	public String company = "";

	public String content = "";

	public long createTime = 0;

	public int evaluateStatus = 0;

	public int isZan = 0;

	public List<PictureItem> picList = new ArrayList<PictureItem>();

	public List<ReplyV2Item> reaskArr = new ArrayList<ReplyV2Item>();

	public long rid = 0;

	public int uniStatus = 0;

	public SearchQbUserV2Item user = new SearchQbUserV2Item();

	public String userTitle = "";

	public List<ZanUserItem> zanlist = new ArrayList<ZanUserItem>();

}
