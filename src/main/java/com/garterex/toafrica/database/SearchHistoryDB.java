/*
 * Opens the SQLite file search_history.db at schema version 3 and, on first creation, makes three
 * tables, each with an autoincrement id and a name of up to 50 characters. When a file with an
 * older version is opened, onUpgrade drops the tables it names, losing their rows, and reruns
 * onCreate, whose "if not exists" clauses leave any table still present as it is.
 */
package com.garterex.toafrica.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchHistoryDB extends SQLiteOpenHelper {

    public SearchHistoryDB(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "search_history.db", null, 3);//数据库版本号
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建一个数据库表
        db.execSQL("create table if not exists serarchinfo (id integer primary key autoincrement,name varchar(50))");
        db.execSQL("create table if not exists articlebanner (id integer primary key autoincrement,name varchar(50))");
        db.execSQL("create table if not exists quotesearchinfo (id integer primary key autoincrement,name varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists serarchinfo");
        db.execSQL("drop table if exists articlebanner");
        db.execSQL("drop table if exists quote_search_info");
        onCreate(db);
    }

}
