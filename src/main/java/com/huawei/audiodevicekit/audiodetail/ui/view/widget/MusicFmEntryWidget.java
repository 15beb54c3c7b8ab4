/*
 * Entry card that advertises the music FM feature for one bound device and hides itself when the
 * feature is unsupported, the tip has been dismissed, or the device's SPP link is down. Both
 * constructors inflate the layout, wire the two buttons and register the widget as the
 * MusicFmService callback through initView. bindDevice must run before the buttons or
 * updateVisibility are used, because they read mac, which stays null until then. Hiding decisions
 * combine the product config, which loads asynchronously, with the TipsStateStore flags and the
 * SPP state. This code only ever hides the widget; it never makes it visible.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import router.core.service.api.ServiceLocator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.audiodetail.R;
import com.huawei.audiodevicekit.core.musicfm.MusicFmService;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.state.TipsStateStore;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.product.AudioSupportApi;

/**
 * 音乐fm入口控件
 */
public class MusicFmEntryWidget extends ConstraintLayout implements MusicFmService.MusicFmCallback {
    private static final String TAG = MusicFmEntryWidget.class.getSimpleName();
    private MusicFmService musicFmService;
    private TextView noNeedView;
    private TextView tutorialView;
    private TipsStateStore tipsStore = TipsStateStore.getInstance();
    /**
     * Set only by bindDevice; the click handlers and updateVisibility query with whatever value it
     * holds.
     */
    private String mac;
    /**
     * Filled by the getAudioConfig callback in bindDevice; while it is null, isFmSupported returns
     * false.
     */
    private ConfigBean config;

    /**
     * 音乐fm入口控件构造方法
     *
     * @param context context
     * @param attributeSet attrs
     */
    public MusicFmEntryWidget(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    /**
     * 音乐fm入口控件构造方法
     *
     * @param context context
     * @param attributeSet attrs
     * @param defStyleAttr defStyleAttr
     */
    public MusicFmEntryWidget(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.music_fm_entry, this);
        noNeedView = contentView.findViewById(R.id.tv_no_need);
        // Persists that the user clicked the FM tips on the device record, then hides; if no
        // record exists for mac, the widget still hides without saving anything.
        noNeedView.setOnClickListener(view -> {
            DeviceMessage device = DbDeviceMessageDaoManager.queryDevice(mac);
            if (device != null) {
                device.setHaveClickedMusicFmTips(true);
                DbDeviceMessageDaoManager.updateDevice(device);
            }
            setVisibility(View.GONE);
        });
        tutorialView = contentView.findViewById(R.id.tv_tutorial);
        // Hides before navigating, and opens settings with the turn_on_fm_switch extra only when
        // product id and device name are non-empty and mac passes BluetoothUtils.checkMac;
        // otherwise the click only hides the card.
        tutorialView.setOnClickListener(view -> {
            setVisibility(View.GONE);
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
            if (deviceMessage != null) {
                String productId = deviceMessage.getProductId();
                String deviceName = deviceMessage.getDeviceName();
                if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(deviceName) && BluetoothUtils.checkMac(mac)) {
                    // NEW_TASK lets the activity start from a non-activity context, and SINGLE_TOP
                    // reuses the settings screen if it is already on top.
                    ARouter.getInstance()
                            .build("/devicesettings/activity/AudioSettingActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withString("mac", mac)
                            .withString("productId", productId)
                            .withString("deviceName", deviceMessage.getDeviceName())
                            .withString("turn_on_fm_switch", "turn_on_fm_switch")
                            .navigation();
                }
            }
        });
        // The service may be missing; then no callback is registered, and updateVisibility does
        // nothing.
        musicFmService = ServiceLocator.getService(MusicFmService.class);
        if (musicFmService != null) {
            LogUtils.d(TAG, "setCallback");
            musicFmService.setCallback(this);
        }
    }

    /**
     * 绑定设备并根据配置与连接状态决定是否隐藏
     *
     * @param mac 设备mac
     */
    public void bindDevice(String mac) {
        this.mac = mac;
        DeviceMessage device = DbDeviceMessageDaoManager.queryDevice(mac);
        if (device != null) {
            // Visibility is decided only once the product config arrives, and nothing happens at
            // all if the device has no stored record.
            AudioSupportApi.getInstance().getAudioConfig(device.getProductId(), config -> {
                // Must be assigned before isTipsDismissed runs, because isFmSupported reads this
                // field rather than the lambda argument.
                this.config = config;
                boolean dismissTips = isTipsDismissed();
                if (dismissTips) {
                    setVisibility(GONE);
                    LogUtils.d(TAG, "dismissTips = " + true);
                } else {
                    // 3: spp connected
                    int sppStatus = AudioBluetoothApi.getInstance().getDeviceSppState(mac);
                    // Any SPP state other than 3 hides the card; in state 3 the visibility is left
                    // unchanged.
                    if (sppStatus != 3) {
                        setVisibility(GONE);
                        LogUtils.d(TAG, "spp disconnect");
                    }
                }
            });
        }
    }

    /**
     * 根据spp连接状态刷新控件
     *
     * @param spp spp是否连接
     */
    public void updateVisibility(boolean spp) {
        // Does nothing unless the service exists and reports ready; a lost SPP link hides the
        // card, otherwise the service is asked to query the FM state for the bound mac and
        // visibility is left as is.
        if (musicFmService != null && musicFmService.isServiceReady()) {
            if (!spp) {
                setVisibility(GONE);
                return;
            }
            musicFmService.queryFmState(mac);
        }
    }

    /**
     * All four conditions must hold: config loaded, audioFm present, isSupportFm true, and the
     * store's "fm" support state for mac equal to 1; for example, a support state of 0 gives
     * false.
     */
    private boolean isFmSupported() {
        return config != null && config.audioFm != null && config.audioFm.isSupportFm && tipsStore.getSupportState(mac,
            "fm") == 1;
    }

    private boolean isTipsDismissed() {
        // An unsupported device always counts as dismissed, so the card is hidden without checking
        // the dismiss flag.
        return !isFmSupported() || tipsStore.getDismissState(mac, "fm") == 1;
    }
}
