/*
 * Serializable value, name and key triple that describes a filter option, with a sale count, a
 * location string, child options in subcatas and an optional parent. Equality and hash codes
 * depend only on value, name and key, so two options with the same triple match even when their
 * counts, children, parent or location differ.
 */
package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterData extends BaseNetBean implements KeepAttr, Serializable {
	private static final long serialVersionUID = 1L;
	private String value = null;
	private String name = null;
	private String key = null;
	public String location;

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public FilterData(String value, String name, String key) {
		this.value = value;
		this.name = name;
		this.key = key;
	}

	public ArrayList<FilterData> subcatas = new ArrayList<FilterData>();
	public ParentEntity parent;

	/**
	 * Holds the parent option's own value, name and key as plain strings.
	 */
	public static class ParentEntity implements KeepAttr, Serializable {
		public String value = null;
		public String name = null;
		public String key = null;

		public ParentEntity(String value, String name, String key) {
			this.value = value;
			this.name = name;
			this.key = key;
		}
	}

	/**
	 * Only reachable from inside the class; callers must supply the triple through the public
	 * constructor.
	 */
	private FilterData() {
	}

	private int count = 0;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;

	}

	@Override
	public String toString() {
		return "Catalog [value=" + value + ", name=" + name + ", key=" + key
				+ "]";
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public int hashCode() {
		// Combines the three fields with the usual multiplier of 31, counting null as 0, which
		// keeps it consistent with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((key == null) ? 0 : key.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass never equals a FilterData.
		if (getClass() != obj.getClass())
			return false;
		FilterData other = (FilterData) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;

		return true;
	}

}
