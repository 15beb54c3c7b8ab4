/*
 * Drives the touch-gesture setting cards for a connected earbud device and records analytics
 * points for them. init stores each card's configuration in beanMap under its action type and
 * registers this object with the touch setting service as its callback. checkState asks the
 * service for the current function of every registered action, and onResult sends each reported
 * state to the card's single-line or double-line view. The first state seen per action and side
 * records an entry point, and onPause records leave points from the saved states. clickCard
 * records a click point and opens the settings screen, while release clears the saved states.
 */
package com.huawei.audiodevicekit.detailsettings.action.touchsetting;

import android.text.TextUtils;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.touchsetting.TouchSettingService;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.detailsettings.bean.BigDataFunction;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.DeviceManager;

import router.core.service.api.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance is shared by every touch card, so beanMap and the state maps collect entries from
 * all cards that call init on it.
 */
public class TouchSettingAction extends BaseAction implements ICardAction, TouchSettingService.TouchSettingCallback {
    /**
     * Guards only the creation of the instance in getInstance.
     */
    private static final Object LOCK = new Object();

    /**
     * Long-hold point table, keyed by localized label strings. The label lookups run during class
     * initialization, so the app context must already be available when the class is first used. A
     * state matches only if it equals the label text exactly. Each entry holds four codes, and
     * getBigDataPoint chooses one of them by side and by entry or leave.
     */
    private static final Map<String, BigDataFunction> LONG_HOLD_BIG_DATA = new HashMap<String, BigDataFunction>(){
        {
            put(ContextUtils.getAppContext().getResources().getString(R.string.base_noise_control), new BigDataFunction("17106010","17106110","17206010","17206110"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.m1_touch_settings_pressed_voice_assistant), new BigDataFunction("17106000","17106100","17206000","17206100"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.listening_to_music), new BigDataFunction("17106014","17106114","17206014","17206114"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.short_audio), new BigDataFunction("17106015","17106115","17206015","17206115"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.fiji_touch_settings_no_function), new BigDataFunction("17106255","17106355","17206255","17206355"));
        }
    };

    /**
     * Double-click point table, built the same way as the long-hold table. A state with no
     * matching label yields an empty code, so nothing is recorded for it.
     */
    private static final Map<String, BigDataFunction> DOUBLE_CLICK_BIG_DATA = new HashMap<String, BigDataFunction>(){
        {
            put(ContextUtils.getAppContext().getResources().getString(R.string.m1_touch_settings_pressed_voice_assistant), new BigDataFunction("17112001","17113001","17212001","17213001"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.fiji_touch_settings_play_pause), new BigDataFunction("17112002","17113002","17212002","17213002"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.otter_touch_settings_next), new BigDataFunction("17112003","17113003","17212003","17213003"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.otter_touch_settings_previous), new BigDataFunction("17112004","17113004","17212004","17213004"));
            put(ContextUtils.getAppContext().getResources().getString(R.string.fiji_touch_settings_no_function), new BigDataFunction("17112255","17113255","17212255","17213255"));
        }
    };

    private static final String TAG = TouchSettingAction.class.getSimpleName();

    /**
     * Volatile, so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile TouchSettingAction mInstance = null;

    /**
     * Read from deviceParam in init. It is passed as productId when the settings screen is opened.
     */
    private String productId;

    private TouchSettingService mTouchSettingService;

    /**
     * Maps an action type to its card configuration. Only action types registered here are queried
     * in checkState, updated in onResult or handled in clickCard, and a later init with the same
     * action type replaces the earlier entry.
     */
    private HashMap<String, ActionParams> beanMap = new HashMap<>();
    /**
     * Last state per action type for left-side or single-line cards. A key being present means its
     * entry point has already been recorded, and onPause records leave points from these values.
     */
    private HashMap<String, String> leftStateSaveMap = new HashMap<>();
    /**
     * Last state per action type for the right side of double-line cards, used in the same way as
     * the left map.
     */
    private HashMap<String, String> rightStateSaveMap = new HashMap<>();

    private TouchSettingAction() {
    }

