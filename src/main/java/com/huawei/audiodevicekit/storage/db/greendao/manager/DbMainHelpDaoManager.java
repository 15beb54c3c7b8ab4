/*
 * Converts device help records between the network model HeadsetModel and the DbMainHelp table,
 * keyed by device id, and offers insert, query and delete on that table. insertDbMainHelp inserts
 * a device id it has not seen. For an id already stored it only refreshes the spread-name fields
 * through updateLocalData. The list queries catch SQLiteException, log a missing table and return
 * an empty list. assets2Drawable loads an image from the app assets and does not touch the table.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.audiodevicekit.net.model.HeadsetModel;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbMainHelpDao;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DbMainHelpDaoManager {


    private static final String TAG = DbMainHelpDaoManager.class.getSimpleName();

    /**
     * Returns null when the asset cannot be opened. The stream is closed in finally whether or not
     * decoding worked, and a failed close is only logged.
     */
    public static Drawable assets2Drawable(Context context, String strPicName) {
        Drawable drawable = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(strPicName);
            drawable = Drawable.createFromStream(inputStream, null);
        } catch (IOException e) {
            LogUtils.d(TAG, "assets2Drawable error");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, "assets2Drawable error");
                }
            }
        }
        return drawable;
    }

    /**
     * Copies field by field, and a null record gives null. This direction sets no subProdIds on
     * the result, unlike copyHeadsetToDbMainHelp.
     */
    public static HeadsetModel copyDbMainHelpToHeadset(DbMainHelp dbMainHelp) {
        if (dbMainHelp == null) {
            return null;
        }
        HeadsetModel newHelp = new HeadsetModel();
        newHelp.setDeviceId(dbMainHelp.getDeviceId());
        newHelp.setDeviceModel(dbMainHelp.getDeviceModel());
        newHelp.setDeviceName(dbMainHelp.getDeviceName());
        newHelp.setDeviceNameEn(dbMainHelp.getDeviceNameEn());
        newHelp.setDeviceNameSpreading(dbMainHelp.getDeviceNameSpreading());
        newHelp.setDeviceNameSpreadingEn(dbMainHelp.getDeviceNameSpreadingEn());
        newHelp.setDeviceTypeId(dbMainHelp.getDeviceTypeId());
        newHelp.setDeviceTypeName(dbMainHelp.getDeviceTypeName());
        newHelp.setDeviceTypeNameEn(dbMainHelp.getDeviceTypeNameEn());
        newHelp.setManufacturerFullName(dbMainHelp.getManufacturerFullName());
        newHelp.setManufacturerFullNameEn(dbMainHelp.getManufacturerFullNameEn());
        newHelp.setManufacturerId(dbMainHelp.getManufacturerId());
        newHelp.setManufacturerName(dbMainHelp.getManufacturerName());
        newHelp.setManufacturerNameEn(dbMainHelp.getManufacturerNameEn());
        newHelp.setDesc(dbMainHelp.getDesc());
        newHelp.setDeviceIcon(dbMainHelp.getDeviceIcon());
        newHelp.setDeviceIcon1(dbMainHelp.getDeviceIcon1());
        newHelp.setDeviceSn(dbMainHelp.getDeviceSn());
        newHelp.setDeviceVersionCode(dbMainHelp.getDeviceVersionCode());
        newHelp.setHelpDesc(dbMainHelp.getHelpDesc());

        newHelp.setIcon(dbMainHelp.getIcon());
        newHelp.setIconNew(dbMainHelp.getIconNew());
        newHelp.setOfflineIcon(dbMainHelp.getOfflineIcon());
        newHelp.setOnlineIcon(dbMainHelp.getOnlineIcon());

        newHelp.setMac(dbMainHelp.getMac());
        newHelp.setRsSi(dbMainHelp.getRsSi());
        newHelp.setStatus(dbMainHelp.getStatus());
        newHelp.setUiType(dbMainHelp.getUiType());
        newHelp.setNetConfigType(dbMainHelp.getNetConfigType());
        newHelp.setCategory(dbMainHelp.getCategory());
        return newHelp;
    }

    public static DbMainHelp copyHeadsetToDbMainHelp(HeadsetModel oldHelp) {
        if (oldHelp == null) {
            return null;
        }
        DbMainHelp newHelp = new DbMainHelp();
        newHelp.setDeviceId(oldHelp.getDeviceId());
        newHelp.setDeviceModel(oldHelp.getDeviceModel());
        newHelp.setDeviceName(oldHelp.getDeviceName());
        newHelp.setDeviceNameEn(oldHelp.getDeviceNameEn());
        newHelp.setDeviceNameSpreading(oldHelp.getDeviceNameSpreading());
        newHelp.setDeviceNameSpreadingEn(oldHelp.getDeviceNameSpreadingEn());
        newHelp.setDeviceTypeId(oldHelp.getDeviceTypeId());
        newHelp.setDeviceTypeName(oldHelp.getDeviceTypeName());
        newHelp.setDeviceTypeNameEn(oldHelp.getDeviceTypeNameEn());
        newHelp.setManufacturerFullName(oldHelp.getManufacturerFullName());
        newHelp.setManufacturerFullNameEn(oldHelp.getManufacturerFullNameEn());
        newHelp.setManufacturerId(oldHelp.getManufacturerId());
        newHelp.setManufacturerName(oldHelp.getManufacturerName());
        newHelp.setManufacturerNameEn(oldHelp.getManufacturerNameEn());
        newHelp.setDesc(oldHelp.getDesc());
        newHelp.setDeviceIcon(oldHelp.getDeviceIcon());
        newHelp.setDeviceIcon1(oldHelp.getDeviceIcon1());
        newHelp.setDeviceSn(oldHelp.getDeviceSn());
        newHelp.setDeviceVersionCode(oldHelp.getDeviceVersionCode());
        newHelp.setHelpDesc(oldHelp.getHelpDesc());

        newHelp.setIcon(oldHelp.getIcon());
        newHelp.setIconNew(oldHelp.getIconNew());
        newHelp.setOfflineIcon(oldHelp.getOfflineIcon());
        newHelp.setOnlineIcon(oldHelp.getOnlineIcon());

        newHelp.setMac(oldHelp.getMac());
        newHelp.setRsSi(oldHelp.getRsSi());
        newHelp.setStatus(oldHelp.getStatus());
        newHelp.setUiType(oldHelp.getUiType());
        newHelp.setNetConfigType(oldHelp.getNetConfigType());
        newHelp.setCategory(oldHelp.getCategory());
        // The entity keeps subProdIds as a Gson JSON string in a single column.
        newHelp.setSubProdIds(GsonUtils.getInstance().serialize(oldHelp.getSubProdIds()));
        return newHelp;
    }

    public static void deleteAll() {
        getWriteDao().deleteAll();
    }

    /**
     * An empty id is logged and ignored, and an id with no stored row is a no-op.
     */
    public static void deleteDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.d(TAG, "deviceId is null!");
            return;
        }
        DbMainHelp mainHelp = queryDevice(deviceId);
        if (mainHelp != null) {
            getWriteDao().delete(mainHelp);
        }
    }

    /**
     * Deletes each row whose device id TypeUtils.isSupportDevice rejects. The list is loaded once
     * and the rows are deleted one at a time, not in one transaction.
     */
    public static void deleteNotSupportDevice() {
        List<DbMainHelp> mainHelpList = queryAllDevice();
        if (mainHelpList != null && mainHelpList.size() > 0) {
            for (int i = 0; i < mainHelpList.size(); i++) {
                DbMainHelp dbMainHelp = mainHelpList.get(i);
                if (TypeUtils.isSupportDevice(dbMainHelp.getDeviceId())) {
                    continue;
                }
                getWriteDao().delete(dbMainHelp);
            }
        }
    }

    private static DbMainHelpDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbMainHelpDao();
    }

    private static DbMainHelpDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbMainHelpDao();
    }

    /**
     * Synchronized on the class, the same lock queryDevice takes, so two concurrent calls for one
     * id cannot both find no row and both insert it.
     */
    public static synchronized void insertDbMainHelp(DbMainHelp mainHelp) {
        if (TextUtils.isEmpty(mainHelp.getDeviceId())) {
            LogUtils.d(TAG,"insertDbMainHelp device getDeviceId null");
            return;
        }
        // When the id already exists, only the spread-name fields of the incoming record are used;
        // every other incoming field is dropped.
        DbMainHelp localDb = queryDevice(mainHelp.getDeviceId());
        if (localDb != null) {
            updateLocalData(mainHelp, localDb);
        } else {
            getWriteDao().insert(mainHelp);
        }
    }

    public static List<DbMainHelp> queryAllDevice() {
        List<DbMainHelp> mainHelpList = new ArrayList<>();
        try {
            // The DAO list is returned directly; the empty list built above is only the fallback
            // after an SQLiteException.
            return getReadDao().queryBuilder().list();
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "no such table: DB_MAIN_HELP");
        }
        return mainHelpList;
    }

    public static List<HeadsetModel> queryAllHeadsetModelDevice() {
        List<HeadsetModel> headsetModelList = new ArrayList<>();
        try {
            List<DbMainHelp> mainHelpList = getReadDao().queryBuilder().list();
            if (mainHelpList != null && mainHelpList.size() > 0) {
                for (DbMainHelp dbMainHelp : mainHelpList) {
                    headsetModelList.add(copyDbMainHelpToHeadset(dbMainHelp));
                }
            }
            return headsetModelList;
        } catch (SQLiteException e) {
            LogUtils.e(TAG, "no such table: DB_MAIN_HELP");
        }
        return headsetModelList;
    }

    public static synchronized DbMainHelp queryDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.e(TAG, "queryDevice deviceId is null");
            return null;
        }
        // unique() expects at most one row per device id. insertDbMainHelp keeps this by updating
        // instead of inserting when the id exists.
        return getReadDao().queryBuilder().where(DbMainHelpDao.Properties.DeviceId.eq(deviceId)).build().unique();
    }

    private static void updateLocalData(DbMainHelp remoteHelp, DbMainHelp localHelp) {
        String remoteDeviceNameSpreading = remoteHelp.getDeviceNameSpreading();
        String remoteDeviceNameSpreadingEn = remoteHelp.getDeviceNameSpreadingEn();
        String localDeviceNameSpreading = localHelp.getDeviceNameSpreading();

        // Returns without writing only when both spread names are non-empty and equal. If either
        // one is empty, the row is rewritten, even when both are empty.
        if (!TextUtils.isEmpty(remoteDeviceNameSpreading) && !TextUtils.isEmpty(localDeviceNameSpreading) && localDeviceNameSpreading.equals(remoteDeviceNameSpreading)) {
            return;
        }
        // The remote value is copied even when it is empty or null, which clears the local one.
        localHelp.setDeviceNameSpreading(remoteDeviceNameSpreading);
        // The English spread name falls back to the remote spread name: a remote "A" with an empty
        // English value stores "A" in both fields.
        if (!TextUtils.isEmpty(remoteDeviceNameSpreadingEn)) {
            localHelp.setDeviceNameSpreadingEn(remoteDeviceNameSpreadingEn);
        } else {
            localHelp.setDeviceNameSpreadingEn(remoteDeviceNameSpreading);
        }
        getReadDao().update(localHelp);
    }
}
