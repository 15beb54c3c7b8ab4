/*
 * Decides whether the more-settings card is shown by checking whether the device supports at least
 * one item of its audio-setting list. checkSupport loads that list for the product id, then
 * checkFunctionAbility walks the items. Some items report support at once, others are handed to a
 * service query whose callback goes to isSupportFunction, and the rest count as unsupported. Each
 * unsupported item increments the shared counter in isGetAllFunction, and once every item is
 * counted the card is reported unsupported. onResultSupport is synchronized and sets the
 * isFirstBack latch, so only the first verdict reaches the callback. clickCard then opens the
 * settings screen with the loaded list.
 */
package com.huawei.audiodevicekit.detailsettings.action.normalsettings;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.gamelowlatency.GameLowLatencyService;
import com.huawei.audiodevicekit.core.healthalerts.HealthAlertsService;
import com.huawei.audiodevicekit.core.wearsetting.WearSettingService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.detailsettings.utils.AudioSettingParamCache;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 更多设置入口
 *
 */
public class MoreSettingAction extends BaseAction implements ICardAction {

    private static final String TAG = "MoreSettingAction";

    /**
     * Setting list from the param cache. It is null until the load in checkSupport returns, and
     * while it is null clickCard does nothing.
     */
    private ConfigBean.AudioSetting mAudioSetting;

    private String mac;

    private String productId;

    private WearSettingService wearSettingService;

    private HealthAlertsService healthAlertsService;

    private GameLowLatencyService gameLowLatencyService;

    /**
     * Set by the first onResultSupport call. After that, later verdicts and the all-unsupported
     * check are ignored.
     */
    private boolean isFirstBack = false;

    /**
     * Counts items settled as unsupported, whether directly in the loop or later from a service
     * callback.
     */
    private AtomicInteger currentSize = new AtomicInteger(0);

    /**
     * Number of items in the loaded list, which the counter must reach before false is reported.
     */
    private int allSize;

    @Override
    public void init(@NonNull String cardType, @NonNull ActionBean bean, Map<String, String> map) {
        super.init(cardType, bean, map);
        mac = deviceParam.get("mac");
        productId = deviceParam.get("productId");
        wearSettingService = ServiceLocator.getService(WearSettingService.class);
        healthAlertsService = ServiceLocator.getService(HealthAlertsService.class);
        gameLowLatencyService = ServiceLocator.getService(GameLowLatencyService.class);
    }

    @Override
    public void checkSupport() {
        AudioSettingParamCache.getInstance().loadAudioSettingParam(deviceParam.get("productId"),
                (audioSetting -> {
                    mAudioSetting = audioSetting.getAudioSetting();
                    checkFunctionAbility();
                }));
    }

    private void checkFunctionAbility() {
        if (mAudioSetting == null) {
            onResultSupport(false);
            return;
        }
        CardItemBean[] audioSetting = mAudioSetting.items;
        // Set before the loop, so a callback that completes during the loop already compares
        // against the full total.
        allSize = audioSetting.length;
        for (CardItemBean card : audioSetting) {
            String tag = card.getTag();
            // An item with no tag counts as unsupported straight away.
            if (TextUtils.isEmpty(tag)) {
                isGetAllFunction();
                continue;
            }
            int abilityResult = DeviceAbilityManager.getInstance().getFeatureSupport(mac, tag);
            // Example: a list holding factory_reset shows the card whatever else it holds. Any tag
            // the ability store returns 1 for does the same. The loop stops at the first such
            // item.
            if (("factory_reset".equals(tag)) || ("pare_new_device".equals(tag)) || (abilityResult == 1)) {
                onResultSupport(true);
                break;
            } else {
                // These tags defer their verdict to a service callback. Any other tag that was not
                // marked 1 counts as unsupported.
                switch (tag) {
                    case "wear_detection":
                        isSupportWear();
                        break;
                    case "headset_health_alert":
                        isSupportHealthAlerts();
                        break;
                    case "game_low_latency":
                    case "smart_game_low_latency":
                        isSupportSmartGameMode();
                        break;
                    default:
                        isGetAllFunction();
                        break;
                }
            }
        }
    }

    private void isGetAllFunction() {
        // Example: with three items and none supported, the third call brings the count to 3 and
        // reports false. If an earlier item already reported true, isFirstBack blocks this.
        currentSize.set(currentSize.get() + 1);
        if (currentSize.get() == allSize && !isFirstBack) {
            LogUtils.d(TAG, "isGetAllFunction:");
            onResultSupport(false);
        }
    }

    // 是否支持健康提示音
    private void isSupportHealthAlerts() {
        if (healthAlertsService == null) {
            LogUtils.e(TAG, "HealthAlerts Service UnSupported");
            isGetAllFunction();
            return;
        }
        // Only isNeedNav decides support; detail is ignored.
        healthAlertsService.queryAlert(mac, (isNeedNav, detail) -> isSupportFunction(isNeedNav));
    }

    // 是否支持游戏低延时
    private void isSupportSmartGameMode() {
        if (gameLowLatencyService == null) {
            LogUtils.e(TAG, "GameLowLatency Service UnSupported");
            isGetAllFunction();
            return;
        }
        // setLatencyMode serves as the query here, and its isNeedNav result decides support.
        gameLowLatencyService.setLatencyMode(mac, (isNeedNav, detail) -> isSupportFunction(isNeedNav));
    }

    // 是否支持佩戴检测
    private void isSupportWear() {
        // A MAC that fails checkMac counts as unsupported without asking the service.
        if (!BluetoothUtils.checkMac(mac)) {
            isGetAllFunction();
            return;
        }
        if (wearSettingService == null) {
            LogUtils.w(TAG, "unSupport wear detection, please check if the module is imported");
            isGetAllFunction();
            return;
        }
        // Any result other than -1 counts as support.
        wearSettingService.setWearConfig(mac, productId, (value, result) -> isSupportFunction(result != -1));
    }

    private void isSupportFunction(boolean isSupport) {
        if (isSupport) {
            onResultSupport(true);
        } else {
            isGetAllFunction();
        }
    }

    /**
     * The synchronized check-then-set stops two racing callbacks from both delivering a verdict.
     */
    private synchronized void onResultSupport(boolean isSupport) {
        LogUtils.d(TAG, "onResultSupport:" + isSupport);
        if (isFirstBack) {
            return;
        }
        isFirstBack = true;
        mActionCallback.onSupportState(cardTag, isSupport, true);
    }

    @Override
    public void clickCard(String actionType) {
        // With no list loaded there is nothing to hand to the settings screen, so the tap is
        // ignored.
        if (mAudioSetting == null) {
            return;
        }
        BiReportUtils.setClickDataMap("oper_key", "17314001");
        // The screen receives the same item list that was checked here, serialized as JSON under
        // setting_param.
        ARouter.getInstance().build("/devicesettings/activity/AudioSettingActivity").addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("mac", mac)
                .withString("productId", productId)
                .withString("deviceName", deviceParam.get("deviceName"))
                .withString("setting_param", GsonUtils.toJson(mAudioSetting))
                .navigation();
    }
}
