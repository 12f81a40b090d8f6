/*
 * Stores and reads typed values in Android SharedPreferences, using keys built from enum
 * constants, and turns sets, lists, maps and objects into JSON strings. One instance is cached for
 * each preference file name in a static map. Each instance wraps its own primary file and two
 * older files whose names are fixed. Scalar getters look in the primary file, then the legacy
 * file, then the tuanzi file. Every setter writes only to the primary file through one shared
 * editor and then calls commit(). Each getter casts its enum key to DefaultValueInterface to get a
 * fallback value when nothing usable is stored.
 */
package com.baidu.base.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.base.core.preference.PreferenceInterface;
import com.baidu.base.net.parser.GsonBuilderFactory;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.LogDebug;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The constructor is private, so callers get instances only through the static factories, which
 * share one instance per file name.
 */
public class PreferenceUtils implements PreferenceInterface {

    /**
     * apply() exists from API level 9, so this flag lets commit() pick between an asynchronous
     * apply and a blocking commit.
     */
    private static final boolean supportsApply = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;

    /**
     * Caches one instance per file name. Every factory reads and fills it under
     * synchronized(instances), so two threads asking for the same name get the same object and the
     * same editor.
     */
    private static final Map<String, PreferenceUtils> instances = new HashMap<String, PreferenceUtils>();

    /**
     * 基本类型的包装类及String为简单类型，
     * 此变量用以判断set表存储成字符串时，是否需要额外存储数组内单个数据的类型信息
     */
    private Map<Class, Integer> simpleTypeIds = new HashMap<Class, Integer>() {
        {
            // getSet only checks that a class maps to 1. Integer gives 1 and takes the JSON
            // element path, while a class that is not listed gives null and takes the JSON object
            // path.
            put(String.class, 1);
            put(Byte.class, 1);
            put(Short.class, 1);
            put(Long.class, 1);
            put(Float.class, 1);
            put(Double.class, 1);
            put(Character.class, 1);
            put(Boolean.class, 1);
            put(Integer.class, 1);
        }
    };

    /**
     * 旧的Preference，新的preferences里读不到时从这里读
     */
    private SharedPreferences legacyPreferences = null;

    /**
     * 团子时期的Preferences。读取时先读新的，读不到再读老的；
     * 存储时只存到新的里面
     */
    private SharedPreferences tuanziPreferences = null;

    /**
     * This is the only file that setters, remove and the collection writers change.
     */
    protected SharedPreferences mPreferences;

    /**
     * The editor is created once in the constructor and shared by every setter. Because each
     * setter calls commit() right after its put, edits are not batched across calls.
     */
    protected SharedPreferences.Editor mEditor;

