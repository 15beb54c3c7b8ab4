/*
 * Saves the earbuds' press functions for press types 0, 1 and 2 and swaps in fixed guidance
 * values. queryAllPressTypes queries each type. onSqueezeQueried keeps the first left and right
 * values per type and writes 2/2, 4/4 or 3/3 respectively. enableSqueezeFunctions writes the saved
 * values back, and disableSqueezeFunctions writes the guidance values again, both only for types
 * already saved. The model listener is registered in setModel and unregistered in detachView.
 */
package com.huawei.audiodevicekit.gestureguidance.presenter;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureBaseView;
import com.huawei.audiodevicekit.gestureguidance.repository.SqueezeContract;
import com.huawei.audiodevicekit.gestureguidance.repository.SqueezeRepository;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

/**
 * SqueezeSettingPresenter
 *
 */
public class SqueezeSettingPresenter
        extends ViewAwarePresenter<GestureBaseView, SqueezeContract>
        implements Presenter, SqueezeContract.SqueezeListener {
    /**
     * -1 marks a type with no saved values yet. Each pair is tested through its left field only.
     */
    private int pressType0Left = -1;
    private int pressType0Right = -1;

    private int pressType1Left = -1;
    private int pressType1Right = -1;

    private int pressType2Left = -1;
    private int pressType2Right = -1;

    @Override
    public void onSqueezeQueried(LightHoldQueryResult lightHoldQueryResult) {
        int pressType = lightHoldQueryResult.getPressType();
        switch (pressType) {
            case 0:
                // Only the first result per type is kept, so a later query cannot replace the
                // saved originals with the guidance values. If the device reports a left value of
                // -1, the type still reads as unsaved and a later result is stored again.
                if (pressType0Left == -1) {
                    pressType0Left = lightHoldQueryResult.getPressLeft();
                    pressType0Right = lightHoldQueryResult.getPressRight();
                    getBoundModel().setSqueezeFunction(0, 2, 2);
                }
                break;
            case 1:
                if (pressType1Left == -1) {
                    pressType1Left = lightHoldQueryResult.getPressLeft();
                    pressType1Right = lightHoldQueryResult.getPressRight();
                    getBoundModel().setSqueezeFunction(1, 4, 4);
                }
                break;
            case 2:
                if (pressType2Left == -1) {
                    pressType2Left = lightHoldQueryResult.getPressLeft();
                    pressType2Right = lightHoldQueryResult.getPressRight();
                    getBoundModel().setSqueezeFunction(2, 3, 3);
                }
                break;
            // Press types other than 0, 1 and 2 are only logged.
            default:
                LogUtils.d("SqueezeSettingPresenter", "onCheckSqueezeSettingResult invalidation result");
                break;
        }
    }

    @Override
    public SqueezeContract getModel() {
        return new SqueezeRepository(this);
    }

    public void queryAllPressTypes() {
        getBoundModel().querySqueezeFunction(0);
        getBoundModel().querySqueezeFunction(1);
        getBoundModel().querySqueezeFunction(2);
    }

    /**
     * Pairs with detachView, which unregisters the listener registered here.
     */
    @Override
    public void setModel(SqueezeContract model) {
        super.setModel(model);
        getBoundModel().registerListener();
    }

    @Override
    public void detachView(GestureBaseView view) {
        super.detachView(view);
        getBoundModel().unregisterListener();
    }

    /**
     * Restores the press functions read from the device for each queried press type.
     */
    public void enableSqueezeFunctions() {
        // Types whose left value is still -1 are skipped, so nothing is written for a type with no
        // saved values.
        if (pressType0Left != -1) {
            getBoundModel().setSqueezeFunction(0,
                    pressType0Left, pressType0Right);
        }
        if (pressType1Left != -1) {
            getBoundModel().setSqueezeFunction(1,
                    pressType1Left, pressType1Right);
        }
        if (pressType2Left != -1) {
            getBoundModel().setSqueezeFunction(2,
                    pressType2Left, pressType2Right);
        }
    }

    /**
     * Applies the guidance press functions to each queried press type.
     */
    public void disableSqueezeFunctions() {
        // These values match the ones written in onSqueezeQueried.
        if (pressType0Left != -1) {
            getBoundModel().setSqueezeFunction(0,
                    2, 2);
        }
        if (pressType1Left != -1) {
            getBoundModel().setSqueezeFunction(1,
                    4, 4);
        }
        if (pressType2Left != -1) {
            getBoundModel().setSqueezeFunction(2,
                    3, 3);
        }
    }
}
