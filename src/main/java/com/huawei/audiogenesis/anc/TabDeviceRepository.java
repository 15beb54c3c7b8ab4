/*
 * Implements the device tab's model on top of the noise-control and EQ services, the MBB command
 * API, the dual-connect manager and the device-message database. A single
 * NoiseControlNotifyListener, built in the constructor, serves both startListening and
 * queryAncState. It caches the latest ANCMode2DInfo and mode: switchAnc uses the cached mode to
 * pick the next ANC mode, and onAncState needs the cached info before it can report anything.
 * Battery, device-info and sound-effect queries send their results to the view through callbacks,
 * while pairing and device-message calls go to DualConnectManager and the DAO without reporting
 * back. Either service may be null, in which case the methods that use it log and return.
 */
package com.huawei.audiogenesis.anc;

import android.text.TextUtils;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustDefaults;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlDispatcher;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.dualconnect.api.DualConnectManager;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.bean.EqModeBean;
import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 设备页Repository.
 */
public class TabDeviceRepository implements TabDeviceContract {
    /**
     * Cycle order for devices that are not 2D; switchAnc indexes it with currentAncMode modulo its
     * length, so taps go 0, 1, 2, 0, and so on.
     */
    private final static int[] ANC_MODES = new int[]{
            0, // 关闭模式
            1, // 降噪
            2 // 通透
    };

    /**
     * Two-entry cycle for 2D devices, alternating between 0 and 1.
     */
    private final static int[] ANC_MODES_2D = new int[]{
            0, // 关闭模式
            1 // 降噪
    };

    /**
     * Resolved once in the constructor; it may be null, and every public method that uses it
     * checks for that first.
     */
    private final NoiseControlService noiseService;
    private final TabDeviceView view;
    /**
     * May be null; the sound-effect methods check it before use.
     */
    private final EqAdjustService eqService;
    /**
     * Shared by startListening and queryAncState, so a persistent notification and a one-off query
     * update the same cached state and call the same view methods.
     */
    private NoiseControlNotifyListener ancListener;
    /** 当前ANC状态 */
    private int currentAncMode = -1;
    /**
     * Anc模式信息详情Bean
     */
    private ANCMode2DInfo lastAncInfo;

    /**
     * The listener is built here because it captures the view and refers back to noiseService and
     * to itself for the ambient-sound request.
     */
    public TabDeviceRepository(TabDeviceView view) {
        this.view = view;
        this.noiseService = ServiceLocator.getService(NoiseControlService.class);
        this.eqService = ServiceLocator.getService(EqAdjustService.class);
        this.ancListener = new NoiseControlNotifyListener() {
            @Override
            public void onAncLevel(int error) {
                LogUtils.e("TabDeviceRepository", "onGetANCFailed");
                // In this listener onAncLevel is treated as a failure, and its int is passed to
                // the view as the error code.
                view.onAncError(error);
            }

            @Override
            public void onAncState(int state) {
                // State reports are dropped until the first 2D info has arrived, because
                // onNoiseModeInfo needs both the state and the cached info.
                if (lastAncInfo == null) {
                    return;
                }
                view.onNoiseModeInfo(state, lastAncInfo);
            }


            @Override
            public void onAncMode2D(ANCMode2DInfo ancState) {
                LogUtils.i("TabDeviceRepository", "onANCStateChange");
                // Caching the info and mode lets switchAnc step from the device's last reported
                // mode, and lets onAncState report alongside this info.
                lastAncInfo = ancState;
                currentAncMode = ancState.getANCModeInfo();
                int[] ancMode2DInfo = ancState.getANCMode2DInfo();
                // The length check guards index 1. When that entry is 3, an ambient-sound query is
                // sent with this same listener, so its answer comes back to onAmbientSound below.
                if (ancMode2DInfo != null && ancMode2DInfo.length >= 2
                         && ancMode2DInfo[1] == 3) {
                    noiseService.getAmbientSound(ancListener);
                }
                // The view is updated after the extra query has been sent, not after its answer
                // arrives.
                view.onAncStateChanged(ancState);
            }

            @Override
            public void onAmbientSound(int moduleLevel) {
                NoiseControlDispatcher.notifyWindNoise(this, moduleLevel);
            }

            @Override
            public void onIntelligentMode(int moduleLevel) {
                NoiseControlDispatcher.notifyAncLevel(this, moduleLevel);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo intelligentInfo) {
                NoiseControlDispatcher.notifyIntelligentInfo(this, intelligentInfo);
            }

            @Override
            public void onWindNoise(int featureFlag) {
                NoiseControlDispatcher.notifyAncState(this, featureFlag);
            }

            @Override
            public void onNotify(ReceiveDataEvent dataEvent) {
                NoiseControlDispatcher.notifyReceiveData(this, dataEvent);
            }
        };
    }

