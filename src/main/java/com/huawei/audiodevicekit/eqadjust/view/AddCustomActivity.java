/*
 * Lets the user create a new custom equalizer mode, or edit or delete an existing one passed in as
 * the "mode_key" extra, using ten vertical seek bars with one bar per band. initView decides
 * between add and edit mode and wires the bars. initData fills gainList from the passed mode or
 * with ten zeros and pushes it into the bars. Each drag, reset, save or delete sends the current
 * gains through the presenter's onDataReceived with flag 0, 1 or 2. isUnchanged is shared by these
 * paths: edits clear it so finish() asks for confirmation, and save, delete and disconnect set it
 * again so setSwitchState or a delayed exit can close the screen.
 */
package com.huawei.audiodevicekit.eqadjust.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.eqadjust.R;
import com.huawei.audiodevicekit.eqadjust.presenter.CustomEqPresenter;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.VerticalSeekBar;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.bean.EqModeBean;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@Route(path = "/eqadjust/activity/AddCustomActivity")
public class AddCustomActivity extends MyBaseAppCompatActivity implements EqToggleView {
    private static final String TAG = AddCustomActivity.class.getSimpleName();

    /**
     * Ten zero bytes, one per band, used as the starting gains when no existing mode is being
     * edited.
     */
    private static final byte[] ZERO_GAINS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Current gain per band in band order, written by the seek bar callbacks and by reset; index i
     * belongs to the bar tagged equalizer_seekbar plus i.
     */
    private final List<Integer> gainList = new ArrayList<>();
    /**
     * Filled in tag order by initSeekBars; syncSeekBarsWithGains only works while this list and
     * gainList have the same nonzero size.
     */
    private final List<VerticalSeekBar> seekBarList = new ArrayList(10);
    /**
     * Main-thread handler used to delay exitRunnable after a disconnect and to cancel it if the
     * connection state changes again within the delay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout seekBarLayout;
    private LinearLayout resetLayout;
    private EqModeBean modeBean;
    private String eqName;
    private HwButton saveButton;
    private HmTitleBar titleBar;
    private MultiUsageTextView eqNameView;
    private NewCustomDialog addDialog;
    private NewCustomDialog confirmDialog;
    private int eqType;
    /**
     * True while there are no unsaved edits; finish() only closes directly when this is true, and
     * setSwitchState ignores results while it is false.
     */
    private boolean isUnchanged = true;
    private String deviceMac;
    /**
     * Goes through the overridden finish(), so it closes at once only because the disconnect path
     * sets isUnchanged to true first.
     */
    private final Runnable exitRunnable = () -> finish();

    @Override
    public EqAdjustView createPresenter() {
        return new CustomEqPresenter();
    }

    /**
     * Builds an edit-text dialog prefilled with the current name and limited to 8 characters. OK
     * only dismisses when isNameConflict passes, so a clashing name keeps the dialog open. A blank
     * trimmed entry that passes keeps the old eqName but still marks the screen edited and enables
     * save.
     */
    private void showRenameDialog(String title) {
        NewCustomDialog.EditTextBuilder editTextBuilder = new NewCustomDialog.EditTextBuilder(this);
        int maxLength = 8;
        editTextBuilder.clear().setEditText(this.eqName).setHintText(this.eqName).setMaxLength(maxLength).setErrorTextForLength(getString(R.string.hello_morning_content_hello_length_tips, 1, maxLength)).setTitle(title).addButton(getResources().getString(R.string.mermaid_cancel), getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss()).addButton(getResources().getString(R.string.button_ok), getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> {
            String newName = editTextBuilder.getEditText().trim();
            if (!isNameConflict(newName, eqName)) {
                if (!TextUtils.isEmpty(newName)) {
                    eqName = newName;
                }
                eqNameView.setInfo(eqName);
                isUnchanged = false;
                if (!saveButton.isEnabled()) {
                    saveButton.setEnabled(true);
                }
                dialog.dismiss();
            }
        });
        this.addDialog = editTextBuilder.create();
        addDialog.show();
    }

