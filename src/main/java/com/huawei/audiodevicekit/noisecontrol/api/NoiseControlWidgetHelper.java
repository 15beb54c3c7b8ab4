/*
 * Routed noise-control service that inflates the noise-control layout and passes each state setter
 * on to the NoiseControlWidget it holds. Until initView has run, those calls are silently dropped.
 * It also works out whether an animation resource changed between calls. It decides the widget's
 * airplane-mode ANC state from config support, a Huawei-device check and the cached connection
 * state. Airplane-mode changes come in either from checkAncFlyMode polling the system or from a
 * receiver that registerFlyMode adds once. setNoiseControlViewAbility must run before fly-mode
 * updates have any effect, because support defaults to false.
 */
package com.huawei.audiodevicekit.noisecontrol.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlWidgetService;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.noisecontrol.ui.view.AncLevelDialog;
import com.huawei.audiodevicekit.noisecontrol.ui.view.NoiseControlWidget;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SystemPropertiesUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.constant.Constants;

/**
 * 噪音控制组件集成类
 * <p>
 *  噪音控制列表和场景
 * <p>降噪等级</p>
 *
 */
@Route(path = "/noisecontrol/service/NoiseControlWidgetHelper")
public class NoiseControlWidgetHelper implements NoiseControlWidgetService {
    private static final String TAG = NoiseControlWidgetHelper.class.getSimpleName();
    /**
     * Set only by initView. Every forwarding method null-checks it, so setters called earlier
     * change nothing on screen.
     */
    private NoiseControlWidget mNoiseControlWidget;
    private boolean isAnimationChecked = true;//动画是否勾选
    /**
     * Read through isAnimationChange(). setAnimationChange(String) recomputes it on each call.
     */
    private boolean isAnimationChange;//动画是否变化
    /**
     * Tracks whether mFlyModeReceiver is registered, so register and unregister each act at most
     * once per pairing.
     */
    private boolean isRegisterTag;
    /**
     * Cached by setConnectState even when the widget is null, so a later setAncFlyMode still sees
     * it.
     */
    private boolean isConnected;
    /**
     * Stays false until setNoiseControlViewAbility gets a non-null config. While false,
     * setAncFlyMode does nothing.
     */
    private boolean isSupportAncFlyMode;
    private String curAnimationResource;//当前动画资源


