/*
 * Checks the CacheManager singleton against a Robolectric SQLite database. init loads stored rows
 * into memory, addItem and delItem change memory and the tb_cache row together, and eviction past
 * capacity removes the row too. The tests read rows straight from DACQ_DB and compare them with
 * getAllItem.
 */
package com.tellator.sdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    private final CacheManager cache = CacheManager.getInstance();
    private Context context;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // The singleton outlives each test's database; start every test from an empty memory cache.
        cache.evictAll();
        context = RuntimeEnvironment.getApplication();
        // Opens the DACQ_DB file these assertions expect CacheManager to write to, so row() sees
        // its rows.
        db = context.openOrCreateDatabase("DACQ_DB", Context.MODE_PRIVATE, null);
    }

    @Test
    public void initLoadsRowsAndAddAndDeleteKeepMemoryAndRowsInStep() {
        // The table is made before init so a row already exists to load; the other test skips this
        // step and so depends on init creating the table.
        db.execSQL("create table tb_cache (id varchar(255) primary key,content text)");
        ContentValues row = new ContentValues();
        row.put("id", "stored");
        row.put("content", "from an earlier run");
        db.insert("tb_cache", null, row);

        cache.init(context);
        assertEquals(List.of("from an earlier run"), data());

        String id = cache.generateID();
        cache.addItem(id, new CacheItem(id, "new record"));
        assertEquals(List.of("from an earlier run", "new record"), data());
        assertEquals("new record", row(id));

        // Adding the same id again replaces the value in place, so the list stays two long, and
        // the row is updated rather than duplicated.
        cache.addItem(id, new CacheItem(id, "changed record"));
        assertEquals(List.of("from an earlier run", "changed record"), data());
        assertEquals("changed record", row(id));

        cache.delItem("stored");
        assertEquals(List.of("changed record"), data());
        assertNull(row("stored"));
    }

    @Test
    public void pastCapacityTheLeastRecentlyUsedItemLeavesMemoryAndDatabase() {
        cache.init(context);
        for (int i = 0; i < 150; i++) {
            cache.addItem("id" + i, new CacheItem("id" + i, "data" + i));
        }
        // After 150 adds the order is id0..id149; touching id0 moves it to most recent, so id1
        // becomes the oldest and is the one dropped by the 151st add.
        cache.get("id0");
        cache.addItem("id150", new CacheItem("id150", "data150"));

        // Still 150 entries, so the capacity is 150.
        assertEquals(150, cache.getAllItem().size());
        assertNull(cache.get("id1"));
        assertNull(row("id1"));
        assertEquals("data0", row("id0"));
        assertEquals("data150", row("id150"));
    }

    private List<String> data() {
        List<String> data = new ArrayList<String>();
        for (CacheItem item : cache.getAllItem()) {
            data.add(item.getData());
        }
        return data;
    }

    private String row(String id) {
        Cursor cursor = db.rawQuery("select content from tb_cache where id=?", new String[] { id });
        String content = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return content;
    }
}
