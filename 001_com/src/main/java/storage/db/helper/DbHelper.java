/*
 * Owns one lazily created SQLite helper for the downloads database. It offers static insert,
 * query, update and delete calls on it, plus typed column readers. Every static call goes through
 * db(), which builds the helper on first use from the application context and returns its writable
 * database, so callers need no helper of their own. The schema is version 1 and is created in
 * onCreate, while onUpgrade does nothing.
 */
package storage.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

/**
 * The download database: one table "downloads", one row per download.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper sInstance;

    private DbHelper(Context context) {
        super(context, "downloads.db", null, 1);
    }

    /**
     * It is synchronized so that two threads can't each create a helper. The first
     * getWritableDatabase opens the file and runs onCreate when the database is new.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (sInstance == null) {
            sInstance = new DbHelper(context.getApplicationContext());
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id from being reused after its row is deleted.
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, download_url TEXT,"
                + " icon_url TEXT, package_name TEXT, apk_name TEXT, destination_path TEXT,"
                + " current_bytes INTEGER, total_bytes INTEGER, state INTEGER, try_count INTEGER,"
                + " push_id TEXT, down_from TEXT, start_time INTEGER, completed_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The selection is wrapped in parentheses ("WHERE (selection)"), as SQLiteQueryBuilder does.
     */
    public static Cursor query(Context context, String table, String[] columns, String selection,
                               String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        return builder.query(db(context), columns, selection, selectionArgs, null, null, sortOrder);
    }

    public static long insert(Context context, String table, ContentValues values) {
        return db(context).insert(table, null, values);
    }

    public static int update(Context context, String table, ContentValues values, String where,
                             String[] whereArgs) {
        return db(context).update(table, values, where, whereArgs);
    }

    public static int delete(Context context, String table, String where, String[] whereArgs) {
        return db(context).delete(table, where, whereArgs);
    }

    public static String getColumnStr(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column name the cursor
        // lacks, instead of giving -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static long getColumnLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static int getColumnInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

}
