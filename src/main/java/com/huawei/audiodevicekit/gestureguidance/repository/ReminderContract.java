/*
 * Model with a refresh call; its listener receives an integer status.
 */
package com.huawei.audiodevicekit.gestureguidance.repository;

import com.huawei.mvp.model.MvpModel;

public interface ReminderContract extends MvpModel {
    void refresh();

    interface ReminderListener {
        void onStatus(int status);
    }
}
