package com.huawei.audiodevicekit.uikit.widget.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's list adapters; the subclasses create and bind their rows. A tap on a row
 * reaches the listener set with setOnItemClickListener, with the row's position.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Subclasses that count their rows differently set their own row listener after this call.
        if (mOnItemClickListener != null) {
            holder.setOnClickListener(view -> mOnItemClickListener.onItemClicked(holder.getAdapterPosition()));
        }
    }

    /**
     * Hears taps on the rows.
     */
    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
