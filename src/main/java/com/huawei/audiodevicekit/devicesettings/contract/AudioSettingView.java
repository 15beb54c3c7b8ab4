/*
 * Callbacks through which a presenter pushes the state of each setting row to the page: switch
 * states, pairing and ANC results, equalizer state per view id, seek mode, and left or right side
 * flags, plus a hearing-enabled query.
 */
package com.huawei.audiodevicekit.devicesettings.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * What the more-settings presenter tells its page: the state of each setting row.
 */
public interface AudioSettingView extends ContextView {
    void loadSettings();

    void setAdaptiveMode(boolean checked);

    void setStereo(boolean checked);

    void setAutoPause(boolean checked);

    void refreshHearing();

    void setPairState(boolean success, boolean isLeft);

    void applyAncState(boolean selfAncEnabled, boolean peerAncEnabled);

    void setSoundLeak(boolean checked);

    void applyEqualizer(boolean selfState, boolean peerState, int viewId);

    boolean isHearingEnabled();

    void setMute(boolean state);

    void setTouchControl(boolean state);

    void setLowLatency(boolean state);

    void setDualMode(boolean isLeft, boolean enable);

    void setSpatialAudio(boolean enable);

    void setWearDetection(boolean enable);

    void setSeekMode(int mode);

    void setNotify(boolean isLeft, boolean enable);

    void setPrompt(boolean enable);

    void onPairNewDeviceResult(int resultCode);

    void setBoost(boolean isLeft);

    void onGetHearingState(boolean isLeft);
}