    /**
     * Turns the action type into an index and then into a click code. For example, "touch_slide"
     * becomes 4 and then "17307001". Any type not listed, such as "touch_pinch", becomes -1 and
     * then an empty code, so no click is recorded.
     */
    private void biReportClickDot(String actionType) {
        int typeIndex;
        String opValue;
        switch (actionType) {
            case "touch_long_hold":
                typeIndex = 3;
                break;
            case "touch_light_hold_three":
                typeIndex = 2;
                break;
            case "touch_light_hold_one":
                typeIndex = 0;
                break;
            case "touch_light_hold_two":
                typeIndex = 1;
                break;
            case "touch_slide":
                typeIndex = 4;
                break;
            case "touch_double_click":
                typeIndex = 5;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex) {
            case 0:
                opValue = "17303001";
                break;
            case 1:
                opValue = "17304001";
                break;
            case 2:
                opValue = "17305001";
                break;
            case 3:
                opValue = "17306001";
                break;
            case 4:
                opValue = "17307001";
                break;
            case 5:
                opValue = "17316001";
                break;
            default:
                LogUtils.d(TAG, "biReportClickDot actionType:" + actionType);
                opValue = "";
        }
        LogUtils.d(TAG, "biReportClickDot opValue:" + opValue);
        if (!TextUtils.isEmpty(opValue)) {
            BiReportUtils.setClickDataMap("oper_key", opValue);
        }
    }

    /**
     * Uses the same type-to-index mapping as the click report. Long hold and double click look up
     * the state in their tables and use the side. The other gestures pick between two codes by
     * whether the state equals one label: "touch_light_hold_one" with the play/pause label on
     * entry gives "17103001", and any other state gives "17103002".
     */
    private void biReportEnterOrLeave(String actionType, boolean isLeft, String state, boolean isEntry) {
        int typeIndex;
        String opValue;
        switch (actionType) {
            case "touch_long_hold":
                typeIndex = 3;
                break;
            case "touch_light_hold_three":
                typeIndex = 2;
                break;
            case "touch_light_hold_one":
                typeIndex = 0;
                break;
            case "touch_light_hold_two":
                typeIndex = 1;
                break;
            case "touch_slide":
                typeIndex = 4;
                break;
            case "touch_double_click":
                typeIndex = 5;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex) {
            case 0:
                opValue = getLightHoldOne(state, isEntry);
                break;
            case 1:
                opValue = getLightHoldTwo(state, isEntry);
                break;
            case 2:
                opValue = getLightHoldThree(state, isEntry);
                break;
            case 3:
                opValue = getLongHoldString(state, isLeft, isEntry);
                break;
            case 4:
                opValue = getSlideTouch(state, isEntry);
                break;
            case 5:
                opValue = getDoubleClickString(state, isLeft, isEntry);
                break;
            default:
                LogUtils.d(TAG, "biReportEnterOrLeave actionType:" + actionType);
                opValue = "";
        }
        LogUtils.i(TAG, "biReportEnterOrLeave opValue:" + opValue + ",isLeft:" + isLeft);
        // An empty code, from an unknown type or a state missing from a table, records nothing;
        // isEntry chooses between the entry map and the leave map.
        if (!TextUtils.isEmpty(opValue)) {
            if (isEntry) {
                BiReportUtils.setEntryDataMap("oper_key", opValue);
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", opValue);
            }
        }
    }

