/*
 * Renders a noise control card with three mode buttons (cancelling on, off, ambient pass-through)
 * and optional rows for the cancelling level, a human-voice toggle, a wind-noise toggle, an AI
 * scene icon and a red dot. bindNoiseConfig must run first: it stores the config, hides
 * unsupported rows and restores the device mode from DeviceAbilityManager through applyNoiseMode.
 * The state setters redraw the buttons and keep currentNoiseType in step with the screen. Mode
 * clicks do not redraw anything; they record lastNoiseType and ask the listener to switch. The
 * host then calls setNoiseState(true) to show the new mode or setNoiseState(false) to show the
 * previous one.
 */
package com.huawei.audiodevicekit.noisecontrol.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlWidgetService;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.storage.ability.DeviceAbilityManager;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.interfaces.IBaseCard;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.utils.AccessibilityUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.constant.Constants;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NoiceControlWidget 降噪功能卡片
 *
 */
public class NoiseControlWidget extends HwAdvancedCardView implements Connectable, IBaseCard {
    /**
     * Log tag shared by every log call in the widget.
     */
    private static final String TAG = NoiseControlWidget.class.getSimpleName();

    private ImageView redDot;

    private HwAdvancedCardView cardViewBg;

    private boolean windChecked;

    // 是否支持AncAi模式
    private boolean isSupportAncAi = false;

    // 当前设备Anc是否可调节 -- 双模式
    private boolean isEarPudsSupportAncLevel = false;

    // AI降噪等级：0：均衡，1：舒适，2：深度
    private int aiLevel = 0;

    // 最近设置的降噪等级类型
    private Constants.NoiseType levelNoiseType;

    /**
     * Null until setOnSetNoiseState is called; every click handler returns early while it is null,
     * so clicks made before registration are dropped.
     */
    private NoiseControlWidgetService.NoiseWidgetListener noiseCallback;

    /**
     * Null until bindNoiseConfig receives a non-null config; most state setters return early while
     * it is null, so device updates that arrive before binding change nothing.
     */
    private ConfigBean.NoiseControl noiseConfig;

    private MultiUsageTextView windModeText;

    private LinearLayout windModeLayout;

    /**
     * Mode held just before the latest mode or voice click; setNoiseState(false) redraws this mode
     * instead of currentNoiseType.
     */
    private Constants.NoiseType lastNoiseType;

    /**
     * 降噪子等级显示文本
     */
    private String subString = "";

    // 上次点击时间
    private long lastClickTime = 0L;

    /**
     * Copied from the config in bindNoiseConfig; it gates the wind row in setOpenState and both
     * wind setters.
     */
    private boolean isSupportWindNoise = false;

    private NoiseControlRadioButton noiseOpenButton;

    private NoiseControlRadioButton noiseCloseButton;

    private NoiseControlRadioButton environmentOpenButton;

    // 降噪子等级
    private LinearLayout ancSubLayout;

    private TextView ancSubContent;

    /**
     * AI降噪场景图标
     */
    private ImageView sceneIcon;

    // 人声子选项
    private RelativeLayout voiceSubLayout;

    private MultiUsageTextView voiceSubButton;

    /**
     * Set by setAINoiseLevel once the AI label is shown and cleared by setNoiseLevel; when true, a
     * level-row click reports AI_NOISE_CANCLE and setNoiseState redraws the AI level for
     * NOISE_CANCEL_ON.
     */
    private boolean isAncAiModeOpen = false;

    // 设备当前模式，降噪、环境、人声、关闭
    private Constants.NoiseType currentNoiseType;

    /**
     * Taken from the config; read only by setTigerState to decide whether the scene icon may stay
     * visible.
     */
    private boolean isSupportFlyMode;

    /**
     * Kept so that showIntelligenceAlert does not open a second dialog while the first is still
     * showing.
     */
    private Dialog alertDialog;

    /**
     * Constructor context, used for strings, the alert dialog and the smart-learning check.
     */
    private Context context;

    private RelativeLayout rlNoiceTitle;

    private ImageView ivNoiceMore;

    public NoiseControlWidget(Context context) {
        super(context);
        initView(context);
    }

