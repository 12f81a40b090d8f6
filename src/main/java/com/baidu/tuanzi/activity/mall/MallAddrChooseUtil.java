/*
 * Supplies province, city and county name lists for an address picker from the bundled asset
 * areajson.json. That asset is a JSON array of objects, each with a "state" name and a "cities"
 * array; each city entry has a "city" name and an "areas" array of strings. Every method opens and
 * parses the whole asset again on each call, so nothing is cached and calls need no particular
 * order. A caller can list provinces, pass the chosen one to loadCityList, then pass province and
 * city to loadCountyList or hasCountyList. Read and parse errors are printed and swallowed, never
 * thrown.
 */
package com.baidu.tuanzi.activity.mall;

import android.content.Context;

import com.baidu.box.common.file.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAddrChooseUtil {
    // 读取json格式的城市数据，获取省结构

    public static List<String> loadProvinceList(Context context) {
        // The list is filled in asset order. If an IOException or JSONException occurs midway, the
        // names already added are still returned, so an unreadable asset yields an empty list.
        List<String> provinceList = new ArrayList<String>();
        try {
            // Try-with-resources closes the asset stream even when parsing fails; an IOException
            // from opening or closing falls to the outer catch.
            try (InputStream inputStream = context.getAssets().open("areajson.json")) {
                // Decoding explicitly as UTF-8 keeps non-ASCII names intact whatever the platform
                // default charset is.
                String jsonStr = new String(FileUtils.readInputStream(inputStream), Charset.forName("UTF-8"));
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject stateObject = jsonArray.getJSONObject(i);
                    provinceList.add(stateObject.getString("state"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    // 根据选定省份，解析十数据，返回具体的城市结构
    public static List<String> loadCityList(Context context, String provinceName) {
        List<String> cityList = new ArrayList<String>();
        try {
            try (InputStream inputStream = context.getAssets().open("areajson.json")) {
                String jsonStr = new String(FileUtils.readInputStream(inputStream), Charset.forName("UTF-8"));
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject stateObject = jsonArray.getJSONObject(i);
                    String state = stateObject.getString("state");
                    // A null provinceName never matches, giving an empty list; because of the
                    // break below, only the first entry whose state equals the name is used.
                    if (provinceName != null && provinceName.equals(state)) {
                        JSONArray citiesObject = stateObject.getJSONArray("cities");
                        for (int j = 0; j < citiesObject.length(); j++) {
                            JSONObject jObject = citiesObject.getJSONObject(j);
                            cityList.add(jObject.getString("city"));
                        }
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityList;
    }

    // 根据选定城市，解析十数据，返回具体的区县结构
    public static List<String> loadCountyList(Context context, String provinceName, String cityName) {
        List<String> countyList = new ArrayList<String>();
        try {
            try (InputStream inputStream = context.getAssets().open("areajson.json")) {
                String jsonStr = new String(FileUtils.readInputStream(inputStream), Charset.forName("UTF-8"));
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject stateObject = jsonArray.getJSONObject(i);
                    String state = stateObject.getString("state");
                    if (provinceName != null && provinceName.equals(state)) {
                        JSONArray citiesObject = stateObject.getJSONArray("cities");
                        for (int j = 0; j < citiesObject.length(); j++) {
                            JSONObject jObject = citiesObject.getJSONObject(j);
                            String city = jObject.getString("city");
                            // For example, if provinceName matches the first entry and cityName
                            // matches its second city, whose areas are ["A","B"], the result is
                            // [A, B].
                            if (cityName != null && cityName.equals(city)) {
                                JSONArray areaObject = jObject.getJSONArray("areas");
                                for (int k = 0; k < areaObject.length(); k++) {
                                    countyList.add(areaObject.getString(k));
                                }
                                break;
                            }
                        }
                        // Leaves the province loop whether or not the city was found, so a city
                        // missing from the first matching province leaves the list empty.
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countyList;
    }

    // 工具函数，检查选定城市是否有具体的区县划分
    public static boolean hasCountyList(Context context, String provinceName, String cityName) {
        List<String> countyList = new ArrayList<String>();
        try {
            try (InputStream inputStream = context.getAssets().open("areajson.json")) {
                String jsonStr = new String(FileUtils.readInputStream(inputStream), Charset.forName("UTF-8"));
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject stateObject = jsonArray.getJSONObject(i);
                    String state = stateObject.getString("state");
                    if (provinceName != null && provinceName.equals(state)) {
                        JSONArray citiesObject = stateObject.getJSONArray("cities");
                        for (int j = 0; j < citiesObject.length(); j++) {
                            JSONObject jObject = citiesObject.getJSONObject(j);
                            String city = jObject.getString("city");
                            if (cityName != null && cityName.equals(city)) {
                                JSONArray areaObject = jObject.getJSONArray("areas");
                                // Returns true only for a matched city with a non-empty areas
                                // array; an empty array, an unknown or null province or city, or a
                                // read or parse error all end in false.
                                return areaObject.length() > 0;
                            }
                        }
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
