/*
 * Stacks AudioGroupView sections vertically for the one screen position read from the position
 * attribute. setData keeps every group configured for that position in visibleGroups and a JSON
 * copy of each in allGroups. addCard and removeCard edit only the copies, then refreshView
 * rebuilds the child list from them. Group views are cached by group tag and reused. Each card
 * setter is sent to every cached group, and each group ignores tags it does not hold.
 */
package com.huawei.audiodevicekit.detailsettings.view.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.bean.AudioSettingParam;
import com.huawei.audiodevicekit.detailsettings.bean.BaseCardBean;
import com.huawei.audiodevicekit.detailsettings.bean.CardGroupBean;
import com.huawei.audiodevicekit.detailsettings.callback.SettingsListener;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 音频设置总控件
 */
public class ProductSettingsWidget extends LinearLayout {
    private static final String TAG = ProductSettingsWidget.class.getSimpleName();

    /**
     * 当前展示的卡组
     */
    private List<CardGroupBean> allGroups = new ArrayList<>();

    /**
     * 当前位置配置的所有卡组
     */
    private List<CardGroupBean> visibleGroups = new ArrayList<>();

    /**
     * 回调监听
     */
    @Nullable
    private SettingsListener callback;

    /**
     * 所有创建过的卡片组View
     */
    private Map<String, AudioGroupView> groupViews = new HashMap<>();

    /**
     * 位置标识
     */
    private int position = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ProductSettingsWidget(Context context) {
        super(context);
        initView();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性集
     */
    public ProductSettingsWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(getContext().obtainStyledAttributes(attrs, R.styleable.ProductSettingsWidget));
        initView();
    }

