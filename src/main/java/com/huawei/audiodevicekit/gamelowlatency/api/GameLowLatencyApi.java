/*
 * Exposes game low latency as a routed service. Each method sends one command for the given
 * headset MAC through the shared MbbCmdApi instance and turns the asynchronous IRspListener reply
 * into a call on the caller's callback. Results arrive after the method returns. Some paths only
 * log and never call back, so callers must not block waiting for a reply.
 */
package com.huawei.audiodevicekit.gamelowlatency.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.GameLowLatencyResult;
import com.huawei.audiodevicekit.core.gamelowlatency.GameLowLatencyService;
import com.huawei.audiodevicekit.utils.LogUtils;

@Route(path = "/gamelowlatency/service/GameLowLatencyApi")
public class GameLowLatencyApi implements GameLowLatencyService {
    private static final String TAG = "GameLowLatencyApi";

    @Override
    public void queryLatency(String mac, ModeResultCallback callback) {
        // 查询游戏低时延
        MbbCmdApi.getDefault().getGameLowLatencySwitch(new IRspListener<GameLowLatencyResult>() {
            @Override
            public void onSuccess(GameLowLatencyResult result) {
                // A negative state counts as no usable value and the callback is skipped entirely;
                // 1 maps to true, and any other non-negative value maps to false.
                if (result.getGameLowLatencyState() >= 0) {
                    callback.onResult(result.getGameLowLatencyState() == 1);
                }
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e(TAG, "getGameLowLatencySwitch onFailed :" + code);
            }
        }, mac);
    }

    @Override
    public void setLatencyMode(String mac, ModeStateListener listener) {
        // 查询智能游戏模式
        MbbCmdApi.getDefault().querySmartGameLowLatencyMode(new IRspListener<GameLowLatencyResult>() {
            @Override
            public void onSuccess(GameLowLatencyResult result) {
                // The first argument says whether the reply held a valid state, the second whether
                // smart game mode is on; e.g. state 1 gives (true, true), 0 gives (true, false),
                // -1 gives (false, false).
                if (result.getSmartGameModeState() >= 0) {
                    listener.onStateChanged(true, result.getSmartGameModeState() == 1);
                } else {
                    listener.onStateChanged(false, false);
                }
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e(TAG, "querySmartGameMode onFailed :" + code);
                listener.onStateChanged(false, false);
            }
        }, mac);
    }

    @Override
    public void setLowLatencyEnabled(String mac, boolean enabled, ModeCallback callback) {
        // 设置游戏低时延开关
        MbbCmdApi.getDefault().setGameLowLatencySwitch(enabled ? 1 : 0, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                // Only reply code 100000 counts as success; any other code reports false, as does
                // a transport failure below.
                callback.onResult(code == 100000);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e(TAG, "setGameLowLatencySwitch onFailed :" + code);
                callback.onResult(false);
            }
        }, mac);
    }

    @Override
    public void init(Context context) {
    }
}
