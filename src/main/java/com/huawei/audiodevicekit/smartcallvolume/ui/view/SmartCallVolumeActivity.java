/*
 * Shows one switch for smart call volume on the device whose MAC comes in the "mac" intent extra.
 * The page registers for Bluetooth state in initData, removes the listener in onDestroy and
 * queries the current state on every resume. A tap flips the switch at once and then sends the
 * request. Presenter results set the switch, hide it when unsupported, or flip it back when a set
 * fails.
 */
package com.huawei.audiodevicekit.smartcallvolume.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.smartcallvolume.R;
import com.huawei.audiodevicekit.smartcallvolume.contract.SmartCallVolumePresenter;
import com.huawei.audiodevicekit.smartcallvolume.contract.SmartCallVolumeView;
import com.huawei.audiodevicekit.smartcallvolume.presenter.SmartCallVolumePresenterImpl;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * 环境音量感知页面
 */
@Route(path = "/smartcallvolume/activity/SmartCallVolumeActivity")
public class SmartCallVolumeActivity extends MyBaseAppCompatActivity<SmartCallVolumePresenter, UiView>
        implements SmartCallVolumeView {

    private static final String TAG = SmartCallVolumeActivity.class.getSimpleName();

    private MultiUsageTextView volumeView;

    private ImageView backButton;

    private String macAddress;

    @Override
    public void setSmartVolumeSupported(boolean isSmartVolumeSupported) {
        LogUtils.i(TAG, "onSupportSmartVolume = " + isSmartVolumeSupported);
        // The switch is only ever hidden here, never shown again, so a later supported result
        // leaves it gone.
        if (!isSmartVolumeSupported) {
            ThreadUtils.runOnMainThread(() -> volumeView.setVisibility(View.GONE));
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_smart_call_volume;
    }

    @Override
    public UiView getUiImplement() {
        // The value from asView is discarded; the activity itself serves as the UiView.
        asView();
        return this;
    }

    @Override
    public SmartCallVolumePresenter createPresenter() {
        return new SmartCallVolumePresenterImpl();
    }

    public SmartCallVolumeView asView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removes the Bluetooth states listener that initData registered.
        getPresenter().unregisterBtListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on each resume refreshes the switch after the page comes back into view.
        getPresenter().getSmartCallVolumeState(macAddress);
    }

    @Override
    public void setCheckedState(boolean isChecked) {
        volumeView.setCheckedState(isChecked);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void onGreetingStateResult(boolean ret) {
        LogUtils.i(TAG, "onSetSmartGreetingStateResult = " + ret);
        // The click handler already flipped the switch, so a failure flips it back. With the
        // switch on, a tap sets it off and sends false; a failed reply sets it to !false, which
        // turns it on again.
        if (!ret) {
            setCheckedState(!volumeView.getCheckedState());
        }
    }

    @Override
    protected void initData() {
        getPresenter().registerBtListener();
    }

    @Override
    protected void initView() {
        // The extra is passed unchecked to every request; the service checks the MAC itself.
        macAddress = getIntent().getStringExtra("mac");
        backButton = findViewById(R.id.iv_back);
        ((BaseTextView) findViewById(R.id.tv_back_title)).setText(R.string.fiji_more_settings_environment_perception_volume);
        volumeView = findViewById(R.id.mltv_smart_call_volume);
    }

    @Override
    protected void setOnclick() {
        ViewClickUtils.setClickListener(backButton, () -> finish());

        // This updates the UI before the reply. onGreetingStateResult undoes the change if the set
        // fails.
        ViewClickUtils.setClickListener(volumeView, () -> {
            boolean newState = !volumeView.getCheckedState();
            setCheckedState(newState);
            getPresenter().setSmartCallVolumeState(macAddress, newState);
        });
    }

    @Override
    public Context getContext() {
        return this;
    }
}
