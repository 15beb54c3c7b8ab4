/*
 * Helper that shows the shared install dialog for the music app package, titled with that app's
 * name string. A null context logs an error and shows nothing.
 */
package com.huawei.audiodevicekit.spatialaudio.utils;

import android.content.Context;

import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.uikit.interfaces.InstallDialogCallback;
import com.huawei.audiodevicekit.uikit.utils.DialogUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

/**
 * SpatialAudioUtils
 */
public class SpatialAudioUtils {
    /**
     * 统一处理安装弹窗显示
     *
     * @param context 上下文
     */
    public static void showInstallMusicDialog(Context context) {
        if (context == null) {
            LogUtils.e("SpatialAudioUtils", "showInstallHwMusicDialog context == null");
            return;
        }
        // The callback only logs each button press; nothing else in this method reacts to the
        // user's choice.
        DialogUtils.showInstallDialog(context, "com.huawei.music", StringUtils.getStringById(R.string.hwmusic_app_name),
                new InstallDialogCallback() {
                    @Override
                    public void clickInstall() {
                        LogUtils.d("SpatialAudioUtils", "clickInstall!");
                    }

                    @Override
                    public void clickLater() {
                        LogUtils.d("SpatialAudioUtils", "clickLater!");
                    }
                });
    }
}
