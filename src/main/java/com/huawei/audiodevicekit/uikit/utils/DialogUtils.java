/*
 * Builds and shows modal dialogs. One is an install prompt that opens the app market detail page
 * for a package. One is a permission-description dialog pinned near the top of the screen and
 * sized from dimension resources. The others are Bluetooth prompts whose action button opens the
 * system Bluetooth settings. The static methods need only a context. The instance methods all go
 * through the private buildNewCustomDialog, which pairs a cancel button with an action button
 * labelled by a string resource id. Every dialog is shown as soon as it is created; only
 * showLocationWarnDialog hands a dialog back to the caller.
 */
package com.huawei.audiodevicekit.uikit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StringRes;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.interfaces.InstallDialogCallback;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx.BuilderEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

public class DialogUtils {
    /**
     * These three constants together form the install intent: this action is bound to the market
     * package, and the target package name rides in the extra under APP_PACKAGENAME_KEY.
     */
    public static final String APP_STORE_APPDETAIL = "com.huawei.appmarket.intent.action.AppDetail";

    public static final String APP_STORE_PACKAGENAME = "com.huawei.appmarket";

    public static final String APP_STORE_PACKAGENAME_KEY = "APP_PACKAGENAME";

    /**
     * The dialog cannot be cancelled, so the user must press one of the two buttons. Both buttons
     * use the functional blue colour. The second button dismisses the dialog first and then starts
     * the system Bluetooth settings screen.
     */
    private void buildNewCustomDialog(final Activity activity, String dialogTitle, String dialogString,
            @StringRes int hasArgumentId) {
        int dialogColor = activity.getResources().getColor(R.color.audio_functional_blue);
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.TextBuilder(activity)
                .setCancelable(false)
                .setContentText(dialogString)
                .addButton(activity.getString(R.string.base_cancel), dialogColor,
                        (CustomDialog, which) -> CustomDialog.dismiss())
                .addButton(activity.getString(hasArgumentId), dialogColor, (CustomDialog, which) -> {
                    CustomDialog.dismiss();
                    // If no activity handles ACTION_BLUETOOTH_SETTINGS, startActivity throws
                    // ActivityNotFoundException. The exception is caught and logged, so the click
                    // closes the dialog without crashing.
                    try {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e("DialogUtils", "BlueTooth Setttings not found");
                    }
                });
        // The Bluetooth-prompt callers pass a null title, which leaves the dialog untitled; an
        // empty string has the same effect.
        if (!TextUtils.isEmpty(dialogTitle)) {
            builder.setTitle(dialogTitle);
        }
        builder.create().show();
    }

