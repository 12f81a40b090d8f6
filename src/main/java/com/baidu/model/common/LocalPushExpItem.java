/*
 * Data of one local push whose category picks the kind of page it opens.
 */
package com.baidu.model.common;

public class LocalPushExpItem {

	/**
	 * 0 and 1 open a knowledge page, 3 an article.
	 */
	public int category = 0;

	public String content = "";

	public String nmid = "";

	public String picurl = "";

	public String title = "";

	public String url = "";

}