    @Override
    public void registerSoundEffectListener() {
        if (eqService == null) {
            LogUtils.d("TabDeviceRepository", "registerSoundEffectListener eqAdjustService is null !!");
            return;
        }
        // Loads the "sound_effect" EQ data; state changes are left to EqAdjustDefaults.
        eqService.loadEqData("sound_effect",
                new EqAdjustService.EqStateCallback() {
                    @Override
                    public void onResult(boolean isSuccess,
                            boolean isInquired, EqAdjustService.EqPresetMode eqPresetMode,
                            ArrayList<SelectListItem<EqModeBean>> list) {
                        // isSuccess and the list are ignored; the preset name is read back from
                        // the service, even when loading failed.
                        view.onSoundEffectMode(eqService.getCurrentPresetName());
                    }

                    @Override
                    public void onStateChanged(boolean enable) {
                        EqAdjustDefaults.onStateChanged(this, enable);
                    }
                });
    }

    @Override
    public void queryPairedDevice(String deviceMac) {
        LogUtils.i("TabDeviceRepository", "getPairedDevice");
        // An invalid MAC only logs. Otherwise refreshDevices runs, and its results go through
        // DualConnectManager, not through this view.
        if (!BluetoothUtils.checkMac(deviceMac)) {
            LogUtils.e("TabDeviceRepository", "getPairedDevice mac error");
            return;
        }
        DualConnectManager.getInstance(deviceMac).refreshDevices();
    }

    @Override
    public void queryBattery(String address) {
        // The address is logged only after passing through convertMac.
        LogUtils.i("TabDeviceRepository", "getDeviceBattery mac = " + BluetoothUtils.convertMac(address));
        // Both outcomes go to the view and also record a fixed reporting entry; the failure entry
        // has the error code appended.
        MbbCmdApi.getDefault().getBattery(address, new IRspListener<BatteryPercent>() {
            @Override
            public void onSuccess(BatteryPercent intBatteryMbbWrapper) {
                view.onBatteryChanged(intBatteryMbbWrapper);
                BiReportUtils.setEntryDataMap("oper_key", "01302001");
            }

            @Override
            public void onFailed(int error) {
                view.onBatteryFailed(error);
                BiReportUtils.setEntryDataMap("01302002", "TabDeviceRepository-getDeviceBattery-" + error);
            }
        });
    }

