/*
 * Shows a paged list of top help questions without filtering or language fallback. The intent
 * supplies the device name, channel, offering, region, language and page size, and a network check
 * starts the first request through HelpApiHelper. Results return to showTopQuestions or
 * showLoadError, which run on the UI thread. Those handlers maintain currentPage, isLoading and
 * hasMorePages, the state the scroll listener reads to decide when to fetch the next page.
 */
package com.huawei.audiodevicekit.help.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.help.R;
import com.huawei.audiodevicekit.help.adapter.TopQuestionAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;
import com.huawei.audiodevicekit.help.net.HelpApiHelper;
import com.huawei.audiodevicekit.help.net.ReqCallBack;
import com.huawei.audiodevicekit.help.utils.JsonUtils;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.mvp.base.activity.BaseActivity;

/**
 * more hot questions activity
 *
 *
 */
public class MoreQuestionsActivity extends BaseActivity implements ReqCallBack<CallbackBean> {
    private RecyclerView recyclerView;
    private String deviceName;
    private String channel;
    private String languageCode;
    private String offeringCode;
    private String pageSize;
    private String regionCode;
    private TopQuestionAdapter topQuestionAdapter;
    /**
     * Appended to the GRS base URL for the HWCCPC service in requestTopQuestions.
     */
    private String topQuestionsPath = "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findSelfTypeTopKnow/1";
    private RelativeLayout emptyView;
    private TextView requestTitleView;
    /**
     * Set by onScrolled; only a positive delta counts as downward, so a zero delta clears it.
     */
    private boolean isScrollingDown = false;
    /**
     * One-based page number sent as both curPage and page; raised by the scroll listener before
     * each further request and lowered again on failure.
     */
    private int currentPage = 1;
    /**
     * True from sending a request until its result is handled; while set, scrolling starts no new
     * request.
     */
    private boolean isLoading = false;
    /**
     * Cleared by the first invalid response, after which scrolling requests no more pages.
     */
    private boolean hasMorePages = true;

    /**
     * A failure on page 1 hides the list and title and shows the empty view; past page 1 the loaded
     * items stay and the page counter is rolled back. A network toast is shown in both cases.
     */
    private void showLoadError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                if (currentPage == 1) {
                    recyclerView.setVisibility(View.GONE);
                    requestTitleView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Undoes the scroll listener's increment so the same page is asked for again
                    // on the next qualifying scroll.
                    currentPage--;
                }
                ToastUtils.showShortToast(MoreQuestionsActivity.this,
                    getResources().getString(R.string.network_unavailable));
            }
        });
    }

    private void showTopQuestions(CallbackBean response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before the validity check so that later scrolling still works after the
                // early return.
                isLoading = false;
                // An invalid response ends paging; on page 1 it also replaces the list with the
                // empty view.
                if (JsonUtils.isInvalidResponse(response)) {
                    hasMorePages = false;
                    if (currentPage == 1) {
                        recyclerView.setVisibility(View.GONE);
                        requestTitleView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Every entry of the page is appended unfiltered, and title visibility is not
                // changed on success.
                topQuestionAdapter.addItems(response.getResponseData().getrList());
            }
        });
    }

    /**
     * Creates the adapter only once, attaches a linear layout manager and installs the paging
     * scroll listener. Must run after recyclerView is found and before the first result arrives.
     */
    private void initData() {
        if (topQuestionAdapter == null) {
            topQuestionAdapter = new TopQuestionAdapter(this, null, deviceName);
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(topQuestionAdapter);
        recyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(
                    @NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Example: with 10 items loaded, getItemCount() - 1 is 9, so this check passes
                    // once position 9 is visible.
                    int lastVisibleItemPosition = linearLayoutManager
                        .findLastVisibleItemPosition();
                    // The next page is requested only when scrolling stops with the last item
                    // visible, the last movement was downward, no request is running and the last
                    // page has not been reached. currentPage is raised before the request and is
                    // lowered again if the request fails.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= linearLayoutManager.getItemCount() - 1
                        && isScrollingDown && !isLoading && hasMorePages) {
                        LogUtils.i("Tq", "scroll");
                        currentPage++;
                        requestTopQuestions();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    isScrollingDown = dy > 0;
                }
            });
    }

    /**
     * build help hots bean
     *
     * @param pageSize   page size
     * @param pageNumber page number
     * @return TopQuestionsBean
     */
    public TopQuestionsBean buildTopQuestionsBean(String pageSize, String pageNumber) {
        // The same page number fills both curPage and page.
        TopQuestionsBean topQuestionsBean = new TopQuestionsBean();
        topQuestionsBean.setChannel(channel);
        topQuestionsBean.setRegionCode(regionCode);
        topQuestionsBean.setLanguageCode(languageCode);
        topQuestionsBean.setOfferingCode(offeringCode);
        topQuestionsBean.setPageSize(pageSize);
        topQuestionsBean.setCurPage(pageNumber);
        topQuestionsBean.setPage(pageNumber);
        return topQuestionsBean;
    }

    /**
     * request help hots question
     */
    public void requestTopQuestions() {
        // The URL is the GRS-resolved HWCCPC base followed by topQuestionsPath.
        String topQuestionsUrl = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT,
            GrsAddressKey.HWCCPC_SERVICE) + topQuestionsPath;
        // Set before sending so overlapping page requests are not started; both result handlers
        // clear it.
        isLoading = true;
        HelpApiHelper.getTopQuestions(topQuestionsUrl, buildTopQuestionsBean(pageSize,
            String.valueOf(currentPage)), new CommonCallback<CallbackBean>() {
            @Override
            public void onSuccess(CallbackBean response) {
                showTopQuestions(response);
            }

            @Override
            public void onFail(String errorMessage) {
                showLoadError(errorMessage);
            }
        });
    }

    public void initView() {
        BaseTextView titleText = findViewById(R.id.tv_back_title);
        requestTitleView = findViewById(R.id.tv_req_title);
        recyclerView = findViewById(R.id.rv_content);
        emptyView = findViewById(R.id.rl_null);
        // Falls back to the help_top_requestion string when no device name was passed.
        titleText.setText(!TextUtils.isEmpty(deviceName) ? deviceName
            : getResources().getString(R.string.help_top_requestion));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Runs after the views are found and before the network check that may start the first
        // request.
        initData();
        // Offline, only a toast is shown and no request is sent.
        NetworkUtils.checkNetworkAvailable(
            isNetworkOn -> {
                if (isNetworkOn) {
                    requestTopQuestions();
                } else {
                    ToastUtils.showShortToast(MoreQuestionsActivity.this,
                        getResources().getString(R.string.network_unavailable));
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParallelSupportApi.setSupportParallel(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_requestion);
        deviceName = getIntent().getStringExtra("deviceName");
        // Read as a String extra and passed to the request body unchanged; it is null when the
        // extra is absent.
        pageSize = getIntent().getStringExtra("size");
        channel = getIntent().getStringExtra("channel");
        offeringCode = getIntent().getStringExtra("offeringCode");
        getIntent().getStringExtra("siteCode");
        languageCode = getIntent().getStringExtra("languageCode");
        regionCode = getIntent().getStringExtra("regionCode");
        initView();
    }

    @Override
    public void onReqSuccess(CallbackBean helpCallbackBean) {
    }

    @Override
    public void onReqFailed(String errorMessage) {
    }
}
