/*
 * Serializable bundle of the city list, hot and recent cities, index letters and section nodes;
 * isIncomplete is true when any of the four lists is still null.
 */
package com.baidu.bainuosdk.city;

import com.baidu.solretec.city.CitySectionedAdapter;

import java.io.Serializable;
import java.util.List;

public class CityData implements Serializable {

    public List<City> cities;
    public List<City> hotCities;
    public String[] letters;
    public List<CitySectionedAdapter.CityNode> sections;
    public List<City> recentCities;

    public boolean isIncomplete() {
        return ( cities == null) || hotCities == null || recentCities == null || sections == null;
    }
}
