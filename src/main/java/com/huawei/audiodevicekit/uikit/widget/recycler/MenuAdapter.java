/*
 * Shows a list of menu beans as text rows. Binding sets each row's name, selected state and colour
 * from the bean's checked flag. A row's click handler captures that bean and passes its tag to the
 * menu's item listener.
 */
package com.huawei.audiodevicekit.uikit.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.PopMenu;
import com.huawei.audiodevicekit.uikit.widget.bean.MenuItemBean;

import java.util.List;

/**
 * The rows of the pop-up menu: each shows the entry's name (the checked one highlighted); a tap
 * tells the listener the entry's tag.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * A null list gives zero rows.
     */
    private final List<MenuItemBean> items;

    private final PopMenu.IItemClickListener listener;

    private final Context context;

    public MenuAdapter(List<MenuItemBean> items, PopMenu.IItemClickListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the constructor's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.uikit_item_pop_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItemBean item = items.get(position);
        // An id of 0 leaves the row's text as it is.
        if (item.getItemNameResId() != 0) {
            holder.name.setText(item.getItemNameResId());
        }
        // Selected state and colour are set on every bind, checked or not, so a reused row never
        // keeps another entry's highlight.
        holder.name.setSelected(item.isChecked());
        holder.name.setTextColor(context.getResources().getColor(
            item.isChecked() ? R.color.uikit_text_checked : R.color.uikit_text_primary));
        // The handler captures the bean, not the position, so it reports the tag of the entry
        // bound to this row; with no listener a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once when the holder is created.
         */
        final TextView name;

        MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.pop_menu_item_name);
        }
    }
}
