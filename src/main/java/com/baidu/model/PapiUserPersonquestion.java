/*
 * Holds a page of a user's questions and builds the paged request that names whose questions to
 * fetch. getUrlWithParam takes a page number, page size and user id and returns the query string
 * from a throwaway Input.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiUserPersonquestion {

	/**
	 * An int here, not a boolean, so callers test it against 0.
	 */
	public int hasMore = 0;		
	public List<QuestionItem> question = new ArrayList<QuestionItem>();

	/**
	 * Counters such as like, unLike, commentCnt and replyCount start at 0 and strings at "", so a
	 * fresh item has no null fields.
	 */
	public static class QuestionItem {
		public String avatar = "";	
		public int commentCnt = 0;		
		public int isFollowed = 0;	
		public int like = 0;			
		public String qid = "";	
		public int replyCount = 0;			
		public String title = "";	
		public long uid = 0;		
		public int unLike = 0;			
		public String uname = "";	
	}

	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/personquestion";
	    
	    /**
         * 请用setPn该参数
         */
	    private int pn;
	    
	    /**
	     * 请用setRn该参数
	     */
	    private int rn;
	    
	    /**
	     * 请用setUid该参数
	     */
	    private long uid;
	    
	    public int getPn() {
	        return pn;
	    }
	    public Input setPn(int pn) {
	        this.pn = pn;
	        return this;
	    }
	    
	    public int getRn() {
	        return rn;
	    }
	    public Input setRn(int rn) {
	        this.rn = rn;
	        return this;
	    }
	    
	    public long getUid() {
	        return uid;
	    }
	    public Input setUid(long uid) {
	        this.uid = uid;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        strBui.append("pn=").append(pn);
	        strBui.append("&rn=").append(rn);
	        // uid comes last; getUrlWithParam(2, 15, 12345) gives
	        // papi/user/personquestion?pn=2&rn=15&uid=12345.
	        strBui.append("&uid=").append(uid);
	        return strBui.toString();
	    }
	    
	    private Input(int pn,int rn,long uid) {
	        this.pn = pn;
	        this.rn = rn;
	        this.uid = uid;
	    }
	    
	    /*
	     * @param pn 请用setPn该参数
	     * @param rn 请用setRn该参数
	     * @param uid 请用setUid该参数
	     */
	    public static String getUrlWithParam(int pn,int rn,long uid) {
	        return new Input(pn,rn,uid).toString();
	    }
	}

}
