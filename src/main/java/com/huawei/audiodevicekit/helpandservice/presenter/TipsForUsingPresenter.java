/*
 * Supplies the tips-for-using screen with two data sets for a product id: the top FAQ list and the
 * knowledge tips. loadTipsConfig reads an asset config and hands it to the shared
 * KnowledgeVolManager. requestTopQuestions, getFaqTitleResId and getOfferingCode read that config,
 * so loadTipsConfig should run first. requestTopQuestions shows a cached list when one exists;
 * otherwise it posts a request and caches the result. Knowledge tips go through a three-step
 * fallback: the network response, then the copy stored in SpUtils under knowVol_ plus the id, then
 * a bundled asset. getSortedTips reads whatever was parsed.
 */
package com.huawei.audiodevicekit.helpandservice.presenter;

import android.text.TextUtils;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.KnowVolBean;
import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.audiodevicekit.helpandservice.bean.TipsForUsingBean;
import com.huawei.audiodevicekit.helpandservice.bean.TipsListBean;
import com.huawei.audiodevicekit.helpandservice.bean.TipsRequestBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;
import com.huawei.audiodevicekit.helpandservice.bean.VolKnowledgeInfoBean;
import com.huawei.audiodevicekit.helpandservice.bean.VolResponseBean;
import com.huawei.audiodevicekit.helpandservice.contract.RListPresenter;
import com.huawei.audiodevicekit.helpandservice.repository.TipsRepository;
import com.huawei.audiodevicekit.helpandservice.repository.TipsRepositoryImpl;
import com.huawei.audiodevicekit.helpandservice.request.RequestCallback;
import com.huawei.audiodevicekit.helpandservice.repository.KnowledgeVolManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TipsForUsingPresenter extends ViewAwarePresenter<RListPresenter, TipsRepository>
        implements Presenter, TipsRepository.TipsCallback {

    private static final String TAG = "TipsForUsingPresenter";
    /**
     * Prefix of the SpUtils key; the product id is appended to it, giving knowVol_ followed by the
     * id.
     */
    private static final String KNOWLEDGE_VOL_KEY = "knowVol_";
    /**
     * Appended to the knowledge catalogue URL as its last path segment.
     */
    private static final int MAX_KB_REQUEST_COUNT = 1000;
    /**
     * Top questions always ask for the first page only.
     */
    private static final int PAGE_NUMBER = 1;

    /**
     * Null until loadTipsConfig runs. The getters and requestTopQuestions fall back or stop while
     * it is null.
     */
    private TipsForUsingBean tipsConfig;

    private void loadCachedKnowledge(String kwTipsId) {
        // Second step of the fallback: the last stored response for this id.
        String defaultJson = SpUtils.getInstance().getString(KNOWLEDGE_VOL_KEY + kwTipsId);
        LogUtils.i(TAG, "spResult : " + defaultJson);

        // If the stored copy is missing or does not parse, falls back to the bundled asset.
        if (!parseKnowledgeJson(kwTipsId, defaultJson)) {
            loadLocalKnowledge(kwTipsId);
        }
    }

    private void cacheKnowledge(String kwTipsId, String response) {
        // Parsing comes first, so a response that fails to parse never overwrites the stored copy.
        // In that case the stored copy is loaded instead.
        if (!parseKnowledgeJson(kwTipsId, response)) {
            loadCachedKnowledge(kwTipsId);
        } else {
            SpUtils.getInstance().putString(KNOWLEDGE_VOL_KEY + kwTipsId, response);
        }
    }

    /**
     * Returns true only when json is non-empty, parses as a VolResponseBean, has at least one
     * entry, and KnowledgeVolManager accepts the entries for this id. Each failure logs and
     * returns false so the caller can fall back.
     */
    private boolean parseKnowledgeJson(String kwTipsId, String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        VolResponseBean responseBean = null;
        try {
            responseBean = new Gson().fromJson(json, VolResponseBean.class);
        } catch (JsonSyntaxException ex) {
            LogUtils.e(TAG, "parseJson JsonSyntaxException");
        }

        if (responseBean == null) {
            LogUtils.i(TAG, "parseJson volResponseBean is null");
            return false;
        }
        List<VolKnowledgeInfoBean> infoBeanList = responseBean.getrList();
        if (infoBeanList == null || infoBeanList.size() <= 0) {
            LogUtils.i(TAG, "parseJson infoBeanList == null || infoBeanList.size() <= 0");
            return false;
        }
        boolean parseOk =
                KnowledgeVolManager.getInstance().parseVolKnowledge(kwTipsId, infoBeanList);
        if (!parseOk) {
            LogUtils.i(TAG, "parseJson parseTipsClassifyData fail");
            return false;
        }
        return true;
    }

    private KnowVolBean getKnowVolBean(String kwTipsId) {
        return KnowledgeVolManager.getInstance().getKnowVolBean(kwTipsId);
    }

    /**
     * loadLocalKnowledge
     *
     * @param kwTipsId 产品id
     */
    private void loadLocalKnowledge(String kwTipsId) {
        String localJson =
                FileUtils.getAssetsJsonFile(ContextUtils.getAppContext(), "default_knowledge_vol.json");
        LogUtils.i(TAG, "localJson : " + localJson);

        // The asset is stored before parsing, so it becomes the cached value for this id whether
        // or not it parses, and loadCachedKnowledge finds it next time.
        SpUtils.getInstance().putString(KNOWLEDGE_VOL_KEY + kwTipsId, localJson);
        // The result is ignored because this is the last step of the fallback.
        parseKnowledgeJson(kwTipsId, localJson);
    }

    /**
     * getSortedTips
     *
     * @param kwTipsId 产品id
     * @return List<TipsListBean>
     */
    public List<TipsListBean> getSortedTips(String kwTipsId) {
        KnowVolBean knowVolBean = getKnowVolBean(kwTipsId);
        // No bean or no tips gives Collections.emptyList, which cannot be modified.
        if (knowVolBean == null || knowVolBean.getTipsList() == null || knowVolBean.getTipsList().size() <= 0) {
            return Collections.emptyList();
        }
        List<TipsListBean> tipsListBeansSorted = knowVolBean.getTipsList();
        // Sorts the list returned by the bean in place, ascending by id.
        Collections.sort(tipsListBeansSorted,
                (o1, o2) -> o1.getId() - o2.getId());
        return tipsListBeansSorted;
    }

    /**
     * loadTipsConfig
     */
    public void loadTipsConfig() {
        if (isViewAttached()) {
            return;
        }
        // Parsed from the bundled asset using the view's context. The result is handed to
        // KnowledgeVolManager.cacheKnowVolBeans.
        tipsConfig = GsonUtils.fromJson(
                FileIOUtils.readAssetFile("tips_using_config.json", getView().getContext()),
                TipsForUsingBean.class);
        KnowledgeVolManager.getInstance().cacheKnowVolBeans(tipsConfig);
    }

    /**
     * requestTopQuestions
     * @param kwTipsId 产品id
     */
    public void requestTopQuestions(final String kwTipsId) {
        // A non-empty list cached by an earlier response for this id can be shown without a
        // network call.
        List<RListInfo.RListData> cacheList = KnowledgeVolManager
                .getInstance()
                .getRListData(kwTipsId);
        if (cacheList != null && cacheList.size() > 0 && !isViewAttached()) {
            getView().showRListItems(cacheList);
            return;
        }
        // With no config or no id, refreshing is disabled and no request is made.
        if (tipsConfig == null || TextUtils.isEmpty(kwTipsId)) {
            getView().setRefreshEnabled(false);
            return;
        }
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HWCCPC_SERVICE)
                + "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findSelfTypeTopKnow/1";
        // The page size comes from the config's faqShowNumber; channel, language and region are
        // fixed.
        int faqShowNumber = tipsConfig.getFaqShowNumber();
        TopQuestionsBean requestBean = new TopQuestionsBean();
        requestBean.setChannel("10018");
        requestBean.setLanguageCode("zh");
        requestBean.setRegionCode("CN");
        requestBean.setOfferingCode(kwTipsId);
        requestBean.setPageSize(String.valueOf(faqShowNumber));
        requestBean.setCurPage(String.valueOf(PAGE_NUMBER));
        requestBean.setPage(String.valueOf(PAGE_NUMBER));
        getModel().requestTipsList(url, GsonUtils.toJson(requestBean), new RequestCallback<CallbackBean>() {

            @Override
            public void onResponse(CallbackBean response, int tag) {
                if (response == null ||  response.getResponseData() == null || isViewAttached()) {
                    getView().setRefreshEnabled(false);
                    return;
                }
                // An empty list disables refresh without touching the cache, so a later call asks
                // the server again.
                if (response.getResponseData().getrList() == null ||
                        response.getResponseData().getrList().size() <= 0) {
                    getView().setRefreshEnabled(false);
                    return;
                }

                List<RListInfo.RListData> rListDataList = response.getResponseData().getrList();
                // Cached before showing, so the next requestTopQuestions for this id is served
                // from memory.
                KnowledgeVolManager.getInstance().cacheRListData(kwTipsId, rListDataList);
                getView().showRListItems(rListDataList);
            }

            @Override
            public void onReqFailed(String errMsg) {
                LogUtils.i(TAG, "requestTopQuestion onReqFailed " + errMsg);
                if (!isViewAttached()) {
                    getView().setRefreshEnabled(false);
                }
            }
        });
    }

    /**
     * requestKnowledgeTips
     * @param kwTipsId 产品id
     */
    public void requestKnowledgeTips(final String kwTipsId) {
        boolean hasKnowledge = KnowledgeVolManager.getInstance().hasVolKnowledge(kwTipsId);
        if (hasKnowledge && !isViewAttached()) {
            return;
        }
        // The request's channel and knowledge id come from the product's config bean. If either is
        // missing, nothing is requested and no fallback is loaded.
        KnowVolBean knowVolBean = getKnowVolBean(kwTipsId);
        if (knowVolBean == null) {
            return;
        }
        String channel = knowVolBean.getTipsChannel();
        String knowledgeId = knowVolBean.getTipsVolId();
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(knowledgeId)) {
            return;
        }
        TipsRequestBean requestBean = new TipsRequestBean();
        requestBean.setChannel(channel);
        requestBean.setKnowledgeId(knowledgeId);
        // The last path segment is MAX_KB_REQUEST_COUNT, so the URL ends in
        // findKnowledgeCatList/1000.
        String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HWCCPC_SERVICE)
                + "/ccpcmd/services/dispatch/secured/CCPC/EN/tkb/findKnowledgeCatList/" + MAX_KB_REQUEST_COUNT;
        getModel().requestTipsData(url, GsonUtils.toJson(requestBean), new RequestCallback<String>() {

            @Override
            public void onResponse(String response, int tag) {
                LogUtils.i(TAG, "onReqSuccess result : " + response);
                // Parses and stores the fresh response. If it does not parse, falls back to the
                // stored copy and then the asset.
                cacheKnowledge(kwTipsId, response);
            }

            @Override
            public void onReqFailed(String errMsg) {
                LogUtils.i(TAG, "requestTipsData onReqFailed");
                // A failed request goes straight to the stored copy, then to the asset.
                loadCachedKnowledge(kwTipsId);
            }
        });
    }

    @Override
    public TipsRepository createModel() {
        return new TipsRepositoryImpl(this, getView().getContext());
    }

    public int getFaqTitleResId() {
        int titleStringId;
        // Without a config the built-in FAQ string is used. Otherwise the config's faqName is
        // looked up by name to get a string resource id.
        if (tipsConfig == null) {
            titleStringId = R.string.selfservice_frequentlyaskedquestions;
        } else {
            titleStringId = ResourceUtils2.getStringId(tipsConfig.getFaqName());
        }
        return titleStringId;
    }

    /**
     * Returns empty without a config, and the default code for an empty locale. It also returns
     * empty when the config has no map. Otherwise it returns the map entry, which is null for a
     * locale the map lacks.
     */
    public String getOfferingCode(String locale) {
        if (tipsConfig == null) {
            return "";
        }
        if (TextUtils.isEmpty(locale)) {
            return tipsConfig.getDefaultOfferingCode();
        }
        Map<String, String> configOfferingCodeMap = tipsConfig.getOfferingCodeMap();
        if (configOfferingCodeMap == null) {
            return "";
        }
        return configOfferingCodeMap.get(locale);
    }

}
