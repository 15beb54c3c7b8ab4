/*
 * Hosts a device settings screen: a list of toggle and link cards built from a card config, either
 * JSON from the intent or fetched asynchronously, filtered by per-device feature support read from
 * DeviceAbilityManager and kept in sync with the headset through HearingPresenter. Taps go through
 * handleCardAction, which records an analytics key and then either asks the presenter to change a
 * device setting or opens another screen. The presenter answers through the AudioSettingView
 * callbacks, which add, remove, check or subtitle cards in the adapter and write the matching
 * ability or state back, keyed by MAC address. applySettings must run before most callbacks,
 * because it creates the adapter they use without null checks, and settingsLoaded marks that
 * point. A separate path through applyEqualizer and isHqCardActive shows the hd_decoder card and
 * its codec picker dialog.
 */
package com.huawei.audiodevicekit.devicesettings.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonSyntaxException;
import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.musicfm.MusicFmService;
import com.huawei.audiodevicekit.core.promptlanguage.PromptLanguageService;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.devicesettings.contract.AudioSettingView;
import com.huawei.audiodevicekit.devicesettings.contract.HearingPresenter;
import com.huawei.audiodevicekit.devicesettings.adapter.AudioSettingAdapter;
import com.huawei.audiodevicekit.devicesettings.presenter.SettingPresenter;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.IListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 基础设置列表界面
 */
