/*
 * Card that shows the headset's HD recording option: an on/off pickup toggle and a recording mode
 * row that opens a choice dialog. onCreate reads the mac, binds the views, creates the
 * SoundPickupPresenter with its UI adapter and registers for notifications, and onDestroy reverses
 * this. Each onResume reads a three-flag config from the presenter and requests the pickup mode,
 * then updateViewState hides the card, shows the live controls or shows only the introduction.
 * Toggle and mode choices go through the presenter, and onPickupModeResult writes the mode back
 * into spMode and the row label.
 */
package com.huawei.audiodevicekit.qualitymode;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.qualitymode.contract.PickupModeView;
import com.huawei.audiodevicekit.qualitymode.presenter.SoundPickupPresenter;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.IListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.ArrayList;
import java.util.List;

public class HeadsetPickUpView extends LinearLayout implements FeatureCard, PickupModeView {
    private String mac;
    /**
     * The three HD flags keep these defaults, which hide the card, until getHdRecordState receives
     * a config array of exactly three values.
     */
    private boolean isSupportHdRecord = false;
    private boolean isHdRecordActive = false;
    private boolean isHdRecordOpen = false;
    private MultiUsageTextView pickupTextView;
    private MultiUsageTextView modeTextView;
    /**
     * Last mode received in onPickupModeResult; used to preselect the dialog row.
     */
    private int spMode;
    private NewCustomDialog modeDialog;
    private UiAdapter<PickupModeView> presenter;
    private SoundPickupPresenter model;
    private LinearLayout introLayout;
    private HwAdvancedCardView recordingCardView;
    // 事件上报：入口上报只需要上报一次
    private boolean entryReported = false;
    /**
     * Separate once-only flag for the mode entry event, which is sent from onPickupModeResult
     * rather than from updateViewState.
     */
    private boolean modeEntryReported = false;

    public HeadsetPickUpView(Context context) {
        this(context, null);
    }

