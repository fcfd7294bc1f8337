/*
 * Wraps a SQLite database with two tables: a play-history table whose rows are found by content id
 * and hold node id, title, breakpoint and total time as text, and a drama table mapping a node id
 * to a current number. Callers construct it, call open() before any query because db stays null
 * until then, and call close() when done; isClose only reports that flag. The public insert
 * methods look for an existing row first and update it instead, so repeated saves replace a row
 * rather than add another, while the private inserts do the raw write. Query methods return
 * cursors that the caller must close.
 */
package com.calnolor.peoplevideo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnolor.peoplevideo.utils.StringUtils;

public class DBAdapter {
    // For logging:
    static final String TAG = "DBAdapter";
    // DB Fields
    static final String KEY_ROWID = "_id";
    public static final String KEY_NODETD = "nodeid"; // 栏目id
    public static final String KEY_CONTID = "contid"; // 节目id
    public static final String KEY_TITLE = "title"; // 节目名称
    public static final String KEY_BREAKPOINT = "breakpoint"; // 播放位置点
    public static final String KEY_TOTALTIME = "totaltime"; // 总时长
    /**
     * Column of the drama table only; the history table has no such column.
     */
    public static final String KEY_CURRENTNO = "currentNo";

    /*************** Database info **********************/
    public static final String DATABASE_TABLE = "historyInfo";// TABLE 名
    public static final String DATABASE_TABLE_DRAMA = "drama";
    /**
     * The same file name and version appear in DBOpenHelper, so both helpers open one database
     * file.
     */
    public static final String DBNAME = "peoplevideo.db";// Database name
    /**
     * Raising this makes the helper run onUpgrade on next open, which drops both tables and so
     * discards all stored history and drama rows.
     */
    public static final int VERSION = 1;
    /************ Table Create Statement *****************/
    static String createTableSql = "create table if not exists " + DATABASE_TABLE + " ( "
                + KEY_ROWID + " integer primary key autoincrement,  "
                + KEY_NODETD + " text , "
                + KEY_CONTID + " text , "
                + KEY_TITLE + " text , "
                + KEY_BREAKPOINT + " text , "
                + KEY_TOTALTIME + " text )";

    static String createDramaTableSql = "create table if not exists " + DATABASE_TABLE_DRAMA + " ( "
                + KEY_ROWID + " integer primary key autoincrement,  "
                + KEY_NODETD + " text , "
                + KEY_CURRENTNO + " text )";
    /************ Database Helper *****************/
    DatabaseHelper DBHelper;
    /**
     * Null until open() runs; every data method uses it directly, so calling one before open()
     * fails.
     */
    SQLiteDatabase db;
    /**
     * Starts true and changes only in open() and close(); it does not track whether the underlying
     * database was closed some other way.
     */
    private boolean isClosed = true;
    /************ Context *****************/
    final Context context;

    /**
     * Building the helper does not touch the file; the database is created or opened only when
     * open() calls getWritableDatabase.
     */
    public DBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /************ handle the database (open & close) *****************/
    // ---opens the database---
    public DBAdapter open() throws SQLException {
        // On first use this creates the file and runs onCreate; with an older stored version it
        // runs onUpgrade instead.
        db = DBHelper.getWritableDatabase();
        isClosed = false;
        return this;
    }

    // ---closes the database---
    public void close() {
        // db keeps pointing at the now closed database, so open() must be called again before any
        // further query.
        DBHelper.close();
        isClosed = true;
    }

    public boolean isClose() {
        return isClosed;
    }

