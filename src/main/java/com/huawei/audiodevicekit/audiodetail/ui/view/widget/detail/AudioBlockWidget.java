/*
 * Shows one block of settings cards on a device detail screen and routes taps on those cards.
 * bindBlock records every item of a CardBlockBean and keeps the ones whose feature the device
 * supports. refreshCards then sorts them by index, reuses matching views from a shared IBaseCard
 * set or builds new ones, and lays them out in AutoGroupLayout. A card tap goes through
 * handleCardAction, which picks a target by tag: an activity path, an ARouter route, a located
 * service or a JSON audio page, usually after recording a click code with BiReportUtils.
 * setDeviceInfo fills the shared params map that these launches read, so it must run before
 * bindBlock and before any click. Switch taps, ANC level taps and service readiness are passed to
 * the Callback.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view.widget.detail;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiocardpage.view.AudioPageActivity;
import com.huawei.audiodevicekit.audiodetail.R;
import com.huawei.audiodevicekit.audiodetail.ui.view.DeviceDetailActivity;
import com.huawei.audiodevicekit.audiodetail.ui.view.widget.AutoGroupLayout;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.faform.FaFormService;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlWidgetService;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.spatialaudio.SpatialAudioWidgetService;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.bean.CardBlockBean;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.interfaces.IBaseCard;
import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.product.base.Product;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements Connectable so a parent can forward connection changes; setConnectState dims the
 * label and passes the state on to each connectable card.
 */
public class AudioBlockWidget extends ConstraintLayout implements Connectable {
    private static final String TAG = AudioBlockWidget.class.getSimpleName();

    /**
     * Holds every item of the last bound block, including items hidden by the ability filter;
     * bindBlock clears it each time.
     */
    private final List<CardItemBean> allItems = new ArrayList<>();
    /**
     * Items actually shown, sorted by index in refreshCards; getBlockBean, isSameBlock and
     * isTagAvailable all read this list, not allItems.
     */
    private final List<CardItemBean> cardItems = new ArrayList<>();
    /**
     * Extras passed to launched activities. setDeviceInfo fills it and click handlers add keys
     * such as modelId, titleRes and subModelId, which then stay in the map for later launches.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private AutoGroupLayout autoGroupLayout;
    private TextView otherTextView;
    private int position;
    private String title;
    private String blockTag;
    private String mac;
    private String deviceName;
    private String productId;
    private String subModelId;
    private String modelId;
    private String offeringCode;
    private View noiseControlView;
    private View spatialAudioView;
    private Context context;
    private Callback callback;
    /**
     * Views from the last refreshCards, in layout order; findCardByTag and refreshRemindRed search
     * this list, while findChildCard searches the layout's current children.
     */
    private List<View> cardViews = new ArrayList<>();

    public AudioBlockWidget(Context context) {
        super(context);
        initViews(context);
    }

