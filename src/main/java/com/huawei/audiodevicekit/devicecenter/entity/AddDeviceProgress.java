/*
 * Steps for adding a device, as a chain of states that ProgressMachine moves through. Entering a
 * state runs its onStart, which passes a step index from 0 to 4 to the machine's IProgress
 * listener. When the listener's work reports back, process stores the outcome in the shared
 * ProgressResult, points the machine at the next state, and enters it. The order is connect,
 * obtain info, upload to cloud, save locally, finish. A failed connect or info step jumps straight
 * to finish, while upload and save move on whatever their outcome.
 */
package com.huawei.audiodevicekit.devicecenter.entity;

/**
 * 添加设备状态机抽象和执行
 */
public enum AddDeviceProgress {
    /**
     * 初始状态
     */
    ADD_DEVICE_READY {
        // The machine begins in this state, so entering it has no work to start.
        void onStart(ProgressMachine progressMachine) {
        }

        @Override
        public void process(ProgressMachine progressMachine, boolean isContinue) {
            // The flag is ignored, so any first call to process moves the machine on to
            // DEVICE_CONNECT.
            progressMachine.progress = DEVICE_CONNECT;
            progressMachine.progress.onStart(progressMachine);
        }
    },

    /**
     * 音箱连接
     * <p>
     * 失败退出，成功继续
     */
    DEVICE_CONNECT {
        @Override
        void onStart(ProgressMachine progressMachine) {
            // Index 0 is the agreed code for the connect step; the listener's switch depends on
            // these numbers matching.
            progressMachine.iProgress.execute(0);
        }

        @Override
        public void process(ProgressMachine progressMachine, boolean isSuccessful) {
            progressMachine.getProgressResult().setConnected(isSuccessful);
            if (isSuccessful) {
                // 继续
                progressMachine.progress = DEVICE_INFO_OBTAIN;
            } else {
                // 退出
                progressMachine.progress = ADD_DEVICE_FINISH;
            }
            // The next state's onStart runs inside this call, so the next step's work starts
            // before process returns. On failure that step is ADD_DEVICE_FINISH with index 4.
            progressMachine.progress.onStart(progressMachine);
        }
    },

    /**
     * 获取音箱信息
     */
    DEVICE_INFO_OBTAIN {
        @Override
        void onStart(ProgressMachine progressMachine) {
            progressMachine.iProgress.execute(1);
        }

        @Override
        public void process(ProgressMachine progressMachine, boolean isSuccessful) {
            progressMachine.getProgressResult().setDeviceInfoObtained(isSuccessful);
            if (isSuccessful) {
                progressMachine.progress = DEVICE_INFO_ON_CLOUD;
            } else {
                progressMachine.progress = ADD_DEVICE_FINISH;
            }
            progressMachine.progress.onStart(progressMachine);
        }
    },

    /**
     * 上传云端
     */
    DEVICE_INFO_ON_CLOUD {
        @Override
        void onStart(ProgressMachine progressMachine) {
            progressMachine.iProgress.execute(2);
        }

        @Override
        public void process(ProgressMachine progressMachine, boolean isSuccessful) {
            progressMachine.getProgressResult().setUploaded(isSuccessful);
            // The upload outcome is only recorded; a failed upload still goes on to the local
            // save.
            progressMachine.progress = DEVICE_INFO_ON_LOCAL;
            progressMachine.progress.onStart(progressMachine);
        }
    },

    /**
     * 添加设备到本地
     */
    DEVICE_INFO_ON_LOCAL {
        @Override
        void onStart(ProgressMachine progressMachine) {
            progressMachine.iProgress.execute(3);
        }

        @Override
        public void process(ProgressMachine progressMachine, boolean isSuccessful) {
            progressMachine.getProgressResult().setSaved(isSuccessful);
            // Success or failure of the local save both end the flow.
            progressMachine.progress = ADD_DEVICE_FINISH;
            progressMachine.progress.onStart(progressMachine);
        }
    },
    /**
     * 添加结束
     */
    ADD_DEVICE_FINISH {
        @Override
        void onStart(ProgressMachine progressMachine) {
            progressMachine.iProgress.execute(4);
        }

        // Finish is terminal: later results are ignored and the state does not change.
        @Override
        public void process(ProgressMachine progressMachine, boolean isSuccessful) {
        }
    };

    /**
     * Called whenever a transition lands on this state; it starts that state's work through the
     * listener.
     */
    abstract void onStart(ProgressMachine progressMachine);

    /**
     * 添加结果处理，各状态处理和状态转换
     *
     * @param progressMachine 状态机
     * @param isSuccessful    处理结果
     */
    public abstract void process(ProgressMachine progressMachine, boolean isSuccessful);
}
