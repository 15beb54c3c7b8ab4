/*
 * Base RecyclerView adapter: subclasses supply the row layout id and bindData, while this class
 * inflates rows, counts items and binds each position's item. View holders memoize child lookups
 * by id, so repeated binds of a recycled row skip findViewById.
 */
package com.huawei.audiodevicekit.nps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    protected List<T> mData;
    private Context context;

    public BaseAdapter(Context context, List<T> data){
        mData = data;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Positions at or past the list size are skipped, leaving the holder's previous content in
        // place instead of throwing.
        if(position < mData.size()) {
            bindData(holder, mData.get(position));
        }
    }

    protected abstract void bindData(BaseViewHolder viewHolder, T item);

    protected abstract int getItemLayoutId();




    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the layout's parameters apply while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), viewGroup, false);//根据布局id生成view
        return new BaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mData == null ? 0 : mData.size();
    }


    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        // Caches looked-up child views by their resource id
        private HashMap<Integer, View> views = new HashMap<>();

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int resId) {
            View view = views.get(resId);
            // A lookup that finds nothing stores null, so a missing id is searched again on every
            // call.
            if(view == null) {
                view = itemView.findViewById(resId);
                views.put(resId, view);
            }
            return view;
        }
    }
}
