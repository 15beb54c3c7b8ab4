/*
 * Lists popular FAQ entries by title for one device. Each bound row reports a click with the
 * entry's resource id and opens WebViewActivity with the device name given at construction and the
 * whole entry as a serializable extra. The divider is shown on every row except the last.
 */
package com.huawei.audiodevicekit.help.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.help.R;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo.RListData;
import com.huawei.audiodevicekit.help.ui.WebViewActivity;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.List;

/**
 * 热门问题配适器
 *
 */
public class TopQuestionAdapter extends RecyclerView.Adapter<TopQuestionAdapter.TopHolder> {
    private List<RListData> items;
    private Context context;
    private String deviceName;

    /**
     * 构造参数
     *
     * @param context 上下文参数
     * @param items 参数
     * @param deviceName 设备名称
     */
    public TopQuestionAdapter(Context context, List<RListData> items, String deviceName) {
        this.items = items;
        this.context = context;
        this.deviceName = deviceName;
    }

    private View getItemView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull TopHolder holder, int position) {
        // Guards against a null list and any position outside it; binding then stops without
        // touching the row.
        if (items == null || items.size() <= position || position < 0) {
            return;
        }
        RListData faqListData = items.get(position);
        holder.titleTv.setText(faqListData.getResourceTitle());
        // The listener is set on each bind, so a recycled holder always opens the entry it
        // currently shows.
        ViewClickUtils.setOnClickListener(holder.contentLayout, () -> {
            BiReportUtils.setClickDataMap("10302003", faqListData.getResourceId());
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("deviceName", deviceName);
            bundle.putSerializable("faq", faqListData);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });

        // Visibility is set in both branches because holders are recycled; a holder last used for
        // the final row would otherwise keep its divider hidden.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public TopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getItemView(parent, R.layout.item_top_quetion);
        return new TopHolder(view);
    }

    /**
     * 添加Items
     *
     * @param items 参数
     */
    public void addItems(List<RListData> items) {
        // With no list yet, the given list is adopted as is, so later calls append into that same
        // list object; otherwise the items are added to the end.
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }

        // Rebinds every row, which also refreshes the divider on the row that used to be last.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * TopHolder
     *
     */
    protected class TopHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;

        private RelativeLayout contentLayout;

        private ImageView imgView;

        private View dividerView;

        protected TopHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_title);
            contentLayout = itemView.findViewById(R.id.rl_content);
            imgView = itemView.findViewById(R.id.imageView);
            dividerView = itemView.findViewById(R.id.viewLine);
            // Reads the outer adapter's context; auto-mirroring flips the arrow in right-to-left
            // layouts.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_harmony_arrow_right);
            drawable.setAutoMirrored(true);
            imgView.setImageDrawable(drawable);
        }
    }
}
