/*
 * Builds the new-version prompt dialog. build inflates the layout and binds its views, then
 * decides whether to show an auto-update checkbox before it fills in the texts and buttons.
 * checkSilentUpdateSupport makes that decision: it either hides the checkbox and binds content at
 * once, or asks OtaListenerManager for the silent-update switch and binds content on the main
 * thread when the answer arrives. Call the Builder setters before build, because the binding steps
 * read deviceAddress, productId, updateInfo, deviceName and listener. Button clicks dismiss the
 * dialog and forward to UpdateListener, and checkbox changes forward the new checked state.
 */
package com.huawei.audiodevicekit.ota.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.net.model.ota.OtaFileListEntity;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.ota.R;
import com.huawei.audiodevicekit.ota.manager.OtaListenerManager;
import com.huawei.audiodevicekit.ota.ui.listener.SilentFlagSwitchChangeListenerAdapter;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.IProduct;

import java.util.Locale;

/**
 * The ota update dialog and its builder
 */
public class OtaUpdateDialog extends BaseAudioDialog {
    private static final String TAG = OtaUpdateDialog.class.getSimpleName();

    public OtaUpdateDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Collects device and update data through chained setters, then creates and wires the dialog
     * in build. It keeps the last built dialog in its dialog field, and the button handlers
     * dismiss that dialog.
     */
    public static class Builder {
        /**
         * Tag handed to OtaListenerManager when querying the silent-update switch.
         */
        protected String listenerTag;
        /**
         * Defaults to empty, which keeps the auto-update checkbox hidden whatever the switch query
         * reports.
         */
        protected String deviceAddress = "";
        private Context context;
        private UpdateListener listener;
        private String deviceName = "";
        private VersionCheckEntity updateInfo;
        private String productId;
        /**
         * Null until build succeeds; the click handlers read it when clicked, not when bound.
         */
        private OtaUpdateDialog dialog = null;
        private RelativeLayout checkboxLayout;
        private CheckBox autoUpdateCheckBox;
        private TextView autoUpdateOptionText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Binding is skipped when no UpdateListener was set, so toggling the box then reports
         * nothing.
         */
        private void bindCheckBoxListener(CheckBox autoUpdateCheckBox) {
            if (listener == null || autoUpdateCheckBox == null) {
                return;
            }
            autoUpdateCheckBox.setOnCheckedChangeListener((view, isCheck) -> {
                listener.onAutoUpdateChanged(isCheck);
            });
        }

        /**
         * Must run before anything touches the checkbox fields, because checkSilentUpdateSupport
         * may call updateAutoUpdateVisibility synchronously, and that method dereferences
         * checkboxLayout and autoUpdateCheckBox.
         */
        private void bindViews(View view) {
            checkboxLayout = view.findViewById(R.id.dialog_checkbox_layout);
            autoUpdateCheckBox = view.findViewById(R.id.dialog_checkbox);
            autoUpdateOptionText = view.findViewById(R.id.dialog_auto_update_option_text);
            checkSilentUpdateSupport(view);

        }

