/*
 * Static entry points that forward each call to the DbHelper singleton, fetched again through
 * getInstance on every step. Two writes wrap helper calls in one transaction: saveCities upserts a
 * list, and replaceCities resets every hot flag before setting flags from the given list, so both
 * steps commit together.
 */
package com.baidu.solretec.database;

import android.content.Context;

import com.baidu.bainuosdk.city.City;
import com.baidu.solretec.home.search.SearchHistoryBean;

import java.util.List;

/**
 * 数据库访问代理类
 */

public class DbManager {

	public static List<City> getAllCities(Context context) {
		return DbHelper.getInstance(context).getAllCities();
	}

	public static City getCityById(Context context, long cityId) {
		return DbHelper.getInstance(context).findCityById(cityId);
	}

	public static void saveCities(Context context, List<City> cities) {
		// All three calls reach the same instance and static handle, so the upserts run inside
		// this transaction.
		DbHelper.getInstance(context).beginTransaction();
		DbHelper.getInstance(context).saveCities(cities);
		DbHelper.getInstance(context).commitTransaction();
	}

	public static void replaceCities(Context context, List<City> cities) {
		DbHelper.getInstance(context).beginTransaction();
		// Clearing first makes any stored city missing from the list end with ishot 0; listed
		// cities that are not stored are not added.
		DbHelper.getInstance(context).clearHotFlags();
		DbHelper.getInstance(context).updateCities(cities);
		DbHelper.getInstance(context).commitTransaction();
	}

	public static void deleteAllCities(Context context) {
		DbHelper.getInstance(context).deleteAllCities();
	}

	public static List<City> getHotCities(Context context) {
		// Passes 1, so only rows flagged hot come back.
		return DbHelper.getInstance(context).getHotCities(1);
	}

	public static City getCityByName(Context context, String name) {
		return DbHelper.getInstance(context).findCityByName(name);
	}

	public static List<SearchHistoryBean> getSearchHistory(Context context) {
		return DbHelper.getInstance(context).getSearchHistory();
	}

	public static long addSearchHistory(Context context, SearchHistoryBean searchHistoryBean) {

		return DbHelper.getInstance(context).insertSearchHistory(searchHistoryBean);
	}

	/**
	 * The int result widens to long: -1 for a null list, otherwise 0.
	 */
	public static long addSearchHistoryList(Context context, List<SearchHistoryBean> searchHistroys) {
		return DbHelper.getInstance(context).insertSearchHistoryList(searchHistroys);
	}


	public static void clearSearchHistory(Context context) {
		DbHelper.getInstance(context).clearSearchHistory();
	}
}