    /**
     * The tables hold no null key, so a null or unknown state returns an empty code here.
     */
    private String getDoubleClickString(String state, boolean isLeft, boolean isEntry) {
        BigDataFunction bigDataFunction = DOUBLE_CLICK_BIG_DATA.get(state);
        if (bigDataFunction == null) {
            return "";
        }
        return bigDataFunction.getBigDataPoint(isLeft, isEntry);
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet, and the second
     * check stops two threads that both saw null from building two instances.
     */
    public static TouchSettingAction getInstance() {
        if (mInstance == null) {
            synchronized (LOCK) {
                if (mInstance == null) {
                    mInstance = new TouchSettingAction();
                }
            }
        }
        return mInstance;
    }

    /**
     * TextUtils.equals accepts null, so a null state counts as the second option, code ending in
     * 002.
     */
    private String getLightHoldOne(String state, boolean isEntry) {
        if (TextUtils.equals(state, ContextUtils.getAppContext().getResources().getString(R.string.fiji_touch_settings_play_pause))) {
            return isEntry ? "17103001" : "17203001";
        }
        return isEntry ? "17103002" : "17203002";
    }

    /**
     * Only the "previous" label selects the 001 code; every other state selects 002.
     */
    private String getLightHoldThree(String state, boolean isEntry) {
        if (TextUtils.equals(state, ContextUtils.getAppContext().getResources().getString(R.string.otter_touch_settings_previous))) {
            return isEntry ? "17105001" : "17205001";
        }
        return isEntry ? "17105002" : "17205002";
    }

    /**
     * Only the "next" label selects the 001 code; every other state selects 002.
     */
    private String getLightHoldTwo(String state, boolean isEntry) {
        if (TextUtils.equals(state, ContextUtils.getAppContext().getResources().getString(R.string.otter_touch_settings_next))) {
            return isEntry ? "17104001" : "17204001";
        }
        return isEntry ? "17104002" : "17204002";
    }

    /**
     * Same lookup as for double click, but against the long-hold table.
     */
    private String getLongHoldString(String state, boolean isLeft, boolean isEntry) {
        BigDataFunction bigDataFunction = LONG_HOLD_BIG_DATA.get(state);
        if (bigDataFunction == null) {
            return "";
        }
        return bigDataFunction.getBigDataPoint(isLeft, isEntry);
    }

    /**
     * Only the slide up/down description label selects the 001 code; any other state selects 002.
     */
    private String getSlideTouch(String state, boolean isEntry) {
        if (TextUtils.equals(state, ContextUtils.getAppContext().getResources().getString(R.string.base_touch_settings_slide_up_down_description))) {
            return isEntry ? "17107001" : "17207001";
        }
        return isEntry ? "17107002" : "17207002";
    }

    // side 0 is the left earbud, any other value the right one
    private void updateNemoState(String actionType, int side, String state) {
        // Reports for unregistered action types are ignored. Double-line cards put the state in
        // the left or right column and leave the other column empty.
        LogUtils.i("DetailSettingsRepository", "updateNemoState:" + actionType);
        ActionParams actionParams = this.beanMap.get(actionType);
        if (actionParams == null) {
            return;
        }
        if ("audio_double_info_card".equals(actionParams.getCardType())) {
            if (side == 0) {
                this.mActionCallback.onUpdateDoubleLine(actionType, state, "");
                // The entry point is recorded only for the first state of an action on this side,
                // so repeated callbacks do not record it again. The state is then overwritten, so
                // onPause reports the latest value.
                if (!this.leftStateSaveMap.containsKey(actionType)) {
                    biReportEnterOrLeave(actionType, true, state, true);
                }
                this.leftStateSaveMap.put(actionType, state);
                return;
            }
            this.mActionCallback.onUpdateDoubleLine(actionType, "", state);
            if (!this.rightStateSaveMap.containsKey(actionType)) {
                biReportEnterOrLeave(actionType, false, state, true);
            }
            this.rightStateSaveMap.put(actionType, state);
            return;
        }
        // Cards that are not double-line always update the single line and use the left map,
        // whatever side was reported.
        this.mActionCallback.onUpdateSingleLine(actionType, state, "");
        if (!this.leftStateSaveMap.containsKey(actionType)) {
            biReportEnterOrLeave(actionType, true, state, true);
        }
        this.leftStateSaveMap.put(actionType, state);
    }

    /**
     * Does nothing until init has obtained the service. It sends each registered action's sendData
     * and isCall to the service, and states reach the cards through onResult, the callback given
     * to the service in init.
     */
    @Override // com.huawei.audiodevicekit.detailsettings.action.base.ICardAction
    public void checkState() {
        for (String actionType : this.beanMap.keySet()) {
            LogUtils.i(TAG, "checkState:" + actionType);
            if (this.mTouchSettingService != null) {
                ActionParams actionParams = this.beanMap.get(actionType);
                if (actionParams == null) {
                    continue;
                }
                this.mTouchSettingService.getTouchFunction(actionType, actionParams.getSendData(), actionParams.getIsCall());
                // The pinch card is marked unsupported when the device reports no pinch support.
                // It is still queried first, like the other actions.
                if (TextUtils.equals(actionType, "touch_pinch") && !this.mTouchSettingService.isSupportPinch(ContextUtils.getAppContext())) {
                    this.mActionCallback.onSupportState("touch_pinch", false, false);
                }
            }
        }
    }

    /**
     * Ignored when there is no service or the action type was never registered. Otherwise it
     * records the click point, then opens the settings screen with the device's identifiers and
     * the fragment configured for this card.
     */
    @Override // com.huawei.audiodevicekit.detailsettings.action.base.ICardAction
    public void clickCard(String actionType) {
        if (this.mTouchSettingService == null) {
            return;
        }
        ActionParams actionParams = this.beanMap.get(actionType);
        if (actionParams == null) {
            return;
        }
        biReportClickDot(actionType);
        LogUtils.i("DetailSettingsRepository", "clickCard:" + actionType);
        // The model id is derived from the productId held in deviceParam, not from the productId
        // field.
        String modelIdByProductId = this.mTouchSettingService.getModelIdByProductId(this.deviceParam.get("productId"));
        HashMap hashMap = new HashMap(4);
        hashMap.put("mac", this.deviceParam.get("mac"));
        hashMap.put("modelId", modelIdByProductId);
        hashMap.put("action", actionParams.getTouchSettingFragment());
        hashMap.put("productId", this.productId);
        hashMap.put("subModelId", this.deviceParam.get("subModelId"));
        this.mTouchSettingService.startActivity(ContextUtils.getAppContext(), hashMap, 0);
    }

    /**
     * Runs once per card. The service is looked up only the first time and then kept, but
     * initDevice runs on every call and registers this object again. Only configurations with a
     * non-empty actionType are stored; their values come from a raw map and are cast to String.
     */
    @Override // com.huawei.audiodevicekit.detailsettings.action.base.BaseAction
    public void init(String cardId, ActionBean actionBean, Map<String, String> map) {
        super.init(cardId, actionBean, map);
        if (this.mTouchSettingService == null) {
            this.mTouchSettingService = ServiceLocator.getService(TouchSettingService.class);
        }
        this.productId = this.deviceParam.get("productId");
        DeviceManager.getInstance().setDeviceProductId(this.productId);
        this.mTouchSettingService.initDevice(this.productId, this);
        Map actionParam = actionBean.getActionParam();
        if (actionParam != null && !TextUtils.isEmpty((CharSequence) actionParam.get("actionType"))) {
            ActionParams actionParams = new ActionParams();
            actionParams.setIsCall((String) actionParam.get("isCall"));
            actionParams.setCardType((String) actionParam.get("cardType"));
            actionParams.setSendData((String) actionParam.get("sendData"));
            actionParams.setTouchSettingFragment((String) actionParam.get("touchSettingFragment"));
            this.beanMap.put((String) actionParam.get("actionType"), actionParams);
        }
    }

    /**
     * Records a leave point for each saved state on both sides. The maps are kept, so entry points
     * are not recorded again after a resume until release clears them.
     */
    @Override // com.huawei.audiodevicekit.detailsettings.action.base.BaseAction
    public void onPause() {
        for (String actionType : this.leftStateSaveMap.keySet()) {
            biReportEnterOrLeave(actionType, true, this.leftStateSaveMap.get(actionType), false);
        }
        for (String actionType : this.rightStateSaveMap.keySet()) {
            biReportEnterOrLeave(actionType, false, this.rightStateSaveMap.get(actionType), false);
        }
    }

    /**
     * Drops the result when no card callback or device parameters have been set yet, because
     * updateNemoState needs mActionCallback.
     */
    @Override // com.huawei.audiodevicekit.core.touchsetting.TouchSettingService.TouchSettingCallback
    public void onResult(String actionType, int side, String state) {
        if (this.mActionCallback == null || this.deviceParam == null) {
            LogUtils.i(TAG, "onResult deviceParam null");
            return;
        }
        LogUtils.i("DetailSettingsRepository", "productId:" + this.productId);
        updateNemoState(actionType, side, state);
    }

    /**
     * Clearing the saved states means the next results record entry points again. beanMap is not
     * cleared, so registered actions stay on the shared instance.
     */
    @Override // com.huawei.audiodevicekit.detailsettings.action.base.BaseAction
    public void release() {
        this.leftStateSaveMap.clear();
        this.rightStateSaveMap.clear();
        TouchSettingService touchSettingService = this.mTouchSettingService;
        if (touchSettingService != null) {
            touchSettingService.release(this.deviceParam.get("productId"));
        }
    }

    /**
     * Raw string configuration for one card. cardType chooses single-line or double-line updates,
     * isCall and sendData go unchanged to getTouchFunction, and touchSettingFragment is sent as
     * "action" when the screen opens.
     */
    private class ActionParams {
        private String cardType;
        private String isCall;
        private String sendData;
        private String touchSettingFragment;

        public String getCardType() {
            return this.cardType;
        }

        public String getIsCall() {
            return this.isCall;
        }

        public String getSendData() {
            return this.sendData;
        }

        public String getTouchSettingFragment() {
            return this.touchSettingFragment;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setIsCall(String isCall) {
            this.isCall = isCall;
        }

        public void setSendData(String sendData) {
            this.sendData = sendData;
        }

        public void setTouchSettingFragment(String touchSettingFragment) {
            this.touchSettingFragment = touchSettingFragment;
        }
    }
}
