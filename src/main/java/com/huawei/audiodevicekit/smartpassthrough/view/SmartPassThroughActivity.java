/*
 * Shows a device's smart pass-through screen, with an on/off switch and a time row that opens a
 * single-choice dialog offering 15, 10 and 5. The device address comes from the "mac" intent
 * extra. Every change is sent to SmartPassThroughPresenter with both the on/off state and the
 * time, so the setting that was not edited is resent as it was. The screen's own state is written
 * only by onPassThroughUpdated, which stores both values, redraws the rows and moves the dialog's
 * radio selection. Lifecycle hooks register and unregister the presenter listener and report
 * entry, click and leave data through BiReportUtils.
 */
package com.huawei.audiodevicekit.smartpassthrough.view;

import android.content.Context;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.smartpassthrough.R;
import com.huawei.audiodevicekit.smartpassthrough.contract.SmartPassThroughPresenter;
import com.huawei.audiodevicekit.smartpassthrough.contract.SmartPassThroughView;
import com.huawei.audiodevicekit.smartpassthrough.presenter.SmartPassThroughPresenterImpl;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.bean.DialogListSwitchBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.DialogContentAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.changeskin.SkinManager;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能穿透详情界面
 */
@Route(path = "/smartpassthrough/activity/SmartPassThroughActivity")
public class SmartPassThroughActivity extends MyBaseAppCompatActivity
    implements SmartPassThroughView {
    private static final String TAG = "SmartPassThroughActivity";

    private String deviceMac;

    private HmTitleBar titleBar;

    private MultiUsageTextView passThroughTimeView;

    private MultiUsageTextView passThroughStateView;

    private CustomDialog dialog;

    // 弹窗的阀值选项
    private final List<DialogListSwitchBean> timeItems = new ArrayList<>();

    private DialogContentAdapter adapter;

    /**
     * Time sent with a toggle until the device reports a value; onPassThroughUpdated replaces it.
     */
    private int settingTime = 5;

    // 标记开关状态
    private boolean isPassThroughOn = false;

    /**
     * Limits the entry report to the first update this screen receives; later updates only refresh
     * the views.
     */
    private boolean hasReported = false;

    @Override
    protected int getResId() {
        return R.layout.activity_smart_passthrought;
    }

    @Override
    protected void initView() {
        // Without an intent, deviceMac stays null, and every later presenter call receives that
        // null.
        if (getIntent() != null) {
            deviceMac = getIntent().getStringExtra("mac");
        }
        titleBar = findViewById(R.id.mand_bar_detail);
        titleBar.setMenuIconVisibility(false);
        titleBar.setTitleText(R.string.help_noise_control);
        passThroughTimeView = findViewById(R.id.passThrough_time);
        passThroughStateView = findViewById(R.id.passThrough_state);
        // The adapter must exist before createDialog, which hands it to the builder; setOnclick
        // dereferences both adapter and dialog, so it depends on this method having run first.
        initAdapter();
        createDialog();
    }

    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(v -> finish());

        ViewClickUtils.setOnSingleClickListener(passThroughTimeView, () -> {
            BiReportUtils.setClickDataMap("oper_key", "01339001");
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        });

        // Requests the opposite of the current state and keeps settingTime; isPassThroughOn is not
        // flipped here, only in onPassThroughUpdated.
        passThroughStateView.setOnCheckedClickListener(() -> {
            ((SmartPassThroughPresenter) getPresenter()).setPassThroughState(deviceMac, settingTime, !isPassThroughOn);
            BiReportUtils.setClickDataMap("oper_key", !isPassThroughOn
                ? "01338001" : "01338002");
        });

        adapter.setOnItemClick(position -> {
            // Ignores a position outside the three rows, but the dialog is dismissed in every
            // case. Example: position 1 sends 10 with the unchanged on/off state.
            if (timeItems != null && position < timeItems.size() && timeItems
                .get(position) != null) {
                LogUtils.d(TAG, position + "===" + timeItems.get(position).getPrimaryText());
                BiReportUtils.setClickDataMap("01339002", String.valueOf(timeFromIndex(position)));
                ((SmartPassThroughPresenter) getPresenter()).setPassThroughState(deviceMac, timeFromIndex(position),
                    isPassThroughOn);
            }
            dismissDialog();
        });

        dialog.setOnDismissListener(dialog -> dismissDialog());

        // Closes the dialog on the first back-key event only (repeat count 0); returning false
        // leaves the event unconsumed.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
                if (event.getRepeatCount() == 0) { // 只取反应一次点击事件
                    dismissDialog();
                }
            }
            return false;
        });
    }

    /**
     * Registers the listener for deviceMac first and then queries its current state.
     */
    @Override
    protected void initData() {
        ((SmartPassThroughPresenter) getPresenter()).registerListener(deviceMac);
        ((SmartPassThroughPresenter) getPresenter()).queryPassThroughState(deviceMac);
    }

    @Override
    public UiView getUiImplement() {
        return getView();
    }

    @Override
    public SmartPassThroughPresenter createPresenter() {
        return new SmartPassThroughPresenterImpl();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public SmartPassThroughView getView() {
        return this;
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onPassThroughUpdated(boolean isOn, int value) {
        if (!hasReported) {
            hasReported = true;
            BiReportUtils.setEntryDataMap("oper_key",
                isOn ? "01138001" : "01138002");
            BiReportUtils.setEntryDataMap("01139001",
                String.valueOf(value));
        }
        // Both fields are stored before refreshViews, which reads the fields rather than the
        // arguments.
        isPassThroughOn = isOn;
        settingTime = value;
        refreshViews();
        // Example: value 10 selects dialog row 1; a value other than 15, 10 or 5 leaves the
        // selection as it was.
        refreshSelection(value);
    }

    private void initAdapter() {
        timeItems.clear();
        timeItems.addAll(buildTimeItems());
        adapter = new DialogContentAdapter(this, timeItems);
    }

    private void createDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Built non-cancelable; this code closes it through dismissDialog from the negative
        // button, item clicks and the back-key listener.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.smart_passthrough_revert));
        // The button color follows the applied skin; with no skin applied, no color is set here.
        if (SkinManager.getInstance().isSkinApplied()) {
            if (SkinManager.getInstance().isBlueSkin()) {
                builder.setNegativeNewButtonColor(getResources().getColor(
                    R.color.base_color_btn_bg_audio_assistant_blue));
            } else if (SkinManager.getInstance().isRedSkin()) {
                builder.setNegativeNewButtonColor(getResources().getColor(
                    R.color.base_color_btn_bg_audio_assistant_red));
            } else {
                builder.setNegativeNewButtonColor(getResources()
                    .getColor(R.color.base_color_btn_bg_audio_assistant));
            }
        }
        builder.setNegativeButton(getResources().getString(R.string.base_cancel),
            (dialog, which) -> dismissDialog());
        builder.setAdapter(adapter);
        dialog = builder.create();
    }


    /**
     * 构建选项名称
     *
     * @return 返回构建结果
     */
    private List<DialogListSwitchBean> buildTimeItems() {
        List<DialogListSwitchBean> items = new ArrayList<>();
        // The order 15, 10, 5 fixes the row index that timeFromIndex and refreshSelection map to;
        // getQuantityString picks the plural form from the count and formats the same number into
        // the text.
        String time1 = getResources()
            .getQuantityString(R.plurals.smart_passthrough_time, 15, 15);
        String time2 = getResources()
            .getQuantityString(R.plurals.smart_passthrough_time, 10, 10);
        String time3 = getResources()
            .getQuantityString(R.plurals.smart_passthrough_time, 5, 5);

        String[] times = {time1, time2, time3};

        for (String item : times) {
            DialogListSwitchBean switchBean = new DialogListSwitchBean();
            switchBean.setPrimaryText(item);
            // The radio style follows the applied skin, and the plain style is used when none is
            // applied.
            if (SkinManager.getInstance().isSkinApplied()) {
                if (SkinManager.getInstance().isBlueSkin()) {
                    switchBean.setSwitchType(DialogListSwitchBean.SwitchStyle.RADIO_BUTTON_BLUE);
                } else if (SkinManager.getInstance().isRedSkin()) {
                    switchBean.setSwitchType(DialogListSwitchBean.SwitchStyle.RADIO_BUTTON_RED);
                } else {
                    switchBean.setSwitchType(DialogListSwitchBean.SwitchStyle.RADIO_BUTTON_ORANGE);
                }
            } else {
                switchBean.setSwitchType(DialogListSwitchBean.SwitchStyle.RADIO_BUTTON);
            }
            // Every row starts unchecked; refreshSelection marks the chosen one once the device
            // reports a time.
            switchBean.setSwitchState(false);
            items.add(switchBean);
        }
        return items;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Inverse of refreshSelection: row 0 is 15, row 1 is 10 and row 2 is 5. Any other index is
     * logged and falls back to 5.
     */
    private int timeFromIndex(int index) {
        int time;
        switch (index) {
            case 0:
                time = 15;
                break;
            case 1:
                time = 10;
                break;
            case 2:
                time = 5;
                break;
            default:
                LogUtils.d(TAG, "getSettingTime:" + index);
                time = 5;
                break;
        }
        return time;
    }

    /**
     * Before initAdapter has run there is nothing to select, so the call is skipped.
     */
    private void refreshSelection(int selection) {
        if (adapter == null) {
            return;
        }
        switch (selection) {
            case 15:
                adapter.updateSelection(0);
                break;
            case 10:
                adapter.updateSelection(1);
                break;
            case 5:
                adapter.updateSelection(2);
                break;
            default:
                LogUtils.d(TAG, "refreshData:" + selection);
                break;
        }
    }

    private void refreshViews() {
        passThroughStateView.setCheckedState(isPassThroughOn);
        // settingTime both chooses the plural form and fills in the number, e.g. 5 gives the text
        // for five.
        String time = getResources()
            .getQuantityString(R.plurals.smart_passthrough_time, settingTime, settingTime);
        passThroughTimeView.setInfo(time);
        // When off, the time row is dimmed to 38% opacity and made disabled and non-clickable, so
        // the dialog cannot be opened.
        passThroughTimeView.setAlpha(isPassThroughOn ? 1.0f
            : 0.38f);
        passThroughTimeView.setEnabled(isPassThroughOn);
        passThroughTimeView.setClickable(isPassThroughOn);
    }

    /**
     * Stops the listener that initData registered for the same deviceMac.
     */
    @Override
    protected void onDestroy() {
        ((SmartPassThroughPresenter) getPresenter()).unregisterListener(deviceMac);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The leave report uses the last state and time from onPassThroughUpdated, or off and 5 if
        // no update arrived.
        BiReportUtils.setLeaveDataMap("oper_key", isPassThroughOn
            ? "01238001" : "01238002");
        BiReportUtils.setLeaveDataMap("01239001", String.valueOf(settingTime));
        super.onPause();
    }
}
