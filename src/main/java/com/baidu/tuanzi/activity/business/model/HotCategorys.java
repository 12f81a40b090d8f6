/*
 * A key, name and value triple; toString joins them with commas, as in key,name,value.
 */
package com.baidu.tuanzi.activity.business.model;

import java.io.Serializable;

public class HotCategorys implements KeepAttr, Serializable{
	public String key;
	public String name;
	public String value;
	public String toString() {
		return key + "," + name + "," + value;
	}
}
