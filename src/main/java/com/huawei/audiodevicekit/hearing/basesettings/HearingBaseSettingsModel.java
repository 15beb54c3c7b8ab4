/*
 * Sends hearing-aid commands to whichever device BluetoothManager reports as current and hands
 * each result to one DataCallback. Every fetch and set call sends one command; on success the
 * response bean goes to the callback with a command id byte, and on failure the code is only
 * logged. The same callback gets unsolicited device notifications through onNotify once
 * registerNotifyListener has installed it. unregisterNotifyListener clears it, and any response or
 * notification after that is dropped. setEnhanceEffect chooses the WDRC data it sends from
 * defaults or cached test results.
 */
package com.huawei.audiodevicekit.hearing.basesettings;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.HearingLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnhanceEffectGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnhanceEffectSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnvironmentSetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchSetBean;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHearingCacheInfo;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbHearingCacheInfoManager;
import com.huawei.audiodevicekit.utils.ActivityStackManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.marker.Marker;

public class HearingBaseSettingsModel extends Marker implements INotifyListener {
    public static final String TAG = "k";

    /**
     * Set by registerNotifyListener and cleared by unregisterNotifyListener. Response listeners
     * and onNotify both read it, and each checks for null first.
     */
    protected DataCallback callback;

    /**
     * Cache record for the current mac. setEnhanceEffect takes an id of -1 to mean no record.
     */
    public DbHearingCacheInfo getCacheInfo(){
        return DbHearingCacheInfoManager.getDbHearingCacheInfo(getCurrentMac());
    }

    public void fetchHearingSwitch() {
        MbbCmdApi.getDefault().getHearingAidSwitch(getCurrentMac(), new IRspListener<HearingSwitchGetBean>() {
            @Override
            public void onSuccess(HearingSwitchGetBean hearingSwitchGetBean) {
                if (callback == null) {
                    LogUtils.d(TAG, "dataCallBack is null");
                    return;
                }
                // Id 58 is the same id onNotify uses for switch notifications, so the callback
                // handles polled and pushed switch states alike.
                callback.onDataReceived((byte) 58, hearingSwitchGetBean);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d(TAG, "getHearing errorCode = " + code);

            }
        });
    }

    public void fetchEnhanceEffect() {
        MbbCmdApi.getDefault().getHearingAidEnhanceEffect(getCurrentMac(), new IRspListener<HearingEnhanceEffectGetBean>() {
            @Override
            public void onSuccess(HearingEnhanceEffectGetBean hearingEnhanceEffectGetBean) {
                if (callback == null) {
                    LogUtils.d(TAG, "dataCallBack is null");
                    return;
                }
                callback.onDataReceived((byte) 60, hearingEnhanceEffectGetBean);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d(TAG, "getHearingEnhanceEffect errorCode = " + code);
            }
        });
    }

    public void fetchEnvironment() {
        MbbCmdApi.getDefault().getHearingAidEnvironment(getCurrentMac(), new IRspListener<HearingEnvironmentGetBean>() {
            @Override
            public void onSuccess(HearingEnvironmentGetBean hearingEnvironmentGetBean) {
                if (callback == null) {
                    LogUtils.d(TAG, "dataCallBack is null");
                    return;
                }
                callback.onDataReceived((byte) 62, hearingEnvironmentGetBean);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d(TAG, "getHearingEnvironment errorCode = " + code);
            }
        });
    }

    /**
     * Most recently inserted cache record from any device. It is the second source
     * setEnhanceEffect tries.
     */
    public DbHearingCacheInfo getLastCacheInfo(){
        return DbHearingCacheInfoManager.getLastInsertCacheInfo();
    }

    public void setHearingSwitch(int state){
        // The int is narrowed to a byte, so only its low eight bits reach the device; 256, for
        // example, goes out as 0.
        MbbCmdApi.getDefault().setHearingAidSwitch(getCurrentMac(), (byte) state,
                new IRspListener<HearingSwitchSetBean>() {
                    @Override
                    public void onSuccess(HearingSwitchSetBean hearingSwitchSetBean) {
                        if (callback == null) {
                            LogUtils.d(TAG, "dataCallBack is null");
                            return;
                        }
                        callback.onDataReceived((byte) 59, hearingSwitchSetBean);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.d(TAG, "openHearing errorCode = " + code);
                    }
                });


    }

