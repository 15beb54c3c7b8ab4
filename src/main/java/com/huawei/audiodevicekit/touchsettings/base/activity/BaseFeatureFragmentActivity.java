/*
 * Base activity for touch-setting feature screens. onCreate first prepares split-screen support
 * and the optional title bar, then calls the subclass hooks initView, initData and setOnclick in
 * that order, and finally hands the background colour, dark mode and window to the split-screen
 * helper. Each onResume re-registers a connection listener for the current device, which finishes
 * the activity on disconnect. It also requests an SPP connection whenever the SPP state is not 3.
 * onDestroy removes the listener and releases the split-screen helper.
 */
package com.huawei.audiodevicekit.touchsettings.base.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.roctouchsettings.MenuClickListener;
import com.huawei.audiodevicekit.uikit.api.ParallelSupportApi;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.fragment.BaseFragmentActivity;

public abstract class BaseFeatureFragmentActivity extends BaseFragmentActivity {

    private static final String TAG = BaseFeatureFragmentActivity.class.getSimpleName();

    private final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();
    private HmTitleBar titleBar;
    /**
     * The mac used at the last registration, kept so the listener can be removed under the same
     * mac and TAG key.
     */
    private String deviceMac;
    private MenuClickListener menuClickListener;
    /**
     * 分屏兼容
     */
    private ParallelSupportApi parallelSupportApi = new ParallelSupportApi(this);

    public ParallelSupportApi getParallelSupportApi() {
        return parallelSupportApi;
    }

    /**
     * Runs on every resume. Any earlier listener is removed first so registrations do not pile up,
     * then a new one is registered for the mac that is current at that moment.
     */
    public void registerBTConnectStateListener() {
        if (deviceMac != null) {
            unregisterBTConnectStateListener();
        }
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        audioBluetoothApi.registerStatesListener(deviceMac, TAG, new ConnectStateListener(deviceMac) {
            @Override
            public void onConnectStateChanged(boolean isConnected) {
                // Only a disconnect acts; connect events and A2DP changes are ignored.
                if (!isConnected) {
                    LogUtils.i(TAG, "registerBTConnectStateLister activity finish");
                    finish();
                }
            }

            @Override
            public void onA2dpStateChanged(boolean isConnected) {

            }
        });
    }

    /**
     * Needs a layout that contains R.id.mand_bar_detail; otherwise titleBar is null and this call
     * throws.
     */
    public void setMenuIconVisible(boolean visible) {
        titleBar.setMenuIconVisibility(visible);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void unregisterBTConnectStateListener() {
        audioBluetoothApi.removeStatesListener(deviceMac, TAG);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        parallelSupportApi.resetConfigration(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showPendingTransition();
        parallelSupportApi.setOnlyPatrial();
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        titleBar = findViewById(R.id.mand_bar_detail);
        // The null check lets layouts without the title bar still work. The menu icon starts
        // hidden until setMenuIconVisible(true).
        if (titleBar != null) {
            titleBar.setMenuIconVisibility(false);
            titleBar.setTitleText(R.string.base_touch_setting);
            titleBar.setOnIvAppBarNavigateClickListener(v -> finish());
            // Menu clicks are forwarded to the listener set through setMenuClickListener, and are
            // dropped while none is set.
            titleBar.setOnIvMenuIconClickListener(v -> {
                if (menuClickListener == null) {
                    return;
                }
                menuClickListener.onMenuClick(v);
            });
        }
        // The hooks run after the title bar is set up, so subclasses can change its title or menu
        // state.
        initView();
        initData();
        setOnclick();
        /* 将当前页面的背景色传给分屏组件 */
        parallelSupportApi.setBgColor(getResources().getColor(com.huawei.audiodevicekit.uikit.R.color.emui_color_subbg));
        /*
         * 将当前页面是否处于深色模式传递给分屏组件处理。
         */
        parallelSupportApi.initNavigationAndStatus(isDarkModeEnabled());
        /*
         * 传入当前窗口，用于分屏适配。
         */
        parallelSupportApi.setWindowInfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBTConnectStateListener();
        parallelSupportApi.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBTConnectStateListener();
        // Asks for an SPP connection to the current device on each resume if its state is anything
        // other than 3.
        if (AudioBluetoothApi.getInstance().getDeviceSppState(AudioBluetoothApi.getInstance().getCurrentDeviceMac())
            != 3) {
            AudioBluetoothApi.getInstance().connectDeviceSpp(AudioBluetoothApi.getInstance().getCurrentDeviceMac());
        }
    }

    protected abstract int getResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setOnclick();
}
