/*
 * Handles the cancel and confirm buttons of the rename dialog. Cancel reports a click event and
 * dismisses the dialog. Confirm checks connectivity, then validates the text typed in the
 * activity's rename dialog builder before asking the activity to rename the device. The activity
 * is held through a soft reference, so each click first resolves it and does nothing once it has
 * been cleared. Validation runs in a fixed order: an empty name gets a toast, while
 * whitespace-only names or names with disallowed characters get an inline warning on the dialog.
 */
package com.huawei.audiodevicekit.devicesettings.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.devicesettings.view.DeviceSettingsActivity;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.util.regex.Pattern;

/**
 * 修改设备名称 确认/取消点击事件处理
 *
 */
public class ModifyNameClickListener implements DialogInterface.OnClickListener {
    /**
     * Button selector set at construction: 0 cancels, 1 confirms, and any other value only logs.
     */
    private int flag;
    private SoftReference<DeviceSettingsActivity> activityRef;

    /**
     * 构造函数
     *
     * @param flag     事件类型 0-取消, 1-确定
     * @param activity DeviceSettingsActivity
     */
    public ModifyNameClickListener(int flag, DeviceSettingsActivity activity) {
        this.flag = flag;
        this.activityRef = new SoftReference<>(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeviceSettingsActivity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            return;
        }
        if (flag == 0) {
            if (null != dialog) {
                try {
                    // Dismissing a dialog whose window is already gone can throw; both exception
                    // types are caught and logged so the click does not crash.
                    BiReportUtils
                        .setClickDataMap("oper_key", "12302006");
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    LogUtils.e("ModifyNameDialogOnClickListener", "IllegalArgumentException");
                } catch (WindowManager.BadTokenException e) {
                    LogUtils.e("ModifyNameDialogOnClickListener", "WindowManager.BadTokenException");
                }
            }
        } else if (flag == 1) {
            // Without an active connected network the name is not submitted and the dialog stays
            // open.
            if (!isNetworkConnected(activity)) {
                ToastUtils.showShortToast(activity, R.string.msg_no_network);
                return;
            }
            submitName(activity);
        } else {
            LogUtils.d("ModifyNameDialogOnClickListener", "mFlag = " + flag);
        }
    }

    // 提交设备昵称
    private void submitName(DeviceSettingsActivity activity) {
        // 获取编辑框内容
        CustomNewDialog.Builder builder = activity.getRenameDialogBuilder();
        if (builder == null) {
            LogUtils.d("ModifyNameDialogOnClickListener", "activity.mModifyNameBuilder == null");
            return;
        }
        EditText editText = builder.getEditText();
        if (editText == null || editText.getText() == null) {
            return;
        }

        String deviceName = editText.getText().toString();
        BiReportUtils.setClickDataMap("12302007", deviceName);
        // The raw text is checked before trimming, so "   " passes the empty test but fails the
        // trimmed one and shows the all-spaces warning.
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtils.showShortToast(activity.getString(R.string.common_ui_custom_name_tip_info));
        } else if (TextUtils.isEmpty(deviceName.trim())) {
            builder.showWarning(R.string.modify_device_location_room_irregularity_info_allspace);
        } else if (isInvalidName(deviceName)) {
            builder.showWarning(R.string.modify_device_name_can_not_contains_special_characters);
        } else {
            // Only the trimmed name is sent, so " Buds " becomes "Buds".
            activity.renameDevice(deviceName.trim(), activity);
        }
    }

    private ConnectivityManager getConnectivityManager(Context context) {
        Object object = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (object instanceof ConnectivityManager) {
            return (ConnectivityManager) object;
        }
        return null;
    }

    /**
     * Returns true when any character falls outside the allowed set: letters, combining marks,
     * ASCII digits, space, no-break space, the listed punctuation and U+2160 to U+216B. For
     * example, "Buds#1" is invalid because of '#'. Empty input counts as valid because submitName
     * rejects it earlier.
     */
    public boolean isInvalidName(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String regex = "[\\p{L}\\p{M}\u0f0b\u0f0d0-9\\u00A0\\u0020.:\\-!，。！“”％℃,()·（）&_+°\\u2160-\\u216b]+";
        return !Pattern.matches(regex, input);
    }

    /**
     * 网络是否连接
     *
     * @param context 上下文
     * @return 网络是否连接
     */
    public boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager == null) {
            LogUtils.d("ModifyNameDialogOnClickListener", "getConnectedType : ConnectivityManager is null");
            return false;
        }
        // A missing active network and a present but disconnected one both yield false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }
}
