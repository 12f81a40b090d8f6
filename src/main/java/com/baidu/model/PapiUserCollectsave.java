/*
 * Holds the reply to the save-collection request and builds its query string; the layout matches
 * the cancel-collection request, with only the route differing.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiUserCollectsave {

	/**
	 * Defaults to an empty string rather than null.
	 */
	public String qid = "";	


	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/collectsave";
	    
	    /**
         * 请用setCategory该参数，收藏类型
         */
	    private int category;
	    
	    /**
	     * 请用setQid该参数
	     */
	    private String qid;
	    
	    public int getCategory() {
	        return category;
	    }
	    public Input setCategory(int category) {
	        this.category = category;
	        return this;
	    }
	    
	    public String getQid() {
	        return qid;
	    }
	    public Input setQid(String qid) {
	        this.qid = qid;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        strBui.append("category=").append(category);
	        // qid passes through Utils.encode while category goes in as digits, so
	        // getUrlWithParam(2, id) gives papi/user/collectsave?category=2&qid= followed by the
	        // encoded id.
	        strBui.append("&qid=").append(Utils.encode(qid));
	        return strBui.toString();
	    }
	    
	    private Input(int category,String qid) {
	        this.category = category;
	        this.qid = qid;
	    }
	    
	    /*
	     * @param category 请用setCategory该参数，收藏类型
	     * @param qid 请用setQid该参数
	     */
	    public static String getUrlWithParam(int category,String qid) {
	        return new Input(category,qid).toString();
	    }
	}

}
