/*
 * Connects a device's notification stream to big-data reporting. registerCapabilityListener and
 * registerValueListener each attach a lambda to AudioBluetoothApi for one address under a fixed
 * listener name. Each lambda ignores null events and reacts only to service 10 with its own
 * command. Capability events go to queryAppCapability, which answers the device and reports the
 * outcome through CapabilityListener. Data events are parsed into TransportSourceData, turned into
 * JSON by TransportTools and passed to HiAnalyticsUtils.
 */
package com.huawei.audiodevicekit.bigdata.api;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.TransportSourceData;
import com.huawei.audiodevicekit.bigdata.utils.HiAnalyticsUtils;
import com.huawei.audiodevicekit.bigdata.utils.TransportTools;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.util.Arrays;

/**
 * 用于APP大数据透传相关的操作
 */
public class BigDataApi {
    /**
     * Convenience form whose listener only logs the outcome.
     */
    public static void registerCapability(String address) {
        registerCapabilityListener(address, new CapabilityListener() {
            @Override
            public void onSupported() {
                LogUtils.i("BigDataApi", "支持大数据透传");
            }

            @Override
            public void onUnsupported() {
                LogUtils.i("BigDataApi", "不支持大数据透传");
            }
        });
    }

    /**
     * The listener is captured and called later from queryAppCapability, not during this call. The
     * registration name is the same on every call.
     */
    public static void registerCapabilityListener(final String address, final CapabilityListener listener) {
        LogUtils.i("BigDataApi", "capabilityNotifyListener");
        AudioBluetoothApi.getInstance().registerNotifyListener(address, "BigDateCapabilityNotifyListener", result -> {
                    if (result == null) {
                        LogUtils.i("BigDataApi", "capabilityNotifyListener:result is null");
                        return;
                    }
                    // 服务 10，命令 14：能力查询
                    if (result.getServiceID() == 10 && result.getCommandID() == 14) {
                        queryAppCapability(address, listener, result);
                    }
                }
        );
    }

    public static void registerValueListener(final String address) {
        LogUtils.i("BigDataApi", "handNotifyListener");
        // Unlike the capability path, uploads are keyed only by the address, and no callback
        // reports whether sending succeeded.
        AudioBluetoothApi.getInstance().registerNotifyListener(address, "BigDateValueNotifyListener", result -> {
                    if (result == null) {
                        LogUtils.i("BigDataApi", "handNotifyListener:result is null");
                        return;
                    }
                    // 服务 10，命令 13：数据上报
                    if (result.getServiceID() == 10 && result.getCommandID() == 13) {
                        // The param is converted from hex to decimal text before the empty check,
                        // so both branches test the converted value.
                        TransportSourceData sourceData = MbbAppLayer.parseTransportSourceData(result.getAppData());
                        String param = TransportTools.hexToDecimal(sourceData.getParam());
                        String eventId = sourceData.getEventId();
                        // Only types 0 and 3 are uploaded, logged as DFT and UE. They differ only
                        // in the TransportTools method that builds the JSON. Other types are
                        // logged at debug level and dropped.
                        switch (sourceData.getType()) {
                            case 0:
                                if (!StringUtils.isEmpty(param)) {
                                    LogUtils.i("BigDataApi", "handNotifyListener:UPLOAD_TYPE_DFT param not null");
                                    HiAnalyticsUtils.sendDeviceBigData(address, TransportTools.transDftJson(address, eventId, param));
                                } else {
                                    LogUtils.i("BigDataApi", "handNotifyListener:UPLOAD_TYPE_DFT param is null");
                                }
                                break;
                            case 3:
                                if (!StringUtils.isEmpty(param)) {
                                    LogUtils.i("BigDataApi", "handNotifyListener:UPLOAD_TYPE_UE param not null");
                                    HiAnalyticsUtils.sendDeviceBigData(address, TransportTools.transUeJson(address, eventId, param));
                                } else {
                                    LogUtils.i("BigDataApi", "handNotifyListener:UPLOAD_TYPE_UE param is null");
                                }
                                break;
                            default:
                                LogUtils.d("BigDataApi", "type = " + sourceData.getType());
                                break;
                        }
                    }
                }
        );
    }

    /**
     * The status is the mode field of the app data as parsed by parseANCAmbientSound. Only 0
     * triggers a reply, returnAppBigDateCapability with byte 0. Any other status sends nothing and
     * leaves the listener uncalled. A successful reply leads to onSupported, and a failed one
     * leads to onUnsupported with the error code only logged.
     */
    private static void queryAppCapability(String address, final CapabilityListener listener, ReceiveDataEvent result) {
        int appBigDateStatus = MbbAppLayer.parseANCAmbientSound(result.getAppData()).getMode();
        LogUtils.i("BigDataApi", "APP大数据打点透传能力查询" + appBigDateStatus);
        if (appBigDateStatus == 0) {
            // APP 能力查询
            MbbCmdApi.getDefault().returnAppBigDateCapability((byte) 0, address,
                    new IRspListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] object) {
                            LogUtils.d("BigDataApi", "object = " + Arrays.toString(object));
                            listener.onSupported();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            LogUtils.d("BigDataApi", "errorCode = " + errorCode);
                            listener.onUnsupported();
                        }
                    });
        }
    }

    /**
     * Receives the result of the reply sent by queryAppCapability.
     */
    public interface CapabilityListener {
        void onSupported();

        void onUnsupported();
    }
}
