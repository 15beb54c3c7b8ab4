/*
 * Feature card with a single switch for game low latency on one headset. The host must call
 * onCreate first: it reads the MAC from the arguments and builds the presenter and its UI adapter,
 * which onResume, onDestroy and the click handler all rely on. onResume queries the current state,
 * and a click asks the presenter to flip the switch. Results return through setSwitchChecked or
 * updateSwitchState, which post to the view's queue because replies may arrive on another thread.
 */
package com.huawei.audiodevicekit.gamelowlatency.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.gamelowlatency.R;
import com.huawei.audiodevicekit.gamelowlatency.mvp.presenter.GameLowLatencyPresenter;
import com.huawei.audiodevicekit.gamelowlatency.mvp.view.GameLowLatencyView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

/**
 * 游戏低延时
 */
public class GameLowLatencyCard extends ConstraintLayout implements FeatureCard, GameLowLatencyView {
    private GameLowLatencyPresenter presenter;
    private MultiUsageTextView switchView;
    private UiAdapter<GameLowLatencyView> presenterHolder;
    private String mac;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public GameLowLatencyCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feature_card_switch_layout, this);
        switchView = findViewById(R.id.multiUsageTextView);
        switchView.setPrimacyTextView(getContext().getString(R.string.game_low_latency_title));
        switchView.setCheckSubName(getContext().getString(R.string.game_low_latency_tips), true);
        // Requests the opposite of the state currently shown; presenter is read at click time, so
        // onCreate must have set it by then.
        ViewClickUtils.setOnClickListener(switchView, () -> presenter.setLowLatencySwitch(mac, !switchView.getCheckedState()));
    }

    @Override
    public void onDestroy() {
        presenterHolder.destroy();
    }

    @Override
    public void onResume() {
        presenter.queryLowLatencySwitch(mac);
    }

    @Override
    public void setSwitchChecked(boolean enable) {
        switchView.post(() -> switchView.setCheckedState(enable));
    }

    @Override
    public void updateSwitchState(boolean setSuccess, boolean isChecked) {
        switchView.post(() -> {
            if (setSuccess) {
                switchView.setCheckedState(isChecked);
            } else {
                // On failure the switch is put back to its state before the click: e.g. the switch
                // is off, the click sends isChecked true, and the failure leaves it off.
                switchView.setCheckedState(!isChecked);
            }
        });
    }

    @Override
    public void onCreate(Bundle args) {
        if (args != null) {
            // With null args, mac stays null and is passed unchanged to every command.
            mac = args.getString("mac");
        }
        presenter = new GameLowLatencyPresenter();
        presenterHolder = new PresenterUiAdapter<>(presenter, this);
        presenterHolder.create();
    }

    @Override
    public void onPause() {
        CardLifecycle.dispatchPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CardLifecycle.dispatchConfigurationChanged(this, newConfig);
    }

    @Override
    public void onConnectStateChanged(boolean isConnected) {
        CardLifecycle.dispatchConnectState(this, isConnected);
    }
}
