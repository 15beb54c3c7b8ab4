/*
 * Builds an app-upgrade prompt from an ApkUpgradeInfo: create() makes the dialog, inflates its
 * layout, lets bindViews fill in the name, version, size and feature text and wire both buttons,
 * then passes the view to initDefaultValue. Each button dismisses the dialog first and only then
 * calls the listener. The listener field is read at click time, so setListener may be called
 * before or after create().
 */
package com.huawei.audiodevicekit.appupgrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.appupgrade.R;
import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

public class AppUpgradeDlg extends BaseAudioDialog {
    public AppUpgradeDlg(@NonNull Context context) {
        super(context);
    }

    /**
     * Callbacks for the two buttons; each one runs after the dialog has already been dismissed.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    public static class UpgradeDialogBuilder {
        private Context context;
        private ActionListener listener;
        private AppUpgradeDlg dialog;
        private ApkUpgradeInfo upgradeInfo;

        public UpgradeDialogBuilder(Context context, ApkUpgradeInfo upgradeInfo) {
            this.context = context;
            this.upgradeInfo = upgradeInfo;
        }

        /**
         * Needs the dialog field to be assigned already, because the click handlers dismiss it;
         * create() sets it before calling this method.
         */
        private void bindViews(View dialogContentView) {
            TextView tvName = dialogContentView.findViewById(R.id.name_textview);
            tvName.setText(upgradeInfo.getName_());

            TextView tvVersion = dialogContentView.findViewById(R.id.version_textview);
            tvVersion.setText(upgradeInfo.getVersion_());

            TextView tvAppSize = dialogContentView.findViewById(R.id.appsize_textview);
            String appSize = AppUpgradeApi.getInstance().getSizeText(upgradeInfo);
            tvAppSize.setText(appSize);

            TextView tvContet = dialogContentView.findViewById(R.id.content_textview);
            // A null or empty feature text counts as missing, so the generic update prompt string
            // is shown instead of a description.
            boolean notShowNewFeatures = TextUtils.isEmpty(upgradeInfo.getNewFeatures_());
            String content = notShowNewFeatures ?
                    context.getResources().getString(R.string.upsdk_choice_update)
                    : upgradeInfo.getNewFeatures_();
            tvContet.setText(content);

            dialogContentView.findViewById(R.id.dialog_title_message_negative_button).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            });
            dialogContentView.findViewById(R.id.dialog_title_message_positive_button).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            });
        }

        public UpgradeDialogBuilder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public AppUpgradeDlg create() {
            dialog = new AppUpgradeDlg(context);
            View view = LayoutInflater.from(context)
                    .inflate(context.getResources().getLayout(R.layout.dialog_new_app_version), null);

            bindViews(view);

            // Runs after bindViews, so the view handed on already carries the upgrade details and
            // button handlers.
            initDefaultValue(dialog, view, context);
            return dialog;
        }
    }
}
