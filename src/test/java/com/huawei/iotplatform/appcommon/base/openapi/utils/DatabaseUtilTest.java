/*
 * A single Robolectric case checks that DatabaseUtil.deleteAndInsert writes the given rows into an
 * in-memory SQLite table and returns the number of rows inserted.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * deleteAndInsert replaces a table's rows and reports how many rows went in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseUtilTest {
    @Test
    public void deleteAndInsertCountsTheRowsInserted() {
        // create(null) opens an in-memory database with no cursor factory, which disappears on
        // close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The autoincrement _id lets a row go in with only name set.
        db.execSQL("create table t(_id integer primary key autoincrement, name text)");
        ContentValues values = new ContentValues();
        values.put("name", "lamp");
        List<ContentValues> rows = new ArrayList<>();
        rows.add(values);

        // The last two arguments are null, and one row into an empty table must give a count of 1.
        assertEquals(1L, DatabaseUtil.deleteAndInsert(db, "t", rows, null, null));
        db.close();
    }
}
