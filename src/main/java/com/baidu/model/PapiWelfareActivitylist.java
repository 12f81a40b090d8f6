/*
 * Holds a page of activity entries and builds the paged request for them; each entry carries a
 * banner, a link, start and end times, a server time, a status and a pv count.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareActivitylist {
	
	
	/**
	 * An int rather than a boolean, so callers compare it with 0.
	 */
	public int hasMore = 0;			
	public List<ListItem> list = new ArrayList<ListItem>();

	
	/**
	 * Times here are ints, defaulting to 0 like the other numeric fields; strings default to ""
	 * rather than null.
	 */
	public static class ListItem {
		public String banner = "";	
		public int endTime = 0;		
		public int id = 0;			
		public int pv = 0;			
		public int serverTime = 0;			
		public int startTime = 0;			
		public int status = 0;
		public String url = "";	
	}

	
	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/welfare/activitylist";
	    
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
	        strBui.append("pn=").append(pn);
	        // Both are plain digits, e.g. getUrlWithParam(1, 10) gives
	        // papi/welfare/activitylist?pn=1&rn=10.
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
