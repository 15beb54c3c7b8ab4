/*
 * Shows and changes what a long press on one earbud does, and which noise-control modes that press
 * cycles through, for the side given in the launch intent. The activity collects taps and renders
 * state. Every settings read and write goes through the presenter, whose model replies by
 * callbacks that end in updateLongHoldView and updateNoiseControlView. onResume queries both
 * settings, a successful write triggers a fresh query, and pushed long-click notifications take
 * the same update path. leftValue, rightValue, noiseControlState and longHoldOff hold the last
 * device state and drive the confirm dialog and the usage reports sent on entry and on pause.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.MetaDataUtils;
import com.huawei.common.listener.DisconnectFinishListener;
import com.huawei.common.product.base.Product;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.Locale;

/**
 * Acts as both the screen and the MermaidLongHoldDetailView the presenter talks to; getPresenter()
 * is cast to MermaidLongHoldDetailPresenter at each use.
 */
public class MermaidLongHoldDetailActivity extends MyBaseAppCompatActivity implements MermaidLongHoldDetailView {
    private static final String TAG = MermaidLongHoldDetailActivity.class.getSimpleName();

    /**
     * Earbud this screen configures: 1 selects the left-side title and checks, 2 the right;
     * onCreate overwrites it from the intent extra.
     */
    private int side = 1;

    /**
     * Long-press code passed at launch; -1 means none, otherwise initView renders it at once,
     * before any device query answers.
     */
    private int action = -1;

    private String productId;

    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * MAC captured when the disconnect listener is registered and reused to remove it, so both
     * calls use the same key even if the current device changes in between.
     */
    private String currentDeviceMac;

    /**
     * Row for long-press code 0x11, shown only for the NEMO product.
     */
    private MultiUsageTextView queryHeartTempView;

    /**
     * Noise-control modes as reported by the earbud; package-visible so the presenter can map them
     * to report codes.
     */
    static final int NOISE_CONTROL_MODE_0 = 0;
    static final int NOISE_CONTROL_MODE_1 = 1;
    static final int NOISE_CONTROL_MODE_2 = 2;
    static final int NOISE_CONTROL_MODE_3 = 3;
    static final int NOISE_CONTROL_MODE_4 = 4;

    // 当前耳机的降噪状态
    private int noiseControlState = 0;
    // 判断长按是否只开启了语音唤醒
    private boolean longHoldOff = false;
    private HmTitleBar titleBar;
    private MultiUsageTextView noiseControlView;
    private MultiUsageTextView wakeUpHivoiceView;
    private MultiUsageTextView shortAudioView;
    private MultiUsageTextView ancNoiseControlView;


    private MultiUsageTextView ancCloseView;
    private MultiUsageTextView ancPassthroughView;
    private LinearLayout noiseControlLayout;
    /**
     * Last long-press codes reported for each earbud, set in updateLongHoldView; setLongHoldState
     * compares them with 15 (0x0f) before writing.
     */
    private int leftValue;
    private int rightValue;

