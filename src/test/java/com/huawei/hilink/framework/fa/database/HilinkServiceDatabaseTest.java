/*
 * Checks that HilinkServiceDatabase hands back a REAL column as the same double that was inserted,
 * using a table created through execSql. DeviceEnvironment is initialised with the application
 * before each test, so the database is built with a context in place.
 */
package com.huawei.hilink.framework.fa.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.DeviceEnvironment;

import java.util.List;
import java.util.Map;

/**
 * The program's own database: rows read back hold what was stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HilinkServiceDatabaseTest {
    @Before
    public void startEnvironment() {
        DeviceEnvironment.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void queryReturnsRealColumnAsStored() {
        HilinkServiceDatabase database = new HilinkServiceDatabase();
        // IF NOT EXISTS keeps the statement from failing if the table already exists.
        database.execSql("create table IF NOT EXISTS Reading(_id integer primary key autoincrement, value REAL)");
        ContentValues values = new ContentValues();
        values.put("value", 3.141592653589793);
        database.insert("Reading", null, values);

        List<Map<String, Object>> rows = database.query("Reading", new String[] {"value"}, null, null);
        // assertEquals(Object, Object) compares the boxed values, so the row must hold a Double
        // equal to the inserted value at full precision; a Float or a String would fail.
        assertEquals(3.141592653589793, rows.get(0).get("value"));
    }
}