    public NoiseControlWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context context
     */
    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout to the card, so every findViewById
        // below searches the card's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_noise_control, this);
        cardViewBg = view.findViewById(R.id.card_view_bg);
        cardViewBg.setClickAnimationEnable(false);
        noiseOpenButton = view.findViewById(R.id.control_noice_open);
        noiseCloseButton = view.findViewById(R.id.control_noice_close);
        environmentOpenButton = view.findViewById(R.id.control_enviroment_open);
        ancSubLayout = view.findViewById(R.id.rl_anc_sub);
        ancSubContent = view.findViewById(R.id.tv_anc_sub_content);
        sceneIcon = view.findViewById(R.id.iv_anc_intelligent_scene);
        voiceSubLayout = view.findViewById(R.id.rl_voice_sub);
        voiceSubButton = view.findViewById(R.id.ctv_noise_sub_button);
        rlNoiceTitle = view.findViewById(R.id.rlNoiceTitle);
        ivNoiceMore = view.findViewById(R.id.iv_noice_more);
        windModeText = view.findViewById(R.id.mtv_wind_mode);
        windModeLayout = view.findViewById(R.id.ll_wind_mode);
        redDot = view.findViewById(R.id.ivRedDot);
        LogUtils.i(TAG, "initView");
        // Ambient clicks are ignored while pass-through or either voice sub-state is active,
        // because all three already mean ambient mode.
        environmentOpenButton.setOnClickListener(v -> {
            if (noiseCallback == null) {
                return;
            }
            if (currentNoiseType == Constants.NoiseType.PASS_THROUGH
                    || currentNoiseType == Constants.NoiseType.VIOCE_OFF
                    || currentNoiseType == Constants.NoiseType.VIOCE_ON) {
                return;
            }
            // Shared 100 ms debounce: a click within 100 ms of the last accepted mode or voice
            // click is dropped, whichever button that click hit.
            if (System.currentTimeMillis() - lastClickTime < 100L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            // The previous mode is saved before the request so the host can roll back with
            // setNoiseState(false); the buttons are redrawn only when the host calls back.
            lastNoiseType = currentNoiseType;
            noiseCallback.onModeSwitched(currentNoiseType, Constants.NoiseType.PASS_THROUGH);
        });
        noiseOpenButton();
        // 降噪等级设置单独弹窗
        ancSubLayout.setOnClickListener(v -> {
            if (noiseCallback == null) {
                return;
            }
            // The listener receives AI_NOISE_CANCLE while the AI label is showing, otherwise the
            // current mode. It also receives the config's AI-level flag and the earbuds' AI
            // support flag. noiseConfig is read without a check, so this relies on bindNoiseConfig
            // having run.
            Constants.NoiseType type = currentNoiseType;
            if (isAncAiModeOpen) {
                type = Constants.NoiseType.AI_NOISE_CANCLE;
            }
            noiseCallback.onNoiseLevelChanged(type, noiseConfig.isSupportAiLevel, isSupportAncAi);
        });
        // The listener receives the inverse of the checked state, meaning the requested voice
        // state. Unlike the mode buttons, this handler also updates currentNoiseType locally.
        voiceSubButton.setOnCheckedClickListener(() -> {
            if (noiseCallback == null) {
                return;
            }
            if (System.currentTimeMillis() - lastClickTime < 100) {
                return;
            }
            lastNoiseType = currentNoiseType;
            lastClickTime = System.currentTimeMillis();
            LogUtils.d(TAG, "view.isChecked():" + !voiceSubButton.getCheckedState());
            noiseCallback.onAncAiChanged(!voiceSubButton.getCheckedState());
            // The checked state is read again after the callback: unchecked records VIOCE_ON with
            // one analytics key, checked records VIOCE_OFF with the other.
            if (!voiceSubButton.getCheckedState()) {
                BiReportUtils.setClickDataMap("oper_key", "01303010");
                currentNoiseType = Constants.NoiseType.VIOCE_ON;
            } else {
                currentNoiseType = Constants.NoiseType.VIOCE_OFF;
                BiReportUtils.setClickDataMap("oper_key", "01303011");
            }
        });

        // Wind clicks are not debounced and keep no local state; the listener gets the requested
        // state, and the toggle only changes through setWindNoiseState or resetWindNoiseState.
        windModeText.setOnCheckedClickListener(() -> {
            if (noiseCallback == null) {
                return;
            }
            noiseCallback.onTigerChanged(!windModeText.getCheckedState());
            BiReportUtils.setClickDataMap("oper_key", windModeText.getCheckedState() ? "01334002" : "01334001");
        });
    }

