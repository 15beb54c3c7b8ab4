/*
 * Settings page for one device's "tiger" switch, with the device taken from the "mac" extra. An
 * invalid address closes the page at once. The presenter, cast to TigerSwitchView, receives the
 * address on creation and on destroy, and refreshes the switch on each resume. Results come back
 * through onSwitchResult. A click flips the switch at once and sends the negated state; a later
 * result overwrites it.
 */
package com.huawei.audiodevicekit.noisecontrol.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.NoiseControlStateView;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.TigerSwitchView;
import com.huawei.audiodevicekit.noisecontrol.presenter.AncAboutPresenter;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * about anc page
 *
 */
@Route(path = "/noisecontrol/activity/AncAboutActivity")
public class AncAboutActivity extends MyBaseAppCompatActivity implements NoiseControlStateView {

    private ImageView backImage;
    private MultiUsageTextView tigerStateView;

    private String macAddress;

    @Override
    public TigerSwitchView createPresenter() {
        return new AncAboutPresenter();
    }

    @Override
    public UiView getUiImplement() {
        this.getAboutView();
        return this;
    }

    @Override
    protected int getResId() {
        return R.layout.activity_anc_about;
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void onSwitchResult(final boolean isTrailingEffect) {
        if (tigerStateView != null) {
            // Posted to the view's queue so the checked state is set on the UI thread whichever
            // thread delivers the result.
            tigerStateView.post(new Runnable() {
                @Override
                public void run() {
                    tigerStateView.setCheckedState(isTrailingEffect);
                }
            });
        }
    }

    @Override
    public void onAncInitialized() {
        finish();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        macAddress = intent.getStringExtra("mac");
        // Returning here leaves the views null, which is why setOnclick null-checks them.
        if (!BluetoothUtils.checkMac(macAddress)) {
            finish();
            return;
        }
        backImage = findViewById(R.id.iv_back);
        BaseTextView title = findViewById(R.id.tv_back_title);
        title.setText(R.string.anc_about_title);
        tigerStateView = findViewById(R.id.tiger_state);
        ((TigerSwitchView) this.getPresenter()).showToast(macAddress);
    }

    @Override
    protected void onDestroy() {
        ((TigerSwitchView) this.getPresenter()).showSwitchMessage(macAddress);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TigerSwitchView) this.getPresenter()).updateTigerSwitch();
    }

    @Override
    protected void setOnclick() {
        super.setOnclick();
        if (backImage != null) {
            backImage.setOnClickListener(v -> finish());
        }
        if (tigerStateView != null) {
            tigerStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The state sent is read before the local flip below, so the presenter
                    // receives the new value while the switch shows it without waiting.
                    boolean currentState = tigerStateView.getCheckedState();
                    ((TigerSwitchView) getPresenter()).setTigerSwitch(!currentState);
                    tigerStateView.setCheckedState(!tigerStateView.getCheckedState());
                }
            });
        }
    }

    public NoiseControlStateView getAboutView() {
        return this;
    }
}