    public void setNoiseState(boolean state) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setNoiseState(state);
        }
    }

    @Override
    public void setNoiseState(int mode, int level) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.applyNoiseMode(mode, level);
        }
    }

    @Override
    public void init(Context context) {

    }

    public void onGetWindState(boolean state) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setWindNoiseState(state);
        }
    }

    public void resetWindState(boolean state) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.resetWindNoiseState(state);
        }
    }

    @Override
    public void setTigerState(boolean state) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setTigerState(state);
        }
    }

    @Override
    public void setConnectState(boolean isSupport) {
        // Stored before the null check so the value survives a call made before initView.
        this.isConnected = isSupport;
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setConnectState(isSupport);
            // A disconnect also forces the airplane-mode ANC state off, matching what
            // setAncFlyMode does when not connected.
            if (!isSupport) {
                mNoiseControlWidget.setAncFlyMode(false);
            }
        }
    }

    @Override
    public void setCurrentMode(Constants.NoiseType curMode) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setCurrentMode(curMode);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setVisibility(visibility);
        }
    }

    @Override
    public View initView(Context context) {
        // Inflated with no parent. Each call replaces the held widget, so later setters reach only
        // the newest view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_noice_control, null);
        mNoiseControlWidget = view.findViewById(R.id.noise_control_widget);
        return view;
    }

    public boolean checkViewIsNoiseControlView(View view) {
        if (view instanceof NoiseControlWidget) {
            return true;
        }
        return false;
    }

    @Override
    public void setOnSetNoiseState(NoiseWidgetListener listen) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setOnSetNoiseState(listen);
        }
    }

    @Override
    public void setNoiseControlViewAbility(ConfigBean.NoiseControl config, String macAddress) {
        if (config == null) {
            return;
        }
        // A null config returns above, so the previous support flag is kept.
        isSupportAncFlyMode = config.isSupportFlyMode;
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.bindNoiseConfig(config, macAddress);
        }
    }

    @Override
    public void setEarPudsSuportAncLevel(boolean state) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setEarPudsSuportAncLevel(state);
        }
    }

    @Override
    public void setEarPudsSupportAncAi(boolean state) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setEarPudsSupportAncAi(state);
        }
    }

    @Override
    public void setANCAiModel(Constants.AncAiScene rdNoiseScene) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setANCAiModel(rdNoiseScene);
        }
    }

    @Override
    public void setAncAiModelOpen(boolean isOpened) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setAncAiModeOpen(isOpened);
        }
    }

    @Override
    public void setLastNoiseMode(Constants.NoiseType mode) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setLastNoiseMode(mode);
        }
    }

    @Override
    public void setAINoiseLevel(int level) {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.setAINoiseLevel(level);
        }
    }

    @Override
    public boolean isAnimationChange() {
        return isAnimationChange;
    }

    @Override
    public BaseAudioDialog createAncLevelDlg(Context context, Constants.NoiseType mType, boolean aiModelOpen,
                                             boolean isSupportAiModel, boolean isWideNoiseCheckOpen, AncLevelListener ancLevelListener) {
        return new AncLevelDialog.Builder(context, mType, aiModelOpen, isSupportAiModel, isWideNoiseCheckOpen, ancLevelListener).build();
    }

    /**
     * Clearing the check here makes the next setAnimationChange(String) take its else branch and
     * report a change.
     */
    @Override
    public void setAnimationChange(boolean isChecked) {
        isAnimationChecked = isChecked;
    }

    @Override
    public void refreshRedDot() {
        if (mNoiseControlWidget != null) {
            mNoiseControlWidget.refreshRedDot();
        }
    }

    /**
     * Example: checked and no current resource, call with "a" gives no change and stores "a". A
     * second "a" gives no change. Then "b" gives a change and stores "b". After
     * setAnimationChange(false), even "b" again reports a change and the check is restored to
     * true.
     */
    @Override
    public void setAnimationChange(String animationResource) {
        if (isAnimationChecked && TextUtils.isEmpty(curAnimationResource)) {
            curAnimationResource = animationResource;
            LogUtils.d(TAG, "isAnimationChecked = " + isAnimationChecked + " ,curAnimationResource== null ");
            isAnimationChange = false;
        } else if (isAnimationChecked && TextUtils.equals(curAnimationResource, animationResource)) {
            isAnimationChange = false;
            LogUtils.d(TAG, "isAnimationChecked = " + isAnimationChecked + " ,curAnimationResource == animationResource ");
        } else {
            LogUtils.d(TAG, "isAnimationChecked = " + isAnimationChecked);
            curAnimationResource = animationResource;
            isAnimationChange = true;
            isAnimationChecked = true;
        }
    }

    @Override
    public void checkAncFlyMode(Context context) {
        boolean isAirplaneModeOn = SystemPropertiesUtils.isAirplaneModeOn(context);
        setAncFlyMode(isAirplaneModeOn);
    }

    /**
     * When supported, the real airplane state is shown only on a Huawei device with a connected
     * headset. Otherwise the widget is set to false.
     */
    public void setAncFlyMode(final boolean isAirplaneModeOn) {
        if (!isSupportAncFlyMode) {
            return;
        }
        if (SystemUtils.isHuaweiDevice() && isConnected) {
            if (mNoiseControlWidget != null) {
                mNoiseControlWidget.setAncFlyMode(isAirplaneModeOn);
            }
        } else {
            LogUtils.v(TAG, "isHuaweiPhone = " + false + "; isConnected = " + isConnected);
            if (mNoiseControlWidget != null) {
                mNoiseControlWidget.setAncFlyMode(false);
            }
        }
    }

    @Override
    public void registerFlyMode(Context context) {
        if (context == null) {
            return;
        }
        LogUtils.v(TAG, "registerFlyMode Tag = " + isRegisterTag);
        if (!isRegisterTag) {
            isRegisterTag = true;
            // The standard airplane-mode-changed broadcast action, which carries the new state in
            // the "state" boolean extra.
            IntentFilter mFlyMode = new IntentFilter("android.intent.action.AIRPLANE_MODE");
            context.registerReceiver(mFlyModeReceiver, mFlyMode);
        }
    }

    @Override
    public void unRegisterFlyMode(Context context) {
        if (context == null) {
            return;
        }
        LogUtils.v(TAG, "unRegisterFlyMode Tag = " + isRegisterTag);
        if (isRegisterTag) {
            isRegisterTag = false;
            // Guarded by the tag because Android throws when unregistering a receiver that is not
            // registered.
            context.unregisterReceiver(mFlyModeReceiver);
        }
    }

    /**
     * Fly Mode Listener
     */
    private BroadcastReceiver mFlyModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isAirplaneModeOn;
            // A missing extra reads as false. If the extras cannot be unparcelled, the broadcast
            // is logged and ignored, leaving the widget unchanged.
            try {
                isAirplaneModeOn = intent.getBooleanExtra("state", false);
            } catch (BadParcelableException e) {
                LogUtils.e(TAG, "BadParcelableException try");
                return;
            }
            LogUtils.v(TAG, "mFlyModeReceiver isAirplaneModeOn = " + isAirplaneModeOn);
            setAncFlyMode(isAirplaneModeOn);
        }

    };

}
