/*
 * Builds one group of setting cards inside a LinearLayout, made of a title, a container of card
 * views and an info text under the cards. initData reads a CardGroupBean, keeps its
 * default-visible cards and calls refreshCards. refreshCards sorts those cards by sort index and
 * adds one view per card. It reuses views cached by card tag in viewsByTag, or creates them from
 * the card type. Each added card gets click listeners that turn taps into SettingsListener calls,
 * named from the card's action list. The public setters find a card in the same cache by tag and
 * change it in place, so they also reach cached cards that are hidden right now, and they do
 * nothing for a tag this group has never built.
 */
package com.huawei.audiodevicekit.detailsettings.view.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.SettingsActionEnum;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ILinkAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.detailsettings.bean.BaseCardBean;
import com.huawei.audiodevicekit.detailsettings.bean.CardGroupBean;
import com.huawei.audiodevicekit.detailsettings.bean.ConnectStringBean;
import com.huawei.audiodevicekit.detailsettings.callback.SettingsCallback;
import com.huawei.audiodevicekit.detailsettings.callback.SettingsListener;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设置项卡片组
 */
public class AudioGroupView extends LinearLayout {
    private static final String TAG = AudioGroupView.class.getSimpleName();

    /**
     * 当前实际显示的卡片
     */
    private List<BaseCardBean> visibleCards = new ArrayList<>();

    /**
     * 支持的所有卡片
     */
    private List<BaseCardBean> allCards = new ArrayList<>();

    /**
     * 缓存所有创建过的卡片View
     */
    private Map<String, SettingsCallback> viewsByTag = new HashMap<>();

    /**
     * 卡片点击回调
     */
    private SettingsListener callback;
    /**
     * Shown only when the group's title resource resolves to a non-empty string; initData hides it
     * otherwise.
     */
    private TextView titleView;
    /**
     * Text under the cards. initData shows it only when the bottom text or the connect string
     * yields non-empty text, and setMoreInfoVisible can hide or show it later per card.
     */
    private TextView moreInfoView;
    private LinearLayout containerLayout;
    /**
     * Must be non-empty; initData throws an IllegalArgumentException once it has read an empty
     * tag.
     */
    private String groupTag;
    /**
     * When true the group stays visible even with no visible cards, so a header-only group still
     * shows its title.
     */
    private boolean onlyTitle;
    /**
     * Chooses between the two group layouts in initViews, so it has to be set before initViews
     * runs, which is why the second constructor assigns it before that call.
     */
    private boolean hasCardBg = true;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AudioGroupView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param hasCardBg 卡片背景标识 true有卡片背景
     */
    public AudioGroupView(Context context, boolean hasCardBg) {
        super(context);
        this.hasCardBg = hasCardBg;
        initViews(context);
    }

    /**
     * Gives the first card 4 dp of top padding and the last card 4 dp of bottom padding, so a
     * single card gets both; index is the card's position in visibleCards. Every card but the last
     * shows its divider. The divider is set both ways because a cached view may have been last, or
     * not last, in an earlier refresh.
     */
    private void addCardView(View cardView, BaseCardBean cardBean, int index) {
        int padding = DensityUtils.dipToPx(4);
        cardView.setPadding(0, index == 0 ? padding : 0, 0, index == visibleCards.size() - 1 ? padding : 0);
        cardView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding runs on every add, cached views included, so the closures use the cardBean
        // passed in this time.
        bindCardListeners(cardView, cardBean);
        containerLayout.addView(cardView);
        if (visibleCards.indexOf(cardBean) != visibleCards.size() - 1) {
            showDivider(cardView);
        } else {
            if (cardView instanceof AudioCardView) {
                ((AudioCardView)cardView).setDividerVisiable(false);
            }
        }
    }

    private void showDivider(View view) {
        if (view instanceof AudioCardView) {
            ((AudioCardView)view).setDividerVisiable(true);
        }
    }

