/*
 * Holds the ANC mode, a result code and eleven packed settings: a smart-brain switch and ten
 * intelligent scenes. Each packed setter takes three parts and routes them through dataConvert, so
 * its getter returns the combined value, not the parts. Fields stay -1 until set; a packed value
 * always lies in 0..255 and can never be -1, which keeps set and unset apart.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

@SuppressWarnings("PointlessBitwiseExpression")
public class ANCModeInfo {

    public static final int TRUST_CODE_APP = 3;
    /**
     * ancMode and result are stored as given, with no packing or range check.
     */
    private int ancMode = -1;

    private int result = -1;

    private int smartBrainSwitch = -1;

    private int intelligentPlaneScene = -1;

    private int intelligentSubwayScene = -1;

    private int intelligentHsrailScene = -1;

    private int intelligentNoisyScene = -1;

    private int intelligentSilenceScene = -1;

    private int intelligentIndoorRunningScene = -1;

    private int intelligentOutdoorRunningScene = -1;

    private int intelligentMotorcarScene = -1;

    private int intelligentGeneralScene = -1;

    private int intelligentWalkingScene = -1;

    public int getAncMode() {
        return ancMode;
    }

    public int getIntelligentGeneralScene() {
        return intelligentGeneralScene;
    }

    public int getIntelligentHsrailScene() {
        return intelligentHsrailScene;
    }

    public int getIntelligentIndoorRunningScene() {
        return intelligentIndoorRunningScene;
    }

    public int getIntelligentMotorcarScene() {
        return intelligentMotorcarScene;
    }

    public int getIntelligentNoisyScene() {
        return intelligentNoisyScene;
    }

    public int getIntelligentOutdoorRunningScene() {
        return intelligentOutdoorRunningScene;
    }

    public int getIntelligentPlaneScene() {
        return intelligentPlaneScene;
    }

    public int getIntelligentSilenceScene() {
        return intelligentSilenceScene;
    }

    public int getIntelligentSubwayScene() {
        return intelligentSubwayScene;
    }

    public int getIntelligentWalkingScene() {
        return intelligentWalkingScene;
    }

    public int getResult() {
        return result;
    }

    public int getSmartBrainSwitch() {
        return smartBrainSwitch;
    }

    public void setAncMode(int ancMode) {
        this.ancMode = ancMode;
    }

    /**
     * Every scene setter in this block follows the same pattern, so a new scene needs its own -1
     * field, a getter and a setter that calls dataConvert.
     */
    public void setIntelligentGeneralScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentGeneralScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentHsrailScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentHsrailScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentIndoorRunningScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentIndoorRunningScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentMotorcarScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentMotorcarScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentNoisyScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentNoisyScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentOutdoorRunningScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentOutdoorRunningScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentPlaneScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentPlaneScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentSilenceScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentSilenceScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentSubwayScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentSubwayScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setIntelligentWalkingScene(int hear, int heartBeatNoise, int sportNoise) {
        this.intelligentWalkingScene = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Unlike the plain switch field in ANCSwitchStatusInfo, this switch is stored packed from
     * three parts.
     */
    public void setSmartBrainSwitch(int hear, int heartBeatNoise, int sportNoise) {
        this.smartBrainSwitch = dataConvert(hear, heartBeatNoise, sportNoise);
    }

    /**
     * Packs the three values into one int:
     * bits 0-1 hear, bits 2-3 heartBeatNoise, bits 4-7 sportNoise.
     *
     * @param hear           lowest 2 bits are used
     * @param heartBeatNoise lowest 2 bits are used
     * @param sportNoise     lowest 4 bits are used
     * @return int
     */
    public int dataConvert(int hear, int heartBeatNoise, int sportNoise) {
        // Extra high bits are masked off rather than rejected. Example: hear 2, heartBeatNoise 1,
        // sportNoise 5 gives 2 | (1 << 2) | (5 << 4) = 2 | 4 | 80 = 86; hear 7 would be cut to 3
        // by the mask, and negative inputs lose their upper bits the same way.
        return ((hear & 0x03) | ((heartBeatNoise & 0x03) << 2) | ((sportNoise & 0x0F) << 4));
    }
}
