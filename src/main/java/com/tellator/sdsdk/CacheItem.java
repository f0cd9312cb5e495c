/*
 * Immutable pair of an id and its data string, the value the cache stores and returns.
 */
package com.tellator.sdsdk;

/**
 * 缓存项: id 与数据内容
 */
public class CacheItem {
    private final String id;
    private final String data;

    public CacheItem(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
