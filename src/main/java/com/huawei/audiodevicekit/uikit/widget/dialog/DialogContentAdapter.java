/*
 * Shows a list of dialog rows, each with primary text, optional secondary text and a check mark
 * drawn in one of several styles, built on a shared base adapter that supplies the data list and
 * view holders. When a row is bound, the check-mark widget is inflated into the row's placeholder
 * if it is not already there, the texts and divider are set, and the container forwards taps to a
 * registered callback. The adapter never changes selection on a tap by itself; callers choose what
 * to do, for example calling updateSelection to make a single choice.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.bean.DialogListSwitchBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

public class DialogContentAdapter extends BaseAdapter<DialogListSwitchBean> {
    @NonNull
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    private ItemSwitchButtonClick itemSwitchButtonClick;
    /**
     * These view fields are reassigned on every bind, so they refer to the row bound most
     * recently, not to any fixed row.
     */
    private RelativeLayout checkoutTextViewLinearLayout;
    private CheckedTextView checkTextView;
    private LinearLayout containerLinearLayout;
    private BaseTextView primaryTv;
    private BaseTextView secondaryTv;

    /**
     * Constructor
     *
     * @param context context
     * @param data data
     */
    public DialogContentAdapter(Context context, List<DialogListSwitchBean> data) {
        super(context, data);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Single-checkbox and multi-checkbox switched button registration method
     *
     * @param holder ViewHolder
     * @param data Data
     * @param switchStyle Label type of single selection or multiple selection
     */
    private void setCheckTextView(@NonNull BaseViewHolder holder, DialogListSwitchBean data, DialogListSwitchBean.SwitchStyle switchStyle) {
        // Picks the check mark drawable for the style. A style with no branch below is only logged
        // and keeps whatever drawable the view already had. The checked state always comes from
        // the bean, so every bind re-applies it.
        View textview = holder.getView(R.id.checked_TextView);
        if (textview instanceof CheckedTextView) {
            checkTextView = (CheckedTextView) textview;
        }
        if (switchStyle == DialogListSwitchBean.SwitchStyle.RADIO_BUTTON) {
            checkTextView.setCheckMarkDrawable(R.drawable.audiodevicekit_radiobutton_selector_emuil);
        } else if (switchStyle == DialogListSwitchBean.SwitchStyle.CHECKBOX_SQUARE) {
            checkTextView.setCheckMarkDrawable(R.drawable.hwcheckbox_selector_emui_normal);
        } else if (switchStyle == DialogListSwitchBean.SwitchStyle.SWITCH_BUTTON) {
            checkTextView.setCheckMarkDrawable(R.drawable.base_style_switch_btn);
        } else if (switchStyle == DialogListSwitchBean.SwitchStyle.RADIO_BUTTON_ORANGE) {
            checkTextView.setCheckMarkDrawable(R.drawable.base_style_orange_radio_btn_selector);
        } else if (switchStyle == DialogListSwitchBean.SwitchStyle.RADIO_BUTTON_BLUE) {
            checkTextView.setCheckMarkDrawable(R.drawable.base_style_blue_radio_btn_selector);
        } else if (switchStyle == DialogListSwitchBean.SwitchStyle.RADIO_BUTTON_RED) {
            checkTextView.setCheckMarkDrawable(R.drawable.base_style_red_radio_btn_selector);
        } else {
            LogUtils.d("switchStyle = " + switchStyle);
        }
        checkTextView.setChecked(data.isSwitchState());
    }

    @Override
    protected int getItemLayoutId() {
        // Every row uses this one layout; the check mark is inflated into it separately in
        // onBindViewHolder.
        return R.layout.base_view_multi_layer_textview;
    }

    @Override
    protected void bindData(BaseViewHolder holder, DialogListSwitchBean data) {

    }

    @Override
    public long getItemId(int position) {
        // Item ids are the row positions, so an id follows the position and not the bean.
        return position;
    }

    /**
     * Set button click callback
     *
     * @param onItemClick onItemClick
     */
    public void setOnItemClick(ItemSwitchButtonClick onItemClick) {
        this.itemSwitchButtonClick = onItemClick;
    }

    /**
     * Check for the selected position and update the selection status
     *
     * @param pos selected position
     */
    public void updateSelection(int pos) {
        // Makes exactly one bean selected: for 3 items and pos 1, items 0 and 2 become false and
        // item 1 true. A pos at or beyond the size changes nothing and triggers no refresh.
        if (pos < mData.size()) {
            for (DialogListSwitchBean bean : mData) {
                bean.setSwitchState(false);
            }
            mData.get(pos).setSwitchState(true);
            // Full refresh so that every visible row re-reads its switch state, including the row
            // that lost its check.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Base binding runs first; the row-specific views are then looked up through the holder.
        super.onBindViewHolder(holder, position);
        View textview = holder.getView(R.id.checkoutTextView_RelativeLayout);
        if (textview instanceof RelativeLayout) {
            checkoutTextViewLinearLayout = (RelativeLayout) textview;
        }
        // A recycled holder already contains the checked_TextView, so the widget is only inflated
        // on the first bind and never added twice.
        if (checkoutTextViewLinearLayout.findViewById(R.id.checked_TextView) == null) {
            inflater.inflate(R.layout.widget_checktextview, checkoutTextViewLinearLayout);
        }
        textview = holder.getView(R.id.multi_primacy_TextView);
        if (textview instanceof BaseTextView) {
            primaryTv = (BaseTextView) textview;
        }
        textview = holder.getView(R.id.multi_secondary_textView);
        if (textview instanceof BaseTextView) {
            secondaryTv = (BaseTextView) textview;
        }
        DialogListSwitchBean data = mData.get(position);
        textview = holder.getView(R.id.container);
        if (textview instanceof LinearLayout) {
            containerLinearLayout = (LinearLayout) textview;
        }

        // Rows with secondary text get a 64 dp minimum height and a medium typeface for the
        // primary text.
        if (data != null && !TextUtils.isEmpty(data.getSecondaryText())) {
            containerLinearLayout.setMinimumHeight(DensityUtils.dipToPx(64f));
            Typeface typeface = Typeface.create(mContext.getResources().getString(R.string.emui_text_font_family_medium), Typeface.NORMAL);
            primaryTv.setTypeface(typeface);
        }
        primaryTv.setText(data.getPrimaryText());
        String secondaryText = data.getSecondaryText();
        // With empty or null secondary text, its view is removed from the layout so the row does
        // not reserve space for it.
        secondaryTv.setVisibility(TextUtils.isEmpty(secondaryText) ? View.GONE : View.VISIBLE);
        secondaryTv.setText(secondaryText);
        setCheckTextView(holder, data, mData.get(position).getSwitchType());
        // The divider is hidden only under the last row: with 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        holder.getView(R.id.divider_line).setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
        // The listener captures the position from this bind and passes it to the callback
        // unchanged.
        holder.getView(R.id.container).setOnClickListener(v -> {
            if (itemSwitchButtonClick != null) {
                itemSwitchButtonClick.onItemSwitchButtonClick(position);
            }
        });
    }

    /**
     * Switch selection item callback
     */
    public interface ItemSwitchButtonClick {
        /**
         * Switch item callback function
         *
         * @param position The position of the clicked button
         */
        void onItemSwitchButtonClick(int position);
    }
}
