/*
 * Shows and changes the swipe-gesture setting. One row shows the current choice, and tapping it
 * opens a single-choice dialog with two options: id 0 for up/down sliding and id 255 for no
 * function. Picking an option sends its id to the presenter. The reply comes back through
 * onSlideSetResult, which reports an analytics entry, stores the id in currentState and updates
 * the row text. onResume queries the state each time the page shows, and onPause reports leaving
 * with the last stored state.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.SlideQueryView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.SlideSetView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.presenter.NemoSlidePresenter;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

public class NemoSlideFragment extends TouchSettingsBaseFragment implements SlideSetView {
    private static final String TAG = NemoSlideFragment.class.getSimpleName();

    /**
     * Holds the last id the presenter reported, or -1 before any reply. Ids other than 0 and 255
     * are stored too, but they leave the row text unchanged.
     */
    private int currentState = -1;

    private final List<SelectListItem<ListItem>> items = new ArrayList<>();

    private MultiUsageTextView slideView;

    private NewCustomDialog dialog;

    /**
     * Runs from onViewCreated. It clears the list first, so a recreated view does not end up with
     * duplicate options. The item ids are the same ids onSlideSetResult switches on.
     */
    private void initItems() {
        items.clear();
        items.add(new SelectListItem<>(
            new ListItem(0,
                getString(R.string.base_touch_settings_slide_up_down_description)), false)
        );
        items.add(new SelectListItem<>(
            new ListItem(255, getString(R.string.fiji_touch_settings_no_function)), false)
        );
    }

    private void showSelectDialog(String title, int index) {
        SelectListItem.resetDialogDate(items, 1);
        SelectListItem.selectItem(items, index);
        // The chosen item's id is passed as both arguments of onSlideSet.
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.SelectListBuilder<ListItem>(getContext())
            .setSelectListItems(items).setSelectListener((listItem) ->
                ((SlideQueryView) getPresenter()).onSlideSet(listItem.getId(), listItem.getId()))
            .setTitle(title)
            .addButton(getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss());
        // Dismisses any dialog still showing before the field is replaced, so a second tap does
        // not leave a dialog the fragment can no longer reach.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onSlideSetResult(int idx, boolean isUpDown) {
        // Gets the new id and the previous state, so it must run before currentState is
        // overwritten. For example, going from -1 to 255 compares 255 with -1.
        reportEntryIfNoResult(idx, currentState, "06108000", "06108255");
        currentState = idx;
        switch (idx) {
            case 0:
                LogUtils.d(TAG, "VOLUME_CONTROL:");
                slideView.setInfo(getString(R.string.base_touch_settings_slide_up_down_description));
                break;
            case 255:
                LogUtils.d(TAG, "NONE:");
                slideView.setInfo(getString(R.string.fiji_touch_settings_no_function));
                break;
            default:
                LogUtils.d(TAG, "setState:" + idx);
                break;
        }
    }

    @Override
    public SlideQueryView createPresenter() {
        return new NemoSlidePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nemo_touchsettings_sliding_fragment;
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
        // Only a dialog that is currently showing is refreshed on a configuration change.
        if (dialog != null && dialog.isShowing()) {
            dialog.refreshDialog();
        }
    }

    @Override
    public void onPause() {
        // Reports leaving with the last state the presenter confirmed, before the base class
        // pauses.
        reportLeave(currentState, "06208000", "06208255");
        super.onPause();
    }

    @Override
    public void onResume() {
        // After the base resume, the presenter is asked for the current slide state, so the row is
        // refreshed on every return to the page.
        super.onResume();
        ((SlideQueryView) getPresenter()).onSlideQueried();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item list needs getString, so it is built once the view exists.
        initItems();
    }

    @Override
    public void initViews(View contentView) {
        slideView = contentView.findViewById(R.id.nemo_slide_view);
        View layoutGuidance = contentView.findViewById(R.id.layout_guidance);
        TextView mHowControlBassTextView = contentView.findViewById(R.id.tv_how_to_hold);
        showGuidance(layoutGuidance, mHowControlBassTextView);
    }

    @Override
    protected void initData() {
        loadImage("nemo_swipe.png");
    }

    @Override
    public void onViewsReady() {
        // The dialog opens with currentState preselected. Before the first reply that value is -1.
        ViewClickUtils.setOnClickListener(slideView,
            () -> showSelectDialog(getString(R.string.base_touch_settings_slide_up_down), currentState));
    }

    public SlideSetView asView() {
        return this;
    }
}
