/*
 * One voting option, holding its text and its vote count.
 */
package com.baidu.model.common;

/**
 * One side of a vote: its text and how many voted for it.
 */
public class OpinionItem {

	public int count = 0;

	public String text = "";

}
