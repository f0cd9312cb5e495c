/*
 * Size-bounded cache built on Android's LruCache; with the default sizeOf of 1 per entry, maxSize
 * counts entries.
 */
package com.tellator.sdsdk;

import android.util.LruCache;

import java.util.Collection;

/**
 * 内存缓存, 超过容量时淘汰最近最少使用的项
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }

    /**
     * The values held now, least recently used first.
     */
    public Collection<V> allVaues() {
        return snapshot().values();
    }
}
