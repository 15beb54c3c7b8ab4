/*
 * Snapshot of ANC switch status: initiative state, flight mode, intelligent mode, smart-brain
 * switch, a result code and mode scene, voice and noise values. Each field has a plain getter and
 * setter with no checks, and toString prints all eight on one line.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class ANCSwitchStatusInfo {
    /**
     * All eight fields start at -1, which marks a value no setter has written yet.
     */
    private int anc_initiative_state = -1;

    private int fly_mode = -1;

    private int intelligent_mode = -1;

    private int smart_brain_switch = -1;

    private int anc_cs_result = -1;

    private int mode_scene = -1;

    private int mode_voice = -1;

    private int mode_noise = -1;

    public int getAncCsResult() {
        return anc_cs_result;
    }

    public int getAncInitiativeState() {
        return anc_initiative_state;
    }

    public int getFlyMode() {
        return fly_mode;
    }

    public int getIntelligentMode() {
        return intelligent_mode;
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

    public int getSmartBrainSwitch() {
        return smart_brain_switch;
    }

    public void setAncCsResult(int anc_cs_result) {
        this.anc_cs_result = anc_cs_result;
    }

    public void setAncInitiativeState(int anc_initiative_state) {
        this.anc_initiative_state = anc_initiative_state;
    }

    public void setFlyMode(int fly_mode) {
        this.fly_mode = fly_mode;
    }

    public void setIntelligentMode(int intelligent_mode) {
        this.intelligent_mode = intelligent_mode;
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

    /**
     * Stored raw, unlike ANCModeInfo, which packs its smart-brain switch from three parts through
     * dataConvert.
     */
    public void setSmartBrainSwitch(int smart_brain_switch) {
        this.smart_brain_switch = smart_brain_switch;
    }

    @Override
    public String toString() {
        // The initiative state is labelled initiative_state, with two leading spaces and without
        // the anc_ prefix, so search logs for that text.
        return "ANCSwitchStatusInfo{" + "  initiative_state=" + anc_initiative_state +
                ", fly_mode=" + fly_mode +
                ", intelligent_mode=" + intelligent_mode +
                ", smart_brain_switch=" + smart_brain_switch +
                ", anc_cs_result=" + anc_cs_result +
                ", mode_scene=" + mode_scene +
                ", mode_voice=" + mode_voice +
                ", mode_noise=" + mode_noise +
                '}';
    }
}
