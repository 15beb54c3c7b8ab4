/*
 * Builds the new-version dialog for an accessory firmware update. Callers chain the Builder
 * setters and then call create(), which inflates the layout and looks up the widgets. It then
 * decides from OtaService whether to show an auto-update checkbox, fills the version, size and
 * product texts, and binds the buttons. Setter values are read only inside create(), so setters
 * called afterwards do not change an existing dialog. Every button click dismisses the dialog, and
 * all buttons except cancel also report to the DialogActionListener.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.audiodetail.R;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.net.model.ota.OtaFileListEntity;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.Locale;

import router.core.service.api.ServiceLocator;

/**
 * 新版本提示信息弹框
 *
 */
public class AutoUpdateDialog extends BaseAudioDialog {
    private static final String TAG = AutoUpdateDialog.class.getSimpleName();

    /**
     * 构造自动升级对话框
     * @param context 上下文
     */
    public AutoUpdateDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 弹窗按钮事件监听
     *
     */
    public interface DialogActionListener {
        /**
         * 更新按钮
         */
        void onUpdateClick();

        /**
         * 详情按钮
         */
        void onDetailClick();

        /**
         * 自动升级选择回调
         * @param checked 是否选中自动升级
         */
        void onAutoUpdateChanged(boolean checked);
    }

    /**
     * Builder
     *
     */
    public static class Builder {
        /**
         * The container of the checkbox and its label; the whole container is hidden when the
         * auto-update option is not offered.
         */
        private RelativeLayout checkBoxLayout;
        /**
         * Starts as an empty string, and while it stays empty the auto-update option remains
         * hidden.
         */
        protected String productType;
        /**
         * Not defaulted in the constructor, so it can reach OtaService.isDownloading as null.
         */
        protected String productId;
        private CheckBox checkBox;
        private TextView autoUpdateText;
        /**
         * Chooses the product tip text in setProductTips; a null or empty value falls back to the
         * generic tip.
         */
        private String productCode;
        /**
         * When non-empty, this replaces the default auto-update label text.
         */
        private String message;
        private DialogActionListener listener;
        /**
         * Null until create() assigns a new dialog; the click handlers read the field when
         * clicked, not when they are bound.
         */
        private AutoUpdateDialog dialog = null;
        private Context context;
        /**
         * Must be set before create(), because setRemindText reads it without a null check.
         */
        private VersionCheckEntity versionInfo;
        private String deviceName;

        /**
         * 构造对话框构建器
         * @param context 上下文
         */
        public Builder(Context context) {
            productType = "";
            deviceName = "";
            this.context = context;
        }

        private void initViews(View view) {
            checkBoxLayout = view.findViewById(R.id.dialog_checkbox_layout);
            checkBox = view.findViewById(R.id.dialog_checkbox);
            autoUpdateText = view.findViewById(R.id.dialog_auto_update_option_text);
            // 根据 OTA 状态初始化自动升级选项
            initAutoUpdateOption(view);
        }

        /**
         * setCheckBoxVisible binds this only after calling setChecked(true), so that initial check
         * is not reported; only later user changes reach onAutoUpdateChanged.
         */
        private void bindCheckBoxListener(CheckBox checkBox) {
            if (listener == null || checkBox == null) {
                return;
            }
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onAutoUpdateChanged(isChecked));
        }

