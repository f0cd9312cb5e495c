/*
 * Keeps CacheItem entries in an LRU memory cache sized for 150 entries and mirrors them in the
 * tb_cache table of a private SQLite database. init must run first: it opens the database, creates
 * the table and loads the stored rows into memory through initCache. addItem and delItem change
 * memory and table together. The eviction hook drops the row for any entry the cache reports as
 * evicted.
 */
package com.tellator.sdsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.Collection;
import java.util.UUID;

/**
 * 缓存管理类, 在内存中缓存数据，并且同步缓存到本地数据库
 * 
 * 
 */
public class CacheManager extends LruMemoryCache<String, CacheItem> {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DACQ_DB";
    /**
     * Content is plain text keyed by a unique id; "if not exists" lets init run on every start
     * without failing when the table is already there.
     */
    private static String CREATE_TABLE_CACHE = "create table if not exists tb_cache (id varchar(255) primary key,content text);";
    /**
     * Null until init opens the database, and reset to null after an open failure; the save and
     * delete helpers then throw a NullPointerException that their catch blocks log.
     */
    private SQLiteDatabase db;
    private Context mContext;
    // 内存最大存储150条数据
    private static final int DEFAULT_MEM_CACHE_SIZE = 150;
    /**
     * Created eagerly when the class loads, and the private constructor prevents other instances,
     * so every getInstance caller shares this one cache.
     */
    private static CacheManager instance = new CacheManager();

    private CacheManager() {
        super(DEFAULT_MEM_CACHE_SIZE);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * 初始化缓存，重数据库装入缓存
     */
    private void initCache() {
        try {
            Cursor cursor =
                    db.query("tb_cache", new String[] { "id,content" }, null,
                            null, null, null, null);
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                CacheItem item = null;
                // Walks exactly count rows, reading column 0 as the id and column 1 as the
                // content, and advances the cursor after each put.
                for (int i = 0; i < count; i++) {
                    item = new CacheItem(cursor.getString(0), cursor.getString(1));
                    put(item.getId(), item);
                    cursor.moveToNext();
                }
            }

            cursor.close();

        } catch (Exception e) {
            Log.e(DATABASE_NAME, "init cache error :", e);
        }
    }

    // 保存缓存项
    private void saveItem(CacheItem item) {
        if (item != null) {
            try {
                // The transaction wraps the single replace; setTransactionSuccessful is reached
                // only if replace did not throw.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("id", item.getId());
                values.put("content", item.getData());
                // replace overwrites a row whose id already exists, so re-adding a key stores the
                // new content.
                db.replace("tb_cache", null, values);
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                Log.e(DATABASE_NAME, "saveItem error :", e);
            }
        }
    }

    // 删除缓存项
    private void deleteItem(String id) {
        try {
            db.execSQL("delete from tb_cache where id=?;", new Object[] { id });
        } catch (Exception e) {
            Log.e(DATABASE_NAME, "deleteItem error :", e);
        }
    }

    public void init(Context context) {
        try {
            this.mContext = context;
            db = mContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        } catch (SQLiteException e) {
            Log.e("DACQ_cache", "open database error:", e);
            db = null;
            return;
        }
        db.execSQL(CREATE_TABLE_CACHE);
        // Only raises the stored version: a fresh database at 0 becomes 1, and a higher stored
        // version is left as it is.
        if (db.getVersion() < DATABASE_VERSION) {
            db.setVersion(DATABASE_VERSION);
        }
        initCache();
    }

    /**
     * Memory is updated first, then the table; memory uses the id argument while the row uses
     * item.getId().
     */
    public void addItem(String id, CacheItem item) {
        put(id, item);
        saveItem(item);
    }

    public void delItem(String id) {
        remove(id);
        deleteItem(id);
    }

    /**
     * Returns a random version 4 UUID as a 36-character hyphenated string.
     */
    public String generateID() {
        return UUID.randomUUID().toString();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, CacheItem oldValue,
            CacheItem newValue) {
        // Only evicted entries lose their row here; delItem deletes its own row directly through
        // deleteItem.
        if (evicted) {
            deleteItem(key);
        }
    }

    public Collection<CacheItem> getAllItem() {
        return allVaues();
    }
}
