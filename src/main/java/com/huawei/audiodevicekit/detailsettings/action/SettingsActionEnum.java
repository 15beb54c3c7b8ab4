/*
 * Maps each detail-settings action to a factory that builds and initialises its BaseAction,
 * together with the class simple name that identifies it and the interface simple name that
 * classifies it as a card, switch, link or red-mark entry. The two static lookups scan the
 * constants in declaration order and compare strings: getActionByName matches the name carried by
 * an ActionBean and returns an initialised action, while getActionType maps a name to its type
 * string. Every constant's getAction calls init with the same three arguments before returning, so
 * callers receive an action already bound to its key, bean and link parameters.
 */
package com.huawei.audiodevicekit.detailsettings.action;

import android.text.TextUtils;

import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ILinkAction;
import com.huawei.audiodevicekit.detailsettings.action.base.IMarkRedAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.action.dualconnect.DualConCard;
import com.huawei.audiodevicekit.detailsettings.action.dualconnect.DualConSwitch;
import com.huawei.audiodevicekit.detailsettings.action.dualconnect.DualConectLinkAction;
import com.huawei.audiodevicekit.detailsettings.action.eqmode.EqAdjustMode;
import com.huawei.audiodevicekit.detailsettings.action.hdcall.HdCallSwitch;
import com.huawei.audiodevicekit.detailsettings.action.hdrecord.HdRecordSwitch;
import com.huawei.audiodevicekit.detailsettings.action.headsetpickup.PickUpMode;
import com.huawei.audiodevicekit.detailsettings.action.headsetpickup.PickupSwitch;
import com.huawei.audiodevicekit.detailsettings.action.hearing.HearingAction;
import com.huawei.audiodevicekit.detailsettings.action.laboratory.LaboratoryAction;
import com.huawei.audiodevicekit.detailsettings.action.normalsettings.AboutDeviceAction;
import com.huawei.audiodevicekit.detailsettings.action.normalsettings.MoreSettingAction;
import com.huawei.audiodevicekit.detailsettings.action.normalsettings.ResetNameAction;
import com.huawei.audiodevicekit.detailsettings.action.ota.OtaCardAction;
import com.huawei.audiodevicekit.detailsettings.action.ota.OtaRedMarkAction;
import com.huawei.audiodevicekit.detailsettings.action.qualitymode.QualityModeStateAction;
import com.huawei.audiodevicekit.detailsettings.action.qualitymode.QualityModeSwitch;
import com.huawei.audiodevicekit.detailsettings.action.touchsetting.TouchSettingAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;

import java.util.Map;

/**
 * @Des 各个Action创建枚举
 * 1.定义卡片类型
 * 2.定义链接类型
 * 3.定义开关类型
 */
public enum SettingsActionEnum {

    /**
     * Card entry for renaming; like most constants it constructs a new action object on every
     * lookup.
     */
    ACTION_RESET_NAME() {
        // Some getAction bodies carry no @Override, but their signatures match the abstract
        // method, so each still overrides it and is what getActionByName dispatches to.
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            ResetNameAction action = new ResetNameAction();
            // init runs before the return, so no caller receives an uninitialised action; every
            // constant keeps this order.
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        // The returned simple name is the lookup key compared in getActionByName and
        // getActionType, so renaming ResetNameAction changes the string callers must supply to
        // reach this constant.
        @Override
        public String getActionName() {
            return ResetNameAction.class.getSimpleName();
        }

        // The type is a fixed string taken from the interface's simple name, not a check of what
        // ResetNameAction implements: here it is "ICardAction".
        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * Same card pattern with AboutDeviceAction, held through the BaseAction type; each lookup
     * yields a separate instance.
     */
    ACTION_ABOUT_DEVICE() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new AboutDeviceAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return AboutDeviceAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * Card entry for MoreSettingAction, created new on each call.
     */
    ACTION_MORE_SETTING() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            MoreSettingAction action = new MoreSettingAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return MoreSettingAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * Unlike the other constants, this one uses whatever TouchSettingAction.getInstance returns
     * instead of constructing a new object.
     */
    ACTION_TOUCH_SETTING() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = TouchSettingAction.getInstance();
            // If getInstance returns the same object each time, this init re-initialises the
            // instance earlier callers still hold with the latest key, bean and link map.
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return TouchSettingAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * OTA card entry; OtaCardAction is built new on each call.
     */
    ACTION_OTA_CARD() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new OtaCardAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return OtaCardAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },


