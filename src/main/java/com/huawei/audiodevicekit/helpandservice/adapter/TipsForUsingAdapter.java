/*
 * Shows usage tips as rows of a localized title and an icon, both resolved by resource name from
 * each bean, and opens the tips detail screen for the tapped row. The device address given at
 * construction and the product id set by updateTips travel with every launch. updateTips replaces
 * the list contents in place and redraws all rows.
 */
package com.huawei.audiodevicekit.helpandservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.TipsListBean;
import com.huawei.audiodevicekit.helpandservice.ui.view.TipsDetailActivity;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.List;

/**
 * Tips for using view Adapter
 */
public class TipsForUsingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private String mac;

    private String productId;

    /**
     * Shared with the caller. updateTips clears and refills this same list, so the constructor
     * must be given a non-null list before updateTips is called.
     */
    private List<TipsListBean> tips;

    public TipsForUsingAdapter(Context context, List<TipsListBean> tips, String mac) {
        this.context = context;
        this.mac = mac;
        this.tips = tips;
    }

    /**
     * update tips
     *
     * @param productId productId
     * @param tips      tips
     */
    public void updateTips(String productId, List<TipsListBean> tips) {
        // productId stays null until the first updateTips call, so a tap before then sends a null
        // product id.
        this.productId = productId;
        this.tips.clear();
        this.tips.addAll(tips);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tips == null ? 0 : tips.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (tips == null || position < 0 || position >= tips.size()) {
            return;
        }

        final TipsListBean item = tips.get(position);
        if (item == null) {
            return;
        }
        UsingViewHolder holder = (UsingViewHolder) viewHolder;
        // The bean carries resource names, which are resolved to a string id for the title here
        // and to a mipmap id for the icon below.
        String title = context.getResources().getString(ResourceUtils2.getStringId(item.getTipsName()));
        holder.titleView.setText(title);
        holder.iconView.setImageResource(ResourceUtils2.getMipmapId(item.getTipsIcon()));
        ViewClickUtils.setClickListener(holder.rootLayout, () -> {
            BiReportUtils.setClickDataMap("47303001", title);
            Intent intent = new Intent(context, TipsDetailActivity.class);
            intent.putExtra("productId", productId);
            // volKey is the one-based row position captured at bind time; for example, the first
            // row sends "1".
            intent.putExtra("volKey", String.valueOf(position + 1));
            intent.putExtra("pageTitle", title);
            intent.putExtra("mac", mac);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.tips_for_using_item, parent, false);
        return new TipsForUsingAdapter.UsingViewHolder(contentView);
    }


    static class UsingViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;

        private TextView titleView;

        private ImageView iconView;


        public UsingViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.tips_root);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
