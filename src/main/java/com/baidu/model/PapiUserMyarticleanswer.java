/*
 * Holds one page of the user's article answers and builds the paged request for them. The reply
 * carries pn and rn alongside the list and a hasMore flag, and getUrlWithParam turns a page number
 * and page size into the query string.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiUserMyarticleanswer {

	/**
	 * Starts empty rather than null, so a reply without answers can still be iterated.
	 */
	public List<AnswersItem> answers = new ArrayList<AnswersItem>();	
	public boolean hasMore = false;	
	public int pn = 0;		
	public int rn = 0;

	public static class AnswersItem {
		public String content = "";			
		public long createTime = 0;	
		public boolean deleted = false;	
		public int floorNum = 0;			
		public String qid = "";			
		public int rid = 0;			
		public String title = "";	
	}

	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/myarticleanswer";
	    
	    /**
         * 请用setPn该参数
         */
	    private int pn;
	    
	    /**
	     * 请用setRn该参数
	     */
	    private int rn;
	    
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
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        // getUrlWithParam(1, 10) gives papi/user/myarticleanswer?pn=1&rn=10; no range check is
	        // made, so 0 or negative values are sent as they are.
	        strBui.append("pn=").append(pn);
	        strBui.append("&rn=").append(rn);
	        return strBui.toString();
	    }
	    
	    private Input(int pn,int rn) {
	        this.pn = pn;
	        this.rn = rn;
	    }
	    
	    /*
	     * @param pn 请用setPn该参数
	     * @param rn 请用setRn该参数
	     */
	    public static String getUrlWithParam(int pn,int rn) {
	        return new Input(pn,rn).toString();
	    }
	}
}
