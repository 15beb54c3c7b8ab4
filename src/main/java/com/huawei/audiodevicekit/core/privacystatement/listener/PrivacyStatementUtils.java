/*
 * Shows a dialog built by the privacy-statement service over the current top activity. It looks up
 * the activity and the service by route name, logs a warning and returns if either is null, reads
 * night mode from the activity's configuration and passes that flag, with the listener, as the
 * boolean argument of createDialog.
 */
package com.huawei.audiodevicekit.core.privacystatement.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;

import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

/**
 * 隐私声明工具类
 *
 */
public final class PrivacyStatementUtils {
    private static final String TAG = "PrivacyStatementUtils";

    /**
     * Shows the privacy statement dialog over the top activity; its agree and disagree buttons
     * call onAgree and onDisagree on the listener.
     */
    public static void showStatement(StatementListener listener) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        PrivacyStatementApiService service = (PrivacyStatementApiService) ServiceLocator
            .getService("/privacystatement/service/PrivacyStatementHelper");
        if (activity == null || service == null) {
            LogUtils.w(TAG, "showStatement no activity or privacy service");
            return;
        }
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so the flag is true
        // only for UI_MODE_NIGHT_YES; night-no and undefined both give false.
        boolean isDarkMode = (activity.getResources().getConfiguration().uiMode
            & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        Dialog dialog = service.createDialog(activity, isDarkMode, listener);
        // createDialog may return null, in which case nothing is shown.
        if (dialog != null) {
            dialog.show();
        }
    }
}
