/*
 * SQLite table of shelf resources, one helper per application context, keyed by owner, cataid and
 * key together. Every insert replaces on conflict, so saving the same resource twice leaves one
 * row holding the latest values. All reads go through query, which maps the eight COLUMNS by
 * position into Resource objects ordered by sort_order.
 */
package com.elnoren.mobile.resource.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 书房资源表: one row per owner, cataid and key.
 */
public class ResourceDao extends SQLiteOpenHelper {
    static final String TABLE = "resource";
    /**
     * The order must match query, which reads these columns by index 0 to 7.
     */
    static final String[] COLUMNS = {"owner", "unit_id", "cataid", "res_key", "cfid", "sort_order", "flag", "content"};
    static ResourceDao instance;

    final Context context;

    ResourceDao(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising the version would leave the
        // existing table as it is.
        super(context, "resource.db", null, 1);
        this.context = context;
    }

    public static synchronized ResourceDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when the application context differs, as in ResourceController.
        if (instance == null || instance.context != app) {
            instance = new ResourceDao(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT, unit_id TEXT, cataid TEXT, res_key TEXT,"
                + " cfid INTEGER, sort_order INTEGER, flag INTEGER, content TEXT,"
                + " PRIMARY KEY (owner, cataid, res_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Resource findResource(String owner, String cataid, String key) {
        List<Resource> found = query("owner = ? AND cataid = ? AND res_key = ?", owner, cataid, key);
        // The primary key lets at most one row match.
        return found.isEmpty() ? null : found.get(0);
    }

    public boolean exists(String owner, String cataid, String key) {
        return findResource(owner, cataid, key) != null;
    }

    public List<Resource> findResourcesByCataid(String owner, String cataid) {
        return query("owner = ? AND cataid = ?", owner, cataid);
    }

    public List<Resource> findResourcesByOwner(String owner) {
        return query("owner = ?", owner);
    }

    /** Gives every row of this cataid and key to the owner. */
    public void updateOwner(String owner, String cataid, String key) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        getWritableDatabase().updateWithOnConflict(TABLE, values, "cataid = ? AND res_key = ?",
                new String[] {cataid, key}, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** One more than the highest order stored. */
    public int nextOrder() {
        // IFNULL makes an empty table give 1; with orders 2 and 5 stored it gives 6. The maximum
        // is taken over all owners.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT IFNULL(MAX(sort_order), 0) + 1 FROM " + TABLE, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /** Writes over the row of the same owner, cataid and key; true when written. */
    public boolean insert(Resource resource) {
        ContentValues values = new ContentValues();
        values.put("owner", resource.getOwner());
        values.put("unit_id", resource.getUnitId());
        values.put("cataid", resource.getCataid());
        values.put("res_key", resource.getKey());
        values.put("cfid", resource.getCfid());
        values.put("sort_order", resource.getOrder());
        values.put("flag", resource.get_flag());
        values.put("content", resource.getContent());
        // insertWithOnConflict returns -1 on error and otherwise the row id.
        return getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Writes all resources in one transaction. */
    public void saveAll(List<Resource> resources) {
        SQLiteDatabase db = getWritableDatabase();
        // insert asks for the writable database again; SQLiteOpenHelper returns the same open one,
        // so those writes join this transaction.
        db.beginTransaction();
        try {
            for (Resource resource : resources) {
                insert(resource);
            }
            // Without this call endTransaction rolls back, so an exception from any insert leaves
            // nothing written.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    List<Resource> query(String selection, String... args) {
        List<Resource> resources = new ArrayList<Resource>();
        // Rows come back ascending by sort_order; ties have no fixed order.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "sort_order");
        try {
            while (cursor.moveToNext()) {
                Resource resource = new Resource();
                resource.setOwner(cursor.getString(0));
                resource.setUnitId(cursor.getString(1));
                resource.setCataid(cursor.getString(2));
                resource.setKey(cursor.getString(3));
                resource.setCfid(cursor.getLong(4));
                resource.setOrder(cursor.getInt(5));
                resource.set_flag(cursor.getInt(6));
                resource.setContent(cursor.getString(7));
                resources.add(resource);
            }
        } finally {
            cursor.close();
        }
        return resources;
    }
}
