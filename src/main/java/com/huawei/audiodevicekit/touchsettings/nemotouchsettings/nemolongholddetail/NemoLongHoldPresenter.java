/*
 * Declares the actions the activity can ask of its presenter: device queries and writes for the
 * hold function and noise options, the ear in use, config loading and music-privacy results.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail;

import android.content.Context;
import android.content.Intent;

import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.mvp.presenter.Presenter;

interface NemoLongHoldPresenter extends Presenter {
    void queryNoiseControl();

    void queryListenerMusic();

    void setHoldFunction(Byte function);

    void queryHoldFunction();

    boolean isLeftEar();

    void onNoiseControlClicked(int type, MultiUsageTextView textView);

    void loadAudioConfig(String productId);

    void handlePermissionResult(NemoLongHoldPresenterImpl.PermissionCallback callback, Context context, int requestCode,
        int resultCode, Intent data);
}
