/*
 * Builds and shows the privacy dialogs: an agree/cancel consent dialog, a static confirmation for
 * stopping the health-rhythm service, and a value-added-services dialog anchored at the screen
 * bottom. The consent dialog and its builder are made once per helper and reused, and the notice
 * text and links are reapplied on every createDialog call. Agreeing records acceptance through
 * ProtocolUploadApi before the caller's listener is told. The value-added dialog's OK handler
 * forwards to the listener given through setAddedClickListener and then closes the dialog held in
 * valueAddedDialog, so that listener should be set before the user taps.
 */
package com.huawei.audiodevicekit.privacystatement.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.core.privacystatement.listener.StatementListener;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.privacystatement.view.UserExpActivity;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.interfaces.ValueAddedClickListener;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.Locale;

public class PrivacyDialogHelper {
    private final static String TAG = "PrivacyDialogHelper";

    /**
     * Consent dialog cached across createDialog calls; built on the first call and returned as is
     * afterwards.
     */
    private CustomDialog customDialog = null;

    /**
     * Kept so setNoticeInfoState can reach its title view; null until createDialog first runs.
     */
    private CustomDialog.Builder builder;

    /**
     * Last value-added dialog created; the OK handler closes it only while it is showing.
     */
    private CustomDialogEx valueAddedDialog;

    /**
     * Receives the OK result of the value-added dialog; when null, OK only dismisses the dialog.
     */
    private ValueAddedClickListener addedClickListener;

    /**
     * Fills the notice string's two placeholders with the user-agreement and privacy-statement
     * titles, then turns those titles in the builder's title view into links. Needs builder, so it
     * must run after createDialog has built the dialog.
     */
    private void setNoticeInfoState(Activity activity, boolean isDarkMode) {
        String notice = activity.getResources().getString(R.string.notice_info_new);
        String user = activity.getString(R.string.user_protocol_title_new);
        String privacy = activity.getString(R.string.privacy_statement_title_new);
        String noticeText = String.format(Locale.ROOT, notice, user, privacy);
        ArrayList<TextLinkBean> textLinkBeans = PrivacyStatementHelper.getInstance()
            .getTextLinkBeans(user, privacy);
        PrivacyStatementHelper.getInstance()
            .setTextLinks(builder.getTitleView(), noticeText, textLinkBeans);
    }

