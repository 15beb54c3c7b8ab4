/*
 * Extends the auto-update dialog with a builder whose option setup does anything only while an OTA
 * is in progress, according to the OTA service found by route path. In that case it asks
 * SilentFlagSyncHelper for the silent-upgrade switch of productId. When the answer arrives, it
 * moves to the main thread to set checkbox visibility and then builds the content.
 */
package com.huawei.audiogenesis.silentflag;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.audiodevicekit.audiodetail.ui.view.dialog.AutoUpdateDialog;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.ota.helper.SilentFlagSyncHelper;
import com.huawei.audiodevicekit.ota.ui.listener.SilentFlagSwitchChangeListenerAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import router.core.service.api.ServiceLocator;

public class SilentFlagDialog extends AutoUpdateDialog {
    private static final String TAG = SilentFlagDialog.class.getSimpleName();

    protected SilentFlagDialog() {
        super(null);
    }

    /**
     * 自动更新弹窗 Builder.
     */
    public static class SilentFlagCheck extends AutoUpdateDialog.Builder {
        public SilentFlagCheck(Context context) {
            super(context);
        }

        @Override
        protected void initAutoUpdateOption(View view) {
            // The service is resolved by route path and cast, not looked up by class.
            OtaService service = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");

            // A missing service and an OTA that is not in progress both log the same message and
            // return, so initContent is not called from here.
            if (service == null || !service.isOtaInProgress()) {
                LogUtils.e(SilentFlagDialog.TAG, "otaService is null");
                return;
            }
            SilentFlagSyncHelper.getInstance().getSilentUpgradeSwitch(productId,
                    new SilentFlagSwitchChangeListenerAdapter() {
                        @Override
                        public void onGetSilentFlagSwitchResult(boolean check) {
                            super.onGetSilentFlagSwitchResult(check);
                            LogUtils.d(SilentFlagDialog.TAG, "check:" + check);
                            ThreadUtils.runOnMainThread(() -> {
                                // The checkbox shows only when productType is non-empty and the
                                // switch is off. For example, a set productType with check false
                                // shows it, and check true hides it. initContent then runs on the
                                // main thread.
                                setCheckBoxVisible(!TextUtils.isEmpty(productType) && !check);
                                initContent(view);
                            });
                        }
                    });

        }
    }
}
