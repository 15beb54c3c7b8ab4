/*
 * Implements DoraEvent without overriding anything and only keeps a reference to the detail
 * activity.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view;

import com.huawei.audiodevicekit.core.dora.events.DoraEvent;

public final class DoraCallback implements DoraEvent {
    public final DeviceDetailActivity activity;
    public DoraCallback(DeviceDetailActivity activity) {
        this.activity = activity;
    }
}
