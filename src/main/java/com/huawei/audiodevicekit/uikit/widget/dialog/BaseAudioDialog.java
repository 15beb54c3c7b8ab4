/*
 * Base dialog whose theme follows the app's dark-mode setting at construction. Subclasses build a
 * content view and pass it to initDefaultValue, which installs it at full width and wrap-content
 * height. It allows cancel by back key but not by touching outside, then applies window attributes
 * through DensityUtils.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.AppUtils;

/**
 * base dialog
 */
public class BaseAudioDialog extends Dialog {

    private static final int SPREAD_SCREEN_WIDTH = 448;
    private static final int PADDING = 32;

    private Context mContext;

    /**
     * BaseAudioDialog
     *
     * @param context context
     */
    public BaseAudioDialog(@NonNull Context context) {
        // Delegates with false; the private constructor picks the dark or custom style.
        this(context, false);
    }

    /**
     * initDefaultValue
     *
     * @param dialog dialog
     * @param view   view
     * @param context context
     */
    protected static void initDefaultValue(BaseAudioDialog dialog, View view, Context context) {
        dialog.addContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        DensityUtils.setDialogAttributes(dialog.getWindow(), context);
    }

    private BaseAudioDialog(@NonNull Context context, boolean cancelable) {
        // The theme is chosen once here, so a later mode change does not restyle an existing
        // dialog.
        super(context, AppUtils.isDarkModeEnabledWithContext(context)
                ? R.style.dark_dialog_style
                : R.style.custom_dialog);
        this.mContext = context;

    }

}