    /**
     * Skips cards with an empty tag or an unknown type, and cards whose view does not implement
     * SettingsCallback. An empty type makes createCardView throw, which is logged and skipped too.
     * A card view is created once per tag and cached, so a card dropped by updateCards and shown
     * again gets its old view back, with any info, checked state or enabled state set on it
     * earlier.
     */
    private void addCardViews(List<BaseCardBean> cardList) {
        View cardView;
        for (int index = 0; index < cardList.size(); ++index) {
            BaseCardBean cardBean = cardList.get(index);
            String cardTag = cardBean.getTag();
            if (TextUtils.isEmpty(cardTag)) {
                continue;
            }

            SettingsCallback view = viewsByTag.get(cardBean.getTag());
            if (view == null) {
                try {
                    cardView = createCardView(cardBean);
                } catch (IllegalArgumentException exception) {
                    LogUtils.e(TAG, "exception:" + exception.getMessage());
                    continue;
                }
                // A null view comes from an unknown type or a failed build, and only
                // SettingsCallback views can be kept in viewsByTag.
                if (cardView == null || !(cardView instanceof SettingsCallback)) {
                    continue;
                }
                viewsByTag.put(cardTag, (SettingsCallback)cardView);
            } else {
                if (!(view instanceof View)) {
                    continue;
                }
                cardView = (View)view;
            }
            addCardView(cardView, cardBean, index);
            LogUtils.i(TAG, "addView:" + cardBean.getTag());
        }
    }

    /**
     * Formats the description resource with the target and shows the result in moreInfoView,
     * replacing any bottom text initData set just before. With type 1 the target is parsed as an
     * int first, so a target "3" is passed as the number 3. A target like "abc" fails to parse,
     * leaves result empty and leaves the view unchanged. Any other type passes the target string
     * as it is.
     */
    private void updateConnectString(ConnectStringBean connectStringBean) {
        if (connectStringBean == null) {
            return;
        }

        String desTxt = connectStringBean.getDescriptionTxt();
        String targetTxt = connectStringBean.getTarget();
        if (TextUtils.isEmpty(desTxt) || TextUtils.isEmpty(targetTxt)) {
            return;
        }
        String desString = ResourceUtils2.getStringByNameDefault(desTxt);
        String result = "";
        // 类型1表示target为数字
        if (connectStringBean.getType() == 1) {
            try {
                // Locale.ROOT keeps number formatting independent of the device locale.
                result = String.format(Locale.ROOT, desString, Integer.parseInt(targetTxt));
            } catch (NumberFormatException exception) {
                LogUtils.d(TAG, "target is not number !");
            }
        } else {
            result = String.format(Locale.ROOT, desString, targetTxt);
        }
        if (!TextUtils.isEmpty(result)) {
            moreInfoView.setVisibility(VISIBLE);
            moreInfoView.setText(result);
        }
    }

