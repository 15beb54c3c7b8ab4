/*
 * Builds an accessory settings page by appending a feature view to a container for each supported
 * function code in the launching intent, and closes itself when the headset connection drops.
 * Feature views that are BaseFeatureCard instances are kept in cards, get onCreate when added, and
 * then receive the activity's onResume, onPause and onDestroy. Each view comes from a module
 * service resolved through ServiceLocator, and a code whose service is null is skipped with a log.
 * A Bluetooth state listener is registered for the intent's device address in initData and removed
 * with the same address and TAG in onDestroy.
 */
package com.huawei.audiogenesis.ui.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import router.core.service.api.ServiceLocator;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.constant.ConnectState;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiocardpage.card.BaseFeatureCard;
import com.huawei.audiodevicekit.audiocloud.R;
import com.huawei.audiodevicekit.core.gamelowlatency.GameLowLatencyService;
import com.huawei.audiodevicekit.core.healthalerts.HealthAlertsService;
import com.huawei.audiodevicekit.core.largeearmode.LargeEarModeService;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ActivityStyleUtils;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFeatureActivity;

import java.util.ArrayList;

/**
 * Accessory settings page; adds a feature view for each entry of the supported functions list.
 */
public class SettingActivity extends BaseFeatureActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();

    private ImageView backButton;

    private LinearLayout container;

    /**
     * Device address read from the mac extra; it keys both the listener registration and its
     * removal, and stays null when there is no intent.
     */
    private String macAddress;

    /**
     * Feature cards in the order they were added; every lifecycle call is forwarded to them in
     * that order.
     */
    private final ArrayList<BaseFeatureCard> cards = new ArrayList<>();

    private final AudioBluetoothApi bluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Resolved when the activity object is constructed; a null service means its feature code is
     * skipped in addFeatureViews.
     */
    private WearSettingService wearSettingService = ServiceLocator.getService(WearSettingService.class);

    private HealthAlertsService healthAlertsService = ServiceLocator.getService(HealthAlertsService.class);

    private LargeEarModeService largeEarModeService = ServiceLocator.getService(LargeEarModeService.class);

    /**
     * Unlike the three services above, resolved in initData rather than at construction, so it is
     * null until then.
     */
    private GameLowLatencyService gameLowLatencyService;

    private final IBtDeviceStatesListener deviceStatesListener = new IBtDeviceStatesListener() {
        @Override
        public void onDeviceACLChanged(int state) {
        }

        // Any data channel state other than 3, whose name ConnectState gives in the log, closes
        // the page, so every state except that one finishes it.
        @Override
        public void onDeviceDataChannelChanged(int state) {
            LogUtils.i(TAG, "onDeviceDataChannelChanged state = " + ConnectState.toString(state));
            if (state != 3) {
                SettingActivity.this.finish();
            }
        }

        // HFP and A2DP callbacks finish the page only on state 0, which the log calls
        // disconnected; other states are ignored, as are all ACL and bond changes.
        @Override
        public void onDeviceHFPChanged(int state) {
            if (state == 0) {
                LogUtils.i(TAG, "onDeviceHFPChanged => STATE_DISCONNECTED");
                SettingActivity.this.finish();
            }
        }

        @Override
        public void onDeviceA2DPChanged(int state) {
            if (state == 0) {
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTED");
                SettingActivity.this.finish();
            }
        }

        @Override
        public void onBondStateChanged(String bleAddress, int state) {
        }
    };

    @Override
    protected void initData() {
        gameLowLatencyService = ServiceLocator.getService(GameLowLatencyService.class);
        if (getIntent() != null) {
            macAddress = getIntent().getStringExtra("mac");
            addFeatureViews(getIntent());
        }

        // Registered after the feature views are added; onDestroy removes it with the same address
        // and TAG.
        bluetoothApi.registerStatesListener(macAddress, TAG, deviceStatesListener);
    }

    @Override
    protected void initView() {
        // The back arrow sits in a ViewStub inside the header, so the stub is inflated here before
        // the icon can be found and shown; setOnclick depends on backButton being set by this
        // method.
        ViewGroup navigationContainer = findViewById(com.huawei.audiogenesis.R.id.pendingFeatureHeader);
        ViewStub viewStub = navigationContainer.findViewById(
                com.huawei.audiodevicekit.uikit.R.id.hwappbarpattern_navigation_icon_container);
        backButton = viewStub.inflate().findViewById(com.huawei.audiodevicekit.uikit.R.id.hwappbarpattern_navigation_icon);
        backButton.setImageResource(R.drawable.ic_adk_back);
        backButton.setVisibility(View.VISIBLE);

        TextView textView = navigationContainer.findViewById(com.huawei.audiodevicekit.uikit.R.id.hwappbarpattern_title);
        textView.setText(com.huawei.audiodevicekit.uikit.R.string.accessory_setting);

        container = findViewById(com.huawei.audiogenesis.R.id.features_layout);
        ActivityStyleUtils.adaptStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        // Cards are destroyed and the list emptied before the listener is removed and the base
        // class is torn down.
        for (BaseFeatureCard baseFeatureCard : cards) {
            baseFeatureCard.onDestroy();
        }

        cards.clear();

        bluetoothApi.removeStatesListener(macAddress, TAG);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The finally block makes super.onPause run even if a card throws, since Android requires
        // that superclass call.
        try {
            for (BaseFeatureCard baseFeatureCard : cards) {
                baseFeatureCard.onPause();
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        // The base class resumes first and the cards after, the reverse of onPause, where the
        // cards pause before the base class.
        super.onResume();

        for (BaseFeatureCard baseFeatureCard : cards) {
            baseFeatureCard.onResume();
        }
    }

    @Override
    protected int getResId() {
        return com.huawei.audiogenesis.R.layout.activity_settings;
    }

    @Override
    protected void setOnclick() {
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void showPendingTransition() {
        LogUtils.i(TAG, "show genesis default pending transition");
    }

    private void addFeatureViews(Intent intent) {
        // Codes are handled in list order, so views appear top to bottom in that order; a repeated
        // code adds a second view, and unknown codes fall to default and add nothing. A missing
        // extra adds nothing at all.
        ArrayList<Integer> list = intent.getIntegerArrayListExtra("Supported_Functions_List");
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i)) {
                // wear detection
                case 1:
                    if (wearSettingService == null) {
                        LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
                        break;
                    }
                    View view = wearSettingService.getWearSettingView(this);
                    container.addView(view);
                    if (view instanceof BaseFeatureCard) {
                        addFeatureCard((BaseFeatureCard) view);
                    }
                    break;
                // health alerts
                case 2:
                    if (healthAlertsService == null) {
                        LogUtils.e(TAG, "HealthAlerts Service UnSupported");
                        break;
                    }
                    View healthAlertsViews = healthAlertsService.getHealthAlertsView(this);
                    container.addView(healthAlertsViews);
                    if (healthAlertsViews instanceof BaseFeatureCard) {
                        addFeatureCard((BaseFeatureCard) healthAlertsViews);
                    }
                    // updateSwitchStatus is called with true only when the boolean extra is true;
                    // a missing extra defaults to false and leaves the view as the service built
                    // it.
                    if (getIntent().getBooleanExtra("HealthAlerts_Status", false)) {
                        healthAlertsService.updateSwitchStatus(healthAlertsViews, true);
                    }
                    break;
                // smart game mode
                case 3:
                    if (gameLowLatencyService == null) {
                        LogUtils.e(TAG, "GameLowLatency Service UnSupported");
                        break;
                    }
                    View smartGameModeViews = gameLowLatencyService.getGameLowLatencyView(this);
                    container.addView(smartGameModeViews);
                    if (smartGameModeViews instanceof BaseFeatureCard) {
                        addFeatureCard((BaseFeatureCard) smartGameModeViews);
                    }
                    if (getIntent().getBooleanExtra("SmartGameMode_Status", false)) {
                        // Game mode calls enableSwitch instead of updateSwitchStatus, and likewise
                        // only when its extra is true.
                        gameLowLatencyService.enableSwitch(smartGameModeViews);
                    }
                    break;
                // large ear mode
                case 4:
                    if (largeEarModeService == null) {
                        LogUtils.e(TAG, "LargeEarMode Service UnSupported");
                        break;
                    }
                    View largeEarModeViews = largeEarModeService.getLargeEarModeView(this);
                    container.addView(largeEarModeViews);
                    if (largeEarModeViews instanceof BaseFeatureCard) {
                        addFeatureCard((BaseFeatureCard) largeEarModeViews);
                    }
                    if (getIntent().getBooleanExtra("LargeEarMode_Status", false)) {
                        largeEarModeService.updateSwitchStatus(largeEarModeViews, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each card gets onCreate with the intent's full extras right after being stored, so every
     * card sees the same bundle, including the status flags read above.
     */
    private void addFeatureCard(BaseFeatureCard card) {
        if (card == null) {
            return;
        }

        cards.add(card);
        card.onCreate(getIntent().getExtras());
    }
}
