/*
 * Polls wear detection while guidance runs. onGuideStart posts a task on the main looper that
 * queries the model and reposts itself every 1200 ms, and onGuideStop removes it. Results return
 * through onWearDetectionStatus, which turns each side's state into a flag and posts a gesture
 * switch update.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureSwitchView;
import com.huawei.audiodevicekit.gestureguidance.mvp.GuidanceTipPresenter;
import com.huawei.audiodevicekit.gestureguidance.repository.WearDetectionContract;
import com.huawei.audiodevicekit.gestureguidance.repository.WearDetectionRepository;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * WearStatusPresenter
 *
 */
public class WearStatusPresenter extends ViewAwarePresenter<GestureSwitchView, WearDetectionContract>
        implements GuidanceTipPresenter, WearDetectionContract.WearDetectionListener {
    private static final String TAG = "WearStatusPresenter";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first onGuideStart and reused afterwards, so removeCallbacks always targets
     * the same instance.
     */
    private Runnable pollTask;

    private void queryWearStatus() {
        if (!super.isViewAttached()) {
            getBoundModel().queryWearDetection();
        }
    }

    @Override
    public void onGuideStart() {
        if (pollTask == null) {
            // The task stops rescheduling itself once isViewAttached() reports true.
            pollTask = () -> {
                if (!super.isViewAttached()) {
                    queryWearStatus();
                    handler.postDelayed(pollTask, 1200L);
                }
            };
        }
        // Removing before posting keeps a single chain of polls even if onGuideStart runs twice.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    @Override
    public void onGuideStop() {
        handler.removeCallbacks(pollTask);
    }

    @Override
    public void onWearDetectionStatus(WearDetectionStatus wearDetectionStatus) {
        int left = wearDetectionStatus.getLeftState();
        int right = wearDetectionStatus.getRightState();
        // Only state 1 counts as true. For example, left 1 and right 0 give
        // showGestureSwitch(true, false).
        boolean leftGuidanceTip = (left == 1);
        boolean rightGuidanceTip = (right == 1);
        handler.post(() -> {
            if (!super.isViewAttached()) {
                super.getView().showGestureSwitch(leftGuidanceTip, rightGuidanceTip);
            }
        });
    }

    @Override
    public void onWearDetectionError(int errCode) {
        // 仅输出日志
        LogUtils.d(TAG, "onWearDetectionStatusQueryFail errorCode = " + errCode);
    }

    @Override
    public WearDetectionContract getModel() {
        return new WearDetectionRepository(this);
    }
}
