/*
 * Holds one user's profile card reply and builds the request for it from a user id. Lists and
 * nested objects start out allocated, counts start at 0 and strings at "".
 */
package com.baidu.model;

import com.baidu.model.common.HotuserItem;

import java.util.ArrayList;
import java.util.List;

public class PapiUserPersoncard {

	/**
	 * Empty list by default, so a fresh instance never holds null here.
	 */
	public List<String> actExts = new ArrayList<String>();
	public String avatar = "";	
	public String channelText = "";	
	public int contentNum = 0;			
	public int fansCount = 0;			
	public String fansIntro = "";	
	public int followCount = 0;	
	/**
	 * Allocated up front, so a fresh instance has a HotuserItem rather than null.
	 */
	public HotuserItem hotUser = new HotuserItem();
	public int identy = 0;			
	public int isFans = 0;			
	public int isFollowed = 0;	
	public int level = 0;			
	public int likeNum = 0;		
	public int medalQuestion	= 0;			
	public int ovulationTime = 0;		
	public int pregSt = 0;			
	public String priList = "";				
	public String uname = "";	

	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/personcard";
	    
	    /**
         * 请用setUid要查询用户的id
         */
	    private long uid;
	    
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
	        // The id is a long appended as decimal digits; getUrlWithParam(12345) gives
	        // papi/user/personcard?uid=12345.
	        strBui.append("uid=").append(uid);
	        return strBui.toString();
	    }
	    
	    private Input(long uid) {
	        this.uid = uid;
	    }
	    
	    /*
	     * @param uid 请用setUid要查询用户的id
	     */
	    public static String getUrlWithParam(long uid) {
	        return new Input(uid).toString();
	    }
	}
}
