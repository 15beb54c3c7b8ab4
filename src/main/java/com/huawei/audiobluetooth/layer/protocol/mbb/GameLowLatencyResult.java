package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Holds two states, game low latency and smart game mode. Both start at -1 until a setter stores a
 * value. The fields are package-private, so code in this package can also write them directly
 * without the setters.
 */
public class GameLowLatencyResult {


    /**
     * 游戏低延时状态
     */
    int gameLowLatencyState = -1;
    /**
     * 智能游戏模式状态
     */
    int smartGameModeState = -1;

    public int getGameLowLatencyState() {
        return gameLowLatencyState;
    }

    public int getSmartGameModeState() {
        return smartGameModeState;
    }

    public void setGameLowLatencyState(int gameLowLatencyState) {
        this.gameLowLatencyState = gameLowLatencyState;
    }

    public void setSmartGameModeState(int smartGameModeState) {
        this.smartGameModeState = smartGameModeState;
    }
}
