/*
 * Lets the user pick what a double tap does on the left and right sides, and a separate shared
 * option applied to both, through single-choice dialogs. Option lists are built in
 * onActivityCreated, views and click listeners are bound in initData, and a new
 * DoubleClickPresenter is created on each onResume. A dialog choice sends the code to the
 * presenter and updates the doubleClickFunction mirror, the row text and the cached code.
 * setFunctionState and setAnyState refresh the same cached codes and texts from outside, and the
 * cached codes feed the entry and leave analytics codes sent through BiReportUtils.
 */
package com.huawei.audiodevicekit.touchsettings.fijilitetouchsettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiobluetooth.layer.protocol.mbb.DoubleClickFunction;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiLayerTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * fiji double click settings
 *
 */
public class FijLiteTouchSettingsDoubleClickFragment extends FijLiteTouchSettingsBaseFragment {
    /**
     * Side codes are kept in the fixed order 1, 0, 255; updateSideText looks texts up by these
     * indexes, so the order must not change.
     */
    private final List<SelectListItem<ListItem>> sideOptions = new ArrayList<>();
    /**
     * Codes 0 and 255 are kept in that order, which updateAnyText relies on.
     */
    private final List<SelectListItem<ListItem>> anyOptions = new ArrayList<>();
    private MultiLayerTextView leftView = null;
    private MultiLayerTextView rightView = null;
    private MultiLayerTextView anyView = null;
    private HwColumnLinearLayout columnLayout = null;
    private View animContainer = null;
    private ApngImageView animImage = null;
    /**
     * Only one dialog exists at a time, shared by both show methods; an open one is dismissed
     * before it is replaced.
     */
    private NewCustomDialog dialog;
    private NewCustomDialog.BaseBuilder dialogBuilder;
    private DoubleClickPresenter presenter;

    private DoubleClickFunction doubleClickFunction = new DoubleClickFunction();
    /**
     * Cached codes start at 0 until a state call or a dialog choice sets them.
     */
    private int leftFunction;
    private int rightFunction;
    private int anyFunction;

    /**
     * Makes setAnyState send its entry code only on the first call for this instance.
     */
    private boolean firstReport = true;

    /**
     * The left and right dialogs share one option list, so the previous side's selection must be
     * cleared before the current one is marked. The method returns early while the list has fewer
     * than two items, for example before initItems has run.
     */
    private void clearSideSelection() {
        if (sideOptions.size() < 2) {
            return;
        }
        for (SelectListItem<ListItem> item : sideOptions) {
            if (item.isSelected()) {
                item.setSelected(false);
            }
        }
    }

    private void initItems() {
        // Both lists are cleared before filling, so a repeated onActivityCreated does not append
        // duplicate items.
        anyOptions.clear();
        anyOptions.add(new SelectListItem<>(new ListItem(0, getString(R.string.hero_incall_double_click_text)), false));
        anyOptions.add(new SelectListItem<>(new ListItem(255, getString(R.string.fiji_touch_settings_no_function)), false));
        sideOptions.clear();
        sideOptions.add(new SelectListItem<>(new ListItem(1, getString(R.string.fiji_touch_settings_play_pause)), false));
        sideOptions.add(new SelectListItem<>(new ListItem(0, getString(R.string.fiji_touch_settings_wake_voice_assistant)), false));
        sideOptions.add(new SelectListItem<>(new ListItem(255, getString(R.string.fiji_touch_settings_no_function)), false));
    }

