/*
 * Stores firmware version records keyed by versionId, with queries through the readable greenDAO
 * session and writes through the writable one. Each update method first looks up the record by
 * versionId, changes some fields, and writes it back with update, and it does nothing when no
 * record matches. None of these methods catches database exceptions, so they reach the caller.
 */
package com.huawei.audiodevicekit.storage.db.greendao.manager;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DbVersionInfo;
import com.huawei.audiodevicekit.storage.db.greendao.gen.DbVersionInfoDao;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

public class DbVersionInfoDaoManager {
    private static final String TAG = "DbVersionInfoDaoManager";

    public static void deleteAll() {
        getWriteDao().deleteAll();
    }

    /**
     * The record is deleted only if findVersionInfoByVersionId finds it; an unknown id is a silent
     * no-op.
     */
    public static void deleteByVersionId(long versionId) {
        LogUtils.d("deleteByVersionId versionId = "+versionId);
        DbVersionInfo dbVersionInfo = findVersionInfoByVersionId(versionId);
        if(dbVersionInfo != null){
            getWriteDao().delete(dbVersionInfo);
        }
    }

    public static List<DbVersionInfo> findAll() {
        return getReadDao().queryBuilder().build().list();
    }

    /**
     * unique() expects at most one record per versionId; returns null when none matches.
     */
    public static DbVersionInfo findVersionInfoByVersionId(long versionId) {
        LogUtils.d(TAG,"findVersionInfoByVersionId versionId = "+versionId);
        DbVersionInfo dbVersionInfo = getReadDao().queryBuilder()
            .where(DbVersionInfoDao.Properties.VersionId.eq(versionId))
            .unique();
        if(dbVersionInfo != null){
            LogUtils.d(TAG,"findVersionInfoByVersionId versionInfo = "+dbVersionInfo);
        }
        return dbVersionInfo;
    }

    private static DbVersionInfoDao getReadDao() {
        return STGreenDaoManager.getInstance().getCommonReadableDaoSession().getDbVersionInfoDao();
    }

    private static DbVersionInfoDao getWriteDao() {
        return STGreenDaoManager.getInstance().getCommonWritableDaoSession().getDbVersionInfoDao();
    }

    /**
     * A null record is ignored; otherwise the row id returned by insertOrReplace is logged.
     */
    public static void insertVersionInfo(DbVersionInfo dbVersionInfo) {
        LogUtils.d(TAG,"insertVersionInfo dbVersionInfo = "+dbVersionInfo);
        if(dbVersionInfo != null){
            long replace = getWriteDao().insertOrReplace(dbVersionInfo);
            LogUtils.d(TAG,"insertVersionInfo replace = "+replace);
        }
    }

    /**
     * Records the firmware name, stamps the download time with the current epoch milliseconds, and
     * sets the download flag to 1.
     */
    public static void updateDownloadStateByVersionId(long versionId,String firmwareName) {
        LogUtils.d(TAG,"updateDownloadStateByVersionId versionId = "+versionId + ",firmwareName = "+firmwareName);
        DbVersionInfo dbVersionInfo = findVersionInfoByVersionId(versionId);
        if(dbVersionInfo != null){
            dbVersionInfo.setFirmwareName(firmwareName);
            dbVersionInfo.setDownloadTime(System.currentTimeMillis());
            dbVersionInfo.setIsDownload(1);
            getWriteDao().update(dbVersionInfo);
        }
    }

    public static void updateFileSizeByVersionId(long versionId,String totalFileSize,String zipName,
        String changelogDownloadUrl) {
        LogUtils.d(TAG,"updateFileSizeByVersionId versionId = "+versionId + ",totalFileSize = "+totalFileSize
            +",zipName = "+zipName);
        DbVersionInfo dbVersionInfo = findVersionInfoByVersionId(versionId);
        if(dbVersionInfo != null){
            dbVersionInfo.setTotalFileSize(totalFileSize);
            dbVersionInfo.setZipName(zipName);
            dbVersionInfo.setChangelogDownloadUrl(changelogDownloadUrl);
            getWriteDao().update(dbVersionInfo);
        }
    }

    /**
     * The flag is stored as an int: 1 for true and 0 for false.
     */
    public static void updateIsDownloadStateByVersionId(long versionId, boolean isDownload) {
        LogUtils.d(TAG,"updateIsDownloadStateByVersionId versionId = "+versionId + ",isDownload = "+isDownload);
        DbVersionInfo dbVersionInfo = findVersionInfoByVersionId(versionId);
        if(dbVersionInfo != null){
            dbVersionInfo.setIsDownload(isDownload ? 1 : 0);
            getWriteDao().update(dbVersionInfo);
        }
    }
}
