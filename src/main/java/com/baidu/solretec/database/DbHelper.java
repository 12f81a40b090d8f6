/*
 * Keeps one process-wide SQLite connection to nuomisdk.db and provides the reads and writes for
 * the city, search-history, home, groupon and filter-data tables. The singleton opens the writable
 * database in its constructor, which makes the platform run onCreate or onUpgrade first. Those
 * callbacks build each table from DbTables SQL and then seed the delivery and city tables from raw
 * SQL resources. Query methods hand their cursors to the matching DbTables reader, which maps rows
 * to objects and closes the cursor. Every method shares the static database field, and close()
 * clears it together with the instance.
 */
package com.baidu.solretec.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.city.City;
import com.baidu.bainuosdk.city.CitySelectPrefs;
import com.baidu.solretec.database.DbTables.CityTable;
import com.baidu.solretec.database.DbTables.FilterDataTable;
import com.baidu.solretec.database.DbTables.GrouponTable;
import com.baidu.solretec.database.DbTables.HomeTable;
import com.baidu.solretec.database.DbTables.SearchHistoryTable;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.tuanzi.activity.business.model.GrouponData;
import com.baidu.solretec.home.HomeInfo;
import com.baidu.solretec.home.search.SearchHistoryBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 定义数据库表相关操作
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Lazily created singleton; close() resets it to null, so the next getInstance builds a new
     * helper.
     */
    private static DbHelper instance = null;
    private Context context;
    /**
     * Static handle opened once in the constructor and used by every query and write below; it is
     * null after close().
     */
    private static SQLiteDatabase database;
    /**
     * Monitor for the second null check in getInstance, so a single thread runs the constructor
     * and opens the database.
     */
    private static Object lock = new Object();

    private DbHelper(Context context) {
        // Version 2: a file created at a lower version goes through onUpgrade, which drops and
        // rebuilds every table.
        super(context, "nuomisdk.db", null, 2);
        // This must be set before the next line, because getWritableDatabase can call onCreate,
        // and loadInitialData passes this context to CitySelectPrefs.
        this.context = context;
        database = getWritableDatabase();
    }

    /**
     * Returns the shared helper and creates it on the first call; the first caller's context is
     * kept, and later contexts are ignored.
     */
    public static DbHelper getInstance(Context context) {

        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new DbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Starts a transaction on the shared handle; pair each call with commitTransaction, since
     * nothing else here ends it.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Marks the transaction successful before ending it, so everything written since
     * beginTransaction is committed.
     */
    public void commitTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void close() {
        // Closes the handle, then clears both statics so a later getInstance opens a fresh
        // connection; a DbHelper reference kept across close() would use a null handle.
        if (database != null) {
            database.close();
        }
        database = null;
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running this after onUpgrade's drops is harmless;
        // seeding waits until all six tables exist.
        db.execSQL(DbTables.DeliveryTable.createTableSql());
        db.execSQL(DbTables.CityTable.createTableSql());
        db.execSQL(DbTables.SearchHistoryTable.createTableSql());
        db.execSQL(DbTables.HomeTable.createTableSql());
        db.execSQL(DbTables.GrouponTable.createTableSql());
        db.execSQL(DbTables.FilterDataTable.createTableSql());
        loadInitialData(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all six tables by name, losing stored cities, history and cached JSON, then
        // recreates and reseeds them. The names must match DbTables. Versions are not compared, so
        // every upgrade takes this path.
        try {
            db.execSQL("DROP TABLE IF EXISTS city");
            db.execSQL("DROP TABLE IF EXISTS searchhistroy");
            db.execSQL("DROP TABLE IF EXISTS delivery");
            db.execSQL("DROP TABLE IF EXISTS home");
            db.execSQL("DROP TABLE IF EXISTS groupon");
            db.execSQL("DROP TABLE IF EXISTS filterdata");
            onCreate(db);
        } catch (Exception e) {
        }
    }

    /**
     * Seeds delivery, then city, then clears the city version MD5 kept in CitySelectPrefs, so no
     * stored version value outlives the rebuilt city table.
     */
    private void loadInitialData(SQLiteDatabase db) {
        runSqlResource(db, R.raw.delivery);
        runSqlResourceSync(db, R.raw.city);
        CitySelectPrefs.getInstance(context).clearVersionMd5();
    }

    /**
     * Executes one statement per non-empty line, so a statement cannot span lines. Resources come
     * from SolreTecUtil, not the context. An exception is logged and skips the remaining lines,
     * and statements already run stay applied.
     */
    private synchronized void runSqlResource(SQLiteDatabase db, int resourceId) {
        InputStream is = null;
        Resources res = null;
        BufferedReader input = null;
        try {
            res = SolreTecUtil.getResources();
            is = res.openRawResource(resourceId);
            input = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = input.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    db.execSQL(line);
                }
            }

            input.close();
            is.close();
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    /**
     * Same line-by-line execution as runSqlResource, used for the city seed.
     */
    private synchronized void runSqlResourceSync(SQLiteDatabase db, int resourceId) {
        InputStream is = null;
        Resources res = null;
        BufferedReader input = null;
        try {
            res = SolreTecUtil.getResources();
            is = res.openRawResource(resourceId);
            input = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = input.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    db.execSQL(line);
                }
            }

            input.close();
            is.close();
        } catch (Exception e1) {
            ErrorLogger.log(e1);
        }
    }

    /**
     * Rows come back in _ID order, which follows insertion order for the AUTOINCREMENT key; an
     * empty table gives an empty list.
     */
    List<City> getAllCities() {
        Cursor cursor = database.query("city", null, null, null, null,
                null, BaseColumns._ID + " COLLATE LOCALIZED ASC");
        return CityTable.readCities(cursor);
    }

    /**
     * Matches the server city_id column, not _ID; returns the first matching row or null.
     */
    City findCityById(long cityId) {
        String selection = DbTables.CityTable.CITY_ID + " = ? ";
        final String[] selectionArgs = {String.valueOf(cityId)};
        Cursor cursor = database.query("city", null,
                selection, selectionArgs, null, null, BaseColumns._ID
                        + " COLLATE LOCALIZED ASC");

        return CityTable.readCity(cursor);
    }

    /**
     * Upserts on city_id: an existing row gets every value from buildCityValues, otherwise a row
     * is inserted, so each city costs one query plus one write. It returns true whatever the
     * writes report, and an empty list writes nothing.
     */
    synchronized boolean saveCities(List<City> cities) {
        ContentValues values;
        for (City city : cities) {
            values = CityTable.buildCityValues(city);

            //存在则替换
            if (findCityById(city.cityId) != null) {
                database.update("city", values, CityTable.CITY_ID
                        + "=?", new String[]{city.cityId + ""});
            } else {
                database.insert("city", null, values);
            }
        }
        return true;
    }

    /**
     * 在更新热门数据时使用
     */
    synchronized boolean updateCities(List<City> cities) {
        // Only cities already stored are touched, with city_id, city_name and ishot; unknown
        // cities are skipped and true is still returned.
        ContentValues values;
        for (City city : cities) {
            values = CityTable.buildHotCityValues(city);

            if (findCityById(city.cityId) != null) {
                database.update("city", values, CityTable.CITY_ID
                        + "=?", new String[]{city.cityId + ""});
            }

        }
        return true;
    }

    /**
     * Example: hot 1 gives the selection ishot=1; being an int, hot can only form a number here.
     * No sort order is requested.
     */
    List<City> getHotCities(int hot) {
        Cursor cursor = database.query("city", null,
                "ishot=" + hot, null, null, null, null);
        return CityTable.readCities(cursor);
    }

    /**
     * Resets ishot to 0 on every row; the fixed return of 1 is not a row count.
     */
    synchronized int clearHotFlags() {
        StringBuffer sql = new StringBuffer();
        sql.append("update ").append("city").append(" set ").append(CityTable.ISHOT).append(" = 0 ");
        database.execSQL(sql.toString());
        return 1;
    }

    int deleteAllCities() {
        return database.delete("city", null, null);
    }

    /**
     * Matches either the full or the short name and returns the first hit by _ID, or null.
     */
    public City findCityByName(String name) {
        String selection =
                CityTable.CITY_NAME + " = ? or " + CityTable.SHORT_NAME + "= ?";
        final String[] selectionArgs = {name, name};
        Cursor cursor = database.query("city", null, selection,
                selectionArgs, null, null, BaseColumns._ID
                        + " COLLATE LOCALIZED ASC");
        return CityTable.readCity(cursor);
    }

    /**
     * The table name searchhistroy must stay spelled the same here, in the schema and in
     * onUpgrade.
     */
    public List<SearchHistoryBean> getSearchHistory() {
        Cursor cursor = database.query("searchhistroy", null, null,
                null, null, null, BaseColumns._ID + " COLLATE LOCALIZED ASC");
        return SearchHistoryTable.readSearchHistory(cursor);
    }

    /**
     * Appends one row with no merging of duplicates; returns the new row id, or -1 when insert
     * fails.
     */
    public long insertSearchHistory(SearchHistoryBean searchHistoryBean) {
        ContentValues values = SearchHistoryTable.buildValues(searchHistoryBean);
        return database.insert("searchhistroy", null, values);
    }

    /**
     * Returns -1 for a null list and 0 otherwise, whatever each insert returned.
     */
    public int insertSearchHistoryList(List<SearchHistoryBean> searchHistroys) {
        if (null == searchHistroys) {
            return -1;
        }
        for (int i = 0; i < searchHistroys.size(); i++) {
            ContentValues values = SearchHistoryTable.buildValues(searchHistroys.get(i));
            database.insert("searchhistroy", null, values);
        }
        return 0;
    }


    public int clearSearchHistory() {
        return database.delete("searchhistroy", null, null);
    }

    /**
     * 获取首页数据
     */
    public HomeInfo getHomeInfo() {
        // Reads only the first returned row; an empty table or any exception yields null.
        HomeInfo result = null;
        try {
            Cursor cursor = database.query("home", null, null, null, null, null, null);
            result = HomeTable.readHome(cursor);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * 插入首页数据
     */
    public void insertHome(String json) {
        // Earlier rows are kept, and getHomeInfo reads only the first row returned, so clearHome
        // must run first for this JSON to be read.
        ContentValues values = HomeTable.buildValues(json);
        database.insert("home", null, values);
    }

    /**
     * 清空首页表
     */
    public int clearHome() {
        return database.delete("home", null, null);
    }

    /**
     * 获取团列表数据
     */
    public GrouponData getGroupon() {
        // Same first-row, null-on-failure reading as getHomeInfo, decoded into GrouponData.
        GrouponData result = null;
        try {
            Cursor cursor = database.query("groupon", null, null, null, null, null, null);
            result = GrouponTable.readGroupon(cursor);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * 插入团列表数据
     */
    public void insertGroupon(String json) {
        // As with insertHome, clearGroupon must run first for getGroupon to return this JSON.
        ContentValues values = GrouponTable.buildValues(json);
        database.insert("groupon", null, values);
    }

    /**
     * 清空团表
     */
    public int clearGroupon() {
        return database.delete("groupon", null, null);
    }

    /**
     * 获取二级筛选项数据
     */
    public String getFilterData() {
        // Returns the first row's raw JSON text unparsed, or null.
        String result = null;
        try {
            Cursor cursor = database.query("filterdata", null, null, null, null, null, null);
            result = FilterDataTable.readFilterData(cursor);
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    /**
     * 插入二级筛选项数据
     */
    public void insertFilterData(String json) {
        // clearFilterData must run first for getFilterData to read this row.
        ContentValues values = FilterDataTable.buildValues(json);
        database.insert("filterdata", null, values);
    }

    /**
     * 清空筛选项表
     */
    public int clearFilterData() {
        return database.delete("filterdata", null, null);
    }
}
