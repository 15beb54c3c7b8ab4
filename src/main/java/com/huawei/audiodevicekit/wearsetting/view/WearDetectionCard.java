/*
 * Wear-detection switch card driven by the card lifecycle rather than by an activity. onCreate
 * takes the current device MAC and binds a new WearPresenter through PresenterUiAdapter. onResume
 * queries the state, and every result is written to the WearHelper cache and shown on the switch.
 * Clicks request the opposite state and report a click event, and the entry, leave and click
 * events carry oper_key codes.
 */
package com.huawei.audiodevicekit.wearsetting.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiocardpage.card.CardLifecycle;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.wearsetting.R;
import com.huawei.audiodevicekit.wearsetting.helper.WearHelper;
import com.huawei.audiodevicekit.wearsetting.presenter.WearPresenter;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

public class WearDetectionCard extends LinearLayout implements FeatureCard, WearDetectionView {
    private MultiUsageTextView switchView;
    private WearPresenter presenter;
    private String mac;
    /**
     * Starts true, so only the first state result in this card's life sends an entry report.
     */
    private boolean firstUpdate = true;
    private UiAdapter<WearDetectionView> presenterHolder;

    public WearDetectionCard(Context context) {
        this(context, null);
    }

    public WearDetectionCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearDetectionCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.feature_card_switch_layout, this);
        switchView = findViewById(R.id.multiUsageTextView);
        switchView.setPrimacyTextView(getContext().getString(R.string.accessory_smart_wear_detection));
        switchView.setCheckSubName(getContext().getString(R.string.accessory_smart_wear_detection_tip), true);

        // The listener uses the presenter and mac set in onCreate, so a click before onCreate
        // would find presenter null.
        ViewClickUtils.setClickListener(switchView, () -> {
            boolean state = !switchView.getCheckedState();
            presenter.showWearDetection(state, mac);
            BiReportUtils.setClickDataMap("oper_key",
                state ? "20301001" :
                    "20301002");
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The MAC is taken from the current device, with or without saved state.
        mac = BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();

        presenter = new WearPresenter();

        presenterHolder = new PresenterUiAdapter<>(presenter, this);
        presenterHolder.create();
    }

    @Override
    public void onConnectStateChanged(boolean isConnect) {
        // Connection changes are passed on to CardLifecycle instead of being handled here.
        CardLifecycle.dispatchConnectState(this, isConnect);
    }

    @Override
    public void showLoading() {}

    @Override
    public void onResume() {
        // Skips the query when resumed before onCreate has created the presenter.
        if (presenter != null) {
            presenter.showMacAddress(mac);
        }
    }

    @Override
    public void onPause() {
        BiReportUtils.setLeaveDataMap("oper_key",
            switchView.getCheckedState() ? "20201001" :
                "20201002");
    }

    @Override
    public void onDestroy() {
        presenterHolder.destroy();
    }

    @Override
    public void showWearState(int wearState) {
        // Unlike the activity, the cache is overwritten and the switch update posted on every
        // result, even one equal to the cached value.
        WearHelper.setWearState(mac, wearState);
        boolean switchState = wearState == 1;
        switchView.post(() -> {
            switchView.setCheckedState(switchState);
        });

        if (firstUpdate) {
            firstUpdate = false;
            BiReportUtils.setEntryDataMap("oper_key",
                switchState ? "20101001" :
                    "20101002");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CardLifecycle.dispatchConfigurationChanged(this, newConfig);
    }
}
