/*
 * Settings page for the swipe gesture, which offers one option row. Each resume plays the guidance
 * image and asks the SlidePresenter to load the current value, which comes back through
 * onFunctionChanged. A choice from the dialog is written to both ears at once. Entry and leave are
 * reported with the value last shown.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.view.View;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.mvp.ui.UiView;

/**
 * 滑动设置页面
 */
public class OrangeTouchSettingSlideFragment
        extends OrangeBaseSettingsFragment
        implements OrangeTouchSettingView {
    private String[] optionTitles;

    /**
     * Starts at -1 until the first onFunctionChanged update and is passed to the dialog as the
     * current choice.
     */
    private int selectedFunction = -1;

    private void loadSlideData() {
        showGuidanceAnimation("orange_swipe.png");

        ((SlidePresenter) presenter).loadSlideFunction();
    }

    private void setupOptionClick() {
        // The dialog always opens as the left channel, which is the only channel onItemSelected
        // acts on.
        optionalTips.setOnClickListener(view -> showSelectDialog(true, false, true,
            getString(R.string.base_touch_settings_slide_up_down), selectedFunction));
    }

    @Override
    protected void setupContent() {
        optionalTipsTitle.setVisibility(View.GONE);
        optionalTips.setPrimacyTextView(getString(R.string.base_touch_settings_slide_up_down));
        optionalTips.setInfo(getString(R.string.base_touch_settings_slide_up_down_description));

        operationCardView.setVisibility(View.GONE);
        operationTitle.setVisibility(View.GONE);
        // The order follows SlideFunction: the volume description first, then no function.
        optionTitles = new String[] {
                getString(R.string.base_touch_settings_slide_up_down_description),
                getString(R.string.fiji_touch_settings_no_function)
        };
        setupOptionClick();
    }

    @Override
    protected void onItemSelected(boolean channelLeft, int value, boolean callStatus, boolean doubleEar) {
        // Only left-channel selections are written, and the same value goes to both ears.
        if (channelLeft) {
            ((SlidePresenter) presenter).setSlideFunctionValue(value, value);
        }
        dismissDialog();
    }

    @Override
    protected SlidePresenter createPresenter() {
        return new OrangeTouchSettingSlidePresenter();
    }

    @Override
    public void onFunctionChanged(int left, int right, boolean isCall) {
        // Updates are used only when left is 1, and right then carries the swipe function shown on
        // the row.
        if (left == 1) {
            reportEntryIfDefault(right, selectedFunction, "06108000", "06108255");
            selectedFunction = right;
            // An unknown value produces an empty string from getSlideName.
            optionalTips.setInfo(TouchFunctionUtils.getSlideName(getContext(), right, isCall));
        }
    }

    @Override
    public void onPause() {
        reportLeave(selectedFunction, "06208000", "06208255");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSlideData();
    }

    @Override
    protected UiView createModel() {
        getSettingView();
        return this;
    }

    @Override
    protected String[] getOptionTitles(boolean isCall) {
        // isCall is ignored, and the same two titles are used in every state.
        return optionTitles;
    }

    protected OrangeTouchSettingView getSettingView() {
        return this;
    }
}
