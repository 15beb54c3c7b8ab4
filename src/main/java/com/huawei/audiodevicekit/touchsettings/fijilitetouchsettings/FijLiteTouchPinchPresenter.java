/*
 * Drives the pinch settings page. It caches the left pinch value, asks the model to load or set
 * pinch functions with itself as the PinchCallback, and pushes the results to the fragment. Pinch
 * updates are posted to the UI thread only while the fragment still has an activity, so replies
 * that arrive after detachment are dropped. It also reads the result of a privacy-agreement
 * request and tells the listener when consent was given.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchFunction;
import com.huawei.audiodevicekit.touchsettings.herotouchsettings.LongHoldPresenter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

/**
 * Fiji Lite触控设置按捏设置页
 *
 */
public class FijLiteTouchPinchPresenter extends
    FragmentHolder<FijLiteTouchSettingsPinchFragment, FijLiteTouchCommands> implements
    FijLiteTouchCommands.PinchCallback {
    private static final String logTag = "g0";

    /**
     * Last known left pinch value, used by clearPinch to restore the page after a failed set. It
     * stays 0 until a load or a successful left-side set updates it.
     */
    private int pinchLeft;

    public FijLiteTouchPinchPresenter(FijLiteTouchSettingsPinchFragment fragment, FijLiteTouchCommands model) {
        super(fragment, model);
    }

    @Override
    public void setPinchSide(final int side, final int value) {
        // Only side 0 updates the cache, so a right-side result is shown but not remembered.
        if (side == 0) {
            pinchLeft = value;
        }
        if (null != fragment.getActivity()) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.updateState(side, value);
                }
            });
        }
    }

    @Override
    public void clearPinch() {
        // Only the left side is redrawn, from the cached value.
        if (null != fragment.getActivity()) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.updateState(0, pinchLeft);
                }
            });
        }
    }

    @Override
    public void setMusicSupported(boolean supported) {
        // Unlike the pinch updates, this reaches the fragment directly rather than through
        // runOnUiThread.
        if (fragment != null) {
            fragment.setConnected(supported);
        }
    }

    public void registerCallbacks() {
        // Starts the music-support query; the answer arrives later via setMusicSupported.
        model.loadMusicSupport(this);
    }

    /**
     * 用户权限隐私协议处理
     *
     * @param activity activity
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onPermissionResult(@NonNull LongHoldPresenter.PrivacyCallback listener, Context activity,
        int requestCode,
        int resultCode, @Nullable Intent data) {
        LogUtils.d(logTag, "requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Only request code 1 with RESULT_OK and non-null data is handled; in any other case the
        // listener is never called.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra reads as -1, which falls into the default branch below and so
                // counts as agreement.
                int permissionRes = data.getIntExtra("permissionRes", -1);
                switch (permissionRes) {
                    // The three codes logged here (region not supported, music privacy agreement
                    // not accepted, song-recognition agreement not accepted) end without notifying
                    // the listener.
                    case 980001:
                        LogUtils.d(logTag, "error code : 980001 --> 当前地区不支持听歌识曲");
                        break;
                    case 980002:
                        LogUtils.d(logTag, "error code : 980002 --> 未同意音乐隐私协议");
                        break;
                    case 980101:
                        LogUtils.d(logTag, "error code : 980101 --> 未同意听歌识曲协议");
                        break;

                    default:
                        LogUtils.d(logTag, "--> 用户同意了音乐隐私协议及听歌识曲协议");
                        listener.onPrivacyAgreed();
                        break;
                }
            }
        }
    }

    /**
     * setPinchFunction
     *
     * @param left left
     * @param right right
     */
    public void setPinchFunction(int left, int right) {
        model.setPinch(left, right, this);
    }

    /**
     * loadPinchFunction
     */
    public void loadPinchFunction() {
        model.loadPinch(new IRspListener<PinchFunction>() {
            @Override
            public void onSuccess(PinchFunction result) {
                LogUtils.d(logTag, "获取按捏操作： 左 = " + result.getFunctionString(result.getLeft()));
                // Only the left value is taken from the reply. setPinchSide writes pinchLeft again
                // and shows the value on the page.
                pinchLeft = result.getLeft();
                setPinchSide(0, result.getLeft());
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(logTag, "获取按捏操作失败");
            }
        });
    }

}
