/*
 * Holds the reply to the cancel-collection request and builds its query string from a category
 * code and a resource id. getUrlWithParam creates a one-off Input and returns its toString output.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiUserCollectcancel {

	/**
	 * Defaults to an empty string rather than null.
	 */
	public String qid = "";	


	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/collectcancel";
	    
	    /**
         * 请用setCategory该参数，收藏类型
         */
	    private int category;
	    
	    /**
	     * 请用setQid该参数，收藏资源id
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
	        // The id is a String and goes through Utils.encode before it is appended, while
	        // category is appended as plain digits; getUrlWithParam(1, id) gives
	        // papi/user/collectcancel?category=1&qid= followed by whatever Utils.encode returns
	        // for id.
	        strBui.append("&qid=").append(Utils.encode(qid));
	        return strBui.toString();
	    }
	    
	    private Input(int category,String qid) {
	        this.category = category;
	        this.qid = qid;
	    }
	    
	    /*
	     * @param category 请用setCategory该参数，收藏类型
	     * @param qid 请用setQid该参数，收藏资源id
	     */
	    public static String getUrlWithParam(int category,String qid) {
	        return new Input(category,qid).toString();
	    }
	}

}
