/*
 * Presenter behind LongPressView that sets and reads long-press functions per ear, sets the
 * long-press noise-control modes, and reads the current noise-control mode for one ear.
 * onActivityResult closes a permission round trip: unless the returned extra carries one of three
 * listed refusal codes, it writes function 14 to the ear that started the flow and leaves the
 * other ear alone. Long-press writes and reads both end in onLongPressStateChanged with 1 for left
 * and 2 for right, so the view sees the same shape whichever path ran. Failures are ignored.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * Description: presenter for the long press and long press noise control functions
 */
public class OrangeTouchSettingLongPressPresenter
        extends ViewAwarePresenter<LongPressView, OrangeTouchSettingModel> implements LongPressPresenter {
    private static final String TAG = "OrangeTouchSettingLongPressPresenter";

    @Override
    public OrangeTouchSettingModel createModel() {
        return new OrangeTouchSettingModelImpl();
    }

    @Override
    public void setLongClickNoiseControl(final int leftEarNoiseControlMode, final int rightEarNoiseControlMode) {
        // The model turns -1 into "do not set", so one ear's mode can change without touching the
        // other.
        getModel().setNoiseControlFunctions(leftEarNoiseControlMode, rightEarNoiseControlMode,
                new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer functionSetResult) {
                LogUtils.d(TAG, "====setTouchSettingLongClickNoiseControl====" + functionSetResult);
                updateNoiseControl(functionSetResult, leftEarNoiseControlMode, rightEarNoiseControlMode);
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }

    private void updateNoiseControl(int support, final int leftEarContainerNoiseControl,
                                    final int rightEarContainerNoiseControl) {
        // only results 0 and 2 update the view
        if (support == 0 || support == 2) {
            if (isViewAttached()) {
                return;
            }
            // The view gets the modes that were requested, not values read back from the device.
            ThreadUtils.runOnUiThread(
                    () -> getView().onFunctionsUpdated(leftEarContainerNoiseControl, rightEarContainerNoiseControl));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data, final int ear) {
        LogUtils.d(TAG, "requestCode = " + requestCode + ",resultCode = " + resultCode);
        // -1 is Activity.RESULT_OK. A null Intent, or any other request or result code, is
        // ignored.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            // A missing permissionRes extra yields -1, which falls to default and is treated as
            // consent, like any unlisted code.
            switch (data.getIntExtra("permissionRes", -1)) {
                case 980001:
                    LogUtils.d(TAG, "error code : 980001 --> 当前地区不支持听歌识曲");
                    break;
                case 980002:
                    LogUtils.d(TAG, "error code : 980002 --> 未同意音乐隐私协议");
                    break;
                case 980101:
                    LogUtils.d(TAG, "error code : 980101 --> 未同意听歌识曲协议");
                    break;
                default:
                    LogUtils.d(TAG, "--> 用户同意了音乐隐私协议及听歌识曲协议");
                    //同意之后 再设置长按功能
                    int left;
                    int right;
                    // Ear 1 targets the left earbud and any other value targets the right. For ear
                    // 2 this gives left -1 and right 14, and the -1 leaves that ear's current
                    // setting untouched.
                    if (ear == 1) {
                        left = 14;
                        right = -1;
                    } else {
                        left = -1;
                        right = 14;
                    }
                    setLongPressFunctions(left, right);
                    break;
            }
        }
    }

    @Override
    public void setLongPressFunctions(final int left, final int right) {
        getModel().setLongPressFunctionPair(left, right, new IRspListener<FunctionSetResult>() {
            @Override
            public void onSuccess(FunctionSetResult functionSetResult) {
                if (isViewAttached() || functionSetResult == null) {
                    return;
                }
                // Two separate UI tasks are posted. Both echo the requested values, including -1
                // for an ear that was not set.
                ThreadUtils.runOnUiThread(() -> getView().onLongPressStateChanged(1, left));
                ThreadUtils.runOnUiThread(() -> getView().onLongPressStateChanged(2, right));
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }

    @Override
    public void loadAncControl(final int ear) {
        getModel().getNoiseControlFunction(new IRspListener<ANCControlInfo>() {
            @Override
            public void onSuccess(ANCControlInfo ancControlInfoSpec) {
                if (isViewAttached()) {
                    return;
                }
                // Only the ear the caller asked for is shown: 1 reads the left ANC control, and
                // any other value reads the right.
                ThreadUtils.runOnUiThread(
                        () -> getView().setNoiseModeState(ear == 1 ? ancControlInfoSpec.getLeftAncControl()
                                : ancControlInfoSpec.getRightAncControl()));
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }

    @Override
    public void loadLongPressFunction() {
        getModel().getLongClickFunction(new IRspListener<LongClickFunction>() {
            @Override
            public void onSuccess(LongClickFunction functionInfo) {
                // Both ears are reported in one UI task, with the same 1/2 positions that
                // setLongPressFunctions uses.
                if (functionInfo == null || getView() == null) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    getView().onLongPressStateChanged(1, functionInfo.getLeft());
                    getView().onLongPressStateChanged(2, functionInfo.getRight());
                });
            }

            @Override
            public void onFailed(final int errCode) {
            }
        });
    }
}