    /**
     * The only constant classified as a red-mark entry; its type string is "IMarkRedAction".
     */
    ACTION_OTA_RED_MARK() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new OtaRedMarkAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return OtaRedMarkAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return IMarkRedAction.class.getSimpleName();
        }
    },

    /**
     * First of the switch entries: getActionType("HdCallSwitch") returns "ISwitchAction".
     */
    ACTION_HD_CALL_SWITCH() {
        @Override
        public BaseAction getAction(String actionKey, ActionBean actionBean, Map<String, String> linkParamsMap) {
            HdCallSwitch action = new HdCallSwitch();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return HdCallSwitch.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ISwitchAction.class.getSimpleName();
        }
    },

    /**
     * Switch entry for HdRecordSwitch, built new on each call.
     */
    ACTION_HD_RECORD_SWITCH() {
        @Override
        public BaseAction getAction(String actionKey, ActionBean actionBean, Map<String, String> linkParamsMap) {
            HdRecordSwitch action = new HdRecordSwitch();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return HdRecordSwitch.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ISwitchAction.class.getSimpleName();
        }
    },

    /**
     * Switch for quality mode; its companion ACTION_QUALITYMODE_STATE below is typed as a card, so
     * the two share a feature but are classified differently.
     */
    ACTION_QUALITY_MODE_SWITCH() {
        @Override
        public BaseAction getAction(String actionKey, ActionBean actionBean, Map<String, String> linkParamsMap) {
            QualityModeSwitch action = new QualityModeSwitch();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return QualityModeSwitch.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ISwitchAction.class.getSimpleName();
        }
    },

    /**
     * Card counterpart to the quality mode switch, built new on each call and typed "ICardAction".
     */
    ACTION_QUALITYMODE_STATE() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            QualityModeStateAction action = new QualityModeStateAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return QualityModeStateAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * The dual-connection feature spans three constants: this card, the switch and the link below,
     * each reached through its own class name.
     */
    ACTION_DUAL_CON_CARD() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new DualConCard();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return DualConCard.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * Switch part of dual connection, typed "ISwitchAction".
     */
    ACTION_DUAL_CON_SWITCH() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new DualConSwitch();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return DualConSwitch.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ISwitchAction.class.getSimpleName();
        }
    },

    /**
     * The only constant typed as a link: getActionType("DualConectLinkAction") returns
     * "ILinkAction".
     */
    ACTION_DUAL_CON_LINK() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new DualConectLinkAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return DualConectLinkAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ILinkAction.class.getSimpleName();
        }
    },

    /**
     * Card entry for HearingAction.
     */
    ACTION_HEARING() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new HearingAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return HearingAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * Headset pickup has a switch here and a card, PickUpMode, below.
     */
    ACTION_HEADSET_PICKUP_SWITCH() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new PickupSwitch();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return PickupSwitch.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ISwitchAction.class.getSimpleName();
        }
    },

    /**
     * PickUpMode is typed as a card, not a switch, though it shares the pickup feature with the
     * entry above.
     */
    ACTION_HEADSET_PICKUP_MODE() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new PickUpMode();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return PickUpMode.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * Card entry for EqAdjustMode.
     */
    ACTION_HEADSET_EQ_ADJUST() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new EqAdjustMode();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return EqAdjustMode.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    },

    /**
     * Last constant; its name lacks the ACTION_ prefix, which has no effect because lookups use
     * getActionName, never the constant name.
     */
    LABORATORY_ACTION() {
        public BaseAction getAction(String actionKey, ActionBean actionBean,
                Map<String, String> linkParamsMap) {
            BaseAction action = new LaboratoryAction();
            action.init(actionKey, actionBean, linkParamsMap);
            return action;
        }

        @Override
        public String getActionName() {
            return LaboratoryAction.class.getSimpleName();
        }

        @Override
        public String getActionType() {
            return ICardAction.class.getSimpleName();
        }
    };

    /**
     * 抽象方法：创建并初始化对应的Action实例
     *
     * @param actionKey
     * @param actionBean
     * @param linkParamsMap
     * @return
     */
    public abstract BaseAction getAction(String actionKey, ActionBean actionBean,
            Map<String, String> linkParamsMap);

    /**
     * 抽象方法：获取Action名称
     *
     * @return
     */
    public abstract String getActionName();

    /**
     * 抽象方法：获取Action类型
     *
     * @return
     */
    public abstract String getActionType();

    /**
     * 根据名称获取对应的Action实例
     *
     * @param cmdId
     * @param actionBean
     * @param linkParamsMap
     * @return
     */
    public static BaseAction getActionByName(String cmdId, ActionBean actionBean,
            Map<String, String> linkParamsMap) {
        // Scans values() in declaration order and returns on the first match; since the
        // getActionName results are all distinct class simple names, at most one constant can
        // match.
        for (SettingsActionEnum settingsActionEnum : SettingsActionEnum.values()) {
            // Reads the name from actionBean, so actionBean must be non-null; TextUtils.equals
            // treats a null bean name as unequal to every non-null class name, which gives no
            // match.
            if (TextUtils.equals(settingsActionEnum.getActionName(), actionBean.getActionName())) {
                // cmdId becomes the action's actionKey: a bean named "HdRecordSwitch" reaches
                // ACTION_HD_RECORD_SWITCH and returns a new HdRecordSwitch initialised with cmdId,
                // the bean and linkParamsMap.
                return settingsActionEnum.getAction(cmdId, actionBean, linkParamsMap);
            }
        }
        // No constant matched, which includes an empty or unknown bean name; callers get null and
        // must check for it.
        return null;
    }

    /**
     * 根据actionName获取actionType
     *
     * @param actionName
     * @return
     */
    public static String getActionType(String actionName) {
        // Same declaration-order scan, but keyed by the caller's string and creating no action.
        for (SettingsActionEnum settingsActionEnum : SettingsActionEnum.values()) {
            // The argument order differs from getActionByName, which does not matter because
            // TextUtils.equals is symmetric; a null actionName matches nothing.
            if (TextUtils.equals(actionName, settingsActionEnum.getActionName())) {
                return settingsActionEnum.getActionType();
            }
        }
        // An unknown, empty or null name yields the empty string rather than null, unlike
        // getActionByName.
        return "";
    }
}
