package com.huawei.audiogenesis.generated.callback;

import android.view.View;

/**
 * A click listener that hands the click on to its binding together with the number of the bound
 * view it was set on, so one binding can serve several clickable cards.
 */
public final class CardClickListener implements View.OnClickListener {
    final ClickCallback callback;

    final int sourceId;

    public CardClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    /**
     * What a binding does when one of its cards is clicked
     */
    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
