/*
 * Holds three int flags that start at 0, with the value meanings given in the field comments.
 */
package com.baidu.model.common;

public class AvatarUpdateItem {

	/**
	 * [0-4]，0不明、1女、2男、3添加宝宝、4显示分享；3显示rip/rip弹窗和问题列表、4显示分享弹窗和分享数，其他同0
	 */
	public int avatar = 0;

	public int childBirth = 0;

	/**
	 * 默认0,不弹；1 弹
	 */
	public int uname = 0;

}
