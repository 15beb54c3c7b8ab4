/*
 * Holds one packet of cervical health samples: the packet length, its position in the sequence,
 * and the list of posture samples.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.util.List;

public class HealthCervicalDataBean {
    /**
     * Set independently of glassHealthBeanList. No code checks that the length matches the list.
     */
    private int length;//包长
    private int frameOrder;//包序
    private List<GlassHealthBean> glassHealthBeanList;//健康数据实体类

    public int getFrameOrder() {
        return frameOrder;
    }

    public List<GlassHealthBean> getGlassHealthBeanList() {
        return glassHealthBeanList;
    }

    public int getLength() {
        return length;
    }

    public void setFrameOrder(int frameOrder) {
        this.frameOrder = frameOrder;
    }

    public void setGlassHealthBeanList(List<GlassHealthBean> glassHealthBeanList) {
        this.glassHealthBeanList = glassHealthBeanList;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
