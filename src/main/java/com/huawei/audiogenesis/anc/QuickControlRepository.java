/*
 * Connects the quick-control panel view to the noise-control service, which is looked up once at
 * construction. setNoiseMode, setVoiceMode and setAncMode each pass a fresh NoiseModeListener that
 * turns the service's mode reports into view.onAncModeSet calls. startListening and stopListening
 * add and remove a notify listener under the fixed key "QuickControlDialogRepository".
 * queryAncState makes a one-off getANC request whose 2D info and error code go to the view. Every
 * public method first checks the service, and if the lookup returned null it logs a warning and
 * does nothing.
 */
package com.huawei.audiogenesis.anc;

import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlDispatcher;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.utils.LogUtils;
import router.core.service.api.ServiceLocator;

/**
 * 快捷控制面板Repository.
 *
 */
public class QuickControlRepository implements QuickControlContract {
    /**
     * Set once in the constructor and possibly null; each public method tests it first, so a
     * missing service turns every call into a logged no-op.
     */
    private final NoiseControlService noiseService;

    /**
     * Target of every callback built in this class; callbacks call it directly with no thread
     * switch, on whichever thread the service uses to deliver them.
     */
    private QuickControlContract.QuickControlView mView;

    public QuickControlRepository(QuickControlContract.QuickControlView view) {
        mView = view;
        noiseService = ServiceLocator.getService(NoiseControlService.class);
    }

    /**
     * A new listener is built per command; both the mode report and the older ANC-level report
     * become the same onAncModeSet call, so the view cannot tell which one arrived.
     */
    private NoiseModeListener createNoiseCallback() {
        return new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int mode) {
                mView.onAncModeSet(mode);
            }

            @Override
            public void onOldAncLevelChanged(int ancLevelMode) {
                mView.onAncModeSet(ancLevelMode);
            }
        };
    }

    @Override
    public void setVoiceMode(boolean enable) {
        if (noiseService == null) {
            LogUtils.w("QuickControlDialogRepository", "noiseControlService is null");
            return;
        }
        // The flag is passed through unchanged; whatever mode the service then reports reaches the
        // view via onAncModeSet.
        noiseService.setVoiceMode(enable, createNoiseCallback());
    }

    @Override
    public void stopListening() {
        if (noiseService == null) {
            LogUtils.w("QuickControlDialogRepository", "noiseControlService is null");
            return;
        }
        // The key must match the one startListening registers with; changing one string without
        // the other leaves the registration and removal unpaired.
        noiseService.unregisterNoiseControlNotifyListener("QuickControlDialogRepository");
    }

    @Override
    public void setNoiseMode(int ancMode) {
        if (noiseService == null) {
            LogUtils.w("QuickControlDialogRepository", "noiseControlService is null");
            return;
        }
        // ancMode is forwarded unchanged; the mode actually applied comes back through the
        // listener from createNoiseCallback.
        noiseService.setNoiseCancelMode(ancMode, createNoiseCallback());
    }

    @Override
    public void setAncMode(String deviceMac, String modelId, int mode, boolean is2DVersion) {
        if (noiseService == null) {
            LogUtils.w("QuickControlDialogRepository", "noiseControlService is null");
            return;
        }
        // Uses its own listener rather than createNoiseCallback because it has to compare the
        // requested mode with the reported one.
        noiseService.setANC(deviceMac, modelId, mode, new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int noiseMode) {
                mView.onAncModeSet(noiseMode);
                // Mode 1 was requested but 0 came back, so after showing mode 0 the view is also
                // told noise reduction is off. Example: setAncMode(mac, id, 1, false) answered
                // with 0 calls onAncModeSet(0) then onNoiseOff(); an answer of 1 calls only
                // onAncModeSet(1).
                if (mode == 1 && noiseMode == 0) {
                    mView.onNoiseOff();
                }
            }

            @Override
            public void onOldAncLevelChanged(int ancLevelMode) {
                mView.onAncModeSet(ancLevelMode);
            }
        });
    }

    @Override
    public void startListening() {
        if (noiseService == null) {
            LogUtils.w("QuickControlDialogRepository", "noiseControlService is null");
            return;
        }
        // Only 2D mode updates reach the view here; every other notification is handed to
        // NoiseControlDispatcher with this listener as the first argument.
        noiseService.registerNoiseControlNotifyListener("QuickControlDialogRepository",
                new NoiseControlNotifyListener() {
                    @Override
                    public void onAncMode2D(ANCMode2DInfo ancState) {
                        mView.onAncStateChanged(ancState);
                    }

                    @Override
                    public void onAncLevel(int error) {
                        NoiseControlDispatcher.notifyIntelligentMode(this, error);
                    }

                    @Override
                    public void onAmbientSound(int sound) {
                        NoiseControlDispatcher.notifyWindNoise(this, sound);
                    }

                    @Override
                    public void onIntelligentMode(int error) {
                        NoiseControlDispatcher.notifyAncLevel(this, error);
                    }

                    @Override
                    public void onAncState(int state) {
                        NoiseControlDispatcher.notifyAmbientSound(this, state);
                    }

                    @Override
                    public void onIntelligentInfo(ANCIntelligentInfo intelligentInfo) {
                        NoiseControlDispatcher.notifyIntelligentInfo(this, intelligentInfo);
                    }

                    @Override
                    public void onWindNoise(int windNoise) {
                        NoiseControlDispatcher.notifyAncState(this, windNoise);
                    }

                    @Override
                    public void onNotify(ReceiveDataEvent dataEvent) {
                        NoiseControlDispatcher.notifyReceiveData(this, dataEvent);
                    }
                });
    }

    @Override
    public void queryAncState() {
        if (noiseService == null) {
            LogUtils.w("QuickControlDialogRepository", "noiseControlService is null");
            return;
        }
        // Unlike the listener in startListening, this one-off query sends both the 2D state and
        // the onAncLevel value to the view.
        noiseService.getANC(new NoiseControlNotifyListener() {
            @Override
            public void onAncMode2D(ANCMode2DInfo ancState) {
                mView.onAncStateChanged(ancState);
            }

            @Override
            public void onAncLevel(int error) {
                // Here onAncLevel is treated as a failed query, and its int is passed on as the
                // error code.
                mView.onAncError(error);
            }

            @Override
            public void onAmbientSound(int sound) {
                NoiseControlDispatcher.notifyWindNoise(this, sound);
            }

            @Override
            public void onIntelligentMode(int error) {
                NoiseControlDispatcher.notifyAncLevel(this, error);
            }

            @Override
            public void onAncState(int state) {
                NoiseControlDispatcher.notifyAmbientSound(this, state);
            }

            @Override
            public void onIntelligentInfo(ANCIntelligentInfo intelligentInfo) {
                NoiseControlDispatcher.notifyIntelligentInfo(this, intelligentInfo);
            }

            @Override
            public void onWindNoise(int windNoise) {
                NoiseControlDispatcher.notifyAncState(this, windNoise);
            }

            @Override
            public void onNotify(ReceiveDataEvent dataEvent) {
                NoiseControlDispatcher.notifyReceiveData(this, dataEvent);
            }
        });
    }
}
