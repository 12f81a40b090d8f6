/*
 * Holds the update time returned after saving cycle settings and builds the save request from
 * three int values: a duration in days, a start timestamp and an interval in days.
 */
package com.baidu.model;

public class PapiUserPregsave {

	/**
	 * An int, so only values that fit in 32 signed bits can be held.
	 */
	public int updateTime = 0;			


	public static class Input {
		/** 接口路由 */ 
	    public static final String URL = "papi/user/pregsave";
	    
	    /**
         * 请用setDuration该参数，"经期持续天数"
         */
	    private int duration;
	    
	    /**
	     * 请用setLatestdate该参数，"最近一次经期起始时间" 格式时间戳
	     */
	    private int latestDate;
	    
	    /**
	     * 请用setPeriod该参数，"经期间隔天数"
	     */
	    private int period;
	    
	    public int getDuration() {
	        return duration;
	    }
	    public Input setDuration(int duration) {
	        this.duration = duration;
	        return this;
	    }
	    
	    public int getLatestdate() {
	        return latestDate;
	    }
	    public Input setLatestdate(int latestDate) {
	        this.latestDate = latestDate;
	        return this;
	    }
	    
	    public int getPeriod() {
	        return period;
	    }
	    public Input setPeriod(int period) {
	        this.period = period;
	        return this;
	    }
	    
	    @Override
	    public String toString() {
	        StringBuilder strBui = new StringBuilder();
	        strBui.append(URL).append("?");
	        strBui.append("duration=").append(duration);
	        // latestDate is an int too, so the timestamp must fit in 32 signed bits; all three
	        // values go in as plain digits, e.g. getUrlWithParam(5, 1000, 28) gives
	        // papi/user/pregsave?duration=5&latestDate=1000&period=28.
	        strBui.append("&latestDate=").append(latestDate);
	        strBui.append("&period=").append(period);
	        return strBui.toString();
	    }
	    
	    /**
	     * The three parameters share one type, so swapping duration and period compiles and sends
	     * each value under the other's key.
	     */
	    private Input(int duration,int latestDate,int period) {
	        this.duration = duration;
	        this.latestDate = latestDate;
	        this.period = period;
	    }
	    
	    /*
	     * @param duration 请用setDuration该参数，"经期持续天数"
	     * @param latestDate 请用setLatestdate该参数，"最近一次经期起始时间" 格式时间戳
	     * @param period 请用setPeriod该参数，"经期间隔天数"
	     */
	    public static String getUrlWithParam(int duration,int latestDate,int period) {
	        return new Input(duration,latestDate,period).toString();
	    }
	}

}
