/*
 * Screen that shows and changes the double-tap function of the left and right ear. initData runs
 * again on every resume and builds a new presenter that reads both settings. The result arrives in
 * onClickFunctionsChanged, which stores the ids, sends a one-time entry report and updates the
 * five checkable options for each ear. Tapping an unchecked option sends a set request for one
 * ear, and the check marks change only when the presenter reports success and calls
 * onClickFunctionsChanged again. onPause sends leave reports from the stored ids.
 */
package com.huawei.audiodevicekit.touchsettings.puffertouchsettings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.presenter.ContextView;

public class PufferTouchSettingActivity extends BasePufferActivity implements ContextView {

    private static final String TAG = PufferTouchSettingActivity.class.getSimpleName();

    private PufferTouchSettingPresenter presenter;
    private ApngImageView animImage;
    private ConstraintLayout animLayout;

    private MultiUsageTextView leftPlayPause;
    private MultiUsageTextView leftNext;
    private MultiUsageTextView leftPrevious;
    private MultiUsageTextView leftVoice;
    private MultiUsageTextView rightPlayPause;
    private MultiUsageTextView rightNext;
    private MultiUsageTextView rightPrevious;
    private MultiUsageTextView rightVoice;
    private MultiUsageTextView leftNoFunction;
    private MultiUsageTextView rightNoFunction;

    private String productId;

    /**
     * Last known function for each ear. Each stays -1 until a value arrives, and
     * onClickFunctionsChanged never overwrites it with -1.
     */
    private int leftDoubleClickId = -1;
    private int rightDoubleClickId = -1;

    /**
     * Each entry report is sent once per activity instance. These flags are never reset, so later
     * resumes and successful sets do not report again.
     */
    private boolean leftReportPending = true;
    private boolean rightReportPending = true;

    private void checkLeftMode(int currentMode) {
        leftPlayPause.setCheckedState(false);
        leftNext.setCheckedState(false);
        leftPrevious.setCheckedState(false);
        leftVoice.setCheckedState(false);
        leftNoFunction.setCheckedState(false);
        // All five options are cleared first, so at most one ends up checked. Modes 2 and 4 both
        // select next, 7 and 8 select previous, and 255 selects no function; any other mode leaves
        // all five unchecked. checkLeftMode(8) checks leftPrevious.
        switch (currentMode) {
            case 0:
                leftVoice.setCheckedState(true);
                break;
            case 1:
                leftPlayPause.setCheckedState(true);
                break;
            case 2:
            case 4:
                leftNext.setCheckedState(true);
                break;
            case 7:
            case 8:
                leftPrevious.setCheckedState(true);
                break;
            case 255:
                leftNoFunction.setCheckedState(true);
                break;
            default:
                break;
        }
    }

    private void checkRightMode(int currentMode) {
        rightPlayPause.setCheckedState(false);
        rightNext.setCheckedState(false);
        rightPrevious.setCheckedState(false);
        rightVoice.setCheckedState(false);
        rightNoFunction.setCheckedState(false);
        // Same mapping as checkLeftMode, applied to the right-ear options.
        switch (currentMode) {
            case 0:
                rightVoice.setCheckedState(true);
                break;
            case 1:
                rightPlayPause.setCheckedState(true);
                break;
            case 2:
            case 4:
                rightNext.setCheckedState(true);
                break;
            case 7:
            case 8:
                rightPrevious.setCheckedState(true);
                break;
            case 255:
                rightNoFunction.setCheckedState(true);
                break;
            default:
                break;
        }
    }

    private void sendFunctionSet(MultiUsageTextView multiUsageTextView, int leftDoubleClickMode, int rightDoubleClickMode) {
        // Tapping the option that is already checked sends nothing, and the checked state itself
        // is not changed here.
        if (multiUsageTextView.getCheckedState()) {
            return;
        }
        presenter.applyDoubleClick(leftDoubleClickMode, rightDoubleClickMode);
    }

