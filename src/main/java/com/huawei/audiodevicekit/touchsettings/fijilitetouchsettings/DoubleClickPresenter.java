/*
 * Keeps the earbud double-tap settings in step between the device commands model and the
 * double-tap fragment. On construction it asks the model for the per-side double-tap functions
 * and, inside that success callback, for the 'Any' double-tap value. Each reply is cached in a
 * field and pushed to the fragment on the UI thread. The setter methods pass the presenter itself
 * as callback, so the device's answers return through the DoubleClickCallback methods, which
 * update the cache and redraw. The clear methods redraw the cached values instead of new ones.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

public class DoubleClickPresenter extends FragmentHolder<FijLiteTouchSettingsDoubleClickFragment, FijLiteTouchCommands>
        implements FijLiteTouchCommands.DoubleClickCallback {

    private static final String TAG = "d0";

    /**
     * Cached left and right functions from the last load or callback; clearDoubleClickPair redraws
     * these.
     */
    private int leftFunction;

    private int rightFunction;

    /**
     * Cached call-left value of the 'Any' reply; clearDoubleClick redraws it.
     */
    private int callLeftFunction;

    public DoubleClickPresenter(FijLiteTouchSettingsDoubleClickFragment fragment, FijLiteTouchCommands cmd) {
        super(fragment, cmd);
        initCallbacks();
    }

    /**
     * Runs the view update on the UI thread whatever thread the model callback came from, and
     * passes -1 for the right side so only the left gets a value. Does nothing while the fragment
     * has no activity.
     */
    private void updateLeftFunction(int function) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                fragment.setFunctionState(function, -1);
            });
        }
    }

    private void updateRightFunction(int function) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                fragment.setFunctionState(-1, function);
            });
        }
    }

    private void initCallbacks() {
        model.loadDoubleClick(new IRspListener<DoubleClickFunction>() {
            @Override
            public void onSuccess(DoubleClickFunction data) {
                // The second request is sent before the fields below are set from the first reply,
                // so the two replies can arrive in either order; each writes only its own fields.
                model.loadAnyDoubleClick(new IRspListener<DoubleClickFunction>() {
                    @Override
                    public void onSuccess(DoubleClickFunction data) {
                        LogUtils.d(TAG, "Any获取轻点两下操作： 左 = " + data.getCallLeftFunctionString());
                        LogUtils.d(TAG, "Any获取轻点两下操作： 右 = " + data.getCallRightFunctionString());
                        callLeftFunction = data.getCallLeft();
                        setDoubleClickSingle(data.getCallLeft());
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        LogUtils.d(TAG, "Any获取轻点两下操作失败");
                    }
                });
                LogUtils.d(TAG, "获取轻点两下操作： 左 = " + data.getLeftFunctionString());
                LogUtils.d(TAG, "获取轻点两下操作： 右 = " + data.getRightFunctionString());
                leftFunction = data.getLeft();
                rightFunction = data.getRight();
                setDoubleClickSide(0, data.getLeft());
                setDoubleClickSide(1, data.getRight());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "获取轻点两下操作失败");
            }
        });
    }

    private void showCallFunction(int function) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                fragment.setAnyState(function);
            });
        }
    }

    @Override
    public void setDoubleClickSide(int side, int function) {
        // Side 0 is left and 1 is right; any other value is only logged and changes neither the
        // cache nor the view.
        if (side == 0) {
            leftFunction = function;
            updateLeftFunction(function);
        } else if (side == 1) {
            rightFunction = function;
            updateRightFunction(function);
        } else {
            LogUtils.e(TAG, "wrong side value: " + side);
        }
    }

    @Override
    public void clearDoubleClickPair() {
        // Redraws both cached sides, one UI post each, so the screen shows the last known pair
        // again.
        if (fragment.getActivity() != null) {
            updateLeftFunction(leftFunction);
            updateRightFunction(rightFunction);
        }
    }

    @Override
    public void clearDoubleClick() {
        if (fragment.getActivity() != null) {
            showCallFunction(callLeftFunction);
        }
    }

    @Override
    public void setDoubleClickSingle(int function) {
        callLeftFunction = function;
        showCallFunction(function);
    }

    public void setLeftFunction(int function) {
        // Passes this presenter as callback, so the device's answer comes back through the
        // DoubleClickCallback methods.
        model.setDoubleClick(function, this);
    }

    public void setFunctions(int left, int right) {
        model.setDoubleClickPair(left, right, this);
    }
}
