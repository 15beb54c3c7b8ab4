/*
 * Drives the slide settings page. It caches the left and right slide values, forwards load and set
 * requests to the model with itself as the SlideCallback, and redraws one side at a time on the UI
 * thread while the fragment has an activity.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * Fiji Lite触控设置滑动设置页
 *
 */
public class FijLiteTouchSlidePresenter extends
    FragmentHolder<FijLiteTouchSettingsSlideFragment, FijLiteTouchCommands> implements FijLiteTouchCommands
        .SlideCallback {
    private static final String logTag = "h0";

    /**
     * Cached values redrawn by clearSlide and loadSlideFunction; both start at 0.
     */
    private int leftSlide;
    private int rightSlide;

    public FijLiteTouchSlidePresenter(FijLiteTouchSettingsSlideFragment fragment, FijLiteTouchCommands model) {
        super(fragment, model);
    }

    /**
     * Passes -1 in the other slot of updateState, so each call touches only one side.
     */
    private void showLeftSlide(final int left) {
        if (null != fragment.getActivity()) {
            fragment.getActivity().runOnUiThread(() -> fragment.updateState(left, -1));
        }
    }

    private void showRightSlide(final int right) {
        if (null != fragment.getActivity()) {
            fragment.getActivity().runOnUiThread(() -> fragment.updateState(-1, right));
        }
    }

    @Override
    public void clearSlide() {
        if (null != fragment.getActivity()) {
            // The helpers post to the UI thread themselves. Because this block already runs on the
            // UI thread, Activity.runOnUiThread executes their redraws at once.
            fragment.getActivity().runOnUiThread(() -> {
                showLeftSlide(leftSlide);
                showRightSlide(rightSlide);
            });
        }
    }

    @Override
    public void setSlideSide(final int side, final int value) {
        // Side 0 is left and side 1 is right, as sent by FijLiteTouchCommands.setSlide; any other
        // side is only logged.
        if (side == 0) {
            leftSlide = value;
            showLeftSlide(value);
        } else if (side == 1) {
            rightSlide = value;
            showRightSlide(value);
        } else {
            LogUtils.e(logTag, "wrong side value: " + side);
        }
    }

    /**
     * setSlideFunction
     *
     * @param left left
     * @param right right
     */
    public void setSlideFunction(int left, int right) {
        model.setSlide(left, right, this);
    }

    /**
     * loadSlideFunction
     */
    public void loadSlideFunction() {
        model.loadSlide(new IRspListener<SlideFunction>() {
            @Override
            public void onSuccess(SlideFunction result) {
                LogUtils.d(logTag, "获取滑动两下操作： 左 = " + result.getFunctionString(result.getLeft()));
                LogUtils.d(logTag, "获取滑动两下操作： 右 = " + result.getFunctionString(result.getRight()));
                // The fields are assigned here and again inside setSlideSide, which also redraws
                // each side.
                leftSlide = result.getLeft();
                rightSlide = result.getRight();
                setSlideSide(0, result.getLeft());
                setSlideSide(1, result.getRight());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(logTag, "获取滑动操作失败");
            }
        });
        // These calls run once the load call returns, whatever the reply, and redisplay the cached
        // values; on a fresh presenter both values are 0.
        setSlideSide(0, leftSlide);
        setSlideSide(1, rightSlide);
    }

}
