/*
 * Holds the reply to a share action, with wealth figures, a leftTime count and a task message, and
 * builds the share request from a source string and an issue number.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiUserShare {


	public int isAdd = 0;		
	public int leftTime = 0;		
	public String taskFinishMsg = "";			
	public int totalWealth = 0;			
	public int wealth = 0;			


	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/share";
	    
	    /**
         * 请用setFrom该参数
         */
	    private String from;
	    
	    /**
	     * 请用setIssue该参数，期号
	     */
	    private int issue;
	    
	    public String getFrom() {
	        return from;
	    }
	    public Input setFrom(String from) {
	        this.from = from;
	        return this;
	    }
	    
	    public int getIssue() {
	        return issue;
	    }
	    public Input setIssue(int issue) {
	        this.issue = issue;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        // from, a String, is passed through Utils.encode while issue is appended as digits;
	        // from comes first, so getUrlWithParam(source, 7) ends with &issue=7.
	        strBui.append("from=").append(Utils.encode(from));
	        strBui.append("&issue=").append(issue);
	        return strBui.toString();
	    }
	    
	    private Input(String from,int issue) {
	        this.from = from;
	        this.issue = issue;
	    }
	    
	    /*
	     * @param from 请用setFrom该参数
	     * @param issue 请用setIssue该参数，期号
	     */
	    public static String getUrlWithParam(String from,int issue) {
	        return new Input(from,issue).toString();
	    }
	}

}
