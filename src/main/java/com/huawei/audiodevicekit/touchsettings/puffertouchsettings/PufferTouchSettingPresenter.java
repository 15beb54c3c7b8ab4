/*
 * Connects PufferTouchSettingActivity to PufferTouchSettingModel. Loads read both ears'
 * double-click functions and push them into the activity, and set requests pass this presenter as
 * the model's callback. The two report-code methods give the activity fixed strings for its entry
 * and leave reports.
 */
package com.huawei.audiodevicekit.touchsettings.puffertouchsettings;

import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.holder.ActivityHolder;
import com.huawei.mvp.presenter.Presenter;

public class PufferTouchSettingPresenter extends ActivityHolder<PufferTouchSettingActivity, PufferTouchSettingModel>
        implements PufferTouchSettingCallback, Presenter {
    private static final String TAG = "n";

    public PufferTouchSettingPresenter(PufferTouchSettingActivity activity, PufferTouchSettingModel model) {
        super(activity, model);
    }

    public void applyDoubleClick(int leftSetValue, int rightSetValue) {
        // Passing this as the callback routes the reply to onDoubleClickSet or onDoubleClickFailed
        // below.
        model.setDoubleClickFunction(leftSetValue, rightSetValue, this);
    }

    public void loadDoubleClickFunction() {
        model.getDoubleClickFunction(new IRspListener<DoubleClickFunction>() {
            @Override
            public void onSuccess(DoubleClickFunction t) {
                // Both ear values go to the activity as read; a -1 there keeps that ear's stored
                // id and its display.
                if (activity != null) {
                    activity.onClickFunctionsChanged(t.getLeft(), t.getRight());
                }
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d(TAG, "errorCode = " + error);
            }
        });
    }

    @Override
    public void onDoubleClickSet(int leftSetValue, int rightSetValue, boolean success) {
        // The view is updated with the requested values only when success is true. -1 leaves that
        // ear's display unchanged.
        if (activity != null && success) {
            activity.onClickFunctionsChanged(leftSetValue, rightSetValue);
        }
    }

    @Override
    public void onDoubleClickFailed(int reason) {
        // Failures are only logged and the activity is not told, so its selection stays as it was.
        LogUtils.d(TAG, "errorCode = " + reason);
    }

    public String getLeftDoubleClickReportCode(boolean isLeft, int value) {

        // Values 0, 1, 2 and 7 get their own strings, and anything else, such as 255 or -1,
        // returns "06101255" or "06101355". The activity uses these for its entry report.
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

    public String getRightDoubleClickReportCode(boolean isLeft, int value) {

        // The activity uses these strings for its leave report in onPause, with the same value
        // set; for example, getRightDoubleClickReportCode(true, 255) returns "06201255".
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

}
