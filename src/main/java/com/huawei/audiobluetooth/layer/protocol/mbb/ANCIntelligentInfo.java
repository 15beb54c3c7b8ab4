/*
 * Plain holder for three intelligent-ANC values, tiger_switch, intelligent_scene and
 * intelligent_result, each read and written through its own getter and setter with no checks.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class ANCIntelligentInfo {
    /**
     * All three fields start at -1 and keep that value until the matching setter runs, so -1 marks
     * a value that was never written.
     */
    private  int tiger_switch = -1;

    private  int intelligent_scene= -1;

    private  int intelligent_result = -1;

    public int getIntelligentResult() {
        return intelligent_result;
    }

    public int getIntelligentScene() {
        return intelligent_scene;
    }

    public int getTigerSwitch() {
        return tiger_switch;
    }

    public void setIntelligentResult(int intelligent_result) {
        this.intelligent_result = intelligent_result;
    }

    public void setIntelligentScene(int intelligent_scene) {
        this.intelligent_scene = intelligent_scene;
    }

    public void setTigerSwitch(int tiger_switch) {
        this.tiger_switch = tiger_switch;
    }

    @Override
    public String toString() {
        return "ANCIntelligentInfo{" +
                "intelligent_result=" + intelligent_result +
                ", intelligent_scene=" + intelligent_scene +
                ", tiger_switch=" + tiger_switch +
                '}';
    }
}
