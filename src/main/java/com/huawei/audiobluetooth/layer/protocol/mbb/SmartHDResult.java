/*
 * Holds three integers for the high-definition feature, a support value, a read switch value and a
 * set switch value, each with a getter and setter.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 智能高清功能适配数据
 */
public class SmartHDResult {

    private int hdSupportGet;
    private int hdSwitchGet;
    private int hdSwitchSet;

    public int getHdSupportGet() {
        return hdSupportGet;
    }

    public int getHdSwitchGet() {
        return hdSwitchGet;
    }

    public int getHdSwitchSet() {
        return hdSwitchSet;
    }

    public void setHdSupportGet(int hdSupportGet) {
        this.hdSupportGet = hdSupportGet;
    }

    public void setHdSwitchGet(int hdSwitchGet) {
        this.hdSwitchGet = hdSwitchGet;
    }

    public void setHdSwitchSet(int hdSwitchSet) {
        this.hdSwitchSet = hdSwitchSet;
    }

    @Override
    public String toString() {
        // hdSwitchSet is left out here, so a logged instance shows only the support value and the
        // read switch value.
        return "hd support:" + hdSupportGet + " hd switch get:" + hdSwitchGet;
    }
}
