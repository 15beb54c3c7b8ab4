/*
 * Shows a settings card whose single switch controls either dual connection or automatic audio
 * switching, chosen in onCreate from the bundle's connection-center ability level. onCreate fills
 * the texts and creates a DualConnectStatusPresenter wrapped in a PresenterUiAdapter bound to this
 * view. It then queries the status for the current device MAC. A tap on the switch asks that
 * presenter to set the opposite state. The SwitchView callbacks setSwitchCheck and
 * showWarningDialog update the switch, notify an optional listener, or show a confirmation dialog.
 * The tap handler uses the presenter field, so onCreate must run before the first tap.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.contract.SwitchView;
import com.huawei.audiodevicekit.dualconnect.presenter.DualConnectStatusPresenter;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

/**
 * Card with a switch for dual connection or automatic audio switching.
 */
public class DualConnectSwitchCard extends ConstraintLayout implements FeatureCard, SwitchView {
    private static final String TAG = DualConnectSwitchCard.class.getSimpleName();

    private MultiUsageTextView switchView;

    /**
     * Holds only the most recently created warning dialog, so onConfigurationChanged can refresh
     * it; each showWarningDialog call replaces it.
     */
    private NewCustomDialog dialog;

    /**
     * Created in onCreate and destroyed in onDestroy; null until onCreate runs.
     */
    private UiAdapter<SwitchView> presenter;

    private DualConnectStatusPresenter dualConnectHelper;

    /**
     * Values above 2 select the automatic audio switching texts and dialog; 2 or less selects the
     * dual connection ones.
     */
    private int connCenterAbility;

    /**
     * Read from the bundle in onCreate and passed to the knowledge page when its link is tapped.
     */
    private String productId;

    private OnCheckedChangeListener checkedChangeListener;

