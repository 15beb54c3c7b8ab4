/*
 * Holds one press-setting query reply: the press type, the scene, and the value set for each
 * earbud.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * Left and right values are stored apart, so each earbud can report its own function code.
 */
public class LightHoldQueryResult {
    /**
     * 操作类型
     */
    private int pressType;
    /**
     * 场景
     */
    private int pressScene;
    /**
     * 左耳的值
     */
    private int pressLeft;
    /**
     * 右耳的值
     */
    private int pressRight;

    public int getPressLeft() {
        return pressLeft;
    }

    public int getPressRight() {
        return pressRight;
    }

    public int getPressScene() {
        return pressScene;
    }

    public int getPressType() {
        return pressType;
    }

    public void setPressLeft(int pressLeft) {
        this.pressLeft = pressLeft;
    }

    public void setPressRight(int pressRight) {
        this.pressRight = pressRight;
    }

    public void setPressScene(int pressScene) {
        this.pressScene = pressScene;
    }

    public void setPressType(int pressType) {
        this.pressType = pressType;
    }
}
