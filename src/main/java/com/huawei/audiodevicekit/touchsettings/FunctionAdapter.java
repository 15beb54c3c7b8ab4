/*
 * Feeds a RecyclerView where each row is one ContentBean: an optional subtitle plus a vertical
 * LinearLayout holding one child view per ItemBean. onBindViewHolder sets the title and resets the
 * row layout, then hands off to addLinearLayoutView. That method sizes the content area, then
 * either refreshes existing children in place (when their count matches the items) or clears and
 * inflates new ones. Each item becomes a BaseTextView or a MultiUsageTextView, as chosen by
 * TouchSettingUtils from the bean's custom view name. Clicks on MultiUsageTextView items go to the
 * single ItemClickListener field.
 */
package com.huawei.audiodevicekit.touchsettings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.touchsettings.bean.ContentBean;
import com.huawei.audiodevicekit.touchsettings.bean.ItemBean;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseRecyclerAdapter;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseViewHolder;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;

import java.util.List;

public class FunctionAdapter extends BaseRecyclerAdapter {
    /**
     * Held by reference, not copied; getItemCount and binding read it live, so callers change it
     * and then notify the adapter.
     */
    private final List<ContentBean> contentBeans;

    private final Context context;

    /**
     * Read only when a click happens, so setting it after binding still reaches views already on
     * screen.
     */
    private ItemClickListener listener;

    public FunctionAdapter(List<ContentBean> contentBeans, @NonNull Context context) {
        this.contentBeans = contentBeans;
        this.context = context;
    }