    public AudioBlockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * When any shown item may be tapped while disconnected, setConnectState leaves the block label
     * at full opacity.
     */
    private boolean hasClickableDisconnectItem() {
        for (CardItemBean cardItem : cardItems) {
            if (cardItem.isDisconnectCanClick()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports the opposite of the current switch state as the requested value, e.g. a switch that
     * is off yields onCardClick(tag, true). The widget is not toggled here; the callback decides.
     */
    private void onSwitchClicked(AudioCardWidget cardWidget) {
        if (callback != null) {
            LogUtils.d(TAG, "clickOnCallback");
            callback.onCardClick(cardWidget.getTagName(), !cardWidget.getSwitchState());
        }
    }

    /**
     * The close logo is looked up by its primary resource name, with the alternate lookup used
     * when that gives 0 or -1. It stays -1 when the item has no close logo id.
     */
    private AudioCardWidget createCardWidget(CardItemBean cardItemBean, String tag, String title, int logoRes) {
        String closeLogoId = cardItemBean.getCloseLogoId();
        LogUtils.d(TAG, "tag:" + cardItemBean.getTag() + " closeLogoId:" + closeLogoId);
        int closeLogoRes = -1;
        if (!TextUtils.isEmpty(cardItemBean.getCloseLogoId())) {
            closeLogoRes = ResourceUtils2.getResIdByName(cardItemBean.getCloseLogoId());
            if (closeLogoRes == 0 || closeLogoRes == -1) {
                closeLogoRes = ResourceUtils2.getAltResIdByName(cardItemBean.getCloseLogoId());
            }
        }
        LogUtils.d(TAG, "closeImgRes:" + closeLogoRes);
        AudioCardWidget cardWidget = new AudioCardWidget(getContext());
        cardWidget.setCardInfo(tag, title, logoRes, closeLogoRes, cardItemBean.isState());
        bindCardListeners(cardItemBean, tag, cardWidget);

        // The bean's remind flag is set first so that setRemindRed can only clear it, based on
        // stored preferences.
        cardWidget.setIsShowRemind(cardItemBean.isSupportPlugRedRemind());
        setRemindRed(cardWidget);

        return cardWidget;
    }

    /**
     * Maps an activity path to the click code reported as oper_key. Matching is by substring and
     * the first match wins. A touch setting path also puts subModelId into params as a side
     * effect. An unmatched path returns "" and navigateToPath then reports nothing.
     */
    private String getClickValue(String path) {
        if (path.contains("WearDetectionActivity")) {
            return "01309001";
        } else if (path.contains("MermaidFitLevelActivity") || path.contains("OrangeFitLevelActivity")) {
            return "01308001";
        } else if (path.contains("TouchSettingActivity") || path.contains("TouchSettingsActivity")) {
            params.put("subModelId", subModelId);
            return "01306001";
        } else if (path.contains("HdRecordActivity")) {
            return "01324001";
        } else if (path.contains("MorningGreetingsActivity")) {
            return "01321001";
        } else if (path.contains("ShortAudioActivity")) {
            return "01321002";
        } else if (path.contains("TranslatorActivity")) {
            return "01328001";
        } else if (path.contains("SuperRemindActivity")) {
            return "01321003";
        }
        return "";
    }

    /**
     * Searches the layout's live children rather than cardViews. Returns null when no
     * AudioCardWidget carries the tag, including when the tag belongs to a service-made view.
     */
    private AudioCardWidget findChildCard(String nameTag) {
        int count = autoGroupLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = autoGroupLayout.getChildAt(i);
            if (child instanceof AudioCardWidget) {
                AudioCardWidget cardWidget = ((AudioCardWidget) child);
                if (nameTag.equals(cardWidget.getTagName())) {
                    return cardWidget;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view in the shared set whose tag equals the bean's tag, so one view
     * instance can move between blocks. Entries that are not Views are skipped, and null or empty
     * input returns null so the caller builds a new card.
     */
    private View findExistView(CardItemBean bean, Set<IBaseCard> currentViewSet) {
        if (bean == null || currentViewSet == null || currentViewSet.size() == 0) {
            return null;
        }
        for (IBaseCard iBaseCard : currentViewSet) {
            String tagName = iBaseCard.getTagName();
            if (TextUtils.equals(bean.getTag(), tagName)) {
                if (iBaseCard instanceof View) {
                    return ((View) iBaseCard);
                }
            }
        }
        return null;
    }

    /**
     * Paths ending in .json are pages rendered by AudioPageActivity. roc_setting pages also record
     * a click code and a stay-time report that uses the current time as its start and the widget's
     * own mac.
     */
    private void openAudioPage(String pageName, String mac) {
        long startTime = System.currentTimeMillis();
        if (pageName.contains("roc_setting")) {
            BiReportUtils.setClickDataMap("oper_key", "01320001");
            BiReportUtils.sendStayTimeReport(this.mac, "DeviceDetailActivity",
                startTime, "roc_setting");
        }
        Bundle bundle = new Bundle();
        bundle.putString("pageName", pageName);
        bundle.putString("mac", mac);
        ActivityUtils.startActivity(getContext(), AudioPageActivity.class, bundle);
    }

    /**
     * AudioSettingActivity gets its own launch and returns early. PinchChat opens its guide until
     * the "PinchChat" preference is true; after that it falls through to the generic launch with a
     * reported click code.
     */
    private void navigateToPath(String path) {
        LogUtils.d(TAG, "path = " + path);
        if (path.contains("AudioSettingActivity")) {
            openAudioSettings();
            return;
        } else if (path.contains("PinchChatActivity")) {
            BiReportUtils.setClickDataMap("oper_key", "01321004");
            if (!SpUtils.getInstance().getBoolean("PinchChat")) {
                ActivityUtils.startActivityWithParams(getContext(),
                    "com.huawei.audiodevicekit.pinchchat.ui.activity.PinchGuideActivity", params);
                return;
            }
        }
        String clickValue = getClickValue(path);
        if (!TextUtils.isEmpty(clickValue)) {
            BiReportUtils.setClickDataMap("oper_key", clickValue);
        }
        ActivityUtils.startActivityWithParams(getContext(), path, params);
    }

    /**
     * Hot questions take priority when the region or product is flagged, or when the fallback flag
     * is set and self-help is unavailable. Otherwise self-help opens HelpActivity, and failing
     * that the item's package and path name an external FAQ activity.
     */
    private void handleHelpClick(boolean isSelf, String productIdparam, String activityPackageNameparam,
        String activityPathparam) {
        if (ProductInfo.getInstance().isHotsQuestionsRegion() || ProductInfo.getInstance().isHotsQuestionsProduct()
            || (ProductInfo.getInstance().isHotsQuestionsFallback() && !isSelfHelp(isSelf))) {
            openHotQuestions(productIdparam);
        } else if (isSelfHelp(isSelf)) {
            ARouter.getInstance()
                .build("/helpandservice/activity/HelpActivity")
                .withString("mac", mac)
                .navigation();
        } else {
            startFaqProxy(productIdparam, activityPackageNameparam, activityPathparam);
        }
    }

    private void openHotQuestions(String productId) {
        Postcard postcard =
            ARouter.getInstance().build("/help/activity/HotsQuestionsActivity")
                .withString("deviceName", deviceName)
                .withString("productId", productId)
                .withString("mac", mac)
                .withString("channel", "10018")
                .withString("regionCode", ProductInfo.getInstance().getRegionCode())
                .withString("languageCode", LocaleUtils.getLanguageCode())
                .withString("offeringCode", offeringCode)
                .withInt("size", 20)
                .withString("siteCode", LocaleUtils.getSiteCode());
        // The search option is added only outside limited mode and when the locale utilities
        // report search support; otherwise the page opens without it.
        if (!LocaleUtils.isLimitedMode() && LocaleUtils.isSearchSupported(getContext())) {
            postcard.withBoolean("show_search", true);
        }
        postcard.navigation();
    }

    private void openFaForm(String mac) {
        BiReportUtils.setClickDataMap("oper_key", "01333001");
        // The form service is resolved through ARouter; if it is missing, the tap only logs.
        FaFormService faFormService = (FaFormService) ARouter.getInstance()
            .build("/faform/service/FaFormHelper")
            .navigation();
        if (faFormService != null) {
            LogUtils.d(TAG, "faform jump");
            faFormService.jumpToFaForm(getContext(), mac);
        } else {
            LogUtils.d(TAG, "faform jump fail : faFormService not found");
        }
    }

    /**
     * Without a turn_on_fm_switch entry the launch carries modelId and deviceId; with one it
     * carries that flag instead and omits both. mac, productId and deviceName come from params, so
     * setDeviceInfo must have run first.
     */
    private void openAudioSettings() {
        BiReportUtils.setClickDataMap("oper_key", "01320001");
        if (TextUtils.isEmpty(params.get("turn_on_fm_switch"))) {
            ARouter.getInstance()
                .build("/devicesettings/activity/AudioSettingActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withString("mac", params.get("mac"))
                .withString("productId", params.get("productId"))
                .withString("deviceName", params.get("deviceName"))
                .withString("deviceId", params.get("deviceId"))
                .withString("modelId", modelId)
                .navigation();
        } else {
            ARouter.getInstance()
                .build("/devicesettings/activity/AudioSettingActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withString("mac", params.get("mac"))
                .withString("productId", params.get("productId"))
                .withString("deviceName", params.get("deviceName"))
                .withString("turn_on_fm_switch", params.get("turn_on_fm_switch"))
                .navigation();
        }
    }

    /**
     * Returns true when the path was handled here. The caller otherwise uses navigateToPath. The
     * lite variant's name does not contain "SmartGreetingActivity", so the first check cannot
     * capture it.
     */
    private boolean openSmartGreeting(String path) {
        if (path.contains("SmartGreetingActivity")) {
            ARouter.getInstance().build("/smartgreeting/activity/SmartGreetingActivity").navigation();
            return true;
        } else if (path.contains("SmartGreetingFijLiteActivity")) {
            ARouter.getInstance().build("/smartgreeting/activity/SmartGreetingFijLiteActivity").navigation();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when either component name is empty. A missing target activity is caught and
     * only logged, so the tap has no visible effect.
     */
    private void startFaqProxy(String productId, String proxyPackageName, String proxyActivity) {
        if (TextUtils.isEmpty(proxyPackageName) || TextUtils.isEmpty(proxyActivity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(proxyPackageName, proxyActivity));
        try {
            intent.putExtra("prodId", productId);
            intent.putExtra("faqFlag", 2);
            intent.putExtra("faqTitle", deviceName);
            intent.putExtra("offeringCode", offeringCode);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "start FaqProxyActivity error");
        }
    }

    /**
     * The OTA service is located by its route path. A null service only logs an error and nothing
     * starts.
     */
    private void openOtaUpdate(String mac, String productId) {
        BiReportUtils.setClickDataMap("oper_key", "01311001");
        OtaService otaService = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");
        if (otaService != null) {
            otaService.startOtaUpdate(getContext(), mac, productId);
        } else {
            LogUtils.e(TAG, "otaService is null");
        }
    }

    /**
     * The mac comes from the Bluetooth layer's current audio device, not from this widget's mac
     * field; a failed start is logged.
     */
    private void openHeartRateMeasure() {
        Bundle extras = new Bundle();
        extras.putString("mac",
            BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac());
        extras.putString("pageName", "heart_rate_measure_page.json");
        Intent intent = new Intent(context, AudioPageActivity.class);
        intent.putExtras(extras);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "AudioPageActivity not found exception");
        }
    }

    /**
     * A null return means "skip this item": refreshCards keeps only results that are IBaseCard.
     * Non-zero card types go to the service path; type 0 needs a tag, a title that resolves, and a
     * logo.
     */
    private View createCardView(CardItemBean cardItemBean) {
        if (cardItemBean == null) {
            LogUtils.w(TAG, "error bean");
            return null;
        }
        // card types other than 0 are provided by widget services
        if (cardItemBean.getCardType() != 0) {
            return createServiceCardView(cardItemBean);
        }
        String tag = cardItemBean.getTag();
        if (TextUtils.isEmpty(tag)) {
            LogUtils.w(TAG, "null tag");
            return null;
        }
        String title = ResourceUtils2.getStringByName(context, cardItemBean.getTitle());
        if (TextUtils.isEmpty(title)) {
            LogUtils.w(TAG, "null title:" + tag);
            return null;
        }
        // Logo rules: "switch_button" gives 0, meaning a switch card without an open image. A
        // named logo resolves through the primary lookup and then the alternate one. An empty name
        // keeps -1, so that item is dropped, e.g. openLogo "" gives -1 and the method returns
        // null.
        int logoRes = -1;
        String openLogo = cardItemBean.getOpenLogoId();
        if ("switch_button".equals(openLogo)) {
            logoRes = 0;
        } else if (!TextUtils.isEmpty(openLogo)) {
            logoRes = ResourceUtils2.getResIdByName(openLogo);
            if (logoRes == 0 || logoRes == -1) {
                logoRes = ResourceUtils2.getAltResIdByName(openLogo);
            }
        }
        if (logoRes == -1) {
            LogUtils.w(TAG, "null logo:" + tag);
            return null;
        }
        return createCardWidget(cardItemBean, tag, title, logoRes);
    }

    /**
     * Inflating with this widget as root attaches the layout directly; context is kept for
     * resource-name lookups in the card builders.
     */
    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_more_setting, this);
        autoGroupLayout = root.findViewById(R.id.autoLayout);
        otherTextView = root.findViewById(R.id.other_textview);
        this.context = context;
    }

    /**
     * Returns true when handleCardAction should stop. A JSON path is consumed by opening the audio
     * page, and this check comes first, so it works even when the tag is empty. An empty tag with
     * any other path stops without a launch.
     */
    private boolean shouldSkipClick(String view, String path, String mac) {
        if (!TextUtils.isEmpty(path) && path.endsWith(".json")) {
            openAudioPage(path, mac);
            return true;
        }
        if (TextUtils.isEmpty(view)) {
            return true;
        }
        return false;
    }

    /**
     * Self-help needs the stored flag, no limited mode, and locale support for self-help.
     */
    private boolean isSelfHelp(boolean isSelf) {
        return isSelf && !LocaleUtils.isLimitedMode() && LocaleUtils.isSelfHelpSupported(getContext());
    }

    /**
     * An empty list hides the whole block and returns before the layout is cleared. Otherwise the
     * layout is emptied, items are sorted ascending by index, and each item gets a reused or new
     * view. New views are added to the shared set so later blocks can reuse them.
     */
    private void refreshCards(Set<IBaseCard> cardSet) {
        LogUtils.d(TAG, "current card item size :" + cardItems.size());
        if (cardItems.size() == 0) {
            setVisibility(GONE);
            return;
        }
        autoGroupLayout.removeAllViews();
        setVisibility(VISIBLE);
        Collections.sort(cardItems, (o1, o2) -> o1.getIndex() - o2.getIndex());
        List<View> views = new ArrayList<>();
        for (int i = 0; i < cardItems.size(); i++) {
            CardItemBean cardItemBean = cardItems.get(i);
            if (cardItemBean == null) {
                continue;
            }
            View view = findExistView(cardItemBean, cardSet);
            if (view == null) {
                LogUtils.i(TAG, "not find exit view");
                view = createCardView(cardItemBean);
            }
            if (view instanceof IBaseCard) {
                views.add(view);
                if (cardSet != null) {
                    cardSet.add((IBaseCard) view);
                }
            }
        }
        // A view reused from another block still belongs to that block's layout, and Android
        // throws when a view that already has a parent is added elsewhere, so each view is
        // detached first.
        for (View v : views) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }
        // Nemo layout needs the feature flag and a productId that matches Nemo's id after English
        // upper-casing; productId must have been set by setDeviceInfo.
        boolean isNemo = ProductInfo.getInstance().isNemoLayoutEnabled() && Product.NEMO.getProductId().
            equals(productId.toUpperCase(Locale.ENGLISH));
        autoGroupLayout.relayout(views, isNemo);
        cardViews = views;
    }

    /**
     * mac and productId are read from params, while some cases use the fields instead; activity is
     * the item's package name and is used only by help. Unknown tags fall through to the generic
     * path launch.
     */
    private void handleCardAction(String tag, String activity, String path, String titleRes) {
        String mac = params.get("mac");
        if (shouldSkipClick(tag, path, mac)) {
            return;
        }
        String productId = params.get("productId");

        switch (tag) {
            case "hearing":
                BiReportUtils.setClickDataMap("oper_key", "01115001");
                // modelId is written into params, where it stays for every later launch that
                // passes params.
                params.put("modelId", modelId);
                ActivityUtils.startActivityWithParams(getContext(), path, params);
                break;
            case "sound_quality":
                BiReportUtils.setClickDataMap("oper_key", "01307001");
                params.put("titleRes", titleRes);
                ActivityUtils.startActivityWithParams(getContext(), path, params);
                break;
            case "smart_greeting":
                if (!openSmartGreeting(path)) {
                    navigateToPath(path);
                }
                break;
            case "heart_rate_setting":
                openHeartRateMeasure();
                break;
            case "eqmode":
                BiReportUtils.setClickDataMap("oper_key", "01322001");
                // Equalizer launches pass an empty mac rather than the device's mac.
                ActivityUtils.startActivityWithMac(getContext(), path, "");
                break;
            case "update":
                openOtaUpdate(mac, productId);
                break;
            case "help":
                BiReportUtils.setClickDataMap("oper_key", "01310001");
                handleHelpClick(SpUtils.getInstance().getBoolean("isSelf"), productId, activity, path);
                break;
            case "service_card":
                openFaForm(mac);
                break;
            case "earpuds_search":
                BiReportUtils.setClickDataMap("oper_key", "01313001");
                DeviceDetailActivity.goEarPudsSearch(getContext(), path, this.mac, deviceName, this.productId,
                    subModelId);
                break;
            default:
                navigateToPath(path);
                break;
        }
    }

    /**
     * Each preference defaults to true, so a remind is cleared only when its preference is
     * explicitly false for that card's tag. This method never turns a remind on.
     */
    private void setRemindRed(AudioCardWidget cardWidget) {
        boolean morningLocal = SpUtils.getInstance().getBooleanWithDefault("morningRed", true);
        boolean superLocal = SpUtils.getInstance().getBooleanWithDefault("quickRed", true);
        boolean pinchLocal = SpUtils.getInstance().getBooleanWithDefault("pinchRed", true);
        if (!morningLocal && "morning_greeting".equals(cardWidget.getTagName())) {
            cardWidget.setIsShowRemind(false);
        }
        if (!superLocal && "super_remind".equals(cardWidget.getTagName())) {
            cardWidget.setIsShowRemind(false);
        }
        if (!pinchLocal && "pinch_chat".equals(cardWidget.getTagName())) {
            cardWidget.setIsShowRemind(false);
        }
    }

    /**
     * Type 1 builds the noise control view and type 2 the spatial audio view, each handing its
     * service to the callback so the caller can wire it. A missing service returns the view stored
     * by an earlier call, which is null if none was made. Other types return null.
     */
    private View createServiceCardView(CardItemBean cardItemBean) {
        if (cardItemBean.getCardType() == 1) {
            NoiseControlWidgetService widgetService = ServiceLocator.getService(NoiseControlWidgetService.class);
            if (widgetService != null) {
                noiseControlView = widgetService.initView(getContext());
                if (callback != null) {
                    callback.onServiceReady(widgetService);
                }
                return noiseControlView;
            } else {
                LogUtils.w(TAG, "findService  NOISEWIDGETHELPER fail");
            }
            return noiseControlView;
        } else if (cardItemBean.getCardType() == 2) {
            SpatialAudioWidgetService widgetService = ServiceLocator.getService(SpatialAudioWidgetService.class);
            if (widgetService != null) {
                spatialAudioView = widgetService.initView(getContext());
                if (callback != null) {
                    callback.onServiceReady(widgetService);
                }
                return spatialAudioView;
            } else {
                LogUtils.w(TAG, "findService  SPATIAL_AUDIO fail");
            }
            return spatialAudioView;
        }
        return null;
    }

    /**
     * The whole-card tap passes the item's package name, path and title id to handleCardAction.
     * Switch taps are throttled to one per 100 ms. Items clickable while disconnected lock the
     * card's connect state.
     */
    private void bindCardListeners(CardItemBean item, String tag, AudioCardWidget cardWidget) {
        String subTitle = ResourceUtils2.getStringByName(context, item.getSubTitleId());
        if (!TextUtils.isEmpty(subTitle)) {
            cardWidget.setSubTitle(subTitle, true);
        }

        if (item.isOnlyLineInMinorLanguage()) {
            cardWidget.setUpdateShown();
        }

        String activityPackageName = item.getActivityPackageName();
        String activityPath = item.getActivityPath();
        cardWidget.setEnabled(true);
        ViewClickUtils.setOnClick(cardWidget, () -> {
            handleCardAction(tag, activityPackageName, activityPath, item.getTitleId());
        });
        if (cardWidget.getSwitchView() != null) {
            ViewClickUtils.setOnClickWithInterval(cardWidget.getSwitchView(), 100L, () -> {
                onSwitchClicked(cardWidget);
            });
        }
        if (cardWidget.getAncLevelView() != null) {
            ViewClickUtils.setOnClick(cardWidget.getAncLevelView(), () -> {
                // With the switch off, the ANC level view is made non-clickable and the tap is
                // dropped. Nothing in this class makes it clickable again.
                if (!cardWidget.getSwitchState()) {
                    cardWidget.getAncLevelView().setClickable(false);
                    return;
                }

                if (callback != null) {
                    callback.onAncLevelClick();
                }
            });
        }
        if (item.isDisconnectCanClick()) {
            cardWidget.lockConnectState();
        }
    }

    /**
     * Looks only at cardViews from the last refresh, so it returns false until a block has been
     * bound.
     */
    public boolean hasCard(String nameTag) {
        return findCardByTag(nameTag) != null;
    }

    /**
     * Returns null for an empty tag. Only AudioCardWidget views are matched; service-made views
     * are never returned.
     */
    public AudioCardWidget findCardByTag(String nameTag) {
        if (TextUtils.isEmpty(nameTag)) {
            return null;
        }
        for (View view : cardViews) {
            if (view == null) {
                continue;
            }
            if (view instanceof AudioCardWidget) {
                AudioCardWidget cardWidget = (AudioCardWidget) view;
                if (nameTag.equals(cardWidget.getTagName())) {
                    return cardWidget;
                }
            }
        }
        return null;
    }

    /**
     * Values go both into fields and into params. Handlers read one or the other, so both must
     * stay in step. bindBlock reads mac for the ability check, and refreshCards reads productId.
     */
    public void setDeviceInfo(String mac, String productId, String offeringCode,
        String deviceName, String modelId, String subModelId, String deviceId) {
        this.mac = mac;
        params.put("mac", mac);
        params.put("productId", productId);
        params.put("subModelId", subModelId);
        params.put("deviceName", deviceName);
        params.put("deviceId", deviceId);
        this.modelId = modelId;
        this.offeringCode = offeringCode;
        this.deviceName = deviceName;
        this.productId = productId;
        this.subModelId = subModelId;
    }

    /**
     * Reapplies the stored preference overrides to every card built by the last refresh, e.g.
     * after a remind was seen.
     */
    public void refreshRemindRed() {
        for (View view : cardViews) {
            if (view == null) {
                continue;
            }
            if (view instanceof AudioCardWidget) {
                AudioCardWidget cardWidget = (AudioCardWidget) view;
                setRemindRed(cardWidget);
            }
        }
    }

    /**
     * Toggles the switch of every card in cardViews whose tag matches; nameTag must be non-null
     * because equals is called on it.
     */
    public void resetCardRemind(String nameTag) {
        for (View view : cardViews) {
            if (view instanceof AudioCardWidget) {
                AudioCardWidget cardWidget = (AudioCardWidget) view;
                if (nameTag.equals(cardWidget.getTagName())) {
                    cardWidget.toggleSwitch();
                }
            }
        }
    }

    /**
     * Like the other noise and switch setters, this searches the layout's children through
     * findChildCard and only logs when no card matches.
     */
    public void setCardAiNoiseState(String nameTag, int aiNoiseState) {
        AudioCardWidget cardView = findChildCard(nameTag);
        if (cardView == null) {
            LogUtils.d(TAG, "setAiNoiseState cardView is null");
            return;
        }
        cardView.setAiNoiseState(aiNoiseState);
    }

    public void setCardAncScene(String nameTag, boolean show) {
        AudioCardWidget cardView = findChildCard(nameTag);
        if (cardView == null) {
            LogUtils.d(TAG, "setAncSceneVisibility cardView is null");
            return;
        }
        cardView.setAncSceneVisibility(show);
    }

    public void setCardEnabled(String nameTag, boolean enabled) {
        AudioCardWidget cardWidget = findCardByTag(nameTag);
        if (cardWidget != null) {
            cardWidget.setEnable(enabled);
        }
    }

    /**
     * Builds a snapshot of the shown, sorted items only, not allItems, together with the position,
     * tag and title from the last bindBlock.
     */
    public CardBlockBean getBlockBean() {
        CardItemBean[] cardItemBean = new CardItemBean[cardItems.size()];
        for (int i = 0; i < cardItemBean.length; i++) {
            cardItemBean[i] = cardItems.get(i);
        }
        return new CardBlockBean(position, blockTag, title, cardItemBean);
    }

    public String getBlockTag() {
        return blockTag;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Order: callback, tag and position, then the label, then the items, then refreshCards. A null
     * block keeps all previous state. A null item array clears both lists but returns before
     * refreshing, so the old views stay on screen.
     */
    public void bindBlock(boolean pinchStatus, CardBlockBean block, Set<IBaseCard> currentViewSet,
        Callback callback) {
        if (block == null) {
            LogUtils.d(TAG, "block null ");
            return;
        }
        this.callback = callback;
        blockTag = block.getLabelTag();
        position = block.getPosition();
        String labelName = "";
        title = block.getTitle();
        if (!TextUtils.isEmpty(title)) {
            labelName = ResourceUtils2.getStringByName(context, title);
        }
        LogUtils.d(TAG, "label name:" + labelName);
        if (TextUtils.isEmpty(labelName)) {
            otherTextView.setVisibility(GONE);
        } else {
            otherTextView.setVisibility(VISIBLE);
            otherTextView.setText(labelName);
        }
        if (TextUtils.isEmpty(labelName)) {
            otherTextView.setVisibility(GONE);
        } else {
            otherTextView.setVisibility(VISIBLE);
            otherTextView.setText(labelName);
        }
        allItems.clear();
        cardItems.clear();
        CardItemBean[] cards = block.getItems();
        if (cards == null) {
            return;
        }
        for (CardItemBean card : cards) {
            allItems.add(card);
            // items with default state 1 are shown only when the device reports support
            if (card.getDefaultState() != 1
                || DeviceAbilityManager.getInstance().getFeatureSupport(mac, card.getTag()) == 1) {
                cardItems.add(card);
            }

            // Switch-logo items take the passed pinch status before their views are built, so a
            // new card starts in that state.
            if ("switch_button".equals(card.getOpenLogoId())) {
                card.setState(pinchStatus);
            }
        }
        refreshCards(currentViewSet);
    }

    public void setCardNoiseState(String nameTag, int noiseState) {
        AudioCardWidget cardView = findChildCard(nameTag);
        if (cardView == null) {
            LogUtils.d(TAG, "setNoiseState cardView is null");
            return;
        }
        cardView.setNoiseState(noiseState);
    }

    public void setCardState(String nameTag, boolean isActivated) {
        AudioCardWidget cardWidget = findCardByTag(nameTag);
        if (cardWidget != null) {
            cardWidget.setState(isActivated);
        }
    }

    public void setCardSubTitle(String nameTag, String text, boolean visible) {
        AudioCardWidget cardWidget = findCardByTag(nameTag);
        if (cardWidget != null) {
            cardWidget.setSubTitle(text, visible);
        }
    }

    public void setCardSwitchState(String nameTag, boolean isOpen) {
        LogUtils.d(TAG, "setSwitchState:" + nameTag + "isOpen:" + isOpen);
        AudioCardWidget cardView = findChildCard(nameTag);
        if (cardView == null) {
            LogUtils.d(TAG, "cardView is null");
            return;
        }
        cardView.setSwitchState(isOpen);
    }

    /**
     * Returns early if the layout is not yet inflated. When disconnected the label drops to 0.38
     * alpha unless some item stays clickable, and each connectable child gets the state.
     */
    @Override
    public void setConnectState(boolean isConnected) {
        if (autoGroupLayout == null) {
            return;
        }
        if (!hasClickableDisconnectItem()) {
            otherTextView.setAlpha(isConnected ? 1.0F : 0.38F);
        }
        int count = autoGroupLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = autoGroupLayout.getChildAt(i);
            if (child instanceof Connectable) {
                ((Connectable) child).setConnectState(isConnected);
            }
        }
    }

    /**
     * Shows or hides the update mark on the card tagged "update", if that card exists.
     */
    public void setUpdateRed(boolean show) {
        AudioCardWidget cardWidget = findCardByTag("update");
        if (cardWidget != null) {
            cardWidget.setIsShowUpdate(show);
        }
    }

    /**
     * Returns true when the tag is non-empty and no shown item already carries it; the answer
     * depends only on cardItems.
     */
    public boolean isTagAvailable(String tag, Set<IBaseCard> currentViewSet) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        for (CardItemBean item : cardItems) {
            if (item == null) {
                continue;
            }
            if (tag.equals(item.getTag())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares as collections of equal size using CardItemBean equality, ignoring order, e.g. the
     * same three items in a different order count as the same block.
     */
    public boolean isSameBlock(CardBlockBean block) {
        if (block == null || block.getItems() == null) {
            return false;
        }
        List<CardItemBean> items = new ArrayList<>(Arrays.asList(block.getItems()));
        if (items.size() != cardItems.size()) {
            return false;
        }
        return items.containsAll(cardItems) && cardItems.containsAll(items);
    }

    /**
     * Implemented by the host screen: onCardClick gets the requested switch value, onServiceReady
     * gets each widget service as its view is built, and onAncLevelClick fires only while the
     * switch is on.
     */
    public interface Callback {
        void onCardClick(String tag, boolean isOpen);

        void onServiceReady(AudioService service);

        void onAncLevelClick();
    }
}
