/*
 * Holds the reply to the coin detail request and builds that request's path and query string.
 * getUrlWithParam creates a throwaway Input from its three arguments and returns its toString, so
 * callers get a ready string rather than an object.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiUserCoindetail {
	
	public long baseTime = 0;	
	/**
	 * Starts as an empty list, not null, so a reply with no entries can still be iterated.
	 */
	public List<CoinDetailItem> coinDetail = new ArrayList<CoinDetailItem>();
	public boolean hasMore = false;	
	public int totalWealth = 0;	
	
	/**
	 * name, time and wealth are all Strings, so each entry's wealth is text even though
	 * totalWealth above is an int.
	 */
	public static class CoinDetailItem {
		public String name = "";	
		public String time = "";	
		public String wealth = "";	
	}

	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/coinDetail";
	    
	    /**
         * 请用setBasetime固定本接口请求的起始
         */
	    private long baseTime;
	    
	    /**
	     * 请用setPn该参数，页号
	     */
	    private int pn;
	    
	    /**
	     * 请用setRn该参数，每页记录条数
	     */
	    private int rn;
	    
	    public long getBasetime() {
	        return baseTime;
	    }
	    public Input setBasetime(long baseTime) {
	        this.baseTime = baseTime;
	        return this;
	    }
	    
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
	        // All three values are numbers and are appended as plain digits in a fixed order, e.g.
	        // getUrlWithParam(0, 2, 20) gives papi/user/coinDetail?baseTime=0&pn=2&rn=20.
	        strBui.append(URL).append("?");
	        strBui.append("baseTime=").append(baseTime);
	        strBui.append("&pn=").append(pn);
	        strBui.append("&rn=").append(rn);
	        return strBui.toString();
	    }
	    
	    private Input(long baseTime,int pn,int rn) {
	        this.baseTime = baseTime;
	        this.pn = pn;
	        this.rn = rn;
	    }
	    
	    /*
	     * @param baseTime 请用setBasetime固定本接口请求的起始
	     * @param pn 请用setPn该参数，页号
	     * @param rn 请用setRn该参数，每页记录条数
	     */
	    public static String getUrlWithParam(long baseTime,int pn,int rn) {
	        return new Input(baseTime,pn,rn).toString();
	    }
	}

}
