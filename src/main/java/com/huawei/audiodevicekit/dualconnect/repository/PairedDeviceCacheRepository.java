/*
 * Saves and loads a cached paired-device list per earphone MAC through DbPairedDeviceManager,
 * running the database work on ExecutorHolder's executor. Saving converts each entry to a database
 * entity holding only name and type, and skips unnamed entries. Loading converts the stored
 * entities back and delivers them to the callback on the UI thread. An invalid MAC yields an empty
 * list right away, without touching the database.
 */
package com.huawei.audiodevicekit.dualconnect.repository;

import android.text.TextUtils;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbPairedDeviceInfo;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbPairedDeviceManager;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * "配对列表"功能模块Repository实现类。
 *
 */
public class PairedDeviceCacheRepository implements PairedDeviceCacheContract {
    private static final String TAG = "PdlDeviceCacheRepository";
    private PairedDeviceCacheContract.PairedDeviceCacheCallback callback;

    public PairedDeviceCacheRepository(PairedDeviceCacheContract.PairedDeviceCacheCallback callBack) {
        this.callback = callBack;
    }

    /**
     * 缓存"配对列表"到数据库。
     *
     * @param mac        耳机地址
     * @param dbInfoList 配对列表
     */
    @Override
    public void savePairedDeviceList(String mac, List<PairedDeviceInfo> dbInfoList) {
        LogUtils.i(TAG, "savePdlDeviceList()");
        // Conversion happens inside the task, so the caller's list is read when the task runs, not
        // at call time.
        ExecutorHolder.getInstance().execute(() -> {
            List<DbPairedDeviceInfo> dbPairedDeviceInfoList = toDbEntities(dbInfoList);
            DbPairedDeviceManager.insertOrReplaceDeviceList(dbPairedDeviceInfoList,mac);
        });
    }

    /**
     * 查询缓存列表。
     *
     * @param mac 耳机地址
     */
    @Override
    public void queryCachedDeviceList(String mac) {
        LogUtils.i(TAG, "queryCacheList()");
        // Without a callback there is nowhere to deliver the result, so no query is made.
        if (callback == null) {
            return;
        }
        // For a MAC rejected by checkMac, the empty list is delivered synchronously on the
        // caller's thread rather than posted to the UI thread.
        if (!BluetoothUtils.checkMac(mac)) {
            ArrayList<PairedDeviceInfo> cachedPairedDeviceList = new ArrayList<>();
            callback.onPairedDevicesLoaded(cachedPairedDeviceList);
            return;
        }
        ExecutorHolder.getInstance().execute(() -> {
            List<DbPairedDeviceInfo> cachedPdlInfoList = DbPairedDeviceManager.findDeviceListByMac(mac);
            ArrayList<PairedDeviceInfo> cachedPairedDeviceList = toPairedDeviceInfos(cachedPdlInfoList);
            // The database read happens on the executor, while the delivery is posted back to the
            // UI thread.
            ThreadUtils.runOnUiThread(() -> callback.onPairedDevicesLoaded(cachedPairedDeviceList));
        });
    }

    /**
     * 将本地配对列表实体转换成数据库配对列表实体，跳过名称为空的设备。
     *
     * @param pairedDeviceInfoList 本地配对列表
     * @return 数据库配对列表实体
     */
    private List<DbPairedDeviceInfo> toDbEntities(List<PairedDeviceInfo> pairedDeviceInfoList) {
        List<DbPairedDeviceInfo> dbPairedDeviceInfoList = new ArrayList<>();
        if (pairedDeviceInfoList == null) {
            return dbPairedDeviceInfoList;
        }
        int size = pairedDeviceInfoList.size();
        for (int i = 0; i < size; i++) {
            PairedDeviceInfo pairedDeviceInfo = pairedDeviceInfoList.get(i);
            // Entries with a null or empty name are skipped; for example, names "A" and "" produce
            // one entity.
            if (TextUtils.isEmpty(pairedDeviceInfo.getPdlDeviceName())) {
                continue;
            }
            DbPairedDeviceInfo dbPairedDeviceInfo = new DbPairedDeviceInfo();
            // Only name and type are set on each entity.
            dbPairedDeviceInfo.setPdlDeviceName(pairedDeviceInfo.getPdlDeviceName());
            dbPairedDeviceInfo.setPdlDeviceType(pairedDeviceInfo.getPdlDeviceType());
            dbPairedDeviceInfoList.add(dbPairedDeviceInfo);
        }
        return dbPairedDeviceInfoList;
    }

    /**
     * 将数据库配对列表实体转换成本地配对列表实体。
     *
     * @param cachedPdlInfoList 数据库配对列表
     * @return 本地配对列表实体
     */
    private ArrayList<PairedDeviceInfo> toPairedDeviceInfos(List<DbPairedDeviceInfo> cachedPdlInfoList) {
        ArrayList<PairedDeviceInfo> pairedDeviceInfoList = new ArrayList<>();
        if (cachedPdlInfoList == null) {
            return pairedDeviceInfoList;
        }
        int size = cachedPdlInfoList.size();
        for (int i = 0; i < size; i++) {
            DbPairedDeviceInfo dbPairedDeviceInfo = cachedPdlInfoList.get(i);
            // Restored entries carry only name and type; every other field keeps the
            // PairedDeviceInfo defaults.
            PairedDeviceInfo cachedPairedDeviceInfo = new PairedDeviceInfo();
            cachedPairedDeviceInfo.setPdlDeviceName(dbPairedDeviceInfo.getPdlDeviceName());
            cachedPairedDeviceInfo.setPdlDeviceType(dbPairedDeviceInfo.getPdlDeviceType());
            pairedDeviceInfoList.add(cachedPairedDeviceInfo);
        }
        return pairedDeviceInfoList;
    }
}
