/*
 * Turns a city-list response into database rows, and then into the lists and letter sections the
 * city selection screen shows. The presenter owns a CitySelectModel. loadCities either re-notifies
 * listeners about an already loaded model or starts LoadCityListTask on a new thread. That task
 * writes the response through DbManager, reads the stored cities back, orders the recent picks,
 * builds sections and posts a CityData to uiHandler. The handler, on the main looper, copies that
 * data into the model's public lists, sets state 2 and notifies listeners with action 102, so the
 * lists are refilled only on the main thread.
 */
package com.baidu.solretec.city;

import com.baidu.bainuosdk.city.City;
import com.baidu.bainuosdk.city.CityBaseBean;
import com.baidu.bainuosdk.city.CityBean;

import com.baidu.bainuosdk.city.CityData;
import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.bainuosdk.city.CitySelectPrefs;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.bainuosdk.app.EventSource;
import com.baidu.bainuosdk.app.ObservableState;
import com.baidu.solretec.database.DbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CitySelectModel extends ObservableState {
    /**
     * The three lists are cleared and refilled together in uiHandler. cityList takes every stored
     * city, recentCities takes the stored hot cities as padded by buildSections, and hotCities
     * takes the cities whose ids are in the saved selection codes.
     */
    public List<City> recentCities = new ArrayList<City>();
    public List<City> cityList = new ArrayList<City>();
    public List<City> hotCities = new ArrayList<City>();
    /**
     * Cleared, refilled with the section nodes and sorted in the handler; sectionItems refers to
     * the list those nodes came from, and sectionTitles to the letters, with # first.
     */
    public CitySectionedAdapter.Sections sectionIndex = new CitySectionedAdapter.Sections();
    public String[] sectionTitles;
    public List<CitySectionedAdapter.CityNode> sectionItems;
    public City currentCity;

    public boolean hasFromParam = false;

    /**
     * intentUri must not be null, because getQueryParameter is called on it directly. The model
     * starts in state 1, and hasFromParam is true whenever a from parameter is present.
     */
    public CitySelectModel(Uri intentUri) {
        setState(1);
        hasFromParam = null != intentUri.getQueryParameter("from");
    }

    public static class CityAction extends EventSource.Event {
        public CityAction(long proviedId, int action, String toast) {
            super(proviedId, action, toast);
        }
    }

    /**
     * Loads the city list for the city selection fragment and keeps the model up to date.
     */
    public static class CitySelectPresenter {
        private CitySelectFragment fragment;
        private CitySelectModel model;

        /**
         * Builds a fresh model and calls start, so the model is already in state 11 when getModel
         * is first called.
         */
        public CitySelectPresenter(Uri intentUri, CitySelectFragment fragment) {
            model = new CitySelectModel(intentUri);
            this.fragment = fragment;
            start();
        }

        public CitySelectModel getModel() {
            return model;
        }

        public boolean start() {
            model.setState(11);
            return true;
        }

        /**
         * A model that reports loaded and holds at least one city is not reloaded: listeners get
         * action 0 straight away. Otherwise the state is set to 12, and the task starts only if
         * the state reads back as 12. cityData may be null, in which case the task just rereads
         * the database.
         */
        public void loadCities(CityBaseBean cityData) {
            if (model.isLoaded() && model.cityList.size() > 0) {
                CityAction action = new CityAction(System.currentTimeMillis(), 0, null);
                getModel().notifyListeners(action);
            } else {
                model.setState(12);
                if (12 == model.getState()) {
                    new Thread(new LoadCityListTask(cityData)).start();
                }
            }
        }

        /**
         * Here data.hotCities holds every stored city, so each one becomes a section node. While
         * data.cities (the stored hot cities) has fewer than nine entries, cities not already in
         * it are appended. Example: with five hot cities, the first four other cities in the list
         * are added, bringing it to nine.
         */
        private void buildSections(CityData data) {
            List<CitySectionedAdapter.CityNode> sectionItems = new ArrayList<CitySectionedAdapter.CityNode>();
            List<City> cities = data.hotCities;
            HashSet<String> sectionSet = new HashSet<String>();
            if (null != cities && cities.size() > 0) {
                for (int pos = 0; pos < cities.size(); pos++) {
                    City city = cities.get(pos);
                    CitySectionedAdapter.CityNode item = toSectionItem(city);
                    sectionSet.add(item.sortKey);
                    sectionItems.add(item);
                    // 列表不足9个时补充该城市
                    if (data.cities.size() < 9 && !data.cities.contains(city)) {
                        data.cities.add(city);
                    }
                }
            }
            data.sections=sectionItems;
            // Titles start with # and then keep only those CitySlideBar letters that some city's
            // sort key uses, in the slide bar's order, so a letter with no city gets no title.
            int len = CitySlideBar.letters.length;
            List<String> letters = new ArrayList<String>();
            letters.add("#"); // 第一个类别是 #
            for (int i = 0; i < len; i++) {
                String letter = CitySlideBar.letters[i];
                if (sectionSet.contains(letter))
                    letters.add(letter);
            }
            data.letters=letters.toArray(new String[letters.size()]);
        }

        private CitySectionedAdapter.CityNode toSectionItem(City city) {
            CitySectionedAdapter.CityNode item = new CitySectionedAdapter.CityNode();
            item.name = city.cityName;
            // The sort key and parent are the upper-cased first character of cityUrl, and pinyin
            // keeps the whole cityUrl for findCityByItem to match. An empty or null cityUrl throws
            // here, which aborts the whole load through run's catch.
            item.sortKey = city.cityUrl.substring(0, 1).toUpperCase();
            item.pinyin = city.cityUrl;
            item.isRoot = false;
            item.parentName = city.cityUrl.substring(0, 1).toUpperCase();
            return item;
        }

        class LoadCityListTask implements Runnable {

            private CityBaseBean cityData;

            public LoadCityListTask(CityBaseBean cityData) {
                this.cityData = cityData;
            }

            @Override
            public void run() {
                // If the fragment is no longer attached, nothing is written and no message is
                // posted.
                if (fragment.getActivity() == null) {
                    return;
                }
                try {
                    if (cityData != null && cityData.data != null) {
                        // 删除所有的 cities
                        if (cityData.data.city_list != null && cityData.data.city_list.length > 0) {
                            // Stored cities are wiped only when the response has a non-empty
                            // city_list, so an empty or missing list keeps what the database
                            // already holds.
                            DbManager.deleteAllCities(fragment.getActivity());

                            List<City> cities = new ArrayList<City>();
                            for (CityBean cityBean : cityData.data.city_list) {
                                // Entries whose code is empty or the text null are skipped in both
                                // lists.
                                if (TextUtils.isEmpty(cityBean.city_code) || cityBean.city_code.equalsIgnoreCase("null")) {
                                    continue;
                                }
                                City city = City.convertCityBeanToCity(cityBean);
                                cities.add(city);
                            }
                            // 批量添加
                            DbManager.saveCities(fragment.getActivity(), cities);
                        }
                        if (cityData.data.hot_city_list != null && cityData.data.hot_city_list.length > 0) {
                            CityBean[] hotCitys = cityData.data.hot_city_list;
                            List<City> cities = new ArrayList<City>();
                            for (CityBean cityBean : hotCitys) {
                                if (TextUtils.isEmpty(cityBean.city_code)
                                        || cityBean.city_code.equalsIgnoreCase("null")) {
                                    continue;
                                }
                                City city = new City();
                                city.cityName = cityBean.city_name;
                                // A code that is not a number throws here. The outer catch then
                                // drops the rest of the run, so the md5 is not saved and no
                                // message is posted.
                                city.cityId = Long.parseLong(cityBean.city_code);
                                city.hot = 1;
                                cities.add(city);
                            }
                            // 批量添加
                            DbManager.replaceCities(fragment.getActivity(), cities);
                        }
                    }

                    // save md5 in last
                    if (cityData != null && cityData.data != null) {
                        // Because the md5 is saved only after both writes succeed, the next
                        // fetchCityList request still sends the previous version_md5 if anything
                        // above threw.
                        CitySelectPrefs.getInstance(fragment.getActivity()).saveVersionMd5(cityData.data.version_md5);
                    }

                    // read now
                    CityData data = new CityData();
                    data.hotCities = DbManager.getAllCities(fragment.getActivity());
                    data.cities = DbManager.getHotCities(fragment.getActivity());

                    int currentSize = data.hotCities.size();
                    String orderByList = CitySelectPrefs.getInstance(fragment.getActivity()).getSelectCodes();
                    String[] recentIdArray = null;

                    int recentCount = 0;
                    if (orderByList != null) {
                        // The saved codes are city ids separated by colons, each compared with the
                        // text of a stored city's id.
                        recentIdArray = orderByList.split(":");
                        recentCount = recentIdArray.length;
                    }
                    Map<String, City> tempMap = new HashMap<String, City>();

                    // 根据id组合城市对象
                    for (int i = 0; i < currentSize; i++) {
                        City city = data.hotCities.get(i);
                        if (recentIdArray != null) {
                            for (int j = 0; j < recentCount; j++) {
                                if (recentIdArray[j].equals(String.valueOf(city.cityId))) {
                                    tempMap.put("" + city.cityId, city);//put必须让这个id作为key
                                    // The break only ends the scan of ids for the current city;
                                    // later cities can still add entries.
                                    if (tempMap.keySet().size() >= 3) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // 根据历史记录，对城市对象进行排序
                    data.recentCities = new ArrayList<City>();
                    // Recent cities follow the order of the saved codes, not the database order.
                    // With codes 12:3:7 and all three stored, the list is 12, 3, 7; ids with no
                    // stored city are skipped.
                    if (recentIdArray != null)
                        for (int i = 0; i < recentIdArray.length; i++) {
                            if (tempMap.containsKey(recentIdArray[i]) && data.recentCities.size() <= 3) {
                                data.recentCities.add(tempMap.get(recentIdArray[i]));
                            }
                        }

                    buildSections(data);
                    uiHandler.sendMessage(uiHandler.obtainMessage(1, data));
                } catch (Exception e) {
                }
            }
        }

        /**
         * Matches cityUrl against the node's pinyin, which toSectionItem copied from cityUrl.
         * Returns null for an empty list or when nothing matches.
         */
        public City findCityByItem(CitySectionedAdapter.CityNode item) {
            if (null == model.cityList || model.cityList.size() <=0){
                return null;
            }
            for (City city: model.cityList){
                if (city.cityUrl.equals(item.pinyin)){
                    return city;
                }
            }
            return null;
        }
        /**
         * Bound to the main looper so the model is changed on the UI thread; only what 1 is
         * handled.
         */
        Handler uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        CityData data = (CityData) msg.obj;
                        // Incomplete data leaves the model and its state unchanged and sends no
                        // event.
                        if (!data.isIncomplete()) {
                            model.cityList.clear();
                            model.hotCities.clear();
                            model.recentCities.clear();
                            model.cityList.addAll(data.hotCities);
                            model.recentCities.addAll(data.cities);
                            model.hotCities.addAll(data.recentCities);
                            model.sectionIndex.clear();
                            model.sectionIndex.addAll(data.sections);
                            model.sectionIndex.sortTree();
                            model.sectionTitles = data.letters;
                            model.sectionItems = data.sections;
                            getModel().setState(2);
                            CityAction action = new CityAction(System.currentTimeMillis(), 102, null);
                            getModel().notifyListeners(action);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }
}
