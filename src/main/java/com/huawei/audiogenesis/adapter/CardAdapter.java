/*
 * Shows ServiceCardBean entries in a RecyclerView, one card per row. Each view holder creates a
 * single ListServiceCardView, places it in the inflated item's mainlayout container and keeps the
 * builder that made it. Binding a bean then drives that same builder to rewrite the card's texts,
 * container and foot views, operate buttons, background, click listener and flags. Holders are
 * recycled, so the builder keeps the previous bean's state except where bind overwrites or clears
 * it.
 */
package com.huawei.audiogenesis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.card.ListServiceCardView;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.bean.ServiceCardBean;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ItemViewHolder> {

    /**
     * Held by reference, so edits to the caller's list appear after a notify call. A null list
     * counts as empty in getItemCount.
     */
    private List<ServiceCardBean> beans;

    private RecyclerView recyclerView;

    public CardAdapter(Context context, List<ServiceCardBean> beans) {
        this.beans = beans;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ServiceCardBean bean = beans.get(position);
        holder.bind(bean);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first RecyclerView parent is stored; later calls leave the field unchanged.
        if (null == recyclerView && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audioapp_list_card_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        ListServiceCardView cardView;
        ListServiceCardView.CardViewBuilder builder;
        FrameLayout container;

        ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.huawei.audiodevicekit.datarouter.adapter.R.id.mainlayout);
            // The card is built with the application context, not the parent's. It is created once
            // per holder and reused on every bind.
            builder = new ListServiceCardView.CardViewBuilder(ContextUtils.getAppContext());
            cardView = builder.createCard();
            container.addView(cardView);
        }

        public void bind(ServiceCardBean bean) {
            builder.buildPrimacyText(bean.getPrimacyText());
            // A positive string resource id is applied first, but the string form on the next line
            // is always applied after it.
            if (bean.getSecondaryText() > 0) {
                builder.buildSecondaryText(bean.getSecondaryText());
            }
            builder.buildSecondaryText(bean.getSecondaryTextString());
            // With an arrow, the same string is set again through the arrow variant.
            if (bean.isHasArrow()) {
                builder.buildSecondaryTextWithArrow(bean.getSecondaryTextString());
            }
            if (bean.getContainerViewLayout() > 0) {
                builder.addContainerView(bean.getContainerViewLayout());
            }

            // A null container view calls removeContainerView, unless a layout id was added
            // just above.
            if (bean.getContainerView() != null) {
                builder.addContainerView(bean.getContainerView());
            } else if (bean.getContainerViewLayout() <= 0) {
                builder.removeContainerView();
            }
            if (bean.getFootViewLayout() > 0) {
                builder.addFootView(bean.getFootViewLayout());
            }
            if (bean.getFootView() != null) {
                builder.addFootView(bean.getFootView());
            }
            // Operate views are cleared before adding, so a recycled card does not keep the
            // previous bean's buttons.
            builder.clearOperateCardView();
            if (bean.getOperateViews() != null && bean.getOperateViews().size() > 0) {
                for (ServiceCardBean.OperateView view : bean.getOperateViews()) {
                    builder.addOperateCardView(view.getImageId(), view.getTextId(),
                        view.getTextColor(), view.getCardAlpha(), view.getOnClickListener());
                }
            }
            // These five settings are applied on every bind, so they always follow the current
            // bean.
            builder.buildBackgroundResource(bean.getBackgroundResourceId())
                .buildOnClickListener(bean.getOnClickListener())
                .buildSecondaryTextLine(bean.isSingleLine())
                .buildBigView(bean.isBigView())
                .buildIsEnable(bean.isEnable());
        }

    }
}
