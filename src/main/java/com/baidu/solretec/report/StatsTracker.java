/*
 * Sends one log record per report call through a single shared StatsTracker. Each call builds a
 * ReportRequest and executes it, and the outcome is only written to ErrorLogger.
 */
package com.baidu.solretec.report;

import android.content.Context;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.VolleyError;
import com.solretec.volley.Response;

/**
 * 日志上报，这里做单例
 */
public class StatsTracker {

	private  static StatsTracker instance=null;
	private static final String TAG=StatsTracker.class.getSimpleName();

	/**
	 * The instance is created on first use. The second null check inside the lock stops a thread
	 * that waited on the lock from making another instance.
	 */
	public static StatsTracker getInstance(){
		if(instance==null){
			synchronized (StatsTracker.class){
				if(instance==null){
					instance=new StatsTracker();
				}
			}
		}
		return instance;
	}
	
    /* private 单例 */
    private StatsTracker() {
    }


    /**
     * A null context sends nothing. Note that create takes the page before the key, the reverse of
     * this method's parameter order.
     */
    public void report(Context context, final String logKey, final String logPage, final String detail){
    	if(context==null){
    		return ;
    	}
		ReportRequest.create(context,logPage,logKey,detail, new Response.Listener<BaseNetBean>() {
			@Override
			public void onResponse(BaseNetBean response) {
				ErrorLogger.info(TAG,"[",logPage,",",logKey,",",detail,"] report success.");
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorLogger.error(TAG,"[",logPage,",",logKey,",",detail,"] report error.");
			}
		}).execute();

	}

}
