/*
 * Callbacks the presenter uses to push connection codes, wear state, sound state, master side and
 * inner connection results to the find-my-device screen.
 */
package com.huawei.audiodevicekit.findmydevice.contract;

import com.huawei.mvp.presenter.ContextView;

public interface FindMyDeviceViewContract extends ContextView {
    void onMasterSideResult(int result);

    void onInnerConnectResult(int data);

    void updateWearState(int side, boolean on);

    void onSoundStateReceived(int side, int state);

    void onSoundStateSet(int side, int data);

    void onDeviceCheckFailed(int type);

    void onInnerConnStateChanged(int data);

    void onConnectionStateChanged(int val);
}
