package com.huawei.audiodevicekit.datarouter.definition.device.generated;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.definition.device.DataDeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of {@link DataDeviceInfoDao}, written by hand in the shape Room generates.
 **/
@Generated
public final class DataDeviceInfoDao_Impl extends DataDeviceInfoDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter<DataDeviceInfo> insertionAdapter;

    public DataDeviceInfoDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertionAdapter = new EntityInsertionAdapter<DataDeviceInfo>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `t_device_info` (`name`,`alias`,`mac`,`sn`,`deviceType`,`productId`,`modelId`,`modelName`,`subModelId`,`emmc`,`imei`,`btVersion`,`softwareVersion`,`hardwareVersion`,`openSourceVersion`,`otaPackageName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DataDeviceInfo value) {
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

    private void bindEntity(SupportSQLiteStatement stmt, DataDeviceInfo value) {
        bindString(stmt, 1, value.getName());
        bindString(stmt, 2, value.getAlias());
        bindString(stmt, 3, value.getMac());
        bindString(stmt, 4, value.getSn());
        stmt.bindLong(5, value.getDeviceType());
        bindString(stmt, 6, value.getProductId());
        bindString(stmt, 7, value.getModelId());
        bindString(stmt, 8, value.getModelName());
        bindString(stmt, 9, value.getSubModelId());
        bindString(stmt, 10, value.getEmmc());
        bindString(stmt, 11, value.getImei());
        bindString(stmt, 12, value.getBtVersion());
        bindString(stmt, 13, value.getSoftwareVersion());
        bindString(stmt, 14, value.getHardwareVersion());
        bindString(stmt, 15, value.getOpenSourceVersion());
        bindString(stmt, 16, value.getOtaPackageName());
    }

    private DataDeviceInfo readEntity(Cursor cursor) {
        final DataDeviceInfo entity = new DataDeviceInfo();
        entity.setName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")));
        entity.setAlias(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "alias")));
        entity.setMac(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "mac")));
        entity.setSn(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sn")));
        entity.setDeviceType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "deviceType")));
        entity.setProductId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "productId")));
        entity.setModelId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "modelId")));
        entity.setModelName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "modelName")));
        entity.setSubModelId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "subModelId")));
        entity.setEmmc(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "emmc")));
        entity.setImei(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "imei")));
        entity.setBtVersion(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "btVersion")));
        entity.setSoftwareVersion(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "softwareVersion")));
        entity.setHardwareVersion(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "hardwareVersion")));
        entity.setOpenSourceVersion(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "openSourceVersion")));
        entity.setOtaPackageName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "otaPackageName")));
        return entity;
    }

    private List<DataDeviceInfo> readAll(SupportSQLiteQuery query) {
        db.assertNotSuspendingTransaction();
        try (Cursor cursor = DBUtil.query(db, query, false, null)) {
            final List<DataDeviceInfo> result = new ArrayList<>(cursor.getCount());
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
    public void insert(DataDeviceInfo entity) {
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
    public void inserts(List<DataDeviceInfo> entities) {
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
    public List<DataDeviceInfo> queries() {
        return readAll(new SimpleSQLiteQuery("SELECT * FROM `t_device_info`"));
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
    protected List<DataDeviceInfo> _queries(SupportSQLiteQuery query) {
        return readAll(query);
    }

    @Override
    protected DataDeviceInfo _query(SupportSQLiteQuery query) {
        final List<DataDeviceInfo> result = readAll(query);
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    protected int _update(SupportSQLiteQuery query) {
        return write(query);
    }
}
