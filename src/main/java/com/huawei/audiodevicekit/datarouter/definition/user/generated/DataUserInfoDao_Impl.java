package com.huawei.audiodevicekit.datarouter.definition.user.generated;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link DataUserInfoDao}, written by hand in the shape Room generates.
 **/
@Generated
public final class DataUserInfoDao_Impl extends DataUserInfoDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<DataUserInfo> insertionAdapter;

    public DataUserInfoDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<DataUserInfo>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `t_user_info` (`uid`,`openId`,`unionId`,`displayName`,`photoUriString`,`countryCode`,`accessToken`,`refreshToken`,`expirationTimeSecs`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DataUserInfo value) {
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

    private void bindEntity(SupportSQLiteStatement stmt, DataUserInfo value) {
        bindString(stmt, 1, value.getUid());
        bindString(stmt, 2, value.getOpenId());
        bindString(stmt, 3, value.getUnionId());
        bindString(stmt, 4, value.getDisplayName());
        bindString(stmt, 5, value.getPhotoUriString());
        bindString(stmt, 6, value.getCountryCode());
        bindString(stmt, 7, value.getAccessToken());
        bindString(stmt, 8, value.getRefreshToken());
        stmt.bindLong(9, value.getExpirationTimeSecs());
    }

    private DataUserInfo readEntity(Cursor cursor) {
        final DataUserInfo entity = new DataUserInfo();
        entity.setUid(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid")));
        entity.setOpenId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "openId")));
        entity.setUnionId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "unionId")));
        entity.setDisplayName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "displayName")));
        entity.setPhotoUriString(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "photoUriString")));
        entity.setCountryCode(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "countryCode")));
        entity.setAccessToken(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "accessToken")));
        entity.setRefreshToken(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken")));
        entity.setExpirationTimeSecs(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "expirationTimeSecs")));
        return entity;
    }

    private List<DataUserInfo> readAll(SupportSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        try (Cursor cursor = DBUtil.query(db, query, false, null)) {
            final List<DataUserInfo> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readEntity(cursor));
            }
            return result;
        }
    }

    private int write(SupportSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = db.compileStatement(query.getSql());
        db.beginTransaction();
        try {
            query.bindTo(stmt);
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
    public void insert(DataUserInfo entity) {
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
    public void inserts(List<DataUserInfo> entities) {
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
    public List<DataUserInfo> queries() {
        return readAll(new SimpleSQLiteQuery("SELECT * FROM `t_user_info`"));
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
    protected List<DataUserInfo> _queries(SupportSQLiteQuery query) {
        return readAll(query);
    }

    @Override
    protected DataUserInfo _query(SupportSQLiteQuery query) {
        final List<DataUserInfo> result = readAll(query);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    protected int _update(SupportSQLiteQuery query) {
        return write(query);
    }
}
