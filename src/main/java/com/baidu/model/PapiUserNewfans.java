/*
 * Holds a single count from the new-fans request and builds that request's path.
 */
package com.baidu.model;

public class PapiUserNewfans {

	public int count = 0;	


	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/newfans";
	    
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        // With no parameters the result is just papi/user/newfans? with the trailing question
	        // mark kept.
	        strBui.append(URL).append("?");
	        return strBui.toString();
	    }
	    
	    private Input() {
	    }
	    
	    public static String getUrlWithParam() {
	        return new Input().toString();
	    }
	}
}
