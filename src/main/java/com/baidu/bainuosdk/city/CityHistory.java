/*
 * In-memory history for the whole process, lost when the process ends; both methods synchronize on
 * the single instance.
 */
package com.baidu.bainuosdk.city;

import java.util.ArrayList;
import java.util.List;

/**
 * 本次使用中选过的城市, 最近的在前, 最多3个
 */
public class CityHistory {

    private static final int MAX = 3;
    private static final CityHistory instance = new CityHistory();
    private final List<City> cities = new ArrayList<City>();

    public static CityHistory getInstance() {
        return instance;
    }

    public synchronized void addCity(City city) {
        // Walking backwards lets remove(i) run without skipping entries; any earlier entry with
        // the same cityId is removed, so choosing a city again moves it to the front.
        for (int i = cities.size() - 1; i >= 0; i--) {
            if (cities.get(i).cityId == city.cityId) {
                cities.remove(i);
            }
        }
        cities.add(0, city);
        // History B,C,D plus A gives A,B,C,D, and then D is dropped.
        while (cities.size() > MAX) {
            cities.remove(cities.size() - 1);
        }
    }

    public synchronized List<City> getCities() {
        // Returns a copy, so callers cannot change the stored history.
        return new ArrayList<City>(cities);
    }
}
