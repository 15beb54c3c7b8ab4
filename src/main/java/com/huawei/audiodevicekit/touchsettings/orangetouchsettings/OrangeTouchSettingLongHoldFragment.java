/*
 * Long-hold page: one row sets a shared long-hold option for either earbud through a two-option
 * dialog, and two rows open a separate long-press screen with side 1 for left and 2 for right. On
 * each resume it shows the hold animation and asks the presenter to load both the per-ear and the
 * shared functions; the answers return through onFunctionChanged. The page keeps the last shared
 * and per-ear states, each starting at -1. It reports entry codes on the first answers and leave
 * codes on pause.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.operations.LongHoldOperation;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 操作设置-长按
 * touch settings-long click
 *
 */
public class OrangeTouchSettingLongHoldFragment extends OrangeBaseSettingsFragment<LongClickCallPresenter,
        OrangeTouchSettingView> implements OrangeTouchSettingView {
    /**
     * Set once in setupContent to two options; getOptionTitles returns it whatever showSmartReply
     * is.
     */
    private String[] optionTitles;

    /**
     * Stays -1 until the shared state arrives; onPause passes it to getLeaveCode, so a page that
     * never received it reports the code for a non-zero state.
     */
    private int pressState = -1;

    private int leftState = -1;

    private int rightState = -1;

    /**
     * Ensures only the first shared-state update writes the entry code.
     */
    private boolean isFirstState = true;

    @Override
    protected void setupContent() {
        optionalTipsTitle.setText(getString(R.string.fijilite_incall_press_title_new));
        optionalTips.setPrimacyTextView(getString(R.string.orange_any_earphone));
        optionalTips.setInfo(getString(R.string.roc_press_description1));
        operationLayout.setVisibility(View.VISIBLE);
        operationTitle.setText(getString(R.string.hero_press_and_hold_new));
        optionTitles = new String[]{getResources().getString(R.string.roc_press_description1),
                getResources().getString(R.string.fiji_touch_settings_no_function)};
        bindClickListeners();
    }

    private void bindClickListeners() {
        // The shared dialog opens with isLeft, showSmartReply and isDoubleClick all true, so
        // buildSelectList uses the slide mapping and onItemSelected applies the choice; the
        // current pressState is preselected.
        optionalTips.setOnClickListener(v -> showSelectDialog(true, true, true, getString(R.string.orange_long_click_any_earphone), pressState));
        rightSettingView.setOnClickListener(v -> openLongPressActivity(2));
        leftSettingView.setOnClickListener(v -> openLongPressActivity(1));
    }

    private void openLongPressActivity(int side) {
        ARouter.getInstance().build("/orangetouchsettings/activity/OrangeTouchSettingLongPressActivity")
                .withInt("side", side).navigation();
    }

    @Override
    protected void onItemSelected(boolean isLeft, int id, boolean showSmartReply, boolean isDoubleClick) {
        // Only selections from the shared dialog, which passes both flags as true, are sent to the
        // presenter; the dialog closes either way.
        if (showSmartReply && isLeft) {
            presenter.setLongPressFunction(id, showSmartReply);
        }
        dismissDialog();
    }

    @Override
    protected String[] getOptionTitles(boolean showSmartReply) {
        return optionTitles;
    }

    @Override
    public void onFunctionChanged(int index, int state, boolean isLight) {
        LogUtils.v("OrangeBaseSettingsFragment", "index---" + index + "state----" + state);
        // isLight false carries a per-ear state, index 1 for left and any other index for right;
        // for example, (2, 5, false) updates the right row and reports 5 as the right entry if
        // rightState was still -1. isLight true carries the shared state and is used only for
        // index 1.
        if (!isLight) {
            if (index == 1) {
                leftSettingView.setInfo(TouchFunctionUtils.getDoubleClickName(getContext(), state, false));
                reportEntryFromArray(LongHoldOperation.values(), state, leftState, true);
                leftState = state;
            } else {
                rightSettingView.setInfo(TouchFunctionUtils.getDoubleClickName(getContext(), state, false));
                reportEntryFromArray(LongHoldOperation.values(), state, rightState, false);
                rightState = state;
            }
        } else {
            if (index == 1) {
                pressState = state;
                optionalTips.setInfo(TouchFunctionUtils.getDoubleClickName(getContext(), pressState, true));
                if (isFirstState) {
                    isFirstState = false;
                    BiReportUtils.setEntryDataMap("oper_key", getEntryCode(pressState));
                }
            }
        }
    }

    @Override
    protected LongClickCallPresenter createPresenter() {
        return new OrangeTouchSettingLongClickCallPresenter();
    }

    @Override
    protected OrangeTouchSettingView createModel() {
        return asView();
    }

    protected OrangeTouchSettingView asView() {
        return this;
    }

    @Override
    public void onPause() {
        // Leave values are recorded before super.onPause from the last states received: pressState
        // 0 gives 06211000, and any other value, including -1, gives 06211255.
        BiReportUtils.setLeaveDataMap("oper_key", getLeaveCode(pressState));
        reportLeaveFromArray(LongHoldOperation.values(), leftState, true);
        reportLeaveFromArray(LongHoldOperation.values(), rightState, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        showHoldGuidance();
    }

    /**
     * The animation and both loads repeat on every resume, so the rows are refreshed each time the
     * page comes back into view.
     */
    private void showHoldGuidance() {
        showGuidanceAnimation("orange_hold.png");
        presenter.loadLongClickFunction();
        presenter.loadCallLongClickFunction();
    }

    /**
     * getEntryCode
     *
     * @param state state
     * @return String
     */
    public String getEntryCode(int state) {
        // Only state 0 maps to the code ending in 000; every other value, -1 included, maps to the
        // one ending in 255.
        if (state == 0) {
            return "06111000";
        }
        return "06111255";
    }

    /**
     * getLeaveCode
     *
     * @param state state
     * @return String
     */
    public String getLeaveCode(int state) {
        if (state == 0) {
            return "06211000";
        }
        return "06211255";
    }
}
