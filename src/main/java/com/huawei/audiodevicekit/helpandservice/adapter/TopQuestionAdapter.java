/*
 * Lists top questions and opens an FAQ web page for the tapped one, passing its resource id as the
 * knowledge id along with its title and the page title. addQuestions appends to the current list
 * and clearQuestions empties it in place. Both work on the same list object the constructor
 * received, when one was given. Rows use the FAQ question layout, with the divider hidden on the
 * last row.
 */
package com.huawei.audiodevicekit.helpandservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.audiodevicekit.helpandservice.ui.view.FaqWebViewActivity;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top question view Adapter
 */
public class TopQuestionAdapter extends RecyclerView.Adapter<TopQuestionAdapter.TopQuestionViewHolder> {
    private Context context;

    private List<RListInfo.RListData> questions;

    private String pageTitle;

    public TopQuestionAdapter(Context context, List<RListInfo.RListData> questions, String pageTitle) {
        this.questions = questions;
        this.context = context;
        this.pageTitle = pageTitle;
    }

    private View inflateItem(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /**
     * clear questions
     */
    public void clearQuestions() {
        // Empties the list in place without notifying the RecyclerView itself; the full refresh
        // inside a following addQuestions call redraws the rows.
        if (questions == null) {
            return;
        }
        questions.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull TopQuestionViewHolder holder, int position) {
        // Positions outside the list return early, so the holder keeps its previous content.
        if (questions == null || position < 0 || position >= questions.size()) {
            return;
        }
        RListInfo.RListData questionInfo = questions.get(position);
        holder.titleView.setText(questionInfo.getResourceTitle());
        // Only the last row hides its divider, so the list ends without a trailing line.
        holder.dividerView.setVisibility(position == questions.size() - 1 ? View.GONE : View.VISIBLE);
        ViewClickUtils.setClickListener(holder.contentLayout, () -> {
            BiReportUtils.setClickDataMap("47304001", questionInfo.getResourceTitle());
            Intent intent = new Intent(context, FaqWebViewActivity.class);
            intent.putExtra("knowledgeId", questionInfo.getResourceId());
            intent.putExtra("resourceTitle", questionInfo.getResourceTitle());
            intent.putExtra("pageTitle", pageTitle);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public TopQuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the tips FAQ list, so the ids looked up by the holder must
        // exist in it.
        View contentRootView = inflateItem(parent, R.layout.item_faq_quetion);
        return new TopQuestionViewHolder(contentRootView);
    }

    /**
     * add questions
     *
     * @param questions questions
     */
    public void addQuestions(List<RListInfo.RListData> questions) {
        // A new list is created on the first add if none was given. New rows go after the existing
        // ones, and the whole list is redrawn.
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }
        this.questions.addAll(questions);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    static class TopQuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private RelativeLayout contentLayout;

        private View dividerView;

        protected TopQuestionViewHolder(View contentRootView) {
            super(contentRootView);

            titleView = contentRootView.findViewById(R.id.tv_title);
            contentLayout = contentRootView.findViewById(R.id.rl_content);
            dividerView = contentRootView.findViewById(R.id.viewLine);
        }
    }
}