    /**
     * 显示下载弹框
     *
     * @param context 上下文
     * @param pkgName appgallery页面的包名
     * @param appName 应用名称
     */
    public static void showInstallDialog(Context context, String pkgName, String appName,
            InstallDialogCallback callback) {
        // With a null or empty package or app name, nothing is shown and neither callback method
        // runs.
        if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appName)) {
            return;
        }
        String format = context.getResources().getString(R.string.short_audio_fmunstall_content,
                StringUtils.emptyIfNull(appName));
        // The callback is optional. "Later" only dismisses the dialog and reports clickLater.
        // "Install" dismisses the dialog, reports clickInstall and then leaves for the market.
        NewCustomDialog builder = new NewCustomDialog.TextBuilder(context)
                .setContentText(format)
                .addButton(context.getResources().getString(R.string.short_audio_delay),
                        context.getResources().getColor(R.color.audiodevicekit_accent), (CustomDialog, which) -> {
                            CustomDialog.dismiss();
                            if (callback != null) {
                                callback.clickLater();
                            }
                        })
                .addButton(context.getResources().getString(R.string.short_audio_install), true,
                        (CustomDialog, which) -> {
                            CustomDialog.dismiss();
                            if (callback != null) {
                                callback.clickInstall();
                            }
                            // Setting the package restricts resolution of this action to the
                            // market app, so the detail page opens there for pkgName.
                            Intent stateIntent = new Intent(APP_STORE_APPDETAIL);
                            stateIntent.setPackage(APP_STORE_PACKAGENAME);
                            stateIntent.putExtra(APP_STORE_PACKAGENAME_KEY, pkgName);
                            context.startActivity(stateIntent);
                        })
                .setTitle(context.getResources().getString(R.string.short_audio_unstall))
                .create();
        builder.show();
    }

    /**
     * 定位权限提示\辅助功能提示 公共弹窗
     *
     * @param context 上下文
     * @param title 标题
     * @param message 消息
     */
    public static CustomDialogEx showLocationWarnDialog(Context context, String title, String message,
            CustomDialogEx dialog) {
        // The passed-in dialog is returned unchanged when the builder does not produce a
        // CustomDialogEx. Otherwise the new dialog replaces it. That dialog is shown only if it
        // already has a window; without one it is returned unshown.
        BuilderEx builder = new BuilderEx(context);
        builder.setStyle(STYLE.PERMISSIONS_DESCRIPTION);
        builder.setTitle(title);
        builder.setMessage(message);
        ICustomDialog customDialog = builder.create();
        if (customDialog instanceof CustomDialogEx) {
            dialog = (CustomDialogEx) customDialog;
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(window);
                int top = context.getResources().getDimensionPixelSize(com.huawei.audiodevicekit.uikit.R.dimen.emui_dimens_dialog_start);
                int bottom = context.getResources().getDimensionPixelSize(com.huawei.audiodevicekit.uikit.R.dimen.emui_dimens_dialog_bottom);
                float density = displayMetrics.density;
                // Both dimensions are turned from pixels into whole dp by integer truncation and
                // later converted back through dipToPx. Example: a 48 px start dimension at
                // density 3.0 gives top 16. The width then becomes widthPixels minus
                // dipToPx(context, 32), which leaves a 16 dp margin on each side.
                top = (int) (top / density);
                bottom = (int) (bottom / density);
                layoutParams.width = displayMetrics.widthPixels - DensityUtils.dipToPx(context, top * 2);
                // The window attributes object is edited in place. TOP gravity with a y offset
                // places the dialog that distance below the top edge instead of centring it.
                layoutParams.gravity = Gravity.TOP;
                layoutParams.y = DensityUtils.dipToPx(context, bottom);
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * 跳转到蓝牙界面
     */
    public void jumpToBluetoothForModifyDevice(final Activity activity, @StringRes int content, @StringRes int errTips,
            @StringRes int hasArgumentId) {
        // The content string becomes the dialog title and the errTips string becomes the body. If
        // any of the three resolved strings is empty, no dialog appears.
        if (TextUtils.isEmpty(activity.getString(content)) || TextUtils.isEmpty(activity.getString(errTips))
                || TextUtils.isEmpty(activity.getString(hasArgumentId))) {
            return;
        }
        buildNewCustomDialog(activity, activity.getString(content), activity.getString(errTips), hasArgumentId);
    }

    /**
     * 提示打开蓝牙对话框
     *
     * @param activity 上下文
     */
    public void showOpenBluetoothDialog(final Activity activity) {
        // The message is formatted with the app name, no title is set, and the action button uses
        // the "opennow" label.
        if (activity == null || activity.getResources() == null) {
            return;
        }
        buildNewCustomDialog(
                activity,
                null,
                activity.getString(R.string.open_bluetooth_warn, AppUtils.getAppName()),
                R.string.opennow);
    }

    /**
     * 删除设备时提示打开蓝牙对话框
     *
     * @param activity 上下文
     */
    public void showOpenBluetoothDialogForRemoveDevice(final Activity activity) {
        // This matches showOpenBluetoothDialog except that it uses the remove-device wording for
        // the message.
        if (activity == null || activity.getResources() == null) {
            return;
        }
        buildNewCustomDialog(
                activity,
                null,
                activity.getString(R.string.open_bluetooth_warn_for_remove, AppUtils.getAppName()),
                R.string.opennow);
    }
}
