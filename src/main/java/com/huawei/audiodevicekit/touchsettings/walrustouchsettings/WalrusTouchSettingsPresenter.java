/*
 * Connects the long-press fragment to WalrusTouchSettingsModel. Construction starts a read of the
 * right-side value. Every loaded value, and every successful write, is forwarded to the fragment's
 * onPositionChanged on the UI thread. A failed write triggers a new read instead, so the page
 * falls back to the device's actual state.
 */
package com.huawei.audiodevicekit.touchsettings.walrustouchsettings;

import com.huawei.mvp.base.fragment.FragmentHolder;

public class WalrusTouchSettingsPresenter extends FragmentHolder<WalrusTouchSettingsLongClickFragment, WalrusTouchSettingsModel>
        implements WalrusTouchSettingsModel.PositionCallback, WalrusTouchSettingsModel.FunctionSetCallback {
    public WalrusTouchSettingsPresenter(WalrusTouchSettingsLongClickFragment longPressFragment, WalrusTouchSettingsModel model) {
        super(longPressFragment, model);
        loadRightPosition();
    }

    private void loadRightPosition() {
        // Requests the right-side value only; the left value is never loaded here.
        model.fetchPosition(false, this);
    }

    @Override
    public void onPositionLoaded(final int position) {
        // A detached fragment has no activity, so the result is dropped instead of touching its
        // views.
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.onPositionChanged(position);
            }
        });
    }

    @Override
    public void onFunctionSet(final int function, boolean isSuccess) {
        // On failure the current value is read again; when it arrives, it also reopens the
        // fragment's send guard.
        if (!isSuccess) {
            loadRightPosition();
            return;
        }
        if (this.fragment.getActivity() == null) {
            return;
        }

        this.fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the written code itself is shown, without another read from the
                // device.
                fragment.onPositionChanged(function);
            }
        });
    }

    public void setPressFunction(final int function) {
        model.setLongPressFunction(function, this);
    }
}