    /**
     * Looks up the bars by the tags equalizer_seekbar0 to equalizer_seekbar9, so the layout must
     * contain all ten or setting the listener on a null view throws. Each listener captures its
     * own copy of the index.
     */
    private void initSeekBars() {
        LogUtils.d(TAG, "equalizerSeekBarListener:" + gainList.size());
        for (int barIndex = 0; barIndex < 10; barIndex++) {
            String tag = "equalizer_seekbar" + barIndex;
            VerticalSeekBar seekBar = seekBarLayout.findViewWithTag(tag);
            seekBarList.add(seekBar);
            int index = barIndex;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // For example, progress 72 stores a gain of 12 and progress 48 stores -12.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Seek bar progress is the gain shifted by 60
                    gainList.set(index, seekBar.getProgress() - 60);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Only when the user lets go: marks the screen edited and sends the full ten-band
                // gain array to the presenter with flag 0, the same flag that reset uses.
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isUnchanged = false;
                    if (!saveButton.isEnabled()) {
                        saveButton.setEnabled(true);
                    }
                    ((EqAdjustView) getPresenter()).onDataReceived(eqType, eqName, ByteConvertUtil.integerListToBytes(gainList), 0);
                }
            });
        }
    }

    /**
     * An unchanged name never clashes. Any other name counts as taken unless getModeIndexByName
     * returns 2; a clash shows a toast.
     */
    private boolean isNameConflict(String newName, String oldName) {
        if (!TextUtils.equals(newName, oldName) && ((EqAdjustView) this.getPresenter()).getModeIndexByName(newName) != 2) {
            ToastUtils.showShortToast(R.string.eq_same_name);
            return true;
        }
        return false;
    }

    /**
     * Builds the analytics payload: key eq_name holds eqType, followed by one entry per band label
     * when gainList holds exactly ten values. LinkedHashMap keeps insertion order, so toString
     * gives e.g. {eq_name=3, 60=0, 125=-4, ...}; while the list is empty only eq_name appears.
     */
    private String buildReportParams() {
        String[] levelArray = new String[]{"60", "125", "250", "500", "1k", "2k", "4k", "8k", "12k", "16k"};
        LinkedHashMap map = new LinkedHashMap<String, String>();
        map.put("eq_name", String.valueOf(this.eqType));
        if (this.gainList != null && this.gainList.size() == 10) {
            for (int i = 0; i < 10; ++i) {
                map.put(levelArray[i], String.valueOf(this.gainList.get(i)));
            }
        }
        return map.toString();
    }

    /**
     * The presenter picks the mode slot for a new entry. The default name uses the slot's last
     * digit plus one, so eqType 13 gives both the quantity and the format argument 4 in the plural
     * resource.
     */
    private void initEqName() {
        eqType = ((EqAdjustView) getPresenter()).getFirstAvailableMode();
        LogUtils.d(TAG, "setInfoName:" + eqType);
        eqName = getResources().getQuantityString(R.plurals.eq_custom_name, eqType % 10 + 1, eqType % 10 + 1);
    }

    /**
     * Moves each bar to gain + 60, e.g. gain -6 gives progress 54. Does nothing before
     * initSeekBars has filled seekBarList or when the two lists differ in size.
     */
    private void syncSeekBarsWithGains() {
        if (this.seekBarList.size() > 0 && this.seekBarList.size() == this.gainList.size()) {
            for (int i = 0; i < this.seekBarList.size(); ++i) {
                VerticalSeekBar seekBar = this.seekBarList.get(i);
                if (seekBar != null) {
                    seekBar.setProgress(this.gainList.get(i) + 60);
                }
            }
        }
    }

    /**
     * Type 0 confirms leaving with unsaved edits and calls finish() again, which now closes
     * because isUnchanged was set first. Any other type confirms deletion, sending modeBean's name
     * with flag 2. That path is only reachable from the menu icon, which initView makes visible
     * only when modeBean is not null.
     */
    private void showConfirmDialog(String text, String buttonText, int type) {
        NewCustomDialog.TextBuilder textBuilder = new NewCustomDialog.TextBuilder(this);
        textBuilder.setContentGravity(Gravity.CENTER_HORIZONTAL).setContentText(text).addButton(getString(R.string.base_cancel), getResources().getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss()).addButton(buttonText, getResources().getColor(R.color.emui_badge_red), (dialog, which) -> {
            isUnchanged = true;
            if (type == 0) {
                finish();
            } else {
                ((EqAdjustView) getPresenter()).onDataReceived(eqType, modeBean.getEqName(), ByteConvertUtil.integerListToBytes(gainList), 2);
                BiReportUtils.setClickDataMap("oper_key", "07303002");
            }
            dialog.dismiss();
        });
        this.confirmDialog = textBuilder.create();
        confirmDialog.show();
    }

    /**
     * The navigate icon, the leave confirmation and exitRunnable all close through here; pending
     * edits turn the call into a confirm dialog instead of closing.
     */
    @Override
    public void finish() {
        if (!isUnchanged) {
            showConfirmDialog(getString(R.string.eq_tip_finish), getString(R.string.eq_back), 0);
        } else {
            super.finish();
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_add_custom;
    }

    @Override
    public UiView getUiImplement() {
        return this.getAddCustomView();
    }

    /**
     * Registers a connection listener for the current device under TAG, which onDestroy removes
     * with the same mac and tag. gainList is then filled from the edited mode, or with ten zeros
     * for a new one, and pushed into the bars.
     */
    @Override
    protected void initData() {
        ((EqAdjustView) getPresenter()).refreshEqData();
        this.deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        AudioBluetoothApi.getInstance().registerStatesListener(this.deviceMac, TAG, new DeviceStateListener(this.deviceMac));
        if (this.modeBean != null) {
            this.gainList.addAll(this.modeBean.getEqArray());
        } else {
            this.gainList.addAll(ByteConvertUtil.toIntegerList(ZERO_GAINS));
        }
        syncSeekBarsWithGains();
        BiReportUtils.setEntryDataMap("07103002", buildReportParams());
    }

    /**
     * A null mode_key extra means add mode: a generated name, a plain title and no delete icon.
     * Otherwise edit mode takes the type and name from the bean and shows the delete icon. Save
     * starts disabled until the first edit.
     */
    @Override
    protected void initView() {
        modeBean = getIntent().getParcelableExtra("mode_key");
        titleBar = findViewById(R.id.mand_bar_center);
        titleBar.setMenuIconVisibility(false);
        saveButton = findViewById(R.id.btn_save);
        eqNameView = findViewById(R.id.eq_name);
        resetLayout = findViewById(R.id.ll_reset);
        seekBarLayout = findViewById(R.id.seekbar_layout);
        saveButton.setEnabled(false);
        if (this.modeBean == null) {
            titleBar.setTitleText(R.string.eq_add_custom);
            initEqName();
        } else {
            eqType = this.modeBean.getEqType();
            eqName = this.modeBean.getEqName();
            titleBar.setTitleText(this.eqName);
            titleBar.setMenuIconVisibility(true);
            titleBar.setMenuIconDrawable(getResources().getDrawable(R.drawable.ic_public_delete), getString(R.string.base_delete));
        }
        eqNameView.setInfo(eqName);
        initSeekBars();
        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colunm_layout));
        // Renaming is only available in a Chinese locale; elsewhere the name row is disabled and
        // shows no arrow.
        if (!LocaleUtils.isChineseLocale(this)) {
            LogUtils.d(TAG, "isChineseOrTraditional:false");
            eqNameView.setEnabled(false);
            eqNameView.setClickable(false);
            eqNameView.setArrowHead(false);
        } else {
            eqNameView.setEnabled(true);
            eqNameView.setClickable(true);
        }
    }

    /**
     * Open dialogs are refreshed so they lay out again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (addDialog != null) {
            addDialog.refreshDialog();
        }

        if (confirmDialog != null) {
            confirmDialog.refreshDialog();
        }
    }

    /**
     * Unregisters both the presenter listener and the device state listener added in initData.
     */
    @Override
    protected void onDestroy() {
        gainList.clear();

        ((EqAdjustView) getPresenter()).unregisterListener();
        AudioBluetoothApi.getInstance().removeStatesListener(this.deviceMac, TAG);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BiReportUtils.setLeaveDataMap("07203002", this.buildReportParams());
        super.onPause();
    }

    /**
     * Only acts after save or delete has set isUnchanged back to true. Success then finishes
     * directly, since no edits are pending. Failure marks the screen edited again, so a later exit
     * asks for confirmation, and shows a toast.
     */
    @Override
    public void setSwitchState(boolean isSuccess) {
        if (!this.isUnchanged) {
            return;
        }
        if (isSuccess) {
            finish();
        } else {
            isUnchanged = false;
            ToastUtils.showShortToast(R.string.modify_fail);
        }
    }

    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(v -> finish());
        ViewClickUtils.setClickAction(eqNameView, () -> {
            AddCustomActivity.this.getContext();
            showRenameDialog(getResources().getString(R.string.eq_rename_to));
        });
        // For a new mode the old name is empty, so any name is checked against the presenter.
        // isUnchanged is set before sending flag 1 so that the presenter's setSwitchState result
        // is acted on.
        ViewClickUtils.setClickAction(saveButton, () -> {
            String oldName = AddCustomActivity.this.modeBean == null ? "" : AddCustomActivity.this.modeBean.getEqName();
            if (isNameConflict(AddCustomActivity.this.eqName, oldName)) {
                return;
            }
            AddCustomActivity.this.isUnchanged = true;
            ((EqAdjustView) AddCustomActivity.this.getPresenter()).onDataReceived(AddCustomActivity.this.eqType, AddCustomActivity.this.eqName, ByteConvertUtil.integerListToBytes(AddCustomActivity.this.gainList), 1);
        });
        titleBar.setOnIvMenuIconClickListener(v -> {
            showConfirmDialog(getString(R.string.eq_delete_sound, AddCustomActivity.this.eqName), getString(R.string.request_confirm_text), 1);
        });
        // Zeros every band, enables save and sends the zero gains with flag 0, then moves the
        // bars. gainList is zeroed before the sync so the bars read the new values.
        ViewClickUtils.setClickAction(resetLayout, () -> {
            BiReportUtils.setClickDataMap("oper_key", "07303003");
            for (int i = 0; i < gainList.size(); ++i) {
                gainList.set(i, 0);
            }

            AddCustomActivity.this.isUnchanged = false;
            if (!saveButton.isEnabled()) {
                saveButton.setEnabled(true);
            }
            ((EqAdjustView) AddCustomActivity.this.getPresenter()).onDataReceived(AddCustomActivity.this.eqType, AddCustomActivity.this.eqName, ByteConvertUtil.integerListToBytes(AddCustomActivity.this.gainList), 0);
            syncSeekBarsWithGains();
        });
    }

    public EqToggleView getAddCustomView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private class DeviceStateListener extends ConnectStateListener {
        public DeviceStateListener(String macAddr) {
            super(macAddr);
        }

        /**
         * Any connection change cancels a pending exit. A disconnect sets isUnchanged so the
         * finish() scheduled one second later on the main thread closes without the confirm
         * dialog. A change within that second cancels it and leaves isUnchanged false.
         */
        @Override
        public void onConnectStateChanged(boolean isConnect) {
            AddCustomActivity.this.isUnchanged = false;
            handler.removeCallbacks(exitRunnable);
            if (!isConnect) {
                AddCustomActivity.this.isUnchanged = true;
                handler.postDelayed(exitRunnable, 1000L);
            }

        }

        @Override
        public void onA2dpStateChanged(boolean isConnect) {
        }
    }
}
