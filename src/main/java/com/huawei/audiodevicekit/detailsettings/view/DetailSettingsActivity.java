/*
 * Product detail screen for an audio device that reads a JSON settings description from the
 * launching intent, gives it to three settings widgets and sends their user actions to a
 * presenter. The presenter updates the screen back through the view methods, all of which change
 * only productWidget. initData reads the widget fields, so initView must have assigned them first.
 * A disconnected state schedules a delayed finish, which a connected report or onDestroy cancels.
 */
package com.huawei.audiodevicekit.detailsettings.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.bean.AudioSettingParam;
import com.huawei.audiodevicekit.detailsettings.callback.SettingsListener;
import com.huawei.audiodevicekit.detailsettings.contract.DetailSettingsPresenter;
import com.huawei.audiodevicekit.detailsettings.contract.DetailSettingsView;
import com.huawei.audiodevicekit.detailsettings.presenter.AudioDetailPresenter;
import com.huawei.audiodevicekit.detailsettings.view.baseview.ProductSettingsWidget;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import com.google.gson.JsonSyntaxException;

/**
 * 耳机-产品界面
 *
 */
public class DetailSettingsActivity extends MyBaseAppCompatActivity<DetailSettingsPresenter, DetailSettingsView> implements DetailSettingsView {
    private static final String logTag = DetailSettingsActivity.class.getSimpleName();

    private ProductSettingsWidget productWidget;
    private ProductSettingsWidget topWidget;
    private ProductSettingsWidget bottomWidget;

    /**
     * Bound to the main looper so the delayed finish runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending finish posted in
     * refreshState.
     */
    private Runnable finishRunnable = () -> finish();
    /**
     * Stays null when the extra is missing or its JSON is invalid; initData then returns before
     * any widget gets data.
     */
    private AudioSettingParam settingParam;

    @Override
    protected int getResId() {
        return R.layout.activity_detail_setting;
    }

    @Override
    public DetailSettingsView getUiImplement() {
        return getDetailView();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String audioParam = intent.getStringExtra("audio_param");
        if (TextUtils.isEmpty(audioParam)) {
            return;
        }
        // A JsonSyntaxException is only logged, which leaves settingParam null and ends initData
        // at the null check below.
        try {
            settingParam = GsonUtils.fromJson(audioParam, AudioSettingParam.class);
        } catch (JsonSyntaxException exception) {
            LogUtils.w(logTag, "JsonSyntaxException");
        }
        if (settingParam == null) {
            return;
        }
        String deviceName = getIntent().getStringExtra("deviceName");
        String subscript = getIntent().getStringExtra("subscript");
        // The subscript is appended only when both strings are non-empty and the name does not
        // already contain it: "Buds" with "2" becomes "Buds2", while "Buds2" with "2" stays
        // "Buds2".
        if (!TextUtils.isEmpty(subscript) && !TextUtils.isEmpty(deviceName) && !deviceName.contains(subscript)) {
            deviceName = deviceName + subscript;
        }
        // Each widget gets the same parameters and a listener that routes to the same presenter
        // calls; onValuesChanged drops its args value.
        ProductSettingsWidget[] wds = new ProductSettingsWidget[]{topWidget, bottomWidget, productWidget};
        for (int i = 0; i < wds.length; i++) {
            wds[i].setData(settingParam, new SettingsListener() {
                @Override
                public void onActionTriggered(String tag) {
                    getPresenter().loadDeviceConfig(tag);
                }

                @Override
                public void onValuesChanged(String tag, String message, String args) {
                    getPresenter().setCardValue(tag, message);
                }

                @Override
                public void onSwitchChanged(String tag, String msg, boolean isChecked) {
                    getPresenter().updateSetting(tag, msg, isChecked);
                }
            });
        }
        // Fills the reset_device_name card, which is set through productWidget only; deviceName
        // may be null when that extra is missing.
        setCardText("reset_device_name", deviceName);
        // Runs after all three widgets hold their data, so the presenter can update cards that
        // already exist.
        getPresenter().handleIntent(getIntent(), settingParam);
    }

    @Override
    public void initView() {
        HmTitleBar hmTitleBar = findViewById(R.id.mand_bar_detail);
        hmTitleBar.setOnIvAppBarNavigateClickListener(view -> {
            onBackPressed();
        });
        productWidget = findViewById(R.id.product_setting);
        topWidget = findViewById(R.id.topSetting);
        bottomWidget = findViewById(R.id.bottomSetting);
        hmTitleBar.setMenuIconVisibility(false);
        ActivityStyleUtils.setStatusBarStyle(this);
        ActivityStyleUtils.setNavigationBarStyle(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter reloads its data whenever the configuration changes.
        getPresenter().initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.GenesisAppTheme);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending finish prevents a delayed finish() from running after the
        // activity is destroyed.
        getPresenter().release();
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Leave data for reporting is recorded before pausing, and refreshPage runs after
        // super.onPause.
        BiReportUtils.setLeaveDataMap("oper_key", "17201002");
        getPresenter().onPause();
        super.onPause();
        getPresenter().refreshPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering first keeps repeated resumes from registering listeners twice; queryStatus
        // then requests the current state.
        getPresenter().unregisterListeners();
        getPresenter().registerListeners();
        getPresenter().queryStatus();
    }

    @Override
    public void refreshState(boolean connected) {
        LogUtils.i(logTag, "refreshState:" + connected);
        // A pending finish is always removed first, so a connected report cancels it and each
        // disconnected report restarts the one-second delay.
        handler.removeCallbacks(finishRunnable);
        if (connected) {
            return;
        }
        // 状态异常时延迟关闭页面
        handler.postDelayed(finishRunnable, 1000L);
    }

    @Override
    public DetailSettingsPresenter createPresenter() {
        return new AudioDetailPresenter();
    }

    /**
     * The activity is its own view implementation.
     */
    public DetailSettingsView getDetailView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setCardText(String cardTag, String textConfig) {
        productWidget.setCardInfo(cardTag, textConfig);
    }

    @Override
    public void showDialog(String tag, String title, String message) {
        productWidget.setCardDoubleInfo(tag, title, message);
    }

    @Override
    public void setCardVisible(String cardTag, boolean isVisible) {
        // Visibility is done by adding or removing the card rather than by hiding it.
        if (isVisible) {
            productWidget.addCard(cardTag);
        } else {
            productWidget.removeCard(cardTag);
        }
    }

    @Override
    public void setCardEnabled(String cardTag, boolean enabled) {
        LogUtils.i(logTag, "setCardSwitchState:" + cardTag + " isStateOn:" + enabled);
        // Maps to the widget's checked state, not to whether the card is enabled.
        productWidget.setCardChecked(cardTag, enabled);
    }

    @Override
    public void updateSwitch(String tag, boolean isCheck) {
        // Sets the card's remind marker, not a switch.
        productWidget.setCardRemind(tag, isCheck);
    }

    @Override
    public void isClickable(String tag, boolean clickable) {
        // Clickability maps to the widget's setCardEnabled.
        productWidget.setCardEnabled(tag, clickable);
    }

    @Override
    public void onActiveVisible(String cardTag, boolean isVisible) {
        productWidget.setMoreInfoVisible(cardTag, isVisible);
    }
}
