/*
 * Builds four pair-management dialogs with NewCustomDialog.TextBuilder and returns each one
 * created but not shown, so the caller must call show(). Each dialog takes its strings and colors
 * from resources and is non-cancelable, so only its buttons close it, and every button dismisses.
 * In the two confirm dialogs, the confirm button records a BiReportUtils click event and then
 * passes the dialog and button id to the caller's listener.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.StringUtils;

public class PairDialogs {
    // 发起连接被拒绝的弹框
    public static NewCustomDialog buildCannotConnectDialog(Context context, String deviceName) {
        // Single-button notice: the device name goes through StringUtils.emptyIfNull before it is
        // formatted into the message.
        return new NewCustomDialog.TextBuilder(context)
                .setContentGravity(1)
                .setContentText(context.getResources().getString(R.string.dualconnect_cannot_connect,
                        StringUtils.emptyIfNull(deviceName)))
                .setCancelable(false).addButton(
                        context.getResources().getString(R.string.accessory_update_state_success),
                        context.getResources().getColor(R.color.audio_functional_blue),
                        (dialog, id) -> dialog.dismiss())
                .create();
    }

    // 发起连接手表设备被拒绝的弹框
    public static NewCustomDialog buildCannotConnectWatchDialog(Context context) {
        // Same shape as the dialog above, but with a title and no name argument. Its button color
        // comes from emui_functional_blue instead of audio_functional_blue.
        return new NewCustomDialog.TextBuilder(context)
                .setContentGravity(1)
                .setContentText(context.getResources().getString(R.string.dualconnect_cannot_connect_watch))
                .setTitle(context.getResources().getString(R.string.find_device_inner_conn_failed))
                .setCancelable(false).addButton(
                        context.getResources().getString(R.string.accessory_update_state_success),
                        context.getResources().getColor(R.color.emui_functional_blue),
                        (dialog, id) -> dialog.dismiss())
                .create();
    }

    // require连接警告弹框
    public static NewCustomDialog buildConnectWarningDialog(Context context, Resources res, String newDevName,
                                                            String curDevName, DialogInterface.OnClickListener onConfirm) {
        // The Context is used only by the builder and all text comes from res. The names fill the
        // tip in the order new device, then current device. The cancel button is added before the
        // confirm button.
        return new NewCustomDialog.TextBuilder(context)
                .setTitle(res.getString(R.string.dualconnect_connect_device_warning))
                .setContentText(res.getString(R.string.dualconnect_connect_device_tips,
                        StringUtils.emptyIfNull(newDevName), StringUtils.emptyIfNull(curDevName)))
                .setCancelable(false).addButton(res.getString(R.string.accessory_audio_ota_cancel),
                        res.getColor(R.color.audio_functional_blue), (dialog, id) -> dialog.dismiss())
                .addButton(res.getString(R.string.hwmusic_not_connect),
                        res.getColor(R.color.audio_functional_blue), (dialog, id) -> {
                            // The click is reported before onConfirm runs, so it is recorded even
                            // if the listener throws. onConfirm must be non-null, but it is called
                            // only when this button is pressed.
                            BiReportUtils.setClickDataMap("oper_key", "01316003");
                            onConfirm.onClick(dialog, id);
                            dialog.dismiss();
                        })
                .create();
    }

    // 取消配对确认弹框
    public static NewCustomDialog buildUnpairDialog(Context context, DialogInterface.OnClickListener onConfirm) {
        // Same two-button layout as the connect warning, with an OK-labelled confirm button, but
        // resources are read through the Context.
        return new NewCustomDialog.TextBuilder(context)
                .setCancelable(false)
                .setTitle(context.getResources().getString(R.string.dualconnect_unpair_warning))
                .setContentText(context.getResources().getString(R.string.dualconnect_unpair_tips))
                .addButton(context.getResources().getString(R.string.accessory_audio_ota_cancel),
                        context.getResources().getColor(R.color.audio_functional_blue),
                        (dialog, id) -> dialog.dismiss())
                .addButton(context.getResources().getString(R.string.button_ok),
                        context.getResources().getColor(R.color.audio_functional_blue),
                        (dialog, id) -> {
                            // Same order as the connect warning: report the click, run the
                            // caller's listener, then dismiss.
                            BiReportUtils.setClickDataMap("oper_key", "16303003");
                            onConfirm.onClick(dialog, id);
                            dialog.dismiss();
                        })
                .create();
    }
}
