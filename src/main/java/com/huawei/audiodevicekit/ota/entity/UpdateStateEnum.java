package com.huawei.audiodevicekit.ota.entity;

import android.content.Context;

import com.huawei.audiodevicekit.ota.R;

/**
 * states of a firmware upgrade as the upgrade page shows them: the line under the progress ring, the
 * button's word and state, the progress the state starts with and whether the device picture shows
 * instead of the ring
 */
public enum UpdateStateEnum {
    NORMAL(0, R.string.accessory_audio_ota_download_install, true, 0, true),
    DOWNLOADING(R.string.accessory_audio_ota_downloading, R.string.accessory_audio_ota_cancel, true, 0, false),
    DOWNLOADED(R.string.accessory_audio_ota_downloaded, R.string.accessory_audio_ota_install, true, 100, true),
    UPDATING(R.string.accessory_audio_ota_updating, R.string.accessory_audio_ota_cancel, true, 0, false),
    UPDATED(R.string.accessory_update_success_tips, R.string.accessory_audio_ota_done, true, 100, true),
    CANCELING_UPDATE(R.string.accessory_update_cancelling, R.string.accessory_audio_ota_cancel, false, 0, true);

    private final int stateTextId;

    private final int btnTextId;

    private final boolean btnEnable;

    private final int progress;

    private final boolean showIcon;

    UpdateStateEnum(int stateTextId, int btnTextId, boolean btnEnable, int progress, boolean showIcon) {
        this.stateTextId = stateTextId;
        this.btnTextId = btnTextId;
        this.btnEnable = btnEnable;
        this.progress = progress;
        this.showIcon = showIcon;
    }

    /**
     * the line under the ring; null (hidden) where the state has none
     */
    public String getStateText(Context context) {
        return stateTextId == 0 ? null : context.getString(stateTextId);
    }

    public String getBtnText(Context context) {
        return context.getString(btnTextId);
    }

    public boolean getBtnEnable() {
        return btnEnable;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    /**
     * the states this one may change to
     */
    public UpdateStateEnum[] nextState() {
        switch (this) {
            case NORMAL:
                return new UpdateStateEnum[] {DOWNLOADING, DOWNLOADED, UPDATING};
            case DOWNLOADING:
                return new UpdateStateEnum[] {NORMAL, DOWNLOADED};
            case DOWNLOADED:
                return new UpdateStateEnum[] {NORMAL, DOWNLOADING, UPDATING};
            case UPDATING:
                return new UpdateStateEnum[] {NORMAL, DOWNLOADED, UPDATED, CANCELING_UPDATE};
            case CANCELING_UPDATE:
                return new UpdateStateEnum[] {NORMAL, DOWNLOADED};
            default:
                return new UpdateStateEnum[] {NORMAL};
        }
    }
}
