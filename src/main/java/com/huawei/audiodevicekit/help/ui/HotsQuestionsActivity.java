/*
 * Shows a paged list of top help questions for a device; the intent supplies the locale, offering,
 * channel and page size, and a network check starts the first request. Each request goes through
 * HelpApiHelper, and its result is handled by showTopQuestions or showLoadError on the UI thread.
 * Those handlers maintain currentPage, isLoading and hasMorePages, which the scroll listener reads
 * to decide when to fetch the next page. Questions whose resource id appears in the
 * help_filter_list.json asset are dropped before items are appended, and an empty first page in a
 * language other than English is requested again in English.
 */
package com.huawei.audiodevicekit.help.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.help.R;
import com.huawei.audiodevicekit.help.adapter.TopQuestionAdapter;
import com.huawei.audiodevicekit.help.bean.FilterKnowledgeBean;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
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

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 热点问题
 *
 *
 */
@Route(path = "/help/activity/HotsQuestionsActivity")
public class HotsQuestionsActivity extends BaseActivity implements ReqCallBack<CallbackBean> {
    public static final String TAG = HotsQuestionsActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private String deviceName;
    private String channel;
    private String languageCode;
    private String offeringCode;
    private String pageSize;
    private String regionCode;
    private TopQuestionAdapter topQuestionAdapter;
    private String topQuestionsPath = "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findSelfTypeTopKnow/1";
    private RelativeLayout emptyView;
    private TextView requestTitleView;
    private boolean isScrollingDown = false;
    /**
     * One-based page number sent as both curPage and page; raised by the scroll listener before
     * each further request and lowered again when that request fails.
     */
    private int currentPage = 1;
    /**
     * True from sending a request until its result is handled; while set, scrolling starts no new
     * request.
     */
    private boolean isLoading = false;
    private boolean hasMorePages = true;
    private List<FilterKnowledgeBean> filterKnowledgeList = new ArrayList<>();
    /**
     * Holds only the most recently received page; the adapter is what accumulates all loaded
     * pages.
     */
    private List<RListInfo.RListData> questionList = new ArrayList<>();
    private View cardBackgroundView;

    /**
     * Returns true when it has started a new request, telling the caller to ignore this response.
     * Example: with languageCode "fr" and a null or empty rList, languageCode becomes "en" and the
     * same page is requested again; if that reply is also empty, the "en" check returns false so
     * the normal empty handling runs. A null response or null response data returns false without
     * retrying, and the switch to "en" remains for later pages.
     */
    private boolean isFallbackToEnglish(CallbackBean response) {
        if (response == null || response.getResponseData() == null) {
            return false;
        }
        if ("en".equals(languageCode)) {
            return false;
        }
        if (response.getResponseData().getrList() == null || response.getResponseData().getrList().size() == 0) {
            languageCode = "en";
            requestTopQuestions();
            return true;
        }
        return false;
    }

    /**
     * Lines are appended without separators, so line breaks are dropped. On an IOException the
     * stack trace is printed and whatever was read so far is returned, possibly nothing; the
     * reader is closed in finally either way.
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder content = new StringBuilder();
        AssetManager manager = context.getApplicationContext().getAssets();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(manager.open(fileName), "utf-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content.toString();
    }

    /**
     * A JsonSyntaxException is caught and the elements converted before it are returned, so
     * malformed input gives a shorter or empty list. Other exceptions, such as a top-level value
     * that is not an array, are not caught.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, type));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A failure on page 1 hides the list and title and shows the empty view; past page 1 the loaded
     * items stay and the page counter is rolled back. A network message is toasted in both cases.
     */
    private void showLoadError(String msg) {
        LogUtils.d(TAG, "onFail:" + msg);
        runOnUiThread(() -> {
            isLoading = false;
            if (currentPage == 1) {
                recyclerView.setVisibility(View.GONE);
                requestTitleView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Undoes the scroll listener's increment so the same page is requested again on
                // the next qualifying scroll.
                currentPage--;
            }
            ToastUtils.showShortToast(HotsQuestionsActivity.this,
                getResources().getString(R.string.network_unavailable));
        });
    }

