/*
 * SQLiteOpenHelper for the same database file name and version that DBAdapter uses; its creation
 * step builds one table with the same columns as the history table under another name, and its
 * upgrade step drops and rebuilds that table, discarding its rows.
 */
package com.calnolor.peoplevideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
    public static final String DBNAME = "peoplevideo.db";//Database name
    public static final int VERSION = 1;
    public static final String TBL_NAME_BIGITEMS = "bigitemsInfo";//TABLE 名  
    
    public DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String tableSql = "create table if not exists "+TBL_NAME_BIGITEMS+" ( "
                +"_id integer primary key autoincrement,  "  
                +"nodeid text , "  
                +"contid text , "  
                +"title text , "  
                +"breakpoint text , "  
                +"totaltime text )";
        // create new table 
        db.execSQL(tableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME_BIGITEMS);
        onCreate(db);
    }

}
