/*
 * Holds a page of the user's coin-mall entries and builds the paged request for them. Each entry
 * carries goods and order identifiers, a price, a status, a type and strings such as company and
 * invoiceNum.
 */
package com.baidu.model;

import java.util.ArrayList;
import java.util.List;

public class PapiWelfareMycoinmall {
	
	
	
/**
 * An int flag, not a boolean.
 */
public int hasMore = 0;			
	
	public List<ListItem> list = new ArrayList<ListItem>();
	
	/**
	 * Numeric fields default to 0 and strings to "", so a fresh entry has no null fields; oid is a
	 * String while gid is an int.
	 */
	public static class ListItem {
		
		public String company = "";	
		public int convertTime = 0;				
		public int gid = 0;			
		public int hasAddr = 0;			
		public String image = "";	
		public String invoiceNum = "";	
		public String name = "";	
		public String oid = "";	
		public int price = 0;		
		public int status = 0;			
		public int type = 0;			
		public String validityDate = "";	
		public String voucher = "";	
	}
	
	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/welfare/mycoinmall";
	    
	    /**
         * 请用setPn该参数。
         */
	    private int pn;
	    
	    /**
	     * 请用setRn该参数。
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
	        // Both values are numbers with no range check, e.g. getUrlWithParam(3, 20) gives
	        // papi/welfare/mycoinmall?pn=3&rn=20.
	        strBui.append("pn=").append(pn);
	        strBui.append("&rn=").append(rn);
	        return strBui.toString();
	    }
	    
	    private Input(int pn, int rn) {
	        this.pn = pn;
	        this.rn = rn;
	    }
	    
	    /*
	     * @param pn 请用setPn该参数。
	     * @param rn 请用setRn该参数。
	     */
	    public static String getUrlWithParam(int pn, int rn) {
	        return new Input(pn, rn).toString();
	    }
	}
}