    /**
     * The legacy and tuanzi files are opened with the same fixed names whatever name is passed, so
     * every instance reads the same two old files.
     */
    private PreferenceUtils(Context context, String name) {

        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        legacyPreferences = context.getSharedPreferences(
                "com.baidu.tuanzi.Preference", Context.MODE_PRIVATE);
        tuanziPreferences = context.getSharedPreferences("com.baidu.tuanzi_preferences",
                Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * 获取默认的 SharedPreferences
     */
    public static synchronized SharedPreferences getSharePreferences() {
        // Holding the cache lock makes the lookup and the insert one step, so a name is never
        // built twice.
        synchronized (instances) {
            SharedPreferences preferences;
            PreferenceUtils preferenceUtils = instances
                    .get(AppInfo.getPrefencenName());
            if (preferenceUtils != null) {
                preferences = preferenceUtils.mPreferences;
            } else {
                preferenceUtils = new PreferenceUtils(
                        AppInfo.application,
                        AppInfo.getPrefencenName());
                instances.put(AppInfo.getPrefencenName(), preferenceUtils);
                // The new instance is read back from the map, so it is the same object later calls
                // will get.
                preferences = instances.get(AppInfo.getPrefencenName()).mPreferences;
            }
            return preferences;
        }
    }


    /**
     * 获取指定Name的 SharedPreferences
     */
    public static synchronized SharedPreferences getSharePreferences(
            String name) {
        // A name equal to AppInfo.getPrefencenName() shares its instance with the no-argument
        // overload and with getPreferences().
        synchronized (instances) {
            SharedPreferences preferences;
            PreferenceUtils preferenceUtils = instances.get(name);
            if (preferenceUtils != null) {
                preferences = preferenceUtils.mPreferences;
            } else {
                preferenceUtils = new PreferenceUtils(
                        AppInfo.application, name);
                instances.put(name, preferenceUtils);
                preferences = instances.get(name).mPreferences;
            }
            return preferences;
        }
    }

    /**
     * 提供默认指定Name的Preference
     */
    public static synchronized PreferenceUtils getPreferences() {
        // The context is used only by the assertion, which runs only when assertions are enabled.
        // The instance itself is built from AppInfo.application.
        Context context = AppInfo.application.getApplicationContext();

        // Context.getApplicationContext()不应该返回null
        assert context != null;

        String name = AppInfo.getPrefencenName();
        synchronized (instances) {
            // The default instance is created on first use and reused after that.
            PreferenceUtils preferences = instances.get(name);
            if (preferences == null) {
                preferences = new PreferenceUtils(AppInfo.application, name);
                instances.put(name, preferences);
            }
            return preferences;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void commit() {
        // apply() updates memory at once and writes to disk in the background without a result.
        // commit() blocks until the write finishes.
        if (supportsApply) {
            mEditor.apply();
        } else {
            mEditor.commit();
        }
    }

    /**
     * Removes the key only from the primary file. If the key still exists in the legacy or tuanzi
     * file, scalar getters will find it there after this call.
     */
    public void remove(String key) {
        mEditor.remove(key);
        commit();
    }

    public <T extends Enum<T>> void remove(T key) {
        String storeName = getStorageKey(key);
        mEditor.remove(storeName);
        commit();
    }


    /**
     * Reports storage errors only in debuggable builds; in other builds the callers just print the
     * stack trace. The message uses the cause's message when there is a cause. Tapping the right
     * button throws IllegalStateException from the click handler.
     */
    private void showErrorDialog(String methodName, String realKey, final Exception e) {
        if (LogDebug.DEBUGGABLE) {
            final String tip = String.format("Preference发生严重错误, 请立即修复!"
                    + "\nmethod: %s\nkey: %s" + "\nError: %s", methodName, realKey,
                    e.getCause() == null ? e.getMessage() : e.getCause().getMessage());

            new DialogUtil().showDialog(AppInitUtils.getTopActivity(), "你摊上大事儿了",
                    "去告诉RD", "我改还不行吗!", new DialogUtil.ButtonClickListener() {
                @Override
                public void OnLeftButtonClick() {
                    new DialogUtil().showToast("可以继续使用APP了");
                }

                @Override
                public void OnRightButtonClick() {
                    throw new IllegalStateException(tip);
                }
            }, tip, false, false, null);
        }
    }

    /**
     * For an enum Foo with constant BAR, the key is "FooBAR". Only the simple class name is used,
     * so enums with the same simple name in different packages map to the same keys.
     */
    @Override
    public <T extends Enum<T>> String getStorageKey(T key) {
        // 将Enum类型的类名加到key中作为preference里的key
        return key.getDeclaringClass().getSimpleName() + key.name();
    }

    @Override
    public <T extends Enum<T>> Long getLong(T key) {
        // contains() is checked before each get, because a get with a default value cannot tell a
        // missing key from a stored 0.
        String storeName = getStorageKey(key);
        Long value = null;
        try {
            /**
             * 优先使用新的preferences，否则使用legacyPreferences，再否则使用tuanziPreferences
             */
            if (mPreferences.contains(storeName)) {
                value = mPreferences.getLong(storeName, 0);
            } else if (legacyPreferences.contains(storeName)) {
                value = legacyPreferences.getLong(storeName, 0);
            } else if (tuanziPreferences.contains(storeName)) {
                value = tuanziPreferences.getLong(storeName, 0L);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog("getLong", storeName, e);
        }

        if (value == null) {
            // Every key must implement DefaultValueInterface, or this cast throws. The default is
            // used only when it is a Long, so a default of Integer 5 returns 0L, not 5.
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof Long) {
                value = (long) defaultValue;
            } else {
                value = 0L;
            }
        }

        return value;
    }

    @Override
    public <T extends Enum<T>> void setLong(T key, long value) {
        String storeName = getStorageKey(key);
        mEditor.putLong(storeName, value);
        commit();
    }

    @Override
    public <T extends Enum<T>> int getInt(T key) {
        String storeName = getStorageKey(key);
        Integer value = null;
        try {
            /**
             * 优先使用新的preferences，否则使用legacyPreferences，再否则使用tuanziPreferences
             */
            if (mPreferences.contains(storeName)) {
                // Reads fall through the three files in order, and the first file that has the key
                // wins even if a later file holds a different value.
                value = mPreferences.getInt(storeName, 0);
            } else if (legacyPreferences.contains(storeName)) {
                value = legacyPreferences.getInt(storeName, 0);
            } else if (tuanziPreferences.contains(storeName)) {
                value = tuanziPreferences.getInt(storeName, 0);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog("getInt", storeName, e);
        }

        // A default stored as Long 3L is not an Integer, so this returns 0.
        if (value == null) {
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof Integer) {
                value = (int) defaultValue;
            } else {
                value = 0;
            }
        }

        return value;
    }

    @Override
    public <T extends Enum<T>> void setInt(T key, int value) {
        String storeName = getStorageKey(key);
        mEditor.putInt(storeName, value);
        commit();
    }

    @Override
    public <T extends Enum<T>> String getString(T key) {
        String storeName = getStorageKey(key);
        String value = null;
        try {
            /**
             * 优先使用新的preferences，否则使用legacyPreferences，再否则使用tuanziPreferences
             */
            if (mPreferences.contains(storeName)) {
                // If the key is present but holds a non-String value, getString throws and the
                // catch below handles it.
                value = mPreferences.getString(storeName, null);
            } else if (legacyPreferences.contains(storeName)) {
                value = legacyPreferences.getString(storeName, null);
            } else if (tuanziPreferences.contains(storeName)) {
                value = tuanziPreferences.getString(storeName, null);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog("getString", storeName, e);
        }

        // The fallback is the default only when it is a String; any other default gives null, so
        // callers must allow for a null result.
        if (value == null) {
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof String) {
                value = (String) defaultValue;
            } else {
                value = null;
            }
        }

        return value;
    }

    @Override
    public <T extends Enum<T>> void setString(T key, String value) {
        String storeName = getStorageKey(key);
        // In SharedPreferences, putString with a null value works like remove(), so a later read
        // falls through to the older files or to the default.
        mEditor.putString(storeName, value);
        commit();
    }

    /**
     * 是否存在该key值，依次检查新的、legacy及tuanzi的preferences
     */
    public <T extends Enum<T>> boolean contains(T key) {
        // This is true even when the key exists only in an older file, although getSet, getList
        // and getMap read only the primary file.
        String storeName = getStorageKey(key);
        return mPreferences.contains(storeName) || legacyPreferences.contains(storeName) || tuanziPreferences.contains(storeName);
    }

    @Override
    public <T extends Enum<T>> boolean getBoolean(T key) {
        String storeName = getStorageKey(key);
        Boolean value = null;
        try {
            /**
             * 优先使用新的preferences，否则使用legacyPreferences，再否则使用tuanziPreferences
             */
            if (mPreferences.contains(storeName)) {
                // As with the other scalar types, false here only stands in for a missing value,
                // because contains() has already confirmed the key is present.
                value = mPreferences.getBoolean(storeName, false);
            } else if (legacyPreferences.contains(storeName)) {
                value = legacyPreferences.getBoolean(storeName, false);
            } else if (tuanziPreferences.contains(storeName)) {
                value = tuanziPreferences.getBoolean(storeName, false);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog("getBoolean", storeName, e);
        }

        // A missing or mismatched value gives the Boolean default, or false when the default is
        // not a Boolean.
        if (value == null) {
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof Boolean) {
                value = (boolean) defaultValue;
            } else {
                value = false;
            }
        }

        return value;
    }

    @Override
    public <T extends Enum<T>> void setBoolean(T key, boolean value) {
        String storeName = getStorageKey(key);
        mEditor.putBoolean(storeName, value);
        commit();
    }

    @Override
    public <T extends Enum<T>> float getFloat(T key) {
        String storeName = getStorageKey(key);
        Float value = null;
        try {
            /**
             * 优先使用新的preferences，否则使用legacyPreferences，再否则使用tuanziPreferences
             */
            if (mPreferences.contains(storeName)) {
                value = mPreferences.getFloat(storeName, 0);
            } else if (legacyPreferences.contains(storeName)) {
                value = legacyPreferences.getFloat(storeName, 0);
            } else if (tuanziPreferences.contains(storeName)) {
                // The three different zero literals here all give the same float, 0.0f.
                value = tuanziPreferences.getFloat(storeName, 0.0f);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            showErrorDialog("getFloat", storeName, e);
        }

        // A default given as Double 1.0 is not a Float, so this returns 0.0f.
        if (value == null) {
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof Float) {
                value = (float) defaultValue;
            } else {
                value = 0.0f;
            }
        }

        return value;
    }

    @Override
    public <T extends Enum<T>> void setFloat(T key, float value) {
        String storeName = getStorageKey(key);
        mEditor.putFloat(storeName, value);
        commit();
    }

    @Override
    public <T extends Enum<T>, E> void setSet(T key, Set<E> set, Class<E> listClass) {
        // listClass only selects the TypeToken that the set is serialized with. A null or
        // non-wrapper class falls to the last branch.
        String storeName = getStorageKey(key);
        String content = "";
        try {
            Gson gson = GsonBuilderFactory.createBuilder().create();

            if (listClass == String.class) {
                content = gson.toJson(set, new TypeToken<Set<String>>() {
                }.getType());
            } else if (listClass == Integer.class) {
                content = gson.toJson(set, new TypeToken<Set<Integer>>() {
                }.getType());
            } else if (listClass == Boolean.class) {
                content = gson.toJson(set, new TypeToken<Set<Boolean>>() {
                }.getType());
            } else if (listClass == Float.class) {
                content = gson.toJson(set, new TypeToken<Set<Float>>() {
                }.getType());
            } else if (listClass == Long.class) {
                content = gson.toJson(set, new TypeToken<Set<Long>>() {
                }.getType());
            } else if (listClass == Byte.class) {
                content = gson.toJson(set, new TypeToken<Set<Byte>>() {
                }.getType());
            } else if (listClass == Character.class) {
                content = gson.toJson(set, new TypeToken<Set<Character>>() {
                }.getType());
            } else if (listClass == Double.class) {
                content = gson.toJson(set, new TypeToken<Set<Double>>() {
                }.getType());
            } else if (listClass == Short.class) {
                content = gson.toJson(set, new TypeToken<Set<Short>>() {
                }.getType());
            } else {
                content = gson.toJson(set, new TypeToken<Set<E>>() {
                }.getType());
            }
        } catch (Exception e) {
            showErrorDialog("setSet", storeName, e);
            content = "";
        }

        // 序列化结果为null时存空字符串
        if (content == null) {
            content = "";
        }

        // The value is always written, even when it is empty. Reading "" back gives null from
        // Gson, so getSet returns the default for simple types but an empty HashSet for object
        // types.
        mEditor.putString(storeName, content);
        commit();
    }

    @Override
    public <T extends Enum<T>, E> HashSet<E> getSet(T key, Class<E> clazz) {
        // Only the primary file is read here; the older files are never checked for sets.
        String storeName = getStorageKey(key);
        Set<E> set = null;
        if (mPreferences.contains(storeName)) {
            String content = mPreferences.getString(storeName, "");
            try {
                Gson gson = GsonBuilderFactory.createBuilder().create();

                Integer typeId = simpleTypeIds.get(clazz);
                // Simple types are read as JSON elements first, and each element is then
                // converted to clazz.
                if (typeId != null && typeId == 1) {
                    // Each element is kept as raw JSON and then converted to clazz one by one, so
                    // a set stored as [1,2] comes back as Integer 1 and 2, not as Gson's Double
                    // values.
                    Set<JsonElement> elementSet = gson.fromJson(content,
                            new TypeToken<Set<JsonElement>>() {
                            }.getType());
                    if (elementSet != null) {
                        // A LinkedHashSet keeps the stored element order. It is also a HashSet, so
                        // the cast at the return succeeds.
                        set = new LinkedHashSet<E>();
                        for (JsonElement element : elementSet) {
                            set.add(gson.fromJson(element, clazz));
                        }
                    }
                } else {
                    // Every element must be a JSON object. A set of plain strings read with a
                    // non-listed class throws here and falls to the catch.
                    Set<JsonObject> jsonSet = gson.fromJson(content,
                            new TypeToken<Set<JsonObject>>() {
                            }.getType());
                    // The set is created before the null check, so empty stored content gives an
                    // empty set rather than the default.
                    set = new HashSet<E>();

                    if (jsonSet != null) {
                        for (JsonObject json : jsonSet) {
                            E single = gson.fromJson(json, clazz);
                            set.add(single);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorDialog("getSet", storeName, e);
                set = null;
            }
        }

        // Reached when the key is missing or parsing failed. The default is used only if it is a
        // Set, otherwise an empty set is returned.
        if (set == null) {
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof Set<?>) {
                set = (Set<E>) defaultValue;
            } else {
                set = new LinkedHashSet<E>();
            }
        }

        return (HashSet<E>) set;
    }

    @Override
    public <T extends Enum<T>, E> void setList(T key, List<E> list) {
        // A null list stores an empty string, not a removal, so contains() stays true afterwards.
        String storeName = getStorageKey(key);
        String content = "";
        if (list != null) {
            try {
                Gson gson = GsonBuilderFactory.createBuilder().create();
                content = gson.toJson(list, new TypeToken<List<E>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                content = "";
                showErrorDialog("setList", storeName, e);
            }
        }
        mEditor.putString(storeName, content);
        commit();
    }

    @Override
    public <T extends Enum<T>, E> ArrayList<E> getList(T key, Class<E> clazz) {
        String storeName = getStorageKey(key);
        List<E> list = null;
        if (mPreferences.contains(storeName)) {
            // If the key holds a non-String value, getString throws ClassCastException. That is a
            // RuntimeException, so the catch below handles it.
            String content = mPreferences.getString(storeName, null);
            try {
                Gson gson = GsonBuilderFactory.createBuilder().create();
                // Each wrapper class gets its own typed TypeToken so the numbers come back as that
                // type; for example [1,2] read as Long gives 1L and 2L.
                if (clazz == String.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<String>>() {
                    }.getType());
                } else if (clazz == Long.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Long>>() {
                    }.getType());
                } else if (clazz == Short.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Short>>() {
                    }.getType());
                } else if (clazz == Character.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Character>>() {
                    }.getType());
                } else if (clazz == Boolean.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Boolean>>() {
                    }.getType());
                } else if (clazz == Float.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Float>>() {
                    }.getType());
                } else if (clazz == Double.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Double>>() {
                    }.getType());
                } else if (clazz == Integer.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Integer>>() {
                    }.getType());
                } else if (clazz == Byte.class) {
                    list = gson.fromJson(content, new TypeToken<ArrayList<Byte>>() {
                    }.getType());
                } else {
                    // Other classes are parsed as JSON objects and then converted one by one.
                    // Empty stored content gives null here and an empty list below.
                    ArrayList<JsonObject> jsonList = gson.fromJson(content,
                            new TypeToken<ArrayList<JsonObject>>() {
                            }.getType());
                    list = new ArrayList<E>();
                    if (jsonList != null) {
                        for (JsonObject json : jsonList) {
                            E jsonObject = gson.fromJson(json, clazz);
                            list.add(jsonObject);
                        }
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                showErrorDialog("getList", storeName, e);
                list = null;
            }
        }

        // Missing keys, parse errors and non-List defaults all end in a list: the default if it is
        // a List, otherwise a new ArrayList.
        if (list == null) {
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof List<?>) {
                list = (List<E>) defaultValue;
            } else {
                list = new ArrayList<E>();
            }
        }

        return (ArrayList<E>) list;
    }