        private void bindCancelButton(TextView textView) {
            if (textView == null) {
                return;
            }
            // Cancel only dismisses the dialog; the listener is not told.
            ViewClickUtils.setClickListener(textView, () -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }

        private void bindDetailButton(TextView textView) {
            if (textView == null || listener == null) {
                return;
            }
            ViewClickUtils.setClickListener(textView, () -> {
                dialog.dismiss();
                listener.onDetailClick();
            });
        }

        private void bindUpdateButton(TextView textView) {
            if (textView == null || listener == null) {
                return;
            }
            ViewClickUtils.setClickListener(textView, () -> {
                dialog.dismiss();
                listener.onUpdateClick();
            });
        }

        /**
         * 创建并配置弹窗实例
         * @return AutoUpdateDialog 实例
         */
        public AutoUpdateDialog create() {
            // If no inflater is available, the method returns whatever the field already holds:
            // null on a first call, or the dialog from an earlier create().
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return dialog;
            }
            // Each successful call makes a fresh dialog, and the Builder's view fields are rebound
            // to the newest layout.
            dialog = new AutoUpdateDialog(context);
            View layout = inflater.inflate(context.getResources().getLayout(
                    R.layout.dialog_new_version_show), null);
            // 初始化View
            initViews(layout);
            // 初始化默认内容
            initDefaultValue(dialog, layout, context);
            return dialog;
        }

        /**
         * 初始化并展示 "自动升级" 选项，同时根据 OTA 升级状态决定是否展示该选项
         *
         * @param view View容器载体
         */
        protected void initAutoUpdateOption(View view) {
            // The OTA service is looked up by route path; if it is absent, the option is treated
            // as unavailable and an error is logged.
            OtaService otaService = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");
            boolean check = true;
            if (null == otaService) {
                check = false;
                LogUtils.e(TAG, "otaService is null");
            } else {
                // The option is shown only while an OTA is in progress and this product is not
                // already downloading. In progress and not downloading gives true; in progress and
                // downloading gives false.
                check = otaService.isOtaInProgress() && !otaService.isDownloading(productId);
            }
            LogUtils.d(TAG, "check:" + check);
            // Both conditions are needed: an empty productType hides the box even when the OTA
            // check passes.
            setCheckBoxVisible(!TextUtils.isEmpty(productType) && check);

            // 更新升级界面内容
            initContent(view);
        }

