/*
 * Lets the user rename the device from its name card through an edit dialog. clickCard builds and
 * shows a dialog prefilled with the current name. The confirm button runs changeName, which
 * validates the text and tries to set the Bluetooth alias, falling back to AamConfigHelper. On
 * success it saves the name to the stored device record, updates the card and closes the dialog.
 * If both writes fail, the dialog closes and a follow-up dialog from DialogUtils is shown instead.
 * mDeviceName holds the last name applied, and release dismisses any rename dialog still showing.
 */
package com.huawei.audiodevicekit.detailsettings.action.normalsettings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.detailsettings.utils.AamConfigHelper;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.utils.DialogUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 名称
 *
 */
public class ResetNameAction extends BaseAction implements ICardAction {
    private static final String TAG = "ResetNameAction";

    /**
     * Regex matching one ASCII or full-width punctuation mark, or a carriage return, newline or
     * tab. Space is not in it, so "My Buds 2" passes while "My Buds!" is rejected on the "!".
     */
    private static final String SPEACEAL_CHAR =
            "[_`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\r|\n|\t";

    /**
     * Passed to setMaxLength as the dialog's input limit; the length error text shows when it is
     * exceeded.
     */
    private static final int MAX_LENGTH = 48;

    private static final int MIN_LENGTH = 1;

    private String mDeviceName;

    /**
     * Kept so release can dismiss it; replaced on each click.
     */
    private NewCustomDialog mRenameDialog;

    @Override
    public void init(@NonNull String cardType, @NonNull ActionBean bean, Map<String, String> map) {
        super.init(cardType, bean, map);
        mDeviceName = deviceParam.get("deviceName");
    }

    @Override
    public void release() {
        if (mRenameDialog != null && mRenameDialog.isShowing()) {
            mRenameDialog.dismiss();
        }
    }

    @Override
    public void clickCard(String actionType) {
        // No dialog is built once the UI is destroyed or when no context is available.
        if (mActionCallback.checkUiDestroy()) {
            return;
        }
        Context context = mActionCallback.getUiContext();
        if (context == null) {
            return;
        }
        BiReportUtils.setClickDataMap("oper_key", "17302001");
        NewCustomDialog.EditTextBuilder builder = new NewCustomDialog.EditTextBuilder(context);
        builder.clear();
        addText(builder, context);
        mRenameDialog = builder.create();
        mRenameDialog.show();
        builder.showSoftKeyboard();
    }

    private void addText(NewCustomDialog.EditTextBuilder builder, Context context) {
        // Prefills both the text and the hint with the current name. The cancel button only closes
        // the dialog, while the confirm button leaves closing to changeName, so a validation error
        // keeps the dialog open.
        builder.clear()
                .setEditText(mDeviceName)
                .setHintText(mDeviceName)
                .setMaxLength(MAX_LENGTH)
                .setCheckMaxChineceChararor(true)
                .setErrorTextForLength(context.getString(R.string.modify_device_name_max_word_limit_exceeded))
                .setTitle(context.getString(R.string.device_name))
                .addButton(context.getResources().getString(R.string.mermaid_cancel),
                        context.getResources().getColor(R.color.audio_functional_blue),
                        (dialog, which) -> dialog.dismiss())
                .addButton(context.getResources().getString(R.string.button_ok),
                        context.getResources().getColor(R.color.audio_functional_blue),
                        (dialog, which) -> changeName(context, builder, dialog));
    }

    private void changeName(Context context, NewCustomDialog.EditTextBuilder editTextBuilder, DialogInterface dialog) {
        String onlyEditText = editTextBuilder.getOnlyEditText();
        // Checks run in order: empty, all whitespace, special characters, unchanged. Each of the
        // first three shows an error and keeps the dialog open. Example: "   " passes the empty
        // check but trims to length 0, so the all-space message appears.
        if (TextUtils.isEmpty(onlyEditText)) {
            editTextBuilder.refreshErrorText(context.getString(R.string.modify_device_empty_input));
            return;
        } else if (!TextUtils.isEmpty(onlyEditText) && onlyEditText.trim().length() == 0) {
            editTextBuilder.refreshErrorText(context.getString(R.string.modify_device_location_room_irregularity_info_allspace));
            return;
        } else if (isContainSpecialChar(onlyEditText)) {
            editTextBuilder.refreshErrorText(context.getString(R.string.modify_device_name_can_not_contains_special_characters));
            return;
        } else if (TextUtils.equals(mDeviceName, onlyEditText)) {
            dialog.dismiss();
            return;
        }
        // 调用系统接口
        boolean result = resetName(onlyEditText);
        if (!result) {
            // Fallback write, keyed by the currently connected device MAC from AudioBluetoothApi
            // rather than the card's mac parameter.
            result = AamConfigHelper.setDeviceConfig(AudioBluetoothApi.getInstance().getCurrentDeviceMac(),
                    onlyEditText);
        }
        if (!result) {
            LogUtils.i(TAG, "reset name to bluetooth fail");
            dialog.dismiss();
            // The context is cast to Activity, so this path needs the UI context to be an
            // Activity.
            new DialogUtils().jumpToBluetoothForModifyDevice((Activity) context,
                    R.string.jump_bluetooth_for_modify_title, R.string.jump_bluetooth_for_modify_name,
                    R.string.goto_modify);
            return;
        }
        // Updated only after a write succeeded, so the next click prefills the new name and the
        // unchanged check compares against it.
        mDeviceName = onlyEditText;
        editTextBuilder.refreshErrorText("");
        // The record found by the card's mac gets the new name as both device name and modified
        // name, with its subscript cleared. If no record exists, this step is skipped.
        DeviceMessage info = DbDeviceMessageDaoManager.queryDevice(deviceParam.get("mac"));
        if (info != null) {
            info.setSubscript("");
            info.setDeviceName(onlyEditText);
            info.setModifyName(onlyEditText);
            DbDeviceMessageDaoManager.updateDeviceName(info);
        }
        BiReportUtils.setClickDataMap("oper_key", "17302002");
        mActionCallback.onUpdateSingleLine(cardTag, onlyEditText, "");
        dialog.dismiss();
    }

    private boolean resetName(String name) {
        return BluetoothDeviceHelper.setAlias(deviceParam.get("mac"), name);
    }

    /**
     * Compiles the pattern on each call and returns true if any single character of the text
     * matches.
     */
    public static boolean isContainSpecialChar(String param) {
        Pattern pattern = Pattern.compile(SPEACEAL_CHAR);
        Matcher matcher = pattern.matcher(param);
        return matcher.find();
    }
}
