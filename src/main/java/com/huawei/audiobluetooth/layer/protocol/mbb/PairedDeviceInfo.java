/*
 * Describes one entry of the paired-device list: its name, its address as text and as bytes, its
 * index, type, primary flag, connection and reconnection state, and its audio auto-switch flag.
 * The previous connection state is kept as one step of history. copyState and
 * setPdlDeviceConnState move the old value into preConnState only when the new value differs,
 * while setDeepConnState overwrites both values at once. Four nested classes hold int constants
 * for type, connection, auto-switch and primary values, but the fields are plain ints and nothing
 * enforces those ranges.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.io.Serializable;

/**
 * 设备详细信息
 */
public class PairedDeviceInfo implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -2589766491699675794L;

    /**
     * 空的设备信息
     */
    public static final PairedDeviceInfo NULL_OBJECT = new PairedDeviceInfo();

    /**
     * 设备索引
     */
    private int pdlDeviceIndex;

    /**
     * 设备类型
     */
    private int pdlDeviceType;

    /**
     * 是否属于业务设备
     */
    private boolean isInBusiness;

    /**
     * 设备名称
     */
    private String pdlDeviceName;

    /**
     * 设备蓝牙地址
     */
    private String pdlDeviceAddr;

    /**
     * 设备主次标识
     */
    private int pdlDevicePri;

    /**
     * 设备数量
     */
    private int pdlNumber;

    /**
     * 设备连接状态
     */
    private int pdlDeviceConnState;

    /**
     * 上一次的设备连接状态
     */
    private int preConnState;

    /**
     * 设备回连许可
     */
    private int pdlDeviceBackConnPermit;

    /**
     * 蓝牙地址的二进制表示
     */
    private byte[] byteAddr;

    /**
     * 音频场景是否自动切换标识
     */
    private boolean isAllowAudioAutoSwitch;

    /**
     * NULL_OBJECT is built through this constructor. It passes an empty name, an empty address and
     * a primary flag of 0, which equals PrimaryState.NO; the other ints stay 0 and byteAddr stays
     * null.
     */
    public PairedDeviceInfo() {
        this("", "", 0);
    }

    /**
     * Only the name, address and primary flag are set. The connection state and preConnState both
     * start at 0, which equals ConnectState.DISCONNECTED.
     */
    public PairedDeviceInfo(String deviceName, String deviceAddr, int pri) {
        this.pdlDeviceName = deviceName;
        this.pdlDeviceAddr = deviceAddr;
        this.pdlDevicePri = pri;
    }

    /**
     * 设置设备状态信息
     *
     * @param deviceTemp 设备信息
     */
    public void copyState(PairedDeviceInfo deviceTemp) {
        // History moves only on a real change. Example: current 1 and incoming 0 makes
        // preConnState 1; a second incoming 0 then leaves preConnState at 1.
        if (pdlDeviceConnState != deviceTemp.getPdlDeviceConnState()) {
            preConnState = pdlDeviceConnState;
        }
        // The address, byteAddr, index and pdlNumber are not copied, so the identity of this entry
        // is kept. A null deviceTemp throws NullPointerException at the first read above.
        pdlDeviceConnState = deviceTemp.getPdlDeviceConnState();
        isInBusiness = deviceTemp.isInBusiness();
        pdlDeviceType = deviceTemp.getPdlDeviceType();
        pdlDevicePri = deviceTemp.getPdlDevicePri();
        pdlDeviceBackConnPermit = deviceTemp.getPdlDeviceBackConnPermit();
        pdlDeviceName = deviceTemp.getPdlDeviceName();
        isAllowAudioAutoSwitch = deviceTemp.isAllowAudioAutoSwitch();
    }

    /**
     * 返回地址的二进制表现
     *
     * @return 二进制字节
     */
    public byte[] getByteAddr() {
        // Returns the stored array itself, so a caller's changes show in this object; it is null
        // until setByteAddr runs.
        return byteAddr;
    }

    public String getPdlDeviceAddr() {
        return pdlDeviceAddr;
    }

    public int getPdlDeviceBackConnPermit() {
        return pdlDeviceBackConnPermit;
    }

    public int getPdlDeviceConnState() {
        return pdlDeviceConnState;
    }

    public int getPdlDeviceIndex() {
        return pdlDeviceIndex;
    }

    public String getPdlDeviceName() {
        return pdlDeviceName;
    }

    public int getPdlDevicePri() {
        return pdlDevicePri;
    }

    public int getPdlDeviceType() {
        return pdlDeviceType;
    }

    public int getPdlNumber() {
        return pdlNumber;
    }

    public int getPreConnState() {
        return preConnState;
    }

    public boolean isAllowAudioAutoSwitch() {
        return isAllowAudioAutoSwitch;
    }

    public boolean isInBusiness() {
        return isInBusiness;
    }

    public void setAllowAudioAutoSwitch(boolean allowAudioAutoSwitch) {
        isAllowAudioAutoSwitch = allowAudioAutoSwitch;
    }

    /**
     * 设置蓝牙地址的二进制表示
     *
     * @param byteAddr 字节数组
     */
    public void setByteAddr(byte[] byteAddr) {
        this.byteAddr = byteAddr;
    }

    /**
     * Unlike setPdlDeviceConnState, this erases the history. Example: current 1 and previous 0,
     * then setDeepConnState(2) leaves both at 2.
     */
    public void setDeepConnState(int deepConnState) {
        this.preConnState = deepConnState;
        this.pdlDeviceConnState = deepConnState;
    }

    public void setInBusiness(boolean isInBusiness) {
        this.isInBusiness = isInBusiness;
    }

    public void setPdlDeviceAddr(String pdlDeviceAddr) {
        this.pdlDeviceAddr = pdlDeviceAddr;
    }

    public void setPdlDeviceBackConnPermit(int pdlDeviceBackConnPermit) {
        this.pdlDeviceBackConnPermit = pdlDeviceBackConnPermit;
    }

    public void setPdlDeviceConnState(int pdlDeviceConnState) {
        // This is the same change-only rule as copyState: setting 2 on a current 2 leaves
        // preConnState alone, while setting 0 on a current 2 makes preConnState 2.
        if (pdlDeviceConnState != this.pdlDeviceConnState) {
            this.preConnState = this.pdlDeviceConnState;
        }
        this.pdlDeviceConnState = pdlDeviceConnState;
    }

    public void setPdlDeviceIndex(int pdlDeviceIndex) {
        this.pdlDeviceIndex = pdlDeviceIndex;
    }

    public void setPdlDeviceName(String pdlDeviceName) {
        this.pdlDeviceName = pdlDeviceName;
    }

    public void setPdlDevicePri(int pdlDevicePri) {
        this.pdlDevicePri = pdlDevicePri;
    }

    public void setPdlDeviceType(int pdlDeviceType) {
        this.pdlDeviceType = pdlDeviceType;
    }

    public void setPdlNumber(int pdlNumber) {
        this.pdlNumber = pdlNumber;
    }

    /**
     * Writes the history directly and leaves the current state untouched.
     */
    public void setPreConnState(int preConnState) {
        this.preConnState = preConnState;
    }

    /**
     * 设备类型
     */
    public static final class DeviceType {
        /**
         * OTHER equals the int default, so pdlDeviceType reads as OTHER until it is set.
         */
        public static final int OTHER = 0;

        public static final int PHONE = 1;

        public static final int WATCH = 2;

        public static final int PAD = 3;

        public static final int PC = 4;

        public static final int SMART_SCREEN = 5;
    }

    /**
     * 连接状态
     */
    public static final class ConnectState {
        /**
         * DISCONNECTED equals the int default, so a new instance reads as disconnected in both
         * pdlDeviceConnState and preConnState.
         */
        public static final int DISCONNECTED = 0;

        public static final int CONNECTED = 1;

        public static final int CONNECTING = 2;

        public static final int DISCONNECTING = 3;
    }

    /**
     * 音频场景是否可自动切换状态
     */
    public static final class AutoConnState {
        public static final int NOT_ALLOW = 0;

        public static final int ALLOW = 1;
    }

    /**
     * 是否主设备
     */
    public static final class PrimaryState {
        public static final int NO = 0;

        public static final int YES = 1;
    }
}
