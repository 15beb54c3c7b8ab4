/*
 * A screen with a single big-volume switch for the device whose MAC comes in the "mac" intent
 * extra. It creates the MVP presenter, starts Bluetooth state tracking in initData, asks for the
 * current state on every resume and stops tracking in onDestroy. A tap flips the switch at once
 * and sends the new value. The presenter's answers then set the switch, hide it when unsupported,
 * undo the flip when setting fails, or close the screen when a link drops.
 */
package com.huawei.audiodevicekit.bigvolume.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigvolume.R;
import com.huawei.audiodevicekit.bigvolume.contract.BigVolumeSwitchView;
import com.huawei.audiodevicekit.bigvolume.contract.BigVolumeView;
import com.huawei.audiodevicekit.bigvolume.mvp.presenter.BigVolumePresenterImpl;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

@Route(path = "/bigvolume/activity/BigVolumeActivity")
public class BigVolumeActivity extends MyBaseAppCompatActivity implements BigVolumeSwitchView {
    private static final String TAG = BigVolumeActivity.class.getSimpleName();

    private String macAddress;
    private ImageView backView;
    private MultiUsageTextView bigVolumeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The state is queried again on every resume. macAddress is null until initView has read
        // the intent extra.
        super.onResume();
        ((BigVolumeView) getPresenter()).getBigVolumeState(macAddress);
    }

    @Override
    protected void onDestroy() {
        ((BigVolumeView) getPresenter()).hideLoading();
        // hideLoading above removes the Bluetooth states listener registered in initData before
        // the base class tears down.
        super.onDestroy();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_big_volume;
    }

    public BigVolumeSwitchView asBigVolumeView() {
        return this;
    }

    @Override
    public UiView getUiImplement() {
        asBigVolumeView();
        return this;
    }

    @Override
    public BigVolumeView createPresenter() {
        return new BigVolumePresenterImpl();
    }

    @Override
    protected void initData() {
        ((BigVolumeView) getPresenter()).showNotSupported();
    }

    @Override
    protected void initView() {
        // Null if the intent has no "mac" extra. The value is passed unchanged to every query and
        // set call.
        macAddress = getIntent().getStringExtra("mac");
        backView = findViewById(R.id.iv_back);
        BaseTextView title = findViewById(R.id.tv_back_title);
        title.setText(R.string.fiji_more_settings_environment_increase_volume);
        bigVolumeView = findViewById(R.id.mltv_big_volume);
    }

    @Override
    protected void setOnclick() {
        ViewClickUtils.setOnClick(backView, this::finish);
        ViewClickUtils.setOnClick(bigVolumeView, () -> {
            // Optimistic update: the switch shows the inverted state before the device answers.
            // Example: unchecked, so it shows checked and sends true; if showSupportState later
            // gets false, it flips back to unchecked.
            boolean checkedState = !bigVolumeView.getCheckedState();
            showBigVolumeSwitch(checkedState);
            ((BigVolumeView) getPresenter()).setBigVolumeState(macAddress, checkedState);
        });
    }

    @Override
    public void showBigVolumeSwitch(boolean enable) {
        bigVolumeView.setCheckedState(enable);
    }

    @Override
    public void showBigVolumeState(boolean bigVolumeSupport) {
        LogUtils.i(TAG, "onSupportBigVolume = " + bigVolumeSupport);
        // Only false has an effect: it hides the row. True never makes a hidden row visible again.
        if (!bigVolumeSupport) {
            ThreadUtils.runOnUiThread(() -> bigVolumeView.setVisibility(View.GONE));
        }
    }

    @Override
    public void showSupportState(boolean setResu) {
        LogUtils.i(TAG, "onSetBigVolumeStateResult = " + setResu);
        if (!setResu) {
            // Reverts by inverting whatever is shown now, so it undoes the last tap only if
            // nothing else changed the switch in between.
            showBigVolumeSwitch(!bigVolumeView.getCheckedState());
        }
    }

    @Override
    public void refreshBigVolume() {
        // Any link drop the presenter reports closes this screen.
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
