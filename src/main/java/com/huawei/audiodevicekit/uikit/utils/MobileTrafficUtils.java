/*
 * Shows a non-cancelable warning that mobile data is in use until the user agrees once. The dialog
 * is skipped when the network type is 1, which the code marks as wifi, or when the agree flag is
 * already stored in SpUtils. Confirming stores that flag, so later calls return early. When the
 * dialog is skipped, neither callback method runs.
 */
package com.huawei.audiodevicekit.uikit.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

/**
 * 正在使用移动网络耗费移动流量的弹窗提示
 */
public class MobileTrafficUtils {
    public static final String TAG = "MobileTrafficUtils";

    /**
     * onPositiveButtonClick runs after agreement has been saved. The negative path saves nothing,
     * so the dialog appears again on the next call.
     */
    public interface ClickCallback {
        void onPositiveButtonClick(DialogInterface dialog);

        void onNegativeButtonClick(DialogInterface dialog);
    }

    public static final String MOBILE_TRAFFIC_AGREE_KEY = "mobile_traffic_agree_key";

    /**
     * The callback is used without a null check whenever the dialog is actually shown.
     */
    public static void showMobileTrafficDialog(Context context, ClickCallback callback) {
        // 1 表示 wifi 网络
        if (NetworkUtils.getNetworkType(context) == 1) {
            LogUtils.i(TAG, "wifi环境，无需提示");
            return;
        }

        if (SpUtils.getInstance().getBoolean(MobileTrafficUtils.MOBILE_TRAFFIC_AGREE_KEY, false)) {
            LogUtils.i(TAG, "已允许，无需再次提示");
            return;
        }
        LogUtils.i(TAG, "显示手机流量消耗提示弹窗");
        CustomDialog.Builder builder = new CustomDialog.Builder(context).setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.network_tips));
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_text_confirm),
                        (dialog, which) -> {
                            // The flag is stored before the callback runs, so a call back into
                            // showMobileTrafficDialog from the callback already returns early.
                            SpUtils.getInstance().putBoolean(MobileTrafficUtils.MOBILE_TRAFFIC_AGREE_KEY, true);
                            callback.onPositiveButtonClick(dialog);
                        })
                .setNegativeButton(context.getResources().getString(R.string.dialog_text_cancel),
                        (dialog, which) -> callback.onNegativeButtonClick(dialog));
        CustomDialog dialog = builder.create();
        dialog.show();
    }
}
