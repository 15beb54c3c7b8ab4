/*
 * Backs the custom test's finish page. It can switch hearing enhancement off, return the model's
 * test data for display, and pass an environment choice to the model.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.os.Bundle;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiodevicekit.hearing.base.mvp.FragmentPresenter;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.common.HearingApi;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

/**
 * 客制化结束页面 presenter
 *
 */
public class HearingCustomFinishPresenter extends FragmentPresenter<HearingCustomFinishFragment,
    HearingCustomSettingsModel> {
    private static final String TAG = "f0";

    public HearingCustomFinishPresenter(HearingCustomFinishFragment fragment, HearingCustomSettingsModel model) {
        super(fragment, model);
    }

    public void closeHearing() {
        // The fragment must be attached, because its context is read. Where hearing settings are
        // supported, the off state also goes to system config 59 with the MAC and gains; the model
        // switch is turned off in both cases.
        if (HearingApi.getInstance().isHearingSupported(fragment.getContext())) {
            Bundle config = new Bundle();
            config.putString("mac", BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac());
            config.putIntArray("hearing_test_gains", HearingManager.getInstance().getGains());
            config.putInt("hearing_switch_open", 0);

            Bundle bundle = AamSdkConfig.getInstance().setSystemConfig((byte) 59, config);
            LogUtils.d(TAG, "setEnhanceEffectToAudioManager closeHearing, setResult:"
                + bundle.getBoolean("setResult")
            );
        }
        model.setHearingSwitch(0);
    }

    public double[] getGains() {
        // Returns the model's test data, not the gain array that closeHearing sends.
        return model.getLyratoneData();
    }

    public void setEnhanceModel(int enhanceEffectModel) {
        LogUtils.d(TAG, "setHearingSwitchEnvironment enhanceEffectModel" + enhanceEffectModel);
        model.setEnvironment(enhanceEffectModel);
    }
}