        /**
         * 调整自动升级文案布局，当文案单行时适配布局位置
         */
        protected void adjustAutoUpdateText() {
            // Starts from the default resource text, so a null or empty message still leaves a
            // label.
            autoUpdateText.setText(R.string.nile_wifi_auto_sub);
            if (!TextUtils.isEmpty(message)) {
                autoUpdateText.setText(message);
            }
            // The line count is known only after layout, so the check is posted. A one-line label
            // is aligned to the checkbox baseline, while longer text keeps its original layout
            // rules.
            autoUpdateText.post(() -> {
                if (autoUpdateText.getLineCount() == 1) {
                    RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) autoUpdateText.getLayoutParams();
                    textLp.addRule(RelativeLayout.ALIGN_BASELINE, R.id.dialog_checkbox);
                    autoUpdateText.setLayoutParams(textLp);
                }
            });
        }

        /**
         * 设置勾选框是否可显示
         *
         * @param visibility 是否可见
         */
        protected void setCheckBoxVisible(boolean visibility) {
            if (visibility) {
                checkBoxLayout.setVisibility(View.VISIBLE);
                // The box is shown pre-checked; when hidden, its checked state is left unchanged.
                checkBox.setChecked(true);
            } else {
                checkBoxLayout.setVisibility(View.GONE);
            }
            bindCheckBoxListener(checkBox);
        }

        /**
         * 绑定相关按钮
         *
         * @param view View容器载体
         */
        protected void bindButtons(View view) {
            TextView updateButton = view.findViewById(R.id.update_btn);
            updateButton.setText(context.getString(R.string.accessory_update_download_android_update));
            bindUpdateButton(updateButton);

            TextView runtime = view.findViewById(R.id.detail_btn);
            runtime.setText(context.getString(R.string.accessory_info_detail));
            bindDetailButton(runtime);

            TextView cancelButton = view.findViewById(R.id.cancel_btn);
            cancelButton.setText(context.getString(R.string.accessory_leter));
            bindCancelButton(cancelButton);
        }

        /**
         * 设置提示文本
         *
         * @param view View容器载体
         */
        protected void setRemindText(View view) {
            // A missing component leaves the version empty and a missing file list leaves the size
            // empty, so the string is still formatted.
            VersionCheckResult.Components components = this.versionInfo.getComponent();
            String newVersion = "";
            if (components != null) {
                newVersion = VersionUtils.trimHarmonyOsVersion(components.getVersion(), true, false);
            }

            String size = "";
            OtaFileListEntity versionInfos = this.versionInfo.getOtaFileListEntity();
            if (versionInfos != null) {
                // formatFileSize turns the firmware byte count into a localized size string with
                // units.
                size = Formatter.formatFileSize(context, versionInfos.getFirmwareSize());
            }

            // The resource string's placeholders are filled in this order: version, device name,
            // size.
            String remind = String.format(Locale.ROOT, context.getString(R.string.accessory_newversion_dialog_remind_str),
                    newVersion, deviceName, size);
            TextView dialogRemind = view.findViewById(R.id.dialog_remind);
            dialogRemind.setText(remind);
        }

        /**
         * 设置产品升级提示语
         *
         * @param view View容器载体
         */
        protected void setProductTips(View view) {
            String tips = "";
            if (!TextUtils.isEmpty(productCode)) {
                // ZA01 selects the speaker tip and ZC02 and ZCA0 share the eyeglasses tip. Any
                // other code uses the generic tip, the same as a missing code.
                switch (productCode) {
                    case "ZA01":
                        tips = context.getString(R.string.ota_upgrade_speaker);
                        break;
                    case "ZC02":
                    case "ZCA0":
                        tips = context.getString(R.string.ota_upgrade_eyeglasses);
                        break;
                    default:
                        tips = context.getString(R.string.audio_update_tips);
                }
            } else {
                tips = context.getString(R.string.audio_update_tips);
            }
            TextView dialogRemind = view.findViewById(R.id.dialog_product_tips);
            dialogRemind.setText(tips);
        }

        /**
         * 设置产品类型
         *
         * @param productType String
         * @return 设置升级类型的Builder
         */
        public Builder setProductType(String productType) {
            // Read during create(); an empty or null value hides the auto-update option.
            this.productType = productType;
            return this;
        }

        /**
         * 设置升级产品ID
         *
         * @param productId 产品id
         * @return 设置产品id的Builder
         */
        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * 设置设备名称
         *
         * @param deviceName 设备名称
         * @return 设置设备名称的Builder
         */
        public Builder setDeviceName(String deviceName) {
            // Inserted into the remind text as given; the constructor default is an empty string.
            this.deviceName = deviceName;
            return this;
        }

        /**
         * 设置对话框事件监听
         *
         * @param listener 对话框事件监听
         * @return 设置对话框事件监听的Builder
         */
        public Builder setListener(DialogActionListener listener) {
            // Without a listener, the detail and update buttons and the checkbox get no handlers,
            // so they do nothing when used.
            this.listener = listener;
            return this;
        }

        /**
         * 初始化弹窗文案和按钮
         *
         * @param view         根View
         */
        protected void initContent(View view) {
            // 初始化自动更新选项说明
            adjustAutoUpdateText();
            // 初始化更新提示文字
            setRemindText(view);
            // 设置产品升级提示
            setProductTips(view);
            // 初始化按钮
            bindButtons(view);
        }

        /**
         * 设置所更新的设备编码
         *
         * @param productCode 所更新的设备编码
         * @return 构建器的当前实例
         */
        public Builder setProductCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        /**
         * 设置自动升级选项的说明
         *
         * @param message 说明文字
         * @return 当前构建器实例
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置版本检查实体
         *
         * @param versionInfo 版本检察实体
         * @return 当前构建器实例
         */
        public Builder setVersionInfo(VersionCheckEntity versionInfo) {
            this.versionInfo = versionInfo;
            return this;
        }
    }
}