    /**
     * Launches this screen; the extra keys must match those read in onCreate, and action -1 means
     * no preset long-press code.
     */
    public static void startActivity(Context context, int side, String productId, int action) {
        Intent intent = new Intent(context, MermaidLongHoldDetailActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("productId", productId);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    /**
     * Registers a DisconnectFinishListener for the current device under TAG;
     * unregisterStatesListener removes it with the same MAC and TAG from onDestroy.
     */
    private void registerDisconnectListener() {
        currentDeviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        audioBluetoothApi.registerStatesListener(
                currentDeviceMac,
                TAG,
                new DisconnectFinishListener(currentDeviceMac, this, false));
    }

    /**
     * Writes long-press code index for this side, unless this earbud currently holds 0x0f and the
     * other does not, in which case the user must confirm first. Example: side 1, leftValue 15,
     * rightValue 10, tapping noise control (0x0a) opens the dialog instead of writing; with
     * rightValue also 15, 0x0a is written directly. A side other than 1 or 2 only logs.
     */
    private void setLongHoldState(int index) {
        if (getSide() == 1) {
            if (leftValue == 15 && rightValue != 15) {
                showConfirmDialog(index, R.string.m1_touch_settings_pressed_left_subtitle_new);
                return;
            }
            ((MermaidLongHoldDetailPresenter) getPresenter()).setLongHoldFunction((byte) index);
        } else if (getSide() == 2) {
            if (leftValue != 15  && rightValue == 15) {
                showConfirmDialog(index, R.string.m1_touch_settings_pressed_right_subtitle_new);
                return;
            }
            ((MermaidLongHoldDetailPresenter) getPresenter()).setLongHoldFunction((byte) index);
        } else {
            LogUtils.d(TAG, "set long state index error!");
        }
    }

    /**
     * Builds the confirmation dialog; id is the side's title string, placed into the message
     * together with the short-audio name.
     */
    private void showConfirmDialog(int index, int id) {
        new NewCustomDialog.TextBuilder(getContext())
                .setContentText(getResources().getString(
                        R.string.short_audio_dialog_content_dora_close,
                        getResources().getString(id),
                        getResources().getString(R.string.short_audio)))
                .addButton(getResources().getString(R.string.accessory_audio_ota_cancel),
                        getResources().getColor(R.color.audiodevicekit_accent),
                        (dialog, which) -> {
                            // Cancel writes 0x0f, the code this earbud already holds, so its
                            // setting stays as it was.
                            dialog.dismiss();
                            ((MermaidLongHoldDetailPresenter) getPresenter()).setLongHoldFunction((byte) 0x0f);
                        })
                .addButton(getResources().getString(R.string.short_audio_reset), true,
                        (dialog, which) -> {
                            // Confirm writes the newly chosen code, replacing 0x0f on this earbud.
                            dialog.dismiss();
                            ((MermaidLongHoldDetailPresenter) getPresenter()).setLongHoldFunction((byte) index);
                        })
                .setTitle(getResources().getString(R.string.short_audio_hints))
                .create()
                .show();
    }

    private void unregisterStatesListener() {
        audioBluetoothApi.removeStatesListener(currentDeviceMac, TAG);
    }

    /**
     * True when none of the three mode rows is checked; the presenter uses it to decide whether a
     * tap turns all modes back on.
     */
    @Override
    public boolean isAllNoiseControlOff() {
        return !ancNoiseControlView.getCheckedState()
                && !ancCloseView.getCheckedState()
                && !ancPassthroughView.getCheckedState();
    }

    @Override
    protected int getResId() {
        return R.layout.mermaid_long_hold_detail_activity;
    }

    @Override
    public UiView getUiImplement() {
        getView();
        return this;
    }

    /**
     * True only when all three mode rows are checked; in that state a tap on one row sends the
     * mode that unchecks it.
     */
    @Override
    public boolean isAllNoiseControlOn() {
        return ancNoiseControlView.getCheckedState()
                && ancCloseView.getCheckedState()
                && ancPassthroughView.getCheckedState();
    }

    /**
     * Wires views and texts for the chosen side. The presenter's notify listener is registered
     * first, and the heart row and the wake-up row's divider are toggled by product. A launch
     * action other than -1 is rendered immediately using the stored leftValue and rightValue,
     * which stay 0 until a device report arrives.
     */
    @Override
    protected void initView() {
        ((MermaidLongHoldDetailPresenter) getPresenter()).registerListeners();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(
                ((MermaidLongHoldDetailPresenter) getPresenter()).isLeftSide()
                        ? R.string.m1_touch_settings_pressed_left_subtitle_new
                        : R.string.m1_touch_settings_pressed_right_subtitle_new));
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());
        titleBar.setMenuIconVisibility(false);
        TextView noiseControlSubTitle = findViewById(R.id.noise_control_sub_title);
        noiseControlSubTitle.setText(
                getString(((MermaidLongHoldDetailPresenter) getPresenter()).isLeftSide()
                        ? R.string.hold_left_ear_noise_control_sub_title
                        : R.string.hold_right_ear_noise_control_sub_title));
        noiseControlLayout = findViewById(R.id.ll_noise_control);
        noiseControlView = findViewById(R.id.noise_control);
        wakeUpHivoiceView = findViewById(R.id.wake_up_hivoice);
        shortAudioView = findViewById(R.id.short_audio);
        ancNoiseControlView = findViewById(R.id.mermaid_anc_noise_control);
        ancCloseView = findViewById(R.id.mermaid_anc_close);
        ancPassthroughView = findViewById(R.id.mermaid_anc_passthrough);
        queryHeartTempView = findViewById(R.id.query_heart_temp);
        if (TextUtils.equals(productId, Product.NEMO.getProductId())) {
            queryHeartTempView.setVisibility(View.VISIBLE);
            wakeUpHivoiceView.setDividerVisiable(true);
        } else {
            wakeUpHivoiceView.setDividerVisiable(false);
            queryHeartTempView.setVisibility(View.GONE);
        }
        registerDisconnectListener();
        DensityUtils.setPadLandscapeMargin(getContext(), findViewById(R.id.hw_colum_ll));
        if (action != -1) {
           updateLongHoldView(action, leftValue, rightValue);
        }
    }

