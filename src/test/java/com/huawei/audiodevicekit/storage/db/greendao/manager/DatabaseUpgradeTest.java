/*
 * Writes an old-schema audio_device_kit.db by hand with plain SQLite, sets its user version and
 * closes it. It then reads the file through the DAO managers, and that open runs the upgrade. One
 * case builds a schema-42 file with a narrower version-info table and expects its row kept and
 * missing tables created. The other builds the full tables at schema 12 and expects them emptied.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoMaster;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DaoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opening audio_device_kit.db of an older schema through STGreenDaoManager: from schema 13 on the
 * rows are migrated, schemas up to 12 are wiped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseUpgradeTest {
    private static final String DB_NAME = "audio_device_kit.db";

    private SQLiteDatabase old;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FreshDatabase.open();
        // Uses the same path the app uses, so the managers open this hand-written file next.
        old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME), null);
    }

    /**
     * The downloaded-firmware table of schema 42 had fewer columns; its row survives the upgrade
     * and the new NOT NULL column reads as 0. Tables the old file lacks are created.
     */
    @Test
    public void upgradeKeepsTheRows() {
        old.execSQL("CREATE TABLE \"DB_VERSION_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "\"VERSION_ID\" INTEGER NOT NULL ,\"VERSION\" TEXT,\"IS_DOWNLOAD\" INTEGER NOT NULL )");
        old.execSQL("INSERT INTO DB_VERSION_INFO (VERSION_ID, VERSION, IS_DOWNLOAD) VALUES (?, ?, ?)",
            new Object[] {7L, "1.0.0.128", 1});
        // The version is set after the table and row exist, and the handle is closed, so the
        // upgrade sees a finished schema-42 file.
        old.setVersion(42);
        old.close();

        DbVersionInfo kept = DbVersionInfoDaoManager.findVersionInfoByVersionId(7L);
        assertNotNull(kept);
        assertEquals("1.0.0.128", kept.getVersion());
        assertEquals(1, kept.getIsDownload());
        assertEquals(0L, kept.getDownloadTime());
        // The DbMainHelp table was absent from the old file; a null answer instead of an error
        // shows it was created.
        assertNull(DbMainHelpDaoManager.queryDevice("dev-1"));
    }

    @Test
    public void upgradeFromSchema12WipesTheRows() {
        DaoSession session = new DaoMaster(old).newSession();
        // In greenDAO, false creates the tables without IF NOT EXISTS; the session's database
        // wraps the raw handle opened in setUp.
        DaoMaster.createAllTables(session.getDatabase(), false);
        DbVersionInfo info = new DbVersionInfo();
        info.setVersionId(7L);
        session.getDbVersionInfoDao().insert(info);
        // 12 is the highest schema that is wiped, so this is the boundary case just below the
        // migration that starts at 13.
        old.setVersion(12);
        old.close();

        assertEquals(0, DbVersionInfoDaoManager.findAll().size());
    }
}
