/*
 * Holds a page of fan entries and builds the request that fetches them. Input takes a page number,
 * page size, a type code and a user id; toString writes them in that fixed order, and
 * getUrlWithParam wraps the private constructor so callers pass all four at once.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiUserMyfans {

	public boolean hasMore = false;	
	public List<ListItem> list = new ArrayList<ListItem>();

	/**
	 * Numeric fields such as isFollowed and identy are ints starting at 0, and the strings start
	 * as "", so a fresh entry has no null fields.
	 */
	public static class ListItem {
		public String avatar = "";			
		public String channelText = "";			
		public String detail = "";				
		public int identy = 0;			
		public int isFollowed = 0;	
		public int ovulationTime = 0;		
		public int prgSt = 0;			
		public int privilege = 0;	
		public String summary = "";				
		public long uid = 0;		
		public String uname = "";	
	}

	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/myfans";
	    
	    /**
         * 请用setPn该参数，页号
         */
	    private int pn;
	    
	    /**
	     * 请用setRn该参数，每页条数
	     */
	    private int rn;
	    
	    /**
	     * 请用setType该参数
	     */
	    private int type;
	    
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
	    
	    public int getType() {
	        return type;
	    }
	    public Input setType(int type) {
	        this.type = type;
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
	        // All four are numbers, so none goes through encoding; getUrlWithParam(1, 20, 0,
	        // 12345) gives papi/user/myfans?pn=1&rn=20&type=0&uid=12345.
	        strBui.append("pn=").append(pn);
	        strBui.append("&rn=").append(rn);
	        strBui.append("&type=").append(type);
	        strBui.append("&uid=").append(uid);
	        return strBui.toString();
	    }
	    
	    /**
	     * Parameter order is pn, rn, type, uid; the three ints are adjacent, so swapping them
	     * compiles yet puts values under the wrong keys.
	     */
	    private Input(int pn,int rn,int type,long uid) {
	        this.pn = pn;
	        this.rn = rn;
	        this.type = type;
	        this.uid = uid;
	    }
	    
	    /*
	     * @param pn 请用setPn该参数，页号
	     * @param rn 请用setRn该参数，每页条数
	     * @param type 请用setType该参数
	     * @param uid 请用setUid该参数
	     */
	    public static String getUrlWithParam(int pn,int rn,int type,long uid) {
	        return new Input(pn,rn,type,uid).toString();
	    }
	}

}
