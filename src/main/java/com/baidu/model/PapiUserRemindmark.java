/*
 * Builds the query string for the remind-mark request from a click type code and a router URL; no
 * reply fields are declared.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiUserRemindmark {

	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/remindmark";
	    
	    /**
         * 请用setClicktype该参数
         */
	    private int clickType;
	    
	    /**
	     * 请用setRouterurl该参数
	     */
	    private String routerUrl;
	    
	    public int getClicktype() {
	        return clickType;
	    }
	    public Input setClicktype(int clickType) {
	        this.clickType = clickType;
	        return this;
	    }
	    
	    public String getRouterurl() {
	        return routerUrl;
	    }
	    public Input setRouterurl(String routerUrl) {
	        this.routerUrl = routerUrl;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        strBui.append("clickType=").append(clickType);
	        // routerUrl is appended only after Utils.encode, while clickType is appended as plain
	        // digits; the string comes out as papi/user/remindmark?clickType=N&routerUrl= followed
	        // by the encoded value.
	        strBui.append("&routerUrl=").append(Utils.encode(routerUrl));
	        return strBui.toString();
	    }
	    
	    /**
	     * Private; getUrlWithParam is its only caller in this class.
	     */
	    private Input(int clickType,String routerUrl) {
	        this.clickType = clickType;
	        this.routerUrl = routerUrl;
	    }
	    
	    /*
	     * @param clickType 请用setClicktype该参数
	     * @param routerUrl 请用setRouterurl该参数
	     */
	    public static String getUrlWithParam(int clickType,String routerUrl) {
	        return new Input(clickType,routerUrl).toString();
	    }
	}
}
