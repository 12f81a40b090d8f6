/*
 * Holds one recipe entry's id, nutrition label, link, summary and title.
 */
package com.baidu.model.common;

public class RecipelistItem {

	public int id = 0;

	public String nutriLabel = "";

	public String rcUrl = "";

	public String summary = "";

	public String title = "";

}
