/*
 * Keeps the set of setting actions built from the loaded cards and routes events both ways between
 * them and the UI. loadCards must run first: it builds one action per ActionBean through
 * SettingsActionEnum, registers this object as each action's callback and fills actionSet, which
 * every later call iterates. Card clicks, switch changes and link clicks are matched to actions by
 * action name, while refreshes are matched by card tag. Reports from the actions go straight to
 * the SettingsView given at construction, and noise mode events go to NoiseModeDispatcher.
 */
package com.huawei.audiodevicekit.detailsettings.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeDispatcher;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;
import com.huawei.audiodevicekit.detailsettings.action.SettingsActionEnum;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ILinkAction;
import com.huawei.audiodevicekit.detailsettings.action.base.IMarkRedAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.detailsettings.bean.BaseCardBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsPresenterImpl implements SettingsPresenter, NoiseModeListener, BaseAction.Callback {
    private static final String TAG = "b";

    private SettingsView uiView;

    /**
     * Actions live in a HashSet, so the order in which matching actions are visited is
     * unspecified; loadCards is the only place that adds to it.
     */
    private Set<BaseAction> actionSet = new HashSet<BaseAction>();

    public SettingsPresenterImpl(SettingsView settingsView) {
        this.uiView = settingsView;
    }

    /**
     * Matches on the card tag, not the action name; TextUtils.equals treats two nulls as equal, so
     * a null tag matches actions whose card tag is null.
     */
    private List<BaseAction> getActionsByTag(String action) {
        List<BaseAction> result = new ArrayList<BaseAction>();
        for (BaseAction baseAction : actionSet) {
            if (TextUtils.equals(action, baseAction.getCardTag())) {
                result.add(baseAction);
            }
        }
        return result;
    }

    /**
     * Rechecks state for every action on one card, and each action runs every check type it
     * implements: an action that is both a switch and a card action runs checkSwitchState and then
     * checkState. An unknown tag gives an empty list and nothing happens.
     */
    private void refreshCardState(String action) {
        List<BaseAction> baseActions = getActionsByTag(action);
        if (baseActions.size() == 0) {
            return;
        }
        for (BaseAction baseAction : baseActions) {
            if (baseAction instanceof ISwitchAction) {
                ((ISwitchAction) baseAction).checkSwitchState();
            }
            if (baseAction instanceof ICardAction) {
                ((ICardAction) baseAction).checkState();
            }
            if (baseAction instanceof IMarkRedAction) {
                ((IMarkRedAction) baseAction).checkMarkRed();
            }
        }
    }

    /**
     * Asks every loaded action to check its support; with no cards loaded the log shows 0 and
     * nothing else happens.
     */
    @Override
    public void checkSupport() {
        LogUtils.i(TAG, "checkAction:" + actionSet.size());
        for (BaseAction baseAction : actionSet) {
            baseAction.checkSupport();
        }
    }

    @Override
    public void onConfigChange() {
        for (BaseAction baseAction : actionSet) {
            baseAction.onConfigChange();
        }
    }

    @Override
    public void loadCards(List<BaseCardBean> mSupportCardList, Map<String, String> paramMap) {
        // Cards without an action list contribute nothing. A card with three ActionBeans, one of
        // which the factory cannot map, adds two actions and logs once.
        for (BaseCardBean card : mSupportCardList) {
            List<ActionBean> actionList = card.getActionList();
            if (actionList == null) {
                continue;
            }
            for (ActionBean actionBean : actionList) {
                BaseAction baseAction = SettingsActionEnum.getActionByName(card.getTag(), actionBean, paramMap);
                if (baseAction != null) {
                    // Setting this object as the callback is what routes the action's later
                    // reports to the view.
                    baseAction.setActionCallback(this);
                    actionSet.add(baseAction);
                } else {
                    LogUtils.i(TAG, "baseAction is null");
                }
            }
        }
    }

    @Override
    public void clickLinkAction(String action, String productId) {
        LogUtils.i(TAG, "setLinkedTxtAction:" + action);
        // Only the first matching action that implements ILinkAction is triggered. Because of the
        // HashSet order, which one that is among several link actions with the same name is not
        // fixed. A matching action without ILinkAction is skipped and the search goes on.
        for (BaseAction baseAction : actionSet) {
            if (TextUtils.equals(action, baseAction.getActionName())) {
                if (baseAction instanceof ILinkAction) {
                    ((ILinkAction) baseAction).onClickLink();
                    break;
                }
            }
        }
    }

    @Override
    public boolean checkUiDestroy() {
        return uiView.checkUiDestroy();
    }

    @Override
    public Context getUiContext() {
        return uiView.getUiContext();
    }

    @Override
    public void isClickable(String action, boolean isClickable) {
        uiView.isClickable(action, isClickable);
    }

    @Override
    public void onCardClick(String action, String actionType) {
        LogUtils.i(TAG, "setCardClick:" + actionType);
        // Unlike clickLinkAction, every action with this name is handled, and an action
        // implementing both interfaces gets clickCard and then onClickLink.
        for (BaseAction baseAction : actionSet) {
            if (!TextUtils.equals(action, baseAction.getActionName())) {
                continue;
            }
            if (baseAction instanceof ICardAction) {
                ((ICardAction) baseAction).clickCard(actionType);
            }
            if (baseAction instanceof ILinkAction) {
                ((ILinkAction) baseAction).onClickLink();
            }
        }
    }

    @Override
    public void onActiveVisible(String action, boolean isView) {
        uiView.onActiveVisible(action, isView);
    }

    @Override
    public void onPause() {
        for (BaseAction baseAction : actionSet) {
            baseAction.onPause();
        }
    }

    @Override
    public void onReferAction(String affectedTag) {
        // A null or empty tag is ignored; otherwise every action on the named card rechecks its
        // state.
        if (!TextUtils.isEmpty(affectedTag)) {
            refreshCardState(affectedTag);
        }
    }

    @Override
    public void onSupportState(final String action, final boolean isSupport, boolean reference) {
        uiView.updateSupportState(action, isSupport);
        LogUtils.i(TAG, "onSupportState:" + action + " isSupport:" + isSupport);
        // The view always receives the support state. The action string is then used as a card
        // tag, and the card is rechecked only when the action is supported and reference is true;
        // for example, (true, false) shows the card without a recheck.
        if (isSupport && reference) {
            refreshCardState(action);
        }
    }

    @Override
    public void onSwitchState(final String action, final boolean isSwitchOn) {
        LogUtils.i(TAG, "onSwitchState:" + action + " isSupport:" + isSwitchOn);
        uiView.updateSwitchState(action, isSwitchOn);
    }

    @Override
    public void onUpdateDoubleLine(final String action, final String tip, final String value) {
        LogUtils.i(TAG, "onUpdateDoubleLine:" + action + " leftTip:" + tip + " rightTip:" + value);
        uiView.updateDoubleLine(action, tip, value);
    }

    @Override
    public void onUpdateRedMark(final String action, final boolean markRedStateHas) {
        uiView.updateRedMark(action, markRedStateHas);
    }

    @Override
    public void onUpdateSingleLine(final String action, final String tip, final String value) {
        LogUtils.i(TAG, "onUpdateSingleLine:" + tip + " tip:");
        uiView.updateSingleLine(action, tip, value);
    }

    @Override
    public void setSwitchState(String action, String deviceId, boolean isChecked) {
        // Every action with this name that implements ISwitchAction receives the new state, in set
        // order.
        for (BaseAction baseAction : actionSet) {
            if (!TextUtils.equals(action, baseAction.getActionName())) {
                continue;
            }
            if (baseAction instanceof ISwitchAction) {
                ((ISwitchAction) baseAction).setSwitchState(isChecked);
            }
        }
    }

    @Override
    public void release(String deviceId) {
        for (BaseAction baseAction : actionSet) {
            baseAction.release();
        }
    }

    /**
     * Noise mode and ANC level changes are handed, together with this object, to
     * NoiseModeDispatcher rather than sent to the actions directly.
     */
    @Override
    public void onNoiseModeChanged(int noiseMode) {
        NoiseModeDispatcher.dispatchNoiseMode(this, noiseMode);
    }

    @Override
    public void onOldAncLevelChanged(int ancLevel) {
        NoiseModeDispatcher.dispatchAncLevel(this, ancLevel);
    }
}
