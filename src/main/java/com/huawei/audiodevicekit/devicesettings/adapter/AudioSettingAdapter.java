/*
 * Shows a list of setting cards and forwards taps on them to an OnCardClickListener. Every card
 * passed to the constructor is kept in allBeans, and visibleBeans holds the subset currently on
 * screen; addVisibleCard and removeCard move cards in and out by tag and notify the exact
 * position. Each row is bound either as a switch, when its open logo id is "switch_button", or as
 * a click-through row with an arrow. The update methods change the shared bean objects in place
 * and then ask for a rebind. A global enabled flag dims and disables rows at bind time, except
 * rows whose bean can be clicked while disconnected.
 */
package com.huawei.audiodevicekit.devicesettings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.textlink.TextLinkBean;
import com.huawei.audiodevicekit.utils.AppSettings;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AudioSettingAdapter extends RecyclerView.Adapter<AudioSettingAdapter.ViewHolder> {

    private static final String TAG = "AudioSettingAdapter";

    /**
     * Every card given to the constructor; later calls only read it, and it is where
     * addVisibleCard looks up a card by tag.
     */
    List<CardItemBean> allBeans = new ArrayList<>();

    /**
     * Cards currently shown, holding the same objects as allBeans, so changing a bean here also
     * changes it in allBeans; rows keep constructor order until the first addVisibleCard sorts
     * them.
     */
    List<CardItemBean> visibleBeans = new ArrayList<>();
    private boolean enabled = true;
    /**
     * Captured in onCreateViewHolder and used by the bind helpers, so binding relies on a holder
     * having been created first.
     */
    private Context context;
    private AudioSettingAdapter.OnCardClickListener listener;

    /**
     * @param list     数据列表
     * @param listener 单击回调
     */
    public AudioSettingAdapter(CardItemBean[] list, OnCardClickListener listener) {
        allBeans.clear();
        // A null array gives an adapter with no cards.
        if (list != null) {
            allBeans.addAll(Arrays.asList(list));
        }
        visibleBeans.clear();
        // At the start every card is visible, in array order.
        visibleBeans.addAll(allBeans);
        this.listener = listener;
    }

    /**
     * Linear search that returns the first bean whose tag matches, or null; tag must be non-null
     * because equals is called on it, while a bean may have a null tag.
     */
    private CardItemBean findBeanByTag(String tag, List<CardItemBean> beans) {
        for (CardItemBean bean : beans) {
            if (tag.equals(bean.getTag())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 添加相关项,比如设备连接与断开连接时
     */
    public void addVisibleCard(String tag) {
        // An already visible tag is ignored, so the same card is never shown twice.
        if (findBeanByTag(tag, visibleBeans) != null) {
            return;
        }
        CardItemBean bean = findBeanByTag(tag, allBeans);
        if (bean != null) {
            visibleBeans.add(bean);
            // Sorts ascending by getIndex; for example, with visible indexes 1 and 3, adding index
            // 2 gives [1, 2, 3], and indexOf returns 1, so notifyItemInserted(1).
            Collections.sort(visibleBeans, ((o1, o2) -> o1.getIndex() - o2.getIndex()));
            int index = visibleBeans.indexOf(bean);
            notifyItemInserted(index);
        }
    }

    /**
     * 移除相关项,比如设备连接与断开连接时
     */
    public void removeCard(String tag) {
        // The position is read before iterator.remove so notifyItemRemoved gets the old index, and
        // the loop stops after the first match.
        Iterator<CardItemBean> iterator = visibleBeans.iterator();
        while (iterator.hasNext()) {
            CardItemBean bean = iterator.next();
            if (tag.equals(bean.getTag())) {
                int index = visibleBeans.indexOf(bean);
                iterator.remove();
                notifyItemRemoved(index);
                break;
            }
        }
    }

    public boolean containsCard(String tag) {
        return findBeanByTag(tag, visibleBeans) != null;
    }

    /**
     * Reads the switch state of a visible card; a hidden or unknown tag gives false.
     */
    public boolean isCardOn(String tag) {
        CardItemBean bean = findBeanByTag(tag, visibleBeans);
        if (bean != null) {
            return bean.isState();
        }
        return false;
    }

    public boolean isCardChecked(String tag) {
        CardItemBean bean = findBeanByTag(tag, visibleBeans);
        if (bean != null) {
            return bean.isState();
        }
        return false;
    }

    /**
     * 设置所有item是否可点击
     */
    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        // A full rebind makes applyEnabledState run again for every row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleBeans.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recycle_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (visibleBeans == null || visibleBeans.size() == 0 || position >= visibleBeans.size()) {
            return;
        }
        MultiUsageTextView textView = viewHolder.textView;
        if (null == textView) {
            LogUtils.e(TAG, "MultiUsageTextView is null");
            return;
        }
        CardItemBean bean = visibleBeans.get(position);
        bindCardItem(textView, bean);
        // Holders are recycled, so listeners from a previous bean are cleared before the new ones
        // are attached.
        textView.setOnClickListener(null);
        if (viewHolder.switchHotZone != null) {
            viewHolder.switchHotZone.setOnClickListener(null);
        }
        if ("switch_button".equals(bean.getOpenLogoId())) {
            bindSwitchButton(viewHolder, textView, bean);
        } else {
            bindClickAction(textView, bean);
        }
        // button type 1: switch
        if (textView.getButtonType() == 1) {
            textView.setCheckedState(bean.isState());
        }
        // Runs last so the enabled state wins over what the bind helpers set.
        applyEnabledState(viewHolder, textView, bean);
    }

    /**
     * 更新二级文本描述
     */
    public void updateSubTitle(String tag, String subTitle) {
        CardItemBean bean = findBeanByTag(tag, visibleBeans);
        if (bean != null) {
            // Skips the notify when getSubTitleId already equals the new text, and passes 0 as the
            // change payload.
            if (TextUtils.equals(bean.getSubTitleId(), subTitle)) {
                return;
            }
            bean.setSubTitle(subTitle);
        }
        notifyItemChanged(visibleBeans.indexOf(bean), 0);
    }

    /**
     * 更新二级文本描述并设置是否隐藏右箭头
     */
    public void updateSubTitleAndArrow(String tag, String subTitle, boolean isHideArrow) {
        CardItemBean bean = findBeanByTag(tag, visibleBeans);
        if (bean != null) {
            if (TextUtils.equals(bean.getSubTitleId(), subTitle) && bean.isHideArrowhead() == isHideArrow) {
                return;
            }
            bean.setSubTitle(subTitle);
            bean.setHideArrowhead(isHideArrow);
        }
        notifyItemChanged(visibleBeans.indexOf(bean), 0);
    }

    /**
     * 设置开关状态
     */
    public void updateCardState(String tag, boolean state) {
        CardItemBean bean = findBeanByTag(tag, visibleBeans);
        // Notifies only when the state really changes.
        if (bean != null && bean.isState() != state) {
            LogUtils.d(TAG, "set " + tag + " state ==>" + state);
            bean.setState(state);
            notifyItemChanged(visibleBeans.indexOf(bean), 0);
        }
    }

    /**
     * 是否存在断开连接时仍可点击的item
     */
    public boolean hasClickableCard() {
        boolean fount = false;
        for (CardItemBean visibleBean : visibleBeans) {
            // True as soon as any visible card can be clicked while disconnected; an empty list
            // gives false.
            if (visibleBean.isDisconnectCanClick()) {
                fount = true;
                break;
            }
        }
        return fount;
    }

    /**
     * 所有item是否可点击
     *
     * @param viewHolder 界面
     * @param textView   多功能textView
     * @param bean       item 数据
     */
    private void applyEnabledState(@NonNull ViewHolder viewHolder,
                                   MultiUsageTextView textView,
                                   CardItemBean bean) {
        // A row stays fully opaque and clickable if the adapter is enabled or the bean can be
        // clicked while disconnected; otherwise it is drawn at alpha 0.38 and disabled.
        if (enabled || bean.isDisconnectCanClick()) {
            textView.setAlpha(1f);
            if (viewHolder.switchHotZone != null) {
                viewHolder.switchHotZone.setEnabled(true);
            }
            textView.setEnabled(true);
        } else {
            textView.setAlpha(0.38f);
            textView.setEnabled(false);
            if (viewHolder.switchHotZone != null) {
                viewHolder.switchHotZone.setEnabled(false);
            }
        }
    }

    /**
     * 绑定信息
     */
    private void bindCardItem(MultiUsageTextView textView, CardItemBean bean) {
        final String title = StringUtils.getString(context, bean.getTitle());
        // An empty title leaves the primary text as it was.
        if (!TextUtils.isEmpty(title)) {
            textView.setPrimacyTextView(title);
        }
        String subTitle = StringUtils.getString(context, bean.getSubTitleId());
        if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Bottom margin is 12dp without a subtitle and 24dp with one.
            params.bottomMargin = TextUtils.isEmpty(subTitle) ? DensityUtils.dipToPx(12) : DensityUtils.dipToPx(24);
            textView.setLayoutParams(params);
        }
        if ("wear_detection".equals(bean.getTag())) {
            // The wear detection subtitle is shown on one line, with its newlines removed.
            subTitle = subTitle.replace("\n", "");
        }

        // The heart rate row gets a linked privacy subtitle when the privacy statement is enabled;
        // every other row gets its plain subtitle, hidden when empty.
        if (TextUtils.equals("heart_rate_setting", bean.getTag()) && AppSettings.getInstance().isPrivacyStatementEnabled()) {
            bindHeartRateSubtitle(textView);
        } else {
            textView.setCheckSubName(subTitle, !TextUtils.isEmpty(subTitle));
        }
    }

    /**
     * 绑定箭头点击事件
     */
    private void bindClickAction(MultiUsageTextView textView, CardItemBean bean) {
        // Button type 4 is the one used here for click-through rows.
        textView.setButtonType(4);
        if (!TextUtils.isEmpty(bean.getSubTitleId())) {
            textView.setInfo(bean.getSubTitleId());
        } else {
            textView.setInfo("");
        }
        // The heart rate row uses a plain click listener; every other arrow row goes through
        // setOnSingleClick with 100 ms.
        if ("heart_rate_setting".equals(bean.getTag())) {
            textView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCardClick(textView, bean, false);
                }
            });
        } else {
            ViewClickUtils.setOnSingleClick(textView, 100L,
                    () -> {
                        if (listener != null) {
                            listener.onCardClick(textView, bean, false);
                        }
                    });
        }
        // Shows the arrow unless the bean asks to hide it.
        textView.setArrowHead(!bean.isHideArrowhead());
    }

    /**
     * 绑定switch点击事件
     */
    private void bindSwitchButton(@NonNull ViewHolder viewHolder, MultiUsageTextView textView, CardItemBean bean) {
        textView.setButtonType(1);
        View container = textView.findViewById(R.id.container);
        if (container != null) {
            container.setBackground(null);
        }
        // Kept on the holder so applyEnabledState and the next bind's listener clearing can reach
        // it.
        viewHolder.switchHotZone = textView.getSwitchViewHotZone();
        ViewClickUtils.setOnSingleClick(viewHolder.switchHotZone, 100L,
                () -> {
                    if (listener != null) {
                        int buttonType = textView.getButtonType();
                        // The button type is checked at click time, and the listener gets the
                        // opposite of the stored state as the requested value, e.g. state false
                        // gives checked true.
                        if (buttonType == 1) {
                            listener.onCardClick(viewHolder.switchHotZone, bean, !bean.isState());
                        }
                    }
                });
        textView.setInfo("");
    }

    /**
     * 所有单击事件回调
     */
    public interface OnCardClickListener {

        void onCardClick(View view, CardItemBean bean, boolean checked);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MultiUsageTextView textView;
        /**
         * Null until the holder is bound as a switch row.
         */
        private View switchHotZone;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.rv_item);
        }
    }

    /**
     * 绑定监测项副标题 心率监测项Adapter
     */
    private void bindHeartRateSubtitle(MultiUsageTextView textView) {
        final String heartRateSubtitleContString = context.getResources().getString(R.string.health_care_setting_subtitle);
        final String preHearReportPrivacyString = context.getString(R.string.collect_personal_heart_rate_data);
        final String hearReportPrivacyClickString = context.getString(R.string.health_care_statement_privacy);
        TextView tvSecond = textView.getSecondaryTextView();
        // The template gets two arguments in order, the lead-in text and the clickable privacy
        // text, formatted with Locale.ROOT.
        String message = String.format(Locale.ROOT, heartRateSubtitleContString, preHearReportPrivacyString, hearReportPrivacyClickString);
        PrivacyStatementApiService privacyStatementApi =
                (PrivacyStatementApiService) ServiceLocator.getService("/privacystatement/service/PrivacyStatementHelper");
        if (privacyStatementApi != null) {
            ArrayList<TextLinkBean> messageArrayList = privacyStatementApi.getTextLinkBeans(preHearReportPrivacyString, hearReportPrivacyClickString);
            // The first link bean gets a fixed color and a null intent before the links are
            // applied.
            TextLinkBean hearReportPrivacyClickText = messageArrayList.get(0);
            hearReportPrivacyClickText.setColor(R.color.accessory_colorBlack);
            hearReportPrivacyClickText.setIntent(null);
            privacyStatementApi.setTextLinks(tvSecond, message, messageArrayList);
            // Unit 2 is scaled pixels, so the text is 10sp.
            tvSecond.setTextSize(2, 10);
            tvSecond.setVisibility(View.VISIBLE);
        }
        if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.bottomMargin = DensityUtils.dipToPx(24);
            textView.setLayoutParams(params);
        }
    }
}