    /**
     * 创建隐私授权弹窗
     *
     * @param activity            当前activity
     */
    public CustomDialog createDialog(Activity activity, boolean isShowHealthCaption,
        StatementListener statementListener) {
        // Buttons are wired only on this first build, so they keep the listener passed then; a
        // listener given on later calls is not used by them.
        if (null == customDialog) {
            String buttonText = activity.getString(R.string.base_cancel);
            builder = new CustomDialog.Builder(activity);
            builder.setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);
            // Not cancelable, so the user has to choose one of the two buttons.
            builder.setCancelable(false);
            builder.setNegativeButton(buttonText,
                (dialog, which) -> {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                    if (statementListener != null) {
                        statementListener.onDisagree();
                    }
                });
            String confirmText = activity.getString(R.string.notice_confirm);
            builder.setPositiveButton(confirmText, (dialog, which) -> {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
                // Acceptance is set before onAgree runs, so it is already recorded when the
                // listener reacts.
                ProtocolUploadApi.getInstance().setAgreeHwStatement(true);
                if (statementListener != null) {
                    statementListener.onAgree();
                }
            });
            String titleText = activity.getString(R.string.notice_info_new);
            builder.setTitle(titleText);
            customDialog = builder.create();
        }
        // Runs on every call, resetting the title text and its links on the reused dialog.
        setNoticeInfoState(activity, isShowHealthCaption);
        DensityUtils.setDialogAttributes(customDialog.getWindow(), activity);
        return customDialog;
    }

    /**
     * 隐私授权-停止健康节律服务弹窗二次确认
     */
    public static void stopHealthCareDialog(Context context, StatementListener statementListener) {
        LogUtils.i(TAG, "stopHealthCareDialog");
        // Reports a click event when the confirmation opens; the cancel and stop buttons each
        // report their own key.
        BiReportUtils.setClickDataMap("oper_key", "22208004");
        new NewCustomDialog.BaseBuilder(context).setCancelable(false)
            .setContentText(StringUtils.getStringById(R.string.stop_health_care_content))
            .addButton(StringUtils.getStringById(R.string.accessory_audio_ota_cancel),
                context.getResources().getColor(R.color.audio_functional_blue), (customDialog, which) -> {
                    LogUtils.i(TAG, "stopHealthCareDialog:onDisagree");
                    BiReportUtils.setClickDataMap("oper_key", "22208005");
                    if (statementListener != null) {
                        statementListener.onDisagree();
                    }
                    customDialog.dismiss();
                })
            .addButton(StringUtils.getStringById(R.string.btn_stop), context.getResources().getColor(R.color.emui_badge_red),
                (customDialog, which) -> {
                    LogUtils.i(TAG, "stopHealthCareDialog:onAgree");
                    BiReportUtils.setClickDataMap("oper_key", "22208006");
                    // Looked up by route path; if no service is registered the stop steps are
                    // skipped but onAgree still fires.
                    DoryMarlinService service =
                        (DoryMarlinService) ServiceLocator.getService("/dorymarlin/service/DoryMarlinServiceApi");
                    if (service != null) {
                        service.setSilent(false);
                        service.setVisible(false);
                        // The silent and visible flags are set on the calling thread, while
                        // release is handed to a background executor.
                        ExecutorHolder.getInstance().execute(service::release);
                    }
                    if (statementListener != null) {
                        statementListener.onAgree();
                    }
                    customDialog.dismiss();
                })
            .create()
            .show();
    }

    public void setAddedClickListener(ValueAddedClickListener addedClickListener) {
        this.addedClickListener = addedClickListener;
    }

    /**
     * Shows the dialog only when the builder returns a CustomDialogEx with a non-null window;
     * otherwise nothing appears, and valueAddedDialog may still hold an earlier dialog.
     */
    public void showValueAddedServicesDialog(final Context context, String title, String day) {
        CustomDialogEx.BuilderEx builderEx = new CustomDialogEx.BuilderEx(context);
        builderEx.setStyle(STYLE.VALUE_ADDED_SERVICES);
        builderEx.setTitle(title);
        builderEx.setMessage(day);
        builderEx.setAddedClickListener(new ValueAddedClickListener() {
            @Override
            public void okClickListener(boolean isValue) {
                if (addedClickListener != null) {
                    addedClickListener.okClickListener(isValue);
                }
                if (valueAddedDialog != null && valueAddedDialog.isShowing()) {
                    valueAddedDialog.dismiss();
                }
            }

            @Override
            public void joinPlanClickListener() {
                // NEW_TASK lets the activity start even when context is not an activity.
                Intent intent = new Intent(context, UserExpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        ICustomDialog dialog = builderEx.create();
        if (dialog instanceof CustomDialogEx) {
            valueAddedDialog = (CustomDialogEx) dialog;
            // Touching outside does not close it, so only the buttons do.
            valueAddedDialog.setCanceledOnTouchOutside(false);
            Window window = valueAddedDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                DisplayMetrics metrics = DensityUtils.getDisplayMetrics(window);

                float density = metrics.density;
                // Pixel dimension divided by density gives a dp value, truncated to int; a 48 px
                // dimension at density 3.0 gives startSpace 16.
                int startSpace =
                    (int) (context.getResources().getDimensionPixelSize(R.dimen.emui_dimens_dialog_start) / density);
                int bottomSpace =
                    (int) (context.getResources().getDimensionPixelSize(R.dimen.emui_dimens_dialog_bottom) / density);

                // Width is the screen width minus the start margin on both sides, converted back
                // to pixels (2 × 16 dp in the example); the dialog is bottom-aligned and lifted by
                // bottomSpace.
                layoutParams.width = metrics.widthPixels - DensityUtils.dipToPx(context, startSpace * 2);
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.y = DensityUtils.dipToPx(context, bottomSpace);
                valueAddedDialog.show();
            }
        }
    }
}
