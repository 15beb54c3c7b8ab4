/*
 * Shows search results in a RecyclerView, where each item is a map holding JSON strings under
 * "highlight" and "_source". Binding parses the highlight map for title and content, turns text
 * wrapped in <em> tags into blue spans, and labels the row by the source's knowledge type. Tapping
 * a row records a click event and opens WebViewActivity with the plain title and the item's "_id".
 */
package com.huawei.audiodevicekit.help.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.help.R;
import com.huawei.audiodevicekit.help.ui.WebViewActivity;
import com.huawei.audiodevicekit.help.utils.JsonUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 搜索配适器
 *
 */
public class SearchEntryAdapter extends BaseAdapter<RecyclerView.ViewHolder> {

    /**
     * 构造参数
     *
     * @param listData 参数
     * @param context 参数
     */
    public SearchEntryAdapter(List listData, Context context) {
        super(listData, context);
    }

    /**
     * Strips JSON list brackets, escaped slashes and literal \t sequences, then copies the text
     * with each <em>...</em> pair removed and its inner text coloured. For "a<em>b</em>c": start
     * is 1 and end is 6, so "a" and then "b" are appended with a span over "b". prevEnd becomes
     * 11, no further opening tag is found, and "c" is appended, giving "abc".
     */
    private SpannableStringBuilder buildTextSpannable(String title) {
        String tempTitle =
                title.replace("[\"", "").replace("\\/", "/").replace("\\t", "").replace("\"]", "");
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder();
        int indexOfTitleStart = tempTitle.indexOf("<em>");
        int indexOfTitleEnd = tempTitle.indexOf("</em>", indexOfTitleStart);
        // Without an opening tag, or without a closing tag after it, the text is returned
        // uncoloured with any tags left in.
        if (indexOfTitleStart < 0 || indexOfTitleEnd <= 0) {
            spannableTitle.append(tempTitle);
            return spannableTitle;
        }
        int prevEnd = 0;
        int start = indexOfTitleStart;
        int end = indexOfTitleEnd;
        // Each pass appends the plain text before the tag, then the tagged text; if a later
        // opening tag has no closing tag after it, the else branch appends the rest with the tags
        // still in it.
        while (start != -1) {
            if (start >= 0 && end > 0) {
                if (prevEnd == 0) {
                    prevEnd = 0;
                }
                spannableTitle.append(tempTitle.substring(prevEnd, start));
                // len marks where the tagged text begins, so the span covers exactly the text
                // appended next.
                int len = spannableTitle.length();
                spannableTitle.append(tempTitle.substring(start + "<em>".length(), end));
                if (start >= 0 && end > 0) {
                    ForegroundColorSpan span =
                            new ForegroundColorSpan(Color.parseColor("#0099ff"));
                    spannableTitle.setSpan(span, len, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Moves past the closing tag so the next tag search and the next plain segment
                // start after it.
                prevEnd = end + "</em>".length();
                start = tempTitle.indexOf("<em>", prevEnd);
                // The trailing text is appended here only once no opening tag remains; if the last
                // closing tag ends the string, nothing is left to add.
                if (start < 0 && tempTitle.length() > prevEnd) {
                    String lastPart = tempTitle.substring(prevEnd);
                    spannableTitle.append(lastPart);
                    break;
                }
                end = tempTitle.indexOf("</em>", start);
            } else {
                spannableTitle.append(tempTitle.substring(prevEnd));
                break;
            }
        }
        return spannableTitle;
    }

    private View getItemView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private void setView(SearchViewHolder holder, int position) {
        if (getItems().size() <= position || position < 0) {
            return;
        }
        Map all = getItems().get(position);
        String highLightString = getString(all, "highlight");
        // The highlight value is itself a JSON string and is parsed into its own map before title
        // and content are read.
        Map highLight = JsonUtils.parseMap(highLightString);
        holder.titleTv.setText(buildTextSpannable(getString(highLight, "title")));
        holder.contentTv.setText(buildTextSpannable(getString(highLight, "content")));
        String sourceStr = getString(all, "_source");
        Map source = JsonUtils.parseMap(sourceStr);
        String knowledgeType = JsonUtils.getString(source, "knowledge_type_id");
        // A knowledge type of "30059" gets the troubleshooting label; any other value gets the FAQ
        // label.
        String categoryString = "30059".equals(knowledgeType) ? StringUtils
                .getStringById(R.string.selfservice_troubleshooting)
                :
                StringUtils.getStringById(R.string.selfservice_frequentlyaskedquestions);
        holder.malfuntionTv.setText(categoryString);
        holder.itemLayout.setOnClickListener(v -> {
            BiReportUtils.setClickDataMap("oper_key", "10306004");
            // Converting the rebuilt spannable to a String drops the colouring, and the tags are
            // already gone, leaving the plain title text for the next screen.
            String deviceName = buildTextSpannable(getString(highLight, "title")).toString();
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("deviceName", deviceName);
            bundle.putString("knowledgeId", getString(all, "_id"));
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    @Override
    public List<Map> getItems() {
        return super.getItems();
    }

    @Override
    public int getItemCount() {
        // Unlike the base class, this calls size() on the list directly, so the adapter needs a
        // non-null list.
        return super.getItems().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder) {
            setView((SearchViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = getItemView(parent, R.layout.item_search_content);
        return new SearchViewHolder(view);
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        private TextView contentTv;

        private TextView malfuntionTv;

        private TextView titleTv;

        private LinearLayout itemLayout;

        protected SearchViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_content);
            malfuntionTv = itemView.findViewById(R.id.tv_malfunction);
            titleTv = itemView.findViewById(R.id.tv_title);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }
}
