/*
 * Provides a SQLiteOpenHelper on the application instance for version 6 of a fixed database file.
 * Its callbacks only log, so no schema is created or migrated here.
 */
package cn.com.talletia.app.ztesearch.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import cn.com.talletia.app.base.ui.BaseApp

class ContactSqlite : SQLiteOpenHelper(BaseApp.instance as Context, "_ZTECommon_common.db", null, 6) {


    init {
        Log.d("Sqlite", "init")

    }

    override fun onCreate(db: SQLiteDatabase?) {
        Log.d("Sqlite", "onCreate")

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Log.d("Sqlite", "onUpgrade  oldVersion= ${oldVersion}, newVersion=${newVersion}")

    }

}
