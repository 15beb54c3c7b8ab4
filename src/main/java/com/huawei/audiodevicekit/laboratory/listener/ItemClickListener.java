/*
 * Adapts View.OnClickListener to a shared Callback. Each instance holds a fixed integer id and
 * forwards every click with that id and the clicked view, so one callback can tell its sources
 * apart.
 */
package com.huawei.audiodevicekit.laboratory.listener;

import android.view.View;

/**
 * 点击事件监听回调
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * 回调监听器
     */
    final Callback callback;
    /**
     * 回调数据Id
     */
    final int position;

    public ItemClickListener(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface Callback {
        void onItemClick(int position, View view);
    }
}
