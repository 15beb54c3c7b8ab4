/*
 * Shows a single switch row for health alerts on a device card and keeps it in step with the
 * device through a HealthAlertsPresenter. onCreate reads the device mac from the bundle, builds
 * the presenter and its UI adapter, and starts listening. onResume asks for the current switch
 * value, and a tap asks to set the opposite of what is shown. Results come back through
 * onGetResult and onSetResult, which update the switch on the UI thread. onCreate has to run
 * before a tap, onResume or onDestroy, because the presenter and adapter are created there.
 */
package com.huawei.audiodevicekit.healthalerts.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.healthalerts.R;
import com.huawei.audiodevicekit.healthalerts.card.presenter.HealthAlertsPresenter;
import com.huawei.audiodevicekit.healthalerts.card.view.HealthAlertsView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

public class HealthAlertsCard extends ConstraintLayout implements FeatureCard, HealthAlertsView {
    private String mac;
    private MultiUsageTextView switchView;
    private HealthAlertsPresenter presenter;
    private UiAdapter<HealthAlertsView> mvpPresenter;

    public HealthAlertsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feature_card_switch_layout, this);
        switchView = findViewById(R.id.multiUsageTextView);
        switchView.setPrimacyTextView(getContext().getString(R.string.healthh_alerts_title));
        switchView.setCheckSubName(getContext().getString(R.string.healthh_alerts_tips), true);
        ViewClickUtils.setClickListener(switchView, () -> {
            // Sends the inverse of the displayed state. The row itself is not flipped here; it
            // waits for onSetResult.
            presenter.setSwitch(mac, !switchView.getCheckedState());
        });
    }

    @Override
    public void onPause() {
        CardLifecycle.dispatchPause(this);
    }

    @Override
    public void onResume() {
        presenter.querySwitch(mac);
    }

    @Override
    public void onGetResult(boolean success, boolean result) {
        switchView.post(() -> {
            switchView.setCheckedState(result);
        });
    }

    @Override
    public void onSetResult(boolean success, boolean result) {
        // On failure this shows the opposite of result, so when result is the value that was asked
        // for, the switch falls back to what it showed before the tap.
        switchView.post(() -> {
            if (success) {
                switchView.setCheckedState(result);
            } else {
                switchView.setCheckedState(!result);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CardLifecycle.dispatchConfigurationChanged(this, newConfig);
    }

    @Override
    public void onConnectStateChanged(boolean connectState) {
        CardLifecycle.dispatchConnectState(this, connectState);
    }

    @Override
    public void onDestroy() {
        presenter.stopListening();
        mvpPresenter.destroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            mac = bundle.getString("mac");
        }
        presenter = new HealthAlertsPresenter();
        mvpPresenter = new PresenterUiAdapter<>(presenter, this);
        mvpPresenter.create();
        presenter.startListening(mac);

    }
}
