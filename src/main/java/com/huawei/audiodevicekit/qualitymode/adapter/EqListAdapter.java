/*
 * Shows EQ choices as a RecyclerView list that mixes heading rows with mode cards. Each
 * SelectListItem whose title is non-empty becomes a heading row. Every other item becomes a mode
 * card built from its EqModeBean, or an "add" card when that bean is null. getItemViewType and
 * onBindViewHolder use the same title test, so a heading item is always bound to an
 * EqTitleViewHolder. Tapping a card's edit icon hands its bean to the EqModeClickListener given
 * through setClickListener.
 */
package com.huawei.audiodevicekit.qualitymode.adapter;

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
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.common.bean.EqModeBean;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * eq列表
 */
public class EqListAdapter extends BaseRecyclerAdapter {
    // 标题项与eq模式项的viewType
    private static final int TYPE_TITLE = 1;

    /**
     * TYPE_CONTENT covers both mode cards and the add card, because only the title decides the
     * type.
     */
    private static final int TYPE_CONTENT = 2;

    /**
     * The caller's list is kept by reference and read directly, so changes made to it appear only
     * after the caller notifies the adapter.
     */
    private List<SelectListItem<EqModeBean>> items;
    /**
     * Stays null until setClickListener is called, and while it is null, taps on the edit icon do
     * nothing.
     */
    private EqModeClickListener clickListener;

    /**
     * 构造函数
     *
     * @param items 数据列表
     */
    public EqListAdapter(List<SelectListItem<EqModeBean>> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            // Heading rows use adapter_item_eq, and any other view type falls through to the mode
            // card layout below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_eq, parent, false);
            return new EqTitleViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_eq, parent, false);
        return new EqModeViewHolder(view);
    }

    public void setClickListener(EqModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an item titled "Presets" gives TYPE_TITLE (1), while an item with a null or
        // empty title gives TYPE_CONTENT (2).
        return (!TextUtils.isEmpty(items.get(position).getTitle())) ? TYPE_TITLE
            : TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A position outside the list returns without binding anything.
        if (items == null || position >= items.size() || position < 0) {
            return;
        }

        // This is the same test as in getItemViewType, so the cast to EqTitleViewHolder matches
        // the holder created for that type.
        if (!TextUtils.isEmpty(items.get(position).getTitle())) {
            ((EqTitleViewHolder) holder).titleTv.setText(items.get(position).getTitle());
            return;
        }

        if (holder instanceof EqModeViewHolder) {
            EqModeBean eqModeBean = items.get(position).getData();
            EqModeViewHolder eqModeViewHolder = (EqModeViewHolder) holder;
            // A null bean marks the add card, on which only the add icon stays visible. Each view
            // is set explicitly because holders are recycled and may still show an earlier mode's
            // state.
            if (eqModeBean == null) {
                eqModeViewHolder.addIcon.setVisibility(View.VISIBLE);
                eqModeViewHolder.titleTv.setVisibility(View.GONE);
                eqModeViewHolder.checkBox.setVisibility(View.GONE);
                eqModeViewHolder.logoImage.setVisibility(View.GONE);
                eqModeViewHolder.bgImage.setBackground(null);
                eqModeViewHolder.descText.setVisibility(View.GONE);
                eqModeViewHolder.editIcon.setVisibility(View.GONE);
                return;
            }

            // Clears any add-card state a recycled holder may carry before the mode is filled in.
            eqModeViewHolder.addIcon.setVisibility(View.GONE);
            eqModeViewHolder.titleTv.setVisibility(View.VISIBLE);
            eqModeViewHolder.checkBox.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(eqModeBean.getEqImageRes())) {
                String eqImageResour = eqModeBean.getEqImageRes();
                // The stored image string is a resource name. ResourceUtils2 turns it into a
                // mipmap id, and the drawable is loaded from the application context.
                eqModeViewHolder.bgImage.setBackgroundDrawable(ContextUtils.getAppContext()
                    .getResources()
                    .getDrawable(ResourceUtils2.getMipmapId(eqImageResour)));
            } else {
                eqModeViewHolder.bgImage.setBackground(null);
            }

            // When the name is empty the title text is left untouched, so it keeps whatever was
            // set before.
            if (!TextUtils.isEmpty(eqModeBean.getEqName())) {
                String modeName = eqModeBean.getEqName();
                eqModeViewHolder.titleTv.setText(modeName);
            }
            if (!TextUtils.isEmpty(eqModeBean.getEqDesc())) {
                eqModeViewHolder.descText.setVisibility(View.VISIBLE);
                eqModeViewHolder.descText.setText(eqModeBean.getEqDesc());
            } else {
                eqModeViewHolder.descText.setVisibility(View.GONE);
            }

            // The edit icon is shown only for custom modes, and the logo only when the bean asks
            // for it.
            eqModeViewHolder.editIcon.setVisibility(eqModeBean.isCustom() ? View.VISIBLE : View.GONE);
            eqModeViewHolder.logoImage.setVisibility(eqModeBean.isShowLogo() ? View.VISIBLE : View.GONE);
            // The checked state comes from the list item's selection flag, not from the bean.
            eqModeViewHolder.checkBox.setChecked(items.get(position).isSelected());
            // The lambda captures this row's bean but reads clickListener at tap time, so a
            // listener set after binding still receives the tap.
            eqModeViewHolder.editIcon.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onEqModeClick(eqModeBean);
                }
            });
        }
    }

    /**
     * EqTitleViewHolder
     */
    class EqTitleViewHolder extends BaseViewHolder {
        private BaseTextView titleTv;

        public EqTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.eq_base_title);
        }
    }

    /**
     * EqModeViewHolder
     */
    class EqModeViewHolder extends BaseViewHolder {
        private BaseTextView titleTv;
        private HwCheckBox checkBox;
        private HwImageView addIcon;
        private HwTextView descText;
        private HwImageView editIcon;
        private HwImageView bgImage;
        private HwImageView logoImage;

        public EqModeViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.eq_mode_tv);
            checkBox = itemView.findViewById(R.id.eq_checkbox);
            addIcon = itemView.findViewById(R.id.eq_add);
            descText = itemView.findViewById(R.id.eq_mode_desc);
            editIcon = itemView.findViewById(R.id.eq_edit_iv);
            bgImage = itemView.findViewById(R.id.eq_bg);
            logoImage = itemView.findViewById(R.id.eq_logo);

            // Text alignment is fixed once, when the holder is created, from the layout direction:
            // right for right-to-left layouts, left otherwise.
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