    /**
     * 初始化布局.
     *
     * @param context 上下文
     * @param attrs   布局文件中的静态属性
     */
    public DualConnectSwitchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this card itself, which must happen before the switch can be
        // found by id.
        LayoutInflater.from(context).inflate(R.layout.harmony_layout_switch, this);
        switchView = this.findViewById(R.id.sw_dual_connect);
        // Tapping the switch requests the opposite of the current state for the current device
        ViewClickUtils.setOnClickListener(switchView.getSwitchViewHotZone(), 100L, () -> {
            final String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
            dualConnectHelper.setDualConnectStatus(deviceMac, !switchView.getCheckedState(), false);
        });
    }

    /**
     * Called only when the ability level is above 2; turns the link text inside the description
     * into a tappable span.
     */
    private void initKnowledgeLink() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // FLAG_ACTIVITY_SINGLE_TOP reuses the knowledge page if it is already on top,
                // instead of stacking a second copy.
                ARouter.getInstance().build("/selfservice/activity/KnowledgeViewActivity")
                        .withString("FunctionSource", "audio_auto_switch")
                        .withString("productId", productId)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling, then overrides the colour and drops the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.accessory_emui_functional_blue));
                ds.setUnderlineText(false);
            }
        };
        final String knowledgeUrl = getResources().getString(R.string.base_device_info_net_switch);
        String content = getResources().getString(R.string.audio_auto_switch_desc, knowledgeUrl);
        // The span relies on the formatted description containing the link text. For example, a
        // 40-character description ending with an 8-character link gives start 32 and a span over
        // 32 to 40.
        int start = content.indexOf(knowledgeUrl);
        SpannableString spannable = new SpannableString(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
        spannable.setSpan(clickableSpan, start, start + knowledgeUrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        switchView.getSecondaryTextView().setVisibility(VISIBLE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        switchView.getSecondaryTextView().setMovementMethod(LinkMovementMethod.getInstance());
        switchView.getSecondaryTextView().setText(spannable);
    }

    @Override
    public void onDestroy() {
        // Guards the case where the card is destroyed before onCreate created the adapter.
        if (null != presenter) {
            this.presenter.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i(TAG, "onConfigChanged");
        if (null != dialog) {
            dialog.refreshDialog();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    public void setSwitchCheck(boolean isCheck) {
        // The listener is notified with the requested value after every call, whether or not the
        // state actually changed.
        switchView.setCheckedState(isCheck);
        LogUtils.d(TAG, switchView.getCheckedState() + "===setSwitchCheck==" + isCheck);
        if (null != checkedChangeListener) {
            checkedChangeListener.onCheckedChanged(switchView, isCheck);
        }
    }

    @Override
    public void showWarningDialog(String deviceName, DialogInterface.OnClickListener listener) {
        String title;
        String message;
        // Uses the same ability threshold as onCreate, so the dialog wording matches the card's
        // title.
        if (connCenterAbility > 2) {
            title = getResources().getString(R.string.confirm_to_close);
            message = getResources().getString(R.string.dualconnect_close_audio_switch_tips,
                StringUtils.formatForDisplay(deviceName));
        } else {
            title = getResources().getString(R.string.dualconn_close_prompt);
            message = getResources().getString(R.string.dualconnect_close_dual_tips,
                StringUtils.formatForDisplay(deviceName));
        }
        int color = getResources().getColor(R.color.audio_functional_blue);
        // Not cancelable, so the dialog closes only through its two buttons.
        dialog = new NewCustomDialog.TextBuilder(getContext())
            .setCancelable(false)
            .setTitle(title)
            .setContentText(message)
            .addButton(getResources().getString(R.string.accessory_audio_ota_cancel), color,
                (dialogInterface, which) -> dialogInterface.dismiss())
            .addButton(getResources().getString(R.string.m1_fit_level_continue_btn), color, (dialogInterface, which) -> {
                // The caller's listener runs before the dialog is dismissed, so it still sees a
                // live dialog interface.
                listener.onClick(dialogInterface, which);
                dialogInterface.dismiss();
            })
            .create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The bundle must be non-null. A missing product id leaves productId null in the knowledge
        // link.
        productId = savedInstance.getString("prodId");
        boolean lensOrHeadset = savedInstance.getBoolean("lens_or_headset");
        // A missing key defaults to 2, which selects the dual connection branch.
        connCenterAbility = savedInstance.getInt("conn_center_ability", 2);
        if (connCenterAbility > 2) {
            switchView.setPrimacyTextView(getResources().getString(R.string.audio_auto_switch));
            initKnowledgeLink();
        } else {
            switchView.setPrimacyTextView(getResources().getString(R.string.accessory_device_dual_connect));
            // The lensOrHeadset flag picks the alternative description wording.
            int idDetailId = lensOrHeadset ? R.string.dualconnect_double_devices_connect_desc_equipment
                    : R.string.dualconnect_double_devices_connect_desc;
            switchView.setCheckSubName(getResources().getString(idDetailId), true);
        }
        dualConnectHelper = new DualConnectStatusPresenter();
        this.presenter = new PresenterUiAdapter<>(dualConnectHelper, this);
        // The adapter is created before the status query, so the query is issued only once this
        // view is bound to the presenter.
        this.presenter.create();
        final String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        dualConnectHelper.queryDualConnectStatus(deviceMac);
    }

    @Override
    public void onResume() {
        // Lifecycle events are forwarded to CardLifecycle rather than handled here.
        CardLifecycle.dispatchResume(this);
    }

    @Override
    public void onConnectStateChanged(boolean connectState) {
        CardLifecycle.dispatchConnectState(this, connectState);
    }

    @Override
    public void onPause() {
        CardLifecycle.dispatchPause(this);
    }

    /**
     * MultiUsageTextView.OnCheckedChangeListener
     */
    public interface OnCheckedChangeListener {
        /**
         * 开关状态改变
         *
         * @param userTextView userTextView
         * @param isCheck      isCheck
         */
        void onCheckedChanged(MultiUsageTextView userTextView, boolean isCheck);
    }
}
