package com.huawei.audiodevicekit.nps.bean;

/**
 * The answer to a submitted survey
 */
public class NpsSubmitResponseBean {
    private int resCode;

    private String reason;

    public int getResCode() {
        return resCode;
    }

    public String getReason() {
        return reason;
    }
}