        private void bindCancelButton(TextView cancelButton) {
            if (cancelButton == null) {
                return;
            }
            // Cancel only dismisses and never calls the listener, so it is bound even without one.
            ViewClickUtils.setOnClick(cancelButton, () -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Dismisses before notifying, so the listener runs with the dialog already closed. No
         * handler is bound without a listener.
         */
        private void bindDetailButton(TextView detailButton) {
            if (detailButton == null || listener == null) {
                return;
            }
            ViewClickUtils.setOnClick(detailButton, () -> {
                dialog.dismiss();
                listener.onDetail();
            });
        }

        /**
         * Same order as the detail button: dismiss first, then onUpdate.
         */
        private void bindUpdateButton(TextView updateButton) {
            if (updateButton == null || listener == null) {
                return;
            }
            ViewClickUtils.setOnClick(updateButton, () -> {
                dialog.dismiss();
                listener.onUpdate();
            });
        }

        /**
         * Creates a fresh dialog on each call and replaces the stored one. In the silent-update
         * path content binding waits for an asynchronous callback, so the texts and buttons can
         * still be unbound when build returns.
         */
        public OtaUpdateDialog build() {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater service it returns the dialog already held, which is null if no
            // earlier build succeeded.
            if (inflater == null) {
                return dialog;
            }
            dialog = new OtaUpdateDialog(this.context);
            View layout = inflater.inflate(
                    this.context.getResources().getLayout(R.layout.dialog_new_version_show), null);
            bindViews(layout);
            // Runs after bindViews, so the view fields are already looked up from this layout.
            initDefaultValue(this.dialog, layout, this.context);
            return dialog;
        }

        /**
         * There are three outcomes. If the OTA service is missing or disabled, or the product
         * lacks silent update, the checkbox is hidden and content is bound immediately. Otherwise
         * an asynchronous switch query decides visibility.
         */
        protected void checkSilentUpdateSupport(View layout) {
            OtaService otaService = (OtaService) router.core.service.api.ServiceLocator.getService("/ota/service/OTAServiceApi");
            if (otaService == null || !otaService.isEnabled()) {
                LogUtils.e(TAG, "otaService is null");
                updateAutoUpdateVisibility(false);
                bindContent(layout);
                return;
            }
            // A null or unknown productId yields no product and counts as unsupported.
            IProduct iProduct = ProductHelper.getProduct(productId);
            boolean isSupport = iProduct != null && iProduct.isSupportSilentUpdate();

            if (!isSupport) {
                LogUtils.e(TAG, "is not support");
                updateAutoUpdateVisibility(false);
                bindContent(layout);
                return;
            }

            SilentFlagSwitchChangeListenerAdapter
                    switchChangeListener = new SilentFlagSwitchChangeListenerAdapter() {
                @Override
                public void onGetSilentFlagSwitchResult(boolean silentSwitchSupport) {
                    super.onGetSilentFlagSwitchResult(silentSwitchSupport);

                    LogUtils.d(TAG, "check:" + silentSwitchSupport);

                    // The callback may arrive off the UI thread, so view updates are posted to the
                    // main thread. The box shows only when deviceAddress is non-empty and
                    // silentSwitchSupport is false. For example, a set address with false shows it
                    // checked, while an empty address hides it regardless.
                    ThreadUtils.runOnMainThread(() -> {
                        updateAutoUpdateVisibility(!TextUtils.isEmpty(deviceAddress)
                                && !silentSwitchSupport);
                        bindContent(layout);
                    });
                }
            };
            OtaListenerManager.getInstance().querySilentFlagSwitch(listenerTag, switchChangeListener);
        }

        /**
         * Posts the check because getLineCount reports real lines only after the text has been
         * laid out. Single-line text is then baseline-aligned with the checkbox; wrapped text
         * keeps its existing rules.
         */
        protected void adjustOptionTextLayout() {
            autoUpdateOptionText.setText(R.string.nile_wifi_auto_sub);
            autoUpdateOptionText.post(() -> {
                if (autoUpdateOptionText.getLineCount() == 1) {
                    RelativeLayout.LayoutParams autoUpdateOptionTextLP = (RelativeLayout.LayoutParams) autoUpdateOptionText
                            .getLayoutParams();
                    autoUpdateOptionTextLP.addRule(RelativeLayout.ALIGN_BASELINE, R.id.dialog_checkbox);
                    autoUpdateOptionText.setLayoutParams(autoUpdateOptionTextLP);
                }
            });
        }

        /**
         * The box is checked before its change listener is attached, so the initial true state
         * does not reach onAutoUpdateChanged. When hidden, its checked state is left as it was.
         * The listener is attached in both cases.
         */
        protected void updateAutoUpdateVisibility(boolean needShowAutoUpdate) {
            if (needShowAutoUpdate) {
                checkboxLayout.setVisibility(View.VISIBLE);
                autoUpdateCheckBox.setChecked(true);
            } else {
                checkboxLayout.setVisibility(View.GONE);
            }
            bindCheckBoxListener(autoUpdateCheckBox);
        }

        /**
         * Each button gets its label even when its click handler is skipped for lack of a
         * listener.
         */
        protected void bindButtons(View layout) {
            TextView updateButton = layout.findViewById(R.id.update_btn);
            updateButton.setText(context.getString(R.string.accessory_update_download_android_update));
            bindUpdateButton(updateButton);
            TextView detailButton = layout.findViewById(R.id.detail_btn);
            detailButton.setText(context.getString(R.string.accessory_info_detail));
            bindDetailButton(detailButton);
            TextView cancelButton = layout.findViewById(R.id.cancel_btn);
            cancelButton.setText(context.getString(R.string.accessory_leter));
            bindCancelButton(cancelButton);
        }

        /**
         * updateInfo must be set before build. A missing component leaves the version empty and a
         * missing file list leaves the size empty, so the format still receives three arguments in
         * the order version, device name, size.
         */
        protected void bindRemindText(View layout) {
            String version = "";
            String sizeAlias = "";
            VersionCheckResult.Components component = updateInfo.getComponent();
            if (component != null) {
                version = VersionUtils.trimHarmonyOsVersion(component.getVersion(), true, false);
            }
            OtaFileListEntity otaFileListEntity = updateInfo.getOtaFileListEntity();
            if (otaFileListEntity != null) {
                sizeAlias = Formatter
                        .formatFileSize(context, otaFileListEntity.getFirmwareSize());
            }
            // Locale.ROOT fixes how format handles any locale-sensitive conversions; the localized
            // wording itself comes from the string resource.
            String remindString = String.format(Locale.ROOT,
                    context.getString(R.string.accessory_newversion_dialog_remind_str), version,
                    deviceName, sizeAlias);
            TextView upgradeRemind = layout.findViewById(R.id.dialog_remind);
            upgradeRemind.setText(remindString);
        }

        protected void bindProductTips(View layout) {
            String productString;
            // Three product ids get dedicated tip strings, and any other id uses the generic tip.
            // The emptiness check also keeps a null id away from the String switch, which would
            // throw on null.
            if (!TextUtils.isEmpty(productId)) {
                switch (productId) {
                    case "ZA01":
                        productString = context.getString(R.string.ota_upgrade_speaker);
                        break;
                    case "ZC02":
                    case "ZCA0":
                        productString = context.getString(R.string.ota_upgrade_eyeglasses);
                        break;
                    default:
                        productString = context.getString(R.string.audio_update_tips);
                }
            } else {
                productString = context.getString(R.string.audio_update_tips);
            }
            TextView productTips = layout.findViewById(R.id.dialog_product_tips);
            productTips.setText(productString);
        }

        public Builder setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
            return this;
        }

        public Builder setListenerTag(String listenerTag) {
            this.listenerTag = listenerTag;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The shared last step of every visibility path. Each step writes different views, so
         * their order does not matter.
         */
        protected void bindContent(View layout) {
            adjustOptionTextLayout();
            bindRemindText(layout);
            bindProductTips(layout);
            bindButtons(layout);
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setUpdateInfo(VersionCheckEntity updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }
    }

    public interface UpdateListener {

        /**
         * when update
         */
        void onUpdate();

        /**
         * when detail
         */
        void onDetail();

        /**
         * when auto update changed
         *
         * @param autoUpdate auto update
         */
        void onAutoUpdateChanged(boolean autoUpdate);
    }

}
