package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.database.Cursor;

import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Carries the rows of DAO tables across a schema change: each table is copied to a temporary
 * table, dropped, created again in its current form by its DAO, and refilled with the columns the
 * old and the new table share. Columns new in the schema start as NULL, or 0 where the column is
 * NOT NULL.
 */
public final class MigrationHelper {
    private static final String TAG = "MigrationHelper";

    private static final String TEMP_SUFFIX = "_TEMP";

    private MigrationHelper() {
    }

    /**
     * Migrates the tables of the given DAOs to their current schema, keeping their rows.
     *
     * @param db database being upgraded
     * @param daoClasses DAOs whose tables are migrated
     */
    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + TEMP_SUFFIX;
            boolean hasOld = tableExists(db, table);
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (hasOld) {
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            }
            invoke(daoClass, "dropTable", db, true);
            invoke(daoClass, "createTable", db, false);
            if (hasOld) {
                restore(db, table, temp);
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
            LogUtils.d(TAG, "migrated " + table);
        }
    }

    private static void restore(Database db, String table, String temp) {
        List<String> oldColumns = new ArrayList<>();
        for (String[] column : columns(db, temp)) {
            oldColumns.add(column[0]);
        }
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        for (String[] column : columns(db, table)) {
            String value;
            if (oldColumns.contains(column[0])) {
                value = "\"" + column[0] + "\"";
            } else if ("1".equals(column[1])) {
                value = "0";
            } else {
                continue;
            }
            into.append(into.length() == 0 ? "" : ", ").append('"').append(column[0]).append('"');
            select.append(select.length() == 0 ? "" : ", ").append(value);
        }
        if (into.length() > 0) {
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
        }
    }

    /**
     * Name and NOT NULL flag ("1" or "0") of each column of a table.
     */
    private static List<String[]> columns(Database db, String table) {
        List<String[]> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            int name = cursor.getColumnIndex("name");
            int notNull = cursor.getColumnIndex("notnull");
            while (cursor.moveToNext()) {
                columns.add(new String[] {cursor.getString(name), cursor.getString(notNull)});
            }
        }
        return columns;
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static void invoke(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(name + " failed for " + daoClass.getSimpleName(), e);
        }
    }
}