    /**
     * Renders an ANC mode on the UI thread. Every row is first made clickable again so only the
     * current mode's grays remain. Mode 2 checks all three rows and mode 0 unchecks all three.
     * Modes 1, 3 and 4 each leave one row unchecked and gray the other two: mode 1 keeps
     * passthrough, 3 keeps close, 4 keeps noise control. Any other value only clears the grays.
     */
    @Override
    public void updateNoiseControlView(int value) {
        LogUtils.d("updateNoiseControlView", "updateNoiseControlView value = " + value);
        runOnUiThread(() -> {
            ancNoiseControlView.setGrayAndUnClickable(false);
            ancCloseView.setGrayAndUnClickable(false);
            ancPassthroughView.setGrayAndUnClickable(false);
            // Stored for the leave report sent from onPause.
            noiseControlState = value;
            switch (value) {
                case NOISE_CONTROL_MODE_1:
                    LogUtils.i(TAG, "NOISE_CONTROL_MODE_1");
                    ancNoiseControlView.setGrayAndUnClickable(true);
                    ancCloseView.setGrayAndUnClickable(true);
                    ancPassthroughView.setCheckedState(false);
                    break;
                case NOISE_CONTROL_MODE_2:
                    LogUtils.i(TAG, "NOISE_CONTROL_MODE_2");
                    ancNoiseControlView.setCheckedState(true);
                    ancCloseView.setCheckedState(true);
                    ancPassthroughView.setCheckedState(true);
                    break;
                case NOISE_CONTROL_MODE_3:
                    LogUtils.i(TAG, "NOISE_CONTROL_MODE_3");
                    ancNoiseControlView.setGrayAndUnClickable(true);
                    ancCloseView.setCheckedState(false);
                    ancPassthroughView.setGrayAndUnClickable(true);
                    break;
                case NOISE_CONTROL_MODE_4:
                    LogUtils.i(TAG, "NOISE_CONTROL_MODE_4");
                    ancNoiseControlView.setCheckedState(false);
                    ancCloseView.setGrayAndUnClickable(true);
                    ancPassthroughView.setGrayAndUnClickable(true);
                    break;
                case NOISE_CONTROL_MODE_0:
                    LogUtils.i(TAG, "NOISE_CONTROL_MODE_0");
                    ancNoiseControlView.setCheckedState(false);
                    ancCloseView.setCheckedState(false);
                    ancPassthroughView.setCheckedState(false);
                    break;
                default:
                    break;
            }
            // The entry report is set once per flag, and is skipped when long press is on code
            // 0x00 because updateLongHoldView reports that case itself.
            if (isFirstNoiseEnterForBigData && !longHoldOff) {
                LogUtils.i(TAG, "bigData enter = "
                        + ((MermaidLongHoldDetailPresenter) getPresenter()).getEnterOperKey(side, value));
                BiReportUtils.setEntryDataMap("oper_key",
                        ((MermaidLongHoldDetailPresenter) getPresenter()).getEnterOperKey(side, value));
                isFirstNoiseEnterForBigData = false;
            }
        });
    }

    @Override
    public int getSide() {
        return side;
    }

    /**
     * Renders long-press state on the UI thread: longState is this side's code, and left and right
     * are both earbuds' codes kept for setLongHoldState. Codes 0x0a, 0x00, 0x11 and 0x0f check the
     * matching row. The noise-mode block shows only with 0x0a and the short-audio row only with
     * 0x0f, so short audio cannot be picked from here.
     */
    @Override
    public void updateLongHoldView(int longState, int left, int right) {
        runOnUiThread(() -> {
            leftValue = left;
            rightValue = right;
            noiseControlView.setCheckedState(longState == 0x0a);
            noiseControlLayout.setVisibility(longState == 0x0a ? View.VISIBLE : View.GONE);
            wakeUpHivoiceView.setCheckedState(longState == 0x00);
            queryHeartTempView.setCheckedState(longState == 0x11);
            shortAudioView.setCheckedState(longState == 0x0f);
            // Without custom event support in the app metadata, the short-audio row gets an extra
            // sub-label.
            if (!MetaDataUtils.isCustomEventSupported(getContext())) {
                String subName = String.format(
                        Locale.getDefault(),
                        getContext().getResources().getString(R.string.short_audio_support));
                shortAudioView.setCheckSubName(subName, true);
            }
            shortAudioView.setVisibility(longState == 0x0f ? View.VISIBLE : View.GONE);
            // Reset on every update so longHoldOff follows the newest code; when true, it makes
            // onPause send the fixed leave code instead of the noise-mode one.
            longHoldOff = false;
            if (longState == 0x00) {
                longHoldOff = true;
                // Entry report for code 0x00 is set once per flag, with one fixed code for side 1
                // and another for any other side.
                if (isFirstEnterForBigData) {
                    isFirstEnterForBigData = false;
                    if (side == 1) {
                        BiReportUtils.setEntryDataMap("oper_key", "06102000");
                        LogUtils.i(TAG, "bigData enter = 06102000");
                    } else {
                        BiReportUtils.setEntryDataMap("oper_key", "06102100");
                        LogUtils.i(TAG, "bigData enter = 06102100");
                    }
                }
            }
        });
    }

