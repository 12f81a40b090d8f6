/*
 * Data of one reply in a system message talk: author, text, time and ids.
 */
package com.baidu.model.common;

/**
 * One reply of a system message talk.
 */
public class MessageTalkReplyItem {

	public String avatar = "";

	public String content = "";

	public long createTime = 0;

	public long rid = 0;

	public long uid = 0;

	public String uname = "";

}
