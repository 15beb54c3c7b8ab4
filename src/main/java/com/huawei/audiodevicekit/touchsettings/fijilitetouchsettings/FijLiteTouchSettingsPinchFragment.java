/*
 * Shows and changes the left earbud's pinch function. The presenter is created in onCreate, views
 * are bound and presenter callbacks registered in initData, and each onResume asks the presenter
 * to load the function, which arrives through updateState. updateState checks the matching option,
 * shows the extra short-audio or pinch-chat row only when that type is active, and records the
 * type for click handling and for the entry and leave report codes. Switching away from type 3 or
 * 4 first asks for confirmation in a dialog; choosing music may go through a privacy statement
 * whose result returns in onActivityResult.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.PinchDataResults;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.api.MusicApiHelper;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiLayerTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.MetaDataUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwimageview.widget.HwImageView;

import java.util.Locale;

public class FijLiteTouchSettingsPinchFragment extends FijLiteTouchSettingsBaseFragment {

    private static final String TAG = "FijLiteTouchSettingsPinchFragment";

    private MultiLayerTextView faceToFaceText;
    private HwImageView faceToFaceLineView;
    private MultiLayerTextView shortAudioText;
    private HwImageView shortOrPinchLineView;
    private MultiLayerTextView musicText;
    private MultiLayerTextView noFunctionText;
    private ApngImageView apngImageView;
    private View animPicView;

    /**
     * Set in initData and cleared by the first left updateState, so the entry report is sent once
     * per view creation.
     */
    private boolean firstEnter = false;
    private boolean connected = false;
    /**
     * Starts at 0xFF, which the leave code maps to its default case when onPause runs before any
     * left update arrived.
     */
    private int lastLeftState = 0xFF;

    /**
     * Kept so onConfigurationChanged can re-apply the dialog window attributes while it is
     * showing.
     */
    private NewCustomDialog customDialog;
    private  FijLiteTouchPinchPresenter presenter;

    private MultiLayerTextView pinchChatText;
    /**
     * Holds the last type received for the left side. -1 until the first update, which the click
     * handlers treat like any plain function.
     */
    private int currentState = -1;

    /**
     * Hides the face-to-face option and its divider when the voice assistant check fails, and
     * shows both otherwise.
     */
    private void updateFaceToFaceVisibility() {
        if (!SystemUtils.isVassistantSupported(getContext())) {
            faceToFaceText.setVisibility(View.GONE);
            faceToFaceLineView.setVisibility(View.GONE);
        } else {
            faceToFaceText.setVisibility(View.VISIBLE);
            faceToFaceLineView.setVisibility(View.VISIBLE);
        }
    }

    private void queryPinchChatSwitchState() {
        MbbCmdApi.getDefault().getPinchChatSwitchState(new IRspListener<PinchDataResults>() {
            @Override
            public void onSuccess(PinchDataResults data) {
                // A null reply is ignored, leaving the pinch-chat row's secondary text unchanged.
                if (data == null) {
                    return;
                }
                // Only a result other than 1 leads to the prompt, which has the device name
                // formatted into it.
                if (data.getResult() != 1) {
                    ThreadUtils.runOnUiThread(() -> {
                        // Checked on the UI thread because the fragment may have lost its context
                        // by the time the reply arrives; an empty device name also skips the
                        // prompt.
                        if (getContext() != null && !TextUtils.isEmpty(data.getDeviceName())) {
                            String text = String.format(Locale.getDefault(),
                                    getContext().getResources().getString(R.string.pinch_chat_prompt), data.getDeviceName());
                            pinchChatText.setSecondaryText(text, true);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.d(TAG, "get pinch chat switch sate failed");
            }
        });
    }

    /**
     * leftFunction is the type to switch to; only the confirm button sends it, with -1 for the
     * right side, while cancel just closes the dialog.
     */
    private void showPinchChangeWarningDialog(int leftFunction, int resId) {
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.TextBuilder(getContext())
                .setContentText(getResources().getString(resId))
                .addButton(getResources().getString(R.string.accessory_audio_ota_cancel),
                        getResources().getColor(R.color.audiodevicekit_accent), (d, x) -> d.dismiss())
                .addButton(getResources().getString(R.string.short_audio_reset), true, (d, x) -> {
                    d.dismiss();
                    presenter.setPinchFunction(leftFunction, -1);
                }).setTitle(getResources().getString(R.string.short_audio_reset));
        customDialog = builder.create();
        customDialog.show();
    }

    private void showPrivacyStatement() {
        MusicApiHelper.showPrivacyStatementDialog(this);
    }

    protected void initPresenter() {
        presenter = new FijLiteTouchPinchPresenter(this, new FijLiteTouchCommands());
    }

    /**
     * 设置连接状态
     *
     * @param connected 连接状态
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Only side 0 is handled; for other sides the method still resets the extra rows and the music
     * row, then returns.
     */
    @SuppressLint("StringFormatInvalid")
    public void updateState(int side, int type) {
        LogUtils.d(TAG, "updateState side:" + side + " state:" + type);
        // Both extra rows are hidden first and then shown again below only for type 3 or 4, so a
        // right-side call leaves them hidden.
        shortAudioText.setVisibility(View.GONE);
        pinchChatText.setVisibility(View.GONE);
        musicText.setSecondaryText(String.format(Locale.ROOT, getString(R.string.hero_listener_music_desc),
                "EMUI 11.0"), true);
        // Music is offered only while connected and while the music recognition function is not
        // banned; setConnected must be called before this for the row to appear.
        boolean isMusicAvailable = connected && !AudioBanApi.getInstance().isBanFuncion("music_reconize");
        musicText.setVisibility(isMusicAvailable ? View.VISIBLE : View.GONE);

        if (side == 0) {
            // Types map to options as 0 face-to-face, 3 short audio, 4 pinch chat, 5 music and 255
            // no function; e.g. type 4 checks pinch chat, shows its row and divider, and queries
            // the switch state.
            lastLeftState = type;
            currentState = type;
            faceToFaceText.setCheckedState(type == 0);
            shortAudioText.setCheckedState(type == 3);
            pinchChatText.setCheckedState(type == 4);
            // Without custom-event support the short-audio row gets a secondary text with 2.0
            // formatted into it.
            if (!MetaDataUtils.isCustomEventSupported(getContext())) {
                String version = String.format(Locale.getDefault(),
                        getContext().getResources().getString(R.string.short_audio_support), 2.0);
                shortAudioText.setSecondaryText(version, true);
            }
            musicText.setCheckedState(type == 5);
            noFunctionText.setCheckedState(type == 255);
            shortAudioText.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
            pinchChatText.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
            shortOrPinchLineView.setVisibility(type == 3
                    || type == 4 ? View.VISIBLE : View.GONE);
            if (type == 4) {
                queryPinchChatSwitchState();
            }
            if (firstEnter) {
                firstEnter = false;
                BiReportUtils.setEntryDataMap("oper_key", getEntryBigDataCode(true, type));
                LogUtils.i(TAG, "bigData enter = left" + getEntryBigDataCode(true, type));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fijilite_touchsettings_pinch_fragment;
    }

    @Override
    protected void initData(View view) {
        // Set before registerCallbacks so the first updateState after the view is created sends
        // the entry report.
        firstEnter = true;
        faceToFaceText = view.findViewById(R.id.left_face_to_face);
        faceToFaceLineView = view.findViewById(R.id.face_to_face_line);
        shortAudioText = view.findViewById(R.id.left_short_audio);
        pinchChatText = view.findViewById(R.id.left_pinch_chat);
        shortOrPinchLineView = view.findViewById(R.id.short_or_pinch_line);
        musicText = view.findViewById(R.id.left_music);
        noFunctionText = view.findViewById(R.id.left_no_function);
        animPicView = view.findViewById(R.id.ll_anim_pic);
        apngImageView = view.findViewById(R.id.apng_image);
        // Needs the presenter from onCreate; initPresenter runs there, before the view is built.
        presenter.registerCallbacks();
        updateFaceToFaceVisibility();
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        // File names read by loadAnim for the light and dark theme animation.
        lightAnimFile = "evain_press.png";
        darkAnimFile = "evain_press_dark.png";
        loadAnim(apngImageView, animPicView);
    }

    @Override
    protected void setListeners() {
        ViewClickUtils.setClickListener(faceToFaceText, () -> {
            // Leaving pinch chat (4) or short audio (3) needs confirmation first; from any other
            // state, including the initial -1, the new function is sent at once. The same pattern
            // repeats for the two handlers below.
            if (currentState == 4) {
                showPinchChangeWarningDialog(0,
                        R.string.pinch_chat_pinch_func_change_warning_dialog_message);
            } else if (currentState == 3) {
                showPinchChangeWarningDialog(0,
                        R.string.short_audio_pinch_func_change_warning_dialog_message);
            } else {
                presenter.setPinchFunction(0, -1);
            }
        });

        ViewClickUtils.setClickListener(noFunctionText, () -> {
            if (currentState == 4) {
                showPinchChangeWarningDialog(255,
                        R.string.pinch_chat_pinch_func_change_warning_dialog_message);
            } else if (currentState == 3) {
                showPinchChangeWarningDialog(255,
                        R.string.short_audio_pinch_func_change_warning_dialog_message);
            } else {
                presenter.setPinchFunction(255, -1);
            }
        });

        ViewClickUtils.setClickListener(musicText, () -> {
            if (currentState == 4) {
                showPinchChangeWarningDialog(5,
                        R.string.pinch_chat_pinch_func_change_warning_dialog_message);
            } else if (currentState == 3) {
                showPinchChangeWarningDialog(5,
                        R.string.short_audio_pinch_func_change_warning_dialog_message);
            } else {
                // Outside the warning path, this product condition routes the music choice through
                // the privacy statement rather than setting 5 directly.
                if (ProductInfo.getInstance().isHuaweiMusic()) {
                    showPrivacyStatement();
                } else {
                    presenter.setPinchFunction(5, -1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to the presenter with an action that sets the left function to
        // 5, with -1 for the right.
        presenter.onPermissionResult(() ->
                        presenter.setPinchFunction(5, -1),
                getContext(), requestCode, resultCode, data
        );
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (customDialog != null && customDialog.isShowing()) {
            DensityUtils.setDialogAttributes(customDialog.getWindow(), getContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onPause() {
        // The finally block makes sure super.onPause runs even if building or storing the leave
        // report throws.
        try {
            BiReportUtils.setLeaveDataMap("oper_key", getLeaveBigDataCode(true, lastLeftState));
            LogUtils.i(TAG, "bigData leave = left " + getLeaveBigDataCode(true, lastLeftState));
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so the page shows the device's current state after returning
        // from other screens.
        presenter.loadPinchFunction();
    }

    // Report code for entering the page with the given pinch function
    private String getEntryBigDataCode(boolean isLeft, int functionType) {
        String code;
        switch (functionType) {
            case 0:
                code = "06109000";
                break;
            case 1:
                code = "06109001";
                break;
            case 2:
                code = "06109002";
                break;
            case 3:
                code = "06109003";
                break;
            case 4:
                code = "06109004";
                break;
            case 5:
                code = "06109254";
                break;
            default:
                code = "06109255";
                break;
        }
        return code;
    }

    // Report code for leaving the page with the given pinch function
    private String getLeaveBigDataCode(boolean isLeft, int functionType) {
        String code;
        switch (functionType) {
            case 0:
                code = "06209000";
                break;
            case 1:
                code = "06209001";
                break;
            case 2:
                code = "06209002";
                break;
            case 3:
                code = "06209003";
                break;
            case 4:
                code = "06209004";
                break;
            case 5:
                code = "06209254";
                break;
            default:
                code = "06209255";
                break;
        }
        return code;
    }
}
