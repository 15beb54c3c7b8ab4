/*
 * Holds a reference to the row list; getItemCount reads it, and onBindViewHolder hands each row's
 * item to the subclass's bindData. Row views come from the subclass's getItemLayoutId. Each holder
 * caches findViewById results by id, so bindData can look up views on every bind cheaply.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from getItemLayoutId and bound by
 * bindData.
 *
 * @param <T> the row data
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    /**
     * May be null, which shows zero rows.
     */
    protected List<T> mData;

    public BaseAdapter(Context context, List<T> data) {
        mData = data;
    }

    protected abstract int getItemLayoutId();

    protected abstract void bindData(BaseViewHolder holder, T data);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Positions outside the list are not bound and keep the row's previous content.
        if (mData != null && position >= 0 && position < mData.size()) {
            bindData(holder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * A row holder that finds its views by id once.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * View cache keyed by view id.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            // An id that finds nothing stores null and is searched again on the next call.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }
    }
}
