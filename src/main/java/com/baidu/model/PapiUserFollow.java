/*
 * Holds the reply to the follow request, a single message string, and builds its query string from
 * an act code and a target user id.
 */
package com.baidu.model;

public class PapiUserFollow {


	/**
	 * Empty string by default, not null.
	 */
	public String taskFinishMsg = "";	


	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/follow";
	    
	    /**
         * 请用setAct该参数
         */
	    private int act;
	    
	    /**
	     * 请用setTouid该参数，被关注用户id
	     */
	    private long toUid;
	    
	    public int getAct() {
	        return act;
	    }
	    public Input setAct(int act) {
	        this.act = act;
	        return this;
	    }
	    
	    public long getTouid() {
	        return toUid;
	    }
	    public Input setTouid(long toUid) {
	        this.toUid = toUid;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        strBui.append("act=").append(act);
	        // Both values are numbers and are appended without encoding; getUrlWithParam(1, 1001)
	        // gives papi/user/follow?act=1&toUid=1001.
	        strBui.append("&toUid=").append(toUid);
	        return strBui.toString();
	    }
	    
	    private Input(int act,long toUid) {
	        this.act = act;
	        this.toUid = toUid;
	    }
	    
	    /*
	     * @param act 请用setAct该参数
	     * @param toUid 请用setTouid该参数，被关注用户id
	     */
	    public static String getUrlWithParam(int act,long toUid) {
	        return new Input(act,toUid).toString();
	    }
	}
}