    public HeadsetPickUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadsetPickUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself; the children are looked up later, in onCreate, through
        // findViews.
        LayoutInflater.from(context).inflate(R.layout.layout_hd_record, this);
    }

    private void findViews() {
        pickupTextView = findViewById(R.id.head_sound_pickup);
        modeTextView = findViewById(R.id.head_sound_mode);
        introLayout = findViewById(R.id.hd_record_introduction_ll);
        recordingCardView = findViewById(R.id.recordingCardView);
    }

    private void initListeners() {
        pickupTextView.setOnCheckedClickListener(() -> {
            // The report key is picked from the state before the tap, and the requested state is
            // the opposite of it.
            if (pickupTextView.getCheckedState()) {
                BiReportUtils.setClickDataMap("oper_key", "07301004");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "07301003");
            }
            setHeadsetRecording(!pickupTextView.getCheckedState());
        });
        ViewClickUtils.bindClick(modeTextView, () -> {
            BiReportUtils.setClickDataMap("oper_key", "07301005");
            showModeDialog();
        });
    }

    public void setHeadsetRecording(boolean checked) {
        // Toggling is ignored while the feature is not active, which is when only the introduction
        // is shown.
        if (!isHdRecordActive) {
            return;
        }
        // The UI changes only when the presenter returns true; on false the toggle keeps its
        // previous state. The mode row is enabled only while pickup is on.
        boolean result = model.toggleSoundPickup(checked, mac);
        LogUtils.d("HeadsetPickUpView", "setHeadsetRecording result==" + result);
        // 设置收音结果
        if (result) {
            pickupTextView.setCheckedState(checked);
            setViewEnabled(modeTextView, checked);
        }
    }

    private void setViewEnabled(MultiUsageTextView view, boolean enabled) {
        view.setClickable(enabled);
        view.setEnabled(enabled);
        // Disabled rows are dimmed to 40% opacity as well as made unclickable.
        view.setAlpha(enabled ? 1f : 0.4f);
    }

    private void getHdRecordState() {
        boolean[] sdkConfig = model.getSdkConfig(mac);
        // Index 0 is support, 1 is active and 2 is open; an array of any other length leaves the
        // previous flags in place.
        if (sdkConfig.length == 3) {
            isSupportHdRecord = sdkConfig[0];
            isHdRecordActive = sdkConfig[1];
            isHdRecordOpen = sdkConfig[2];
        }
        LogUtils.d("HeadsetPickUpView",
            "isHdRecordActive:" + isHdRecordActive + ",isSupportHdRecord:" + isSupportHdRecord + ",isHdRecordOpen:"
                + isHdRecordOpen);
        model.getPickupState(mac);
        updateViewState();
    }

    /**
     * 在获取到音频接口的基本配置结果之后调用
     */
    private void updateViewState() {
        // Unsupported devices hide the whole card.
        if (!isSupportHdRecord) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (isHdRecordActive) {
            introLayout.setVisibility(GONE);
            // The toggle mirrors the open flag, and the mode row can be used only while pickup is
            // open.
            pickupTextView.setCheckedState(isHdRecordOpen);
            setViewEnabled(modeTextView, isHdRecordOpen);
            // Sent once per view, with the key chosen by whether pickup was open at the first
            // active update.
            if (!entryReported) {
                entryReported = true;
                BiReportUtils.setEntryDataMap("oper_key",
                    !isHdRecordOpen ? "07101004" : "07101003");
            }
        } else {
            // 需要单独显示入门介绍
            showIntroOnly();
        }
    }

    private void showIntroOnly() {
        // The bottom margin is cleared only when the card uses LinearLayout params; other params
        // are left as they are.
        ViewGroup.LayoutParams lp = recordingCardView.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LayoutParams) lp;
            params.bottomMargin = 0;
            recordingCardView.setLayoutParams(params);
        }
        setViewEnabled(pickupTextView, false);
        setViewEnabled(modeTextView, false);
        introLayout.setVisibility(VISIBLE);
    }

    private void showModeDialog() {
        // A dialog still showing is dismissed before a new one replaces modeDialog, so at most one
        // is on screen.
        if (null != modeDialog && modeDialog.isShowing()) {
            modeDialog.dismiss();
        }
        String title = getResources().getString(R.string.hero_sound_record_mode);
        List<SelectListItem<IListItem>> mList = new ArrayList<>();
        // Row ids are the mode values sent to setSoundParam: 1 for clear vocals and 0 for real
        // live, matching how onPickupModeResult labels mode 1.
        mList.add(new SelectListItem<>(
            new ListItem(1, getResources().getString(R.string.hero_clear_vocals),
                getResources().getString(R.string.hero_vocals_detail)), false));
        mList.add(new SelectListItem<>(
            new ListItem(0, getResources().getString(R.string.hero_real_live),
                getResources().getString(R.string.hero_high_detail_content)), false));
        modeDialog = new NewCustomDialog.SelectListBuilder<>(getContext()).setSelectListItems(
            mList).setSelectListener(item -> {
            // The choice is only reported and sent to the device; spMode and the label change only
            // when onPickupModeResult is called.
            int id = item.getId();
            if (id == 0) {
                BiReportUtils.setClickDataMap("oper_key", "07301006");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "07301007");
            }
            model.setSoundParam(mac, id);
        }).setTitle(title).addButton(getResources().getString(R.string.accessory_audio_ota_cancel), getResources().
            getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss()).create();
        // Preselects the row for spMode, the last mode received.
        SelectListItem.selectItem(mList, spMode);
        modeDialog.show();
    }

    private void initPresenter() {
        model = new SoundPickupPresenter();
        presenter = new PresenterUiAdapter<>(model, this);
        presenter.create();
        // mac must already be set from the bundle, which onCreate does before calling this.
        model.registerNotifyListener(mac);
    }

    @Override
    public void onCreate(Bundle mBundle) {
        mac = mBundle.getString("mac");
        findViews();
        initPresenter();
        initListeners();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        // Unregisters with the same mac that was passed to registerNotifyListener in
        // initPresenter.
        model.unregisterNotifyListener(mac);
    }

    @Override
    public void onResume() {
        getHdRecordState();
    }

    @Override
    public void onPause() {
        // Leave events are sent only while the card is shown; the mode is read back from the row's
        // label, so any text other than the clear vocals label is reported as real live.
        if (getVisibility() == VISIBLE) {
            String modeTitle = modeTextView.getInfoTextView().getText().toString().trim();
            LogUtils.d("HeadsetPickUpView", modeTitle);
            if (!TextUtils.isEmpty(modeTitle) && modeTitle.equals(getResources().getString(R.string.hero_clear_vocals))) {
                BiReportUtils.setLeaveDataMap("oper_key", "07201005");
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", "07201006");
            }
            BiReportUtils.setLeaveDataMap("oper_key",
                pickupTextView.getCheckedState() ? "07201003" : "07201004");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refreshes an open dialog in place instead of recreating it.
        if (modeDialog != null && modeDialog.isShowing()) {
            modeDialog.refreshDialog();
        }
    }

    @Override
    public void onConnectStateChanged(boolean isConnected) {
        CardLifecycle.dispatchConnectState(this, isConnected);
    }

    /**
     * 更新sp的录音模式
     *
     * @param mode int 录音模式
     */
    @Override
    public void onPickupModeResult(int mode) {
        LogUtils.d("HeadsetPickUpView", "getSpModeState=====" + mode);
        spMode = mode;
        // Any mode other than 1 is shown as real live.
        modeTextView.setInfo(mode == 1 ?
            getResources().getString(R.string.hero_clear_vocals) :
            getResources().getString(R.string.hero_real_live));
        // 事件上报：入口上报只需要上报一次
        if (!modeEntryReported) {
            modeEntryReported = true;
            if (mode == 1) {
                BiReportUtils.setEntryDataMap("oper_key", "07101005");
            } else {
                BiReportUtils.setEntryDataMap("oper_key", "07101006");
            }
        }
    }
}