    @Override
    public <T extends Enum<T>, K, V> void setMap(T key, Map<K, V> map, Type type) {
        // type must describe the map's full generic type, and getMap must be called with the same
        // type to read it back. A null map stores an empty string.
        String storeName = getStorageKey(key);
        String content = "";
        if (map != null) {
            try {
                Gson gson = GsonBuilderFactory.createBuilder().create();
                content = gson.toJson(map, type);
            } catch (Exception e) {
                e.printStackTrace();
                content = "";
                showErrorDialog("setMap", storeName, e);
            }
        }
        mEditor.putString(storeName, content);
        commit();
    }

    @Override
    public <T extends Enum<T>, K, V> HashMap<K, V> getMap(T key, Type type) {
        String storeName = getStorageKey(key);
        Map<K, V> map = null;
        if (mPreferences.contains(storeName)) {
            String content = mPreferences.getString(storeName, null);
            try {
                Gson gson = GsonBuilderFactory.createBuilder().create();
                // Gson builds the map class that type names, so type should name a HashMap for the
                // cast at the return to succeed.
                map = gson.fromJson(content, type);
            } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
                e.printStackTrace();
                showErrorDialog("getMap", storeName, e);

                // 防崩溃的容错， 取不到的时候存默认值保证下次顺利读取
                if (LogDebug.DEBUGGABLE) {
                    Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
                    if (defaultValue instanceof HashMap<?, ?>) {
                        setMap(key, (HashMap<K, V>) defaultValue, type);
                    } else {
                        HashMap<K, V> newMap = new HashMap<K, V>();
                        setMap(key, newMap, type);
                    }
                }
            }
        }

