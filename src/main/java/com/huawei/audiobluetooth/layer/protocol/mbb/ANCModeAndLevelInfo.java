/*
 * Holds an ANC mode, two level indexes and further mode settings, all -1 until set. getIndex and
 * setIndex choose between common_index and plane_index by the current mode, so setMode has to run
 * before them for the index to land in the intended field.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class ANCModeAndLevelInfo {

    private int result = -1;

    private int mode = -1;

    private int common_index = -1;

    private int plane_index = -1;

    private int fly_mode = -1;

    private int mode_scene = -1;

    private int mode_voice = -1;

    private int mode_noise = -1;


    public int getCommonIndex() {
        return common_index;
    }

    public int getFlyMode() {
        return fly_mode;
    }

    /**
     * Mode 0 selects common_index; any other mode, including the unset -1, selects plane_index.
     * Example: with mode 1, common_index 3 and plane_index 5 this returns 5.
     */
    public int getIndex() {
        if (mode == 0)
            return common_index;
        return plane_index;
    }

    public int getMode() {
        return mode;
    }

    public int getModeNoise() {
        return mode_noise;
    }

    public int getModeScene() {
        return mode_scene;
    }

    public int getModeVoice() {
        return mode_voice;
    }

    public int getPlaneIndex() {
        return plane_index;
    }

    public int getResult() {
        return result;
    }

    public void setCommonIndex(int common_index) {
        this.common_index = common_index;
    }

    public void setFlyMode(int fly_mode) {
        this.fly_mode = fly_mode;
    }

    /**
     * Despite the parameter name, the value goes to plane_index whenever mode is not 0; calling
     * this before setMode writes plane_index because mode is still -1.
     */
    public void setIndex(int common_index) {
        if (mode == 0) {
            this.common_index = common_index;
        } else {
            plane_index = common_index;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setModeNoise(int mode_noise) {
        this.mode_noise = mode_noise;
    }

    public void setModeScene(int mode_scene) {
        this.mode_scene = mode_scene;
    }

    public void setModeVoice(int mode_voice) {
        this.mode_voice = mode_voice;
    }

    public void setPlaneIndex(int plane_index) {
        this.plane_index = plane_index;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // result is left out of this text, so logs of this object show no result code.
        return "ANCModeAndLevelInfo{" +
                "mode=" + mode +
                ", common_index=" + common_index +
                ", plane_index=" + plane_index +
                ", fly_mode=" + fly_mode +
                ", mode_scene=" + mode_scene +
                ", mode_voice=" + mode_voice +
                ", mode_noise=" + mode_noise +
                '}';
    }
}