    private void showTopQuestions(CallbackBean response) {
        LogUtils.d(TAG, "onSuccess:" + new Gson().toJson(response));
        runOnUiThread(() -> {
            isLoading = false;
            // The fallback is tried only for page 1; a true result means a new request is already
            // running and has set isLoading again.
            if (currentPage == 1 && isFallbackToEnglish(response)) {
                return;
            }
            // An invalid response ends paging; on page 1 it also swaps the list for the empty
            // view, while items already loaded on later pages stay.
            if (JsonUtils.isInvalidResponse(response)) {
                hasMorePages = false;
                if (currentPage == 1) {
                    recyclerView.setVisibility(View.GONE);
                    requestTitleView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            requestTitleView.setVisibility(View.VISIBLE);
            // The list returned by the response is then edited in place by removeFilteredQuestions
            // before being appended.
            questionList = response.getResponseData().getrList();
            removeFilteredQuestions();
            LogUtils.e(TAG, "rListDataList.size=" + questionList.size());
            // The card background is shown only when at least one question survives filtering; a
            // fully filtered page adds nothing but leaves hasMorePages set.
            if (questionList.size() > 0) {
                cardBackgroundView.setVisibility(View.VISIBLE);
                topQuestionAdapter.addItems(questionList);
            }
        });
    }

    /**
     * Removes each question whose resource id equals a filter entry's knowledge id. Example:
     * filter ids {A, B} and page ids {A, C} leave only C. With a null or empty filter list,
     * nothing is removed and a line is logged for each question.
     */
    private void removeFilteredQuestions() {
        Iterator<RListInfo.RListData> iterator = questionList.iterator();
        while (iterator.hasNext()) {
            RListInfo.RListData rListData = iterator.next();
            if (filterKnowledgeList == null || filterKnowledgeList.size() <= 0) {
                LogUtils.e(TAG, "filterKnowledgeList is = null or rListDataList.size <= 0");
                continue;
            }
            for (FilterKnowledgeBean filterKnowledgeBean : filterKnowledgeList) {
                if (filterKnowledgeBean.getKnowledgeId().equals(rListData.getResourceId())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Must run after initView has found recyclerView and before the first request, so that results
     * have an adapter to receive them. The filter asset is read and parsed here on the calling
     * thread.
     */
    private void initData() {
        if (topQuestionAdapter == null) {
            topQuestionAdapter = new TopQuestionAdapter(this, null, deviceName);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(topQuestionAdapter);
        filterKnowledgeList = loadFilterList(this, "help_filter_list.json");
        LogUtils.d(TAG, "filterKnowledgeList.size=" + filterKnowledgeList.size());
        recyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(
                    @NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Example: with 20 items loaded, getItemCount() - 1 is 19, so this check
                    // passes once position 19 is visible.
                    int lastVisibleItemPosition = linearLayoutManager
                        .findLastVisibleItemPosition();
                    // The next page is requested only when scrolling stops with the last item
                    // visible, the last movement was not upward, no request is running and the
                    // last page has not been reached. currentPage is raised before
                    // the request and is lowered again if the request fails.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= linearLayoutManager.getItemCount() - 1
                        && isScrollingDown && !isLoading && hasMorePages) {
                        LogUtils.i(TAG, "scroll");
                        currentPage++;
                        requestTopQuestions();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LogUtils.d(TAG, "dy=" + dy);
                    isScrollingDown = dy >= 0;
                }
            });
    }

    /**
     * Read or syntax errors give an empty or shorter list instead of an exception.
     */
    public List<FilterKnowledgeBean> loadFilterList(Context context, String fileName) {
        String text = readAssetText(context.getApplicationContext(), fileName);
        return parseJsonList(text, FilterKnowledgeBean.class);
    }

    /**
     * build help hots bean
     *
     * @param pageSize   page size
     * @param pageNumber page number
     * @return TopQuestionsBean
     */
    public TopQuestionsBean buildTopQuestionsBean(String pageSize, String pageNumber) {
        // languageCode is read at call time, so after the English fallback every later page is
        // also requested in English.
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
        // The URL is the GRS-resolved base for the HWCCPC service followed by topQuestionsPath.
        String topQuestionsUrl = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT,
            GrsAddressKey.HWCCPC_SERVICE) + topQuestionsPath;
        LogUtils.d(TAG, "reqTopQuestions:" + offeringCode + " languageCode:" + languageCode);
        // Set before sending so the scroll listener cannot start an overlapping request; both
        // result handlers clear it.
        isLoading = true;
        HelpApiHelper.getTopQuestions(topQuestionsUrl, buildTopQuestionsBean(pageSize, String
            .valueOf(currentPage)), new CommonCallback<CallbackBean>() {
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
        cardBackgroundView = findViewById(R.id.current_version_cardview_bg);
        titleText.setText(!TextUtils.isEmpty(deviceName) ? deviceName
            : getResources().getString(R.string.help_top_requestion));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // initData runs after the views are found, since it configures recyclerView, and before
        // the network check that may start the first request.
        initData();
        NetworkUtils.checkNetworkAvailable(
            isNetworkOn -> {
                if (isNetworkOn) {
                    requestTopQuestions();
                } else {
                    ToastUtils.showShortToast(HotsQuestionsActivity.this,
                        getResources().getString(R.string.network_unavailable));
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParallelSupportApi.setSupportParallel(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hots_requestion);
        deviceName = getIntent().getStringExtra("deviceName");
        // The page size arrives as an int extra, defaulting to 20, and is stored as its decimal
        // string, for example "20".
        pageSize = String.valueOf(getIntent().getIntExtra("size", 20));
        channel = getIntent().getStringExtra("channel");
        offeringCode = getIntent().getStringExtra("offeringCode");
        getIntent().getStringExtra("siteCode");
        languageCode = getIntent().getStringExtra("languageCode");
        regionCode = getIntent().getStringExtra("regionCode");
        // A "ug" language code is replaced by "en" before any request is built.
        if (!TextUtils.isEmpty(languageCode) && "ug".equals(languageCode)) {
            languageCode = "en";
        }
        initView();
    }

    @Override
    public void onReqSuccess(CallbackBean helpCallbackBean) {
    }

    @Override
    public void onReqFailed(String errorMessage) {
    }
}
