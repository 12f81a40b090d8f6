package com.solretec.volley.cache;

import com.android.volley.Cache;

/**
 * 缓存项, 即Volley的Cache.Entry
 */
public class CacheEntry extends Cache.Entry {
}
