/*
 * Lists saved audio devices in a RecyclerView with alternating dark and light rows. Each row shows
 * a product icon, a name, and, for the first row only, a connection dot. Clicks and long clicks
 * are reported by adapter position to listeners the caller sets.
 */
package com.huawei.audiogenesis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.R;
import com.huawei.common.product.ProductHelper;

import java.util.ArrayList;
import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder> {
    private List<DeviceMessage> devices = new ArrayList<>();

    private Context context;

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    /**
     * When set, only the first row shows its connection dot.
     */
    private boolean showConnectionStatus;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull final DeviceViewHolder holder, final int position) {
        // Guards against a position past the end of the list.
        if (devices.size() <= position) {
            return;
        }
        // The final argument true is passed through to ProductHelper for the icon lookup.
        holder.icon.setImageResource(ProductHelper.getImgResByProductId(devices.get(position)
            .getProductId(), devices.get(position).getSubModelId(), true));
        if (devices.get(position).getDeviceName() != null) {
            StringBuilder name = new StringBuilder();
            name.append(devices.get(position).getDeviceName());
            if (!TextUtils.isEmpty(devices.get(position).getSubscript())) {
                name.append(devices.get(position).getSubscript());
            }
            // Appends the subscript only when it is not empty. replace then removes every
            // occurrence of the literal prefix, not just a leading one. When the name is null, the
            // TextView keeps its previous text.
            holder.nameText.setText(name.toString().replace("HUAWEI ", ""));
        }

        if (holder.connectionIcon != null) {
            // Other rows use INVISIBLE, so the dot keeps its layout space and the names stay
            // aligned.
            if (showConnectionStatus && position == 0) {
                holder.connectionIcon.setVisibility(View.VISIBLE);
                // Connection state 2 picks the connected drawable, and any other value picks the
                // disconnected one.
                if (devices.get(0).getConnState() == 2) {
                    holder.connectionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_dot_connected));
                } else {
                    holder.connectionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_dot_disconnected));
                }
            } else {
                holder.connectionIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The listener gets the position as it was at bind time.
        ViewClickUtils.setOnClick(holder.itemView, () -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            // Vibrates even when system haptics are off, and returns true to consume the long
            // press so no click follows.
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(position);
            }
            return true;
        });
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Saved so bind can load the connection drawables.
        context = parent.getContext();
        final View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_switch_dark, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_switch_light, parent, false);
        }

        return new DeviceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Even positions get type 1, the dark layout, and odd positions get type 2, the light one;
        // for example, 0 is dark and 3 is light.
        return (position % 2) == 0 ? 1 : 2;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int pos);
    }

    /**
     * Finds the three child views once per holder; connectionIcon is null in any layout without
     * that id.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private ImageView connectionIcon;

        DeviceViewHolder(@NonNull final View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.device_item_icon);
            nameText = itemView.findViewById(R.id.device_item_text);
            connectionIcon = itemView.findViewById(R.id.connection_icon);
        }
    }
}
