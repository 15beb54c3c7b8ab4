/*
 * Loads the earbud long-press function once when the presenter is built, caches its call-left
 * value and shows it in the long-hold fragment on the UI thread. Changes are sent to the model
 * with this presenter as callback, so replies come back through setLongPressSide, which updates
 * the cache and view, or clearLongPress, which redraws the cached value.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

public class LongHoldPresenter extends FragmentHolder<FijLiteTouchSettingsLongHoldFragment, FijLiteTouchCommands>
        implements FijLiteTouchCommands.LongPressCallback {

    private static final String TAG = "e0";

    /**
     * Last value shown; clearLongPress redraws it.
     */
    private int longHoldFunction;

    public LongHoldPresenter(FijLiteTouchSettingsLongHoldFragment fragment, FijLiteTouchCommands cmd) {
        super(fragment, cmd);
        initCallbacks();
    }

    private void initCallbacks() {
        model.loadAnyLongClick(new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction data) {
                LogUtils.d(TAG, "Any获取轻点两下操作： 左 = " + data.getCallLeftFunctionString());
                LogUtils.d(TAG, "Any获取轻点两下操作： 右 = " + data.getCallRightFunctionString());
                longHoldFunction = data.getCallLeft();
                setLongPressSide(data.getCallLeft());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "Any获取轻点两下操作失败");
            }
        });
    }

    private void showLongHoldFunction(int function) {
        // Does nothing while the fragment has no activity; otherwise the view update is posted to
        // the UI thread.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                fragment.setState(function);
            });
        }
    }

    @Override
    public void setLongPressSide(int function) {
        longHoldFunction = function;
        showLongHoldFunction(function);
    }

    @Override
    public void clearLongPress() {
        if (fragment.getActivity() != null) {
            showLongHoldFunction(longHoldFunction);
        }
    }

    public void setLongHoldFunction(int function) {
        // The reply comes back through the LongPressCallback methods on this presenter.
        model.setLongPress(function, this);
    }
}
