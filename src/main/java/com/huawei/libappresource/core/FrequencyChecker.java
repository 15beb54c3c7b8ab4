/*
 * Decides whether a model's product config should be downloaded again, and whether a newer
 * resource version exists for a sub-model. isConfigNeedDownload gets the stored config record from
 * the adapter and forces a download when the record is missing or cannot be parsed. Otherwise it
 * compares yyyyMMddHH stamps for now, the launch date, the last update check and the last
 * download. BETA and TEST allow a download once a day, while other environments space downloads
 * from daily out to every 14 days as the time since launch grows. getNewerResourceVersion compares
 * the stored zip record's version with the config's resource map.
 */
package com.huawei.libappresource.core;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.commonutils.JsonFileUtil;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.libappresource.bean.ProductConfig;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.common.EnvironmentType;

import com.google.gson.JsonSyntaxException;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class FrequencyChecker {
    private static final String TAG = "ResourceApi_Frequency";

    /**
     * 距离当前日期上一个周期是否需要下载资源文件
     *
     * @return true --- 需要下载资源文件; false --- 资源文件不需要下载
     */
    public boolean isConfigNeedDownload(
            CommonResourceAdapter resourceAdapter, final String modelId,
            final String launchDate, final String lastUpdateTime) {
        // With no adapter there is nothing to compare, so no download is requested.
        if (resourceAdapter == null) {
            return false;
        }
        ResourceFileInfo info = resourceAdapter.getResourceFileInfo(modelId);
        // 本地没有配置文件信息
        if (info == null) {
            return true;
        }
        // A stored record whose file is empty or not valid JSON forces a fresh download.
        if (!isConfigFileLegal(info.getModelId(), info.getFilePath())) {
            return true;
        }
        // Ten characters at hour precision, the length daysBetween requires. It uses the default
        // locale and time zone.
        String currentDate = new SimpleDateFormat("yyyyMMddHH").format(new Date());
        String downloadDate = info.getDownloadTime();
        EnvironmentType environmentType = resourceAdapter
                .getEnvironmentType(resourceAdapter.getContext());
        boolean ret = checkDownloadDates(environmentType, currentDate, launchDate, lastUpdateTime, downloadDate);
        Log.i(TAG, modelId + " currentDate:" + currentDate + ", launchDate:" + launchDate
                + ", lastUpdateTime:" + lastUpdateTime + ", downloadDate:" + downloadDate
                + ", environmentType:" + environmentType.name() + ", isConfigNeedDownload:" + ret);
        return ret;
    }

    private boolean isConfigFileLegal(String modelId, String filePath) {
        // An empty read makes the file illegal. A parse that yields null still counts as legal;
        // only a JsonSyntaxException rejects the file.
        String json = JsonFileUtil.readFile(filePath);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            ProductConfig config = GsonUtils.getInstance().fromJson(json, ProductConfig.class);
            if (config != null) {
                Log.i(TAG, modelId + ".json config is exist and legal");
            }
            return true;
        } catch (JsonSyntaxException jex) {
            Log.w(TAG, modelId + ".json config is illegal");
            return false;
        }
    }

    private boolean checkDownloadDates(EnvironmentType environmentType,
                                       String currentDate,
                                       String launchDate,
                                       String lastUpdateTime,
                                       String downloadDate) {
        // A missing launch or download date forces a download. lastUpdateTime is not checked here.
        if (TextUtils.isEmpty(currentDate) || TextUtils.isEmpty(launchDate) || TextUtils.isEmpty(downloadDate)) {
            return true;
        }
        // 与上次查看更新的周期比较，是否需要查看云端是否有最新数据
        int daysBetweenCurrentAndLastUpdate = daysBetween(currentDate, lastUpdateTime);
        // 非正式环境下当前本地时间早于最近一次checkUpdate，返回false；
        if (daysBetweenCurrentAndLastUpdate < 0 && environmentType != EnvironmentType.RELEASE) {
            // A negative value also comes from an empty or wrongly sized lastUpdateTime, because
            // daysBetween returns -1 for those. Outside RELEASE that blocks the download, while
            // RELEASE goes on to the launch-based rule.
            Log.i(TAG, "daysBetweenCurrentAndLastUpdate:" + daysBetweenCurrentAndLastUpdate
                    + ", not release env and current date is too early");
            return false;
        }
        int daysBetweenCurrentAndLaunch = daysBetween(currentDate, launchDate);
        int daysBetweenCurrentAndDownload = daysBetween(currentDate, downloadDate);
        Log.i(TAG, "daysBetweenCurrentAndLaunch:" + daysBetweenCurrentAndLaunch);
        Log.i(TAG, "daysBetweenCurrentAndDownload:" + daysBetweenCurrentAndDownload);
        // 灰度环境或内测环境只看距上次下载是否已过一天
        if (environmentType == EnvironmentType.BETA || environmentType == EnvironmentType.TEST) {
            // Example: a download stamp from the day before gives 1, so a download is due; the
            // same day gives 0, so it is not.
            return daysBetweenCurrentAndDownload > 0;
        }
        // Reached for RELEASE and any environment other than BETA or TEST.
        return isDownloadDue(daysBetweenCurrentAndLaunch, daysBetweenCurrentAndDownload);
    }

    // 首次启动后31天内，下载隔1天；
    // 首次启动后121天内，下载隔3天；
    // 首次启动后331天内，下载隔7天；
    // 之后下载隔14天；
    private boolean isDownloadDue(int daysBetweenCurrentAndLaunch, int daysBetweenCurrentAndDownload) {
        // A negative gap, from a clock behind a stored stamp or from a malformed stamp, never
        // makes a download due.
        if (daysBetweenCurrentAndLaunch < 0 || daysBetweenCurrentAndDownload < 0) {
            return false;
        }
        // Example: 100 days after launch falls under 121, so 2 days since the last download
        // returns false and 3 days returns true.
        if (daysBetweenCurrentAndLaunch < 31) {
            return daysBetweenCurrentAndDownload > 0;
        }
        if (daysBetweenCurrentAndLaunch < 121) {
            return daysBetweenCurrentAndDownload >= 3;
        }
        if (daysBetweenCurrentAndLaunch < 331) {
            return daysBetweenCurrentAndDownload >= 7;
        }
        return daysBetweenCurrentAndDownload >= 14;
    }

    private int daysBetween(String dateA, String dateB) {
        // Returns -1 unless both stamps are exactly 10 characters, and callers treat -1 as not
        // due. Only the yyyyMMdd digits are used, and non-digit text makes BigInteger throw
        // NumberFormatException.
        if (TextUtils.isEmpty(dateA) || TextUtils.isEmpty(dateB)
                || dateA.length() != 10 || dateB.length() != 10) {
            return -1;
        }
        BigInteger year = new BigInteger(dateA.substring(0, 4))
                .subtract(new BigInteger(dateB.substring(0, 4)));
        BigInteger month = new BigInteger(dateA.substring(4, 6))
                .subtract(new BigInteger(dateB.substring(4, 6)));
        BigInteger day = new BigInteger(dateA.substring(6, 8))
                .subtract(new BigInteger(dateB.substring(6, 8)));
        // Approximates with 365-day years and 30-day months. For example, from day 28 of one month
        // to day 1 of the next gives 1*30 + (1 - 28) = 3 days.
        return year.intValue() * 365 + month.intValue() * 30 + day.intValue();
    }

    /**
     * Returns the config's version for the sub-model only when it is above the stored one, else
     * -1. With no stored record the stored version is -1, so even the default 0, used when the map
     * lacks the sub-model, is returned as newer.
     */
    public int getNewerResourceVersion(CommonResourceAdapter resourceAdapter, String modelId, String subModelId, ProductConfig config) {
        if (resourceAdapter == null) {
            return -1;
        }
        // Same name format as CommonResourceAdapter.buildZipFileName, e.g. "A1_02.zip".
        ResourceFileInfo info =
                resourceAdapter.findResourceFileInfo(modelId, subModelId,
                        modelId + "_" + subModelId + ".zip");
        int lastResourceVersion = info == null ? -1 : info.getResourceVersion();
        int newResourceVersion = 0;
        if (config != null) {
            Map<String, ProductConfig.ResourceBean> resourceMap = config.getResourceMap();
            if (resourceMap != null && resourceMap.get(subModelId) != null) {
                newResourceVersion = Objects.requireNonNull(resourceMap.get(subModelId)).getResourceVersion();
            }
        }
        Log.i(TAG, modelId + " | " + subModelId + " lastVersion:" + lastResourceVersion
                + ", newVersion:" + newResourceVersion);
        if (newResourceVersion <= lastResourceVersion) {
            return -1;
        }
        return newResourceVersion;
    }

}
