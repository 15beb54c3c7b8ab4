/*
 * Hosts a selection dialog over an undimmed window. initView reads the page_name extra, builds the
 * adapter from the presenter's switch list and has the presenter create the dialog around it;
 * onResume then shows the dialog. The presenter reports the current mode through
 * updateSwitchStatus, which stores it and highlights the matching row on the UI thread. Picking a
 * row, dismissing the dialog or pressing back each end in onConnectionLost, which closes the
 * dialog and the activity. Analytics keys are chosen by mode or position and by whether pageName
 * is SoundQualityActivity.
 */
package com.huawei.audiodevicekit.eqadjust.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.eqadjust.R;
import com.huawei.audiodevicekit.eqadjust.presenter.EqParamPresenter;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.DialogContentAdapter;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

@Route(path = "/eqadjust/activity/EqAdjustDialogActivity")
public class EqAdjustDialogActivity extends MyBaseAppCompatActivity implements EqStatusView {
    private static final String TAG = EqAdjustDialogActivity.class.getSimpleName();

    /**
     * Last mode reported by updateSwitchStatus, 1 until then; used for the leave key and passed as
     * the previous mode to onItemSelected.
     */
    private int mode = 1;
    /**
     * Replaced in initView whenever extras exist, so a missing page_name makes it null. Entry and
     * click keys then take their second branch and the leave key is empty.
     */
    private String pageName = "SoundQualityActivity";
    private CustomDialog dialog;
    private DialogContentAdapter contentAdapter;

    @Override
    public EqDialogView createPresenter() {
        return new EqParamPresenter();
    }

    public void showDialog() {
        LogUtils.d(TAG, "showDialog");
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }

    }

    /**
     * Types 2 and 3 have their own keys; any other value, including 1, takes the default branch.
     */
    private String getEntryOperKey(int type) {
        switch (type) {
            case 3:
                return "SoundQualityActivity".equals(this.pageName) ? "07101009" : "01122003";
            case 2:
                return "SoundQualityActivity".equals(this.pageName) ? "07101008" : "01122002";
            default:
                return "SoundQualityActivity".equals(this.pageName) ? "07101007" : "01122001";
        }
    }

    /**
     * Positions are zero-based row indexes: 1 and 2 have their own keys, while 0 and anything else
     * take the default.
     */
    private String getClickOperKey(int position) {
        switch (position) {
            case 1:
                return "SoundQualityActivity".equals(this.pageName) ? "07301011" : "01322003";
            case 2:
                return "SoundQualityActivity".equals(this.pageName) ? "07301012" : "01322004";
            default:
                return "SoundQualityActivity".equals(this.pageName) ? "07301010" : "01322002";
        }
    }

    /**
     * Empty when pageName is null or empty; otherwise picks by the stored mode, with anything but
     * 2 or 3 using the default key.
     */
    private String getLeaveOperKey() {
        String operKey = "";
        if (!TextUtils.isEmpty(this.pageName)) {
            switch (this.mode) {
                case 3:
                    operKey = "SoundQualityActivity".equals(this.pageName) ? "07201009" : "01222003";
                    break;
                case 2:
                    operKey = "SoundQualityActivity".equals(this.pageName) ? "07201008" : "01222002";
                    break;
                default:
                    operKey = "SoundQualityActivity".equals(this.pageName) ? "07201007" : "01222001";
            }
        }

        return operKey;
    }

    /**
     * Mode numbers 1 to 3 map to adapter rows 0 to 2, e.g. mode 3 highlights row 2. Other values
     * still report an entry key but change no selection. Skipped entirely before initAdapter has
     * run.
     */
    private void applySelection(int position) {
        if (this.contentAdapter == null) {
            return;
        }
        runOnUiThread(() -> {
            BiReportUtils.setEntryDataMap("oper_key", EqAdjustDialogActivity.this.getEntryOperKey(position));
            switch (position) {
                case 1:
                    contentAdapter.updateSelection(0);
                    break;
                case 2:
                    contentAdapter.updateSelection(1);
                    break;
                case 3:
                    contentAdapter.updateSelection(2);
            }
        });
    }

    private void initAdapter() {
        contentAdapter = new DialogContentAdapter(this, ((EqDialogView) this.getPresenter()).buildSwitchList(this));
    }

    /**
     * A failed or disconnected report leaves mode and the highlighted row as they were.
     */
    @Override
    public void updateSwitchStatus(boolean success, boolean isConnect, int newEqNum) {
        LogUtils.d(TAG, "onEqAdjustQueryCallback:" + success + ", " + isConnect + ", " + newEqNum);
        if (success && isConnect) {
            this.mode = newEqNum;
            this.applySelection(newEqNum);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_eq_adjust;
    }

    @Override
    public UiView getUiImplement() {
        return this.getEqAdjustView();
    }

    /**
     * The adapter must exist before createDialog receives it, and setOnclick dereferences both
     * contentAdapter and dialog, so it can only run after this.
     */
    @Override
    public void initView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            this.pageName = getIntent().getExtras().getString("page_name");
        }
        getWindow().setDimAmount(0.0F);
        this.initAdapter();
        this.dialog = ((EqDialogView) this.getPresenter()).createDialog(this, this.contentAdapter);
        ((EqDialogView) this.getPresenter()).onSaveComplete();
        ((EqDialogView) this.getPresenter()).dismissLoading();
    }

    /**
     * Serves as the common close path, not only for a lost connection.
     */
    @Override
    public void onConnectionLost() {
        LogUtils.d(TAG, "dismissDialog");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if (this.dialog != null) {
            DensityUtils.setDialogAttributes(this.dialog.getWindow(), this);
        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        ((EqDialogView) this.getPresenter()).refreshList();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The try/finally makes super.onPause run even if the report call throws.
        try {
            BiReportUtils.setLeaveDataMap("oper_key", this.getLeaveOperKey());
        } finally {
            super.onPause();
        }

    }

    /**
     * Shows the dialog again on each resume unless it is already showing.
     */
    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume");
        super.onResume();
        this.showDialog();
    }

    @Override
    public void setOnclick() {
        // Sends the stored mode and the one-based choice, so position 0 becomes 1. The dismiss
        // listener is cleared first so closing here does not also report the dismiss key.
        this.contentAdapter.setOnItemClick(position -> {
            BiReportUtils.setClickDataMap("oper_key", EqAdjustDialogActivity.this.getClickOperKey(position));
            ((EqDialogView) getPresenter()).onItemSelected(mode, position + 1);
            EqAdjustDialogActivity.this.dialog.setOnDismissListener(null);
            onConnectionLost();
        });
        this.dialog.setOnDismissListener(dialog -> {
            if (TextUtils.equals(this.pageName, "SoundQualityActivity")) {
                BiReportUtils.setClickDataMap("oper_key", "07301013");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "01322005");
            }
            this.onConnectionLost();
        });
        // Key code 4 is the back key, and only the first, non-repeated press closes. Returning
        // false leaves the key to the dialog's own handling.
        this.dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == 4 && event.getRepeatCount() == 0) {
                this.onConnectionLost();
            }
            return false;
        });
    }

    /**
     * Only logs, so this hook applies no transition.
     */
    @Override
    protected void showPendingTransition() {
        LogUtils.w(TAG, "don't showPendingTransition");
    }

    public EqStatusView getEqAdjustView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
