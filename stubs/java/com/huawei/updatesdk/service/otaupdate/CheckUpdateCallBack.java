package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Stand-in for the app store's update-check callback (not served).
 */
public interface CheckUpdateCallBack {
    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);

    void onUpdateInfo(Intent intent);
}
