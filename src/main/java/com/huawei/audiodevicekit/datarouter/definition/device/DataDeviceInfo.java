/*
 * Room entity for one device's identity and version details, stored in table t_device_info of
 * default_datarouter_inner.db with the MAC address as primary key. The Manager annotation attaches
 * NewDevice as the lifecycle's onEnd handler, and Collector enables manual collection. Each field
 * has two read paths: a getX/setX bean pair that Room uses to map the column, and a DeviceInfo
 * accessor named after the field. That accessor is marked @Ignore so Room does not treat it as a
 * property. EMPTY offers a shared instance whose string fields are never null.
 */
package com.huawei.audiodevicekit.datarouter.definition.device;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.huawei.audiodevicekit.datarouter.base.annotations.Lifecycle;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.Collector;
import com.huawei.audiodevicekit.datarouter.base.annotations.collector.Manual;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.ManageByDatabase;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.Manager;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.definition.device.handler.NewDevice;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

/**
 * Class of device information.
 */
@Entity(tableName = "t_device_info")
@Manager(database = @ManageByDatabase(database = "default_datarouter_inner.db", version = 1), lifecycle = @Lifecycle(onEnd = NewDevice.class))
@Collector(manual = @Manual(enable = true))
public class DataDeviceInfo implements DeviceInfo {

    /**
     * Single shared instance built once in the static block. Since it has public setters, a change
     * made through any reference is seen by every user of EMPTY.
     */
    public static final DataDeviceInfo EMPTY;

    static {
        // Every string field is set to an empty string and deviceType to 0, so callers reading
        // EMPTY get no nulls. mac in particular must be non-null because it is the primary key.
        EMPTY = new DataDeviceInfo();
        EMPTY.setName("");
        EMPTY.setAlias("");
        EMPTY.setMac("");
        EMPTY.setSn("");
        EMPTY.setDeviceType(0);
        EMPTY.setProductId("");
        EMPTY.setModelId("");
        EMPTY.setModelName("");
        EMPTY.setSubModelId("");
        EMPTY.setEmmc("");
        EMPTY.setImei("");
        EMPTY.setBtVersion("");
        EMPTY.setSoftwareVersion("");
        EMPTY.setHardwareVersion("");
        EMPTY.setOpenSourceVersion("");
        EMPTY.setOtaPackageName("");
    }

    /**
     * Primary key, so each mac identifies one row, and the value must be non-null before the
     * entity is stored.
     */
    @NonNull
    @ColumnInfo @PrimaryKey
    private String mac;
    /**
     * Indexed, as are sn and deviceType, which speeds queries filtering on these columns at the
     * cost of extra index writes on insert.
     */
    @ColumnInfo(index = true)
    private String name;
    @ColumnInfo
    private String alias;
    @ColumnInfo(index = true)
    private String sn;
    /**
     * Stored as an int column; 0 is the value EMPTY uses.
     */
    @ColumnInfo(index = true)
    private int deviceType;

    @ColumnInfo
    private String productId;
    @ColumnInfo
    private String modelId;
    @ColumnInfo
    private String modelName;
    @ColumnInfo
    private String subModelId;
    @ColumnInfo
    private String emmc;
    @ColumnInfo
    private String imei;
    @ColumnInfo
    private String btVersion;
    @ColumnInfo
    private String softwareVersion;
    @ColumnInfo
    private String hardwareVersion;
    @ColumnInfo
    private String openSourceVersion;
    @ColumnInfo
    private String otaPackageName;

    @Override
    @Ignore
    public String alias() {
        return alias;
    }

    @Override
    @Ignore
    public String btVersion() {
        return btVersion;
    }

    @Override
    @Ignore
    public int deviceType() {
        return deviceType;
    }

    @Override
    @Ignore
    public String emmc() {
        return emmc;
    }

    /**
     * These bean getters and the setters below are what Room uses to read and write the private
     * fields. Renaming one without its field breaks the column mapping.
     */
    public String getAlias() {
        return alias;
    }

    public String getBtVersion() {
        return btVersion;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getEmmc() {
        return emmc;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getImei() {
        return imei;
    }

    @NonNull
    public String getMac() {
        return mac;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    public String getOpenSourceVersion() {
        return openSourceVersion;
    }

    public String getOtaPackageName() {
        return otaPackageName;
    }

    public String getProductId() {
        return productId;
    }

    public String getSn() {
        return sn;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getSubModelId() {
        return subModelId;
    }

    @Override
    @Ignore
    public String hardwareVersion() {
        return hardwareVersion;
    }

    @Override
    @Ignore
    public String imei() {
        return imei;
    }

    @Override
    @Ignore
    public String mac() {
        return mac;
    }

    @Override
    @Ignore
    public String modelId() {
        return modelId;
    }

    @Override
    @Ignore
    public String modelName() {
        return modelName;
    }

    @Override
    @Ignore
    public String name() {
        return name;
    }

    @Override
    @Ignore
    public String openSourceVersion() {
        return openSourceVersion;
    }

    @Override
    @Ignore
    public String otaPackageName() {
        return otaPackageName;
    }

    @Override
    @Ignore
    public String productId() {
        return productId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBtVersion(String btVersion) {
        this.btVersion = btVersion;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmmc(String emmc) {
        this.emmc = emmc;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Accepts only non-null values, matching the primary key constraint.
     */
    public void setMac(@NonNull String mac) {
        this.mac = mac;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpenSourceVersion(String openSourceVersion) {
        this.openSourceVersion = openSourceVersion;
    }

    public void setOtaPackageName(String otaPackageName) {
        this.otaPackageName = otaPackageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSubModelId(String subModelId) {
        this.subModelId = subModelId;
    }

    @Override
    @Ignore
    public String sn() {
        return sn;
    }

    @Override
    @Ignore
    public String softwareVersion() {
        return softwareVersion;
    }

    @Override
    @Ignore
    public String subModelId() {
        return subModelId;
    }

    /**
     * Only name and mac are printed, and mac goes through StringUtils.anonymize first, so other
     * fields such as imei and sn never appear in this output.
     */
    @Override
    public String toString() {
        return "DataDeviceInfo{" +
                "name='" + name + '\'' +
                ", mac='" + StringUtils.anonymize(mac) + '\'' +
                '}';
    }
}
