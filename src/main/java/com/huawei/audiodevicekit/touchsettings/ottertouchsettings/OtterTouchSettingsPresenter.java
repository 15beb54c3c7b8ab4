/*
 * Presenter between the Otter touch-setting view and OtterTouchSettingsModel. Requests from the
 * view to load or set the double-click, long-press and noise-control functions are passed to the
 * model, and the model's Callback results are passed back to the view. Every one of these
 * forwarding steps is gated by the same isViewAttached() check. The four code methods are pure
 * lookups that turn a function value into a fixed report string for the given side.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCControlInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongClickFunction;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

/**
 * 触控设置 Presenter
 */
public class OtterTouchSettingsPresenter extends ViewAwarePresenter<OtterTouchSettingsView, OtterTouchSettingsModel>
        implements Presenter, OtterTouchSettingsModel.Callback {


    @Override
    public void onDoubleClickSet(int side, int setValue) {
        if (!isViewAttached()) {
            getView().onDoubleClickSet(side, setValue);
        }
    }

    /**
     * 设置轻点两下功能
     *
     * @param left  轻点两下功能id 左耳
     * @param right 轻点两下功能id 右耳
     */
    public void setDoubleClickFunction(int left, int right) {
        // Both ear values pass through unchanged; the model is what turns -1 into null for an ear.
        if (!isViewAttached()) {
            getModel().setDoubleClickFunction(left, right);
        }
    }

    /**
     * set Long Press Function
     *
     * @param left  长按功能枚举 左耳
     * @param right 长按功能枚举 右耳
     */
    public void setLongPressFunction(int left, int right) {
        if (!isViewAttached()) {
            getModel().setLongPressFunction(left, right);
        }
    }

    @Override
    public void onNoiseControlFailed(int errorCode) {
        if (!isViewAttached()) {
            getView().onNoiseControlFailed(errorCode);
        }
    }

    @Override
    public void onNoiseControlSet(int value) {
        if (!isViewAttached()) {
            getView().onNoiseControlSet(value);
        }
    }

    /**
     * The model receives this presenter as its Callback, which is how set results come back
     * through onDoubleClickSet, onLongPressSet and the other Callback methods here.
     */
    @Override
    public OtterTouchSettingsModel createModel() {
        return new OtterTouchSettingsModelImpl(this);
    }

    @Override
    public void onDoubleClickFailed(int errorCode) {
        if (!isViewAttached()) {
            getView().onDoubleClickFailed(errorCode);
        }
    }

    @Override
    public void onLongPressSet(int side, int setValue) {
        if (!isViewAttached()) {
            getView().onLongPressSet(side, setValue);
        }
    }

    @Override
    public void onLongPressFailed(int errorCode) {
        if (!isViewAttached()) {
            getView().onLongPressFailed(errorCode);
        }
    }


    /**
     * 获取降噪功能
     *
     * @param modelListener listener
     */
    public void loadNoiseControl(IRspListener<ANCControlInfo> modelListener) {
        // The listener goes to the model and on to MbbCmdApi unwrapped, so its reply reaches the
        // caller directly and never passes through the view methods.
        if (!isViewAttached()) {
            getModel().loadNoiseControlFunction(modelListener);
        }
    }

    /**
     * 向耳机请求功能状态
     *
     * @param listener listener
     */
    public void loadDoubleClick(IRspListener<DoubleClickFunction> listener) {
        if (!isViewAttached()) {
            getModel().loadDoubleClickFunction(listener);
        }
    }

    /**
     * 向耳机请求功能状态
     *
     * @param listener listener
     */
    public void loadLongClick(IRspListener<LongClickFunction> listener) {
        if (!isViewAttached()) {
            getModel().loadLongClickFunction(listener);
        }
    }

    /**
     * set Noise Control
     *
     * @param value value
     */
    public void setNoiseControl(int value) {
        if (!isViewAttached()) {
            getModel().setNoiseControl(value);
        }
    }

    /**
     * 轻点两下
     *
     * @param isLeft is Left
     * @param value  value
     * @return ref
     */
    public String getLeftDoubleClickCode(boolean isLeft, int value) {
        // Only 0, 1, 2 and 7 have their own strings, and every other value, including -1, takes
        // the default branch. For example, getLeftDoubleClickCode(true, 7) returns "06101007",
        // while getLeftDoubleClickCode(false, 3) returns "06101355".
        switch (value) {
            case 0:
                return isLeft ? "06101000" : "06101100";
            case 1:
                return isLeft ? "06101001" : "06101101";
            case 2:
                return isLeft ? "06101002" : "06101102";
            case 7:
                return isLeft ? "06101007" : "06101107";
            default:
                return isLeft ? "06101255" : "06101355";
        }
    }

    /**
     * 轻点两下
     *
     * @param isLeft is Left
     * @param value  value
     * @return ref
     */
    public String getRightDoubleClickCode(boolean isLeft, int value) {
        // Uses the same value set as getLeftDoubleClickCode with its own strings.
        // getRightDoubleClickCode(false, 2) returns "06201102", and an unlisted value with isLeft
        // true returns "06201255".
        switch (value) {
            case 0:
                return isLeft ? "06201000" : "06201100";
            case 1:
                return isLeft ? "06201001" : "06201101";
            case 2:
                return isLeft ? "06201002" : "06201102";
            case 7:
                return isLeft ? "06201007" : "06201107";
            default:
                return isLeft ? "06201255" : "06201355";
        }
    }

    /**
     * 长按
     *
     * @param isLeft is Left
     * @param value  value
     * @return ref
     */
    public String getLeftLongPressCode(boolean isLeft, int value) {
        // Long-press values 1 to 4 are mapped, while 0, -1 and anything else fall to the default.
        // getLeftLongPressCode(true, 3) gives "06107006", but getLeftLongPressCode(true, 0) gives
        // "06102255".
        switch (value) {
            case 1:
                return isLeft ? "06107007" : "06107107";
            case 2:
                return isLeft ? "06107011" : "06107111";
            case 3:
                return isLeft ? "06107006" : "06107106";
            case 4:
                return isLeft ? "06107009" : "06107109";
            default:
                return isLeft ? "06102255" : "06102355";
        }
    }

    /**
     * 长按
     *
     * @param isLeft is Left
     * @param value  value
     * @return ref
     */
    public String getRightLongPressCode(boolean isLeft, int value) {
        // Mirrors getLeftLongPressCode with its own strings; for example,
        // getRightLongPressCode(false, 4) returns "06207109".
        switch (value) {
            case 1:
                return isLeft ? "06207007" : "06207107";
            case 2:
                return isLeft ? "06207011" : "06207111";
            case 3:
                return isLeft ? "06207006" : "06207106";
            case 4:
                return isLeft ? "06207009" : "06207109";
            default:
                return isLeft ? "06202255" : "06202355";
        }
    }

}
