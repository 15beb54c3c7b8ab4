/*
 * Lets the user choose a single long-press function, shared by both sides, from a two-item dialog.
 * initData binds the row and loads the touch-hold animation, setListeners wires the row to
 * showDialog, onActivityCreated builds the options, and each onResume creates a new
 * LongHoldPresenter. A choice goes to the presenter, the LongHoldFunction mirror, the row text and
 * currentFunction. setState refreshes currentFunction and the text from outside, and the cached
 * code drives the entry and leave analytics codes.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiobluetooth.layer.protocol.mbb.LongHoldFunction;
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

/**
 * fiji press settings
 *
 */
public class FijLiteTouchSettingsLongHoldFragment extends FijLiteTouchSettingsBaseFragment {
    /**
     * Codes 0 and 255 are kept in that order; updateText reads texts by these indexes.
     */
    private final List<SelectListItem<ListItem>> options = new ArrayList<>();
    private NewCustomDialog dialog;
    private NewCustomDialog.BaseBuilder dialogBuilder;
    private LongHoldPresenter presenter;
    private LongHoldFunction function = new LongHoldFunction();
    private View animContainer = null;
    private ApngImageView animImage = null;
    private int currentFunction;
    private MultiLayerTextView holdView = null;
    /**
     * Limits the entry analytics report to the first setState call of this instance.
     */
    private boolean firstReport = true;

    private void initOptions() {
        // Cleared first, so a repeated onActivityCreated does not duplicate items.
        options.clear();
        options.add(new SelectListItem<>(new ListItem(0, getString(R.string.m1_touch_settings_light_twice_description1)), false));
        options.add(new SelectListItem<>(
                new ListItem(255, getString(R.string.fiji_touch_settings_no_function)), false));
    }

    private void showDialog() {
        String title = getString(R.string.fijilite_press_title_new);
        List<SelectListItem<ListItem>> options = this.options;
        NewCustomDialog.SelectListBuilder<ListItem> builder = new NewCustomDialog.SelectListBuilder<>(getContext());

        // The choice is sent to the presenter and written to both call sides of the mirror.
        dialogBuilder = builder.setSelectListItems(options).setSelectListener(item -> {
            int code = item.getId();
            presenter.setLongHoldFunction(code);
            function.setCallLeft(code);
            function.setCallRight(code);
            holdView.setPrimacyRightTextView(item.getPrimaryText(), true);
            currentFunction = code;

        }).setTitle(title).addButton(getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss());
        // An open dialog is dismissed before the field is replaced by the new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        // The current code is marked after create, so the dialog opens with it selected.
        int currentCode = currentFunction;
        SelectListItem.selectItem(options, currentCode);
        dialog.show();
    }

    private void updateText(int left, MultiLayerTextView view) {
        // Needs both options: 0 shows the first text and 255 the second, while other codes or a
        // shorter list change nothing.
        if (options.size() > 1) {
            switch (left) {
                case 0:
                    view.setPrimacyRightTextView(options.get(0).getData().getPrimaryText(), true);
                    break;
                case 255:
                    view.setPrimacyRightTextView(options.get(1).getData().getPrimaryText(), true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fijilite_fragment_settings_press;
    }

    @Override
    protected void initData(View v) {
        animContainer = v.findViewById(R.id.ll_anim_pic);
        animImage = v.findViewById(R.id.apng_image);
        holdView = v.findViewById(R.id.hero_any_Lo_click_rl);
        DensityUtils.setPadLandscapeMargin(getContext(), v.findViewById(R.id.hw_colum_ll));
        // Set before loadAnim, which reads these fields to pick the light or dark file.
        lightAnimFile = "evain_touch_hold.png";
        darkAnimFile = "evain_touch_hold_dark.png";
        loadAnim(animImage, animContainer);
    }

    @Override
    protected void setListeners() {
        // The base listeners are kept; this only adds the row click.
        super.setListeners();
        holdView.setOnClickListener(v -> {
            showDialog();
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initOptions();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fits an open dialog's window to the new configuration.
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("FijiTouchSettingsDoubleClickFragment", "onPause");
        // Reports the leave code for the code cached at pause time.
        BiReportUtils.setLeaveDataMap("oper_key", getLeaveCode(currentFunction));
        LogUtils.i("FijiTouchSettingsDoubleClickFragment", "bigData leave = left " + getLeaveCode(currentFunction));
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new presenter is built on every resume.
        createPresenter();
    }

    public String getEnterCode(int left) {
        // 0 has its own entry code; any other value, including 255 and -1, gives the default.
        switch (left) {
            case 0:
                return "06111000";
            default:
                return "06111255";
        }
    }

    public String getLeaveCode(int left) {
        // Follows the same mapping as getEnterCode, returning the leave codes.
        switch (left) {
            case 0:
                return "06211000";
            default:
                return "06211255";
        }
    }

    private void createPresenter() {
        // Unlike the double-click page, no animation is loaded here, because initData already
        // loads it.
        FijLiteTouchCommands commands = new FijLiteTouchCommands();
        presenter = new LongHoldPresenter(this, commands);
    }

    /**
     * set long hold state
     *
     * @param state is state
     */
    public void setState(int state) {
        // A value of -1 keeps the cached code, yet the entry report and the text refresh below
        // still run.
        if (state != -1) {
            this.currentFunction = state;
            LogUtils.i("FijiTouchSettingsDoubleClickFragment", "bigData enter = any");
        }
        // The first call reports from currentFunction, which is 0 until set, so a first
        // setState(-1) sends "06111000".
        if (firstReport) {
            firstReport = false;
            BiReportUtils.setEntryDataMap("oper_key", getEnterCode(currentFunction));
        }
        LogUtils.d("FijiTouchSettingsDoubleClickFragment", "setState:" + state);
        updateText(currentFunction, holdView);
    }
}
