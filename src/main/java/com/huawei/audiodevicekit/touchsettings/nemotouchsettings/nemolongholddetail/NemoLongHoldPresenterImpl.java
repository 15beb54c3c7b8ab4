/*
 * Carries the long-hold page's requests to the model and the model's results back to the view.
 * Queries and writes go through getModel() with the ear chosen by isLeftEar, and each successful
 * write triggers a fresh query, so the page shows what the device reports rather than what was
 * requested. Query results are reduced to the value of the relevant ear and posted to the main
 * thread before the view is updated. It also maps noise-option clicks to device values and screens
 * the music-privacy result.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class NemoLongHoldPresenterImpl extends ViewAwarePresenter<NemoLongHoldView, NemoLongHoldModel>
    implements NemoLongHoldPresenter, NemoLongHoldModel.ModelCallback {
    private static final String TAG = "NemoLongHoldDetailPresenter";

    // Maps the clicked item index to the noise control value sent to the device
    private byte convertNoiseControlType(int type) {
        byte result;
        switch (type) {
            case 0:
                result = 4;
                break;
            case 1:
                result = 3;
                break;
            case 2:
                result = 1;
                break;
            // Any other index sends 0; the view only uses 0, 1 and 2.
            default: {
                LogUtils.d(TAG, "noiseControlFuncSetting type:" + type);
                result = 0;
                break;
            }
        }
        return result;
    }

    /**
     * noiseControl
     *
     * @param type type
     * @param v MultiUsageTextView
     */
    @Override
    public void onNoiseControlClicked(int type, MultiUsageTextView v) {
        if (isViewAttached()) {
            return;
        }
        byte noiseControl;
        // When all three options are checked, the clicked index is narrowed to one device value: 0
        // sends 4, 1 sends 3 and 2 sends 1, the modes in which updateNoiseControlView leaves that
        // same option clickable.
        if (getView().isNoiseControlAllChecked()) {
            noiseControl = convertNoiseControlType(type);
        } else {
            // Otherwise a click with nothing checked, or on an unchecked option, sends 2, the mode
            // drawn as all checked; a click on an already checked option sends nothing.
            if (getView().isNoiseControlUnchecked() || !v.getCheckedState()) {
                noiseControl = 2;
            } else {
                return;
            }
        }
        getModel().setNoiseControl(noiseControl, isLeftEar());
    }

    /**
     * querySuccess
     *
     * @param value ANCControlInfo
     */
    @Override
    public void onNoiseControlQuerySuccess(ANCControlInfo value) {
        LogUtils.d(TAG, "onNoiseControlFuncQuerySuccess ancControlInfo = " + value);
        if (isViewAttached()) {
            return;
        }
        // The shown mode comes from the value of the earbud this page is for.
        int ancControl = isLeftEar() ? value.getLeftAncControl() : value.getRightAncControl();
        // Posted to the main thread because it changes widgets.
        ThreadUtils.runOnMainThread(() -> getView().updateNoiseControlView(ancControl));
    }

    /**
     * queryFail
     *
     * @param errorCode errorCode
     */
    @Override
    public void onNoiseControlQueryFail(int errorCode) {
        LogUtils.d(TAG, "onNoiseControlFuncQueryFail errorCode = " + errorCode);
    }

    /**
     * SettingSuccess
     *
     * @param setResult setResult
     */
    @Override
    public void onNoiseControlSettingSuccess(int setResult) {
        LogUtils.d(TAG, "onNoiseControlFuncSettingSuccess setResult = " + setResult);
        if (isViewAttached()) {
            return;
        }
        // The page is redrawn from a fresh query rather than from the requested value.
        queryNoiseControl();
    }

    /**
     * SettingFail
     *
     * @param errorCode errorCode
     */
    @Override
    public void onNoiseControlSettingFail(int errorCode) {
        // A failed write only logs; the page keeps showing the last queried mode.
        LogUtils.d(TAG, "onNoiseControlFuncSettingFail errorCode = " + errorCode);
    }

    /**
     * queryNoiseControl
     */
    @Override
    public void queryNoiseControl() {
        if (isViewAttached()) {
            return;
        }
        getModel().queryNoiseControl();
    }

    /**
     * QuerySuccess
     *
     * @param value LongClickFunction
     */
    @Override
    public void onHoldFuncQuerySuccess(LongClickFunction value) {
        if (isViewAttached()) {
            return;
        }
        // This ear's code picks the checked item, and both ears' codes go along for the
        // short-audio check in onHoldItemClicked.
        int holdFunction = isLeftEar() ? value.getLeft() : value.getRight();
        ThreadUtils.runOnMainThread(() -> getView().updateHoldFuncView(holdFunction, value.getLeft(), value.getRight()));
    }

    /**
     * SettingSuccess
     *
     * @param functionSetResult functionSetResult
     */
    @Override
    public void onHoldFuncSettingSuccess(FunctionSetResult functionSetResult) {
        LogUtils.d(TAG, "onHoldFuncSettingSuccess functionSetResult = " + functionSetResult);
        if (isViewAttached()) {
            return;
        }
        // Same re-query pattern as for noise control.
        queryHoldFunction();
    }

    /**
     * ListenerMusicSettingSuccess
     *
     * @param setResult setResult
     */
    @Override
    public void onListenerMusicSettingSuccess(int setResult) {
        LogUtils.d(TAG, "onNoiseControlFuncSettingSuccess setResult = " + setResult);
        if (isViewAttached()) {
            return;
        }
        // A result of 1 shows the listen-to-music item; any other value hides it.
        ThreadUtils.runOnMainThread(() -> getView().showListenerMusic(setResult == 1));
    }

    /**
     * ListenerMusicQueryFail
     *
     * @param errorCode errorCode
     */
    @Override
    public void onListenerMusicQueryFail(int errorCode) {
        LogUtils.d(TAG, "onListenerMusicQueryFail errorCode = " + errorCode);
    }

    /**
     * queryListenerMusic
     */
    @Override
    public void queryListenerMusic() {
        if (isViewAttached()) {
            return;
        }
        getModel().queryListenerMusic();
    }

    /**
     * setHoldFunction
     *
     * @param value value
     */
    @Override
    public void setHoldFunction(Byte value) {
        if (isViewAttached()) {
            return;
        }
        // Unboxes the Byte, so null would throw; every caller in the activity passes a cast
        // primitive.
        getModel().setHoldFunction(value.byteValue(), isLeftEar());
    }

    /**
     * queryHoldFunction
     */
    @Override
    public void queryHoldFunction() {
        if (isViewAttached()) {
            return;
        }
        getModel().queryHoldFunction();
    }

    /**
     * isLeftEar
     *
     * @return boolean
     */
    @Override
    public boolean isLeftEar() {
        // Side 1 counts as the left ear.
        return !isViewAttached() && (getView().getSide() == 1);
    }

    @Override
    public void loadAudioConfig(String productId) {
        // The config callback is moved to the main thread before updateConfig touches views;
        // updateConfig itself returns on a null bean.
        AudioSupportApi.getInstance().getAudioConfig(productId, bean -> ThreadUtils.runOnMainThread(() -> {
            if (isViewAttached()) {
                return;
            }
            getView().updateConfig(bean);
        }));
    }

    @Override
    public void handlePermissionResult(@NonNull PermissionCallback permissionCallback, Context context, int requestCode,
        int resultCode, @Nullable Intent data) {
        LogUtils.d(TAG, "requestCode = " + requestCode + ",resultCode = " + resultCode);
        // Only a successful result of request code 1 with data is examined; anything else is
        // ignored without calling back.
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The three listed codes are refusals and only log; any other value, including -1 for a
        // missing extra, counts as agreement and calls onAgreed.
        int privacyResult = data.getIntExtra("permissionRes", -1);
        switch (privacyResult) {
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
                permissionCallback.onAgreed();
                break;
        }
    }

    @Override
    public NemoLongHoldModel createModel() {
        // This presenter, which implements ModelCallback, is handed to the repository.
        return new NemoLongHoldDetailRepository(this);
    }

    /**
     * Run only from handlePermissionResult, once, when the result is read as agreement.
     */
    public interface PermissionCallback {
        /**
         * onAgreed.
         */
        void onAgreed();
    }
}
