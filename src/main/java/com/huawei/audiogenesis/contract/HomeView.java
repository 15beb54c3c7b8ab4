package com.huawei.audiogenesis.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiogenesis.ui.widget.FuncGroupWidget;
import com.huawei.mvp.presenter.Presenter;

/**
 * Home page contract. Most calls toggle a single UI part: title, menu, upgrade, loading bar or
 * connection state. onActivityResult gets the activity, request code and data, but no result code.
 * setDeviceState pairs one PairedDeviceInfo with its checked flag.
 */
public interface HomeView extends Presenter {
    /**
     * attachView
     *
     * @param temp target view
     */
    void attachView(View temp);

    /**
     * setCheckable
     *
     * @param isAddedDevice is add device
     */
    void setCheckable(boolean isAddedDevice);

    /**
     * refreshMenu
     */
    void refreshMenu();

    /**
     * showHelp
     */
    void showHelp();

    /**
     * clearDevice
     */
    void clearDevice();

    /**
     * setDeviceState
     *
     * @param device device enumeration
     * @param isChecked is checked
     */
    void setDeviceState(PairedDeviceInfo device, boolean isChecked);

    /**
     * bindFunction
     *
     * @param itemType   FuncItemType item type
     * @param v          callBack
     * @param reAddedDev is re added device
     */
    void bindFunction(FuncGroupWidget.FuncItemType itemType, View v, boolean reAddedDev);

    /**
     * dismissSheet
     */
    void dismissSheet();

    /**
     * loading
     */
    void showLoadingBar();

    /**
     * setVolume
     *
     * @param volume volume
     */
    void setVolume(int volume);

    /**
     * isMuted
     *
     * @return is muted
     */
    boolean isMuted();

    /**
     * showTitle
     */
    void showTitle();

    /**
     * hideTitle
     */
    void hideTitle();

    /**
     * Receives the raw Intent; GenesisPageView declares the same signature.
     */
    void handleIntent(Intent intent);

    /**
     * showDisconnected
     */
    void showDisconnected();

    /**
     * isConnected
     *
     * @return is connected
     */
    boolean isConnected();

    /**
     * onActivityResult
     *
     * @param activity parent activity
     * @param requestCode code
     * @param data results
     */
    void onActivityResult(Activity activity, int requestCode, Intent data);

    /**
     * showUpgrade
     */
    void showUpgrade();

    /**
     * hideUpgrade
     */
    void hideUpgrade();

    /**
     * clearSelection
     */
    void clearSelection();

    /**
     * setAutoPlay
     * @param auto auto play
     */
    void setAutoPlay(boolean auto);

    /**
     * show connecting
     */
    void showConnecting();

    /**
     * show no device
     */
    void showNoDevice();

    /**
     * setNoiseCancel
     *
     * @param isChecked is checked
     */
    void setNoiseCancel(boolean isChecked);

    /**
     * showBattery
     */
    void showBattery();

    /**
     * refreshCard
     */
    void refreshCard();

    /**
     * showMenu
     */
    void showMenu();

    /**
     * hideMenu
     */
    void hideMenu();
}
