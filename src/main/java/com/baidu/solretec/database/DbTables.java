/*
 * Holds the schema and row mapping for six tables: column-name interfaces, and for each table a
 * class that builds its CREATE statement and converts between objects, ContentValues and cursors.
 * DbHelper runs the CREATE strings in onCreate, sends writes through the buildValues methods and
 * passes query cursors to the read methods. Each read method accepts a null cursor and closes the
 * cursor before returning. The home, groupon and filter tables each hold one JSON text column, and
 * home and groupon rows are decoded with Gson.
 */
package com.baidu.solretec.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.baidu.bainuosdk.city.City;
import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.solretec.home.HomeInfo;
import com.baidu.solretec.home.search.SearchHistoryBean;
import com.baidu.solretec.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

class DbTables {
    /**
     * Closes an open cursor and logs any failure instead of throwing; null or already closed
     * cursors are left alone.
     */
    private static void closeCursor(Cursor cursor) {
        if (null != cursor && !cursor.isClosed())
            try {
                cursor.close();
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
    }

    /**
     * LONGIDUTE maps to the column long and LATITUDE to lat.
     */
    public interface CityColumns extends BaseColumns {
        public static final String CITY_ID = "city_id";
        public static final String CITY_NAME = "city_name";
        public static final String CITY_URL = "city_url";
        public static final String SHORT_NAME = "short_name";
        public static final String PINYIN = "pinyin";
        public static final String STATUS = "status";
        public static final String ISHOT = "ishot";
        public static final String LONGIDUTE = "long";
        public static final String LATITUDE = "lat";
        public static final String LASTVISIT = "lastvisit";
    }

    public interface DeliveryColumns extends BaseColumns {
        public static final String AREA_CODE = "area_code";
        public static final String DELIVERY_NAME = "name";
        public static final String DELIVERY_TYPE = "type";
    }

    public interface SearchHistoryColumns extends BaseColumns {
        public static final String SEARCH_TYPE = "search_type";
        public static final String SEARCH_TEXT = "search_text";
    }

    /**
     * Home, groupon and filter tables each keep their payload in a single data column.
     */
    public interface HomeColumns extends BaseColumns {
        public static final String DATA = "data";
    }

    public interface GrouponColumns extends BaseColumns {
        public static final String DATA = "data";
    }

    public interface FilterDataColumns extends BaseColumns {
        public static final String DATA = "data";
    }

    public static final class CityTable implements CityColumns {
        /**
         * _ID is the AUTOINCREMENT key, while city_id is a plain INTEGER with no uniqueness
         * constraint, which is why DbHelper.saveCities looks a city up before writing. status is
         * declared TEXT, though parseCity reads it with getInt.
         */
        public static String createTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("city");
            sb.append(" (");
            sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(CITY_ID).append(" INTEGER, ");
            sb.append(PINYIN).append(" TEXT, ");
            sb.append(CITY_NAME).append(" TEXT, ");
            sb.append(SHORT_NAME).append(" TEXT, ");
            sb.append(CITY_URL).append(" TEXT, ");
            sb.append(STATUS).append(" TEXT, ");
            sb.append(ISHOT).append(" INTEGER,");
            sb.append(LONGIDUTE).append(" DOUBLE,");
            sb.append(LATITUDE).append(" DOUBLE,");
            sb.append(LASTVISIT).append(" INTEGER ");
            sb.append(" );");

            return sb.toString();
        }

        /**
         * Maps every stored City field except the coordinates; lastVisit is boxed as a Double, and
         * parseCity reads it back with getLong.
         */
        public static ContentValues buildCityValues(City city) {
            final ContentValues values = new ContentValues();
            values.put(DbTables.CityTable.CITY_ID, city.cityId);
            values.put(DbTables.CityTable.CITY_NAME, city.cityName);
            values.put(DbTables.CityTable.CITY_URL, city.cityUrl);
            values.put(DbTables.CityTable.SHORT_NAME, city.shortName);
            values.put(DbTables.CityTable.PINYIN, city.pinyin);
            values.put(DbTables.CityTable.STATUS, city.status);
            values.put(DbTables.CityTable.ISHOT, city.hot);
            values.put(DbTables.CityTable.LASTVISIT, Double.valueOf(city.lastVisit));
            return values;
        }

        /**
         * With only these three keys, an update leaves url, pinyin, status and lastvisit as they
         * were.
         */
        public static ContentValues buildHotCityValues(City city) {
            final ContentValues values = new ContentValues();
            values.put(DbTables.CityTable.CITY_ID, city.cityId);
            values.put(DbTables.CityTable.CITY_NAME, city.cityName);
            values.put(DbTables.CityTable.ISHOT, city.hot);
            return values;
        }

        /**
         * Walks from the first row to the last; a null or empty cursor yields an empty list, never
         * null.
         */
        public static List<City> readCities(Cursor cursor) {
            final List<City> results = new ArrayList<City>();
            if (null != cursor && cursor.moveToFirst()) {

                while (!cursor.isAfterLast()) {
                    City result = parseCity(cursor);
                    results.add(result);
                    cursor.moveToNext();
                }
            }

            closeCursor(cursor);
            return results;
        }

        /**
         * Uses the first row only; a null or empty cursor gives null.
         */
        public static City readCity(Cursor cursor) {
            City result = null;
            if (null != cursor && cursor.moveToFirst()) {
                result = parseCity(cursor);
            }
            closeCursor(cursor);
            return result;
        }

        /**
         * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the
         * cursor must include every column read here; DbHelper's city queries pass a null
         * projection, which selects all.
         */
        private static City parseCity(Cursor cursor) {
            City city = new City();
            city.cityId = cursor.getLong(cursor.getColumnIndexOrThrow(DbTables.CityTable.CITY_ID));
            city.cityName = cursor.getString(cursor.getColumnIndexOrThrow(DbTables.CityTable.CITY_NAME));
            city.cityUrl = cursor.getString(cursor.getColumnIndexOrThrow(DbTables.CityTable.CITY_URL));
            city.shortName = cursor.getString(cursor.getColumnIndexOrThrow(DbTables.CityTable.SHORT_NAME));
            city.pinyin = cursor.getString(cursor.getColumnIndexOrThrow(DbTables.CityTable.PINYIN));
            city.status = cursor.getInt(cursor.getColumnIndexOrThrow(DbTables.CityTable.STATUS));
            city.hot = cursor.getInt(cursor.getColumnIndexOrThrow(DbTables.CityTable.ISHOT));
            city.lastVisit = cursor.getLong(cursor.getColumnIndexOrThrow(DbTables.CityTable.LASTVISIT));
            return city;
        }
    }

