/*
 * Sends touch-board on/off commands to the device through MbbCmdApi and queries its current state,
 * then tells the owning activity which layout to show. All three requests share the isOpen flag. A
 * set that returns result 0, or a query answer of 0 or 1, updates the flag, and refreshTouchView
 * reads it on the UI thread to choose between the guide and the tabs. Failures are ignored, so the
 * flag and the screen keep their last values.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardGetBean;
import com.huawei.audiobluetooth.layer.protocol.mbb.RocTouchBoardSetBean;
import com.huawei.mvp.holder.ActivityHolder;

public class RocTouchSettingsPresenter extends ActivityHolder<RocTouchSettingActivity, RocTouchSettingsModel> {
    /**
     * Last known board state, written from response callbacks and read in the UI-thread runnable.
     * It stays false until a set or query succeeds.
     */
    private boolean isOpen = false;

    public RocTouchSettingsPresenter(RocTouchSettingActivity rocTouchSettingActivity, RocTouchSettingsModel rocTouchSettingsModel) {
        super(rocTouchSettingActivity, rocTouchSettingsModel);
    }

    private void refreshTouchView() {
        if (activity == null) {
            return;
        }
        // The view change is posted with runOnUiThread, so isOpen is read when the runnable runs,
        // which may be after a later response has changed it.
        activity.runOnUiThread(() -> {
            if (isOpen) {
                activity.showGuide();
            } else {
                activity.showTabs();
            }
        });
    }

    public void enableTouch() {
        // Byte 0 switches the board on, matching the query where openState 0 means open. Only a
        // result of 0 counts as success and flips isOpen.
        MbbCmdApi.getDefault().setRocTouchBoardState((byte) 0, new IRspListener<RocTouchBoardSetBean>() {
            @Override
            public void onSuccess(RocTouchBoardSetBean rocTouchBoardSetBean) {
                if (rocTouchBoardSetBean.getResult() == 0) {
                    isOpen = true;
                    refreshTouchView();
                }
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    public void disableTouch() {
        MbbCmdApi.getDefault().setRocTouchBoardState((byte) 1, new IRspListener<RocTouchBoardSetBean>() {
            @Override
            public void onSuccess(RocTouchBoardSetBean rocTouchBoardSetBean) {
                if (rocTouchBoardSetBean.getResult() == 0) {
                    isOpen = false;
                    refreshTouchView();
                }
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    public void queryTouchState() {
        MbbCmdApi.getDefault().getRocTouchBoardState(new IRspListener<RocTouchBoardGetBean>() {
            @Override
            public void onSuccess(RocTouchBoardGetBean rocTouchBoardGetBean) {
                // openState 0 maps to open and 1 to closed. Any other value leaves isOpen and the
                // view unchanged.
                switch (rocTouchBoardGetBean.getOpenState()) {
                    case 0:
                        isOpen = true;
                        refreshTouchView();
                        break;
                    case 1:
                        isOpen = false;
                        refreshTouchView();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }
}
