/*
 * Builds the query string for submitting feedback; the outer class declares no reply fields, so
 * only the request side exists. Input holds twelve values: a long accused user id, the feedback
 * content, nine device and app details, and an int type code. getUrlWithParam passes all twelve to
 * the private constructor and returns that instance's toString, which writes every value as a
 * key=value pair after the route.
 */
package com.baidu.model;

import com.baidu.model.common.Utils;

public class PapiUserFeedback {
	/**
	 * Instances are created only through getUrlWithParam, because the constructor is private; each
	 * setter returns this so calls can be chained, and each getter returns the field as stored,
	 * with no encoding applied.
	 */
	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/feedback";
	    
	    /**
         * 请用setAccuseduid该参数
         */
	    private long accusedUid;
	    
	    /**
	     * 请用setContent该参数，反馈内容
	     */
	    private String content;
	    
	    /**
	     * 请用setMobile_App_Name该参数，移动：app名
	     */
	    private String mobile_app_name;
	    
	    /**
	     * 请用setMobile_App_Version该参数，移动：app版本
	     */
	    private String mobile_app_version;
	    
	    /**
	     * 请用setMobile_Brand该参数，移动：机器品牌
	     */
	    private String mobile_brand;
	    
	    /**
	     * 请用setMobile_Cuid该参数，移动：机器cuid
	     */
	    private String mobile_cuid;
	    
	    /**
	     * 请用setMobile_Model该参数，移动：机器型号
	     */
	    private String mobile_model;
	    
	    /**
	     * 请用setMobile_Net_Type该参数，移动：机器网络状态
	     */
	    private String mobile_net_type;
	    
	    /**
	     * 请用setMobile_Os_Version该参数，移动：机器版本号
	     */
	    private String mobile_os_version;
	    
	    /**
	     * 请用setMobile_Screen_Size该参数，移动：机器屏幕大小
	     */
	    private String mobile_screen_size;
	    
	    /**
	     * 请用setOperator该参数，移动：运营商
	     */
	    private String operator;
	    
	    /**
	     * 请用setType该参数，反馈类型
	     */
	    private int type;
	    
	    public long getAccuseduid() {
	        return accusedUid;
	    }
	    /**
	     * accusedUid is held as a long, so ids past the int range keep all their digits in the
	     * query string.
	     */
	    public Input setAccuseduid(long accusedUid) {
	        this.accusedUid = accusedUid;
	        return this;
	    }
	    
	    public String getContent() {
	        return content;
	    }
	    /**
	     * content is free text and, like the other Strings, is stored raw; encoding happens only
	     * in toString.
	     */
	    public Input setContent(String content) {
	        this.content = content;
	        return this;
	    }
	    
	    public String getMobile_App_Name() {
	        return mobile_app_name;
	    }
	    public Input setMobile_App_Name(String mobile_app_name) {
	        this.mobile_app_name = mobile_app_name;
	        return this;
	    }
	    
	    public String getMobile_App_Version() {
	        return mobile_app_version;
	    }
	    public Input setMobile_App_Version(String mobile_app_version) {
	        this.mobile_app_version = mobile_app_version;
	        return this;
	    }
	    
	    public String getMobile_Brand() {
	        return mobile_brand;
	    }
	    public Input setMobile_Brand(String mobile_brand) {
	        this.mobile_brand = mobile_brand;
	        return this;
	    }
	    
	    public String getMobile_Cuid() {
	        return mobile_cuid;
	    }
	    public Input setMobile_Cuid(String mobile_cuid) {
	        this.mobile_cuid = mobile_cuid;
	        return this;
	    }
	    
	    public String getMobile_Model() {
	        return mobile_model;
	    }
	    public Input setMobile_Model(String mobile_model) {
	        this.mobile_model = mobile_model;
	        return this;
	    }
	    
	    public String getMobile_Net_Type() {
	        return mobile_net_type;
	    }
	    public Input setMobile_Net_Type(String mobile_net_type) {
	        this.mobile_net_type = mobile_net_type;
	        return this;
	    }
	    
	    public String getMobile_Os_Version() {
	        return mobile_os_version;
	    }
	    public Input setMobile_Os_Version(String mobile_os_version) {
	        this.mobile_os_version = mobile_os_version;
	        return this;
	    }
	    
	    public String getMobile_Screen_Size() {
	        return mobile_screen_size;
	    }
	    public Input setMobile_Screen_Size(String mobile_screen_size) {
	        this.mobile_screen_size = mobile_screen_size;
	        return this;
	    }
	    
