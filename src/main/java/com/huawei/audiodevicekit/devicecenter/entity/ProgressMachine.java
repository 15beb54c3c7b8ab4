/*
 * Holds the current AddDeviceProgress state, the ProgressResult it fills in, and the listener that
 * does the work for each step. The first process call starts the flow from ADD_DEVICE_READY. Each
 * later call passes one step's outcome to the current state, which replaces the progress field.
 */
package com.huawei.audiodevicekit.devicecenter.entity;

import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 添加设备状态机抽象和执行
 */
public class ProgressMachine {
    private static final String TAG = ProgressMachine.class.getSimpleName();

    /**
     * Package-private so that the enum constants can assign the next state directly.
     */
    AddDeviceProgress progress = AddDeviceProgress.ADD_DEVICE_READY;

    private ProgressResult progressResult = new ProgressResult();

    IProgress iProgress;

    public ProgressMachine(IProgress iProgress) {
        this.iProgress = iProgress;
    }

    public AddDeviceProgress getProgress() {
        return progress;
    }

    public ProgressResult getProgressResult() {
        return progressResult;
    }

    /**
     * Logs the state and outcome, then hands both to the current state. The state decides the
     * transition, so this method never changes progress itself.
     */
    public void process(boolean isSuccessful) {
        LogUtils.d(TAG, progress.name() + "=" + isSuccessful);
        progress.process(this, isSuccessful);
    }

    /**
     * 执行监听
     */
    public interface IProgress {
        /**
         * 执行
         *
         * @param progress 当前执行状态
         */
        void execute(int progress);
    }
}
