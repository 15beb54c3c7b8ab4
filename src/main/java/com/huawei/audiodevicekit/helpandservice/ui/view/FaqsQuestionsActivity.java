/*
 * Lists frequently asked questions page by page in a RecyclerView, with a search box above the
 * list. initView builds the adapter and hands the launch intent to the presenter, which reports
 * back through the RListView methods. showLoading resets pageIndex to 1 and clears the adapter,
 * and each showRList call appends one page. Scrolling to the last item while moving down raises
 * pageIndex and requests that page, and the network error view's retry requests the current page
 * again. Every view update from the presenter is posted to the UI thread.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.adapter.TopQuestionAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.audiodevicekit.helpandservice.contract.IntentHelpView;
import com.huawei.audiodevicekit.helpandservice.contract.RListView;
import com.huawei.audiodevicekit.helpandservice.presenter.FaqsQuestionsPresenter;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.NetworkErrorView;
import com.huawei.audiodevicekit.utils.KeyboardUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 支持问题列表
 */
public class FaqsQuestionsActivity extends MyBaseAppCompatActivity implements RListView {
    public static final String TAG = FaqsQuestionsActivity.class.getSimpleName();

    private RecyclerView recyclerView;

    /**
     * Set from the last scroll direction: true when the latest onScrolled delta was downward or
     * zero.
     */
    private boolean hasMore = false;

    private TopQuestionAdapter questionAdapter;

    private LinearLayoutManager layoutManager;

    private String title;

    private RelativeLayout nullLayout;

    private FrameLayout searchContainer;

    /**
     * Page requested next; it starts at 1, grows only through scrolling, and goes back to 1 in
     * showLoading.
     */
    private int pageIndex = 1;

    private HmTitleBar titleBar;

    private NetworkErrorView networkErrorView;

    private LinearLayout contentRoot;

    @Override
    protected int getResId() {
        return R.layout.activity_faq_requestion;
    }

    @Override
    public UiView getUiImplement() {
        getFaqsView();
        return this;
    }

    @Override
    protected void initView() {
        initTitleBar();
        recyclerView = findViewById(R.id.rv_content);
        nullLayout = findViewById(R.id.rl_null);
        searchContainer = findViewById(R.id.search_fl);
        AudioSearchView audioSearchView = new AudioSearchView(this);
        String defaultStr = getResources().getString(R.string.search_default_question_content);
        audioSearchView.setDefaultContent(defaultStr);
        searchContainer.addView(audioSearchView);
        networkErrorView = findViewById(R.id.network_error_view);
        contentRoot = findViewById(R.id.content_root);
        title = getResources().getString(R.string.selfservice_frequentlyaskedquestions);
        // The adapter is created once, with an empty list and the screen title, and later pages
        // are appended to it.
        if (questionAdapter == null) {
            questionAdapter = new TopQuestionAdapter(this, new ArrayList<>(), title);
        }

        // 获取传递的数据
        ((IntentHelpView) getPresenter()).setIntent(getIntent());

        // ADJUST_PAN pans the window instead of resizing the layout when the search keyboard
        // opens.
        KeyboardUtils.setSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initData() {
        titleBar.setTitleText(title);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(questionAdapter);
    }

    @Override
    protected void setOnclick() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only once scrolling stops. Example: with 20 items, position 19 visible
                // and the last move not upward, pageIndex goes from 1 to 2 and page 2 is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem >= layoutManager.getItemCount() - 1 && hasMore) {
                        LogUtils.i(TAG, "scroll");
                        pageIndex++;
                        ((IntentHelpView) getPresenter()).setPageIndex(pageIndex);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hasMore = dy >= 0;
            }
        });

        // Retry requests the current pageIndex again without resetting it.
        networkErrorView.setOnRefreshClickListener(view -> ((IntentHelpView) getPresenter()).setPageIndex(pageIndex));
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.hm_title_bar);
        titleBar.setOnIvAppBarNavigateClickListener(v -> finish());
        titleBar.setMenuIconVisibility(false);
    }

    public RListView getFaqsView() {
        return this;
    }

    @Override
    public IntentHelpView createPresenter() {
        return new FaqsQuestionsPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        // pageIndex is reset at once on the calling thread, while the view changes and the
        // clearing of the adapter are posted to the UI thread.
        pageIndex = 1;
        runOnUiThread(() -> {
            contentRoot.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
            questionAdapter.clearQuestions();
        });
    }

    @Override
    public void showRList(List<RListInfo.RListData> rList) {
        runOnUiThread(() -> {
            networkErrorView.setVisibility(View.GONE);
            contentRoot.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each call appends to the questions already shown instead of replacing them.
            questionAdapter.addQuestions(rList);
        });
    }

    @Override
    public void showErrorMessage(String msg) {
        // The toast always reads network unavailable, whatever msg holds; msg itself is not shown.
        runOnUiThread(() -> {
            recyclerView.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
            ToastUtils.showShortToast(FaqsQuestionsActivity.this, getResources().getString(R.string.network_unavailable));
        });
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(() -> {
            recyclerView.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        });
    }
}