	    public String getOperator() {
	        return operator;
	    }
	    public Input setOperator(String operator) {
	        this.operator = operator;
	        return this;
	    }
	    
	    public int getType() {
	        return type;
	    }
	    /**
	     * type is an int and goes into the query string as plain digits, with no check on its
	     * value.
	     */
	    public Input setType(int type) {
	        this.type = type;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        // Keys follow field declaration order, and every key is written even when its value is
	        // empty or 0, so the result always names all twelve parameters.
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        strBui.append("accusedUid=").append(accusedUid);
	        // Each of the ten String values passes through Utils.encode before it is appended;
	        // only accusedUid and type, both numbers, go in as plain digits.
	        strBui.append("&content=").append(Utils.encode(content));
	        strBui.append("&mobile_app_name=").append(Utils.encode(mobile_app_name));
	        strBui.append("&mobile_app_version=").append(Utils.encode(mobile_app_version));
	        strBui.append("&mobile_brand=").append(Utils.encode(mobile_brand));
	        strBui.append("&mobile_cuid=").append(Utils.encode(mobile_cuid));
	        strBui.append("&mobile_model=").append(Utils.encode(mobile_model));
	        strBui.append("&mobile_net_type=").append(Utils.encode(mobile_net_type));
	        strBui.append("&mobile_os_version=").append(Utils.encode(mobile_os_version));
	        strBui.append("&mobile_screen_size=").append(Utils.encode(mobile_screen_size));
	        strBui.append("&operator=").append(Utils.encode(operator));
	        // type is the last pair and no & follows it; for accusedUid 0 and type 3 the string
	        // begins papi/user/feedback?accusedUid=0&content= and ends &type=3.
	        strBui.append("&type=").append(type);
	        return strBui.toString();
	    }
	    
	    /**
	     * The ten String parameters sit side by side, so swapping two of them still compiles yet
	     * sends each value under the other's key; keep this order matched to getUrlWithParam.
	     */
	    private Input(long accusedUid,String content,String mobile_app_name,String mobile_app_version,String mobile_brand,String mobile_cuid,String mobile_model,String mobile_net_type,String mobile_os_version,String mobile_screen_size,String operator,int type) {
	        this.accusedUid = accusedUid;
	        this.content = content;
	        this.mobile_app_name = mobile_app_name;
	        this.mobile_app_version = mobile_app_version;
	        this.mobile_brand = mobile_brand;
	        this.mobile_cuid = mobile_cuid;
	        this.mobile_model = mobile_model;
	        this.mobile_net_type = mobile_net_type;
	        this.mobile_os_version = mobile_os_version;
	        this.mobile_screen_size = mobile_screen_size;
	        this.operator = operator;
	        this.type = type;
	    }
	    
	    /*
	     * @param accusedUid 请用setAccuseduid该参数
	     * @param content 请用setContent该参数，反馈内容
	     * @param mobile_app_name 请用setMobile_App_Name该参数，移动：app名
	     * @param mobile_app_version 请用setMobile_App_Version该参数，移动：app版本
	     * @param mobile_brand 请用setMobile_Brand该参数，移动：机器品牌
	     * @param mobile_cuid 请用setMobile_Cuid该参数，移动：机器cuid
	     * @param mobile_model 请用setMobile_Model该参数，移动：机器型号
	     * @param mobile_net_type 请用setMobile_Net_Type该参数，移动：机器网络状态
	     * @param mobile_os_version 请用setMobile_Os_Version该参数，移动：机器版本号
	     * @param mobile_screen_size 请用setMobile_Screen_Size该参数，移动：机器屏幕大小
	     * @param operator 请用setOperator该参数，移动：运营商
	     * @param type 请用setType该参数，反馈类型
	     */
	    public static String getUrlWithParam(long accusedUid,String content,String mobile_app_name,String mobile_app_version,String mobile_brand,String mobile_cuid,String mobile_model,String mobile_net_type,String mobile_os_version,String mobile_screen_size,String operator,int type) {
	        // Arguments are handed on in exactly the constructor's order, and the new Input exists
	        // only to produce this string.
	        return new Input(accusedUid,content,mobile_app_name,mobile_app_version,mobile_brand,mobile_cuid,mobile_model,mobile_net_type,mobile_os_version,mobile_screen_size,operator,type).toString();
	    }
	}
}
