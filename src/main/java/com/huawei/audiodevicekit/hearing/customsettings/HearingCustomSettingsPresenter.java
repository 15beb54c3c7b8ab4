/*
 * Activity-level presenter for the custom hearing settings flow. On construction it installs a
 * TextCallback on the shared model, so every notifyText call becomes a fragment switch in the
 * activity. It also forwards reset and environment changes to the model.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.audiodevicekit.hearing.base.mvp.ActivityPresenter;
import com.huawei.audiodevicekit.hearing.customsettings.callback.TextCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

public class HearingCustomSettingsPresenter extends
    ActivityPresenter<HearingCustomSettingsActivity, HearingCustomSettingsModel> {
    private static final String TAG = "j0";

    public HearingCustomSettingsPresenter(HearingCustomSettingsActivity multiFragmentsActivity, HearingCustomSettingsModel model) {
        super(multiFragmentsActivity, model);
        registerTextCallback();
    }

    private void registerTextCallback() {
            model.setTextCallback(new TextCallback() {
                @Override
                public void onTextReceived(String className) {
                    // Null or empty names are ignored. runOnUiThread lets notifyText be called
                    // from any thread while showFragment still runs on the main thread, each time
                    // with a new empty Bundle.
                    if (TextUtils.isEmpty(className)) {
                        return;
                    }
                    activity.runOnUiThread(() -> activity.showFragment(className, new Bundle()));
                }
            });
    }

    public void resetSettings() {
        model.setWearState(false);
        model.reset();
    }

    public void setEnvironment(int enhanceEffectModel) {
        LogUtils.d(TAG, "setHearingSwitchEnvironment enhanceEffectModel" + enhanceEffectModel);
        model.setEnvironment(enhanceEffectModel);
    }
}
