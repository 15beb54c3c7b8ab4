package com.huawei.audiodevicekit.datarouter.definition.user.generated;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.huawei.audiodevicekit.datarouter.base.manager.database.Converters;
import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserLogin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link DataUserLoginDao}, written by hand in the shape Room generates.
 **/
@Generated
public final class DataUserLoginDao_Impl extends DataUserLoginDao {
    private final RoomDatabase db;

    private final Converters converters = new Converters();

    private final EntityInsertionAdapter<DataUserLogin> insertionAdapter;

    public DataUserLoginDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<DataUserLogin>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `t_user_login` (`user`,`isLogin`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DataUserLogin value) {
                bindEntity(stmt, value);
            }
        };
    }

    private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private void bindEntity(SupportSQLiteStatement stmt, DataUserLogin value) {
        bindString(stmt, 1, converters.userInfoToDB(value.getUser()));
        stmt.bindLong(2, value.isLogin() ? 1 : 0);
    }

    private DataUserLogin readEntity(Cursor cursor) {
        final DataUserLogin entity = new DataUserLogin();
        entity.setUser(converters.userInfoFromDB(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "user"))));
        entity.setLogin(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isLogin")) != 0);
        return entity;
    }

    private List<DataUserLogin> readAll(SupportSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        try (Cursor cursor = DBUtil.query(db, query, false, null)) {
            final List<DataUserLogin> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readEntity(cursor));
            }
            return result;
        }
    }

    private int write(SupportSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = db.compileStatement(query.getSql());
        query.bindTo(stmt);
        db.beginTransaction();
        try {
            final int rows = stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return rows;
        } finally {
            db.endTransaction();
            try {
                stmt.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }

    @Override
    public void insert(DataUserLogin entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void inserts(List<DataUserLogin> entities) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(entities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<DataUserLogin> queries() {
        return readAll(new SimpleSQLiteQuery("SELECT * FROM `t_user_login`"));
    }

    @Override
    protected long _count(SupportSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        try (Cursor cursor = DBUtil.query(db, query, false, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    @Override
    protected int _delete(SupportSQLiteQuery query) {
        return write(query);
    }

    @Override
    protected List<DataUserLogin> _queries(SupportSQLiteQuery query) {
        return readAll(query);
    }

    @Override
    protected DataUserLogin _query(SupportSQLiteQuery query) {
        final List<DataUserLogin> result = readAll(query);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    protected int _update(SupportSQLiteQuery query) {
        return write(query);
    }
}