    @Override
    public void switchAnc(String deviceMac, String modelId, boolean is2DVersion, boolean newStyle) {
        if (noiseService == null) {
            LogUtils.w("TabDeviceRepository", "noiseControlService is null");
            return;
        }

        // currentAncMode starts at -1 and is replaced by every onAncMode2D, so this increment
        // selects the entry after the device's last reported mode. Examples: a three-mode device
        // that reported 2 gives 3 % 3 = 0, so mode 0 is requested; with no report yet, -1 becomes
        // 0 and mode 0 is requested; a 2D device that reported 1 gives 2 % 2 = 0. The increment is
        // kept even if the request fails, so the next call moves one step further.
        currentAncMode++;

        final int mode;
        if (is2DVersion) {
            mode = ANC_MODES_2D[currentAncMode % ANC_MODES_2D.length];
        } else {
            mode = ANC_MODES[currentAncMode % ANC_MODES.length];
        }

        noiseService.setANC(deviceMac, modelId, mode, new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int noiseMode) {
                view.onAncModeSet(noiseMode);
                // Mode 1 was requested but 0 came back; besides showing 0, the view is told noise
                // reduction is off.
                if (mode == 1 && noiseMode == 0) {
                    view.onNoiseOff();
                }
            }

            @Override
            public void onOldAncLevelChanged(int ancLevelMode) {
                view.onAncModeSet(ancLevelMode);
            }
        });
    }

    @Override
    public void startListening() {
        if (noiseService == null) {
            LogUtils.w("TabDeviceRepository", "noiseControlService is null");
            return;
        }
        // Registers the shared listener under this class's key;
        // unregisterNoiseControlNotifyListener removes it using the address plus the same key.
        noiseService.registerNoiseControlNotifyListener("TabDeviceRepository", ancListener);
    }

    @Override
    public void stopSoundEffectListener() {
        if (eqService == null) {
            LogUtils.d("TabDeviceRepository", "unregisterSoundEffectListener eqAdjustService is null ==");
            return;
        }
        // Stopping is done by selecting the "sound_effect" preset, which is the same key that
        // registerSoundEffectListener loads.
        eqService.selectPreset("sound_effect");
    }

    @Override
    public void manipulateDevice(String deviceMac, PairedDeviceInfo pairedDeviceInfo, boolean isPair) {
        // A bad MAC and a null device take the same path: an info log, then return.
        if (!BluetoothUtils.checkMac(deviceMac) || pairedDeviceInfo == null) {
            LogUtils.i("TabDeviceRepository", "manipulateDevice deviceInfo is null - " + isPair);
            return;
        }
        // Read once and used by both branches; only values above 2 change the auto-connect and
        // auto-switch settings.
        int connectAbility = DualConnectManager.getInstance(deviceMac).getConnectAbility();
        if (isPair) {
            if (connectAbility > 2) {
                DualConnectManager.getInstance(deviceMac).setAutoConnect(pairedDeviceInfo.getPdlDeviceAddr(), false);
                DualConnectManager.getInstance(deviceMac)
                        .setAudioAutoSwitchState(pairedDeviceInfo.getPdlDeviceAddr(), false);
                // The two setting calls go out first, and the disconnect runs 200 ms later through
                // ThreadUtils instead of right away.
                ThreadUtils.runDelayed(
                        () -> DualConnectManager.getInstance(deviceMac).disconnectDevice(pairedDeviceInfo), 200L,
                        TimeUnit.MILLISECONDS);
            } else {
                // 小于等于2
                DualConnectManager.getInstance(deviceMac).disconnectDevice(pairedDeviceInfo);
            }
        } else {
            // When connecting, the currently active device is disconnected first if there is one,
            // then the settings are enabled for values above 2, and connectDevice runs last.
            PairedDeviceInfo currentPairedDeviceInfo = DualConnectManager.getInstance(deviceMac).getActiveDevice();
            if (currentPairedDeviceInfo != null) {
                DualConnectManager.getInstance(deviceMac).disconnectDevice(currentPairedDeviceInfo);
            }
            if (connectAbility > 2) {
                DualConnectManager.getInstance(deviceMac).setAutoConnect(pairedDeviceInfo.getPdlDeviceAddr(), true);
                DualConnectManager.getInstance(deviceMac)
                        .setAudioAutoSwitchState(pairedDeviceInfo.getPdlDeviceAddr(), true);
            }
            DualConnectManager.getInstance(deviceMac).connectDevice(pairedDeviceInfo);
        }
    }

    @Override
    public void queryDeviceInfo() {
        // Failure is only logged, so the view gets no callback in that case.
        MbbCmdApi.getDefault().getDeviceInfo(new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                view.onDeviceInfo(deviceInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e("TabDeviceRepository", "getDeviceInfo onFailed errorCode = " + errorCode);
            }
        });
    }

    @Override
    public void queryAncState() {
        LogUtils.i("TabDeviceRepository", "getANCState");
        if (noiseService == null) {
            LogUtils.w("TabDeviceRepository", "noiseControlService is null");
            return;
        }
        // Because this uses the shared listener, the answer also updates lastAncInfo and
        // currentAncMode, just as a pushed notification would.
        noiseService.getANC(ancListener);
    }

    @Override
    public void querySoundEffectState(String mac) {
        // An invalid MAC returns without logging.
        if (!BluetoothUtils.checkMac(mac)) {
            return;
        }
        if (eqService == null) {
            LogUtils.d("TabDeviceRepository", "getSoundEffectState eqAdjustService is null !!");
            return;
        }
        // The callback's parameters are ignored; the view gets whatever preset name the service
        // holds after the query.
        eqService
                .queryPresetList(mac,
                        (isSuccess, isInquired, eqPresetMode,
                                list) -> view.onSoundEffectMode(eqService.getCurrentPresetName()));
    }

    @Override
    public void saveDeviceMessage(DeviceMessage deviceMessage) {
        // Looked up by MAC. An existing row only has empty fields filled in, apart from the
        // software version; a missing row gets the whole message inserted.
        DeviceMessage deviceInfo = DbDeviceMessageDaoManager.queryDevice(deviceMessage.getDeviceMac());
        LogUtils.i("TabDeviceRepository", "deviceMessage subModelId = " + deviceMessage.getSubModelId());
        if (deviceInfo != null) {
            LogUtils.i("TabDeviceRepository", "deviceInfo modeId = " + deviceInfo.getModelId() + System
                    .lineSeparator() + "deviceSoftVersion = " + deviceInfo.getDeviceSoftVersion());
            // An empty stored sn is replaced by the incoming sn.
            if (TextUtils.isEmpty(deviceInfo.getSn())) {
                LogUtils.i("TabDeviceRepository", "sn is null, update it");
                DbDeviceMessageDaoManager
                        .updateDeviceSN(deviceMessage.getDeviceMac(), deviceMessage.getSn());
            }
            if (TextUtils.isEmpty(deviceInfo.getSn()) && !TextUtils.isEmpty(deviceMessage.getSn())) {
                LogUtils.i("TabDeviceRepository", "sn is null, update it");
                DbDeviceMessageDaoManager
                        .updateDeviceSN(deviceMessage.getDeviceMac(), deviceMessage.getSn());
            }
            // modelId is written only when the stored value is empty; an existing modelId is never
            // overwritten.
            if (TextUtils.isEmpty(deviceInfo.getModelId())) {
                LogUtils.i("TabDeviceRepository", "modelId is null, update it");
                DbDeviceMessageDaoManager
                        .updateDeviceModelId(deviceMessage.getDeviceMac(), deviceMessage.getModelId());
            }

            // Unlike sn and modelId, the software version is overwritten whenever the incoming
            // value is non-empty.
            if (!TextUtils.isEmpty(deviceMessage.getDeviceSoftVersion())) {
                DbDeviceMessageDaoManager
                        .updateDeviceSoftVersion(deviceMessage.getDeviceMac(), deviceMessage.getDeviceSoftVersion());
            }
        } else {
            DbDeviceMessageDaoManager.insertDeviceMessage(deviceMessage);
        }
    }

    @Override
    public void unregisterNoiseControlNotifyListener(String address) {
        if (noiseService == null) {
            LogUtils.w("TabDeviceRepository", "noiseControlService is null");
            return;
        }
        // Removal is keyed by both the address and this class's key, the same key startListening
        // registered with.
        noiseService.unregisterNoiseControlNotifyListener(address, "TabDeviceRepository");
    }
}
