/*
 * Keeps one process-wide boolean, false until setFlag changes it, in a singleton that getInstance
 * creates on first call under the class lock.
 */
package com.huawei.audiodevicekit.utils;

public class SwitchState {
    private static SwitchState instance;
    private boolean flag;

    private SwitchState() {
        this.flag = false;
    }

    public static synchronized SwitchState getInstance() {
        SwitchState switchState;
        synchronized (SwitchState.class) {
            if (instance == null) {
                instance = new SwitchState();
            }
            switchState = instance;
        }
        return switchState;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
