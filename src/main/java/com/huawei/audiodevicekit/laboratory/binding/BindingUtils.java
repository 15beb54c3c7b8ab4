package com.huawei.audiodevicekit.laboratory.binding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.laboratory.R;
import com.huawei.audiodevicekit.uikit.widget.RoundTransformation;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * data bind adapter utils
 */
public class BindingUtils {
    private static final String TAG = "BindingUtils";

    private static final String TARGET_PERMISSION_EDITOR = "permissions_editor";

    private static final String TARGET_APP_SETTINGS = "app_settings";

    /**
     * Handles the bindings of the layout XML between the views and data objects.
     * Load image by resource id.
     *
     * @param view the image view object
     * @param imgRes the resource id of the image
     */
    @BindingAdapter({"imgUrl"})
    public static void loadImage(ImageView view, int imgRes) {
        if (view == null) {
            return;
        }
        Picasso.get().load(imgRes)
                .transform(new RoundTransformation(view.getContext(), 16))
                .into(view);
    }

    /**
     * Go to application settings activity.
     *
     * @param view the current view
     */
    private static void goToAppSettings(View view) {
        if (view == null) {
            return;
        }
        try {
            // The "package" URI with this app's package name opens this app's details page. If no
            // activity handles it, the click is only logged.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", view.getContext().getPackageName(), null));
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "goToAppSetting not find activity");
        }
    }

    /**
     * Go to the settings page given by url and report the click.
     *
     * @param view the current view
     * @param title the title of the clicked item
     * @param url the target settings page
     */
    public static void goToSettings(View view, String title, String url) {
        if (view == null) {
            return;
        }

        // A click that isFastClick rejects returns before reporting, so it neither reports nor
        // navigates.
        if (ClickGuard.getInstance().isFastClick(view)) {
            return;
        }
        reportBiClick(title);
        // url must not be null, because a switch on a null String throws NullPointerException.
        // Unknown values are only logged, after the click was already reported.
        switch (url) {
            case TARGET_PERMISSION_EDITOR:
                goToPermissionEditor(view);
                break;
            case TARGET_APP_SETTINGS:
                goToAppSettings(view);
                break;
            default:
                LogUtils.d(TAG, "goToSettings:" + url);
                break;
        }
    }

    /**
     * Go to xiao mi permission editor activity.
     *
     * @param view the current view
     */
    private static void goToPermissionEditor(View view) {
        if (view == null) {
            return;
        }
        try {
            // This is an explicit component in another app. Where it is absent, startActivity
            // throws ActivityNotFoundException, which is only logged.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", view.getContext().getPackageName());
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "gotoXiaomi not find activity");
        }
    }

    /**
     * Reports only titles equal to one of four localized strings, each with its own oper_key. An
     * empty, null or unmatched title reports nothing.
     */
    private static void reportBiClick(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The title is compared with the current resource strings, so it must come from the same
        // locale's resources.
        if (TextUtils.equals(StringUtils.getStringById(R.string.laboratory_show_dialog), name)) {
            BiReportUtils.setClickDataMap("oper_key", "17116012");
        } else if (TextUtils.equals(StringUtils.getStringById(R.string.laboratory_auto_start), name)) {
            BiReportUtils.setClickDataMap("oper_key", "17116013");
        } else if (TextUtils.equals(StringUtils.getStringById(R.string.laboratory_background_action), name)) {
            BiReportUtils.setClickDataMap("oper_key", "17116014");
        } else if (TextUtils.equals(StringUtils.getStringById(R.string.laboratory_notifcation), name)) {
            BiReportUtils.setClickDataMap("oper_key", "17116015");
        }
    }
}
