/*
 * Presenter contract for EQ adjustment that refreshes data, takes device replies and resolves mode
 * indexes.
 */
package com.huawei.audiodevicekit.eqadjust.view;

import com.huawei.mvp.presenter.Presenter;

public interface EqAdjustView extends Presenter {

    void refreshEqData();

    void onDataReceived(int presetIndex, String command, byte[] payload, int length);

    void unregisterListener();

    int getModeIndexByName(String gear);

    int getFirstAvailableMode();
}
