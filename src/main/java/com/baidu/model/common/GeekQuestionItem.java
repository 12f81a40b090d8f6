/*
 * Pairs a tag id with its tag name for one question tag.
 */
package com.baidu.model.common;

public class GeekQuestionItem {

	public int tagId = 0;

	public String tagName = "";

}
