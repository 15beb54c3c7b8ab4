/*
 * Presenter for the slide screen. It reads both sides from the device when the fragment asks,
 * caches the last confirmed value for each side, and sends set requests to FijiTouchFunctionModel
 * with itself as the callback. Results are posted to the fragment on the UI thread. A failed set
 * re-checks both sides from the cache. There is no loaded flag, so a failure before any successful
 * read redraws both sides with 0, which is the volume option.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * 滑动操作设置的presenter
 */
public class FijiTouchSettingsSlidePresenter extends FragmentHolder<FijiTouchSettingsSlideFragment, FijiTouchFunctionModel>
    implements FijiTouchFunctionModel.SlideFunctionCallback {
    private static final String TAG = FijiTouchSettingsSlidePresenter.class.getSimpleName();

    /**
     * These are 0 until a read succeeds or a set is confirmed.
     */
    private int leftFunction;
    private int rightFunction;

    /**
     * 构造函数
     * @param fragment fragment
     * @param model Model
     */
    public FijiTouchSettingsSlidePresenter(FijiTouchSettingsSlideFragment fragment,
        FijiTouchFunctionModel model) {
        super(fragment, model);
    }

    /**
     * 设置失败回调，恢复左右耳原来的状态
     */
    @Override
    public void onSlideFailed() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // For example, with a cached left of 1 and right of 255, this re-checks left
                    // previous/next and right none.
                    fragment.updateSideChecked(0, leftFunction);
                    fragment.updateSideChecked(1, rightFunction);
                }
            });
        }
    }

    /**
     * 设置结果回调
     * @param side 左右耳
     * @param functionIndex 对应的方法
     */
    @Override
    public void onSlideSideSet(int side, int functionIndex) {
        // A confirmed side replaces its cached value, which becomes the state restored after a
        // later failure.
        if (side == 0) {
            leftFunction = functionIndex;
        } else if (side == 1) {
            rightFunction = functionIndex;
        } else {
            // The side is logged but still posted below, where updateSideChecked treats any
            // non-zero side as the right side.
            LogUtils.e(TAG, "wrong side value: " + side);
        }
        // With no activity the view update is skipped, while the cache above has already been
        // updated.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> fragment.updateSideChecked(side, functionIndex));
        }
    }

    /**
     * 设置左右两只滑动方法
     *
     * @param left  左边
     * @param right 右边
     */
    public void setSlideFunction(int left, int right) {
        model.setSlideFunction(left, right, this);
    }

    /**
     * 读取左右两只滑动方法
     */
    public void loadSlideFunction() {
        model.getSlideFunction(new IRspListener<SlideFunction>() {
            @Override
            public void onSuccess(SlideFunction data) {
                LogUtils.d(TAG, "获取滑动两下操作： 左 = " + data.getFunctionString(data.getLeft()));
                LogUtils.d(TAG, "获取滑动两下操作： 右 = " + data.getFunctionString(data.getRight()));
                leftFunction = data.getLeft();
                rightFunction = data.getRight();
                // This reuses the side-set path, so the read both refreshes the cache and draws
                // both sides.
                onSlideSideSet(0, data.getLeft());
                onSlideSideSet(1, data.getRight());
            }

            @Override
            public void onFailed(int errCode) {
                // A failed read leaves both the cache and the check marks unchanged.
                LogUtils.d(TAG, "获取滑动操作失败");
            }
        });
    }
}