    public void onClickFunctionsChanged(int leftClickMode, int rightClickMode) {
        if (leftReportPending) {
            leftReportPending = false;
            // Entry codes come from getLeftDoubleClickReportCode for both ears, with isLeft
            // selecting the side.
            BiReportUtils.setEntryDataMap("oper_key", presenter.getLeftDoubleClickReportCode(true, leftClickMode));
            LogUtils.i(TAG, "bigData enter = left"+presenter.getLeftDoubleClickReportCode(true, leftClickMode));
        }
        // A value of -1 keeps the stored id. So a successful set of (2, -1) changes
        // leftDoubleClickId to 2 and leaves rightDoubleClickId as it was.
        leftDoubleClickId = leftClickMode == -1 ? leftDoubleClickId : leftClickMode;
        LogUtils.i(TAG, "leftSideDoubleClickId = " + leftDoubleClickId);

        if (rightReportPending) {
            rightReportPending = false;
            // If the first call has -1 for the right ear, this entry code comes from the default
            // branch of getLeftDoubleClickReportCode.
            BiReportUtils.setEntryDataMap("oper_key", presenter.getLeftDoubleClickReportCode(false, rightClickMode));
            LogUtils.i(TAG, "bigData enter = right"+presenter.getLeftDoubleClickReportCode(false, rightClickMode));
        }
        rightDoubleClickId = rightClickMode == -1 ? rightDoubleClickId : rightClickMode;
        LogUtils.i(TAG, "rightSideDoubleClickId = " + rightDoubleClickId);

        // The check marks are updated through runOnUiThread, so this method can be called from any
        // thread; an ear given as -1 keeps its current display.
        runOnUiThread(() -> {
            if (leftClickMode != -1) {
                checkLeftMode(leftClickMode);
            }
            if (rightClickMode != -1) {
                checkRightMode(rightClickMode);
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.puffer_new_touch_setting_activity;
    }

    @Override
    protected void initData() {
        // onResume calls initData again, so each resume replaces the presenter and the model and
        // re-reads both ears' settings.
        presenter = new PufferTouchSettingPresenter(this, new PufferTouchSettingModel());
        presenter.loadDoubleClickFunction();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra("productId");
            LogUtils.d(TAG, "prodId = " + productId);
        }

        leftPlayPause = findViewById(R.id.left_play_pause);
        leftNext = findViewById(R.id.left_next);
        leftPrevious = findViewById(R.id.left_previous);
        leftVoice = findViewById(R.id.left_voice);
        leftNoFunction = findViewById(R.id.left_no_function);

        rightPlayPause = findViewById(R.id.right_play_pause);
        rightNext = findViewById(R.id.right_next);
        rightPrevious = findViewById(R.id.right_previous);
        rightVoice = findViewById(R.id.right_voice);
        rightNoFunction = findViewById(R.id.right_no_function);

        animLayout = findViewById(R.id.rl_anim_view);
        animImage = findViewById(R.id.image_anim);

        DensityUtils.setPadLandscapeMargin(getContext(), findViewById(R.id.hw_colum_ll));

        // productId may be null when the intent lacks the extra. The tips animation is shown only
        // when ResourceHelper resolves a non-empty path that FileUtils reports as existing.
        String filepath = ResourceHelper.getInstance().resolveLocalPath(productId, "puffer_touchsettings_tips.png");
        if (!TextUtils.isEmpty(filepath) && FileUtils.isFileExists(filepath)) {
            animImage.setApngFile(filepath);
            animLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        try {
            // Leave codes use getRightDoubleClickReportCode with the stored ids. An id that is
            // still -1 falls to the default branch, giving "06201255" for the left ear.
            BiReportUtils.setLeaveDataMap("oper_key", presenter.getRightDoubleClickReportCode(true, leftDoubleClickId));
            LogUtils.i(TAG, "bigData leave = left " + presenter.getRightDoubleClickReportCode(true, leftDoubleClickId));

            BiReportUtils.setLeaveDataMap("oper_key", presenter.getRightDoubleClickReportCode(false, rightDoubleClickId));
            LogUtils.i(TAG, "bigData leave = right " + presenter.getRightDoubleClickReportCode(false, rightDoubleClickId));
        } finally {
            // Runs in finally, so super.onPause is called even if reporting throws.
            super.onPause();
            LogUtils.d(TAG, "onPause");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void setOnclick() {
        // Each option sends its mode for one ear and -1 for the other. The modes sent are 1, 2, 7,
        // 0 and 255, so modes 4 and 8, which checkLeftMode and checkRightMode also accept, are
        // never sent from here.
        ViewClickUtils.setOnClickListener(leftPlayPause, () -> sendFunctionSet(leftPlayPause, 1, -1));
        ViewClickUtils.setOnClickListener(leftNext, () -> sendFunctionSet(leftNext, 2, -1));
        ViewClickUtils.setOnClickListener(leftPrevious, () -> sendFunctionSet(leftPrevious, 7, -1));
        ViewClickUtils.setOnClickListener(leftVoice, () -> sendFunctionSet(leftVoice, 0, -1));
        ViewClickUtils.setOnClickListener(leftNoFunction, () -> sendFunctionSet(leftNoFunction, 255, -1));
        ViewClickUtils.setOnClickListener(rightPlayPause, () -> sendFunctionSet(rightPlayPause, -1, 1));
        ViewClickUtils.setOnClickListener(rightNext, () -> sendFunctionSet(rightNext, -1, 2));
        ViewClickUtils.setOnClickListener(rightPrevious, () -> sendFunctionSet(rightPrevious, -1, 7));
        ViewClickUtils.setOnClickListener(rightVoice, () -> sendFunctionSet(rightVoice, -1, 0));
        ViewClickUtils.setOnClickListener(rightNoFunction, () -> sendFunctionSet(rightNoFunction, -1, 255));
    }

    @Override
    public Context getContext() {
        return this;
    }
}