    /**
     * 设置文本控件的内容,非首项时加上边距
     */
    private void bindTextItem(BaseTextView baseTextView, ItemBean itemBean, int index) {
        // Only the first item (index 0) keeps its inflated layout; every later one gets an 8dp top
        // margin to space the texts.
        if (baseTextView != null && itemBean != null) {
            baseTextView.setText(ResourceUtils2
                .getStringByName(context, itemBean.getPrimaryText()));
            if (index != 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtils2.dpToPx(8);
                baseTextView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 按数据向内容布局添加各项控件
     */
    private void addLinearLayoutView(ContentBean contentBean, LinearLayout contentLayout,
        LinearLayout itemLayout) {
        List<ItemBean> itemBeans = contentBean.getItemBeans();
        String customView = contentBean.getCustomView();
        // With no items the method returns before clearing, so children added by an earlier bind
        // of this reused holder stay in place.
        if (contentLayout == null || itemBeans == null || itemBeans.size() == 0) {
            LogUtils.d("FunctionAdapter", "addLinearLayoutView is error !!!");
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Vertical margins of the content area depend on the custom view name: 16dp for
        // "BaseTextView", 0 for the baseView variant, 4dp otherwise.
        if ("BaseTextView".equals(customView)) {
            layoutParams.topMargin = DensityUtils2.dpToPx(16);
            layoutParams.bottomMargin = DensityUtils2.dpToPx(16);
        } else if ("MultiUsageTextView_baseView".equals(customView)) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.topMargin = DensityUtils2.dpToPx(4);
            layoutParams.bottomMargin = DensityUtils2.dpToPx(4);
        }
        contentLayout.setLayoutParams(layoutParams);
        MultiUsageTextView multiUsageTextView;
        // Only the image variant applies bean margins to the row; for example topMargin 12 becomes
        // dpToPx(12), and 0 or negative becomes 0. Other rows keep the params restored in
        // onBindViewHolder.
        if ("MultiUsageTextView_imageView".equals(customView)) {
            RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
            itemParams.bottomMargin =
                contentBean.getBottomMargin() > 0 ? DensityUtils2.dpToPx(contentBean.getBottomMargin()) : 0;
            itemParams.topMargin =
                contentBean.getTopMargin() > 0 ? DensityUtils2.dpToPx(contentBean.getTopMargin()) : 0;
            itemLayout.setLayoutParams(itemParams);
        }
        // 如果已经添加了，就不再添加了，只更新信息就可以了
        if (updateExistingViews(itemBeans, contentLayout)) {
            return;
        }
        View adapterItemView;
        // i is the position in itemBeans, null entries included, so tags and margins follow list
        // positions. A skipped null leaves fewer children than items, for example 2 views for 3
        // beans. The next bind then sees a count mismatch and rebuilds the row.
        for (int i = 0, size = itemBeans.size(); i < size; i++) {
            ItemBean itemBean = itemBeans.get(i);
            if (itemBean == null) {
                continue;
            }
            // Inflated views that are neither known type are logged and never added.
            adapterItemView = TouchSettingUtils.inflateAdapterItem(customView, contentLayout, context);
            if (adapterItemView instanceof BaseTextView) {
                BaseTextView baseTextView = (BaseTextView) adapterItemView;
                bindTextItem(baseTextView, itemBean, i);
                contentLayout.addView(baseTextView);
            } else if (adapterItemView instanceof MultiUsageTextView) {
                multiUsageTextView = (MultiUsageTextView) adapterItemView;
                addMultiUsageTextView(multiUsageTextView, itemBean, i);
                contentLayout.addView(multiUsageTextView);
            } else {
                LogUtils.d("FunctionAdapter", "itemView:not basetextview or multiUsageTextView");
            }
        }
    }

    /**
     * 设置多用途控件的内容、状态和点击回调
     */
    private void addMultiUsageTextView(MultiUsageTextView multiUsageTextView, ItemBean itemBean,
        int index) {
        if (multiUsageTextView == null || itemBean == null) {
            LogUtils.d("FunctionAdapter", "addMultiUsageTextView is error !!!");
            return;
        }
        multiUsageTextView
            .setPrimacyTextView(ResourceUtils2.getStringByName(context, itemBean.getPrimaryText()));
        // A secondary line is shown only when the bean names one; it is looked up as a string
        // resource name.
        if (!TextUtils.isEmpty(itemBean.getSecondaryText())) {
            multiUsageTextView
                .setCheckSubName(
                    ResourceUtils2.getStringByName(context, itemBean.getSecondaryText()),
                    true);
        }
        multiUsageTextView.setButtonType(itemBean.getButtonType());
        // The tag records the item's list position inside the content layout.
        multiUsageTextView.setTag(Integer.valueOf(index));
        if (!TextUtils.isEmpty(itemBean.getInfoText())) {
            multiUsageTextView.setInfo(
                ResourceUtils2.getStringByName(ContextUtils.getAppContext(), itemBean.getInfoText()));
        }
        // Button type 4 skips both the enabled/gray state and the checked state.
        if (itemBean.getButtonType() != 4) {
            // Gray items are not given a checked state on first bind; updateItemView sets it
            // anyway.
            if (itemBean.isGrayAndUnClickable()) {
                multiUsageTextView.setGrayAndUnClickable(true);
            } else {
                multiUsageTextView.setGrayAndUnClickable(false);
                multiUsageTextView.setCheckedState(itemBean.isSelect());
            }
        }
        // First bind only hides; a freshly inflated view keeps its default visibility otherwise.
        if (itemBean.isGoneItem()) {
            multiUsageTextView.setVisibility(View.GONE);
        }
        bindItemClick(multiUsageTextView, itemBean);
        multiUsageTextView.setDividerVisiable(itemBean.getHasDivider());
    }

    private void bindItemClick(MultiUsageTextView view, ItemBean itemBean) {
        // The lambda captures the bean, so each view reports the bean it was last bound with, and
        // it reads the listener field at click time.
        view.setOnClickListener(clicked -> {
            ItemClickListener itemClickListener = listener;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemBean);
            }
        });
    }

    /**
     * 根据传入的数据重新设置控件的信息
     *
     * @param itemBeans     控件数据信息
     * @param contentLayout 已经添加的各种控件
     * @return 是否已经更新过布局，true-更新了，false-删除了
     */
    private boolean updateExistingViews(List<ItemBean> itemBeans, LinearLayout contentLayout) {
        // Reuse needs an exact match, for example 4 children for 4 beans, with child i matched to
        // bean i. Any other count, or a null list, clears the layout and returns false so the
        // caller inflates afresh.
        if (itemBeans != null && contentLayout.getChildCount() == itemBeans.size()
            && itemBeans.size() > 0) {
            for (int i = 0; i < itemBeans.size(); i++) {
                View adapterItemView = contentLayout.getChildAt(i);
                ItemBean itemBean = itemBeans.get(i);
                if (itemBean == null) {
                    continue;
                }
                updateItemView(adapterItemView, itemBean);
            }
            return true;
        }
        contentLayout.removeAllViews();
        return false;
    }

    /**
     * BaseTextView children get their text refreshed; MultiUsageTextView children get the rest too.
     * Unlike the first bind, the checked state is set even for gray items, and visibility is
     * switched back to VISIBLE.
     */
    private void updateItemView(View adapterItemView, ItemBean itemBean) {
        if (adapterItemView instanceof MultiUsageTextView) {
            MultiUsageTextView multiUsageTextView = (MultiUsageTextView) adapterItemView;
            multiUsageTextView
                .setPrimacyTextView(ResourceUtils2.getStringByName(context, itemBean.getPrimaryText()));
            multiUsageTextView.setButtonType(itemBean.getButtonType());
            // Rebinding replaces the old click listener so clicks report the new bean rather than
            // the one from the earlier bind.
            bindItemClick(multiUsageTextView, itemBean);
            // 更新多模控件的switch是否打开
            if (itemBean.getButtonType() != 4) {
                multiUsageTextView.setCheckedState(itemBean.isSelect());
                multiUsageTextView.setGrayAndUnClickable(itemBean.isGrayAndUnClickable());
            }
            if (!TextUtils.isEmpty(itemBean.getInfoText())) {
                multiUsageTextView.setInfo(
                    ResourceUtils2.getStringByName(ContextUtils.getAppContext(), itemBean.getInfoText()));
            }
            // The refresh uses the bean's literal secondary string, not the resource-name text
            // used when the view was first built.
            if (!TextUtils.isEmpty(itemBean.getSecondTextString())) {
                multiUsageTextView.setSecondaryTextView(itemBean.getSecondTextString());
            }
            multiUsageTextView.setVisibility(itemBean.isGoneItem() ? View.GONE : View.VISIBLE);
        } else if (adapterItemView instanceof BaseTextView) {
            ((BaseTextView) adapterItemView)
                .setText(ResourceUtils2.getStringByName(context, itemBean.getPrimaryText()));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for correct layout params but not attached; RecyclerView
        // attaches it.
        View inflate = LayoutInflater.from(context)
            .inflate(R.layout.adapter_touch_setting_item, viewGroup, false);
        return new ItemViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        if (contentBeans == null) {
            return 0;
        } else {
            return contentBeans.size();
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Out-of-range positions, non-ItemViewHolder holders and null beans are ignored without
        // touching the holder.
        if (contentBeans != null && position >= 0 && position < contentBeans.size()
            && holder instanceof ItemViewHolder) {
            ContentBean contentBean = contentBeans.get(position);
            if (contentBean == null) {
                return;
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            String subTitleId = contentBean.getSubTitleId();
            // A hidden bean hides title and content, but its children are still built or refreshed
            // below.
            if (contentBean.isGoneItem()) {
                itemViewHolder.titleView.setVisibility(View.GONE);
                itemViewHolder.contentLayout.setVisibility(View.GONE);
            } else {
                itemViewHolder.titleView.setVisibility(View.VISIBLE);
                itemViewHolder.contentLayout.setVisibility(View.VISIBLE);
                // An empty subtitle id hides only the title, leaving the content visible.
                if (TextUtils.isEmpty(subTitleId)) {
                    itemViewHolder.titleView.setVisibility(View.GONE);
                } else {
                    itemViewHolder.titleView.setVisibility(View.VISIBLE);
                    itemViewHolder.titleView
                        .setText(ResourceUtils2.getStringByName(context, subTitleId));
                }
            }
            // Restores the params captured when the holder was created. Without this, margins set
            // by an image-variant bean would stay on a recycled holder now showing another bean.
            itemViewHolder.itemLayout.setLayoutParams(itemViewHolder.itemLayoutParams);
            addLinearLayoutView(contentBean, itemViewHolder.contentLayout, itemViewHolder.itemLayout);
        }
    }

    public interface ItemClickListener {
        /**
         * 某个Item点击回调
         * @param itemBean 点击的item
         */
        void onItemClick(ItemBean itemBean);
    }

    private static class ItemViewHolder extends BaseViewHolder {
        private final LinearLayout itemLayout;

        private final TextView titleView;

        private final LinearLayout contentLayout;

        /**
         * Captured once from the inflated layout and reused as the row's default params on every
         * bind.
         */
        private final ViewGroup.LayoutParams itemLayoutParams;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.adapter_item);
            titleView = itemView.findViewById(R.id.adapter_title);
            contentLayout = itemView.findViewById(R.id.adapter_layout);
            itemLayoutParams = itemLayout.getLayoutParams();
        }
    }
}
