/*
 * Connects the long-hold fragment with LongPressModel. Constructing it starts the query of current
 * values with itself as the callback, and each per-side result is forwarded to the fragment on the
 * UI thread while the fragment is attached. setLongPressState passes writes to the model, and
 * handleActivityResult turns the privacy screen's result into a PrivacyCallback call.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * HeroTouchSettingsLongHoldFragment中Model\View的交互层
 */
public class LongHoldPresenter extends FragmentHolder<HeroTouchSettingsLongHoldFragment, LongPressModel> implements
        LongPressModel.LongPressCallback {
    private static final String TAG = "p";

    /**
     * The query starts in the constructor, so each new presenter issues exactly one read request.
     */
    public LongHoldPresenter(HeroTouchSettingsLongHoldFragment fragment, LongPressModel model) {
        super(fragment, model);
        model.requestLongClickFunction(this);
    }

    /**
     * 长按功能查询结果回调接口
     *
     * @param index 0 左  1 右
     * @param state 操作类型
     */
    @Override
    public void onLongPressResult(int index, int state) {
        LogUtils.d(TAG, index + "====onLongPressStatusCheckResult====" + state);
        // Results arriving after the fragment has left its activity are dropped.
        if (fragment.getActivity() != null) {
            ThreadUtils.runOnUiThread(() -> fragment.onLongPressStatusChecked(index, state));
        }

    }

    /**
     * Set failures are ignored, so the fragment keeps showing its last values.
     */
    @Override
    public void onRequestFailed() {
    }

    /**
     * 隐私弹框接口回调
     */
    public void handleActivityResult(
            @NonNull PrivacyCallback callback,
            Context context,
            int requestCode,
            int resultCode,
            @Nullable
            Intent data
    ) {
        LogUtils.d(TAG, "requestCode = " + requestCode + ",resultCode = " + resultCode);

        // Only request code 1 with RESULT_OK and non-null data is handled; anything else,
        // cancellation included, does nothing. The three listed codes only log, and any other
        // value, including -1 when permissionRes is absent, reaches the default branch and calls
        // onPrivacyAgreed.
        if (requestCode == 0x1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (data.getIntExtra("permissionRes", -1)) {
                    case 980001:
                        LogUtils.d(TAG, "error code : 980001" + " --> 当前地区不支持听歌识曲");
                        break;
                    case 980002:
                        LogUtils.d(TAG, "error code : 980002" + " --> 未同意音乐隐私协议");
                        break;
                    case 980101:
                        LogUtils.d(TAG, "error code : 980101" + " --> 未同意听歌识曲协议");
                        break;
                    default:
                        /**用户同意了音乐隐私协议及听歌识曲协议*/
                        LogUtils.d(TAG, "--> 用户同意了音乐隐私协议及听歌识曲协议");
                        callback.onPrivacyAgreed();
                }
            }
        }
    }

    /**
     * 长按功能设置请求
     *
     * @param left  左侧操作方式
     * @param right 右侧操作方式
     */
    public void setLongPressState(int left, int right) {
        // Pass -1 for a side to leave it out of the request; confirmed values come back through
        // onLongPressResult.
        model.setLongPressFunction(left, right, this);
    }

    public interface PrivacyCallback {
        void onPrivacyAgreed();
    }
}
