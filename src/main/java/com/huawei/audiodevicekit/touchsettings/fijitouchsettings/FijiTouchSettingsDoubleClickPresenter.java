/*
 * Presenter for the double-tap screen. It reads both sides' functions from the device as soon as
 * it is built and keeps the last confirmed value for each side. Every confirmed change is posted
 * to the fragment on the UI thread. A failed set redraws both sides from the cached values.
 * refreshFunctions replays the cache, and only after a read has succeeded.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * 轻点两下设置的presenter
 */
public class FijiTouchSettingsDoubleClickPresenter
    extends FragmentHolder<FijiTouchSettingsDoubleClickFragment, FijiTouchFunctionModel>
    implements FijiTouchFunctionModel.DoubleClickFunctionCallback {
    private static final String TAG = FijiTouchSettingsDoubleClickPresenter.class.getSimpleName();

    /**
     * These hold the last value read from the device or confirmed by a set, and are 0 until then.
     */
    private int leftFunction;
    private int rightFunction;

    /**
     * Becomes true only on a successful read, so refreshFunctions never shows the default 0 values
     * as real settings.
     */
    private boolean functionsLoaded;

    /**
     * 构造函数
     *
     * @param fragment fragment
     * @param model model
     */
    public FijiTouchSettingsDoubleClickPresenter(FijiTouchSettingsDoubleClickFragment fragment,
        FijiTouchFunctionModel model) {
        super(fragment, model);

        // The read starts in the constructor. The fragment may not yet have an activity when the
        // reply comes, and onDoubleClickSideSet handles that case.
        loadFunctions();
    }

    /**
     * 加载当前的功能设置
     */
    private void loadFunctions() {
        model.getDoubleClickFunction(new IRspListener<DoubleClickFunction>() {
            /**
             * onSuccess
             * @param data 返回数据
             */
            @Override
            public void onSuccess(DoubleClickFunction data) {
                LogUtils.d(TAG, "获取轻点两下操作： 左 = " + data.getLeftFunctionString());
                LogUtils.d(TAG, "获取轻点两下操作： 右 = " + data.getRightFunctionString());
                leftFunction = data.getLeft();
                rightFunction = data.getRight();
                functionsLoaded = true;
                // Going through the side-set path both updates the cache and draws each side, so a
                // read and a confirmed set are handled the same way.
                onDoubleClickSideSet(0, data.getLeft());
                onDoubleClickSideSet(1, data.getRight());
            }

            /**
             * onFailed
             * @param errCode 失败码
             */
            @Override
            public void onFailed(int errCode) {
                // On a failed read the flag stays false, so refreshFunctions does nothing until a
                // later read succeeds.
                LogUtils.d(TAG, "获取轻点两下操作失败");
            }
        });
    }

    /**
     * 设置对应的方法成功或者失败
     */
    @Override
    public void onDoubleClickSideSet(int side, int functionIndex) {
        // A confirmed set updates the cache. For example, after left is confirmed as 2, a later
        // failure restores the left side to 2.
        if (side == 0) {
            leftFunction = functionIndex;
        } else if (side == 1) {
            rightFunction = functionIndex;
        } else {
            // An unexpected side leaves the cache unchanged, but the update below is still posted
            // with that side.
            LogUtils.e(TAG, "wrong side value: " + side);
        }
        // With no activity, for example when the fragment is detached, the view update is skipped
        // while the cache is still updated.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> fragment.updateState(side, functionIndex));
        }
    }

    /**
     * 设置失败时恢复左右耳原来的状态
     */
    @Override
    public void onDoubleClickFailed() {
        if (fragment.getActivity() != null) {
            // Both sides are redrawn from the cache. For example, with a cached left of 1 and
            // right of 0, this calls updateState(0, 1) and then updateState(1, 0).
            fragment.getActivity().runOnUiThread(() -> {
                fragment.updateState(0, leftFunction);
                fragment.updateState(1, rightFunction);
            });
        }
    }

    /**
     * 设置左右两只轻点两下的方法
     * @param left 左耳的设置
     * @param right 右耳的设置
     */
    public void setDoubleClickFunction(int left, int right) {
        model.setDoubleClickFunction(left, right, this);
    }

    /**
     * 碎片resume的时候重新刷新一下对应的状态
     */
    public void refreshFunctions() {
        // Pushes the cached values again without querying the device, once they have been read.
        if (!functionsLoaded) {
            return;
        }
        onDoubleClickSideSet(0, leftFunction);
        onDoubleClickSideSet(1, rightFunction);
    }
}
