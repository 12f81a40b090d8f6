/*
 * Holds a page of the user's seckill entries and builds the paged request for them; each entry
 * carries goods fields, a killTime, an order id, a status, and company and invoiceNum strings.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareMyseckill {
	
	public int hasMore = 0;			
	
	public List<ListItem> list = new ArrayList<ListItem>();
	
	/**
	 * Strings default to "" and numbers to 0, so a fresh entry has no nulls.
	 */
	public static class ListItem {
		
		public String company = "";	
		public String gname = "";	
		public int gprice = 0;			
		public String invoiceNum = "";	
		public String iurl = "";	
		public int killTime = 0;		
		public String oid = "";	
		public int status = 0;		
	}

	
	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/welfare/myseckill";
	    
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
	        // getUrlWithParam(1, 10) gives papi/welfare/myseckill?pn=1&rn=10; pn and rn are sent
	        // as given with no range check.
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
