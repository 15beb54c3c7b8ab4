/*
 * Manages light-press settings for five rows. During a call (scene 1) there are one press and two
 * presses (types 0 and 1). With no call (scene 2) there are one, two and three presses (types 0, 1
 * and 2). Tapping a row opens a two-option dialog with that row's own function id or 255 for no
 * function, and the choice goes to the presenter along with the row's type and scene. Query
 * results arrive in onLightHoldQueried, which uses scene and type to pick the state field, reports
 * an analytics entry and updates the row text. The presenter is registered in onViewCreated and
 * unregistered in onDestroy, and onPause reports leaving for all five states.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.TouchSettingsView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.LightHoldView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.presenter.NemoLightHoldPresenter;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

public class NemoTouchSettingsLightHoldFragment extends TouchSettingsBaseFragment implements LightHoldView {
    private static final String TAG = NemoTouchSettingsLightHoldFragment.class.getSimpleName();

    /**
     * All rows share this one list, and it is rebuilt on every tap, so it only ever holds the
     * options of the dialog last opened.
     */
    private final List<SelectListItem<ListItem>> items = new ArrayList<>();

    private MultiUsageTextView incallClickOne;

    private MultiUsageTextView incallClickTwo;

    private MultiUsageTextView noCallClickOne;

    private MultiUsageTextView noCallClickTwo;

    private MultiUsageTextView noCallClickThree;

    private NewCustomDialog dialog;

    /**
     * Each of the five state fields starts at -1 and takes the getPressLeft value of the latest
     * result for its row.
     */
    private int incallOnePressState = -1;

    private int incallTwoPressState = -1;

    private int noCallOnePressState = -1;

    private int noCallTwoPressState = -1;

    private int noCallThreePressState = -1;

    /**
     * Replaces the shared options with the row's own item followed by "no function" (id 255), then
     * opens the dialog with the row's state preselected.
     */
    private void showPressDialog(SelectListItem<ListItem> selectListItem, String title, int state, int type,
        int scene) {
        items.clear();
        items.add(selectListItem);
        items.add(new SelectListItem<>(
            new ListItem(255, getString(R.string.fiji_touch_settings_no_function)), false)
        );
        showSelectDialog(title, state, type, scene);
    }

    /**
     * State 255 always shows the no-function text. Any other state, including -1 and unknown ids,
     * shows the function text the caller passed.
     */
    private void updateHoldView(MultiUsageTextView multiUsageTextView, int state, String info) {
        if (state == 255) {
            info = getString(R.string.fiji_touch_settings_no_function);
        }
        multiUsageTextView.setInfo(info);
    }

    /**
     * Handles the no-call scene. Types 0, 1 and 2 go to the one-, two- and three-press rows. Any
     * other type is only logged and changes no state.
     */
    private void updateNoCallState(LightHoldQueryResult lightHoldInfo, int type) {
        if (type == 0) {
            // The entry report compares the new value with the old one, so it must come before the
            // state is overwritten.
            reportEntryIfNoResult(lightHoldInfo.getPressLeft(), noCallOnePressState,
                "06114002",
                "06114255");
            noCallOnePressState = lightHoldInfo.getPressLeft();
            updateHoldView(noCallClickOne, noCallOnePressState, getString(R.string.fiji_touch_settings_play_pause));
            return;
        }
        if (type == 1) {
            reportEntryIfNoResult(lightHoldInfo.getPressLeft(), noCallTwoPressState,
                "06115004",
                "06115255");
            noCallTwoPressState = lightHoldInfo.getPressLeft();
            updateHoldView(noCallClickTwo, noCallTwoPressState, getString(R.string.otter_touch_settings_next));
            return;
        }
        if (type == 2) {
            reportEntryIfNoResult(lightHoldInfo.getPressLeft(), noCallThreePressState,
                "06116003",
                "06116255");
            noCallThreePressState = lightHoldInfo.getPressLeft();
            updateHoldView(noCallClickThree, noCallThreePressState, getString(R.string.otter_touch_settings_previous));
            return;
        }
        LogUtils.d(TAG, "upDataViewState type:" + type);
    }

    private void showSelectDialog(String title, int setting, int type, int scene) {
        SelectListItem.resetDialogDate(items, 1);
        SelectListItem.selectItem(items, setting);
        // The selection callback captures this dialog's type and scene, so the presenter learns
        // which row changed. The item id is sent twice.
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.SelectListBuilder<ListItem>(getContext())
            .setSelectListItems(items).setSelectListener((listItem) ->
                ((TouchSettingsView) getPresenter()).onLightHoldSet(type, scene, listItem.getId(), listItem.getId()))
            .setTitle(title)
            .addButton(getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss());
        // Closes a dialog still showing before replacing the reference, so two dialogs never stay
        // open together.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onViewsReady() {
        // In-call single press offers id 0 and sends type 0, scene 1.
        ViewClickUtils.setOnClickListener(incallClickOne, () -> {
            showPressDialog(
                new SelectListItem<>(
                    new ListItem(0, getString(R.string.hero_incall_double_click_text)),
                    false), getString(R.string.m1_touch_settings_light_once_title), incallOnePressState,
                0, 1);
        });
        // In-call double press offers id 1 and sends type 1, scene 1.
        ViewClickUtils.setOnClickListener(incallClickTwo, () -> {
            showPressDialog(
                new SelectListItem<>(
                    new ListItem(1, getString(R.string.roc_press_description1)),
                    false), getString(R.string.m1_touch_settings_light_twice_title),
                incallTwoPressState, 1, 1);
        });
        // No-call single press offers id 2 and sends type 0, scene 2.
        ViewClickUtils.setOnClickListener(noCallClickOne, () -> {
            showPressDialog(
                new SelectListItem<>(
                    new ListItem(2, getString(R.string.fiji_touch_settings_play_pause)),
                    false), getString(R.string.m1_touch_settings_light_once_title), noCallOnePressState,
                0, 2);
        });
        // No-call double press offers id 4 and sends type 1, scene 2.
        ViewClickUtils.setOnClickListener(noCallClickTwo, () -> {
            showPressDialog(
                new SelectListItem<>(
                    new ListItem(4, getString(R.string.otter_touch_settings_next)),
                    false), getString(R.string.m1_touch_settings_light_twice_title), noCallTwoPressState,
                1, 2);
        });
        // No-call triple press offers id 3 and sends type 2, scene 2.
        ViewClickUtils.setOnClickListener(noCallClickThree, () -> {
            showPressDialog(
                new SelectListItem<>(
                    new ListItem(3, getString(R.string.otter_touch_settings_previous)),
                    false), getString(R.string.m1_touch_settings_light_third_title), noCallThreePressState,
                2, 2);
        });
    }

    @Override
    public NemoLightHoldPresenter createPresenter() {
        return new NemoLightHoldPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nemo_touchsettings_light_hold_fragment;
    }

    /**
     * 如果当前页面对应mvp的模式要求必须为Ui接口时,子类重载此方法提供
     */
    @Override
    public UiView getUiImplement() {
        return asView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null && dialog.isShowing()) {
            dialog.refreshDialog();
        }
    }

    @Override
    public void onDestroy() {
        // After the base destroy, the presenter is unregistered. This pairs with the registration
        // in onViewCreated.
        super.onDestroy();
        ((TouchSettingsView) getPresenter()).onUnregistered();
    }

    @Override
    public void onPause() {
        // Each row reports leaving with its own pair of codes, in the same order as the rows. A
        // row still at -1 is passed as -1.
        reportLeave(incallOnePressState, "06212000",
            "06212255");
        reportLeave(incallTwoPressState, "06213001",
            "06213255");
        reportLeave(noCallOnePressState, "06214002",
            "06214255");
        reportLeave(noCallTwoPressState, "06215004",
            "06215255");
        reportLeave(noCallThreePressState, "06216003",
            "06216255");
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registration happens once the view exists, and the presenter's onFunctionError call
        // follows it.
        super.onViewCreated(view, savedInstanceState);
        ((TouchSettingsView) getPresenter()).onRegistered();
        ((TouchSettingsView) getPresenter()).onFunctionError();
    }

    @Override
    protected void initViews(View view) {
        View layoutGuidance = view.findViewById(R.id.layout_guidance);
        TextView mHowControlBassTextView = view.findViewById(R.id.tv_how_to_hold);
        showGuidance(layoutGuidance, mHowControlBassTextView);

        incallClickOne = view.findViewById(R.id.nemo_incall_click_one);
        incallClickTwo = view.findViewById(R.id.nemo_incall_click_two);
        noCallClickOne = view.findViewById(R.id.nemo_no_call_click_one);
        noCallClickTwo = view.findViewById(R.id.nemo_no_call_click_two);
        noCallClickThree = view.findViewById(R.id.nemo_no_call_click_three);
    }

    @Override
    public void onLightHoldQueried(LightHoldQueryResult lightHoldInfo) {
        // A null result is ignored, and every state and row stays as it was.
        if (lightHoldInfo == null) {
            return;
        }
        int type = lightHoldInfo.getPressType();
        LogUtils.d(TAG, "scene:" + lightHoldInfo.getPressScene() + ",type:" + type);
        // For example, scene 1 with type 1 and pressLeft 255 sets incallTwoPressState to 255, and
        // the in-call double-press row shows no function. Scene 2 is handed to updateNoCallState,
        // and other scenes are only logged.
        switch (lightHoldInfo.getPressScene()) {
            case 1:
                if (type == 0) {
                    reportEntryIfNoResult(lightHoldInfo.getPressLeft(), incallOnePressState,
                        "06112000",
                        "06112255");
                    incallOnePressState = lightHoldInfo.getPressLeft();
                    updateHoldView(incallClickOne, incallOnePressState,
                        getString(R.string.hero_incall_double_click_text));
                    return;
                }
                if (type == 1) {
                    reportEntryIfNoResult(lightHoldInfo.getPressLeft(), incallTwoPressState,
                        "06113001",
                        "06113255");
                    incallTwoPressState = lightHoldInfo.getPressLeft();
                    updateHoldView(incallClickTwo, incallTwoPressState, getString(R.string.roc_press_description1));
                    return;
                }
                LogUtils.d(TAG, "upDataViewState type:" + type);
                // An in-call type other than 0 or 1 is only logged and changes no state.
                return;
            case 2:
                updateNoCallState(lightHoldInfo, type);
                break;
            default:
                LogUtils.d(TAG, "upDataViewState scene:" + lightHoldInfo.getPressScene());
        }
    }

    @Override
    protected void initData() {
        loadImage("nemo_click_one.png");
    }

    public LightHoldView asView() {
        return this;
    }
}
