/*
 * Turns screen actions into model calls and model replies into view updates for the long-hold
 * screen. A successful long-press or noise-mode write triggers a fresh query, and only the query
 * reply updates the view, so the screen shows what the earbud reports rather than what was tapped.
 * Pushed long-click notifications are parsed and fed into the same handler as query replies.
 * Report codes are fixed strings chosen by side and mode.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.FunctionSetResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class MermaidLongHoldDetailPresenterImpl
        extends ViewAwarePresenter<MermaidLongHoldDetailView, MermaidLongHoldDetailModel>
        implements MermaidLongHoldDetailPresenter, MermaidLongHoldDetailModel.ModelCallback {
    private static final String TAG = "p";

    /**
     * Re-queries after a write so the view is refreshed from the device's reported mode.
     */
    @Override
    public void onNoiseControlSetSuccess(int integer) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onNoiseControlFuncSettingSuccess setResult = " + integer);
        queryNoiseControl();
    }

    @Override
    public void queryNoiseControl() {
        if (isViewAttached()) {
            return;
        }
        getBoundModel().queryNoiseControl();
    }

    /**
     * Listens under a fixed key for pushed events; only service 43 with command 0x17 counts as a
     * long-click update and is parsed like a query reply. unregisterListeners must use the same
     * key.
     */
    @Override
    public void registerListeners() {
        if (isViewAttached()) {
            return;
        }
        AudioBluetoothApi.getInstance().registerNotifyListener(
                "MERMAID_LONG_HOLD_DETAIL_PRESENTER",
                event -> {
                    if (event.getServiceID() == 43
                            && event.getCommandID() == (byte) 0x17) {
                        onLongClickQuerySuccess(MbbAppLayer.parseGetLongClickFunction(event.getAppData()));
                    }
                });
    }

    /**
     * Passes this side's code as longState plus both codes, so the view can compare the two sides
     * before the next write.
     */
    @Override
    public void onLongClickQuerySuccess(LongClickFunction function) {
        if (isViewAttached()) {
            return;
        }
        int longState = isLeftSide() ? function.getLeft() : function.getRight();
        getView().updateLongHoldView(longState, function.getLeft(), function.getRight());
    }

    /**
     * A write is confirmed by querying again; the view changes only when that query answers.
     */
    @Override
    public void onLongHoldSetSuccess(FunctionSetResult functionSetResult) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onHoldFuncSettingSuccess functionSetResult = " + functionSetResult);
        queryLongClickFunction();
    }

    @Override
    public void onLongHoldQueryFail(int errorCode) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onHoldFuncQueryFail errorCode = " + errorCode);
    }

    @Override
    public void setLongHoldFunction(Byte value) {
        if (isViewAttached()) {
            return;
        }
        getBoundModel().setLongPressFunction(value, isLeftSide());
    }

    @Override
    public void onLongHoldSetFail(int errorCode) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onHoldFuncSettingFail errorCode = " + errorCode);
    }

    @Override
    public void queryLongClickFunction() {
        if (isViewAttached()) {
            return;
        }
        getBoundModel().queryLongClickFunction();
    }

    /**
     * Removes the notify listener under the key used in registerListeners, for the current device
     * MAC.
     */
    @Override
    public void unregisterListeners() {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(
                AudioBluetoothApi.getInstance().getCurrentDeviceMac(),
                "MERMAID_LONG_HOLD_DETAIL_PRESENTER");
    }

    @Override
    public boolean isLeftSide() {
        return !isViewAttached() &&
                getView().getSide() == 1;
    }

    /**
     * Picks the mode byte from the three rows' states. With all rows checked, a tap sends the mode
     * that unchecks the tapped row: type 0 sends 4, 1 sends 3, 2 sends 1. Otherwise, for the rows
     * the activity passes in, tapping a checked row sends nothing and tapping an unchecked row
     * sends 2, which turns all three on again.
     */
    @Override
    public void setNoiseControlMode(int type, MultiUsageTextView view) {
        if (isViewAttached()) {
            return;
        }
        byte value = 0;
        if (getView().isAllNoiseControlOn()) {
            switch (type) {
                case 0:
                    value = 4;
                    break;
                case 1:
                    value = 3;
                    break;
                case 2:
                    value = 1;
                    break;
                default:
                    LogUtils.d(TAG, "type = " + type);
                    break;
            }
        } else {
            if (!getView().isAllNoiseControlOff() && view.getCheckedState()) {
                return;
            } else {
                value = 2;
            }
        }
        getBoundModel().setNoiseControl(value, isLeftSide());
    }

    @Override
    public void onNoiseControlQueryFail(int errorCode) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onNoiseControlFuncQueryFail errorCode = " + errorCode);
    }

    /**
     * The model is built with this presenter as its callback, closing the reply loop.
     */
    @Override
    public MermaidLongHoldDetailModel getModel() {
        return new MermaidLongHoldDetailModelImpl(this);
    }

    @Override
    public void onNoiseControlSetFail(int errorCode) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onNoiseControlFuncSettingFail errorCode = " + errorCode);
    }

    @Override
    public void onNoiseControlQuerySuccess(ANCControlInfo ancControlInfo) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onNoiseControlFuncQuerySuccess ancControlInfo = " + ancControlInfo);
        // The value of the earbud for this screen's side is shown.
        getView().updateNoiseControlView(isLeftSide()
                ? ancControlInfo.getLeftAncControl() : ancControlInfo.getRightAncControl());
    }

    /**
     * Maps side and mode to the entry report code; side 1 uses one set and any other side a second
     * set, and mode 0 or an unknown mode gives an empty string.
     */
    @Override
    public String getEnterOperKey(int side, int value) {
        String operKey = "";
        if (side == 1) {
            switch (value) {
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_1:
                    operKey = "06107007";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_2:
                    operKey = "06107011";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_3:
                    operKey = "06107006";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_4:
                    operKey = "06107009";
                    break;
                default:
                    break;
            }
        } else {
            switch (value) {
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_1:
                    operKey = "06107107";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_2:
                    operKey = "06107111";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_3:
                    operKey = "06107106";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_4:
                    operKey = "06107109";
                    break;
                default:
                    break;
            }
        }
        return operKey;
    }

    /**
     * Leave-report counterpart of getEnterOperKey, with the same side and mode rules.
     */
    @Override
    public String getLeaveOperKey(int side, int value) {
        String operKey = "";
        if (side == 1) {
            switch (value) {
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_1:
                    operKey = "06207007";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_2:
                    operKey = "06207011";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_3:
                    operKey = "06207006";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_4:
                    operKey = "06207009";
                    break;
                default:
                    break;
            }
        } else {
            switch (value) {
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_1:
                    operKey = "06207107";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_2:
                    operKey = "06207111";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_3:
                    operKey = "06207106";
                    break;
                case MermaidLongHoldDetailActivity.NOISE_CONTROL_MODE_4:
                    operKey = "06207109";
                    break;
                default:
                    break;
            }
        }
        return operKey;
    }
}
