/*
 * Response model for a user's article list, paged by hasMore, plus an Input helper that builds the
 * request path with its query from page number, page size and user id.
 */
package com.baidu.model;

import com.baidu.model.common.PersonArticleInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of papi/user/personarticle.
 */
public class PapiUserPersonarticle {

	/**
	 * Starts as an empty list, so a response without articles still iterates safely.
	 */
	public List<PersonArticleInfoItem> article = new ArrayList<PersonArticleInfoItem>();

	/**
	 * An int like PapiUserPersonquestion.hasMore: 1 while more pages follow.
	 */
	public int hasMore = 0;

	public static class Input {
		/** 接口路由 */
	    public static final String URL = "papi/user/personarticle";

	    private int pn;

	    private int rn;

	    private long uid;

	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        // pn=0, rn=20, uid=42 gives "papi/user/personarticle?pn=0&rn=20&uid=42"; all values
	        // are numbers, so nothing needs encoding.
	        strBui.append(URL).append("?");
	        strBui.append("pn=").append(pn);
	        strBui.append("&rn=").append(rn);
	        strBui.append("&uid=").append(uid);
	        return strBui.toString();
	    }

	    /**
	     * Private: getUrlWithParam is the only way to build one, and it uses the instance only for
	     * its string.
	     */
	    private Input(int pn,int rn,long uid) {
	        this.pn = pn;
	        this.rn = rn;
	        this.uid = uid;
	    }

	    public static String getUrlWithParam(int pn,int rn,long uid) {
	        return new Input(pn,rn,uid).toString();
	    }
	}

}
