/*
 * Builds the query string for deleting one of the user's orders from an order id string and a type
 * code; no reply fields are declared.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiWelfareDelmyorder {
	
	
	
	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/welfare/delmyorder";
	    
	    /**
         * 请用setOid该参数
         */
	    private String oid;
	    
	    /**
	     * 请用setType该参数，类型
	     */
	    private int type;
	    
	    public String getOid() {
	        return oid;
	    }
	    public Input setOid(String oid) {
	        this.oid = oid;
	        return this;
	    }
	    
	    public int getType() {
	        return type;
	    }
	    public Input setType(int type) {
	        this.type = type;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        // The id is a String and goes through Utils.encode, while type is plain digits; the id
	        // comes first, so the string reads papi/welfare/delmyorder?oid= then the encoded id,
	        // then &type=N.
	        strBui.append("oid=").append(Utils.encode(oid));
	        strBui.append("&type=").append(type);
	        return strBui.toString();
	    }
	    
	    private Input(String oid,int type) {
	        this.oid = oid;
	        this.type = type;
	    }
	    
	    /*
	     * @param oid 请用setOid该参数
	     * @param type 请用setType该参数，类型
	     */
	    public static String getUrlWithParam(String oid,int type) {
	        return new Input(oid,type).toString();
	    }
	}
}