    /**
     * Extras are stored before super.onCreate runs; missing extras fall back to side 1 and action
     * -1, and with no intent the field defaults stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            side = intent.getIntExtra("side", 1);
            productId = intent.getStringExtra("productId");
            action = intent.getIntExtra("action", -1);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Removes the disconnect listener and the presenter's notify listener that initView
     * registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterStatesListener();
        ((MermaidLongHoldDetailPresenter) getPresenter()).unregisterListeners();
    }

    @Override
    protected void onPause() {
        // The finally block makes sure super.onPause runs even if building the leave report
        // throws.
        try {
            // Long press on 0x00 reports a fixed code per side; otherwise the code comes from the
            // last noise mode, and it is an empty string for mode 0 or an unknown mode.
            if (longHoldOff) {
                String operKey = "";
                if (side == 1) {
                    operKey = "06202000";
                } else {
                    operKey = "06202100";
                }
                BiReportUtils.setLeaveDataMap("oper_key", operKey);
                LogUtils.i(TAG, "bigData leave = " + operKey);
            } else {
                BiReportUtils.setLeaveDataMap(
                        "oper_key",
                        ((MermaidLongHoldDetailPresenter) getPresenter()).getLeaveOperKey(side, noiseControlState));
                LogUtils.i(TAG, "bigData leave = "
                        + ((MermaidLongHoldDetailPresenter) getPresenter()).getLeaveOperKey(side, noiseControlState));
            }
        } finally {
            super.onPause();
        }
    }

    /**
     * Queries both settings on every resume so the page shows the earbud's current state after
     * returning from elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MermaidLongHoldDetailPresenter) getPresenter()).queryLongClickFunction();
        ((MermaidLongHoldDetailPresenter) getPresenter()).queryNoiseControl();
    }

    /**
     * Long-press rows only write when tapped while unchecked, so tapping the active option sends
     * nothing. Mode rows always pass their type (0 noise control, 1 close, 2 passthrough) to the
     * presenter, which decides what to send.
     */
    @Override
    protected void setOnclick() {
        ViewClickUtils.setOnClickListener(queryHeartTempView, () -> {
           if (!queryHeartTempView.getCheckedState()) {
               setLongHoldState(0x11);
           }
        });
        ViewClickUtils.setOnClickListener(noiseControlView, () -> {
            if (!noiseControlView.getCheckedState()) {
                setLongHoldState(0x0a);
            }
        });
        ViewClickUtils.setOnClickListener(wakeUpHivoiceView, () -> {
            if (!wakeUpHivoiceView.getCheckedState()) {
                setLongHoldState(0x00);
            }
        });
        ancNoiseControlView.setOnClickListener(
                view -> ((MermaidLongHoldDetailPresenter) getPresenter()).setNoiseControlMode(0, ancNoiseControlView));
        ancCloseView.setOnClickListener(
                view -> ((MermaidLongHoldDetailPresenter) getPresenter()).setNoiseControlMode(1, ancCloseView));
        ancPassthroughView.setOnClickListener(
                view -> ((MermaidLongHoldDetailPresenter) getPresenter()).setNoiseControlMode(2, ancPassthroughView));
    }

    /**
     * Presenter instance that getPresenter() is cast to throughout this activity.
     */
    @Override
    public MermaidLongHoldDetailPresenter createPresenter() {
        return new MermaidLongHoldDetailPresenterImpl();
    }

    public MermaidLongHoldDetailView getView() {
        return this;
    }

    /**
     * The activity itself is the context the presenter and dialogs use.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
