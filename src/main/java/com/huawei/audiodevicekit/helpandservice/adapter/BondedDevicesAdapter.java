/*
 * Lists the user's bonded devices as fixed-size cards, each with a product image, a name and a
 * warranty badge, and opens a privilege detail screen for the tapped device. Card width comes from
 * the RecyclerView's measured width, which is cached the first time it is positive and then
 * reduced by a fixed margin, so every card spans the row minus that margin. The device list is
 * held by reference, so the caller and this adapter see the same contents.
 */
package com.huawei.audiodevicekit.helpandservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.DeviceWarrantyInfo;
import com.huawei.audiodevicekit.helpandservice.ui.view.DevicePrivilegeDetailActivity;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.List;

/**
 * Bonded devices view Adapter
 */
public class BondedDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BondedDevicesAdapter";

    /**
     * Margin in dp taken off the parent width for each card. For example, a 1080 px parent with 32
     * dp converted to 96 px leaves a 984 px card.
     */
    private static final int DISTANCE = 32;

    /**
     * Card height in dp, applied to every card regardless of its content.
     */
    private static final int CARD_HEIGHT = 104;

    private Context context;

    private List<DeviceWarrantyInfo> devices;

    /**
     * Cached parent width in px, -1 until a positive measured width has been seen.
     */
    private int parentWidth = -1;

    public BondedDevicesAdapter(Context context, List<DeviceWarrantyInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Stores the parent's measured width only when it is positive. Before layout the width is 0,
     * so the cache stays at -1 and the next holder creation tries again.
     */
    private void calculateDefaultItemWidth(ViewGroup parent) {
        if (parentWidth > 0) {
            LogUtils.i(TAG, "calculateDefaultItemWidth-mParentWidth:" + parentWidth);
            return;
        }

        int parentWidth = parent.getMeasuredWidth();
        LogUtils.i(TAG, "calculateDefaultItemWidth-parentWidth:" + parentWidth);
        if (parentWidth > 0) {
            this.parentWidth = parentWidth;
        }
    }

    @Override
    public int getItemCount() {
        if (devices == null || devices.isEmpty()) {
            return 0;
        }
        return devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (position >= devices.size()) {
            return;
        }
        if (!(viewHolder instanceof BondedDeviceViewHolder)) {
            LogUtils.d(TAG, "viewHolder is not instanceof SupportedProductsViewHolder");
            return;
        }
        BondedDeviceViewHolder holder = (BondedDeviceViewHolder) viewHolder;
        ProductHelper.setImageViewResId(holder.image, devices.get(position).getProductId(), devices.get(position).getSubModelId());
        // The name is cleared when the device name is null. A non-empty subscript is appended
        // directly, with no separator.
        if (devices.get(position).getDeviceName() != null) {
            StringBuilder allDevicesNameBuilder = new StringBuilder();
            allDevicesNameBuilder.append(devices.get(position).getDeviceName());
            if (!TextUtils.isEmpty(devices.get(position).getSubscript())) {
                allDevicesNameBuilder.append(devices.get(position).getSubscript());
            }

            holder.name.setText(allDevicesNameBuilder.toString());
        } else {
            holder.name.setText("");
        }
        // the warranty badge shows once the service has answered for the device's SN
        String warranty = devices.get(position).getWarrantyStatus();
        // The badge is visible only for the statuses W and OOW; any other value, including null,
        // hides it.
        holder.warranty.setVisibility("W".equals(warranty) || "OOW".equals(warranty) ? View.VISIBLE : View.GONE);
        // W picks the under-warranty text and colour. Every other status, OOW included, gets the
        // out-of-warranty ones, which only show when the badge is visible.
        holder.warranty.setText("W".equals(warranty) ? R.string.help_under_warranty : R.string.help_out_warranty);
        holder.warranty.setTextColor(context.getResources().getColor("W".equals(warranty)
            ? R.color.txt_color_under_warranty : R.color.txt_color_out_of_warranty));
        // The bean is captured once, so the click sends the name, SN, model id, product id and
        // sub-model id of the device bound at this moment.
        DeviceWarrantyInfo device = devices.get(position);
        holder.itemView.setOnClickListener(v -> context.startActivity(
            new Intent(context, DevicePrivilegeDetailActivity.class).putExtra("device_name", device.getDeviceName())
                .putExtra("device_sn", device.getSn()).putExtra("model_id", device.getModelId())
                .putExtra("product_id", device.getProductId()).putExtra("sub_model_id", device.getSubModelId())));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_help_and_service_bonded_device,
                parent, false);
        HwAdvancedCardView linerLayout = contentView.findViewById(R.id.card_root_my_device);
        if (parentWidth <= 0) {
            calculateDefaultItemWidth(parent);
        }
        // Width is computed for each new holder from the cached value, and the card's layout
        // params are replaced, so the size given in the layout XML does not apply.
        int width = parentWidth - DensityUtils.dpToPx(DISTANCE, context);

        int height = DensityUtils.dpToPx(CARD_HEIGHT, context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        linerLayout.setLayoutParams(params);

        return new BondedDeviceViewHolder(contentView);
    }

    /**
     * Looks up the image, name and warranty views once per inflated card so binding does no view
     * searches.
     */
    static class BondedDeviceViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        private BaseTextView name;

        private BaseTextView warranty;

        public BondedDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_ear_bud);
            name = itemView.findViewById(R.id.tv_ear_bud);
            warranty = itemView.findViewById(R.id.tv_warranty);
        }
    }
}
