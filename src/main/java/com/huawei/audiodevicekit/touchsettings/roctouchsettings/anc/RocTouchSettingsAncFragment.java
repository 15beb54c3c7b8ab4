/*
 * Shows three noise control rows (noise, none and pass-through) for the touch board and turns taps
 * into a mode request for the device. A tap goes through getNoiseControlIndex, which derives a
 * scene value from the current checked states. applyNoiseControl then finds that scene's position
 * in SWITCH_ARRAY_LIST and sends the position through the presenter. The device's answer returns
 * through showNoiseControlState as a scene value; it redraws the rows and is remembered for the
 * entry and exit reports.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings.anc;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.roctouchsettings.RocTouchSettingsBaseFragment;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.constant.Constants;

public class RocTouchSettingsAncFragment extends RocTouchSettingsBaseFragment {

    private static final String TAG = RocTouchSettingsAncFragment.class.getSimpleName();

    private RocTouchSettingsAncPresenter ancPresenter;

    private MultiUsageTextView onlyNoiseCheck;

    private MultiUsageTextView onlyPassthroughCheck;

    private MultiUsageTextView noiseControlNoneCheck;

    /**
     * Last scene shown. It is -1 until the first update, and getExitCode maps -1 to its default
     * code.
     */
    private int noiseControlState = -1;

    /**
     * Ensures the entry report is sent only for the first state received.
     */
    private boolean firstUpdate = true;

    @Override
    protected int getLayoutId() {
        return R.layout.roc_touchsettings_anc_fragment;
    }

    @Override
    protected void initData(View rootView) {
        this.setPageKey("roc_touchsettings_anc");
        super.initData(rootView);
        onlyNoiseCheck = rootView.findViewById(R.id.only_noise_check);
        onlyPassthroughCheck = rootView.findViewById(R.id.only_passthrough_check);
        noiseControlNoneCheck = rootView.findViewById(R.id.noise_control_none_check);
        View colView = rootView.findViewById(R.id.hw_colum_ll);
        DensityUtils.setPadLandscapeMargin(getContext(), colView);

        // Created after the rows are bound, because its callbacks draw into them through
        // showNoiseControlState.
        ancPresenter = new RocTouchSettingsAncPresenter(this, new NoiseControlModel());
    }

    @Override
    protected void setListeners() {
        // Command codes: 4 for the noise row, 1 for the none row and 2 for the pass-through row.
        onlyNoiseCheck.setOnClickListener(v -> applyNoiseControl(4, onlyNoiseCheck));

        noiseControlNoneCheck.setOnClickListener(v -> applyNoiseControl(1, noiseControlNoneCheck));

        onlyPassthroughCheck.setOnClickListener(v -> applyNoiseControl(2, onlyPassthroughCheck));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animation starts only if the base fragment reports it ready at the moment the
        // delayed task runs.
        postDelayedRun(() -> {
            if (isAnimReady()) {
                stopAnim();
                showAnimLayout();
                AnimHelper.startRocANCAnim(animView.getAnchorViewBottom());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnim();
        // Reports the exit code for the last scene shown. If no state ever arrived, -1 gives the
        // default code.
        BiReportUtils.setEntryDataMap("oper_key", ancPresenter.getExitCode(noiseControlState));
        LogUtils.i(TAG, "bigData leave = " + ancPresenter.getExitCode(noiseControlState));
    }

    @Override
    public void onResume() {
        super.onResume();
        ancPresenter.resume();
    }

    // Works out the noise control value to send when the given option is tapped.
    private int getNoiseControlIndex(int command, MultiUsageTextView textView) {
        // With all three rows checked, a tap maps to the scene where only the tapped row is
        // cleared: 1 gives 6, 2 gives 5 and 4 gives 3. This matches showNoiseControlState, where 6
        // clears the none row. Any other command falls through to 0.
        if (isAllChecked()) {
            if (command == 1) {
                return 6;
            } else if (command == 2) {
                return 5;
            } else if (command == 4) {
                return 3;
            } else {
                LogUtils.d(TAG, "noiseControlIndex = " + command);
            }
        } else if (isAllUnchecked() || !textView.getCheckedState()) {
            return 7;
        }
        return 0;
    }

    private void applyNoiseControl(int command, MultiUsageTextView textView) {
        LogUtils.d(TAG, "Start setting function.");
        int index = getNoiseControlIndex(command, textView);
        // The search starts at position 1, so position 0 is never sent. The device receives the
        // position, not the scene value. If no position from 1 onward holds the index, nothing is
        // sent.
        for (int i = 1; i < Constants.NoiseControlIndex.SWITCH_ARRAY_LIST.size(); i++) {
            if (Constants.NoiseControlIndex.SWITCH_ARRAY_LIST.get(i) == index) {
                ancPresenter.setNoiseControl(i);
                return;
            }
        }
    }

    private boolean isAllUnchecked() {
        return !onlyNoiseCheck.getCheckedState() && !noiseControlNoneCheck.getCheckedState() && !onlyPassthroughCheck.getCheckedState();
    }

    private boolean isAllChecked() {
        return onlyNoiseCheck.getCheckedState() && noiseControlNoneCheck.getCheckedState() && onlyPassthroughCheck.getCheckedState();
    }

    public void showNoiseControlState(int scence) {
        LogUtils.d(TAG, "updateNoiseControlState value = " + scence);

        noiseControlState = scence;
        if (firstUpdate) {
            firstUpdate = false;
            BiReportUtils.setEntryDataMap("oper_key", ancPresenter.getEntryCode(scence));
            LogUtils.i(TAG, "bigData enter = " + ancPresenter.getEntryCode(scence));
        }

        // Every row is made clickable first, so each branch only has to gray the rows it needs.
        onlyNoiseCheck.setGrayAndUnClickable(false);
        noiseControlNoneCheck.setGrayAndUnClickable(false);
        onlyPassthroughCheck.setGrayAndUnClickable(false);

        // Scene 5 leaves only pass-through active and unchecked. Scene 7 checks all three rows.
        // Scenes 6 and 3 leave only the none row or the noise row active. Any other scene unchecks
        // all three.
        if (scence == 5) {
            onlyNoiseCheck.setGrayAndUnClickable(true);
            noiseControlNoneCheck.setGrayAndUnClickable(true);
            onlyPassthroughCheck.setCheckedState(false);
        } else if (scence == 7) {
            onlyNoiseCheck.setCheckedState(true);
            noiseControlNoneCheck.setCheckedState(true);
            onlyPassthroughCheck.setCheckedState(true);
        } else if (scence == 6) {
            onlyNoiseCheck.setGrayAndUnClickable(true);
            noiseControlNoneCheck.setCheckedState(false);
            onlyPassthroughCheck.setGrayAndUnClickable(true);
        } else if (scence == 3) {
            onlyNoiseCheck.setCheckedState(false);
            noiseControlNoneCheck.setGrayAndUnClickable(true);
            onlyPassthroughCheck.setGrayAndUnClickable(true);
        } else {
            onlyNoiseCheck.setCheckedState(false);
            noiseControlNoneCheck.setCheckedState(false);
            onlyPassthroughCheck.setCheckedState(false);
        }
    }
}
