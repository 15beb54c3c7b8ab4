package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * 按捏操作设置的 presenter
 */
public class FijiTouchSettingsPinchPresenter
    extends FragmentHolder<FijiTouchSettingsPinchFragment, FijiTouchFunctionModel>
    implements FijiTouchFunctionModel.PinchFunctionCallback {
    private static final String TAG = FijiTouchSettingsPinchPresenter.class.getSimpleName();

    /**
     * Only the left value is cached. Right-side results still reach the fragment, but a failure
     * restores side 0 alone.
     */
    private int pinchFunction;

    private boolean pinchFunctionLoaded;

    /**
     * 构造方法
     *
     * @param fragment fragment
     * @param model model
     */
    public FijiTouchSettingsPinchPresenter(FijiTouchSettingsPinchFragment fragment, FijiTouchFunctionModel model) {
        super(fragment, model);
    }

    /**
     * 设置结果的回调
     */
    @Override
    public void onPinchSideSet(final int side, final int functionIndex) {
        if (side == 0) {
            pinchFunction = functionIndex;
            pinchFunctionLoaded = true;
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                /**
                 * run
                 */
                @Override
                public void run() {
                    fragment.updateState(side, functionIndex);
                }
            });
        }
    }

    /**
     * 设置失败
     */
    @Override
    public void onPinchFailed() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                /**
                 * run
                 */
                @Override
                public void run() {
                    // Restores only the left option; the right side is not cached.
                    fragment.updateState(0, pinchFunction);
                }
            });
        }
    }

    /**
     * 设置功能
     *
     * @param left 左耳
     * @param right 右耳
     */
    public void setPinchFunction(int left, int right) {
        model.setPinchFunction(left, right, this);
    }

    /**
     * 加载当前的方法
     */
    public void loadPinchFunction() {
        model.getPinchFunction(new IRspListener<PinchFunction>() {
            /**
             * onSuccess
             * @param data 返回数据
             */
            @Override
            public void onSuccess(PinchFunction data) {
                LogUtils.d(TAG, "获取按捏操作： 左 = " + data.getFunctionString(data.getLeft()));
                // Cached so onPinchFailed can restore it.
                pinchFunction = data.getLeft();
                onPinchSideSet(0, data.getLeft());
            }

            /**
             * onFailed
             * @param errCode 失败码
             */
            @Override
            public void onFailed(int errCode) {
                LogUtils.d(TAG, "获取按捏操作失败");
            }
        });
        // Does not wait for the listener above. It shows the cached value at once, only once a value
        // has been received, and the success callback updates it again later.
        if (pinchFunctionLoaded) {
            onPinchSideSet(0, pinchFunction);
        }
    }
}
