/*
 * Loads a paged list of top questions for one offering and shows it in a list view. setIntent
 * reads page size, channel, offering and language from the launching Intent and registers for
 * network changes. It must run before setPageIndex, because the request fields start out null.
 * setPageIndex builds a request bean from those fields and asks the repository, which answers
 * through onTopQuestionsSuccess or onTopQuestionsFailed. An empty first page in any language other
 * than en triggers one repeat request in en. When the network returns, the list restarts at page
 * 1, and detachView removes the network registration.
 */
package com.huawei.audiodevicekit.helpandservice.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;
import com.huawei.audiodevicekit.helpandservice.contract.IntentHelpView;
import com.huawei.audiodevicekit.helpandservice.contract.RListView;
import com.huawei.audiodevicekit.helpandservice.repository.TopQuestionsRepository;
import com.huawei.audiodevicekit.helpandservice.repository.TopQuestionsRepositoryImpl;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkStatusManager;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.List;

public class FaqsQuestionsPresenter extends ViewAwarePresenter<RListView, TopQuestionsRepository>
        implements IntentHelpView, TopQuestionsRepository.TopQuestionsCallback,
        NetworkStatusManager.NetworkListener {

    private static final String TAG = "FaqsQuestionsPresenter";
    /**
     * Holds the same string as TAG. It is the key for both registering and unregistering the
     * network listener, so both calls must keep using it.
     */
    private static final String TAG_NETWORK = "FaqsQuestionsPresenter";
    private static final String KEY_SIZE = "size";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_OFFERING_CODE = "offeringCode";
    private static final String KEY_LANGUAGE_CODE = "languageCode";
    /**
     * Sent as the region code on every request; it is not used as an Intent key.
     */
    private static final String KEY_REGION_CODE = "CN";
    private static final String LANGUAGE_EN = "en";
    private static final String LANGUAGE_CN = "zh";
    private static final int PAGE_SIZE = 20;
    private static final int DEFAULT_PAGE = 1;

    /**
     * The last page index requested. It is compared with DEFAULT_PAGE to decide on the en retry
     * and on showing the empty view.
     */
    private int page;
    private int pageSize;
    private String channel;
    private String offeringCode;
    /**
     * Null or empty means requests go out as zh. It becomes en after a retry, which also stops any
     * further retries.
     */
    private String languageCode;

    // On an empty first page, switch to English once and request the page again
    private boolean retryWithEnglish(CallbackBean response) {
        // A null response or null data never retries, so the caller falls through to its
        // empty-view handling. Once languageCode is en this returns false, which limits retries to
        // one. Example: page 1 in zh comes back empty, languageCode becomes en and page 1 is
        // requested again; if that is empty too, the second call returns false.
        if (response != null && response.getResponseData() != null) {
            if (LANGUAGE_EN.equals(languageCode)) {
                return false;
            }
            if (response.getResponseData().getrList() == null
                    || response.getResponseData().getrList().size() == 0) {
                this.languageCode = LANGUAGE_EN;
                // Reissues the same page in the new language. Returning true tells the caller to
                // drop the current response.
                setPageIndex(page);
                return true;
            }
        }
        return false;
    }

    private TopQuestionsBean buildTopQuestionsBean(int pageIndex) {
        LogUtils.d(TAG, "getTopQuestionsBean page:" + pageIndex);
        TopQuestionsBean requestBean = new TopQuestionsBean();
        requestBean.setChannel(channel);
        requestBean.setRegionCode(KEY_REGION_CODE);
        // An empty or missing language falls back to zh.
        requestBean.setLanguageCode(TextUtils.isEmpty(languageCode) ? LANGUAGE_CN : languageCode);
        requestBean.setOfferingCode(offeringCode);
        // The page index is sent twice, as both curPage and page.
        requestBean.setPageSize(String.valueOf(pageSize));
        requestBean.setCurPage(String.valueOf(pageIndex));
        requestBean.setPage(String.valueOf(pageIndex));
        return requestBean;
    }

    @Override
    public TopQuestionsRepository createModel() {
        return new TopQuestionsRepositoryImpl(this);
    }

    @Override
    public void setIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing size extra falls back to PAGE_SIZE, which is 20.
        pageSize = intent.getIntExtra(KEY_SIZE, PAGE_SIZE);
        channel = intent.getStringExtra(KEY_CHANNEL);
        offeringCode = intent.getStringExtra(KEY_OFFERING_CODE);
        languageCode = intent.getStringExtra(KEY_LANGUAGE_CODE);
        LogUtils.d(TAG, "reqTopQuestions:"
                + offeringCode + " languageCode:" + languageCode);
        // A language of ug is requested as en.
        if (!TextUtils.isEmpty(languageCode) && "ug".equals(languageCode)) {
            languageCode = LANGUAGE_EN;
        }
        // 注册网络变更通知
        NetworkStatusManager.getInstance().registerNetworkListener(TAG_NETWORK, this);
    }

    @Override
    public void onTopQuestionsSuccess(CallbackBean response) {
        if (isViewAttached()) {
            return;
        }
        // Only the first page may retry in en; later pages go straight to the checks below.
        if (page == DEFAULT_PAGE && retryWithEnglish(response)) {
            return;
        }
        if (response == null || response.getResponseData() == null ||
                response.getResponseData().getrList() == null ||
                response.getResponseData().getrList().size() <= 0) {
            // An empty later page changes nothing in the view. Only an empty first page shows the
            // empty view.
            if (page == DEFAULT_PAGE) {
                getView().showEmptyView();
            }
            return;
        }

        List<RListInfo.RListData> rListDataList = response.getResponseData().getrList();
        LogUtils.e(TAG, "rListDataList.size=" + rListDataList.size());
        if (rListDataList.size() > 0) {
            getView().showRList(rListDataList);
        }
    }

    @Override
    public void onTopQuestionsFailed(String msg) {
        if (!isViewAttached()) {
            getView().showErrorMessage(msg);
        }
    }

    @Override
    public void onNetworkLost() {
        if (!isViewAttached()) {
            getView().showLoading();
        }
    }

    @Override
    public void onNetworkAvailable() {
        if (!isViewAttached()) {
            // Resets to the first page so the reload starts from page 1 rather than the last page
            // reached.
            page = DEFAULT_PAGE;
            setPageIndex(page);
        }
    }

    @Override
    public void setPageIndex(int pageIndex) {
        // The page is stored before the network check, so even a skipped request moves the index
        // that the success handler compares with DEFAULT_PAGE.
        page = pageIndex;
        // With no connection nothing is requested. While the listener is registered,
        // onNetworkAvailable reloads page 1 later.
        if (NetworkUtils.isNetworkAvailable(getView().getContext())) {
            getModel().requestTopQuestions(buildTopQuestionsBean(pageIndex));
        } else {
            LogUtils.i(TAG, "No Internet connection. Check your network settings");
        }
    }

    @Override
    public void detachView(RListView rListView) {
        // Unregisters under TAG_NETWORK before the base class detaches the view.
        NetworkStatusManager.getInstance().unRegisterNetworkListener(TAG_NETWORK);
        super.detachView(rListView);
    }
}
