/*
 * Lists one row per earbud with a left or right label. Clicks go to openSide, and the current
 * functions arrive asynchronously from the headset into each row's info text.
 */
package com.huawei.audiodevicekit.touchsettings.sagatouchsettings;

import android.content.Intent;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.TripleClickFunction;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.BaseFeatureFragmentActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

/**
 * Touch settings of SAGA: the triple click of each earbud with its current function (4 noise
 * control, 5 song recognition, 255 nothing). A row opens SagaThreeClickSettingActivity for its side
 * (extra "side": 1 left, 2 right); the functions are read again on every resume.
 */
public class SagaTouchSettingActivity extends BaseFeatureFragmentActivity {
    private static final String TAG = "SagaTouchSettingActivity";

    /**
     * Row views whose info text is rewritten from the headset reply; their primary labels are set
     * once in initView.
     */
    private MultiUsageTextView leftView;

    private MultiUsageTextView rightView;

    @Override
    protected int getResId() {
        return R.layout.saga_touch_setting_activity;
    }

    @Override
    protected void initView() {
        leftView = findViewById(R.id.saga_left_three_click);
        rightView = findViewById(R.id.saga_right_three_click);
        leftView.setPrimacyTextView(getString(R.string.saga_double_click_left_setting));
        rightView.setPrimacyTextView(getString(R.string.saga_double_click_right_setting));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setOnclick() {
        ViewClickUtils.setOnClickListener(leftView, () -> openSide(1));
        ViewClickUtils.setOnClickListener(rightView, () -> openSide(2));
    }

    /**
     * Nothing here waits for a result; the chosen function appears through the onResume query when
     * this screen shows again.
     */
    private void openSide(int side) {
        Intent intent = new Intent(this, SagaThreeClickSettingActivity.class);
        intent.putExtra("side", side);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener may run off the main thread, so view updates are posted to the UI thread; a
        // failure only logs and leaves the previous text in place.
        MbbCmdApi.getDefault().getTripleClickFunction(false, new IRspListener<TripleClickFunction>() {
            @Override
            public void onSuccess(TripleClickFunction function) {
                ThreadUtils.runOnUiThread(() -> {
                    leftView.setInfo(getFunctionText(function.getLeft()));
                    rightView.setInfo(getFunctionText(function.getRight()));
                });
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getTripleClickFunction errorCode = " + errorCode);
            }
        });
    }

    /**
     * Maps a function code to its label: 4 gives noise control, 5 gives the short audio text, and
     * every other code, 255 included, gives the no-function text.
     */
    private String getFunctionText(int function) {
        switch (function) {
            case 4:
                return getString(R.string.base_noise_control);
            case 5:
                return getString(R.string.short_audio);
            default:
                return getString(R.string.fiji_touch_settings_no_function);
        }
    }
}
