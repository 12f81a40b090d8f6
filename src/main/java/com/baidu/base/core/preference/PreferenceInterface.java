package com.baidu.base.core.preference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Typed preferences keyed by enum constants.
 */
public interface PreferenceInterface {

    <T extends Enum<T>> String getStorageKey(T key);

    <T extends Enum<T>> Long getLong(T key);

    <T extends Enum<T>> void setLong(T key, long value);

    <T extends Enum<T>> int getInt(T key);

    <T extends Enum<T>> void setInt(T key, int value);

    <T extends Enum<T>> String getString(T key);

    <T extends Enum<T>> void setString(T key, String value);

    <T extends Enum<T>> boolean getBoolean(T key);

    <T extends Enum<T>> void setBoolean(T key, boolean value);

    <T extends Enum<T>> float getFloat(T key);

    <T extends Enum<T>> void setFloat(T key, float value);

    <T extends Enum<T>, E> void setSet(T key, Set<E> set, Class<E> listClass);

    <T extends Enum<T>, E> HashSet<E> getSet(T key, Class<E> clazz);

    <T extends Enum<T>, E> void setList(T key, List<E> list);

    <T extends Enum<T>, E> ArrayList<E> getList(T key, Class<E> clazz);

    <T extends Enum<T>, K, V> void setMap(T key, Map<K, V> map, Type type);

    <T extends Enum<T>, K, V> HashMap<K, V> getMap(T key, Type type);

    <E, T extends Enum<T>> E getObject(T key, Class<E> clazz);

    <E, T extends Enum<T>> void setObject(T key, E obj);

    <T extends Enum<T>> void restoreToDefault(T key);
}
