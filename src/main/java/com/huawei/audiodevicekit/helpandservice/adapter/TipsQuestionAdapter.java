/*
 * Lists question titles and opens an FAQ web page for the tapped one, passing its resource id as
 * the knowledge id along with its title and the shared page title. setQuestions replaces the whole
 * list in place and redraws it, and each holder caches its title, row and divider views. Each tap
 * records an analytics event with the question title before the launch.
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
 * Tips question view Adapter
 */
public class TipsQuestionAdapter extends RecyclerView.Adapter<TipsQuestionAdapter.QuestionViewHolder> {
    private Context context;

    /**
     * May be null until setQuestions creates a list; the item count is 0 in that case.
     */
    private List<RListInfo.RListData> questions;

    private String pageTitle;

    public TipsQuestionAdapter(Context context, List<RListInfo.RListData> questions, String pageTitle) {
        this.questions = questions;
        this.context = context;
        this.pageTitle = pageTitle;
    }

    /**
     * Inflates with the parent's context and without attaching, leaving RecyclerView to add the
     * view itself.
     */
    private View inflateItem(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        // Positions outside the list return early, so the holder keeps its previous content.
        if (questions == null || position < 0 || position >= questions.size()) {
            return;
        }

        RListInfo.RListData questionInfo = questions.get(position);
        // Only the last row hides its divider; with three questions, only position 2 hides it.
        holder.dividerView.setVisibility(position == questions.size() - 1 ? View.GONE : View.VISIBLE);
        holder.titleView.setText(questionInfo.getResourceTitle());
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
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentRootView = inflateItem(parent, R.layout.item_tips_quetion);
        return new QuestionViewHolder(contentRootView);
    }

    /**
     * replace questions
     *
     * @param question question
     */
    public void setQuestions(List<RListInfo.RListData> question) {
        // Clears and refills the existing list instead of swapping the reference, so a list given
        // at construction changes for the caller too.
        if (this.questions == null) {
            this.questions = new ArrayList<>();
        }
        this.questions.clear();
        this.questions.addAll(question);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        private RelativeLayout contentLayout;

        private View dividerView;

        protected QuestionViewHolder(View contentRootView) {
            super(contentRootView);
            titleView = contentRootView.findViewById(R.id.tv_title);
            contentLayout = contentRootView.findViewById(R.id.rl_content);
            dividerView = contentRootView.findViewById(R.id.viewLine);
        }
    }
}
