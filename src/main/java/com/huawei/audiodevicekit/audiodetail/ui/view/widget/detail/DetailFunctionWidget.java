/*
 * Shows a vertical stack of card block widgets built from CardBlockBean data and keeps that stack
 * in step as cards are shown, hidden or updated. setItems stores a working list of blocks plus a
 * snapshot with copied item arrays. It may then move the "touchsettings" card, and rebuildViews
 * creates or reuses one AudioBlockWidget per block. Connection, update, noise, equaliser and
 * switch values are cached in fields and pushed again to the widgets after every rebuild, because
 * new widgets do not have them. Show and hide calls change the working blocks and rebuild at once,
 * through a 100 ms main-thread message, or both.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view.widget.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.audiodetail.R;
import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.findmydevice.FindMyDeviceService;
import com.huawei.audiodevicekit.uikit.bean.CardBlockBean;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.interfaces.IBaseCard;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.constant.Constants;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailFunctionWidget extends LinearLayout implements Connectable {
    /**
     * Handed to every new block widget and to isTagAvailable; nothing in this class adds to the
     * set itself.
     */
    private final Set<IBaseCard> allItems = new HashSet<>();
    private LinearLayout settingContainer;
    /**
     * Widgets currently attached to settingContainer, in blockBeans order; rebuildViews replaces
     * the whole list.
     */
    private List<AudioBlockWidget> blockWidgets = new ArrayList<>();
    private String a2dpMac;
    private String spp;
    private String isNew;
    private String functionsName;
    private String cvm;
    private String tapLine;
    private String voiceFunctionName;
    private SettingListener settingListener;
    /**
     * Stays -1 until setNoiseState is called; getNoiseType maps that, like any value other than 0,
     * 1 or 3, to CANCEL.
     */
    private int noiseState = -1;
    /**
     * Working blocks that views are built from and that show and hide calls change;
     * defaultBlockBeans is the snapshot that resetCardBean restores hidden cards from.
     */
    private List<CardBlockBean> blockBeans = new ArrayList<>();
    private List<CardBlockBean> defaultBlockBeans = new ArrayList<>();
    private boolean isUpdate = false;
    private boolean connected = false;
    /**
     * Last switch state per card tag, written for any tag by setSwitchState and replayed after
     * each rebuild; the "set_noise_cancel" entry also seeds bindBlock for new widgets.
     */
    private Map<String, Boolean> noiseSwitchStates = new HashMap<>();
    private FindMyDeviceService findMyDeviceService;
    /**
     * Last subtitle given for "eqmode", pushed again by applyEqMode after each rebuild; while it
     * is empty nothing is pushed.
     */
    private String eqMode = "";
    // Message 1 triggers a deferred rebuild of the card blocks
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshView();
            }
        }
    };

    public DetailFunctionWidget(Context context) {
        super(context);
        initView(context);
    }

    public DetailFunctionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs for message 1. setConnectState must come after rebuildViews because it only reaches the
     * widgets now in blockWidgets.
     */
    private void refreshView() {
        ensureTouchSetting();
        rebuildViews();
        setConnectState(connected);
    }

    /**
     * Looks up the tag in the snapshot, records the label of the block holding it and inserts that
     * card into each working block with the same label. The snapshot arrays hold the same item
     * objects as the original blocks, so changing the default state affects that shared card.
     */
    private void resetCardBean(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        CardItemBean mCardItemBean = null;
        LogUtils.i("DetailFunctionWidget", "resetCardBean:" + tag);
        String labelTag = "";
        for (CardBlockBean cardBlockBean : defaultBlockBeans) {
            CardItemBean[] items = cardBlockBean.getItems();
            if (items == null) {
                continue;
            }
            for (CardItemBean mCard : items) {
                if (TextUtils.equals(tag, mCard.getTag())) {
                    labelTag = cardBlockBean.getLabelTag();
                    // countVisibleItems treats only default state 1 as hidden, so setting 0 makes
                    // the restored card count as visible.
                    mCard.setDefaultState(0);
                    mCardItemBean = mCard;
                    break;
                }
            }

            if (mCardItemBean != null) {
                break;
            }
        }

        // labelTag starts empty, so null can only come from getLabelTag on the matched block.
        if (mCardItemBean == null || labelTag == null) {
            LogUtils.i("DetailFunctionWidget", "card not support");
            return;
        }

        // There is no break: every working block with this label gets the card, and addCardItem
        // skips blocks that already hold the tag.
        for (CardBlockBean cardBlockBean : blockBeans) {
            if (TextUtils.equals(cardBlockBean.getLabelTag(), labelTag)) {
                addCardItem(tag, cardBlockBean, mCardItemBean);
            }
        }
    }

    /**
     * Acts only when the "more" block has an odd number of visible cards, and never on a pad held
     * in portrait. For example, if "more" sits at position 2 above all other blocks and holds 3
     * visible cards, the touchsettings card leaves it, leaving 2. That card then gets a new
     * single-card block at position 1, put first in the list. If "more" is not on top,
     * moveTouchSettingToMore decides instead.
     */
    private void ensureTouchSetting() {
        if (DensityUtils.isPad(getContext()) && !DensityUtils.isLandscape(getContext())) {
            LogUtils.d("DetailFunctionWidget", "pad no need setting");
            return;
        }
        CardBlockBean moreBlock = findBlockByLabel("more");
        if (moreBlock == null) {
            LogUtils.d("DetailFunctionWidget", "more block not contain touch-setting card");
            return;
        }
        CardItemBean[] items = moreBlock.getItems();
        if (items == null) {
            LogUtils.d("DetailFunctionWidget", "LogUtils null");
            return;
        }
        // Example: 4 visible cards is even and leaves the layout as it is; 3 goes on.
        int leng = countVisibleItems(items);
        if (leng % 2 == 0) {
            LogUtils.d("DetailFunctionWidget", "moreBlockCards leng is double:" + leng);
            return;
        }
        if (moveTouchSettingToMore(moreBlock, items)) {
            return;
        }

        int position = moreBlock.getPosition();
        for (CardBlockBean block : blockBeans) {
            if (block.getPosition() < position) {
                LogUtils.d("DetailFunctionWidget", "has other block on top 0f more block");
                return;
            }
        }
        if (moreBlock.getItems() == null) {
            LogUtils.d("DetailFunctionWidget", "more block null");
            return;
        }
        addTouchSettingCard(moreBlock, items, position);
    }

    /**
     * Records the state on the beans so that widgets later built from them can see it;
     * setCheckState also pushes it to live widgets.
     */
    private void setItemState(String tag, boolean selected) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        for (CardBlockBean block : blockBeans) {
            CardItemBean[] items = block.getItems();
            if (items == null) {
                continue;
            }
            for (CardItemBean item : items) {
                if (tag.equals(item.getTag())) {
                    item.setState(selected);
                }
            }
        }
    }

    /**
     * Goes through setItemSubText, which writes the same value back to eqMode and always passes
     * enable as true.
     */
    private void applyEqMode() {
        if (TextUtils.isEmpty(eqMode)) {
            return;
        }
        setItemSubText("eqmode", this.eqMode, true);
    }

    /**
     * With null or empty input the whole widget is set to GONE and the earlier blocks, listener
     * and snapshot stay as they were.
     */
    private void initData(List<CardBlockBean> blocks, SettingListener l) {
        if (blocks == null || blocks.size() == 0) {
            setVisibility(GONE);
            LogUtils.w("DetailFunctionWidget", "not block data");
            return;
        }
        LogUtils.d("DetailFunctionWidget", "initData:" + blockBeans.size());
        this.settingListener = l;

        blockBeans.clear();
        blockBeans.addAll(blocks);

        defaultBlockBeans.clear();
        for (CardBlockBean block : blocks) {
            // Each snapshot block gets its own copy of the items array, so setItems on a working
            // block later does not change the snapshot array. The card objects inside stay shared.
            CardBlockBean cloneBlock = block.clone();
            CardItemBean[] oldItems = block.getItems();
            if (oldItems != null) {
                CardItemBean[] cloneItems = new CardItemBean[oldItems.length];
                System.arraycopy(oldItems, 0, cloneItems, 0, oldItems.length);
                cloneBlock.setItems(cloneItems);
            }
            defaultBlockBeans.add(cloneBlock);
        }

        // Runs before rebuildViews so the views follow the rearranged beans.
        ensureTouchSetting();
        rebuildViews();
    }

    private void refreshAllRemind() {
        for (AudioBlockWidget widget : blockWidgets) {
            widget.refreshRemindRed();
        }
    }

    /**
     * Takes the touchsettings card out of "more" and gives it its own block, with an empty label
     * and one position lower than "more", inserted at the head of blockBeans. If "more" has no
     * such card, nothing changes. moreBlockCards is the array from before the removal.
     */
    private void addTouchSettingCard(CardBlockBean moreBlock, CardItemBean[] moreBlockCards,
                                     int position) {
        CardItemBean card = removeItem(moreBlock, "touchsettings");
        if (card == null) {
            return;
        }
        LogUtils.d("DetailFunctionWidget", "touchsetting in more setting");
        int minPosition = 1;
        for (CardItemBean cardItemBean : moreBlockCards) {
            if (cardItemBean != null && cardItemBean.getIndex() < minPosition) {
                minPosition = cardItemBean.getIndex();
            }
        }
        LogUtils.d("DetailFunctionWidget", "minPosition:" + minPosition);
        CardItemBean[] newTouchSettingCards = new CardItemBean[1];
        newTouchSettingCards[0] = card;
        CardBlockBean mCardBlockBean = new CardBlockBean(position - 1, "", "", newTouchSettingCards);
        blockBeans.add(0, mCardBlockBean);
    }

    /**
     * Does nothing if any card in the block already has this tag. Otherwise it adds the card and
     * sorts by getIndex; the sort is stable, so cards with equal indexes keep the existing ones
     * first. Example: indexes 0 and 2 plus a new 1 become 0, 1, 2.
     */
    private void addCardItem(String tag, CardBlockBean cardBlockBean, CardItemBean item) {
        if (TextUtils.isEmpty(tag) || cardBlockBean == null || item == null) {
            return;
        }
        CardItemBean[] oldItems = cardBlockBean.getItems();
        List<CardItemBean> itemList = new ArrayList<>();
        if (oldItems != null) {
            for (CardItemBean mCardItemBean : oldItems) {
                if (TextUtils.equals(mCardItemBean.getTag(), tag)) {
                    LogUtils.i("DetailFunctionWidget", "cardExist");
                    return;
                }
            }
            itemList.addAll(Arrays.asList(oldItems));
        }
        itemList.add(item);
        Collections.sort(itemList,
            (o1, o2) -> o1.getIndex() - o2.getIndex());

        CardItemBean[] newItems = new CardItemBean[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            newItems[i] = itemList.get(i);
        }
        cardBlockBean.setItems(newItems);
        LogUtils.i("DetailFunctionWidget", "addSuperRemind success");
    }

    /**
     * Returns the first widget that reports a touchsettings card, or null.
     */
    private AudioBlockWidget getTouchSettingBlock() {
        for (AudioBlockWidget widget : blockWidgets) {
            boolean hasCard = widget.hasCard("touchsettings");
            if (hasCard) {
                return widget;
            }
        }
        return null;
    }

    /**
     * True when no block has a smaller position, so ties still count as top. Example: "more" at 2
     * with other blocks at 2 and 3 gives true.
     */
    private boolean isTopBlock(CardBlockBean moreBlock) {
        int position = moreBlock.getPosition();
        for (CardBlockBean block : blockBeans) {
            if (position > block.getPosition()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false only when "more" is on top, which lets ensureTouchSetting go on to
     * addTouchSettingCard. Every other path returns true and ends that method, whether or not a
     * card moved. A move happens only when touchsettings sits alone in a block placed before
     * "more". The emptied source block stays in blockBeans with a zero-length array.
     */
    private boolean moveTouchSettingToMore(CardBlockBean moreBlock, CardItemBean[] moreBlockCards) {
        if (isTopBlock(moreBlock)) {
            return false;
        }
        LogUtils.d("DetailFunctionWidget", "more not on top");
        CardBlockBean touchSettingBlock = findBlockByItemTag("touchsettings");
        if (touchSettingBlock == null) {
            return true;
        }
        if (touchSettingBlock.getItems() != null && touchSettingBlock.getItems().length == 1) {
            // A touchsettings block at or after "more" is left in place.
            if (touchSettingBlock.getPosition() >= moreBlock.getPosition()) {
                return true;
            }
            CardItemBean card = removeItem(touchSettingBlock, "touchsettings");
            if (card == null) {
                return true;
            }
            // The smallest index starts at 1, so the moved card's index is at most 0. Example:
            // indexes 2, 3 and 5 give 0; indexes -1 and 4 give -2. The card is appended to the end
            // of the array without sorting.
            int minPosition = 1;
            for (CardItemBean cardItemBean : moreBlockCards) {
                if (cardItemBean != null && cardItemBean.getIndex() < minPosition) {
                    minPosition = cardItemBean.getIndex();
                }
            }
            card.setIndex(minPosition - 1);
            int length = moreBlockCards.length + 1;
            CardItemBean[] newCards = new CardItemBean[length];
            System.arraycopy(moreBlockCards, 0, newCards, 0, moreBlockCards.length);
            newCards[length - 1] = card;
            moreBlock.setItems(newCards);
            return true;
        }
        return true;
    }

    /**
     * Returns the first block whose label equals the argument, or null for an empty label or no
     * match.
     */
    private CardBlockBean findBlockByLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        for (CardBlockBean block : blockBeans) {
            if (label.equals(block.getLabelTag())) {
                return block;
            }
        }
        return null;
    }

    /**
     * Returns the first working block holding a card with this tag, or null.
     */
    private CardBlockBean findBlockByItemTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        for (CardBlockBean block : blockBeans) {
            CardItemBean[] items = block.getItems();
            if (items == null) {
                continue;
            }
            for (CardItemBean item : items) {
                if (tag.equals(item.getTag())) {
                    return block;
                }
            }
        }
        return null;
    }

    /**
     * A null array counts as 0; every card whose default state is not 1 counts as visible.
     */
    private int countVisibleItems(CardItemBean[] items) {
        if (items == null) {
            return 0;
        }
        int count = 0;
        for (CardItemBean item : items) {
            if (item.getDefaultState() != 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Lets rebuildViews keep an existing widget, and whatever it holds, for a block it still
     * matches; returns null when none matches.
     */
    private AudioBlockWidget findWidget(CardBlockBean block) {
        if (blockWidgets.size() == 0) {
            return null;
        }
        for (AudioBlockWidget widget : blockWidgets) {
            if (widget != null && widget.isSameBlock(block)) {
                return widget;
            }
        }
        return null;
    }

    /**
     * The layout is inflated with this view as root, and ll_setting holds the block widgets. The
     * located service may be null, which setItemAbility checks for.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View settingView = inflater.inflate(R.layout.view_detail_setting, this);
        settingContainer = settingView.findViewById(R.id.ll_setting);
        findMyDeviceService = ServiceLocator.getService(FindMyDeviceService.class);
    }

    /**
     * Removes the first card with the tag from each block and drops any block the removal leaves
     * empty. iterator.remove lets the list shrink during the walk without a
     * ConcurrentModificationException. Blocks that were already empty stay, because removeItem
     * returns null for them.
     */
    private void removeBlocksWithTag(String tag) {
        Iterator<CardBlockBean> iterator = blockBeans.iterator();
        while (iterator.hasNext()) {
            CardBlockBean block = iterator.next();
            if (block == null) {
                continue;
            }
            CardItemBean[] items = block.getItems();
            if (items == null) {
                continue;
            }
            CardItemBean remove = removeItem(block, tag);
            if (remove == null) {
                continue;
            }
            items = block.getItems();
            if (items == null || items.length == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes only the first card with the tag and returns it. It returns null and leaves the
     * block untouched when the tag is absent or empty or the block has no items.
     */
    private CardItemBean removeItem(CardBlockBean cardBlockBean, String tag) {
        if (cardBlockBean == null || cardBlockBean.getItems() == null
            || TextUtils.isEmpty(tag)) {
            return null;
        }
        CardItemBean[] items = cardBlockBean.getItems();
        List<CardItemBean> itemsList = new ArrayList<>(Arrays.asList(items));
        CardItemBean card = null;
        for (CardItemBean mCard : itemsList) {
            if (tag.equals(mCard.getTag())) {
                card = mCard;
                // Breaking right after removing from the list being walked stops the for-each
                // before it can throw ConcurrentModificationException.
                itemsList.remove(mCard);
                LogUtils.d("DetailFunctionWidget", "delete card:" + tag);
                break;
            }
        }
        if (card == null) {
            LogUtils.d("DetailFunctionWidget", "not delte");
            return null;
        }
        CardItemBean[] newItems = new CardItemBean[itemsList.size()];
        for (int i = 0; i < itemsList.size(); i++) {
            newItems[i] = itemsList.get(i);
        }
        cardBlockBean.setItems(newItems);
        return card;
    }

    /**
     * Clears the container, then for each bean reuses a matching widget or makes a new one.
     * Widgets that match no bean are dropped. New widgets get the device info from init, and their
     * callback reads settingListener at click time, so a listener set later by setItems is used.
     */
    private void rebuildViews() {
        settingContainer.removeAllViews();
        List<AudioBlockWidget> newWidgets = new ArrayList<>();
        for (int i = 0; i < blockBeans.size(); i++) {
            CardBlockBean block = blockBeans.get(i);
            AudioBlockWidget widget = findWidget(block);
            if (widget == null) {
                widget = new AudioBlockWidget(getContext());
                widget.setDeviceInfo(a2dpMac, spp, isNew, functionsName, cvm, tapLine, voiceFunctionName);
                // Falls back to false when no noise-cancel switch state has been recorded, which
                // avoids unboxing a null Boolean.
                widget.bindBlock(noiseSwitchStates.get("set_noise_cancel") != null
                        ? noiseSwitchStates.get("set_noise_cancel") : false,
                    block, allItems, new AudioBlockWidget.Callback() {
                        @Override
                        public void onCardClick(String tag, boolean animPlay) {
                            if (settingListener != null) {
                                settingListener.onCardClick(tag, animPlay);
                            }
                        }

                        @Override
                        public void onServiceReady(AudioService audioService) {
                            if (settingListener != null) {
                                settingListener.onServiceReady(audioService);
                            }
                        }

                        @Override
                        public void onAncLevelClick() {
                            if (settingListener != null) {
                                settingListener.onAncLevelClick();
                            }
                        }
                    });
            }


            newWidgets.add(widget);
            settingContainer.addView(widget);
        }
        blockWidgets = newWidgets;
        // Pushes the cached values again, because newly created widgets start without them.
        setIsUpdate(isUpdate);
        setNoiseState(noiseState);
        refreshAllRemind();
        applyEqMode();
        // setSwitchState writes into this map while its key set is iterated. Only existing
        // keys are written, so the map is not structurally changed.
        for (String key : noiseSwitchStates.keySet()) {
            setSwitchState(key, noiseSwitchStates.get(key));
        }
    }

    /**
     * Only forwards to the widgets; no bean or cached state changes.
     */
    public void resetSwitch(String tag) {
        for (AudioBlockWidget widget : blockWidgets) {
            widget.resetCardRemind(tag);
        }
    }

    public void setItemEnabled(String cardTag, boolean enabled) {
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setCardEnabled(cardTag, enabled);
        }
    }

    /**
     * Updates both the beans and the live widgets.
     */
    public void setCheckState(String cardTag, boolean enabled) {
        setItemState(cardTag, enabled);
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setCardState(cardTag, enabled);
        }
    }

    /**
     * Only the "eqmode" subtitle is cached for replay after rebuilds; other subtitles reach only
     * the widgets that exist now.
     */
    public void setItemSubText(String cardTag, String subTitle, boolean enable) {
        if (TextUtils.equals(cardTag, "eqmode")) {
            eqMode = subTitle;
        }
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setCardSubTitle(cardTag, subTitle, enable);
        }
    }

    /**
     * The value is stored after the widgets are updated, so later rebuilds replay it for any tag.
     */
    public void setSwitchState(String cardTag, boolean state) {
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setCardSwitchState(cardTag, state);
        }
        noiseSwitchStates.put(cardTag, state);
    }

    /**
     * Goes on only if some widget says the tag is available. It then restores the card from the
     * snapshot and schedules a rebuild in 100 ms; removing any pending message first merges quick
     * calls into one refresh.
     */
    public void showItem(String tag) {
        LogUtils.d("DetailFunctionWidget", "addView:" + tag);
        boolean shouldAdd = false;
        for (AudioBlockWidget widget : blockWidgets) {
            if (widget.isTagAvailable(tag, allItems)) {
                shouldAdd = true;
            }
        }
        if (!shouldAdd) {
            LogUtils.i("DetailFunctionWidget", "if not add,not need to reset view");
            return;
        }
        resetCardBean(tag);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Returns early with an empty tag array or no widgets. Otherwise it restores every tag,
     * rebuilds at once and schedules another refresh in 100 ms.
     */
    public void showItems(String[] tags) {
        boolean shouldAdd = false;
        for (AudioBlockWidget widget : blockWidgets) {
            for (String tag : tags) {
                if (widget.isTagAvailable(tag, allItems)) {
                    shouldAdd = true;
                }
            }
        }
        if (!shouldAdd) {
            LogUtils.i("DetailFunctionWidget", "if not add,not need to reset view");
            return;
        }
        for (String tag : tags) {
            resetCardBean(tag);
        }
        ensureTouchSetting();
        rebuildViews();
        setConnectState(connected);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Only writes the "isSelf" preference; the views do not change.
     */
    public void setServiceCards(boolean b) {
        SpUtils mSpUtils = SpUtils.getInstance();
        mSpUtils.putBoolean("isSelf", b);
    }

    public int getNoiseState() {
        return noiseState;
    }

    /**
     * Example: 3 gives AI_NOISE_CANCLE, while 2 or the initial -1 gives CANCEL.
     */
    public Constants.NoiseType getNoiseType() {
        if (noiseState == 0) {
            return Constants.NoiseType.BALANCE;
        } else if (noiseState == 1) {
            return Constants.NoiseType.LIGHT;
        } else if (noiseState == 3) {
            return Constants.NoiseType.AI_NOISE_CANCLE;
        } else {
            return Constants.NoiseType.CANCEL;
        }
    }

    /**
     * These values reach only widgets created later in rebuildViews, so this must be called before
     * setItems for the first widgets to get them.
     */
    public void init(String a2dpMac, String spp, String isNew,
                              String functionsName, String cvm, String tapLine,
                              String voiceFunctionName) {
        this.a2dpMac = a2dpMac;
        this.spp = spp;
        this.isNew = isNew;
        this.functionsName = functionsName;
        this.tapLine = tapLine;
        this.cvm = cvm;
        this.voiceFunctionName = voiceFunctionName;

    }

    /**
     * On pads this only rebuilds from the current beans; the touch-setting placement is worked out
     * again on the next refresh.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!DensityUtils.isPad(getContext())) {
            return;
        }
        rebuildViews();
    }

    /**
     * A null array is ignored; the array is copied into a list before initData.
     */
    public void setItems(CardBlockBean[] blocks, SettingListener l) {
        if (blocks == null) {
            return;
        }
        initData(new ArrayList<>(Arrays.asList(blocks)), l);
    }

    /**
     * Deferred by 100 ms, and any refresh still pending is replaced.
     */
    public void refresh() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Not cached, so rebuildViews does not replay it for new widgets.
     */
    public void setAiNoiseState(int state) {
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setCardAiNoiseState("set_noise_cancel", state);
        }
    }

    /**
     * Not cached either; only widgets that exist now get it.
     */
    public void setAncSceneVisibility(boolean visible) {
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setCardAncScene("set_noise_cancel", visible);
        }
    }

    /**
     * The cached value is applied again after rebuilds in refreshView, showItems and hideItem.
     */
    @Override
    public void setConnectState(boolean connect) {
        this.connected = connect;
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setConnectState(connect);
        }
    }

    /**
     * Cached and replayed by rebuildViews.
     */
    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setUpdateRed(isUpdate);
        }
    }

    /**
     * Cached and replayed by rebuildViews; getNoiseState and getNoiseType read this value.
     */
    public void setNoiseState(int noiseState) {
        this.noiseState = noiseState;
        for (AudioBlockWidget widget : blockWidgets) {
            widget.setCardNoiseState("set_noise_cancel", noiseState);
        }
    }

    /**
     * Only cancels a pending refresh.
     */
    public void release() {
        handler.removeMessages(1);
    }

    /**
     * Only "earpuds_search" is handled. With status 2 the card stays if the locator is available
     * or this device is locating now; with any other status it is hidden whenever the locator is
     * unavailable. Example: status 2, no locator and locating gives no hide.
     */
    public void setItemAbility(String tag, int status) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        switch (tag) {
            case "earpuds_search": {
                boolean locatorAvailable = SystemUtils.isFindMyPhoneAvailable();
                boolean mUnit = findMyDeviceService != null && findMyDeviceService.isLocating(a2dpMac);
                if (status == 2) {
                    if (!locatorAvailable && !mUnit) {
                        hideItem(tag);
                    }
                } else {
                    if (!locatorAvailable) {
                        hideItem(tag);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing unless some widget shows the card. It removes the card from all working blocks,
     * rebuilds at once and again after 100 ms.
     */
    public void hideItem(String tag) {
        AudioBlockWidget removeWidget = null;
        for (AudioBlockWidget widget : blockWidgets) {
            if (widget.hasCard(tag)) {
                removeWidget = widget;
                break;
            }
        }
        if (removeWidget == null) {
            return;
        }
        LogUtils.i("DetailFunctionWidget", "removeView:" + tag);
        removeBlocksWithTag(tag);
        ensureTouchSetting();
        rebuildViews();
        setConnectState(connected);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Gets the card clicks, service-ready events and ANC level clicks that block widgets pass up
     * through rebuildViews.
     */
    public interface SettingListener {
        void onCardClick(String deviceString, boolean animPlay);

        void onServiceReady(AudioService audioService);

        void onAncLevelClick();
    }
}
