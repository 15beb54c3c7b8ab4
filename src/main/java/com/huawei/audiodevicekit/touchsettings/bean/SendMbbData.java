package com.huawei.audiodevicekit.touchsettings.bean;

/**
 * One get command of a config page: the raw MBB bytes sent when the page resumes.
 */
public class SendMbbData {
    private int[] sendData;
    private boolean isInCall;

    public int[] getSendData() {
        return sendData;
    }

    public boolean isInCall() {
        return isInCall;
    }
}