    /************ insert a item into the database *****************/
    private long insertItem(String nodeid, String contId, String title, String breakpoint,
            String totaltime) {
        // Returns -1 for a missing node or content id, the same value db.insert returns on
        // failure, so insertHistoryItem treats both cases alike.
        if (StringUtils.isEmpty(nodeid) || StringUtils.isEmpty(contId)) {
            return -1;
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NODETD, nodeid);
        initialValues.put(KEY_CONTID, contId);
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_BREAKPOINT, breakpoint);
        initialValues.put(KEY_TOTALTIME, totaltime);
        long result = db.insert(DATABASE_TABLE, null, initialValues);
        return result;
    }

    /**
     * Saves the current number for a node, updating if a row for that node exists and inserting
     * otherwise; for example saving node "12" twice leaves one row holding the second number.
     */
    public boolean insertDramaItem(String nodeid, String currentNo) {
        if (nodeid == null || nodeid.equals("") || currentNo == null || currentNo.equals("")) {
            return false;
        }
        Cursor mCursor = db.query(DATABASE_TABLE_DRAMA, new String[] {
                KEY_ROWID, KEY_NODETD, KEY_CURRENTNO
        }, KEY_NODETD + "=?", new String[] {
                nodeid
        }, null, null, null);
        if (mCursor != null && mCursor.getCount() > 0) {// 已经存在该记录
            mCursor.close();
            return updateDramaItem(nodeid, currentNo);
        } else {
            mCursor.close();
            long result = insertDrama(nodeid, currentNo);
            // Autoincrement row ids start at 1, so any successful insert passes this test.
            if (result > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Rewrites every drama row whose node id matches, and reports true only when at least one row
     * changed, so an unknown node gives false.
     */
    public boolean updateDramaItem(String nodeid, String currentNo) {
        if (StringUtils.isEmpty(nodeid) || StringUtils.isEmpty(currentNo)) {
            return false;
        }
        boolean result = false;
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NODETD, nodeid);
        initialValues.put(KEY_CURRENTNO, currentNo);
        int num = db.update(DATABASE_TABLE_DRAMA, initialValues, KEY_NODETD + "=?", new String[] {
                nodeid
        });
        if (num > 0) {
            result = true;
        }
        return result;
    }

    private long insertDrama(String nodeid, String currentNo) {
        if (StringUtils.isEmpty(nodeid) || StringUtils.isEmpty(currentNo)) {
            return -1;
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NODETD, nodeid);
        initialValues.put(KEY_CURRENTNO, currentNo);
        long result = db.insert(DATABASE_TABLE_DRAMA, null, initialValues);
        return result;
    }

    /**
     * True when at least one row with that node id was removed; an unknown or empty id gives
     * false.
     */
    public boolean deleteDramaItem(String nodeid) {
        if (StringUtils.isEmpty(nodeid)) {
            return false;
        }
        boolean result = false;
        int num = db.delete(DATABASE_TABLE_DRAMA, KEY_NODETD + "=?", new String[] {
                nodeid
        });
        if (num > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Returns null for an empty id; otherwise a cursor moved to its first row, which may still
     * hold no rows, so callers must check it and then close it.
     */
    public Cursor getDramaItem(String nodeid) throws SQLException {
        if (StringUtils.isEmpty(nodeid)) {
            return null;
        }

        Cursor mCursor = db.query(DATABASE_TABLE_DRAMA, new String[] {
                KEY_ROWID, KEY_NODETD, KEY_CURRENTNO
        }, KEY_NODETD + "=?", new String[] {
                nodeid
        }, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /************ delete a item from the database *****************/
    public boolean deleteHistoryItem(long rowId) {
        boolean result = false;
        int num = db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null);
        if (num > 0) {
            result = true;
        }

        return result;
    }

    /************ retrieve all the items of database *****************/
    public Cursor getAllHistoryItem() {
        // No selection or ordering, so rows come back in whatever order SQLite gives, and the
        // cursor is not yet moved to its first row.
        return db.query(DATABASE_TABLE, new String[] {
                KEY_ROWID, KEY_NODETD, KEY_CONTID, KEY_TITLE, KEY_BREAKPOINT,
                KEY_TOTALTIME
        }, null, null, null, null, null);
    }

    /************ retrieve a particular item of database *****************/
    public Cursor getHistoryItem(String contId) throws SQLException {
        if (StringUtils.isEmpty(contId)) {
            return null;
        }
        // Distinct query on the content id; like getDramaItem, an empty id gives null and a
        // found-nothing result is an empty cursor, not null.
        Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
                KEY_ROWID, KEY_NODETD, KEY_CONTID, KEY_TITLE, KEY_BREAKPOINT,
                KEY_TOTALTIME
        }, KEY_CONTID + "=?", new String[] {
                contId
        }, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /************ update a item of database *****************/
    public boolean updateHistoryItem(String nodeid, String contId, String title,
            String breakpoint, String totaltime) {
        // The content id is the match key and is not among the new values, so it is never changed;
        // every row with that content id receives the same values.
        if (StringUtils.isEmpty(nodeid) || StringUtils.isEmpty(contId)) {
            return false;
        }
        boolean result = false;
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_NODETD, nodeid);
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_BREAKPOINT, breakpoint);
        initialValues.put(KEY_TOTALTIME, totaltime);

        int num = db.update(DATABASE_TABLE, initialValues, KEY_CONTID + "=?", new String[] {
                contId
        });
        if (num > 0) {
            result = true;
        }
        return result;

    }

    public boolean insertHistoryItem(String nodeid, String contId, String title, String breakpoint,
            String totaltime) {
        if (StringUtils.isEmpty(nodeid) || StringUtils.isEmpty(contId)) {
            return false;
        }
        // Looks for an existing row with this content id to choose between update and insert, so
        // saving content "A" again overwrites its breakpoint instead of adding a second row.
        Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
                KEY_ROWID, KEY_NODETD, KEY_CONTID, KEY_TITLE, KEY_BREAKPOINT,
                KEY_TOTALTIME
        }, KEY_CONTID + "=?", new String[] {
                contId
        }, null, null, null, null);
        if (mCursor != null && mCursor.getCount() > 0) {// 已经存在该记录
            mCursor.close();
            return updateHistoryItem(nodeid, contId, title, breakpoint, totaltime);
        } else {
            mCursor.close();
            long result = insertItem(nodeid, contId, title, breakpoint, totaltime);
            // insertItem yields a row id of 0 or more on success and -1 on failure or empty ids.
            if (result >= 0) {// 表示插入成功
                return true;
            } else {
                return false;
            }
        }
    }

    /************
     * class Database Helper that create the table and database at the first
     * time *****************
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DBNAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is new, and creates both tables in one pass.
            db.execSQL(createTableSql);
            db.execSQL(createDramaTableSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops both tables, so any version change loses all saved history and drama rows
            // before they are recreated empty.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_DRAMA);
            onCreate(db);
        }
    }
}
