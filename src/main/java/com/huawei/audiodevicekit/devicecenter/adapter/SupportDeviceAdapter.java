/*
 * Lists supported device names as bulleted text rows in a RecyclerView, one string per row from
 * the list passed to the constructor. onBindViewHolder puts the bullet after the text in
 * right-to-left layouts and before it otherwise.
 */
package com.huawei.audiodevicekit.devicecenter.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持设备列表适配器
 *
 */
public class SupportDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor argument and held by reference; a null list shows no rows.
     */
    private List<String> items = new ArrayList<>();

    public SupportDeviceAdapter(List<String> params) {
        this.items = params;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (items == null || items.size() <= position) {
            return;
        }
        String text = items.get(position);
        // Holders of any other type are left unbound.
        if (viewHolder instanceof SupportViewHolder) {
            SupportViewHolder supportViewHolder = (SupportViewHolder) viewHolder;
            // In right-to-left layouts the gravity is set to LEFT and "Model" becomes "Model ▪";
            // otherwise it becomes "▪ Model".
            if (DensityUtils.isRtl()) {
                supportViewHolder.textView.setGravity(Gravity.LEFT);
                text = text + " ▪";
            } else {
                text = "▪ " + text;
            }
            supportViewHolder.textView.setText(text);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context with attachToRoot false; one layout serves every
        // viewType.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_support_device, parent, false);
        return new SupportViewHolder(view);
    }

    static class SupportViewHolder extends RecyclerView.ViewHolder {
        BaseTextView textView;

        SupportViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_support_devices);
        }
    }
}
