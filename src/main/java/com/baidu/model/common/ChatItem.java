/*
 * Holds one chat message with sender uid, message id, type and time, and lists of LookItem and
 * PictureItem entries that start empty.
 */
package com.baidu.model.common;

import java.util.ArrayList;
import java.util.List;

public class ChatItem {

	public String content = "";

	public long createTime = 0;

	public List<LookItem> lookList = new ArrayList<LookItem>();

	public long mid = 0;

	public int msgType = 0;

	public List<PictureItem> picList = new ArrayList<PictureItem>();

	public long uid = 0;

}
