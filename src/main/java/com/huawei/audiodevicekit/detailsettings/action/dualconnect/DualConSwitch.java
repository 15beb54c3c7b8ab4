/*
 * Switch action that reads and sets the headset's dual-connect setting through MbbCmdApi.
 * checkSwitchState queries the status, stores it, copies it to the audio-switch service and
 * reports it to the page. setSwitchState turns the setting on at once. When turning it off while a
 * device is active, it first asks for confirmation in a dialog. After a set that returns code
 * 100000, the state is queried again so the page matches the device. Lifecycle hooks refresh the
 * dialog on config change, dismiss it on release and log a leave event on pause.
 */
package com.huawei.audiodevicekit.detailsettings.action.dualconnect;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ErrorCodeModel;
import com.huawei.audiobluetooth.layer.protocol.mbb.IntegerResult;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.dualconnect.IAudioSwitchService;
import com.huawei.audiodevicekit.core.dualconnect.IDualConnService;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * Dual-connect switch
 */
public class DualConSwitch extends BaseAction implements ISwitchAction {
    private static final String TAG = "DualConSwitch";
    /**
     * Created only in warningDisConnectDevice and null until then; onConfigChange and release
     * check it before use.
     */
    private NewCustomDialog warningDialog = null;
    /**
     * Last state read from the device; false until the first successful query, and read by onPause
     * for the leave event.
     */
    private boolean isDoubleConnectOpen;
    private IDualConnService mConnManageService;
    private IAudioSwitchService mIAudioSwitchService;
    /**
     * Makes the entry event fire only once per instance, on the first successful query.
     */
    private boolean isFirstEnter = true;


    @Override
    public void checkSupport() {
        // Uses the same rule as DualConCard: supported only when the reported ability is 2 or
        // more.
        if (mConnManageService == null) {
            mActionCallback.onSupportState(cardTag, false, true);
            return;
        }
        mConnManageService.registerCallback((i) -> {
            mActionCallback.onSupportState(cardTag, i >= 2, true);
        });
    }

    /**
     * 开关状态信息
     */
    @Override
    public void checkSwitchState() {
        // The query is asynchronous, so fields and the page are updated only inside the listener.
        MbbCmdApi.getDefault().queryDoubleConnectStatus(new IRspListener<IntegerResult>() {
            @Override
            public void onSuccess(IntegerResult result) {
                // A result of 1 means open; any other value is treated as closed.
                isDoubleConnectOpen = result.getResult() == 1;
                LogUtils.i(TAG, "getDualConnState:" + isDoubleConnectOpen);
                if (isFirstEnter) {
                    isFirstEnter = false;
                    BiReportUtils.setEntryDataMap("oper_key",
                            isDoubleConnectOpen ? "17111001"
                                    : "17111002");
                }
                // 同步开关状态到音频切换服务
                if (mIAudioSwitchService != null) {
                    mIAudioSwitchService.setSwitchEnabled(isDoubleConnectOpen);
                }
                mActionCallback.onSwitchState(cardTag, isDoubleConnectOpen);
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure nothing is reported, so the page keeps whatever switch state it last
                // showed.
                LogUtils.d(TAG, "queryDoubleConnectStatus errorCode = " + errorCode);
            }
        });
    }

    /**
     * 设置开关状态
     *
     * @param state 开关状态
     */
    @Override
    public void setSwitchState(boolean state) {
        // The click event is logged before any branch, even when the service turns out to be null.
        BiReportUtils.setClickDataMap("oper_key", "17311001");
        // Turning the setting on needs no confirmation.
        if (state) {
            setDualConState(true);
            return;
        }
        // Without the audio-switch service, a request to turn off is dropped and the device
        // setting is unchanged.
        if (mIAudioSwitchService == null){
            LogUtils.i(TAG,"service null");
            return;
        }
        String activeDevice = mIAudioSwitchService.getActiveDevice();
        // With no active device, the setting is closed at once without a dialog.
        if (TextUtils.isEmpty(activeDevice)) {
            setDualConState(false);
            return;
        }
        // The active device name goes into the dialog text, and closing waits for the continue
        // button; cancel leaves the device setting unchanged.
        warningDisConnectDevice(activeDevice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDualConState(false);
            }
        });
    }

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean actionBean, Map<String, String> deviceParams) {
        super.init(cardTag, actionBean, deviceParams);
        mConnManageService =
                (IDualConnService) ServiceLocator.getService("/dualconnect/service/AudioConnCenter");
        // Either lookup may return null; the methods that use each service check for null or fall
        // back.
        mIAudioSwitchService = (IAudioSwitchService) ServiceLocator.getService("/dualconnect/service/AudioSwitch");
    }

    @Override
    public void onConfigChange() {
        // Refreshes the dialog only while it is showing, so an open dialog stays updated after a
        // configuration change.
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.refreshDialog();
        }
    }

    @Override
    public void onPause() {
        // The leave event uses the last state read from the device, not a fresh query.
        BiReportUtils.setLeaveDataMap("oper_key",
                isDoubleConnectOpen ? "17211001"
                        : "17211002");
    }

    @Override
    public void release() {
        // Dismisses the dialog if it is still showing when the action is released.
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
    }

    /**
     * Set double connect status
     *
     * @param isOpen true:Turn on the dual-connect switch.
     *               false:Turn off the dual-connect switch.
     */
    private void setDualConState(boolean isOpen) {
        LogUtils.i(TAG, "setDualConState:" + isOpen);
        MbbCmdApi.getDefault().setDoubleConnectStatus(new IRspListener<ErrorCodeModel>() {
            @Override
            public void onSuccess(ErrorCodeModel model) {
                // Only error code 100000 triggers the re-query; any other code leaves the page's
                // switch as it was.
                if (model.getErrorCode() == 100000) {
                    checkSwitchState();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // No state is reported on failure, so the page may keep showing the requested
                // state.
                LogUtils.d(TAG, "setDoubleConnectStatus errorCode = " + errorCode);
            }
        }, isOpen);
    }

    /**
     * Shows a warning dialog before switching off double connect
     */
    public void warningDisConnectDevice(String title, DialogInterface.OnClickListener listener) {
        // If the page is already destroyed, no dialog is shown, and the pending close never runs.
        if (mActionCallback.checkUiDestroy()) {
            LogUtils.w(TAG, "ui destroy");
            return;
        }
        // The dialog is built on the UI thread; its strings and window use the page context, and
        // only the button colour uses the app context.
        ThreadUtils.runOnUiThread(() -> {
            int buttonColor = ContextUtils.getAppContext().getResources().getColor(R.color.audio_functional_blue);
            // Not cancelable, so the user must choose cancel or continue.
            warningDialog = new NewCustomDialog.TextBuilder(mActionCallback.getUiContext()).setCancelable(false)
                    .setTitle(mActionCallback.getUiContext().getString(R.string.confirm_to_close))
                    .setContentText(mActionCallback.getUiContext().getString(
                            R.string.dualconnect_close_audio_switch_tips,
                            StringUtils.emptyIfNull(title)))
                    .addButton(mActionCallback.getUiContext().getString(R.string.accessory_audio_ota_cancel), buttonColor,
                            (dialog, whichButton) -> dialog.dismiss())
                    .addButton(mActionCallback.getUiContext().getString(R.string.m1_fit_level_continue_btn), buttonColor,
                            (dialog, whichButton) -> {
                                // The caller's action runs before the dialog is dismissed.
                                listener.onClick(dialog, whichButton);
                                dialog.dismiss();
                            }).create();
            LogUtils.i(TAG, "show dialog");
            warningDialog.show();
        });
    }
}
