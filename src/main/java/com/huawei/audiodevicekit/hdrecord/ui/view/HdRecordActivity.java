/*
 * Screen for the HD voice record switch of the currently connected device, built on an MVP base
 * activity whose presenter is a HdRecordCapPresenter. initView reads the device MAC and sets up
 * the views, and each onResume asks the presenter to show the record state for that MAC. The
 * presenter answers through onHdRecordCap, which sets the check box. Tapping the check box does
 * not flip it directly; it only asks the presenter to apply the opposite state. Big-data events
 * are reported once on the first capability reply, on each click and on each pause.
 */
package com.huawei.audiodevicekit.hdrecord.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hdrecord.R;
import com.huawei.audiodevicekit.hdrecord.cap.presenter.HdRecordCapPresenter;
import com.huawei.audiodevicekit.hdrecord.mvp.view.HdRecordCapView;
import com.huawei.audiodevicekit.hdrecord.mvp.view.HdRecordView;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.Locale;

/**
 * hdrecord
 */
@Route(path = "/hdrecord/activity/HdRecordActivity")
public class HdRecordActivity extends MyBaseAppCompatActivity implements HdRecordCapView {
    private static final String TAG = HdRecordActivity.class.getSimpleName();

    private ImageView backButton;
    private MultiUsageTextView recordCheck;
    private String deviceMac;

    /**
     * Set to true in initView and cleared by the first onHdRecordCap, so the entry event is
     * reported once per view setup.
     */
    private boolean recordCapCheck = false;

    @Override
    protected int getResId() {
        return R.layout.hdrecord_activity;
    }

    @Override
    public UiView getUiImplement() {
        // The result of getView is discarded; the activity itself is returned as the UI
        // implementation.
        getView();
        return this;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // Arms the one-time entry report before any presenter reply can arrive through
        // onHdRecordCap.
        recordCapCheck = true;
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        LogUtils.d(TAG, "mac:" + BluetoothUtils.convertMac(deviceMac));
        BaseTextView backTitle = findViewById(R.id.tv_back_title);
        backTitle.setText(R.string.m1_voice_record);
        backButton = findViewById(R.id.iv_back);
        recordCheck = findViewById(R.id.voiceRecordCheck);

        // Locale.ROOT keeps the number formatting the same on every device locale; the value 20 is
        // inserted into the detail text's format string.
        String mark = String.format(
                Locale.ROOT, getResources().getString(R.string.m1_voice_record_detail), 20);
        recordCheck.setCheckSubName(mark, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The try/finally makes sure super.onPause still runs if building the leave report throws;
        // the null check covers a pause before initView has set the view.
        try {
            if (recordCheck != null) {
                BiReportUtils.setLeaveDataMap("oper_key",
                       recordCheck.getCheckedState() ? "24201001" : "24201002");
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HdRecordView presenter = (HdRecordView) getPresenter();
        // Runs on every resume, so the switch state is fetched again each time the screen comes
        // back to the front.
        presenter.showHdRecordMessage(deviceMac);
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        ViewClickUtils.setClickListener(backButton, this::finish);
        recordCheck.setOnCheckedClickListener(() -> {
            // The new state is the inverse of what is shown now: a checked box sends false and
            // reports the "off" click code.
            boolean changeState = !recordCheck.getCheckedState();
            BiReportUtils.setClickDataMap("oper_key",
                    changeState ? "24301002" : "24301001");
            HdRecordView presenter = (HdRecordView) getPresenter();
            presenter.updateHdRecordState(deviceMac, changeState);
        });
    }

    @Override
    public void onHdRecordCap(boolean isSupport) {
        // Only the first reply after initView sends the entry report; later replies just update
        // the check box.
        if (recordCapCheck) {
            recordCapCheck = false;
            BiReportUtils.setEntryDataMap("oper_key",
                    isSupport ? "24101001" : "24101002");
        }
        // This is the only place in this class that changes the check box state.
        recordCheck.setCheckedState(isSupport);
    }

    @Override
    public HdRecordView createPresenter() {
        return new HdRecordCapPresenter();
    }

    public HdRecordCapView getView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
