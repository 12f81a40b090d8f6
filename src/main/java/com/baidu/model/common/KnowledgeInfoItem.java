/*
 * Holds one knowledge article with author, class, text, picture and counters; displayTime is a
 * long and hasDetail is a boolean flag.
 */
package com.baidu.model.common;

public class KnowledgeInfoItem {

	public String authorName = "";

	public String className = "";

	public String content = "";

	public long displayTime = 0;

	public boolean hasDetail = false;

	public int like = 0;

	public int period = 0;

	public String pictureUrl = "";

	public int pv = 0;

	public String qid = "";

	public int replyCount = 0;

	public String title = "";

}