        // Empty stored content parses to null, so the default HashMap or a new empty map is
        // returned.
        if (map == null) {
            Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
            if (defaultValue instanceof HashMap<?, ?>) {
                map = (HashMap<K, V>) defaultValue;
            } else {
                map = new HashMap<K, V>();
            }
        }
        return (HashMap<K, V>) map;
    }

    @Override
    public <E, T extends Enum<T>> E getObject(T key, Class<E> clazz) {
        String storeName = getStorageKey(key);
        E value = null;

        // The primary file wins. If parsing fails there, the older files are not tried and the
        // default is used.
        if (mPreferences.contains(storeName)) {
            try {
                String jsonString =  mPreferences.getString(storeName, null);
                Gson gson = GsonBuilderFactory.createBuilder().create();
                value = gson.fromJson(jsonString, clazz);
            } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
                e.printStackTrace();
                showErrorDialog("getObject", storeName, e);
            }
        } else {
            String preferenceContent = null;
            /**
             * 只解析legacyPreferences中的内容，tuanziPreferences中读到的内容不使用
             */
            boolean legacyPreferencesContent = true;
            // The legacy file is checked before the tuanzi file, as in the scalar getters.
            try {
                if (legacyPreferences.contains(storeName)) {
                    preferenceContent = legacyPreferences.getString(storeName, null);
                } else if (tuanziPreferences.contains(storeName)) {
                    preferenceContent = tuanziPreferences.getString(storeName, null);
                    // Content found only in the tuanzi file is read but never parsed, so that key
                    // always resolves to the default.
                    legacyPreferencesContent = false;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
                showErrorDialog("getObject", storeName, e);
            }
            // When no file has the key, the flag stays true and the content stays null. Gson
            // returns null for null input, so the default is used.
            if (legacyPreferencesContent) {
                try {
                    Gson gson = GsonBuilderFactory.createBuilder().create();
                    value = gson.fromJson(preferenceContent, clazz);
                } catch (JsonSyntaxException | IllegalStateException | ClassCastException e) {
                    e.printStackTrace();
                    showErrorDialog("getObject", storeName, e);
                }
            } else {
                value = null;
            }
        }

        if (value == null) {
            // This cast is unchecked because of erasure. A default of another type passes here and
            // fails only where the caller uses the result as E.
            value = (E) ((DefaultValueInterface) key).getDefaultValue();
        }

        return value;
    }

    @Override
    public <E, T extends Enum<T>> void setObject(T key, E obj) {
        String storeName = getStorageKey(key);
        String content = "";
        if (obj != null) {
            try {
                Gson gson = GsonBuilderFactory.createBuilder().create();
                // toJson(obj) serializes using the object's runtime class. A null obj stores "",
                // which getObject parses as null, so the default is returned.
                content = gson.toJson(obj);
            } catch (Exception e) {
                e.printStackTrace();
                content = "";
                showErrorDialog("setObject", storeName, e);
            }
        }
        mEditor.putString(storeName, content);
        commit();
    }

    @Override
    public <T extends Enum<T>> void restoreToDefault(T key) {
        // The instanceof checks pick the matching typed setter. Sets, lists, maps, Double and null
        // defaults all go through setObject as JSON.
        Object defaultValue = ((DefaultValueInterface) key).getDefaultValue();
        if (defaultValue instanceof Boolean) {
            setBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            setInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            setLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            setString(key, (String) defaultValue);
        } else if (defaultValue instanceof Float) {
            setFloat(key, (Float) defaultValue);
        } else {
            // A null default stores "" through setObject. For a String key whose default is null,
            // getString then returns "" instead of null.
            setObject(key, defaultValue);
        }
    }

    /**
     * 标记登出时需要重置的项
     */
    @Target({ElementType.TYPE, ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ResetOnLogout {
    }

    /**
     * 标记改昵称时需要重置的项
     */
    @Target({ElementType.TYPE, ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ResetOnRenameNick {
    }

    /**
     * Every enum used as a key must implement this interface, because each getter and
     * restoreToDefault cast the key to it.
     */
    public interface DefaultValueInterface {
        /**
         * The runtime type of the returned value decides whether a getter uses it. For example,
         * getInt ignores any default that is not an Integer.
         */
        Object getDefaultValue();
    }

}
