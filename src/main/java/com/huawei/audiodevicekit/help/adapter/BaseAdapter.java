package com.huawei.audiodevicekit.help.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView 基础配适器
 *
 */
public abstract class BaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private List<Map> items;

    /**
     * context 参数
     **/
    protected Context context;

    /**
     * 构造参数
     *
     * @param items 参数
     * @param context 参数
     */
    public BaseAdapter(List<Map> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * 添加 Items
     *
     * @param list 参数
     */
    public void appendItems(List<Map> list) {
        // An empty list returns without notifying. list must not be null, and items must be
        // non-null and mutable here, although getItemCount tolerates null.
        if (list.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(list);
        // start is read before addAll so the inserted range begins at the old end. For example,
        // with 3 items and 2 appended, positions 3 to 4 are notified.
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * 获取 Items
     *
     * @return 返回值
     */
    public List<Map> getItems() {
        return items;
    }

    /**
     * Item 数量
     *
     * @return 返回值
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * get String
     *
     * @param data data
     * @param key key
     * @return value
     */
    public String getString(Map data, String key) {
        // A null map, a missing key or a null value all yield "".
        if(data == null){
            return "";
        }
        return data.get(key) != null ? data.get(key).toString() : "";
    }


    /**
     * 置换 Items
     *
     * @param list 参数
     */
    public void replaceItems(List<Map> list) {
        // The caller's list is kept by reference and the whole view is refreshed.
        this.items = list;
        notifyDataSetChanged();
    }
}
