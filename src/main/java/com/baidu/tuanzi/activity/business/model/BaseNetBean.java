/*
 * Base for parsed network beans: an errno code, errmsg text, and constants naming those two keys.
 */
package com.baidu.tuanzi.activity.business.model;

import java.io.Serializable;

public class BaseNetBean implements KeepAttr, Serializable {


	public static final String KEY_ERROR_NO = "errno";
	public static final String KEY_ERROR_MSG = "errmsg";
	public int errno;
	public String errmsg;

}