    /**
     * Wires the open and close buttons with the same null-listener check, same-mode guard,
     * debounce and lastNoiseType bookkeeping as the ambient button.
     */
    private void noiseOpenButton() {
        noiseOpenButton.setOnClickListener(v -> {
            if (noiseCallback == null) {
                return;
            }
            // Every type that counts as cancellation being active: plain on, AI and the three
            // fixed levels. Clicking the open button in any of them is a no-op.
            List<Constants.NoiseType> types = new ArrayList<>(
                    Arrays.asList(Constants.NoiseType.NOISE_CANCEL_ON
                            , Constants.NoiseType.AI_NOISE_CANCLE
                            , Constants.NoiseType.LIGHT
                            , Constants.NoiseType.BALANCE
                            , Constants.NoiseType.DEEPLY));
            if (types.contains(currentNoiseType)) {
                return;
            }
            if (System.currentTimeMillis() - lastClickTime < 100L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            lastNoiseType = currentNoiseType;
            noiseCallback.onModeSwitched(currentNoiseType, Constants.NoiseType.NOISE_CANCEL_ON);
        });
        noiseCloseButton.setOnClickListener(v -> {
            if (noiseCallback == null) {
                return;
            }
            // Close is ignored only when cancellation is already off; from any other mode,
            // including the voice sub-states, it requests NOISE_CANSEL_OFF.
            if (currentNoiseType == Constants.NoiseType.NOISE_CANSEL_OFF) {
                return;
            }
            if (System.currentTimeMillis() - lastClickTime < 100L) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            lastNoiseType = currentNoiseType;
            noiseCallback.onModeSwitched(currentNoiseType, Constants.NoiseType.NOISE_CANSEL_OFF);
        });
    }

    /**
     * 开启anc状态栏
     */
    private void setOpenState() {
        // Shows the level and wind rows when supported. Under the old protocol the earbuds' flag
        // then decides the level row, e.g. config levels true, old protocol true and earbud flag
        // false shows it and hides it again. currentNoiseType becomes NOISE_CANCEL_ON; level
        // setters that call this overwrite it afterwards.
        if (noiseConfig == null) {
            return;
        }
        if (noiseConfig.isSupportAncLevel) {
            ancSubLayout.setVisibility(View.VISIBLE);
        }
        if (isSupportWindNoise) {
            windModeLayout.setVisibility(View.VISIBLE);
        }
        if (noiseConfig.isSupportOldProtocal) {
            if (!isEarPudsSupportAncLevel) {
                ancSubLayout.setVisibility(View.GONE);
            } else {
                ancSubLayout.setVisibility(View.VISIBLE);
            }
        }
        // Loads and plays the selected animation on the open button while the other two buttons
        // are deselected.
        noiseOpenButton.setResource("json_image/noise_on.json");
        noiseOpenButton.playSelectedLottie();
        noiseCloseButton.deselect();
        environmentOpenButton.deselect();
        voiceSubLayout.setVisibility(View.GONE);
        currentNoiseType = Constants.NoiseType.NOISE_CANCEL_ON;
        setCheckedButtonAccessibility(noiseOpenButton);
        setUncheckedButtonAccessibility(noiseCloseButton);
        setUncheckedButtonAccessibility(environmentOpenButton);
    }

    /**
     * 关闭降噪状态栏
     */
    private void setCloseState() {
        // Off mode hides all three sub rows, since level, wind and voice options apply only to the
        // on or ambient modes.
        if (noiseConfig == null) {
            return;
        }
        noiseOpenButton.deselect();
        noiseCloseButton.setResource("json_image/noise_off.json");
        noiseCloseButton.playSelectedLottie();
        environmentOpenButton.deselect();
        ancSubLayout.setVisibility(View.GONE);
        windModeLayout.setVisibility(View.GONE);
        voiceSubLayout.setVisibility(View.GONE);
        currentNoiseType = Constants.NoiseType.NOISE_CANSEL_OFF;
        setCheckedButtonAccessibility(noiseCloseButton);
        setUncheckedButtonAccessibility(noiseOpenButton);
        setUncheckedButtonAccessibility(environmentOpenButton);
    }

    /**
     * Ambient mode hides the level and wind rows and shows the voice row only when the config
     * supports the human-voice sub option.
     */
    private void setPassThroughState() {
        if (noiseConfig == null) {
            return;
        }
        currentNoiseType = Constants.NoiseType.PASS_THROUGH;
        noiseOpenButton.deselect();
        noiseCloseButton.deselect();
        environmentOpenButton.setResource("json_image/noise_awarene.json");
        environmentOpenButton.playSelectedLottie();
        ancSubLayout.setVisibility(View.GONE);
        windModeLayout.setVisibility(View.GONE);
        if (noiseConfig.isSupportSubHumanVoice) {
            voiceSubLayout.setVisibility(View.VISIBLE);
        } else {
            voiceSubLayout.setVisibility(View.GONE);
        }
        setCheckedButtonAccessibility(environmentOpenButton);
        setUncheckedButtonAccessibility(noiseOpenButton);
        setUncheckedButtonAccessibility(noiseCloseButton);
    }

    /**
     * A selected button gets a non-clickable accessibility delegate, so screen readers offer no
     * action on it, and a description ending with the "selected" string.
     */
    private void setCheckedButtonAccessibility(NoiseControlRadioButton button) {
        button.setAccessibilityDelegate(AccessibilityUtils.getNonClickableDelegate());
        button.setContentDescription(button.getText() + " " + getResources().getString(R.string.audio_selected));
    }

    /**
     * Restores the clickable delegate and the plain button text as the description.
     */
    private void setUncheckedButtonAccessibility(NoiseControlRadioButton button) {
        button.setAccessibilityDelegate(AccessibilityUtils.getClickableDelegate());
        button.setContentDescription(button.getText());
    }

    /**
     * set level open close red dot state
     */
    public void refreshRedDot() {
        // Without a settings page the dot is hidden. Otherwise the stored "noiceControlRed" flag
        // decides, and it defaults to true, so the dot shows until something stores false.
        if (noiseConfig == null) {
            return;
        }
        if (TextUtils.isEmpty(noiseConfig.noiceSettingActvity)) {
            redDot.setVisibility(View.GONE);
        } else {
            redDot.setVisibility(SpUtils.getInstance().getBoolean("noiceControlRed", true) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called on every applyNoiseMode(1), but the alert appears at most once. It is skipped when it
     * was already shown, when the earbuds lack AI support, or when smart learning is already
     * enabled.
     */
    private void checkIntelligenceAlert() {
        // 是否展示过智能降噪弹窗提示
        boolean isShowTips = SpUtils.getInstance().getBoolean("intelligencealert", false);
        if (isShowTips) {
            return;
        }
        if (!isSupportAncAi) {
            return;
        }
        if (AppUtils.isSmartLearningEnabled(context)) {
            return;
        }
        showIntelligenceAlert();
    }

    private void showIntelligenceAlert() {
        // Prevents stacking dialogs when several mode updates arrive while the alert is open.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        String content = context.getString(R.string.intelligence_alert);
        // Builds a non-cancelable dialog whose single positive button only dismisses it.
        ICustomDialog customDialog =
                new CustomDialogEx.BuilderEx(getContext()).setStyle(STYLE.NORMAL_NEW).setCancelable(false)
                        .setPositiveButton(context.getString(R.string.accessory_update_state_success), (dialog, which)
                                -> dialog.dismiss()).setMessage(content).create();
        // Only a Dialog can be sized and shown here; any other builder result is dropped and the
        // flag stays unset, so the alert may be tried again.
        if (!(customDialog instanceof Dialog)) {
            return;
        }
        alertDialog = (Dialog) customDialog;
        DensityUtils.setDialogAttributes(alertDialog.getWindow(), context);
        alertDialog.show();
        // The flag is stored after show, so later checkIntelligenceAlert calls return at their
        // first test.
        SpUtils.getInstance().putBoolean("intelligencealert", true);
    }

    /**
     * 重置辅助风噪按钮
     *
     * @param isOpen 是否开启辅助功能
     */
    public void resetWindNoiseState(boolean isOpen) {
        // Same as setWindNoiseState but leaves windChecked unchanged; ignored when wind noise is
        // unsupported.
        LogUtils.i(TAG, "resetNoiseWindState:" + isOpen + " isSupportWindControl:" + isSupportWindNoise);
        if (!isSupportWindNoise) {
            return;
        }
        windModeText.setCheckedState(isOpen);
    }

    /**
     * 绑定降噪配置并恢复降噪状态
     *
     * @param noiseControl            noiseControl
     * @param currentHumanVoiceSupper 查询降噪状态所用的设备标识
     */
    public void bindNoiseConfig(ConfigBean.NoiseControl noiseControl, String currentHumanVoiceSupper) {
        // A null config is ignored and any earlier binding is kept.
        if (noiseControl == null) {
            return;
        }
        noiseConfig = noiseControl;
        this.isSupportFlyMode = noiseControl.isSupportFlyMode;
        // Default mode before restoring: AI when AI levels are supported, otherwise DEEPLY. If
        // restoreNoiseState finds no stored mode, this default remains without a redraw.
        if (noiseConfig.isSupportAiLevel) {
            currentNoiseType = Constants.NoiseType.AI_NOISE_CANCLE;
        } else {
            currentNoiseType = Constants.NoiseType.DEEPLY;
        }
        // The comfortable title is the initial level text until a level setter replaces it.
        subString = getResources().getString(R.string.base_noise_comfortable_title);
        // 是否支持降噪子等级
        if (noiseConfig.isSupportAncLevel && !noiseConfig.isSupportOldProtocal) {
            ancSubContent.setText(subString);
        } else {
            ancSubLayout.setVisibility(View.GONE);
        }
        if (!noiseConfig.isSupportSubHumanVoice) {
            voiceSubLayout.setVisibility(View.GONE);
        }
        if (!noiseConfig.isSupportAiLevel) {
            sceneIcon.setVisibility(View.GONE);
        }
        // The settings url is captured by the title click handler, so only a non-empty url makes
        // the title report to the listener.
        String url = noiseControl.noiceSettingActvity;
        if (TextUtils.isEmpty(url)) {
            ivNoiceMore.setVisibility(View.GONE);
        } else {
            ivNoiceMore.setVisibility(View.VISIBLE);
            rlNoiceTitle.setOnClickListener(v -> {
                if (noiseCallback != null) {
                    noiseCallback.onAnimationChanged(url);
                }
            });
        }
        isSupportWindNoise = noiseConfig.isSupportWindNoise;
        if (isSupportWindNoise) {
            windModeLayout.setVisibility(View.VISIBLE);
        }
        refreshRedDot();
        // Restoration runs last so that the visibility defaults above are already in place when a
        // state setter runs.
        restoreNoiseState(noiseControl, currentHumanVoiceSupper);
    }

    /**
     * The new protocol's mode array wins when non-empty. Otherwise the legacy mode is used only
     * when it is not -1 and the config uses the old protocol, always with sub value 0.
     */
    private void restoreNoiseState(ConfigBean.NoiseControl noiseControl, String product) {
        int[] ancModeInfo = DeviceAbilityManager.getInstance().getAncModeInfo(product);
        int noiseMode = DeviceAbilityManager.getInstance().getNoiseMode(product);
        // 优先使用新协议的anc模式信息
        if (ancModeInfo != null && ancModeInfo.length != 0) {
            // Returns even when handleAncModeInfo rejects the array, so a non-empty array of the
            // wrong length blocks the legacy fallback.
            handleAncModeInfo(ancModeInfo);
            return;
        }
        // 否则回退到旧协议的降噪模式
        if (noiseMode != -1 && noiseControl.isSupportOldProtocal) {
            applyNoiseMode(noiseMode, 0);
        }
    }

    /**
     * Expects exactly [mode, subLevel]; any other length is ignored.
     */
    private void handleAncModeInfo(int[] ancModeInfo) {
        if (ancModeInfo == null) {
            return;
        }
        int ancLength = ancModeInfo.length;
        LogUtils.i(TAG, "ancMode2DInfo.length = " + ancLength);
        if (ancLength != 2) {
            return;
        }
        int mode = ancModeInfo[0];
        int subLevel = ancModeInfo[1];
        LogUtils.i(TAG, "mode = " + mode + " subValue = " + subLevel);
        // Mode 3 is shown as mode 1. Example: [3, 2] becomes applyNoiseMode(1, 2) and shows the
        // deep level; [0, 5] turns cancelling off and drops the 5; [4, x] is only logged.
        if (mode == 3) {
            mode = 1;
        }
        // Set before applyNoiseMode so that setOpenState and setNoiseLevel keep the level row
        // visible under the old protocol.
        setEarPudsSuportAncLevel(true);
        if (mode != 0) {
            if (mode == 1 || mode == 2) {
                applyNoiseMode(mode, subLevel);
            } else {
                LogUtils.d(TAG, "mode = " + mode);
            }
        } else {
            applyNoiseMode(mode, 0);
        }
    }

    /**
     * 根据降噪/环境/人声 修改ui
     *
     * @param mode     0：关闭降噪，1：降噪，2：环境声
     * @param subValue 降噪时为降噪子等级，环境声时为人声开关(关闭：0、开启：1)
     */
    public void applyNoiseMode(int mode, int subValue) {
        // Codes: 0 off, 1 cancelling with subValue as its level, 2 ambient with subValue as the
        // voice switch; other codes change nothing.
        switch (mode) {
            case 1:
                // 普通anc
                setOpenState();
                setAncSubContent(subValue);
                // Runs after the level is drawn, so the alert can appear over the updated card.
                checkIntelligenceAlert();
                break;
            case 2:
                // 环境声，判断是不是需要显示人声设置
                setPassThroughState();
                // Only 1 means voice on; every other value means off.
                boolean isHumanOpen = (subValue == 1);
                setVoiceState(isHumanOpen);
                break;
            case 0:
                // 降噪关闭
                setCloseState();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws ambient mode and then refines currentNoiseType to the voice sub-state, which the
     * ambient click guard and setNoiseState rely on.
     */
    private void setVoiceState(boolean isHumanOpen) {
        if (noiseConfig == null) {
            return;
        }
        setPassThroughState();
        if (isHumanOpen) {
            currentNoiseType = Constants.NoiseType.VIOCE_ON;
        } else {
            currentNoiseType = Constants.NoiseType.VIOCE_OFF;
        }
        // 不支持降噪子等级时把ancView隐藏
        if (!noiseConfig.isSupportAncLevel) {
            ancSubLayout.setVisibility(View.GONE);
        }

        if (!noiseConfig.isSupportSubHumanVoice) {
            voiceSubLayout.setVisibility(View.GONE);
        } else {
            // Sets the toggle only when the voice row is supported; otherwise the row stays
            // hidden.
            voiceSubButton.setCheckedState(isHumanOpen);
        }
    }

    /**
     * True redraws currentNoiseType and false redraws lastNoiseType. The chosen type must not be
     * null, since switching on a null enum throws.
     */
    public void setNoiseState(boolean isCurrentMode) {
        Constants.NoiseType type = isCurrentMode ? currentNoiseType : lastNoiseType;
        switch (type) {
            case NOISE_CANCEL_ON:
                // Plain on with the AI flag set redraws the stored AI level rather than the bare
                // on state.
                if (isAncAiModeOpen) {
                    setAINoiseLevel(aiLevel);
                } else {
                    setOpenState();
                }
                break;
            case NOISE_CANSEL_OFF:
                setCloseState();
                break;
            case PASS_THROUGH:
                setPassThroughState();
                break;
            case VIOCE_ON:
                setVoiceState(true);
                break;
            case VIOCE_OFF:
                setVoiceState(false);
                break;
            case LIGHT:
            case BALANCE:
            case DEEPLY:
                setNoiseLevel(type);
                break;
            case AI_NOISE_CANCLE:
                setAINoiseLevel(aiLevel);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the AI flag and draws the on state, then overwrites currentNoiseType with the level.
     * Without level support it returns before the level text or levelNoiseType is updated.
     */
    private void setNoiseLevel(Constants.NoiseType type) {
        if (noiseConfig == null) {
            return;
        }
        isAncAiModeOpen = false;
        setOpenState();
        currentNoiseType = type;
        if (!noiseConfig.isSupportAncLevel) {
            ancSubLayout.setVisibility(View.GONE);
            return;
        }
        // The earbuds' flag can only show the row here; it never hides a row that setOpenState
        // already showed.
        if (isEarPudsSupportAncLevel) {
            ancSubLayout.setVisibility(View.VISIBLE);
        }
        voiceSubLayout.setVisibility(View.GONE);
        // Remembered so that a later AI sub value can reuse the last fixed level through
        // aiLevelFromNoiseType.
        levelNoiseType = type;
        switch (type) {
            case DEEPLY:
                subString = getResources().getString(R.string.base_noise_depth_title);
                break;
            case LIGHT:
                subString = getResources().getString(R.string.base_noise_comfortable_title);
                break;
            case BALANCE:
                subString = getResources().getString(R.string.base_noise_balance_title);
                break;
            default:
                break;
        }
        ancSubContent.setText(subString);
    }

    /**
     * Sub values: 0 balance, 1 comfortable, 2 deep, 3 AI. Example: sub 1 shows LIGHT; a later sub
     * 3 maps LIGHT to AI level 1 and shows the smart title with the comfortable title. Values 0 to
     * 2 also hide the scene icon through setAncFlyMode(false).
     */
    private void setAncSubContent(int value) {
        if (noiseConfig == null || !noiseConfig.isSupportAncLevel) {
            return;
        }
        if (value == 0) {
            setAncFlyMode(false);
            setNoiseLevel(Constants.NoiseType.BALANCE);
        } else if (value == 1) {
            setAncFlyMode(false);
            setNoiseLevel(Constants.NoiseType.LIGHT);
        } else if (value == 2) {
            setAncFlyMode(false);
            setNoiseLevel(Constants.NoiseType.DEEPLY);
        } else if (value == 3) {
            setAINoiseLevel(aiLevelFromNoiseType(levelNoiseType));
        } else {
            LogUtils.d(TAG, "level = " + value);
        }
    }

    /**
     * Maps the last fixed level to the AI level numbering (0 balance, 1 comfortable, 2 deep); null
     * or any other type keeps the current aiLevel.
     */
    private int aiLevelFromNoiseType(Constants.NoiseType levelNoiseType) {
        if (levelNoiseType == null) {
            return aiLevel;
        }
        int ancAiLevel;
        switch (levelNoiseType) {
            case DEEPLY:
                ancAiLevel = 2;
                break;
            case LIGHT:
                ancAiLevel = 1;
                break;
            case BALANCE:
                ancAiLevel = 0;
                break;
            default:
                ancAiLevel = aiLevel;
                break;
        }
        return ancAiLevel;
    }

    /**
     * Stores aiLevel even for values outside 0 to 2. Those values keep the previous subString, so
     * the label repeats the last level title. The AI flag is set only when levels are supported.
     */
    public void setAINoiseLevel(int noiceAiLevle) {
        if (noiseConfig == null) {
            return;
        }
        setOpenState();
        levelNoiseType = Constants.NoiseType.AI_NOISE_CANCLE;
        aiLevel = noiceAiLevle;
        currentNoiseType = levelNoiseType;
        // 不支持降噪子等级时把ancView隐藏
        if (!noiseConfig.isSupportAncLevel) {
            ancSubLayout.setVisibility(View.GONE);
        } else {
            switch (noiceAiLevle) {
                case 0:
                    subString = getResources().getString(R.string.base_noise_balance_title);
                    break;
                case 1:
                    subString = getResources().getString(R.string.base_noise_comfortable_title);
                    break;
                case 2:
                    subString = getResources().getString(R.string.base_noise_depth_title);
                    break;
                default:
                    break;
            }
            isAncAiModeOpen = true;
            String ancAiStr = getResources().getString(R.string.base_noise_samrt_title);
            // Label format is the smart title, a space, then the level title in parentheses.
            ancSubContent.setText(ancAiStr + " " + "(" + subString + ")");
        }
    }

    /**
     * Fixed tag that identifies this card.
     */
    @Override
    public String getTagName() {
        return "noisecontrol";
    }

    /**
     * 切换AI降噪场景icon
     *
     * @param type 场景类型
     */
    public void setANCAiModel(Constants.AncAiScene type) {
        if (noiseConfig == null) {
            return;
        }
        if (!noiseConfig.isSupportAncLevel) {
            ancSubLayout.setVisibility(View.GONE);
            return;
        }
        if (!isSupportAncAi) {
            return;
        }
        LogUtils.d(TAG, currentNoiseType + "=setANCAiModel=" + type);
        if (Constants.NoiseType.AI_NOISE_CANCLE != currentNoiseType) {
            return;
        }
        switch (type) {
            case SUBWAYS:
                sceneIcon.setVisibility(View.VISIBLE);
                // 通勤地铁场景
                sceneIcon.setImageResource(R.drawable.ic_noise_subways);
                break;
            case RAILWAY:
                sceneIcon.setVisibility(View.VISIBLE);
                // 通勤高铁场景
                sceneIcon.setImageResource(R.drawable.ic_noise_railway);
                break;
            case AEROPLANES:
                sceneIcon.setVisibility(View.VISIBLE);
                // 通勤飞机场景
                sceneIcon.setImageResource(R.drawable.ic_noise_aeroplanes);
                break;
            default:
                sceneIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A disconnected card is disabled and drawn at 0.38 alpha, and the button animations are
     * reset. The title row loses clicks, so the settings link is inactive.
     */
    @Override
    public void setConnectState(boolean isConnected) {
        cardViewBg.setClickable(isConnected);
        cardViewBg.setEnabled(isConnected);
        setAlpha(isConnected ? 1f : 0.38f);
        noiseOpenButton.setConnectState(isConnected);
        noiseCloseButton.setConnectState(isConnected);
        rlNoiceTitle.setClickable(isConnected);
        rlNoiceTitle.setEnabled(isConnected);
        environmentOpenButton.setConnectState(isConnected);
        if (!isConnected) {
            noiseOpenButton.resetLottie();
            noiseCloseButton.resetLottie();
            environmentOpenButton.resetLottie();
        }
    }

    /**
     * 设置风噪开关状态
     *
     * @param isWind 是否开启风噪模式
     */
    public void setWindNoiseState(boolean isWind) {
        // Ignored when wind noise is unsupported; otherwise records the value and sets the toggle
        // without notifying the listener.
        if (!isSupportWindNoise) {
            return;
        }
        windChecked = isWind;
        windModeText.setCheckedState(isWind);
    }

    /**
     * 关闭且不支持飞行模式时隐藏场景icon
     *
     * @param isOn 是否开启
     */
    public void setTigerState(boolean isOn) {
        // Hides the scene icon only when the state is off and fly mode is unsupported; turning on
        // never shows it.
        if (!isOn && !isSupportFlyMode) {
            sceneIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Read by setOpenState under the old protocol and by setNoiseLevel to decide level-row
     * visibility.
     */
    public void setEarPudsSuportAncLevel(boolean isSupportAncLevel) {
        this.isEarPudsSupportAncLevel = isSupportAncLevel;
    }

    /**
     * Gates the one-time intelligence alert, scene icon updates and the AI flag sent on level-row
     * clicks.
     */
    public void setEarPudsSupportAncAi(boolean isSupportAncAi) {
        this.isSupportAncAi = isSupportAncAi;
    }

    /**
     * 设置AI降噪模式是否开启
     */
    public void setAncAiModeOpen(boolean isAncAiModeOpen) {
        // Changes the flag only; nothing is redrawn until the next setNoiseState or level-row
        // click reads it.
        this.isAncAiModeOpen = isAncAiModeOpen;
    }

    /**
     * ANC飞行模式
     */
    public void setAncFlyMode(boolean isFlyOpen) {
        // Off hides the scene icon. On forces AI deep level with the aeroplane icon when the mode
        // is AI at level 2, or when aiLevel is 3 in any mode. Example: mode DEEPLY with aiLevel 0
        // only hides the icon.
        LogUtils.v(TAG, "isFlyModeOn = " + isFlyOpen + "; mCurrentMode = " + currentNoiseType
                + "; mCurrentAiLevel = " + aiLevel);
        if (!isFlyOpen) {
            sceneIcon.setVisibility(View.GONE);
            return;
        }
        if ((currentNoiseType == Constants.NoiseType.AI_NOISE_CANCLE && aiLevel == 2) || aiLevel == 3) {
            setAINoiseLevel(2);
            sceneIcon.setVisibility(View.VISIBLE);
            sceneIcon.setImageResource(R.drawable.ic_noise_aeroplanes);
        } else {
            sceneIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置当前降噪模式
     */
    public void setCurrentMode(Constants.NoiseType isurrentMode) {
        // Updates state only; the same-mode click guards and setNoiseState(true) read it, but
        // nothing is redrawn here.
        currentNoiseType = isurrentMode;
        LogUtils.i(TAG, "setCurrentMode mCurrentMode = " + isurrentMode);
    }

    public void setLastNoiseMode(Constants.NoiseType isurrentMode) {
        // Sets the mode that setNoiseState(false) will redraw.
        lastNoiseType = isurrentMode;
    }

    /**
     * 设置降噪状态回调
     */
    public void setOnSetNoiseState(NoiseControlWidgetService.NoiseWidgetListener noiseSituationCallback) {
        // Until this is called, every click on the card is ignored.
        noiseCallback = noiseSituationCallback;
    }
}
