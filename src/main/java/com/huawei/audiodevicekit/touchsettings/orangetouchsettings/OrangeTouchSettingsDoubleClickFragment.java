/*
 * Settings page for double-click. It has one row per ear for the idle function and one
 * any-earphone row for the in-call function. Each resume plays the guidance image and loads both
 * the idle and in-call values, and the presenter answers through onFunctionChanged with isCall
 * telling them apart. A choice from the dialog writes one ear with -1 for the other. Entry and
 * leave choices are reported for big data, with the in-call row using its own two fixed codes.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.view.View;

import com.huawei.audiodevicekit.bigdata.operations.DoubleClickOperation;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.ui.UiView;

/**
 * OrangeTouchSettingsDoubleClickFragment
 */
public class OrangeTouchSettingsDoubleClickFragment
        extends OrangeBaseSettingsFragment
        implements OrangeTouchSettingView {
    private String[] callTitles;
    private String[] idleTitles;
    /**
     * Starts at 0, the VOICE_ASSISTANT code, which matches the in-call text setupContent shows
     * before any update arrives.
     */
    private int callFunction;
    /**
     * Makes the in-call entry report happen only on the first in-call update for this fragment
     * instance.
     */
    private boolean firstCallEntry = true;

    /**
     * The ear values are -1 until loaded, and they are the current choice passed to each ear's
     * dialog.
     */
    private int rightFunction = -1;
    private int leftFunction = -1;

    private void loadDoubleClickData() {
        showGuidanceAnimation("orange_double_click.png");

        ((DoubleClickPresenter) presenter).loadDoubleClickFunction();
        ((DoubleClickPresenter) presenter).loadCallDoubleClickFunction();
    }

    private void setupClickListeners() {
        leftSettingView.setOnClickListener(view -> showSelectDialog(true, false, false,
            getString(R.string.accessory_settings_double_click_left_ear), leftFunction));
        rightSettingView.setOnClickListener(view -> showSelectDialog(false, false, false,
            getString(R.string.accessory_settings_double_click_right_ear), rightFunction));
        // The in-call row opens its dialog as the left channel with the call flag set, so
        // onItemSelected writes it through the left value.
        optionalTips.setOnClickListener(view -> showSelectDialog(true, true, false,
            getString(R.string.orange_double_click_any_earphone), callFunction));
    }

    @Override
    protected void setupContent() {
        optionalTipsTitle.setText(getString(R.string.fijilite_incall_double_click_title_new));
        optionalTips.setPrimacyTextView(getString(R.string.orange_any_earphone));
        optionalTips.setInfo(getResources().getString(R.string.roc_double_click_description1));
        callFunction = 0;
        operationLayout.setVisibility(View.VISIBLE);
        operationTitle.setText(getString(R.string.hero_non_talking_double_click_title_new));

        // In-call choices are the in-call text of VOICE_ASSISTANT and no function.
        callTitles = new String[] {
                getResources().getString(R.string.roc_double_click_description1),
                getResources().getString(R.string.fiji_touch_settings_no_function)
        };

        // Idle choices follow the order PLAY_STOP, NEXT, PREVIOUS, VOICE_ASSISTANT (idle text),
        // NO_FUNCTION. The other DoubleClickFunction codes are not offered.
        idleTitles = new String[] {
                getResources().getString(R.string.fiji_touch_settings_play_pause),
                getResources().getString(R.string.otter_touch_settings_next),
                getResources().getString(R.string.otter_touch_settings_previous),
                getResources().getString(R.string.fiji_touch_settings_wake_voice_assistant),
                getResources().getString(R.string.fiji_touch_settings_no_function)
        };
        setupClickListeners();
    }

    @Override
    protected void onItemSelected(boolean channelLeft, int value, boolean callStatus, boolean doubleEar) {
        // The ear not chosen gets -1, and callStatus picks the in-call or idle setting.
        if (channelLeft) {
            ((DoubleClickPresenter) presenter).setDoubleClickFunction(value, -1, callStatus);
        } else {
            ((DoubleClickPresenter) presenter).setDoubleClickFunction(-1, value, callStatus);
        }
        dismissDialog();
    }

    @Override
    protected DoubleClickPresenter createPresenter() {
        return new OrangeTouchSettingDoubleClickPresenter();
    }

    @Override
    public void onFunctionChanged(int left, int right, boolean isCall) {
        LogUtils.v("OrangeTouchSettingsDoubleClickFragment",
                "leftFunction = " + left + "  rightFunction = " + right + "  isInCall = " + isCall);
        // For idle updates, -1 means no data for that ear, so that ear's view and entry report are
        // skipped.
        if (!isCall) {
            if (left != -1) {
                reportEntryFromArray(DoubleClickOperation.values(), left, leftFunction, true);
                leftFunction = left;
                leftSettingView.setInfo(TouchFunctionUtils.getDoubleClickName(getContext(), left, false));
            }
            if (right != -1) {
                reportEntryFromArray(DoubleClickOperation.values(), right, rightFunction, false);
                rightFunction = right;
                rightSettingView.setInfo(TouchFunctionUtils.getDoubleClickName(getContext(), right, false));
            }
        } else {
            // For in-call updates, only left is read, and it becomes the any-earphone value.
            callFunction = left;
            optionalTips.setInfo(TouchFunctionUtils.getDoubleClickName(getContext(), left, true));
            if (firstCallEntry) {
                firstCallEntry = false;
                // The code is chosen by getEntryCode, so only value 0 and every other value are
                // told apart.
                BiReportUtils.setEntryDataMap("oper_key", getEntryCode(left));
            }
        }
    }

    @Override
    public void onPause() {
        // The in-call leave report is written first, then the left and right idle reports, all
        // before the superclass pause.
        BiReportUtils.setLeaveDataMap("oper_key", getLeaveCode(callFunction));
        reportLeaveFromArray(DoubleClickOperation.values(), leftFunction, true);
        reportLeaveFromArray(DoubleClickOperation.values(), rightFunction, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDoubleClickData();
    }

    @Override
    protected UiView createModel() {
        getSettingView();
        return this;
    }

    @Override
    protected String[] getOptionTitles(boolean isCall) {
        return isCall ? callTitles : idleTitles;
    }

    protected OrangeTouchSettingView getSettingView() {
        return this;
    }

    public String getEntryCode(int functionId) {
        // Only 0 gets its own code; every other value, including 255 and -1, shares the second
        // code.
        return functionId == 0 ? "06110000" : "06110255";
    }

    public String getLeaveCode(int functionId) {
        return functionId == 0 ? "06210000" : "06210255";
    }
}
