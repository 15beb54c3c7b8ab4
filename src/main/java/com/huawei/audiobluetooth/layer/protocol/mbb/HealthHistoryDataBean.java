/*
 * Holds one page of historical health data: its index, a flag for the last page, and
 * timestamp–value pairs.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.util.List;

public class HealthHistoryDataBean {
    private int index;// 序号
    /**
     * Kept as an int, not a boolean. Its meaning comes from whatever value the parser stores.
     */
    private int end;//是否为最后一包
    private List<TimestampData<Integer>> data;//数据列表 timestamp - value

    public List<TimestampData<Integer>> getData() {
        return data;
    }

    public int getEnd() {
        return end;
    }

    public int getIndex() {
        return index;
    }


    public void setData(List<TimestampData<Integer>> data) {
        this.data = data;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
