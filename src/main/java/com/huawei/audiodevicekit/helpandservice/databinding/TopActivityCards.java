package com.huawei.audiodevicekit.helpandservice.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.adapter.ImageBindingAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;

import java.util.List;

/**
 * The top-activities block of the discovery page (layout_top_activity and its pad form): a header
 * that opens all activities and the first cards of the list; an empty list hides the block
 */
abstract class TopActivityCards extends BeanBinding<List<ActivityCardBean>> {
    private final View[] cards;

    private final ImageView[] images;

    private final TextView[] titles;

    private final TextView[] times;

    /**
     * The header text, which the page makes its "more" button
     */
    final TextView header;

    TopActivityCards(DataBindingComponent component, View root, int cardCount) {
        super(component, root);
        SparseIntArray ids = new SparseIntArray();
        ids.put(R.id.header_text, cardCount * 4 + 1);
        Object[] views = mapBindings(component, root, cardCount * 4 + 2, null, ids);
        header = (TextView) views[cardCount * 4 + 1];
        header.setText(R.string.help_popular_activities);
        cards = new View[cardCount];
        images = new ImageView[cardCount];
        titles = new TextView[cardCount];
        times = new TextView[cardCount];
        for (int i = 0; i < cardCount; i++) {
            final int index = i;
            cards[i] = (View) views[i * 4 + 1];
            images[i] = (ImageView) views[i * 4 + 2];
            titles[i] = (TextView) views[i * 4 + 3];
            times[i] = (TextView) views[i * 4 + 4];
            cards[i].setOnClickListener(v -> {
                ActivityCardBean card = getFromList(bean, index);
                if (card != null) {
                    CardClicks.open(v, card.getTitle(), card.getUrl());
                }
            });
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind(List<ActivityCardBean> activities) {
        int size = activities == null ? 0 : activities.size();
        getRoot().setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < cards.length; i++) {
            ActivityCardBean card = getFromList(activities, i);
            cards[i].setVisibility(card != null ? View.VISIBLE : View.GONE);
            ImageBindingAdapter.setImageUrl(images[i], card == null ? "" : card.getImageUrl());
            titles[i].setText(card == null ? "" : card.getTitle());
            times[i].setText(card == null ? "" : card.getTime());
        }
    }
}
