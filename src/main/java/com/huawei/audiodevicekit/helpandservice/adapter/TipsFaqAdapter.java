/*
 * Lists tip and FAQ titles for one product. On tap it opens either a tips detail screen or an FAQ
 * web page, depending on whether the item carries a knowledge id. Rows grow by appending through
 * addItems, which also replaces the product id that later taps send. Each click records an
 * analytics event with the shown title before it launches the screen.
 */
package com.huawei.audiodevicekit.helpandservice.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.VolKnowledgeInfoBean;
import com.huawei.audiodevicekit.helpandservice.ui.view.FaqWebViewActivity;
import com.huawei.audiodevicekit.helpandservice.ui.view.TipsDetailActivity;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tips and FAQ list Adapter
 */
public class TipsFaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "TipsFaqAdapter";

    private Context context;

    /**
     * Sent to the FAQ web page as its page title; tips detail pages get the item's own title
     * instead.
     */
    private String pageTitle;

    private String productId;

    /**
     * Held by reference and appended to in place, so rows added here also appear in the caller's
     * list.
     */
    private List<VolKnowledgeInfoBean> items;

    public TipsFaqAdapter(Context context, String productId, List<VolKnowledgeInfoBean> tips, String pageTitle) {
        this.context = context;
        this.items = tips;
        this.pageTitle = pageTitle;
        this.productId = productId;
    }

    /**
     * add items
     *
     * @param productId productId
     * @param items     items
     */
    public void addItems(String productId, List<VolKnowledgeInfoBean> items) {
        // The new product id applies to every row, including rows added earlier, because the click
        // handlers read this field at tap time.
        this.productId = productId;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions, unexpected holder types and null rows all return without
        // binding, so the holder keeps whatever it showed before.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        if (!(viewHolder instanceof FaqViewHolder)) {
            return;
        }
        FaqViewHolder holder = (FaqViewHolder) viewHolder;
        final VolKnowledgeInfoBean item = items.get(position);
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        String displayTitle = "";
        // For example, "3.1.Reset" becomes "Reset", while a title with no leading digits and dots
        // is unchanged. A null or empty title is shown as an empty string.
        if (!TextUtils.isEmpty(title)) {
            // strip leading numbering such as "1.2."
            displayTitle = title.replaceAll("^([0-9]+\\.)+", "");
        }

        // The last row hides its divider so the list ends without a trailing line.
        holder.dividerView.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        holder.titleView.setText(displayTitle);

        String finalTitle = displayTitle;
        ViewClickUtils.setClickListener(holder.contentLayout, () -> {
            Intent intent = null;
            // With no knowledge id the row is treated as a local tip keyed by the item id;
            // otherwise the knowledge id loads the FAQ web page. Each branch reports its own event
            // code.
            if (TextUtils.isEmpty(item.getKnowledgeId())) {
                BiReportUtils.setClickDataMap("47303001", finalTitle);
                intent = new Intent(context, TipsDetailActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("volKey", item.getId());
                intent.putExtra("pageTitle", finalTitle);
            } else {
                BiReportUtils.setClickDataMap("47304001", finalTitle);
                intent = new Intent(context, FaqWebViewActivity.class);
                intent.putExtra("knowledgeId", item.getKnowledgeId());
                intent.putExtra("resourceTitle", finalTitle);
                intent.putExtra("pageTitle", pageTitle);
            }

            // A missing activity is only logged, so the tap then has no visible effect.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e(TAG, "ActivityNotFoundException");
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_faq_quetion,
                parent, false);
        return new TipsFaqAdapter.FaqViewHolder(contentView);
    }

    static class FaqViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private RelativeLayout contentLayout;

        private View dividerView;

        FaqViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentLayout = itemView.findViewById(R.id.rl_content);
            dividerView = itemView.findViewById(R.id.viewLine);
        }
    }
}
