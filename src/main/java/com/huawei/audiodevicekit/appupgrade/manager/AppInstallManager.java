package com.huawei.audiodevicekit.appupgrade.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.kitutils.security.Sha256Utils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.File;

/**
 * Hands a downloaded upgrade package to the system installer, once its SHA-256 matches the one in
 * the upgrade info. A package that does not match is deleted instead.
 */
public class AppInstallManager {
    private static final String TAG = "AppInstallManager";

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private static final AppInstallManager INSTANCE = new AppInstallManager();

    private AppInstallManager() {
    }

    public static AppInstallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the package at the info's download path.
     *
     * @param upgradeInfo upgrade info with download path and SHA-256
     */
    public void install(AudioUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.getDownloadPath())) {
            LogUtils.w(TAG, "no package to install");
            return;
        }
        File apk = new File(upgradeInfo.getDownloadPath());
        if (!apk.exists() || !Sha256Utils.verifySha256(apk, upgradeInfo.getSha256_())) {
            LogUtils.e(TAG, "package missing or its sha256 does not match, deleted: " + apk.delete());
            return;
        }
        Context context = ContextUtils.getAppContext();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".appupgrade.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no installer found");
        }
    }
}
