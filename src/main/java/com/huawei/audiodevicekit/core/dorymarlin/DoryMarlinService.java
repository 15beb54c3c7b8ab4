package com.huawei.audiodevicekit.core.dorymarlin;

import android.content.Context;
import android.view.View;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;

/**
 * DoryMarlinService.
 */
public interface DoryMarlinService extends AudioService {
    /**
     * Init function.
     *
     * @param appContext The ApplicationContext.
     */
    void init(Context appContext);

    /**
     * getMainView.
     *
     * @param context The context.
     * @return View.
     */
    View getMainView(Context context);

    /**
     * getSettingsView.
     *
     * @param context The context.
     * @return View.
     */
    View getSettingsView(Context context);

    /**
     * isSupported function.
     *
     * @param context The Context.
     * @return is device support dory marlin
     */
    boolean isSupported(Context context);

    /**
     * isEnabled function.
     *
     * @return is device enabled.
     */
    boolean isEnabled();

    /**
     * setVisible function.
     *
     * @param isVisible The Visible.
     */
    void setVisible(boolean isVisible);

    /**
     * performAction function.
     *
     * @param context The context.
     * @param address The bluetooth address.
     * @param isVoiceMode voice or music mode
     * @param onReConnect callback for re-connect dory marlin
     */
    void performAction(Context context, String address, boolean isVoiceMode, Runnable onReConnect);

    /**
     * startService function.
     *
     * @param context The Context.
     * @param address The bluetooth address.
     * @param productId The DoryMarlin product ID.
     */
    void startService(Context context, String address, String productId);

    /**
     * release function.
     */
    void release();

    /**
     * setDeviceAddress function.
     *
     * @param address The bluetooth address.
     */
    void setDeviceAddress(String address);

    /**
     * setAutoConnect function.
     *
     * @param isAutoConnect The auto connect.
     */
    void setAutoConnect(boolean isAutoConnect);

    /**
     * hasPermission function.
     *
     * @return has ask permissions usage
     */
    boolean hasPermission();

    /**
     * setLowLatency function.
     *
     * @param isLowLatencyMode enabled low latency mode.
     */
    void setLowLatency(boolean isLowLatencyMode);

    /**
     * setMode function.
     *
     * @param mode Mode.
     */
    void setMode(int mode);

    /**
     * setSilent function.
     *
     * @param isEnableSilent enable or disable silent mode.
     */
    void setSilent(boolean isEnableSilent);

    /**
     * View for RT dialog.
     *
     * @param context Activity context.
     * @param title Title for RT dialog.
     * @param text Text for RT dialog.
     * @return View with RT dialog.
     */
    View createDialogView(Context context, String title, String text);

    /**
     * Check Dory Marlin connection status.
     *
     * @return true if device connected.
     */
    boolean isConnected();

    /**
     * Show dialog for user agreement.
     *
     * @param context  The Context.
     * @param listener The StatementListener to handle user's choice.
     */
    void showPrivacyStatement(Context context, StatementListener listener);

    /**
     * Whether the user has agreed to the privacy statement.
     *
     * @return true if agreed.
     */
    boolean isPrivacyAgreed();

    /**
     * Opens the service's page with more health functions.
     *
     * @param context The context.
     */
    void startMorePage(Context context);

    /**
     * setNeedRefresh function.
     *
     * @param isNeedRefresh whether the service's views refresh on the next show.
     */
    void setNeedRefresh(boolean isNeedRefresh);

    /**
     * Whether the device's SPP link is to be dropped when its page stops.
     *
     * @return true if the link is to be dropped.
     */
    boolean isNeedDisconnectSpp();
}