    /**
     * Maps the configured type string to a view. The three info-style types share AudioCardView,
     * the button type gets AudioButtonView, and any other type returns null. An empty type counts
     * as a configuration error and throws, which addCardViews catches.
     */
    private View createCardView(BaseCardBean baseCardBean) {
        String type = baseCardBean.getType();
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("error config while createNewCardView:" + baseCardBean);
        }
        switch (type) {
            case "audio_normal_card":
            case "audio_switch":
            case "audio_double_info_card":
                return createInfoCardView(baseCardBean);
            case "audio_normal_button":
                return createButtonView(baseCardBean);
            default:
                break;
        }
        return null;
    }

    /**
     * Returns the name of the first action whose SettingsActionEnum type equals the given
     * interface's simple name, e.g. ILinkAction for a link tap. Returns an empty string when the
     * list is null or nothing matches, and callers still pass that empty name on to the listener.
     */
    private String findActionName(BaseCardBean baseCardBean, String classSimpleName) {
        List<ActionBean> actionBeans = baseCardBean.getActionList();
        if (actionBeans == null) {
            return "";
        }

        for (ActionBean actionBean : actionBeans) {
            if (TextUtils.equals(SettingsActionEnum.getActionType(actionBean.getActionName()), classSimpleName)) {
                return actionBean.getActionName();
            }
        }
        return "";
    }

    /**
     * Returns null, so addCardViews skips the card, when the tag is empty or the left text
     * resource resolves to an empty title.
     */
    private View createButtonView(BaseCardBean baseCardBean) {
        if (baseCardBean == null) {
            LogUtils.w(TAG, "null baseCardBean");
            return null;
        }

        AudioButtonView audioButtonView = new AudioButtonView(getContext());
        String cardTag = baseCardBean.getTag();
        if (TextUtils.isEmpty(cardTag)) {
            LogUtils.i(TAG, "empty card tag");
            return null;
        }

        audioButtonView.setTag(cardTag);
        String type = baseCardBean.getType();
        audioButtonView.setType(TextUtils.isEmpty(type) ? "audio_normal_card" : type);

        String titleRes = baseCardBean.getLeftTxtRes();
        String title = ResourceUtils2.getStringByNameDefault(titleRes);
        if (TextUtils.isEmpty(title)) {
            LogUtils.i(TAG, "empty title res");
            return null;
        } else {
            audioButtonView.setTitle(title);
        }
        return audioButtonView;
    }

    /**
     * The builder's IllegalArgumentException is logged and turned into a null return, which
     * addCardViews treats as an unsupported card.
     */
    private View createInfoCardView(BaseCardBean baseCardBean) {
        if (baseCardBean == null) {
            LogUtils.w(TAG, "null baseCardBean");
            return null;
        }

        AudioCardView audioCardView = null;
        try {
            audioCardView = new AudioCardView.CardBuilder(getContext(), baseCardBean).build();
        } catch (IllegalArgumentException exception) {
            LogUtils.w(TAG, "error create card:" + exception.getMessage());
        }
        return audioCardView;
    }

    /**
     * Link taps on an AudioCardView report the ILinkAction name. Switch cards listen only on the
     * switch hot zone. All other cards, buttons included, report the ICardAction name with the
     * card's tag and jump path on a tap anywhere on the view.
     */
    private void bindCardListeners(View cardView, BaseCardBean cardBean) {
        if (cardView == null || cardBean == null) {
            return;
        }

        boolean isAudioCardView = cardView instanceof AudioCardView;
        // 链接点击事件
        if (isAudioCardView) {
            ((AudioCardView)cardView).setILinkTxtClickCallback(new AudioCardView.LinkClickCallback() {
                @Override
                public void onLinkClick(String cardTag) {
                    String actionFullName = findActionName(cardBean, ILinkAction.class.getSimpleName());
                    if (callback != null) {
                        callback.onActionTriggered(actionFullName);
                    }
                }
            });
        }

        // Switch点击事件
        if (TextUtils.equals(cardBean.getType(), "audio_switch") && isAudioCardView) {
            ((AudioCardView)cardView).getSwitchViewHotZone().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.equals(cardBean.getType(), "audio_switch")) {
                        return;
                    }
                    // Reports the inverse of the current state, e.g. false while the switch is on;
                    // this listener does not flip the view itself, since setCardChecked is what
                    // sets the state.
                    boolean newCheckState = !((AudioCardView)cardView).getCheckedState();
                    String actionFullName = findActionName(cardBean, ISwitchAction.class.getSimpleName());
                    if (callback != null) {
                        callback.onSwitchChanged(actionFullName, cardBean.getTag(), newCheckState);
                    }
                }
            });
        } else {
            ViewClickUtils.setOnClickListener(cardView, () -> {
                String actionFullName = findActionName(cardBean, ICardAction.class.getSimpleName());
                if (callback != null) {
                    callback.onValuesChanged(actionFullName, cardBean.getTag(), cardBean.getJumpActivityPath());
                }
            });
        }
    }

    /**
     * Inflates into this view itself. Both layouts must provide llContainer, other_textview and
     * more_info, since the fields are used later without null checks.
     */
    private void initViews(Context context) {
        View view = null;
        if (hasCardBg) {
            view = LayoutInflater.from(context).inflate(R.layout.view_audio_group, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_audio_group_no_cardbg, this);
        }
        containerLayout = view.findViewById(R.id.llContainer);
        titleView = view.findViewById(R.id.other_textview);
        moreInfoView = view.findViewById(R.id.more_info);
    }

    /**
     * Rebuilds the container from scratch. Visibility is set first, so an empty group that is not
     * title-only collapses to GONE. Then every child view is removed and the sorted visibleCards
     * are added again from the cache. The comparator subtracts sort indices so lower ones come
     * first, e.g. 3, 1, 2 comes out as 1, 2, 3.
     */
    private void refreshCards() {
        if (visibleCards.size() == 0 && !onlyTitle) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        containerLayout.removeAllViews();
        Collections.sort(visibleCards, (firstCard, secondCard) -> {
            return firstCard.getSortIndex() - secondCard.getSortIndex();
        });
        addCardViews(visibleCards);
        postInvalidate();
    }

    /**
     * 填充数据
     *
     * @param isRefresh true时不设置顶部间距
     * @param cardGroupBean 卡组数据
     * @param settingsListener 卡片设置回调
     */
    public void initData(boolean isRefresh, CardGroupBean cardGroupBean, SettingsListener settingsListener) {
        // A null group or null card list hides the whole view. An empty card list keeps the view
        // GONE unless the group is title-only. The tag is checked only after the callback and
        // cards are stored, so an empty tag throws with those lists already filled.
        // ProductSettingsWidget passes true for isRefresh when the group before this one was
        // title-only.
        if (cardGroupBean == null || cardGroupBean.getCardList() == null) {
            setVisibility(GONE);
            return;
        }
        onlyTitle = cardGroupBean.isOnlyTitle();
        LogUtils.i(TAG, "initData:" + isRefresh + " group:" + cardGroupBean.getTag());
        if (cardGroupBean.getCardList().size() == 0 && !onlyTitle) {
            setVisibility(GONE);
        } else {
            LogUtils.i(TAG, "cardGroupBean:" + cardGroupBean);
            callback = settingsListener;
            allCards.addAll(cardGroupBean.getCardList());
            for (BaseCardBean cardBean : cardGroupBean.getCardList()) {
                if (cardBean.isDefaultVisible()) {
                    visibleCards.add(cardBean);
                }
            }
            groupTag = cardGroupBean.getTag();
            if (TextUtils.isEmpty(groupTag)) {
                throw new IllegalArgumentException("config error, null group tag:" + cardGroupBean);
            }

            String titleRes = cardGroupBean.getTitleRes();
            String title = ResourceUtils2.getStringByName(getContext(), titleRes);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                LogUtils.i(TAG, "titleRes:" + title);
                titleView.setText(title);
                titleView.setVisibility(VISIBLE);
            }

            float marginTop = cardGroupBean.getMarginTop();
            // A positive margin becomes top padding in dp, but only on a first fill. With
            // isRefresh true or a margin of 0, the padding is reset to 0.
            if (marginTop > 0 && !isRefresh) {
                setPadding(0, DensityUtils.dipToPx(marginTop), 0, 0);
            } else {
                setPadding(0, 0, 0, 0);
            }

            String bottomTxt = cardGroupBean.getBottomTxtRes();
            if (!TextUtils.isEmpty(bottomTxt)) {
                String bottomString = ResourceUtils2.getStringByNameDefault(bottomTxt);
                if (!TextUtils.isEmpty(bottomString)) {
                    moreInfoView.setVisibility(VISIBLE);
                    moreInfoView.setText(bottomString);
                }
            }
            updateConnectString(cardGroupBean.getConnectStringBean());
            refreshCards();
        }
    }

    /**
     * 更新内容项
     *
     * @param cardGroupBean 卡组数据
     */
    public void updateCards(CardGroupBean cardGroupBean) {
        // Takes the given list as the full set of visible cards, without the isDefaultVisible
        // filter that initData applies. The refresh is skipped when both lists hold the same
        // elements by equals, whatever their order or repeat counts. A null list clears every card
        // and can hide the group.
        if (cardGroupBean == null) {
            return;
        }
        List<BaseCardBean> oldCardList = cardGroupBean.getCardList();
        if (oldCardList == null) {
            visibleCards.clear();
            refreshCards();
            return;
        }

        if (oldCardList.containsAll(visibleCards) && visibleCards.containsAll(oldCardList)) {
            return;
        }
        visibleCards.clear();
        visibleCards.addAll(oldCardList);
        refreshCards();
    }

    /**
     * 根据卡片设置更多信息的显示状态
     *
     * @param cardTag 卡片TAG
     * @param visible true隐藏更多信息，false显示更多信息
     */
    public void setMoreInfoVisible(String cardTag, boolean visible) {
        // The tag only decides whether this group reacts: the call returns unless this group has
        // cached an AudioCardView for it. When the text is shown it also gets a 12 dp bottom
        // margin, and the cast needs moreInfoView's layout params to be LinearLayout params.
        SettingsCallback cardView = viewsByTag.get(cardTag);
        if (!(cardView instanceof AudioCardView)) {
            return;
        }
        moreInfoView.setVisibility(visible ? GONE : VISIBLE);
        if (!visible) {
            LayoutParams params = (LayoutParams)moreInfoView.getLayoutParams();
            params.bottomMargin = DensityUtils.dipToPx(12);
            moreInfoView.setLayoutParams(params);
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
        // Only AudioCardView cards take the two texts; button cards and tags this group does not
        // hold are ignored.
        SettingsCallback cardView = viewsByTag.get(cardTag);
        if (!(cardView instanceof AudioCardView)) {
            return;
        }
        ((AudioCardView)cardView).setDoubleInfoText(leftTitle, rightTitle);
    }

    /**
     * 设置卡片内容
     *
     * @param cardTag 卡片TAG
     * @param info 卡片显示内容
     */
    public void setCardInfo(String cardTag, String info) {
        // The lookup uses viewsByTag rather than visibleCards, so a cached card that is hidden
        // right now still gets the text and keeps it when shown again.
        SettingsCallback cardView = viewsByTag.get(cardTag);
        if (!(cardView instanceof AudioCardView)) {
            return;
        }
        ((AudioCardView)cardView).setInfo(info);
    }

    /**
     * 设置卡片是否允许操作
     *
     * @param cardTag 卡片TAG
     * @param enable 是否允许操作
     */
    public void setCardEnabled(String cardTag, boolean enable) {
        SettingsCallback cardView = viewsByTag.get(cardTag);
        if (!(cardView instanceof AudioCardView)) {
            return;
        }

        AudioCardView audioCardView = (AudioCardView)cardView;
        // A disabled card is drawn at 40% opacity and stops taking clicks, and enabling it
        // restores full opacity.
        float alpha = 0.4f;
        if (enable) {
            alpha = 1.0f;
        }
        audioCardView.setAlpha(alpha);
        audioCardView.setClickable(enable);
        audioCardView.setEnabled(enable);
    }

    /**
     * 设置卡片是否显示红点
     *
     * @param cardTag 卡片TAG
     * @param isShowRed 是否显示红点
     */
    public void setCardRemind(String cardTag, boolean isShowRed) {
        LogUtils.i(TAG, "setCardRemind:" + cardTag);
        SettingsCallback cardView = viewsByTag.get(cardTag);
        if (!(cardView instanceof AudioCardView)) {
            return;
        }

        ((AudioCardView)cardView).setRemindRed(isShowRed);
    }

    /**
     * 设置开关卡片的选中状态
     *
     * @param cardTag 卡片TAG
     * @param state 状态
     */
    public void setCardChecked(String cardTag, boolean state) {
        // Besides being an AudioCardView, the card's own type must be audio_switch, so a state set
        // on an info card does nothing.
        SettingsCallback settingsCallback = viewsByTag.get(cardTag);
        if (!(settingsCallback instanceof AudioCardView)) {
            return;
        }

        if (TextUtils.equals(((AudioCardView)settingsCallback).getType(), "audio_switch")) {
            ((AudioCardView)settingsCallback).setCheckedState(state);
        }
    }
}
