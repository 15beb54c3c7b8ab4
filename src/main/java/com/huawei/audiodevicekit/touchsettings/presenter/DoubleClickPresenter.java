/*
 * Keeps a double-tap settings fragment in step with the earbuds' left and right double-tap
 * functions. Construction starts a query through the repository. A successful query, or a set the
 * device accepts, pushes the left and right values to the attached fragment on the UI thread, for
 * any of three fragment types. A set the device rejects triggers a fresh query, so the screen
 * shows the device's state. Transport failures and failed queries leave the view untouched.
 */
package com.huawei.audiodevicekit.touchsettings.presenter;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.touchsettings.herotouchsettings.HeroTouchSettingsDoubleClickFragment;
import com.huawei.audiodevicekit.touchsettings.repository.DoubleClickRepository;
import com.huawei.audiodevicekit.touchsettings.sharktouchsettings.SharkTouchSettingsDoubleClickFragment;
import com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingsDoubleClickFragment;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * 轻双击设置Fragment 管理类
 */
public class DoubleClickPresenter extends FragmentHolder<TouchSettingBaseFragment, DoubleClickRepository>
        implements DoubleClickRepository.DoubleClickCallback {

    private static final String TAG = "i";

    /**
     * The query is issued during construction, so the first view update can arrive at any time
     * after the presenter exists.
     */
    public DoubleClickPresenter(TouchSettingBaseFragment fragment, DoubleClickRepository doubleClickRepository) {
        super(fragment, doubleClickRepository);
        loadDoubleClickFunction();
    }

    private void loadDoubleClickFunction() {
        model.loadDoubleClickFunction(new IRspListener<DoubleClickFunction>() {
            @Override
            public void onSuccess(DoubleClickFunction doubleClickFunction) {
                updateViewStatus(doubleClickFunction.getLeft(), doubleClickFunction.getRight());
            }

            @Override
            public void onFailed(int error) {
                // 查询失败时保持界面不变
            }
        });
    }

    /**
     * Drops the update when the fragment has no activity; this is checked on the calling thread
     * before posting. The instanceof chain then picks the matching update method, and a fragment
     * of any other type gets nothing. For example, left 1 and right 2 on a Shark fragment become
     * refreshState(1, 2).
     */
    private void updateViewStatus(int left, int right) {
        LogUtils.d(TAG, "updateViewStatus left:" + left + ",right:" + right);
        if (fragment.getActivity() == null) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            if (fragment instanceof HeroTouchSettingsDoubleClickFragment) {
                ((HeroTouchSettingsDoubleClickFragment) fragment).updateModes(left, right);
            } else if (fragment instanceof SharkTouchSettingsDoubleClickFragment) {
                ((SharkTouchSettingsDoubleClickFragment) fragment).refreshState(left, right);
            } else if (fragment instanceof WalrusTouchSettingsDoubleClickFragment) {
                ((WalrusTouchSettingsDoubleClickFragment) fragment).updateStates(left, right);
            }
        });
    }

    /**
     * Only logs: no reload and no view update follows a transport-level failure.
     */
    @Override
    public void onSetFailed() {
        LogUtils.e(TAG, "onDoubleClickStateChangeFailed");
    }

    /**
     * Called by the repository once the device answers a set; left and right are the requested
     * values, not values read back from the device.
     */
    @Override
    public void onSetSucceeded(int left, int right, boolean result) {
        // A rejected setting reads the device state again instead of showing the requested one.
        if (!result) {
            loadDoubleClickFunction();
            return;
        }
        updateViewStatus(left, right);
    }

    /**
     * Entry point for the fragment. The presenter itself is passed as the callback, so the outcome
     * lands in onSetSucceeded or onSetFailed.
     */
    public void setDoubleClickFunction(int left, int right) {
        model.setDoubleClickFunction(left, right, this);
    }

}
