/*
 * Shows EQ modes as a RecyclerView list of cards with a single view type, one card per
 * SelectListItem. A card is filled from its EqModeBean, or drawn as an "add" card when the bean is
 * null, and its checkbox mirrors the item's selection flag. Background images are loaded through
 * the Context passed to the constructor. Tapping the edit icon of a custom mode passes its bean to
 * the EqModeClickListener given through setClickListener.
 */
package com.huawei.audiodevicekit.qualitymode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.qualitymode.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseRecyclerAdapter;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseViewHolder;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.common.bean.EqModeBean;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;

/**
 * Eq列表的adapter
 */
public class EqModeListAdapter extends BaseRecyclerAdapter {
    /**
     * The caller's list is used as is, and a null list gives a count of zero and binds nothing.
     */
    private final ArrayList<SelectListItem<EqModeBean>> items;
    /**
     * Provides the resources used to load background drawables.
     */
    private Context context;
    private EqModeClickListener clickListener;

    /**
     * 构造函数
     */
    public EqModeListAdapter(ArrayList<SelectListItem<EqModeBean>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses layout_eq_mode_list, since there is only one view type.
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_eq_mode_list,
            parent, false);
        return new EqViewHolder(inflate);
    }

    public void setClickListener(EqModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Positions outside the list are skipped without binding.
        if (items == null || position >= items.size() || position < 0) {
            return;
        }

        // A holder of any other type is left unbound.
        if (!(holder instanceof EqViewHolder)) {
            return;
        }

        final EqModeBean eqModeBean = items.get(position).getData();
        EqViewHolder eqViewHolder = (EqViewHolder) holder;
        // A null bean means the add card, on which only the add icon stays visible. Every view is
        // reset because a recycled holder may still show an earlier mode.
        if (eqModeBean == null) {
            eqViewHolder.addIcon.setVisibility(View.VISIBLE);
            eqViewHolder.titleTv.setVisibility(View.GONE);
            eqViewHolder.checkBox.setVisibility(View.GONE);
            eqViewHolder.logoImage.setVisibility(View.GONE);
            eqViewHolder.bgImage.setBackground(null);
            eqViewHolder.descText.setVisibility(View.GONE);
            eqViewHolder.editIcon.setVisibility(View.GONE);
            return;
        }

        // Clears any add-card state a recycled holder may carry.
        eqViewHolder.addIcon.setVisibility(View.GONE);
        eqViewHolder.titleTv.setVisibility(View.VISIBLE);
        eqViewHolder.checkBox.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(eqModeBean.getEqImageRes())) {
            String eqImageResour = eqModeBean.getEqImageRes();
            // The stored image string is a resource name. It is mapped to a mipmap id and loaded
            // from this adapter's context.
            eqViewHolder.bgImage.setBackgroundDrawable(context.getResources()
                .getDrawable(ResourceUtils2.getMipmapId(eqImageResour)));
        } else {
            eqViewHolder.bgImage.setBackground(null);
        }

        // An empty name leaves the previous title text in place.
        if (!TextUtils.isEmpty(eqModeBean.getEqName())) {
            String modeName = eqModeBean.getEqName();
            eqViewHolder.titleTv.setText(modeName);
        }
        if (!TextUtils.isEmpty(eqModeBean.getEqDesc())) {
            eqViewHolder.descText.setVisibility(View.VISIBLE);
            eqViewHolder.descText.setText(eqModeBean.getEqDesc());
        } else {
            eqViewHolder.descText.setVisibility(View.GONE);
        }

        eqViewHolder.editIcon.setVisibility(eqModeBean.isCustom() ? View.VISIBLE : View.GONE);
        eqViewHolder.logoImage.setVisibility(eqModeBean.isShowLogo() ? View.VISIBLE : View.GONE);
        // Selection is read from the list item, so changing the checked mode means updating the
        // SelectListItem and binding the row again.
        eqViewHolder.checkBox.setChecked(items.get(position).isSelected());
        // clickListener is read on each tap, so it may be set after binding. With no listener set,
        // the tap does nothing.
        eqViewHolder.editIcon.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onEqModeClick(eqModeBean);
            }
        });
    }

    /**
     * EqViewHolder
     */
    public static class EqViewHolder extends BaseViewHolder {
        private BaseTextView titleTv;
        private HwCheckBox checkBox;
        private HwImageView addIcon;
        private HwTextView descText;
        private HwImageView editIcon;
        private HwImageView bgImage;
        private HwImageView logoImage;

        public EqViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.eq_mode_tv);
            checkBox = itemView.findViewById(R.id.eq_checkbox);
            addIcon = itemView.findViewById(R.id.eq_add);
            descText = itemView.findViewById(R.id.eq_mode_desc);
            editIcon = itemView.findViewById(R.id.eq_edit_iv);
            bgImage = itemView.findViewById(R.id.eq_bg);
            logoImage = itemView.findViewById(R.id.eq_logo);
            // Alignment is chosen once, when the holder is built: right in right-to-left layouts,
            // left otherwise.
            if (DensityUtils.isRtl()) {
                descText.setGravity(Gravity.RIGHT);
                titleTv.setGravity(Gravity.RIGHT);
            } else {
                descText.setGravity(Gravity.LEFT);
                titleTv.setGravity(Gravity.LEFT);
            }
        }
    }
}
