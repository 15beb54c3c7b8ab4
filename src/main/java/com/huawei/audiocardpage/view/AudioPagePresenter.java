/*
 * Lets the page register and remove its connection listener for a device address.
 */
package com.huawei.audiocardpage.view;

import com.huawei.mvp.presenter.Presenter;

public interface AudioPagePresenter extends Presenter {
    void unregisterConnectListener(String deviceMac);

    void registerConnectListener(String deviceMac);
}
