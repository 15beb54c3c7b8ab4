/*
 * Shows a titled spatial audio tips screen and closes itself when the current Bluetooth device
 * disconnects. initView wires the back button to finish. It picks one of two tip strings from the
 * intent's widget_type extra. It then registers a connection listener keyed by the current device
 * MAC and TAG. onDestroy removes that listener with the same MAC and TAG, so both keys must match
 * the registration. The activity serves as its own UI view and context, and createPresenter
 * supplies a settings presenter.
 */
package com.huawei.audiodevicekit.spatialaudio.ui.view;

import android.content.Context;
import android.content.Intent;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioEmptyView;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioPageView;
import com.huawei.audiodevicekit.spatialaudio.presenter.SpatialSettingsPresenter;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * 空间音频提示页面
 */
public class SpatialAudioTipsActivity extends MyBaseAppCompatActivity implements SpatialAudioEmptyView {
    private static final String TAG = SpatialAudioTipsActivity.class.getSimpleName();
    private HmTitleBar mTitleBar;
    private BaseTextView tipsText;
    private String deviceMac;

    @Override
    protected int getResId() {
        return R.layout.activity_spatial_audio_tips;
    }

    @Override
    public UiView getUiImplement() {
        return getTipsView();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.app_back_bar);
        mTitleBar.setTitleText(getResources().getString(R.string.base_prompt));
        mTitleBar.setMenuIconVisibility(false);
        mTitleBar.setOnIvAppBarNavigateClickListener(v -> finish());
        tipsText = findViewById(R.id.tv_tips);
        Intent intent = getIntent();
        // With no intent, the tip text stays as the layout defines it.
        if (intent != null) {
            // A missing widget_type extra defaults to 1, so only an explicit other value selects
            // the alternate string.
            if (intent.getIntExtra("widget_type", 1) == 1) {
                // The three numerals fill the format string's placeholders in order; both branches
                // pass the same values.
                String hike = "1";
                String headGesture = "2";
                String multiPe = "3";
                tipsText.setText(getResources().getString(R.string.spatial_audio_new_tips, hike, headGesture, multiPe));
            } else {
                String hike = "1";
                String headGesture = "2";
                String multiPe = "3";
                tipsText.setText(getResources().getString(R.string.spatial_audio_new_tips_honey, hike, headGesture, multiPe));
            }
        }
        // The MAC is kept in a field so onDestroy unregisters under the same key used here.
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, TAG, new DeviceConnectWatcher(deviceMac));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
    }

    @Override
    protected void setOnclick() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public SpatialAudioPageView createPresenter() {
        return new SpatialSettingsPresenter();
    }

    /**
     * Returns this activity, which getUiImplement exposes as the UI implementation.
     */
    public SpatialAudioEmptyView getTipsView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Finishes the activity as soon as the watched device reports a disconnect; A2DP changes are
     * ignored.
     */
    private class DeviceConnectWatcher extends ConnectStateListener {
        public DeviceConnectWatcher(String macAddress) {
            super(macAddress);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            if (!isConnected) {
                finish();
            }
        }

        @Override
        public void onA2dpStateChanged(boolean isA2dpConnected) {
        }
    }
}
