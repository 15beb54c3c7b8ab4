/*
 * Converts an MBB device-info byte payload into a DeviceInfo. convert parses the payload into
 * TLVs, indexes them by type byte, and copies each known tag into a DataDeviceInfo through set or
 * setString. The model-name tag also derives the model id and product id via the Product plugin. A
 * missing MAC falls back to the first extra argument.
 */
package com.huawei.audiodevicekit.datarouter.definition.device.converter;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbUtils;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tv.MbbTV;
import com.huawei.audiodevicekit.datarouter.definition.device.DataDeviceInfo;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.product.Product;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class MbbToDeviceInfo implements Converter<DataBytes, DeviceInfo> {

    // 标准的六位modelName，用于从中提取出model
    private static final int STANDARD_MODEL_LENGTH = 6;

    private static final String TAG = "DataRouter_MbbToDeviceInfo";

    @Override
    public DeviceInfo convert(DataBytes data, Object... extras) {
        List<MbbTLV> tlvs = MbbUtils.parseTLVs(data);
        PluginAccess.loadPlugin(Logger.class).d(TAG, ObjectUtils.format("receive mbb device info tlvs, size=%d", tlvs.size()));

        // Tags are looked up by type from here on, so the order in which TLVs arrived no longer
        // matters.
        Map<Byte, MbbTLV> collect = Streams.toMap(tlvs, MbbTV::type);
        DataDeviceInfo deviceInfo = new DataDeviceInfo();
        setString(collect, (byte) 1, deviceInfo::setBtVersion);
        set(collect, (byte) 2, tlv -> tlv.valueAt(0) & 0xFF, deviceInfo::setDeviceType);
        setString(collect, (byte) 3, deviceInfo::setHardwareVersion);
        setString(collect, (byte) 5, deviceInfo::setMac);
        setString(collect, (byte) 6, deviceInfo::setImei);
        setString(collect, (byte) 7, deviceInfo::setSoftwareVersion);
        setString(collect, (byte) 8, deviceInfo::setOpenSourceVersion);
        setString(collect, (byte) 9, deviceInfo::setSn);
        // Tag 10 goes through parseModelName instead of a plain setter, so modelId and productId
        // are set only when this tag is present.
        setString(collect, (byte) 10, modelName -> parseModelName(deviceInfo, modelName));
        setString(collect, (byte) 11, deviceInfo::setEmmc);
        setString(collect, (byte) 12, deviceInfo::setName);
        setString(collect, (byte) 15, deviceInfo::setOtaPackageName);
        set(collect, (byte) 25, mbbTLV -> ByteUtils.toHexValue(mbbTLV.valueAt(0)), deviceInfo::setSubModelId);

        // 关于mac的特殊补充
        if (StringUtils.isEmpty(deviceInfo.getMac())) {
            // The first extra is cast to String, so a caller passing a non-String there gets a
            // ClassCastException; a null becomes an empty string.
            deviceInfo.setMac((String) ObjectUtils.defaultIfNull(ObjectUtils.getInArray(extras, 0), ""));
        }

        return deviceInfo;
    }

    private void parseModelName(DataDeviceInfo deviceInfo, String modelName) {
        deviceInfo.setModelName(modelName);
        // The model id comes from the model name cut using the six-character standard length, and
        // it is the key for the product id lookup below.
        String modelId = StringUtils.subString(modelName, STANDARD_MODEL_LENGTH);
        String productId = PluginAccess.loadPlugin(Product.class).getProductIdByModelId(modelId);
        PluginAccess.loadPlugin(Logger.class).d(TAG, ObjectUtils.format("device modelName: %s modelId: %s productId: %s", modelName, modelId, productId));
        deviceInfo.setModelId(modelId);
        deviceInfo.setProductId(productId);
    }

    /**
     * Absent tags are skipped without calling the getter, so their fields keep the defaults of a
     * new DataDeviceInfo.
     */
    private <T> void set(Map<Byte, MbbTLV> collect, @SuppressWarnings("SameParameterValue") byte tag, Function<MbbTLV, T> getter, Consumer<T> setter) {
        if (!collect.containsKey(tag)) {
            return;
        }
        T value = getter.apply(collect.get(tag));
        setter.accept(value);
    }

    private void setString(Map<Byte, MbbTLV> collect, byte tag, Consumer<String> setter) {
        // Every string tag is read from the TLV value starting at offset 0.
        this.set(collect, tag, mbbTLV -> mbbTLV.getString(0), setter);
    }
}
