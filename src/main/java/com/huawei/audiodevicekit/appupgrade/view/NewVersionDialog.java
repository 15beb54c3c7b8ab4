/*
 * Builds a confirm/cancel dialog that describes one available app version. The Builder keeps the
 * context, the upgrade record and an optional click listener. create makes the dialog, inflates
 * its layout, and fills name, version, size and release notes from the record. It then wires the
 * two buttons and hands the view to BaseAudioDialog's defaults. Each button dismisses the dialog
 * before it notifies the listener.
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

/**
 * 新版本页面dialog.
 */
public class NewVersionDialog extends BaseAudioDialog {
    public NewVersionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 监听器类
     */
    public interface DialogClickListener {
        /**
         * 确定执行
         */
        void onConfirm();

        /**
         * 取消执行
         */
        void onCancel();
    }

    /**
     * builder类
     */
    public static class Builder {
        private Context context;

        private NewVersionDialog dialog;

        private ApkUpgradeInfo info;

        private DialogClickListener listener;

        /**
         * info must be non-null, because bindViews reads it without a check when create runs.
         */
        public Builder(Context context, ApkUpgradeInfo info) {
            this.context = context;
            this.info = info;
        }

        /**
         * 设置文本
         *
         * @param view view
         */
        private void bindViews(View view) {
            TextView nameTextView = view.findViewById(R.id.name_textview);
            nameTextView.setText(info.getName_());
            TextView versionTextView = view.findViewById(R.id.version_textview);
            versionTextView.setText(info.getVersion_());
            TextView appSizeTextView = view.findViewById(R.id.appsize_textview);
            appSizeTextView.setText(AppUpgradeApi.getInstance().getSizeText(info));
            TextView contentTextView = view.findViewById(R.id.content_textview);
            // When the record has no new-features text (null or empty), a generic update prompt
            // string is shown instead.
            contentTextView.setText(TextUtils.isEmpty(info.getNewFeatures_())
                    ? context.getResources().getString(R.string.upsdk_choice_update) : info.getNewFeatures_());
            // create sets dialog before bindViews runs, so the handler can dismiss it. The
            // listener field is read at click time, so setListener still takes effect if it is
            // called after create.
            view.findViewById(R.id.dialog_title_message_negative_button).setOnClickListener(view1 -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            });
            view.findViewById(R.id.dialog_title_message_positive_button).setOnClickListener(view1 -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            });
        }

        public Builder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }


        public NewVersionDialog create() {
            dialog = new NewVersionDialog(context);
            View view = LayoutInflater.from(context).inflate(
                    context.getResources().getLayout(R.layout.dialog_new_app_version), null);
            bindViews(view);
            BaseAudioDialog.initDefaultValue(dialog, view, context);
            return dialog;
        }
    }
}