    /**
     * State 0 sends HearingManager's initial data. Any other state tries the current device's
     * cache, then the last inserted record, then HearingManager's own values. Example: state 1, no
     * record for this mac (id -1), last record id 5: that record's wdrc is sent.
     */
    public void setEnhanceEffect(int state) {
        byte[] wdrcData;
        byte enhanceState = (byte) state;
        if (state == 0) {
            // The set call must come before getWdrcVal, which returns the values it just loaded;
            // the same order holds at 542.
            HearingManager.getInstance().setInitLyratoneData();
            wdrcData = HearingManager.getInstance().getWdrcVal();
        } else {
            DbHearingCacheInfo currCacheInfo = getCacheInfo();
            if(currCacheInfo.id == -1){
                DbHearingCacheInfo cacheInfo = getLastCacheInfo();
                if(cacheInfo.id == -1){
                    HearingManager.getInstance().setLyratoneData();
                    wdrcData = HearingManager.getInstance().getWdrcVal();
                }else{
                    wdrcData = cacheInfo.wdrc;
                }
            }else{
                wdrcData = currCacheInfo.wdrc;
            }
        }
        MbbCmdApi.getDefault().setHearingAidEnhanceEffect(getCurrentMac(),  enhanceState, wdrcData,
                new IRspListener<HearingEnhanceEffectSetBean>() {
            @Override
            public void onSuccess(HearingEnhanceEffectSetBean hearingEnhanceEffectSetBean) {
                if (callback == null) {
                    LogUtils.d(TAG, "dataCallBack is null");
                    return;
                }
                callback.onDataReceived((byte) 61,
                        hearingEnhanceEffectSetBean);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d(TAG, "setHearingAidEnhanceEffect errorCode = " + code);
            }
        });
    }

    public void setEnvironment(int state) {
        MbbCmdApi.getDefault().setHearingAidEnvironment(getCurrentMac(), (byte) state,
                new IRspListener<HearingEnvironmentSetBean>() {
            @Override
            public void onSuccess(HearingEnvironmentSetBean hearingEnvironmentSetBean) {
                if (callback == null) {
                    LogUtils.d(TAG, "dataCallBack is null");
                    return;
                }
                callback.onDataReceived((byte) 63,
                        hearingEnvironmentSetBean);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.d(TAG, "setHearingSwitchEnvironment errorCode = " + code);
            }
        });
    }

    /**
     * Read again on every command, so a change of current device changes where later commands go.
     */
    public String getCurrentMac() {
        return BluetoothManager.getInstance().getAudioDeviceManager()
                .getCurrentMac();
    }

    public void registerNotifyListener(final String tag, final DataCallback callback){
        // The callback is stored before registration so a notification arriving right away finds
        // it set.
        this.callback = callback;
        AudioBluetoothApi.getInstance().registerNotifyListener(getCurrentMac(), tag, this);
    }

    public void unregisterNotifyListener(final String tag){
        callback = null;
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(getCurrentMac(), tag);
    }

    @Override
    public void onNotify(ReceiveDataEvent event) {
        if (event == null) {
            return;
        }

        if (callback == null) {
            return;
        }

        byte commandId = event.getCommandID();
        // Only ids 58 and 62 are forwarded; all others are ignored.
        switch (commandId) {
            case 58:
                LogUtils.d(TAG, "onNotify COMMAND_ID_HEARING_AID_SWITCH_GET");
                HearingSwitchGetBean hearingSwitchGetBean = HearingLayer.parseGetHearingSwitch(event.getAppData());
                callback.onDataReceived((byte) 58, hearingSwitchGetBean);
                break;
            case 62:
                // Environment notifications are passed on only while the settings screen is on top
                // of the activity stack; otherwise they are dropped.
                if (ActivityStackManager.getInstance().getTopActivity() instanceof HearingBaseSettingsActivity) {
                    LogUtils.d(TAG, "onNotify COMMAND_ID_HEARING_AID_ENVIRONMENT");
                    HearingEnvironmentGetBean hearingEnvironmentGetBean =
                            HearingLayer.pareGetEnvironmentState(event.getAppData());
                    callback.onDataReceived((byte) 62,
                            hearingEnvironmentGetBean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The data argument's type depends on the command id: the response or parsed bean from this
     * class's calls.
     */
    public interface DataCallback {
        void onDataReceived(byte commandId, Object data);
    }
}
