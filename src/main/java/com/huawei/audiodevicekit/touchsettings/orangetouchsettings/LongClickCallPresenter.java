/*
 * Presenter contract for the long-press setting used during calls, with a write for the left value
 * and separate loads for the normal and in-call settings.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import com.huawei.mvp.presenter.Presenter;

/**
 * 长按通话
 */
public interface LongClickCallPresenter extends Presenter {
    void setLongPressFunction(int leftValue, boolean isInCall);

    void loadLongClickFunction();

    void loadCallLongClickFunction();
}