@Route(path = "/devicesettings/activity/AudioSettingActivity")
public class AudioSettingActivity extends MyBaseAppCompatActivity
    implements AudioSettingView, QualityModeService.QualityMode {
    private static final String TAG = AudioSettingActivity.class.getSimpleName();

    private AudioSettingAdapter settingAdapter;

    private RecyclerView recyclerView;

    private NewCustomDialog codecDialog;

    private HmTitleBar titleBar;

    private MusicFmService musicFmService;

    /**
     * Tag of the big volume card in use; setLowLatency switches it between the two variants, and
     * setAutoPause, setStereo and onPause act on whichever tag it holds at that moment.
     */
    private String bigVolumeKey = "big_volume";

    /**
     * Shared by the pair success and pair confirm dialogs, and dismissed in onDestroy.
     */
    private Dialog dialog;

    private String macAddress;
    private String deviceId;
    private String productId;
    private String modelId;
    private String deviceName;
    private String currentCodec;
    private String offeringCode;
    /**
     * True only when the launch intent carries the extra turn_on_fm_switch with that same string
     * as its value; restoreCardStates then turns the fm card on and asks the presenter to enable
     * FM.
     */
    private boolean openFmDirectly;
    /**
     * Chooses between the smart and plain game low latency cards; set in setPairState and read by
     * setGameLowLatencyLocal and onPause.
     */
    private boolean smartGameLowLatency;
    /**
     * Last value from isHqCardActive; any nonzero value blocks the hd_decoder tap and marks that
     * card inactive in applyEqualizer.
     */
    private final AtomicInteger hqActiveState = new AtomicInteger(0);
    /**
     * Limits the wear analytics entry in setSeekMode to the first report.
     */
    private boolean firstWearReport = true;
    /**
     * Card config from the setting_param extra or from the async config fetch; null until one of
     * them succeeds.
     */
    private ConfigBean.AudioSetting audioSetting;
    /**
     * 是否需要弹窗确认
     */
    private boolean pairConfirmRequired = false;
    /**
     * Set at the end of applySettings; onResume and isHqCardActive reconnect only after this,
     * since the adapter may not exist while the config is still loading.
     */
    private boolean settingsLoaded;
    /**
     * 是否配对设备成功
     */
    private boolean pairSucceeded = false;
   /**
    * AamS 是否支持设置编解码器
    */
    private boolean aamSupportsCodec = false;
    /**
     * 是否已发起过查询
     */
    private boolean codecQueried = false;

    /**
     * Cards without a tag are ignored, because dispatch is by tag.
     */
    private void handleCardClick(CardItemBean cardItemBean, boolean checked) {
        String cardTag = cardItemBean.getTag();
        if (TextUtils.isEmpty(cardTag)) {
            return;
        }
        handleCardAction(cardTag, cardItemBean.getActivityPath(), cardItemBean.getActivityPackageName(), checked);
    }

    /**
     * 处理不同卡片点击事件
     */
    private void handleCardAction(String cardTag, String activityPath, String activityPackageName, boolean checked) {
        // Tags not listed here, including navigation-only cards, fall through to openCardActivity.
        // Toggle cases pass the new checked value to the presenter, and the device's answer comes
        // back later through the view callbacks.
        switch (cardTag) {
            case "wear_detection":
                switchWearDetection(checked);
                break;
            case "fm":
                setFmEnabled(checked);
                break;
            case "smart_call_volume":
                setSmartCallVolume(checked);
                break;
            case "big_volume":
            case "big_volume_new":
                setBigVolume(checked);
                break;
            case "large_ear_mode":
                setLargeEarMode(checked);
                break;
            case "left_light_recognition":
                BiReportUtils.setClickDataMap("oper_key", checked ? "20318001" : "20318002");
                ((HearingPresenter) getPresenter()).switchLeftLightRecognition(macAddress, checked);
                break;
            case "voice_wakeup":
                setVoiceWakeup(checked);
                break;
            case "factory_reset":
                openFactoryReset();
                break;
            case "help":
                openHelp(activityPath, activityPackageName, checked);
                break;
            case "prompt_language":
                openPromptLanguage();
                break;
            case "headset_health_alert":
                setHeadsetHealthAlertRemote(checked);
                break;
            case "game_low_latency":
            case "smart_game_low_latency":
                setGameLowLatencyRemote(checked);
                break;
            case "pare_new_device":
                pairNewDevice(activityPath);
                break;
            case "heart_rate_setting":
                ((HearingPresenter) getPresenter()).openHeartRateSetting();
                break;
            case "hd_decoder":
                // The picker opens only when no HQ card state is active, AamS reported codec
                // support in the last applyEqualizer pass and the presenter allows switching;
                // these repeat most of the conditions applyEqualizer uses to mark the card
                // inactive.
                if (hqActiveState.get() != 0 || !aamSupportsCodec
                    || !((HearingPresenter) getPresenter()).isCodecSwitchSupported()) {
                    break;
                }
                showHdCodecDialog();
                break;
            default:
                openCardActivity(activityPath);
                break;
        }
    }

    private void pairNewDevice(String activityPath) {
        BiReportUtils.setClickDataMap("oper_key", "20308001");
        // When setAdaptiveMode has asked for confirmation, the dialog's OK button starts pairing
        // through the presenter instead of opening the pairing screen. The analytics key above is
        // recorded in every branch.
        if (pairConfirmRequired) {
            showPairConfirmDialog();
            return;
        }
        // Otherwise this product flavour only gets a firmware toast and no navigation.
        if (ProductInfo.getInstance().isAudioGenesis()) {
            ToastUtils.showShortToast(R.string.pair_device_firmware_low);
            return;
        }
        ActivityUtils.startActivityWithMac(getContext(), activityPath, macAddress);
    }

    private void setBigVolume(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key",
            checked ? "20315002" : "20315001");
        ((HearingPresenter) getPresenter()).switchBigVolume(macAddress, checked);
    }

    private void setVoiceWakeup(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key",
            checked ? "20320001" : "20320002");
        ((HearingPresenter) getPresenter()).switchVoiceWakeup(macAddress, checked);
    }

    private void switchWearDetection(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key",
            checked ? "20301002" : "20301001");
        ((HearingPresenter) getPresenter()).switchWearDetection(checked, macAddress, productId);
    }

    private void setGameLowLatencyRemote(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key", checked ? "20314001" : "20314002");
        ((HearingPresenter) getPresenter()).switchGameLowLatency(macAddress, checked);
    }

    private void setHeadsetHealthAlertRemote(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key", checked ? "20305001" : "20305002");
        ((HearingPresenter) getPresenter()).switchHeadsetHealthAlert(macAddress, checked);
    }

    private void setFmEnabled(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key",
            checked ? "20307002" : "20307001");
        ((HearingPresenter) getPresenter()).switchMusicFm(macAddress, checked);
    }

    private void setSmartCallVolume(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key",
            checked ? "20309002" : "20309001");
        ((HearingPresenter) getPresenter()).switchSmartCallVolume(macAddress, checked);
    }

    private void openPromptLanguage() {
        // Repeated fast taps are dropped before reporting or navigation.
        if (ClickGuard.getInstance().isFastClick()) {
            return;
        }
        BiReportUtils.setClickDataMap("oper_key", "20311001");
        // Looked up by route path; when it is null, the tap only logs.
        PromptLanguageService promptLanguageService
            = (PromptLanguageService) ServiceLocator.getService("/promptlanguage/service/PromptLanguageServiceApi");
        if (promptLanguageService != null) {
            promptLanguageService.startPromptLanguageSetting(getContext(), macAddress);
        } else {
            LogUtils.e(TAG, "promptLanguageService is null, check whether this feature is required.");
        }
    }

    private void setLargeEarMode(boolean checked) {
        BiReportUtils.setClickDataMap("oper_key",
            checked ? "20302001" : "20302002");
        ((HearingPresenter) getPresenter()).switchLargeEarMode(macAddress, checked);
    }

    private void openFactoryReset() {
        BiReportUtils.setClickDataMap("oper_key", "20310001");
        // Uses request code 9; onActivityResult closes this screen whenever a result comes back
        // with result code 9.
        ARouter.getInstance().build("/factoryreset/activity/FactoryResetActivity")
            .withString("mac", macAddress)
            .navigation(this, 9);
    }

    private void openHelp(String helpProxyActivity, String packageName, boolean checked) {
        BiReportUtils.setClickDataMap("oper_key", "01310001");
        // The stored isSelf flag feeds canOpenHelpActivity in handleHelpClick.
        boolean isSelf = SpUtils.getInstance().getBoolean("isSelf");
        handleHelpClick(isSelf, packageName, helpProxyActivity);
    }

    private void openCardActivity(String activityPath) {
        // Empty paths do nothing. The target receives the device identity extras, and the
        // analytics keys are set only for paths naming the translator or hearing base settings
        // screens, after the launch.
        if (!TextUtils.isEmpty(activityPath)) {
            HashMap<String, String> arrayMap = new HashMap<>();
            arrayMap.put("mac", macAddress);
            arrayMap.put("deviceId", deviceId);
            arrayMap.put("modelId", modelId);
            arrayMap.put("productId", productId);
            ActivityUtils.startActivityWithParams(getContext(), activityPath,
                arrayMap);
            if (activityPath.contains("TranslatorActivity")) {
                BiReportUtils.setClickDataMap("oper_key", "01328001");
            }
            if (activityPath.contains("HearingBaseSettingsActivity")) {
                BiReportUtils.setClickDataMap("oper_key", "20117001");
            }
        }
    }

    private void openHotQuestions() {
        // Builds the hot questions route with device, region and locale extras and a page size of
        // 20.
        Postcard postcard = ARouter.getInstance().build("/help/activity/HotsQuestionsActivity")
            .withString("deviceName", deviceName)
            .withString("productId", productId)
            .withString("mac", macAddress)
            .withString("channel", "10018")
            .withString("regionCode", ProductInfo.getInstance().getCountryCode())
            .withString("languageCode", LocaleUtils.getLanguage())
            .withString("offeringCode", offeringCode)
            .withInt("size", 20)
            .withString("siteCode", LocaleUtils.getLocaleName());
        // The search option is added only outside overseas mode and with a simplified Chinese
        // locale.
        if (!LocaleUtils.isOverseasWithContext() && LocaleUtils.isSimplifiedChinese(getContext())) {
            postcard.withBoolean("show_search", true);
        }
        postcard.navigation();
    }

    private void dismissCodecDialog() {
        // Does nothing when no picker was created or it is already hidden.
        if (codecDialog != null && codecDialog.isShowing()) {
            codecDialog.dismiss();
        }
    }

    private void showHdCodecDialog() {
        final List<String> hdCodecNames = ((HearingPresenter) getPresenter()).getSettingTags();
        // The picker needs at least two codec names to choose between and a known current codec;
        // otherwise it logs and returns without a dialog.
        if (hdCodecNames == null || hdCodecNames.isEmpty()) {
            LogUtils.i(TAG, "showCodecDialog fail, hdCodecNames is empty.");
            return;
        }
        if (hdCodecNames.size() < 2) {
            LogUtils.i(TAG, "showCodecDialog fail, hdCodecNames size is " + hdCodecNames.size());
            return;
        }
        if (TextUtils.isEmpty(currentCodec)) {
            LogUtils.i(TAG, "showCodecDialog fail, currentCodec is empty.");
            return;
        }

        List<SelectListItem<IListItem>> hdCodecNameList = new ArrayList<>();
        // Each item keeps its list index as its id and is preselected when its name equals
        // currentCodec; for example, names [A, B] with currentCodec B select only the second
        // entry.
        for (int i = 0; i < hdCodecNames.size(); i++) {
            String codecName = hdCodecNames.get(i);
            ListItem listItem = new ListItem(i, codecName);
            boolean isSelect = currentCodec.equals(hdCodecNames.get(i));
            SelectListItem selectListItem = new SelectListItem(listItem, isSelect);
            hdCodecNameList.add(selectListItem);
        }


        final NewCustomDialog.BaseBuilder baseBuilder = new NewCustomDialog.SelectListBuilder<>(getContext())
            .setSelectListItems(hdCodecNameList)
            .setSelectListener(item -> {
                // The presenter's isSameSetting result decides success. Only then do the card
                // subtitle and currentCodec move to the picked name, so a failed switch leaves
                // both unchanged.
                boolean setDecoderConfig = ((HearingPresenter) getPresenter()).isSameSetting(macAddress,
                    item.getPrimaryText());
                LogUtils.i(TAG, "setDecoderConfig is Success " + setDecoderConfig);
                if (setDecoderConfig) {
                    settingAdapter.updateSubTitle("hd_decoder",
                        item.getPrimaryText());
                    currentCodec = item.getPrimaryText();
                }

            })
            .setTitle(getString(R.string.smart_hd_decoder_title))
            .addButton(getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audio_functional_blue),
                (alertDialog, which) -> alertDialog.dismiss());
        // Any earlier picker is dismissed first, so codecDialog refers to the one now on screen,
        // which onConfigurationChanged and onDestroy act on.
        dismissCodecDialog();
        codecDialog = baseBuilder.create();
        codecDialog.show();
    }

    @Override
    public HearingPresenter createPresenter() {
        // productId and macAddress come from the intent extras read in onCreate before
        // super.onCreate.
        return new SettingPresenter(productId, macAddress);
    }

    @Override
    public void applyAncState(boolean left, boolean right) {
        // The card shows checked when both sides report the same value, and the stored state is 2
        // when they differ. For example, left=true and right=false give an unchecked card and
        // state 2, while both false give a checked card and state 1.
        settingAdapter.updateCardState("headset_health_alert", left == right);
        DeviceAbilityManager.getInstance().updateState(macAddress, "headset_health_alert",
            (left != right) ? 2 : 1);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onPairNewDeviceResult(int resultCode) {
        LogUtils.d(TAG, "根据不同状态进行相应处理：" + resultCode);
        // Result 0 sets pairSucceeded, which makes onBackOrFinish disable the list instead of
        // finishing. Results 1 and 2 share the busy audio channel toast, 3 shows the upgrading
        // toast, and any other value shows a generic error toast.
        switch (resultCode) {
            case 0:
                LogUtils.d(TAG, "配对新设备操作成功");
                pairSucceeded = true;
                showPairSuccessDialog();
                break;
            case 1:
            case 2:
                LogUtils.d(TAG, "音频通道被占用");
                ToastUtils.showLongToast(R.string.fiji_pair_device_iscall_ismusic);
                break;
            case 3:
                LogUtils.d(TAG, "正在OTA");
                ToastUtils.showLongToast(R.string.fiji_pair_device_upgrading);
                break;
            default:
                LogUtils.d(TAG, "未知状态");
                ToastUtils.showShortToast("Error");
                break;
        }
    }

    @Override
    public void applyEqualizer(boolean isQualityMode, boolean isHq, int level) {
        LogUtils.d(TAG, "hdSoundState isSupport = " + isQualityMode
            + " isHighQuality = " + isHq + " codecType = " + level);

        // Negative levels and levels 7 and 9 count as non-HQ; for example, level 1 passes and
        // level 9 fails. Any failing flag removes the card and closes an open picker.
        boolean isCodecHq = level >= 0 && level != 7 && level != 9;
        if (!isQualityMode || !isHq || !isCodecHq) {
            dismissCodecDialog();
            settingAdapter.removeCard("hd_decoder");
            return;
        }
        // The first qualifying call only registers this activity as the HQ card listener and
        // returns. The card therefore first appears on a later call, such as the one
        // isHqCardActive makes.
        if (!codecQueried) {
            codecQueried = true;
            ((HearingPresenter) getPresenter()).registerHqCardListener(this);
            return;
        }
        settingAdapter.addVisibleCard("hd_decoder");
        List<String> hdCodecName = ((HearingPresenter) getPresenter())
            .getSettingTags();
        // Capability 8 from AamS is cached in aamSupportsCodec for the tap check in
        // handleCardAction.
        aamSupportsCodec = AamSdkClient.supportsCapability(getContext(), 8);
        LogUtils.i(TAG, "isAamSupportSetCodec = " + aamSupportsCodec);
        // The card is marked inactive (third argument true) when AamS lacks codec support, fewer
        // than two codec names exist, the presenter disallows switching, or an HQ card state is
        // active.
        final boolean isNotOperation = !aamSupportsCodec
            || hdCodecName == null
            || hdCodecName.size() < 2
            || !((HearingPresenter) getPresenter()).isCodecSwitchSupported();
        settingAdapter.updateSubTitleAndArrow("hd_decoder",
            ((HearingPresenter) getPresenter()).getQualityName(level),
            hqActiveState.get() != 0 || isNotOperation);
        // currentCodec is what the picker preselects, and it must be non-empty for the picker to
        // open.
        currentCodec = ((HearingPresenter) getPresenter()).getQualityName(level);
    }

    @Override
    public void loadSettings() {
        // Delegates to onBackOrFinish, which may finish the activity.
        onBackOrFinish();
    }

    @Override
    public void setWearDetection(boolean isWearDetection) {
        // The wear detection answer drives the smart_call_volume card: its state becomes 1 or 2,
        // and a missing card is first marked supported (1) and added before it is checked.
        BiReportUtils.setEntryDataMap("oper_key",
            isWearDetection ? "20109001" : "20109002");
        DeviceAbilityManager.getInstance().updateState(macAddress, "smart_call_volume",
            isWearDetection ? 1 : 2);
        if (!settingAdapter.containsCard("smart_call_volume")) {
            DeviceAbilityManager.getInstance().updateAbility(macAddress, "smart_call_volume",
                1);
            settingAdapter.addVisibleCard("smart_call_volume");
        }
        settingAdapter.updateCardState("smart_call_volume", isWearDetection);
    }

    @Override
    public void setLowLatency(boolean enable) {
        // Must be called before setAutoPause or setStereo so they target the right big volume
        // card.
        bigVolumeKey = enable ? "big_volume_new" :
            "big_volume";
    }

    @Override
    public void setAutoPause(boolean isAutoPause) {
        // Ability 1 goes with adding the card, 2 with removing it.
        DeviceAbilityManager.getInstance().updateAbility(macAddress, bigVolumeKey,
            (isAutoPause ? 1 : 2));
        if (isAutoPause) {
            LogUtils.d(TAG, "isSupportBigVolume addCard " + bigVolumeKey);
            settingAdapter.addVisibleCard(bigVolumeKey);
        } else {
            LogUtils.d(TAG, "isSupportBigVolume removeCard " + bigVolumeKey);
            settingAdapter.removeCard(bigVolumeKey);
        }
    }

    @Override
    public void setSpatialAudio(boolean isSpatialAudio) {
        DeviceAbilityManager.getInstance().updateAbility(macAddress, "smart_call_volume",
            (isSpatialAudio ? 1 : 2));
        if (isSpatialAudio) {
            settingAdapter.addVisibleCard("smart_call_volume");
        } else {
            settingAdapter.removeCard("smart_call_volume");
        }
    }

    @Override
    public void setSoundLeak(boolean isSoundLeak) {
        // Skips the work when the stored hearing support already matches; for example, true with
        // support 1 returns here. This avoids re-adding the card and calling showTitle again.
        if ((isSoundLeak ? 1 : 2)
            == DeviceAbilityManager.getInstance().getFeatureSupport(macAddress,
            "hearing")) {
            LogUtils.d(TAG, "no need to update hearing cap");
            return;
        }
        DeviceAbilityManager.getInstance().updateAbility(macAddress,
            "hearing",
            (isSoundLeak ? 1 : 2));
        if (isSoundLeak) {
            settingAdapter.addVisibleCard("hearing");
            ((HearingPresenter) getPresenter()).showTitle(macAddress);
        } else {
            settingAdapter.removeCard("hearing");
        }
    }

    @Override
    public void setSeekMode(int mode) {
        // Only the first call reports the entry analytics; later calls just update the card.
        if (this.firstWearReport) {
            this.firstWearReport = false;
            if (mode == 1) {
                BiReportUtils.setEntryDataMap("oper_key", "20101001");
            } else {
                BiReportUtils.setEntryDataMap("oper_key", "20101002");
            }
        }
        settingAdapter.updateCardState("wear_detection", mode == 1);
    }

    @Override
    public void setTouchControl(boolean isTouchControl) {
        if (isTouchControl) {
            settingAdapter.addVisibleCard("wear_detection");
        } else {
            settingAdapter.removeCard("wear_detection");
        }
        DeviceAbilityManager.getInstance().updateAbility(macAddress,
            "wear_detection",
            (isTouchControl ? 1 : 2));
    }

    @Override
    public void setAdaptiveMode(boolean isAdaptiveMode) {
        // Read by pairNewDevice to decide whether to show the confirm dialog.
        this.pairConfirmRequired = isAdaptiveMode;
    }

    @Override
    public void setBoost(boolean isBoost) {
        // When the FM service exists but is not playing, the card is removed whatever isBoost says
        // and no ability is written. If the service is missing or playing, true adds the card,
        // queries FM state and writes 1, while false removes it and writes 2.
        if (musicFmService != null && !musicFmService.isPlaying()) {
            settingAdapter.removeCard("fm");
        } else {
            if (isBoost) {
                settingAdapter.addVisibleCard("fm");
                ((HearingPresenter) getPresenter()).queryMusicFmState(macAddress);
                DeviceAbilityManager.getInstance().updateAbility(macAddress,
                    "fm",
                    (isBoost ? 1 : 2));
            } else {
                settingAdapter.removeCard("fm");
                DeviceAbilityManager.getInstance().updateAbility(macAddress,
                    "fm",
                    (isBoost ? 1 : 2));
            }
        }
    }

    @Override
    public boolean isHearingEnabled() {
        // Reports whether the screen was opened to turn FM on directly.
        return openFmDirectly;
    }

    @Override
    public void refreshHearing() {
        // Sets quality mode 1, refreshes the name and cards, and re-enables the list only if it
        // has clickable cards.
        LogUtils.d(TAG, "connectSpp");
        ((HearingPresenter) getPresenter()).setQualityMode(1);
        ((HearingPresenter) getPresenter()).showDeviceName(macAddress);
        ((HearingPresenter) getPresenter()).showAudioSetting(audioSetting);
        if (settingAdapter.hasClickableCard()) {
            settingAdapter.setEnabledState(true);
        } else {
            LogUtils.d(TAG, "connectSpp hasDisconnectedCanClickItem is false");
        }
    }

    @Override
    public void setPairState(boolean isGameModel, boolean isSupportDelay) {
        // Without game mode, only the plain game card's ability is set to 0.
        if (!isGameModel) {
            DeviceAbilityManager.getInstance().updateAbility(macAddress,
                "game_low_latency", 0);
            return;
        }
        // With isSupportDelay true, game_low_latency is set to 0 and smart_game_low_latency gets
        // ability 2, the value applyCardVisibility requires to keep that card; the plain card is
        // removed and the smart one added. With false the roles swap and the plain card gets
        // ability 1. The state query then fills in the check.
        smartGameLowLatency = isSupportDelay;
        DeviceAbilityManager.getInstance().setAbility(macAddress,
            smartGameLowLatency ? "game_low_latency"
                : "smart_game_low_latency", 0);
        DeviceAbilityManager.getInstance().updateAbility(macAddress,
            smartGameLowLatency ? "smart_game_low_latency"
                : "game_low_latency", smartGameLowLatency
                ? 2
                : 1);
        settingAdapter.removeCard(smartGameLowLatency
            ? "game_low_latency"
            : "smart_game_low_latency");
        settingAdapter.addVisibleCard(smartGameLowLatency
            ? "smart_game_low_latency"
            : "game_low_latency");
        ((HearingPresenter) getPresenter()).queryGameLowLatencyState(macAddress);
    }

    @Override
    public void setStereo(boolean isStereo) {
        // Works like setWearDetection, but for the current big volume card: it writes the state,
        // adds the card if missing, then sets the check.
        BiReportUtils.setEntryDataMap("oper_key", isStereo ? "20115001" : "20115002");
        DeviceAbilityManager.getInstance().updateState(macAddress, bigVolumeKey,
            isStereo ? 1 : 2);
        if (!settingAdapter.containsCard(bigVolumeKey)) {
            DeviceAbilityManager.getInstance().updateAbility(macAddress, bigVolumeKey,
                1);
            settingAdapter.addVisibleCard(bigVolumeKey);
            LogUtils.d(TAG, "updateBigVolumeState addCard " + bigVolumeKey);
        }
        settingAdapter.updateCardState(bigVolumeKey, isStereo);
    }

    @Override
    public void setMute(boolean isMute) {
        // The mute flag sets the check and state of the game low latency card.
        setGameLowLatencyLocal(isMute);
        BiReportUtils.setEntryDataMap("oper_key", isMute ? "20114001" : "20114002");
    }

    @Override
    public void setPrompt(boolean isPrompt) {
        BiReportUtils.setEntryDataMap("oper_key", isPrompt ? "20119001" : "20119002");
        // With heart rate support, the subtitle shows on or off and the card follows isPrompt;
        // otherwise the subtitle is cleared.
        boolean isHeartRateSupport = ((HearingPresenter) getPresenter()).isHeartRateSupported();
        if (isHeartRateSupport) {
            settingAdapter.updateSubTitle("heart_rate_setting",
                    getString(isPrompt ? R.string.roc_smart_quality_on : R.string.roc_smart_quality_off));
            settingAdapter.updateCardState("heart_rate_setting", isPrompt);
        } else {
            settingAdapter.updateSubTitle("heart_rate_setting", "");
        }
    }

    @Override
    public UiView getUiImplement() {
        getDeviceView();
        return this;
    }

    @Override
    protected int getResId() {
        return R.layout.activity_hero_setting;
    }

    @Override
    protected void initView() {
        // openFmDirectly stays false when the extra is absent or holds any other value.
        if (getIntent().getStringExtra("turn_on_fm_switch") != null) {
            openFmDirectly = "turn_on_fm_switch".equals(getIntent().getStringExtra("turn_on_fm_switch"));
        }
        LogUtils.d(TAG, "is open directly ==>" + openFmDirectly);
        titleBar = findViewById(R.id.hm_title);
        titleBar.setMenuIconVisibility(false);
        titleBar.setTitleText(R.string.accessory_setting);
        // The navigate icon closes the screen directly.
        titleBar.setOnIvAppBarNavigateClickListener((View view) -> finish());

        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));
        recyclerView = findViewById(R.id.recycle_setting);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // setting_param holds the card config as JSON; malformed JSON is logged and treated like
        // an absent value.
        String param = getIntent().getStringExtra("setting_param");
        LogUtils.i(TAG, "param==>" + param);
        // offeringCode here is only the intent value; the async branch may replace it.
        LogUtils.i(TAG, "mOfferingCode:" + offeringCode);

        if (!TextUtils.isEmpty(param)) {
            try {
                audioSetting = GsonUtils.fromJson(param,
                    ConfigBean.AudioSetting.class);
            } catch (JsonSyntaxException e) {
                LogUtils.i(TAG, "JsonSyntaxException");
            }
        }
        if (audioSetting != null) {
            applySettings(audioSetting);
        } else {
            // Without an inline config, the config is fetched for productId. A null result leaves
            // the screen without an adapter, and settingsLoaded stays false, so onResume does not
            // reconnect.
            AudioSupportApi.getInstance().getAudioConfig(this.productId, audioConfig -> {
                if (audioConfig == null) {
                    return;
                }
                audioSetting = audioConfig.audioSetting;
                offeringCode = audioConfig.offeringCode;
                applySettings(audioSetting);
            });
        }
    }

    @Override
    protected void initData() {
        ((HearingPresenter) getPresenter()).showMessage(macAddress);
        ((HearingPresenter) getPresenter()).hideProgress();
    }

    private void setGameLowLatencyLocal(boolean enabled) {
        // Writes state 1 or 2 and the check to whichever game card setPairState chose.
        if (smartGameLowLatency) {
            DeviceAbilityManager.getInstance().updateState(macAddress,
                "smart_game_low_latency",
                enabled ? 1 : 2);
            settingAdapter.updateCardState("smart_game_low_latency", enabled);
        } else {
            DeviceAbilityManager.getInstance().updateState(macAddress,
                "game_low_latency",
                enabled ? 1 : 2);
            settingAdapter.updateCardState("game_low_latency", enabled);
        }
    }

    private void onBackOrFinish() {
        ((HearingPresenter) getPresenter()).setQualityMode(0);
        // Quality mode goes to 0 first. If the list still has clickable cards, or a pairing just
        // succeeded, the list is disabled and the screen stays; otherwise it finishes. Without an
        // adapter nothing more happens.
        if (settingAdapter != null) {
            if (settingAdapter.hasClickableCard() || pairSucceeded) {
                settingAdapter.setEnabledState(false);
            } else {
                finish();
            }
        }
    }

    private void connectIfNeeded() {
        // isAncSupported serves as the connection check here. When connected, the screen
        // refreshes; otherwise it is disabled or closed via loadSettings, and the presenter
        // reconnects if quality mode is supported.
        boolean isConnected = ((HearingPresenter) getPresenter()).isAncSupported();
        LogUtils.d(TAG, "isConnected:" + isConnected);
        if (isConnected) {
            refreshHearing();
        } else {
            loadSettings();
            if (((HearingPresenter) getPresenter()).isQualityModeSupported()) {
                ((HearingPresenter) getPresenter()).connectDevice();
            }
        }
    }

    private void showPairSuccessDialog() {
        // The pair dialogs share the dialog field, so neither opens while the other is on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ICustomDialog infoDialog = new CustomDialogEx.BuilderEx(this)
            .setStyle(STYLE.NORMAL_NEW)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.accessory_update_state_success),
                (dialog, whichButton) -> {
                    dialog.dismiss();
                    // Confirming success leaves the screen through the back action; the dialog
                    // cannot be cancelled any other way.
                    AudioSettingActivity.this.onBackPressed();
                })
            .setMessage(getString(R.string.fiji_pair_device_success))
            .create();
        // Shown only when the builder returns a platform Dialog, since the field and onDestroy
        // need one.
        if (infoDialog instanceof Dialog) {
            dialog = ((Dialog) infoDialog);
            dialog.show();
        }
    }

    private void showPairConfirmDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ICustomDialog infoDialog = new CustomDialogEx.BuilderEx(this)
            .setStyle(STYLE.NORMAL_NEW)
            .setCancelable(false)
            .setTitle(getString(R.string.fiji_pair_device_question))
            .setPositiveButton(getString(R.string.button_ok),
                (dialog, whichButton) -> {
                    // Pairing starts only after confirmation, and its result arrives in
                    // onPairNewDeviceResult.
                    dialog.dismiss();
                    ((HearingPresenter) getPresenter()).startPairNewDevice(macAddress);
                })
            .setNegativeButton(getString(R.string.base_cancel),
                (dialog, whichButton) -> dialog.dismiss())
            .setMessage(getString(R.string.fiji_pair_device_confirm))
            .create();
        if (infoDialog instanceof Dialog) {
            dialog = ((Dialog) infoDialog);
            dialog.show();
        }
    }

    private void reportLeaveData(String cardKey, String yesId, String noId) {
        // Reports nothing for cards absent from the list, for example a removed fm card.
        if (settingAdapter != null && settingAdapter.containsCard(cardKey)) {
            boolean isEnabled = settingAdapter.isCardChecked(cardKey);
            if (isEnabled) {
                BiReportUtils.setLeaveDataMap("oper_key", yesId);
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", noId);
            }
        }
    }

    private void setupSettingAdapter(ConfigBean.AudioSetting audioSettings) {
        if (audioSettings == null) {
            return;
        }
        // Every card tap goes to handleCardClick with the new checked value. A null config leaves
        // settingAdapter null.
        settingAdapter = new AudioSettingAdapter(audioSettings.items,
            (View v, CardItemBean cardItemBean, boolean isChecked) ->
                handleCardClick(cardItemBean, isChecked));
        recyclerView.setAdapter(settingAdapter);
        // 禁止item动画
        recyclerView.setItemAnimator(null);
    }

    private void restoreCardStates() {
        if (audioSetting == null) {
            return;
        }
        // Each tagged card is checked when its stored ability state is 1. With openFmDirectly, the
        // fm card is forced on and FM is switched on at the device as well.
        for (CardItemBean card : audioSetting.items) {
            String tag = card.getTag();
            if (!TextUtils.isEmpty(tag)) {
                boolean state = DeviceAbilityManager.getInstance().getAbilityState(macAddress, tag)
                    == 1;
                card.setState(state);
                if (openFmDirectly && "fm".equals(tag)) {
                    ((HearingPresenter) getPresenter()).switchMusicFm(macAddress, true);
                    card.setState(true);
                }
            }
        }
    }

    private boolean isRegionRestricted() {
        // True for any of these three product flavours; handleHelpClick then opens hot questions.
        return ProductInfo.getInstance().isHimalaya()
            || ProductInfo.getInstance().isHuaweiMusic()
            || ProductInfo.getInstance().isHealth();
    }

    private boolean canOpenHelpActivity(boolean isSelf) {
        // Requires the stored isSelf flag, non-overseas mode and a simplified Chinese locale.
        return isSelf && !LocaleUtils.isOverseasWithContext()
            && LocaleUtils.isSimplifiedChineseLocale(getContext());
    }

    private void handleHelpClick(boolean isSelf, String helpProxyPackage, String helpProxyActivity) {
        if (audioSetting == null) {
            return;
        }
        // Restricted flavours, and the assistant flavour without in-app help, open hot questions.
        // Otherwise in-app help opens when allowed, and the external FAQ proxy named by the card's
        // package and activity opens when it is not. Nothing happens before the config is loaded.
        if (isRegionRestricted()
            || (ProductInfo.getInstance().isAudioAssistant() && !canOpenHelpActivity(isSelf))) {
            openHotQuestions();
        } else {
            if (canOpenHelpActivity(isSelf)) {
                ARouter.getInstance().build("/helpandservice/activity/HelpActivity")
                    .withString("mac", macAddress).navigation();
            } else {
                startFaqProxy(helpProxyPackage, helpProxyActivity);
            }
        }
    }

    private void startFaqProxy(String helpProxyPackage, String helpProxyActivity) {
        Intent faqIntent = new Intent();
        // Explicit component from the card config; a missing activity is caught and logged.
        ComponentName componentName = new ComponentName(
            helpProxyPackage, helpProxyActivity);
        faqIntent.setComponent(componentName);
        try {
            faqIntent.putExtra("prodId", productId);
            faqIntent.putExtra("faqFlag",
                2);
            faqIntent.putExtra("faqTitle", deviceName);
            faqIntent.putExtra("offeringCode", offeringCode);
            startActivity(faqIntent);
        } catch (ActivityNotFoundException exception) {
            LogUtils.d(TAG, "start FaqProxyActivity error");
        }
    }

    private void applySettings(ConfigBean.AudioSetting item) {
        // Order matters: the adapter must exist before visibility rules remove cards and before
        // connecting, and settingsLoaded is set last, so onResume reconnects only after a full
        // setup.
        setupSettingAdapter(item);
        applyCardVisibility();
        restoreCardStates();
        connectIfNeeded();
        settingsLoaded = true;
    }

    private void applyCardVisibility() {
        if (audioSetting == null) {
            return;
        }
        for (CardItemBean card : audioSetting.items) {
            String tag = card.getTag();
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            // Per-tag rules on the stored feature support: smart_game_low_latency stays only at 2,
            // voice_wakeup and hearing only at 1, and fm goes when banned. Any other card goes
            // when support is not 1 and its default state is 1; for example, support 0 with
            // default 1 removes it, while default 0 keeps it.
            int state = DeviceAbilityManager.getInstance().getFeatureSupport(macAddress, tag);
            if ("smart_game_low_latency".equals(tag)) {
                if (state != 2) {
                    settingAdapter.removeCard(tag);
                }
            } else if ("voice_wakeup".equals(tag)) {
                if (state != 1) {
                    settingAdapter.removeCard(tag);
                }
            } else if ("hearing".equals(tag)) {
                if (state != 1) {
                    settingAdapter.removeCard(tag);
                }
            } else if (TextUtils.equals(tag, "fm") && AudioBanApi.getInstance().isBanFuncion("fm")) {
                settingAdapter.removeCard(tag);
            } else {
                if (state != 1) {
                    if (card.getDefaultState() == 1) {
                        settingAdapter.removeCard(tag);
                    }
                }
                // Translation is also hidden in overseas mode, regardless of support.
                if ("translation".equals(tag)
                    && LocaleUtils.isOverseasWithContext()) {
                    settingAdapter.removeCard(tag);
                }
                if ("heart_rate_setting".equals(tag)) {
                    checkAamsHeartRate(card, tag);
                }
            }
        }
    }

    private void checkAamsHeartRate(CardItemBean card, String tag) {
        // Any of three checks removes the heart rate card: default state 1, the AamS app package
        // not being installed, or the presenter reporting health care as unsupported.
        if (card.getDefaultState() == 1) {
            settingAdapter.removeCard(tag);
        }
        if (!AppUtils.isAppInstalled(ContextUtils.getAppContext(), "com.huawei.audioaccessorymanager")) {
            LogUtils.d(TAG, "AamS-- not install AamS");
            settingAdapter.removeCard(tag);
        }
        if (((HearingPresenter) getPresenter()).isHealthCareUnsupported()) {
            LogUtils.d(TAG, "AamS-- AamS not support health care");
            settingAdapter.removeCard(tag);
        }
    }

    @Override
    protected void onPause() {
        // Sends leave analytics for each toggle card present in the list; the finally block runs
        // super.onPause even if reporting throws.
        try {
            reportLeaveData("wear_detection", "20201001",
                "20201002");
            reportLeaveData("smart_call_volume", "20209001",
                "20209002");
            reportLeaveData(bigVolumeKey, "20215001",
                "20215002");
            reportLeaveData("fm", "20207001",
                "20207002");
            reportLeaveData("headset_health_alert",
                "20205001", "20205002");
            reportLeaveData("large_ear_mode",
                "20202001", "20202002");
            // Uses whichever game card setPairState chose, matching the card in the list.
            reportLeaveData(smartGameLowLatency ? "smart_game_low_latency" :
                    "game_low_latency",
                "20214001", "20214002");
            reportLeaveData("left_light_recognition",
                "20218001", "20218002");
            reportLeaveData("voice_wakeup",
                "20220001", "20220002");
            if (settingAdapter != null) {
                // Heart rate is reported whenever the adapter exists, not only when its card is
                // present.
                boolean isHeartRateOn = settingAdapter.isCardOn("heart_rate_setting");
                BiReportUtils.setLeaveDataMap("oper_key",
                        isHeartRateOn ? "20219001" : "20219002");
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isConnected = ((HearingPresenter) getPresenter()).isAncSupported();
        // This flavour refreshes the page on each resume while connected.
        if (isConnected && ProductInfo.getInstance().isAudioGenesis()) {
            ((HearingPresenter) getPresenter()).refreshPage();
        }
        // Before applySettings has run, connecting would touch a missing adapter, so this waits
        // for settingsLoaded.
        if (settingsLoaded) {
            connectIfNeeded();
        }
    }

    @Override
    public void isHqCardActive(int active) {
        LogUtils.d(TAG, "onActivesState:" + active);
        // State 2 hides the HQ card through applyEqualizer with isHq false. State 1 shows it with
        // level 10, which passes the HQ test, and because the state is nonzero the card is shown
        // inactive. Any other value reconnects once settings are loaded.
        hqActiveState.set(active);
        if (active == 2) {
            applyEqualizer(true, false, 1);
        } else if (active == 1) {
            applyEqualizer(true, true, 10);
        } else {
            if (settingsLoaded) {
                connectIfNeeded();
            }
        }
    }

    public AudioSettingView getDeviceView() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result with code 9 closes this screen whatever the request code; the factory reset
        // launch uses 9 as its request code.
        if (resultCode == 9) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (codecDialog != null) {
            // Reapplies dialog sizing to the codec picker after a configuration change.
            DensityUtils.setDialogAttributes(codecDialog.getWindow(), this);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so createPresenter and initView find them set if
        // the base class calls them from there.
        macAddress = getIntent().getStringExtra("mac");
        deviceId = getIntent().getStringExtra("deviceId");
        productId = getIntent().getStringExtra("productId");
        modelId = getIntent().getStringExtra("modelId");
        deviceName = getIntent().getStringExtra("deviceName");
        // setBoost handles this being null.
        musicFmService = ServiceLocator.getService(MusicFmService.class);
        offeringCode = getIntent().getStringExtra("offeringCode");
        super.onCreate(savedInstanceState);
        mParallelSupportApi.setBgColor(getResources().getColor(R.color.accessory_main_bg));
        mParallelSupportApi.initNavigationAndStatus(isDarkMode);
        LogUtils.i(TAG, "mProductId==>" + productId + " mOfferingCode:" + offeringCode);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, while the activity window is still
        // valid. The presenter then releases the device only for a valid MAC, releases itself, and
        // drops the HQ card listener registered in applyEqualizer.
        dismissCodecDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (BluetoothUtils.checkMac(macAddress)) {
            ((HearingPresenter) getPresenter()).releaseDevice(macAddress);
        }
        ((HearingPresenter) getPresenter()).release();
        ((HearingPresenter) getPresenter()).unregisterHqCardListener(this);
    }

    @Override
    public void onGetHearingState(boolean aBoolean) {
        // Stores 1 or 2 for hearing and shows on or off in its subtitle.
        DeviceAbilityManager.getInstance().updateState(macAddress, "hearing",
            aBoolean ? 1 : 2);
        settingAdapter.updateSubTitle("hearing", getString(aBoolean ? R.string.roc_smart_quality_on :
            R.string.roc_smart_quality_off));
    }

    @Override
    public void setDualMode(boolean dualModeDefaultState, boolean dualModeState) {
        // A true default state makes the card visible with the current check and state. A false
        // one only writes ability 2, and the card is not removed here.
        DeviceAbilityManager.getInstance().updateAbility(macAddress,
                "headset_health_alert",
                dualModeDefaultState ? 1 : 2);
        if (dualModeDefaultState) {
            settingAdapter.addVisibleCard("headset_health_alert");
            settingAdapter.updateCardState("headset_health_alert",
                    dualModeState);
            BiReportUtils.setEntryDataMap("oper_key", dualModeState ? "20105001" : "20105002");
            DeviceAbilityManager.getInstance().updateState(macAddress, "headset_health_alert",
                    dualModeState ? 1 : 2);
        }
    }

    @Override
    public void setNotify(boolean notifyDefaultState, boolean notifyState) {
        // The game card is on when both flags match, for example true/true or false/false.
        setGameLowLatencyLocal(notifyDefaultState == notifyState);
    }
}
