/*
 * Keeps city-picker settings in the app's default SharedPreferences through a single shared
 * instance: a colon-separated list of recently chosen city ids, a version md5 that defaults to
 * "1", and the selected city name. recordSelectedCity moves the chosen id to the front of the list
 * and adds the city to CityHistory.
 */
package com.baidu.bainuosdk.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class CitySelectPrefs {
	private static Object lock = new Object();
	private SharedPreferences prefs;
	
	private CitySelectPrefs(Context cxt) {
		prefs = PreferenceManager.getDefaultSharedPreferences(cxt.getApplicationContext());
	}

	static CitySelectPrefs instance;
	
	/**
	 * Double-checked creation under a static lock. The first caller's application context backs
	 * every later call.
	 */
	public static CitySelectPrefs getInstance(Context cxt) {
		if (instance == null) {
			synchronized(lock) {
				if (instance == null) {
					instance = new CitySelectPrefs(cxt);
				}
			}
		}
		return instance;
	}
	
	void saveSelectCodes(String codes) {
		prefs.edit().putString("cityselect_select_codes", codes).commit();
	}
	
	public String getVersionMd5() {
		return prefs.getString("cityselect_version_md5", "1");
	}
	
	public void saveVersionMd5(String md5) {
	    prefs.edit().putString("cityselect_version_md5", md5).commit();
	}
	
	public void clearVersionMd5() {
	    prefs.edit().remove("cityselect_version_md5").commit();
	}
	
	public String getSelectCodes() {
		return prefs.getString("cityselect_select_codes", null);
	}
	
	/**
	 * A null item stores "" and adds nothing to history. A known id moves to the front, followed
	 * by the other ids among the first three: "5:3:8" with 3 gives "3:5:8". A new id is put before
	 * the first two: "5:3:8" with 9 gives "9:5:3". With one stored id, "5" with 3 gives "3:5", and
	 * 5 keeps "5".
	 */
	public void recordSelectedCity(City item,Context context) {
		String actionValue = getInstance(context).getSelectCodes();
		if (item == null) {
			getInstance(context).saveSelectCodes("");
		} else {
			String value = actionValue;
			if(actionValue != null) {
				if(actionValue.contains(":")) {
					String [] items = actionValue.split(":");
					boolean inList = false;
					for(int i=0;i<items.length;i++) {
						if(items[i].equals("" + item.cityId)) {
							inList = true;
							break;
						}
					}
					StringBuffer sb = new StringBuffer();
					if(inList) {
						sb.append(item.cityId);
						for(int j=0;j< items.length && j < 3;j++) {
							if(!items[j].equals("" + item.cityId)) {
								sb.append(":");
								sb.append(items[j]);
							}
						}
						value = sb.toString();
					} else {
						sb.append(item.cityId);
						sb.append(":");
						sb.append(items[0]);
						if (items.length > 1) {
							sb.append(":");
							sb.append(items[1]);
						}
						value = sb.toString();
					}
				} else {
					if(!("" + item.cityId).equals(actionValue)) {
						value = item.cityId + ":" + actionValue;
					}
				}
			} else {
				value =  "" + item.cityId;
			}
			getInstance(context).saveSelectCodes(value);
			CityHistory.getInstance().addCity(item);
		}
	}

	public void saveSelectName(String name){
		prefs.edit().putString("cityselect_select_name", name).commit();
	}

	public String getSelectName(){
		return prefs.getString("cityselect_select_name","");
	}

	public boolean hasSelectName(){
		return !TextUtils.isEmpty(getSelectName());
	}
}
