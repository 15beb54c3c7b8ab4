/*
 * Model half of the game low-latency screen: sends the query and set commands for one headset MAC
 * and reports each reply to the ModelCallback passed to the constructor, which stays fixed for the
 * object's lifetime.
 */
package com.huawei.audiodevicekit.gamelowlatency.mvp.model;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.GameLowLatencyResult;
import com.huawei.audiodevicekit.utils.LogUtils;

public class GameLowLatencyRepository implements GameLowLatencyModel {
    private static final String TAG = "b";
    private final ModelCallback listener;

    public GameLowLatencyRepository(ModelCallback listener) {
        this.listener = listener;
    }

    @Override
    public void queryLowLatencySwitch(String mac) {
        MbbCmdApi.getDefault().getGameLowLatencySwitch(new IRspListener<GameLowLatencyResult>() {
            @Override
            public void onSuccess(GameLowLatencyResult result) {
                // Negative states are dropped, and a failed query below does nothing, so in either
                // case the callback hears nothing.
                if (result.getGameLowLatencyState() >= 0) {
                    listener.onStateQueried(result.getGameLowLatencyState() == 1);
                }
            }

            @Override
            public void onFailed(int code) {
            }
        }, mac);
    }

    @Override
    public void setLowLatencySwitch(String mac, boolean enabled) {
        MbbCmdApi.getDefault().setGameLowLatencySwitch(enabled ? 1 : 0, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                // Passes the requested state back along with the outcome, so the callback can tell
                // which toggle succeeded or failed; success requires reply code 100000.
                listener.onSwitchSet(code == 100000, enabled);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e(TAG, "setHealthAlertsSwitch onFailed :" + code);
                listener.onSwitchSet(false, enabled);
            }
        }, mac);
    }
}
