/*
 * Binds a list of change-log strings into a RecyclerView, one TextView per line, and styles each
 * line with spans that cover its whole text. setItems copies the caller's list and triggers a full
 * rebind. onBindViewHolder then sends each line to plain styling or to change-log styling. Plain
 * styling is used only when the single item is the localized no-changelog text. In change-log
 * styling, a line that starts with an opening bracket is a section title with medium font and
 * wider padding. Other lines get regular font, plus an extra smaller size when they contain a
 * numbered prefix.
 */
package com.huawei.audiodevicekit.ota.ui.adpter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.ota.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeLogAdapter extends RecyclerView.Adapter<ChangeLogAdapter.ChangeLogViewHolder> {

    /**
     * Enumeration markers 1 to 12, each in a full-width-comma form and a period form.
     * bindChangeLogItem matches them with contains anywhere in the line, so a line holding "11."
     * also matches "1.", and each match adds another 12sp span set.
     */
    private static final String[] numberPrefixes = {"1、", "1.", "2、", "2.", "3、", "3.", "4、", "4.", "5、", "5.",
        "6、", "6.", "7、", "7.", "8、", "8.", "9、", "9.", "10、", "10.", "11、", "11.", "12、", "12."};

    private Context context;

    /**
     * The adapter owns this copy. setItems changes its contents but never the reference, so later
     * edits to the caller's list are not seen until setItems runs again.
     */
    private List<String> changeLogItems = new ArrayList<>();

    public ChangeLogAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeLogViewHolder holder, int position) {
        if (changeLogItems == null || position < 0 || position >= changeLogItems.size()) {
            return;
        }
        String text = changeLogItems.get(position);
        // Holders are recycled, so an empty line must clear the TextView rather than keep the text
        // of an earlier binding.
        if (TextUtils.isEmpty(text)) {
            LogUtils.d("ChangeLogAdapter", "onBindViewHolder:text is null");
            holder.textView.setText("");
            return;
        }
        // 说明：没有更新日志的情况下走这个分支
        if (changeLogItems.size() == 1 && text.equals(context.getResources().getString(R.string.no_changelog))) {
            bindPlainText(holder, text);
        } else {
            bindChangeLogItem(holder, text);
        }
    }

    @NonNull
    @Override
    public ChangeLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_log, parent, false);
        return new ChangeLogViewHolder(view);
    }

    /**
     * A null list is ignored and the current items stay; an empty list clears them.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<String> list) {
        if (list == null) {
            return;
        }
        changeLogItems.clear();
        changeLogItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return changeLogItems != null ? changeLogItems.size() : 0;
    }

    private void bindPlainText(@NonNull ChangeLogViewHolder holder, @NonNull String text) {
        SpannableString span = new SpannableString(text);
        applySpans(text, span, R.string.emui_text_font_family_regular, 14, R.color.emui_color_text_secondary);
        holder.textView.setText(span);
    }

    private void bindChangeLogItem(@NonNull ChangeLogViewHolder holder, @NonNull String text) {
        boolean isTitle = text.startsWith("【") || text.startsWith("[");
        holder.textView.setPadding(0, DensityUtils.dipToPx(isTitle ? 12.0F : 0.0F), 0,
                DensityUtils.dipToPx(isTitle ? 8.0F : 4.0F));
        SpannableString span = new SpannableString(text);
        if (isTitle) {
            applySpans(text, span, R.string.emui_text_font_family_medium, 14, R.color.emui_color_text_secondary);
        } else {
            applySpans(text, span,R.string.emui_text_font_family_regular,14,R.color.emui_color_text_secondary);
            for (String prefix : numberPrefixes) {
                if (text.contains(prefix)) {
                    applySpans(text, span, R.string.emui_text_font_family_regular, 12, R.color.emui_color_text_secondary);
                }
            }
        }
        holder.textView.setText(span);
    }

    /**
     * Adds a typeface span, an absolute size span and a color span over the whole text, with
     * exclusive bounds. fontSizeId receives a plain sp value (14 or 12 here) that spToPx turns
     * into pixels, while fontFamilyId and colorId are resource ids.
     */
    private void applySpans(String text, SpannableString span, int fontFamilyId, int fontSizeId, int colorId){
        span.setSpan(new TypefaceSpan(context.getResources().getString(fontFamilyId)), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(context, fontSizeId)), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static class ChangeLogViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        protected ChangeLogViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_change_log);
        }
    }
}
