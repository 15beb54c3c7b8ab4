package com.huawei.audiodevicekit.devicecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.Product;

import java.util.List;

/**
 * Supported products adapter.
 */
public class SupportedProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SupportedProductsAdapter";

    private List<Product> products;

    private OnItemClickListener listener;

    private Context context;

    /**
     * Instantiates a new Supported products adapter.
     *
     * @param context the context
     * @param products the products
     */
    public SupportedProductsAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Gets item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        if (products == null || products.isEmpty()) {
            return 0;
        }
        return products.size();
    }

    /**
     * On bind view holder.
     *
     * @param viewHolder the view holder
     * @param position the position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // products is not null-checked here. getItemCount returns 0 for null, so binding is not
        // reached in that case.
        if (products.size() <= position) {
            LogUtils.d(TAG, "mProductList.size() is less than or equal to position");
            return;
        }
        if (!(viewHolder instanceof ProductViewHolder)) {
            LogUtils.d(TAG, "viewHolder is not instanceof SupportedProductsViewHolder");
            return;
        }

        Product product = products.get(position);
        // A null entry leaves the holder's previous icon and name in place.
        if (product == null) {
            LogUtils.d(TAG, "product is null");
            return;
        }

        ProductViewHolder supportedProductsViewHolder = (ProductViewHolder) viewHolder;
        // The icon is resolved from the product id alone; the null third argument is passed as
        // given.
        ProductHelper.setImageViewResId(supportedProductsViewHolder.iconView, product.getProductId(), null);
        supportedProductsViewHolder.nameView.setText(product.getProductName());

        // Clicks use the position captured at bind.
        ViewClickUtils.setOnClickListener(viewHolder.itemView, () -> {
            if (listener != null) {
                // The click is reported only when a listener is set, so the report and the
                // callback always happen together.
                BiReportUtils.setClickDataMap("46302001", product.getProductName());
                listener.onItemClick(position);
            }
        });
    }

    /**
     * On create view holder.
     *
     * @param parent the parent
     * @param viewType the view type
     * @return the viewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_supported_products, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Set on product item click listener.
     *
     * @param listener the listener, @see {@link OnItemClickListener}
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private BaseTextView nameView;

        /**
         * Instantiates a new Supported products view holder.
         *
         * @param itemView the item view
         */
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imgView_icon);
            nameView = itemView.findViewById(R.id.content);
        }
    }

    /**
     * Product item click listener.
     */
    public interface OnItemClickListener {

        /**
         * On item click.
         *
         * @param position the position
         */
        void onItemClick(int position);
    }
}
