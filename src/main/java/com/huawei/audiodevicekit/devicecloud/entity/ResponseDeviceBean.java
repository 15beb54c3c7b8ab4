/*
 * Holds a device record returned by the cloud interface: ids, timestamps kept as strings, the
 * owning user and a nested DevInfo with hardware and software details. Both classes are plain
 * holders with no validation, so every field stays null, or 0 for protType, until a setter fills
 * it. Their toString methods leave out or transform identifying values: logging a bean never
 * prints the raw serial number, and prints MAC addresses only after BluetoothUtils.convertMac.
 */
package com.huawei.audiodevicekit.devicecloud.entity;

import com.huawei.audiobluetooth.utils.ProductBasicInfoUtils;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;

/**
 * 接口返回的设备相关信息实体
 *
 */
public class ResponseDeviceBean {
    /**
     * Device ID 设备ID
     */
    private String devId;

    /**
     * Detail device info 设备信息
     */
    private DevInfo devInfo;

    /**
     * Gateway id 网关ID
     */
    private String gatewayId;

    /**
     * device modify time 设备最后修改时间
     */
    private String modifyTime;

    /**
     * device register time 设备注册时间
     */
    private String registryTime;

    /**
     * User id 用户ID
     */
    private String userId;

    /**
     * Detail device info 设备信息
     */
    public static class DevInfo {
        /**
         * BLE mac
         */
        private String bleMac;

        /**
         * Device type 设备类型
         */
        private String devType;

        /**
         * Device name
         */
        private String deviceName;

        /**
         * device sn
         */
        private String deviceSn;

        /**
         * Firmware version
         */
        private String fwv;

        /**
         * Printed as stored by toString, unlike the serial number and MACs.
         */
        private String hiv;

        /**
         * Hardware version
         */
        private String hwv;

        /**
         * Classic mac
         */
        private String mac;

        /**
         * Manufacturer
         */
        private String manu;

        /**
         * Model
         */
        private String model;

        /**
         * Product id
         */
        private String prodId;

        /**
         * Protocol type
         */
        private int protType;

        /**
         * Sub product id
         */
        private String subProdId;

        /**
         * Software version
         */
        private String swv;

        /**
         * Device UDID
         */
        private String udid;

        /**
         * The getters and setters below neither check nor convert; values come back exactly as
         * they were set.
         */
        public String getBleMac() {
            return bleMac;
        }

        public String getDevType() {
            return devType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public String getFwv() {
            return fwv;
        }

        public String getHiv() {
            return hiv;
        }

        public String getHwv() {
            return hwv;
        }

        public String getMac() {
            return mac;
        }

        public String getManu() {
            return manu;
        }

        public String getModel() {
            return model;
        }

        public String getProdId() {
            return prodId;
        }

        /**
         * Returns 0 when the protocol type was never set, since int fields default to 0.
         */
        public int getProtType() {
            return protType;
        }

        public String getSubProdId() {
            return subProdId;
        }

        public String getSwv() {
            return swv;
        }

        public String getUdid() {
            return udid;
        }

        /**
         * Stored raw; only toString passes it through convertMac.
         */
        public void setBleMac(String bleMac) {
            this.bleMac = bleMac;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceSn(String deviceSn) {
            this.deviceSn = deviceSn;
        }

        public void setFwv(String fwv) {
            this.fwv = fwv;
        }

        public void setHiv(String hiv) {
            this.hiv = hiv;
        }

        public void setHwv(String hwv) {
            this.hwv = hwv;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setManu(String manu) {
            this.manu = manu;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setProdId(String prodId) {
            this.prodId = prodId;
        }

        /**
         * Any int is accepted; no range is checked.
         */
        public void setProtType(int protType) {
            this.protType = protType;
        }

        public void setSubProdId(String subProdId) {
            this.subProdId = subProdId;
        }

        public void setSwv(String swv) {
            this.swv = swv;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        /**
         * Prints the result of ProductBasicInfoUtils.checkSn instead of the serial itself and
         * passes both MACs through BluetoothUtils.convertMac. It leaves out deviceName and udid
         * entirely.
         */
        @Override
        public String toString() {
            return "DevInfo{" + "devType='" + devType + '\'' + ", fwv='" + fwv + '\'' + ", hwv='" + hwv
                    + '\'' + ", manu='" + manu + '\'' + ", prodId='" + prodId + '\'' + ", subProdId='" + subProdId + '\''
                    + ", deviceSnIsValid='" + ProductBasicInfoUtils.checkSn(deviceSn) + '\'' + ", mac='" + BluetoothUtils.convertMac(mac) + '\''
                    + ", bleMac='" + BluetoothUtils.convertMac(bleMac) + '\'' + ", swv='" + swv + '\'' + ", hiv='" + hiv + '\'' + ", model='" + model
                    + '\'' + ", protType=" + protType + '}';
        }
    }

    public String getDevId() {
        return devId;
    }

    /**
     * May be null when no device info was set, so callers should check before reading its fields.
     */
    public DevInfo getDevInfo() {
        return devInfo;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getRegistryTime() {
        return registryTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Stores the given object itself, so later changes to it show through this bean.
     */
    public void setDevInfo(DevInfo devInfo) {
        this.devInfo = devInfo;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setRegistryTime(String registryTime) {
        this.registryTime = registryTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Covers only modifyTime, devInfo (through DevInfo.toString) and registryTime; devId,
        // gatewayId and userId are omitted.
        return "ResponseDeviceBean{" + ", modifyTime='" + modifyTime + '\'' + ", devInfo=" + devInfo + ", registryTime='" + registryTime
                + '\'' + '}';
    }
}