    public static final class DeliveryTable implements DeliveryColumns {
        /**
         * Declares no _ID column, unlike the other tables; the rows come from the raw SQL resource
         * that DbHelper runs in onCreate.
         */
        public static String createTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("delivery");
            sb.append(" (");
            sb.append(AREA_CODE).append(" INTEGER, ");
            sb.append(DELIVERY_NAME).append(" TEXT, ");
            sb.append(DELIVERY_TYPE).append(" INTEGER");
            sb.append(" );");
            return sb.toString();
        }
    }

    public static final class SearchHistoryTable implements SearchHistoryColumns {
        public static String createTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("searchhistroy");
            sb.append(" (");
            sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(SEARCH_TYPE).append(" INTEGER, ");
            sb.append(SEARCH_TEXT).append(" TEXT");
            sb.append(" );");

            return sb.toString();
        }

        /**
         * mKeyWord becomes search_text and mType becomes search_type.
         */
        public static ContentValues buildValues(SearchHistoryBean searchHistoryBean) {
            final ContentValues values = new ContentValues();
            values.put(DbTables.SearchHistoryTable.SEARCH_TEXT, searchHistoryBean.mKeyWord);
            values.put(DbTables.SearchHistoryTable.SEARCH_TYPE, searchHistoryBean.mType);
            return values;
        }

        /**
         * Keeps cursor order; a null or empty cursor gives an empty list.
         */
        public static List<SearchHistoryBean> readSearchHistory(Cursor cursor) {
            final List<SearchHistoryBean> results = new ArrayList<SearchHistoryBean>();
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    SearchHistoryBean result = parseSearchHistoryBean(cursor);
                    results.add(result);
                    cursor.moveToNext();
                }
            }
            closeCursor(cursor);
            return results;
        }

        /**
         * search_type is read as text and parsed. Example: a stored 2 reads as "2" and parses to
         * 2, while a null value makes Integer.valueOf throw, so the type stays 0.
         */
        private static SearchHistoryBean parseSearchHistoryBean(Cursor cursor) {
            String text = cursor.getString(cursor.getColumnIndexOrThrow(DbTables.SearchHistoryTable.SEARCH_TEXT));
            int type = 0;
            try {
                type = Integer.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(DbTables.SearchHistoryTable.SEARCH_TYPE)));
            } catch (Exception e) {
                type = 0;
            }
            return new SearchHistoryBean(text, type);
        }
    }

    public static final class HomeTable implements HomeColumns {
        public static String createTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("home");
            sb.append(" (");
            sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(DATA).append(" TEXT");
            sb.append(" );");

            return sb.toString();
        }

        /**
         * Stores the JSON string as given, without validation.
         */
        public static ContentValues buildValues(String json) {
            final ContentValues values = new ContentValues();
            values.put(DATA, json);
            return values;
        }

        /**
         * Decodes only the first row; a null or empty cursor gives null.
         */
        public static HomeInfo readHome(Cursor cursor) {
            HomeInfo result = null;
            if (null != cursor && cursor.moveToFirst()) {
                result = parseHome(cursor);
            }
            closeCursor(cursor);
            return result;
        }

        /**
         * Any failure, from a missing column to malformed JSON, returns null instead of throwing.
         */
        private static HomeInfo parseHome(Cursor cursor) {
            HomeInfo result = null;
            try {
                String json = cursor.getString(cursor.getColumnIndexOrThrow(DATA));
                Gson gson = new Gson();
                result = gson.fromJson(json, HomeInfo.class);
            } catch (Exception e) {
                return null;
            }
            return result;
        }
    }

    public static final class GrouponTable implements GrouponColumns {
        /**
         * Same single JSON column layout as the home table.
         */
        public static String createTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("groupon");
            sb.append(" (");
            sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(DATA).append(" TEXT");
            sb.append(" );");

            return sb.toString();
        }

        public static ContentValues buildValues(String json) {
            final ContentValues values = new ContentValues();
            values.put(DATA, json);
            return values;
        }

        public static GrouponData readGroupon(Cursor cursor) {
            GrouponData result = null;
            if (null != cursor && cursor.moveToFirst()) {
                result = parseGroupon(cursor);
            }
            closeCursor(cursor);
            return result;
        }

        /**
         * Same Gson decoding as parseHome, into GrouponData, with null on any exception.
         */
        private static GrouponData parseGroupon(Cursor cursor) {
            GrouponData result = null;
            try {
                String json = cursor.getString(cursor.getColumnIndexOrThrow(DATA));
                Gson gson = new Gson();
                result = gson.fromJson(json, GrouponData.class);
            } catch (Exception e) {
                return null;
            }
            return result;
        }
    }

    public static final class FilterDataTable implements FilterDataColumns {
        public static String createTableSql() {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ").append("filterdata");
            sb.append(" (");
            sb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sb.append(DATA).append(" TEXT");
            sb.append(" );");

            return sb.toString();
        }

        public static ContentValues buildValues(String json) {
            final ContentValues values = new ContentValues();
            values.put(DATA, json);
            return values;
        }

        /**
         * Returns the first row's JSON text without parsing it, or null.
         */
        public static String readFilterData(Cursor cursor) {
            String result = null;
            if (null != cursor && cursor.moveToFirst()) {
                result = parseFilterData(cursor);
            }
            closeCursor(cursor);
            return result;
        }

        /**
         * A missing data column returns null instead of throwing.
         */
        private static String parseFilterData(Cursor cursor) {
            String result = null;
            try {
                String json = cursor.getString(cursor.getColumnIndexOrThrow(DATA));
                result = json;
            } catch (Exception e) {
                return null;
            }
            return result;
        }
    }
}
