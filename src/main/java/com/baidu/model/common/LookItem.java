/*
 * Maps an expression key written in text to its picture.
 */
package com.baidu.model.common;

/**
 * An expression shown inside a text: name is the key written in the text, url the picture.
 */
public class LookItem {

	public String name = "";

	public String url = "";

}