    private void registerLayoutListener() {
        // Re-applies the dialog window attributes whenever the column layout is laid out again,
        // such as after a size change, but only while a dialog is visible.
        columnLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (dialog != null && dialog.isShowing()) {
                DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
            }
            if (null != dialog && dialog.isShowing()) {
                DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
            }
        });
    }

    private void setClickListeners() {
        // Each side dialog opens with that side's cached code, so the current choice shows as
        // selected.
        leftView.setOnClickListener(v -> {
            showSideDialog("left", leftFunction);
        });
        rightView.setOnClickListener(v -> {
            showSideDialog("right", rightFunction);
        });
        anyView.setOnClickListener(v -> {
            showAnyDialog();
        });
    }

    private void showAnyDialog() {
        String title = getString(R.string.fiji_touch_settings_maintitle_double_click_any);
        List<SelectListItem<ListItem>> options = anyOptions;
        NewCustomDialog.SelectListBuilder<ListItem> builder = new NewCustomDialog.SelectListBuilder<>(getContext());
        // The choice goes to the presenter through setLeftFunction alone, while the mirror sets
        // both its call-left and call-right values to the same code.
        dialogBuilder = builder.setSelectListItems(options).setSelectListener(item -> {
            int code = item.getId();
            presenter.setLeftFunction(code);
            doubleClickFunction.setCallLeft(code);
            doubleClickFunction.setCallRight(code);
            anyView.setPrimacyRightTextView(item.getPrimaryText(), true);
            anyFunction = code;
        }).setTitle(title)
                .addButton(getString(R.string.accessory_audio_ota_cancel),
                        getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss());

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The matching item is marked after create, using the cached anyFunction.
        dialog = dialogBuilder.create();
        int currentCode = anyFunction;
        SelectListItem.selectItem(options, currentCode);
        dialog.show();
    }

    private void showSideDialog(final String side, int currentState) {
        String title;
        // Only "right" picks the right title and branch; any other side string is handled as left.
        if (TextUtils.equals("right", side)) {
            title = getString(R.string.fiji_touch_settings_subtitle_double_click_right);
        } else {
            title = getString(R.string.fiji_touch_settings_subtitle_double_click_left);
        }
        List<SelectListItem<ListItem>> options = sideOptions;
        clearSideSelection();
        int currentCode = currentState;
        SelectListItem.selectItem(options, currentCode);
        NewCustomDialog.SelectListBuilder<ListItem> builder = new NewCustomDialog.SelectListBuilder<>(getContext());
        dialogBuilder = builder.setSelectListItems(options).setSelectListener(item -> {
            int code = item.getId();
            if ("right".equals(side)) {
                // -1 marks the side that did not change, so the presenter gets only the new code;
                // for example, picking code 1 on the right calls setFunctions(-1, 1). The mirror
                // still gets both sides, taking the other one from its cached field.
                presenter.setFunctions(-1, code);
                doubleClickFunction.setRight(code);
                doubleClickFunction.setLeft(leftFunction);
                rightView.setPrimacyRightTextView(item.getPrimaryText(), true);
                rightFunction = code;
            } else {
                presenter.setFunctions(code, -1);
                doubleClickFunction.setLeft(code);
                doubleClickFunction.setRight(rightFunction);
                leftView.setPrimacyRightTextView(item.getPrimaryText(), true);
                leftFunction = code;
            }
        }).setTitle(title)
                .addButton(getString(R.string.accessory_audio_ota_cancel),
                        getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss());
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        dialog.show();
    }

    private void createPresenter() {
        // Runs from onResume, so each resume builds a new presenter with fresh commands and
        // reloads the animation using the file names onResume has just set.
        FijLiteTouchCommands commands = new FijLiteTouchCommands();
        presenter = new DoubleClickPresenter(this, commands);
        loadAnim(animImage, animContainer);
    }

    /**
     * Maps a side code to its option text by index: 1 to 0, 0 to 1, and 255 to 2; other codes
     * leave the text untouched. The size check skips the update until all three options exist. The
     * method serves both sides, whatever the parameter name says.
     */
    private void updateSideText(int right, MultiLayerTextView view) {
        if (sideOptions.size() > 2) {
            switch (right) {
                case 1:
                    view.setPrimacyRightTextView(sideOptions.get(0).getData().getPrimaryText(), true);
                    break;
                case 0:
                    view.setPrimacyRightTextView(sideOptions.get(1).getData().getPrimaryText(), true);
                    break;
                case 255:
                    view.setPrimacyRightTextView(sideOptions.get(2).getData().getPrimaryText(), true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps 0 to index 0 and 255 to index 1; any other code, or a list with fewer than two items,
     * leaves the text as it is.
     */
    private void updateAnyText(int left, MultiLayerTextView view) {
        if (anyOptions.size() > 1) {
            switch (left) {
                case 0:
                    view.setPrimacyRightTextView(anyOptions.get(0).getData().getPrimaryText(), true);
                    break;
                case 255:
                    view.setPrimacyRightTextView(anyOptions.get(1).getData().getPrimaryText(), true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * set left and right double click state
     *
     * @param left  left function, -1 if not given
     * @param right right function, -1 if not given
     */
    public void setFunctionState(int left, int right) {
        LogUtils.d("FijLiteTouchSettingsDoubleClickFragment", "setState:" + left + " rightFunction:" + right);
        // Each side given as a value other than -1 updates its cached code, its entry analytics
        // code and its row text. For example, setFunctionState(0, -1) stores leftFunction 0, sends
        // "06101000" and shows the second side option's text on the left row.
        if (left != -1) {
            this.leftFunction = left;
            BiReportUtils.setEntryDataMap("oper_key", getEnterCode(true, left));
            LogUtils.i("FijLiteTouchSettingsDoubleClickFragment", "bigData enter = left" + getEnterCode(true, left));
            updateSideText(leftFunction, leftView);
        }
        if (right != -1) {
            this.rightFunction = right;
            BiReportUtils.setEntryDataMap("oper_key", getEnterCode(false, right));
            LogUtils.i("FijLiteTouchSettingsDoubleClickFragment", "bigData enter = right" + getEnterCode(false, right));
            updateSideText(rightFunction, rightView);
        }
    }


    public void setAnyState(int left) {
        // A value of -1 keeps the cached code, but the text below is still refreshed from it.
        if (left != -1) {
            this.anyFunction = left;
            LogUtils.i("FijLiteTouchSettingsDoubleClickFragment", "bigData enter = any" + getEnterCode(true, left));
        }
        LogUtils.d("FijLiteTouchSettingsDoubleClickFragment", "setState:" + left);
        // Only the first call reports an entry code, and it takes that code from the argument
        // itself; a first call with -1 sends "06110255" through the default branch.
        if (firstReport) {
            firstReport = false;
            BiReportUtils.setEntryDataMap("oper_key", getAnyEnterCode(left));
        }
        updateAnyText(anyFunction, anyView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fijilite_fragment_settings_double_click;
    }

    @Override
    protected void initData(View v) {
        // Binds the rows and registers the click and layout listeners; the dialogs opened from
        // these rows read the option lists that initItems fills.
        leftView = v.findViewById(R.id.hero_left_double_click_rl);
        rightView = v.findViewById(R.id.hero_right_double_click_rl);
        anyView = v.findViewById(R.id.hero_any_double_click_rl);
        columnLayout = v.findViewById(R.id.hw_colum_ll);
        DensityUtils.setPadLandscapeMargin(getContext(), columnLayout);
        animContainer = v.findViewById(R.id.ll_anim_pic);
        animImage = v.findViewById(R.id.apng_image);
        setClickListeners();
        registerLayoutListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Item texts come from getString, which needs the fragment attached, so the lists are
        // built at this point.
        initItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("FijLiteTouchSettingsDoubleClickFragment", "onPause");
        // Sends leave codes for left, right and the shared option, using the codes cached at the
        // moment of pausing.
        BiReportUtils.setLeaveDataMap("oper_key", getLeaveCode(true, leftFunction));
        LogUtils.i("FijLiteTouchSettingsDoubleClickFragment", "bigData leave = left " + getLeaveCode(true, leftFunction));
        BiReportUtils.setLeaveDataMap("oper_key", getLeaveCode(false, rightFunction));
        BiReportUtils.setLeaveDataMap("oper_key", getAnyLeaveCode(anyFunction));
        LogUtils.i("FijLiteTouchSettingsDoubleClickFragment", "bigData leave = right " + getLeaveCode(false, rightFunction));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before createPresenter, which calls loadAnim and reads these names.
        lightAnimFile = "evain_double_tap.png";
        darkAnimFile = "evain_double_tap_dark.png";
        createPresenter();
        // Re-applies window attributes to a dialog that stayed open across the pause.
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), getContext());
        }
    }

    /**
     * 0 gives its own code; every other value, including 255 and -1, falls to the default.
     */
    public String getAnyEnterCode(int left) {
        String result = "";
        switch (left) {
            case 0:
                result = "06110000";
                break;
            default:
                result = "06110255";
                break;
        }
        return result;
    }

    /**
     * Codes 0 and 1 have their own values, and everything else shares the default. isLeft picks
     * between the left and right variant of each; for example, (false, 1) gives "06101101".
     */
    public String getEnterCode(boolean isLeft, int function) {
        String result = "";
        switch (function) {
            case 0:
                result = isLeft ? "06101000" : "06101100";
                break;
            case 1:
                result = isLeft ? "06101001" : "06101101";
                break;
            default:
                result = isLeft ? "06101255" : "06101355";
                break;
        }
        return result;
    }

    /**
     * Follows the same layout as getEnterCode with the leave codes; for example, (true, 255) gives
     * "06201255" through the default.
     */
    public String getLeaveCode(boolean isLeft, int function) {
        String result = "";
        switch (function) {
            case 0:
                result = isLeft ? "06201000" : "06201100";
                break;
            case 1:
                result = isLeft ? "06201001" : "06201101";
                break;
            default:
                result = isLeft ? "06201255" : "06201355";
                break;
        }
        return result;
    }

    /**
     * 0 gives its own leave code, and any other value gives the default.
     */
    public String getAnyLeaveCode(int function) {
        String result = "";
        switch (function) {
            case 0:
                result = "06210000";
                break;
            default:
                result = "06210255";
                break;
        }
        return result;
    }

}
