package com.huawei.audiodevicekit.uikit.widget.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's list adapters; the subclasses create and bind their rows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // nothing shared to bind: the subclasses bind their own rows after this call
    }
}