    /**
     * A normal group is always shown. A title-only group is shown only while some group in
     * allGroups has a tag from its title link list, so the header disappears once every group it
     * names is gone. A null or empty link list hides it for good. For example, links [a, b] with
     * only group b displayed keep the header.
     */
    private boolean isGroupVisible(CardGroupBean cardGroupBean) {
        if (!cardGroupBean.isOnlyTitle()) {
            return true;
        }

        List<String> controls = cardGroupBean.getTitleLinkTag();
        if (controls == null || controls.size() == 0) {
            return false;
        }
        for (String tag : controls) {
            for (CardGroupBean card : allGroups) {
                if (TextUtils.equals(tag, card.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first request for a tag builds a view and fills it. initData reads titleOnly as its
     * isRefresh flag, so the top margin is skipped after a title-only group. Later requests reuse
     * the cached view, apply the same margin rule and pass the group's current cards to
     * updateCards. Views stay in groupViews after their group leaves allGroups.
     */
    private AudioGroupView getOrCreateGroupView(boolean titleOnly, CardGroupBean cardGroupBean, String tag) {
        AudioGroupView groupView = groupViews.get(tag);
        if (groupView == null) {
            groupView = new AudioGroupView(getContext(), cardGroupBean.isHasCardBg());
            groupView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            groupViews.put(tag, groupView);
            // These forwarders read the callback field when an event fires, so a listener passed
            // to a later setData also reaches groups built earlier.
            groupView.initData(titleOnly, cardGroupBean, new SettingsListener() {
                @Override
                public void onActionTriggered(String fullName) {
                    if (callback != null) {
                        callback.onActionTriggered(fullName);
                    }
                }

                @Override
                public void onValuesChanged(String fullName, String title, String targetActivity) {
                    if (callback != null) {
                        callback.onValuesChanged(fullName, title, targetActivity);
                    }
                }

                @Override
                public void onSwitchChanged(String fullName, String title, boolean isChecked) {
                    if (callback != null) {
                        callback.onSwitchChanged(fullName, title, isChecked);
                    }
                }
            });
        } else {
            float marginTop = cardGroupBean.getMarginTop();
            if (marginTop > 0 && !titleOnly) {
                groupView.setPadding(0, DensityUtils.dipToPx(marginTop), 0, 0);
            } else {
                groupView.setPadding(0, 0, 0, 0);
            }
            groupView.updateCards(cardGroupBean);
        }
        return groupView;
    }

    /**
     * position falls back to 0 when the attribute is absent; the TypedArray is recycled here, so
     * it must not be used after this call.
     */
    private void readAttributes(TypedArray ta) {
        position = ta.getInt(R.styleable.ProductSettingsWidget_position, 0);
        ta.recycle();
    }

    private void initView() {
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds every child on each call, in sort-index order. Groups with an empty tag are
     * skipped, and so are title-only groups whose linked groups are gone.
     */
    private void refreshView() {
        removeAllViews();
        LogUtils.i(TAG, "refreshView:" + allGroups.size());
        Collections.sort(allGroups, (firstCard, secondCard) -> firstCard.getSortIndex() - secondCard.getSortIndex());

        // Holds whether the last added group was title-only. For a title-only group H followed by
        // group G, G is requested with true and gets no top padding. Skipped groups leave the flag
        // unchanged.
        boolean onlyTitle = false;

        for (CardGroupBean cardGroupBean : allGroups) {
            String groupTag = cardGroupBean.getTag();
            if (TextUtils.isEmpty(groupTag)) {
                LogUtils.w(TAG, "empty grouptag:" + cardGroupBean);
                continue;
            }

            if (!isGroupVisible(cardGroupBean)) {
                LogUtils.i(TAG, "not visible title");
                continue;
            }
            addView(getOrCreateGroupView(onlyTitle, cardGroupBean, groupTag));
            onlyTitle = cardGroupBean.isOnlyTitle();
        }
        postInvalidate();
    }

    /**
     * 添加卡片项
     *
     * @param cardTag 卡片TAG
     */
    public void addCard(String cardTag) {
        // Looks the tag up in the configured groups first, so only cards set up for this position
        // can be added. The scan of displayed groups stops when it finds the card already there,
        // or when it reaches the group with the same tag and appends the card to it. If that group
        // is no longer displayed, a JSON copy of its configuration is cut down to this one card
        // and added, and refreshView shows it again.
        if (TextUtils.isEmpty(cardTag)) {
            LogUtils.w(TAG, "null tag");
            return;
        }

        CardGroupBean defaultGroup = null;
        BaseCardBean findCard = null;
        for (CardGroupBean cardGroupBean : visibleGroups) {
            if (cardGroupBean == null) {
                continue;
            }

            findCard = BaseCardBean.getCardByTag(cardTag, cardGroupBean.getCardList());
            if (findCard != null) {
                defaultGroup = cardGroupBean;
                break;
            }
        }

        if (defaultGroup == null) {
            LogUtils.w(TAG, "this card not support");
            return;
        }

        for (CardGroupBean currentGroup : allGroups) {
            if (currentGroup == null) {
                continue;
            }

            if (BaseCardBean.getCardByTag(cardTag, currentGroup.getCardList()) != null) {
                return;
            }

            if (TextUtils.equals(defaultGroup.getTag(), currentGroup.getTag())) {
                List<BaseCardBean> cardBeanList = currentGroup.getCardList();
                if (cardBeanList == null) {
                    cardBeanList = new ArrayList<>();
                }
                cardBeanList.add(findCard);
                refreshView();
                return;
            }
        }

        CardGroupBean showGroup = GsonUtils.fromJson(GsonUtils.toJson(defaultGroup), CardGroupBean.class);
        List<BaseCardBean> allCardList = showGroup.getCardList();
        if (allCardList == null) {
            allCardList = new ArrayList<>();
        }
        allCardList.clear();
        allCardList.add(findCard);
        allGroups.add(showGroup);
        refreshView();
    }

    /**
     * 设置数据
     *
     * @param audioSettingParam 设置界面总的配置信息，抽象出来的
     * @param settingsListener 卡片项设置点击等监听
     */
    public void setData(AudioSettingParam audioSettingParam, SettingsListener settingsListener) {
        // An empty parameter or no group matching position hides the widget. The lists are not
        // cleared first, so a second call adds to the groups already held.
        if (audioSettingParam == null || audioSettingParam.getCardGroupBeans() == null
            || audioSettingParam.getCardGroupBeans().size() == 0) {
            LogUtils.w(TAG, "error empty audioSettingParam:" + audioSettingParam);
            setVisibility(GONE);
            return;
        }
        callback = settingsListener;
        for (CardGroupBean cardGroupBean : audioSettingParam.getCardGroupBeans()) {
            if (position == cardGroupBean.getPosition()) {
                visibleGroups.add(cardGroupBean);
                // A copy, so cards removed from display stay in the configured group.
                allGroups.add(GsonUtils.fromJson(GsonUtils.toJson(cardGroupBean), CardGroupBean.class));
            }
        }

        if (visibleGroups.size() == 0) {
            setVisibility(GONE);
            return;
        }
        Collections.sort(allGroups, (firstCard, secondCard) -> firstCard.getSortIndex() - secondCard.getSortIndex());
        refreshView();
    }

    /**
     * 移除指定TAG的卡片
     *
     * @param cardTag 卡片TAG
     */
    public void removeCard(String cardTag) {
        // Removes the card from the first displayed group that holds it. A group left with no
        // cards is dropped from allGroups, so refreshView no longer adds it, and addCard can bring
        // it back later. Null groups met during the scan are dropped as well. If no group holds
        // the tag, nothing is refreshed.
        if (TextUtils.isEmpty(cardTag)) {
            LogUtils.w(TAG, "null tag");
            return;
        }

        Iterator<CardGroupBean> iterator = allGroups.iterator();
        while (iterator.hasNext()) {
            CardGroupBean cardGroupBean = iterator.next();
            if (cardGroupBean == null) {
                iterator.remove();
                continue;
            }
            List<BaseCardBean> allCards = cardGroupBean.getCardList();
            BaseCardBean findCard = BaseCardBean.getCardByTag(cardTag, cardGroupBean.getCardList());
            if (findCard == null || allCards == null) {
                continue;
            } else {
                allCards.remove(findCard);
            }

            if (allCards.size() == 0) {
                iterator.remove();
            }
            refreshView();
            break;
        }
    }

    /**
     * 根据卡片设置更多信息的显示状态
     *
     * @param cardTag 卡片TAG
     * @param visible true隐藏更多信息，false显示更多信息
     */
    public void setMoreInfoVisible(String cardTag, boolean visible) {
        // Sent to every cached group view, including views not added at the moment, since each
        // group ignores tags it does not hold.
        for (AudioGroupView view : groupViews.values()) {
            view.setMoreInfoVisible(cardTag, visible);
        }
    }

    /**
     * 设置卡片内容
     *
     * @param cardTag 卡片TAG
     * @param leftTitle 卡片显示内容
     * @param rightTitle 卡片显示内容
     */
    public void setCardDoubleInfo(String cardTag, String leftTitle, String rightTitle) {
        for (AudioGroupView view : groupViews.values()) {
            view.setCardDoubleInfo(cardTag, leftTitle, rightTitle);
        }
    }

    /**
     * 设置卡片内容
     *
     * @param cardTag 卡片TAG
     * @param description 卡片显示内容
     */
    public void setCardInfo(String cardTag, String description) {
        for (AudioGroupView view : groupViews.values()) {
            view.setCardInfo(cardTag, description);
        }
    }

    /**
     * 设置卡片是否允许操作
     *
     * @param cardTag 卡片TAG
     * @param enable 是否允许操作
     */
    public void setCardEnabled(String cardTag, boolean enable) {
        // State set here stays on the cached card view, so a card removed and added again comes
        // back with the same enabled state.
        for (AudioGroupView view : groupViews.values()) {
            view.setCardEnabled(cardTag, enable);
        }
    }

    /**
     * 设置卡片是否显示红点
     *
     * @param cardTag 卡片TAG
     * @param isShowRed 是否显示红点
     */
    public void setCardRemind(String cardTag, boolean isShowRed) {
        for (AudioGroupView view : groupViews.values()) {
            view.setCardRemind(cardTag, isShowRed);
        }
    }

    /**
     * 设置开关卡片的选中状态
     *
     * @param cardTag 卡片TAG
     * @param state 状态
     */
    public void setCardChecked(String cardTag, boolean state) {
        for (AudioGroupView view : groupViews.values()) {
            view.setCardChecked(cardTag, state);
        }
    }
}
