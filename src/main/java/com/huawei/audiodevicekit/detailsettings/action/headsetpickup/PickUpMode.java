/*
 * Recording mode card that lets the user pick one of two pickup modes, ids 0 and 1, labelled with
 * the real-live and clear-vocals strings. checkSupport reads a three-flag config from the headset
 * pickup service to set support, the active badge and clickability. checkState asks the device for
 * the current mode over the Bluetooth command API and shows its label. Clicking opens a
 * single-choice dialog preselected with the last mode read. Choosing an item sends that mode, and
 * a zero reply runs checkState again, so the label and the cached mode follow the device. The
 * pickup service can also toggle clickability through changeStateListener.
 */
package com.huawei.audiodevicekit.detailsettings.action.headsetpickup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.SpSwitchInfo;
import com.huawei.audiodevicekit.core.hdrecord.HeadsetPickupService;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.IListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 智能录音功能
 *
 */
public class PickUpMode extends BaseAction
    implements ICardAction, HeadsetPickupService.IStateChangeCallback {
    private static final String TAG = "PickUpMode";

    private HeadsetPickupService pickupService;

    /**
     * Last mode read from the device, 0 until checkState succeeds. It preselects the dialog row
     * and picks the card label: 1 gives the clear-vocals string, and any other value gives the
     * real-live string.
     */
    private int mPickupState = 0;

    private NewCustomDialog mRecordModelDlg;

    private String mDeviceMac;

    @Override
    public void changeStateListener(boolean isBtcmd) {
        LogUtils.d("PickUpMode", "changeStateListener:" + isBtcmd);
        mActionCallback.isClickable(cardTag, isBtcmd);
    }

    @Override
    public void checkState() {
        LogUtils.d(TAG, "checkState============");
        MbbCmdApi.getDefault().getPickUpState(mDeviceMac, new IRspListener<SpSwitchInfo>() {
            @Override
            public void onSuccess(SpSwitchInfo result) {
                mPickupState = result.getResult();
                String status = mPickupState == 1
                    ? mActionCallback.getUiContext().getString(R.string.hero_clear_vocals)
                    : mActionCallback.getUiContext().getString(R.string.hero_real_live);
                mActionCallback.onUpdateSingleLine(cardTag, status, "");
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }

    @Override
    public void checkSupport() {
        if (pickupService == null) {
            mActionCallback.onSwitchState(cardTag, false);
            return;
        }
        boolean[] config = pickupService.getAamSdkConfig(deviceParam.get("mac"));
        // Any config other than exactly three flags counts as unsupported. With three flags, index
        // 0 is support, index 1 the active badge and index 2 clickability.
        if (config.length == 3) {
            boolean isSupportHdRecord = config[0];
            boolean isHdRecordActive = config[1];
            boolean isHdRecordOpen = config[2];
            LogUtils.d(TAG, "isSupportHdRecord:" + isSupportHdRecord + ",isHdRecordActive:" + isHdRecordActive + ",isHdRecordOpen:" + isHdRecordOpen);
            mActionCallback.onSupportState(cardTag, isSupportHdRecord, true);
            mActionCallback.onActiveVisible(cardTag, isHdRecordActive);
            mActionCallback.isClickable(cardTag, isHdRecordOpen);
        } else {
            mActionCallback.onSupportState(cardTag, false, false);
        }
    }

    @Override
    public void clickCard(String cardTag) {
        showPickupDlg();
    }

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean action,
                     Map<String, String> deviceParam) {
        super.init(cardTag, action, deviceParam);
        pickupService = ServiceLocator.getService(HeadsetPickupService.class);
        if (pickupService != null) {
            pickupService.registerListener(this);
        }
        mDeviceMac = this.deviceParam.get("mac");
    }

    private void showPickupDlg() {
        // Stops when the UI is gone, because the dialog needs a live UI context.
        if (mActionCallback.checkUiDestroy()) {
            return;
        }

        // An open dialog is dismissed before a new one is built, so only one dialog stays on
        // screen and the field holds the current one.
        if (mRecordModelDlg != null && mRecordModelDlg.isShowing()) {
            mRecordModelDlg.dismiss();
        }

        Context context = mActionCallback.getUiContext();
        String title = context.getString(R.string.hero_sound_record_mode);
        List<SelectListItem<IListItem>> items = new ArrayList<>();
        // The item ids are the mode values that setPickupMode receives when a row is chosen.
        items.add(new SelectListItem(new ListItem(0,
            context.getString(R.string.hero_real_live)), false));
        items.add(new SelectListItem(new ListItem(1,
            context.getString(R.string.hero_clear_vocals)), false));

        mRecordModelDlg = new NewCustomDialog
            .SelectListBuilder<>(context).setSelectListItems(items)
            .setSelectListener(item -> setPickupMode(item.getId()))
            .setTitle(title)
            .addButton(
                context.getString(
                    R.string.accessory_audio_ota_cancel), context.getResources().getColor(R.color.audio_functional_blue),
                (dialog, id) -> dialog.dismiss())
            .create();
        // Marks the row for the cached mode before showing the dialog; if no read has succeeded
        // yet, that is mode 0.
        SelectListItem.selectItem(items, mPickupState);
        mRecordModelDlg.show();
    }

    @Override
    public void release() {
        if (pickupService != null) {
            pickupService.unregisterListener();
        }

        if (mRecordModelDlg != null && mRecordModelDlg.isShowing()) {
            mRecordModelDlg.dismiss();
        }
    }

    public void setPickupMode(int mode) {
        MbbCmdApi.getDefault().setPickupState(mDeviceMac, (byte) mode, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer rspData) {
                // Only a zero reply triggers a re-read. Other codes and failures leave the label
                // showing the previous mode.
                if (rspData == 0) {
                    checkState();
                }
            }

            @Override
            public void onFailed(int errorCode) {
            }
        });
    }
}
