/*
 * Lets the user pick the slide function for each earbud from a list dialog with three options: ids
 * 0, 1 and 255. The presenter is made in onCreate and loads the functions on each resume; its
 * results arrive through updateState, which caches them in slideFunction, sends entry reports and
 * sets the row texts. A pick in the dialog sends only the chosen side to the presenter, with -1
 * for the other, and updates the cache and row text at once. onPause reports the cached values for
 * both sides as leave codes.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiobluetooth.layer.protocol.mbb.SlideFunction;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiLayerTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FijLiteTouchSettingsSlideFragment extends FijLiteTouchSettingsBaseFragment {

    private static final String TAG = "FijiTouchSettingsSlideFragment";

    private MultiLayerTextView leftDoubleClickText;

    private MultiLayerTextView rightDoubleClickText;

    private ApngImageView apngImageView;
    private View animPicView;
    /**
     * Filled in onActivityCreated in the fixed order 0, 1, 255; updateFunctionText reads entries
     * by these positions, so the order must match it.
     */
    private final List<SelectListItem<ListItem>> selectItems = new ArrayList<>();
    private NewCustomDialog.BaseBuilder dialogBuilder;

    private NewCustomDialog customDialog;
    private FijLiteTouchSlidePresenter presenter;

    /**
     * Local copy of both sides' functions; it feeds the dialog's preselection and the leave
     * reports.
     */
    private SlideFunction slideFunction = new SlideFunction();

    private void initSelectItems() {
        selectItems.clear();
        selectItems.add(new SelectListItem<>(new ListItem(0, getString(R.string.fiji_touch_settings_volume)), false));
        selectItems.add(new SelectListItem<>(new ListItem(1, getString(R.string.fiji_touch_settings_previous_next)), false));
        selectItems.add(new SelectListItem<>(new ListItem(255, getString(R.string.fiji_touch_settings_no_function)), false));
    }

    /**
     * With fewer than two items, e.g. before initSelectItems has run, nothing is cleared.
     */
    private void clearSelection() {
        if (selectItems.size() < 2) {
            return;
        }
        for (SelectListItem<ListItem> selectListItem : selectItems) {
            if (selectListItem.isSelected()) {
                selectListItem.setSelected(false);
            }
        }
    }

    private void showSlideSelectDialog(String leftOrRight, int defaultValue) {
        String title = TextUtils.equals("right", leftOrRight)
                ? getString(R.string.fiji_touch_settings_subtitle_slide_right)
                : getString(R.string.fiji_touch_settings_subtitle_slide_left);
        // Clearing first keeps only the current value selected, since the same item list is reused
        // for both sides and every opening.
        clearSelection();
        SelectListItem.selectItem(selectItems, defaultValue);
        dialogBuilder = new NewCustomDialog.SelectListBuilder<ListItem>(getContext())
                .setSelectListItems(selectItems)
                .setSelectListener(listItem -> {
                    int state = listItem.getId();
                    // Sends only the changed side, with -1 for the other, and shows the new text
                    // without waiting for a device reply.
                    if ("right".equals(leftOrRight)) {
                        presenter.setSlideFunction(-1, state);
                        slideFunction.setRight(state);
                        rightDoubleClickText.setPrimacyRightTextView(listItem.getPrimaryText(), true);
                    } else {
                        presenter.setSlideFunction(state, -1);
                        slideFunction.setLeft(state);
                        leftDoubleClickText.setPrimacyRightTextView(listItem.getPrimaryText(), true);
                    }
                })
                .setTitle(title)
                .addButton(getString(R.string.accessory_audio_ota_cancel),
                        getResources().getColor(R.color.audio_functional_blue), (dialog, button) -> dialog.dismiss());
        // Any dialog still showing is closed before the new one replaces the reference.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = dialogBuilder.create();
        customDialog.show();
    }

    /**
     * Maps state 0, 1 or 255 to list positions 0, 1 or 2; any other state leaves the text as it
     * is. Needs selectItems to be filled already.
     */
    private void updateFunctionText(int state, MultiLayerTextView func) {
        switch (state) {
            case 0:
                func.setPrimacyRightTextView(selectItems.get(0).getData().getPrimaryText(), true);
                break;
            case 1:
                func.setPrimacyRightTextView(selectItems.get(1).getData().getPrimaryText(), true);
                break;
            case 255:
                func.setPrimacyRightTextView(selectItems.get(2).getData().getPrimaryText(), true);
                break;
            default:
                break;
        }
    }

    /**
     * 更新滑动功能状态
     *
     * @param leftFunction 左耳功能
     * @param rightFunction 右耳功能
     */
    public void updateState(int leftFunction, int rightFunction) {
        // A value of -1 means that side was not part of this update; e.g. updateState(1, -1)
        // caches and shows the second option for the left only.
        if (leftFunction != -1) {
            slideFunction.setLeft(leftFunction);
            BiReportUtils.setEntryDataMap("oper_key",
                    getEntryBigDataCode(true, leftFunction));
            LogUtils.i(TAG, "bigData enter = left" + getEntryBigDataCode(true, leftFunction));
            updateFunctionText(leftFunction, leftDoubleClickText);
        }
        if (rightFunction != -1) {
            slideFunction.setRight(rightFunction);
            BiReportUtils.setEntryDataMap("oper_key",
                    getEntryBigDataCode(false, rightFunction));
            LogUtils.i(TAG, "bigData enter = right" + getEntryBigDataCode(false, rightFunction));
            updateFunctionText(rightFunction, rightDoubleClickText);
        }
        LogUtils.d(TAG, "setState:" + leftFunction + " rightFunction:" + rightFunction);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fijilite_fragment_settings_slide;
    }

    @Override
    protected void initData(View view) {
        leftDoubleClickText = view.findViewById(R.id.evian_left_double_click_rl);
        rightDoubleClickText = view.findViewById(R.id.evian_right_double_click_rl);
        animPicView = view.findViewById(R.id.ll_anim_pic);
        apngImageView = view.findViewById(R.id.apng_image);
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        lightAnimFile = "evain_swipe.png";
        darkAnimFile = "evain_swipe_dark.png";
        loadAnim(apngImageView, animPicView);
    }

    @Override
    protected void setListeners() {
        // Each click reads the current cached value, so the dialog opens with that option
        // selected.
        leftDoubleClickText.setOnClickListener(view -> showSlideSelectDialog("left", slideFunction.getLeft()));
        rightDoubleClickText.setOnClickListener(view -> showSlideSelectDialog("right", slideFunction.getRight()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the option list here, after the view has been bound in initData.
        initSelectItems();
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
        // Both leave reports are sent in try so super.onPause runs even if reporting throws.
        try {
            LogUtils.d(TAG, "onPause");
            BiReportUtils.setLeaveDataMap("oper_key",
                    getLeaveBigDataCode(true, slideFunction.getLeft()));
            LogUtils.i(TAG, "bigData leave = left "
                    + getLeaveBigDataCode(true, slideFunction.getLeft()));
            BiReportUtils.setLeaveDataMap("oper_key",
                    getLeaveBigDataCode(false, slideFunction.getRight()));
            LogUtils.i(TAG, "bigData leave = right "
                    + getLeaveBigDataCode(false, slideFunction.getRight()));
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadSlideFunction();
    }

    protected void initPresenter() {
        presenter = new FijLiteTouchSlidePresenter(this, new FijLiteTouchCommands());
    }

    /**
     * Only 0 and 1 have their own codes; 255 and any other value take the default, and each case
     * has a separate code for the left and the right.
     */
    public String getEntryBigDataCode(boolean left, int function) {
        String entry;
        switch (function) {
            case 1:
                entry = left ? "06108001"
                        : "06108101";
                break;
            case 0:
                entry = left ? "06108000"
                        : "06108100";
                break;
            default:
                entry = left ? "06108255"
                        : "06108355";
                break;
        }
        return entry;
    }

    /**
     * Same case split as getEntryBigDataCode, with the leave codes.
     */
    public String getLeaveBigDataCode(boolean left, int function) {
        String leaveStr;
        switch (function) {
            case 1:
                leaveStr = left
                        ? "06208001" : "06208101";
                break;
            case 0:
                leaveStr = left
                        ? "06208000" : "06208100";
                break;
            default:
                leaveStr = left
                        ? "06208255" : "06208355";
                break;
        }
        return leaveStr;
    }

}
