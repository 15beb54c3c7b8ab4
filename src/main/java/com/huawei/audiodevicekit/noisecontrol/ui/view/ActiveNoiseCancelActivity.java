/*
 * Active-noise-cancellation level page with an on/off switch and an arc seek bar from 0 to 90.
 * User actions go to the presenter, cast to NoiseControlView. Results return through
 * onStateChanged, onModeChanged and onLevelChanged. Progress maps to a level through toLevel, and
 * the last progress is saved in SpUtils across visits. Level sends are throttled while dragging by
 * applySeekLevel and sent once after release by SeekBarListener's timer. Analytics entry data is
 * recorded on the first state callback, and leave data on pause.
 */
package com.huawei.audiodevicekit.noisecontrol.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.arcseekbar.ArcSeekBar;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.NoiseControlLevelView;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.NoiseControlView;
import com.huawei.audiodevicekit.noisecontrol.presenter.ActiveNoiseCancelPresenter;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.Locale;
import java.util.Timer;

/**
 * anc level page
 * 主动降噪等级页面
 *
 */
@Route(path = "/noisecontrol/activity/ActiveNoiseCancelActivity")
public class ActiveNoiseCancelActivity extends MyBaseAppCompatActivity implements
    NoiseControlLevelView {
    static final String TAG = ActiveNoiseCancelActivity.class.getSimpleName();

    /**
     * Package-private so SeekBarListener can rotate it with the arc.
     */
    RelativeLayout selectCircleLayout;
    /**
     * Last level sent or reported by the device. It is shared with SeekBarListener, whose timer
     * thread also writes it.
     */
    int ancLevel;
    private ArcSeekBar arcSeekBar;
    private LinearLayout ancOpenLayout;
    private MultiUsageTextView switchAncView;
    private HmTitleBar titleBar;
    private TextView ancNote1View;
    private TextView ancNote2View;

    private String macAddress;
    private String lastLevelKey = "ANC_LAST_LEVEL";
    /**
     * Replaced by SeekBarListener on every touch release, with the previous timer cancelled first.
     */
    Timer timer = new Timer(true);
    /**
     * Makes only the first state callback after initData record entry data.
     */
    private boolean entryReportPending = false;
    private boolean ancEnabled = false;
    private int ancState = 0;

    @Override
    public NoiseControlView createPresenter() {
        return new ActiveNoiseCancelPresenter();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_active_noise_cancel;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onViewReady() {
        this.finish();
    }

    @Override
    public UiView getUiImplement() {
        this.getNoiseCancelView();
        return this;
    }

    @Override
    protected void initData() {
        super.initData();
        arcSeekBar.setMaxValue(90);
        arcSeekBar.setMinValue(0);
        // The saved value must parse as an integer. The default of 40 starts the bar at level 4.
        arcSeekBar.setProgress(Integer.parseInt(SpUtils.getInstance()
            .getString(lastLevelKey, "40")));
        if (getResources() != null) {
            ancNote1View.setText(String.format(Locale.ROOT, getString(R.string.accessory_noise_cancellation_instruction_one), 1));
            ancNote2View.setText(String.format(Locale.ROOT, getString(R.string.accessory_noise_cancellation_instruction_two), 2));
        }

        Intent intent = getIntent();
        if (intent != null) {
            macAddress = intent.getStringExtra("mac");
            ((NoiseControlView) this.getPresenter()).showDeviceName(macAddress);
        }
        ((NoiseControlView) this.getPresenter()).showLoading();
        entryReportPending = true;
    }

    @Override
    protected void initView() {
        switchAncView = findViewById(R.id.switch_anc);
        arcSeekBar = (ArcSeekBar) findViewById(R.id.arc_seek_bar);
        ancOpenLayout = findViewById(R.id.ancOpen);
        selectCircleLayout = findViewById(R.id.select_circle);
        ancOpenLayout.setVisibility(View.INVISIBLE);
        ancNote1View = findViewById(R.id.anc_note1);
        ancNote2View = findViewById(R.id.anc_note2);
        titleBar = (HmTitleBar)findViewById(R.id.app_back_bar);
        titleBar.setTitleText(getResources().getString(R.string.accessory_sound_cancel));
        titleBar.setMenuIconVisibility(false);
        titleBar.setOnIvAppBarNavigateClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Saved so the next initData restores the bar where it was left.
        SpUtils.getInstance().putString(lastLevelKey, arcSeekBar.getProgress() + "");

        ((NoiseControlView) this.getPresenter()).refreshView();

        ((NoiseControlView) this.getPresenter()).dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (switchAncView != null) {
            if (switchAncView.getCheckedState()) {
                // An enabled switch records the ANC state. A disabled one records a fixed
                // operation key.
                BiReportUtils.setLeaveDataMap("04201002", String.valueOf(ancState));
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", "04201001");
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NoiseControlView) this.getPresenter()).showNoiseControlPanel();
        ((NoiseControlView) this.getPresenter()).showError();
    }

    @Override
    protected void setOnclick() {
        switchAncView.setOnCheckedClickListener(() -> {
            // anc状态切换：关->开   开->关
            switchAncView.setEnabled(false);
            ((NoiseControlView) getPresenter()).showAncLevel(!switchAncView.getCheckedState() ? 1 : 0);
            // Computed from the checked state before any toggle: 1 when turning on, 0 when turning
            // off. The switch stays disabled until onModeChanged re-enables it.
            ancState = !switchAncView.getCheckedState() ? 1 : 0;
        });
        arcSeekBar.setOnProgressChangeListener(new SeekBarListener(this));
    }

    @Override
    public void onStateChanged(final int ancState) {
        LogUtils.i(TAG, "onGetANCStateSuccess = " + ancState);
        // Any nonzero state counts as enabled.
        ancEnabled = ancState == 0 ? false : true;
        this.ancState = ancState;
        switchAncView.setCheckedState(ancEnabled);
        ancOpenLayout.setVisibility(ancEnabled ? View.VISIBLE : View.INVISIBLE);
        if (entryReportPending) {
            entryReportPending = false;
            if (ancEnabled) {
                BiReportUtils.setEntryDataMap("04101002", String.valueOf(ancState));
            } else {
                BiReportUtils.setEntryDataMap("oper_key", "04101001");
            }
        }
    }

    @Override
    public void onModeChanged(int mode) {
        this.switchAncView.setEnabled(true);
        // Mode 0 flips the switch and any other mode keeps it. Example: checked with mode 0 gives
        // true != true, so off. Unchecked with mode 0 gives on. Checked with mode 2 stays on.
        boolean checkState = (mode == 0) != this.switchAncView.getCheckedState() ? true : false;
        this.switchAncView.setCheckedState(checkState);
        this.ancOpenLayout.setVisibility(checkState ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLevelChanged(int level) {
        LogUtils.i(TAG, "onGetANCLevelSuccess = " + level);
        this.ancLevel = level;
        // The bar moves only if its current position maps to a different level. Example: progress
        // 47 already means level 5, so a level-5 report leaves it alone. A level-3 report sets it
        // to 30.
        if (toLevel(this.arcSeekBar.getProgress()) != ancLevel) {
            this.arcSeekBar.setProgress(this.ancLevel *10);
        }
    }

    /**
     * Values above 84 map to 0. Everything else rounds to the nearest tenth. Examples: 44 gives
     * floor(4.9)=4, 45 gives floor(5.0)=5, 84 gives 8, 85 to 90 give 0.
     */
    final int toLevel(int progress) {
        if (progress > 84) {
            return 0;
        } else {
            return (int) Math.floor(0.1 * (float) progress + 0.5);
        }
    }

    public NoiseControlLevelView getNoiseCancelView() {
        return this;
    }

    /**
     * ancLevel is updated before the throttle check. A level skipped within 200 ms of
     * lastUpdateTimestamp is therefore not retried here; the release timer sends the final level
     * instead.
     */
    final void applySeekLevel(long lastUpdateTimestamp, int progress) {
        int level = toLevel(progress);
        if (level == ancLevel) {
            return;
        } else {
            ancLevel = level;
        }
        if (System.currentTimeMillis()
            - lastUpdateTimestamp > 200) {
            ((NoiseControlView) getPresenter()).showTigerLevel(level);
            LogUtils.i(TAG, String.format(
                Locale.ROOT, "set SeekBar %d , %d", progress, level));
        }
    }

}
