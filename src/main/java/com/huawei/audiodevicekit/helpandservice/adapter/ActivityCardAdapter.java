/*
 * Shows activity cards in a RecyclerView, where each bean's type picks one of three data-bound
 * layouts: a card item, a header or a footer. Data arrives through ListAdapter's submitList, and
 * the DiffUtil callback given to the superclass decides which rows move, appear or rebind.
 * getItemViewType passes the bean type to onCreateViewHolder, which inflates the matching binding.
 * onBindViewHolder then casts the holder back by that same type and hands the bean to its binding.
 * The three holder classes only keep their binding for that later call.
 */
package com.huawei.audiodevicekit.helpandservice.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.audiogenesis.databinding.ItemActivityBinding;
import com.huawei.audiogenesis.databinding.ItemActivityFooterBinding;
import com.huawei.audiogenesis.databinding.ItemActivityHeaderBinding;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

/**
 * Activity card list adapter with item, header and footer types
 */
public class ActivityCardAdapter extends ListAdapter<ActivityCardBean, RecyclerView.ViewHolder> {
    public ActivityCardAdapter() {
        // Rows match by id. An old item whose id is null never matches anything, so DiffUtil
        // treats it as removed and the new row as inserted rather than updated.
        super(new DiffUtil.ItemCallback<ActivityCardBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull ActivityCardBean oldItem,
                                           @NonNull ActivityCardBean newItem) {
                if (oldItem.getId() == null) {
                    return false;
                }
                return oldItem.getId().equals(newItem.getId());
            }

            // Only the title is compared, so a bean whose other fields change while its title
            // stays the same is not rebound.
            @Override
            public boolean areContentsTheSame(@NonNull ActivityCardBean oldItem,
                                              @NonNull ActivityCardBean newItem) {
                return StringUtils.equalsNullable(oldItem.getTitle(), newItem.getTitle());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The bean type is used directly as the view type: 1 selects the header layout, 2 the
        // footer, and any other value the card item layout.
        return getItem(position).getBeanType();
    }

    // view types: 0 item, 1 header, 2 footer
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // The type is read from the holder rather than the bean so the cast always matches the
        // class onCreateViewHolder built. A type outside 0 to 2 gets an ItemViewHolder there but
        // receives no data here.
        int itemType = holder.getItemViewType();
        if (itemType == 0) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.getBinding().setCard(getItem(pos));
        } else if (itemType == 1) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.getBinding().setCard(getItem(pos));
        } else if (itemType == 2) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.getBinding().setCard(getItem(pos));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            ItemActivityHeaderBinding headerBinding
                    = ItemActivityHeaderBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
                    viewGroup, false);
            return new HeaderViewHolder(headerBinding);
        } else if (viewType == 2) {
            ItemActivityFooterBinding footBinding
                    = ItemActivityFooterBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
                    viewGroup, false);
            return new FooterViewHolder(footBinding);
        }
        ItemActivityBinding itemBinding
                = ItemActivityBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
                viewGroup, false);

        // Titles are capped at one line on pads and foldable screens and at two lines otherwise.
        // This is set once per created holder, not on every bind.
        itemBinding.titleView.setMaxLines(DensityUtils.isPadOrFoldScreen(ContextUtils.getAppContext()) ? 1 : 2);
        return new ItemViewHolder(itemBinding);
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final ItemActivityHeaderBinding mBinding;

        public HeaderViewHolder(@NonNull ItemActivityHeaderBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public ItemActivityHeaderBinding getBinding() {
            return mBinding;
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ItemActivityFooterBinding mBinding;

        public FooterViewHolder(@NonNull ItemActivityFooterBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public ItemActivityFooterBinding getBinding() {
            return mBinding;
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemActivityBinding mBinding;

        public ItemViewHolder(@NonNull ItemActivityBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public ItemActivityBinding getBinding() {
            return mBinding;
        }
    }
}
