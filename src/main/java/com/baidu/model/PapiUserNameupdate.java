/*
 * Holds the reply to a nickname change, with wealth figures, a task message and an
 * AvatarUpdateItem, and builds the request that carries the new name.
 */
package com.baidu.model;

import com.baidu.model.common.AvatarUpdateItem;
import com.baidu.model.common.Utils;

public class PapiUserNameupdate {

	public int isAdd = 0;		
	public String taskFinishMsg = "";			
	public int totalWealth = 0;			
	/**
	 * Starts as a new AvatarUpdateItem rather than null.
	 */
	public AvatarUpdateItem updateItem = new AvatarUpdateItem();	
	public int wealth = 0;			


	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/nameupdate";
	    
	    /**
         * 请用setName该参数，新用户昵称
         */
	    private String name;
	    
	    public String getName() {
	        return name;
	    }
	    public Input setName(String name) {
	        this.name = name;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        // The name is the only parameter and goes through Utils.encode before it is appended,
	        // unlike the numeric values in the other requests.
	        strBui.append("name=").append(Utils.encode(name));
	        return strBui.toString();
	    }
	    
	    private Input(String name) {
	        this.name = name;
	    }
	    
	    /*
	     * @param name 请用setName该参数，新用户昵称
	     */
	    public static String getUrlWithParam(String name) {
	        return new Input(name).toString();
	    }
	}
}
