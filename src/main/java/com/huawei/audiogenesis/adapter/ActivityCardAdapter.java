/*
 * Shows a list of activity cards in a RecyclerView, where each bean picks its own row kind: 0 is a
 * card, 1 a header and 2 a footer. ListAdapter diffs each submitted list on a background thread
 * with the callback below. onCreateViewHolder inflates the matching data-binding layout, and
 * onBindViewHolder hands the bean to that binding's card variable.
 */
package com.huawei.audiogenesis.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiogenesis.bean.ActivityCardBean;
import com.huawei.audiogenesis.databinding.ItemActivityBinding;
import com.huawei.audiogenesis.databinding.ItemActivityFooterBinding;
import com.huawei.audiogenesis.databinding.ItemActivityHeaderBinding;

public class ActivityCardAdapter extends ListAdapter<ActivityCardBean, RecyclerView.ViewHolder> {

    public ActivityCardAdapter() {
        // Items are matched by id, and contents are judged only by title, so a change in any other
        // field alone does not rebind a matched row.
        super(new DiffUtil.ItemCallback<ActivityCardBean>() {
            @Override
            public boolean areItemsTheSame(@NonNull final ActivityCardBean oldItem,
                    @NonNull final ActivityCardBean newItem) {
                // An old item with a null id never matches, so DiffUtil treats it as removed and
                // the new one as inserted on every update.
                if (oldItem.getId() == null) {
                    return false;
                }
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull final ActivityCardBean oldItem,
                    @NonNull final ActivityCardBean newItem) {
                return StringUtils.isEqual(oldItem.getTitle(), newItem.getTitle());
            }
        });
    }

    @Override
    public int getItemViewType(final int position) {
        // The row kind comes from the bean itself, so one list can mix cards, headers and footers
        // in any order.
        return getItem(position).getBeanType();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        int type = holder.getItemViewType();
        // A holder's type is set when it is created, so each cast matches the class made for that
        // type in onCreateViewHolder. Holders of any other type are left unbound.
        if (type == 0) {
            ItemViewHolder hp = (ItemViewHolder) holder;
            hp.getBinding().setCard(getItem(position));
        } else if (type == 1) {
            HeaderViewHolder hp = (HeaderViewHolder) holder;
            hp.getBinding().setCard(getItem(position));
        } else if (type == 2) {
            FooterViewHolder hp = (FooterViewHolder) holder;
            hp.getBinding().setCard(getItem(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Any type other than 1 or 2 falls through to the card layout.
        if (viewType == 1) {
            ItemActivityHeaderBinding binding = ItemActivityHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new HeaderViewHolder(binding);
        } else if (viewType == 2) {
            ItemActivityFooterBinding binding = ItemActivityFooterBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new FooterViewHolder(binding);
        } else {
            ItemActivityBinding binding = ItemActivityBinding.inflate(LayoutInflater.from(
                    parent.getContext()), parent, false);
            // The line limit is set once when the holder is created: one line on pad or fold
            // screens and two elsewhere.
            binding.titleView.setMaxLines(DensityUtils.isPadOrFoldScreen(ContextUtils.getAppContext()) ? 1 : 2);
            return new ItemViewHolder(binding);
        }
    }

    /**
     * Keeps the generated binding, so bind can set the card variable without looking up views
     * again.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemActivityBinding binding;

        public ItemViewHolder(@NonNull final ItemActivityBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemActivityBinding getBinding() {
            return binding;
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final ItemActivityHeaderBinding binding;

        public HeaderViewHolder(@NonNull final ItemActivityHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemActivityHeaderBinding getBinding() {
            return binding;
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ItemActivityFooterBinding binding;

        public FooterViewHolder(@NonNull final ItemActivityFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemActivityFooterBinding getBinding() {
            return binding;
        }
    }
}
