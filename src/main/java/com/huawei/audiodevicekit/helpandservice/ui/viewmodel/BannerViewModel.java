/*
 * Builds the banner lists that the help-and-service screen observes, from resources fetched
 * through ResourceRepository. Each load hands the repository a callback. On success the resource
 * views become BannerCardBean items of type 1 and are posted. On failure, and for the main banners
 * also on an empty result, a single placeholder card of type 0 is posted, but only if no real data
 * is already held. The getters create the two LiveData fields lazily. When the app reports it is
 * ready, loadBannersIfNeeded reloads only if nothing or just the placeholder is showing.
 */
package com.huawei.audiodevicekit.helpandservice.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.audiodevicekit.datarouter.namespace.App;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.AttachmentView;
import com.huawei.audiodevicekit.helpandservice.bean.BannerCardBean;
import com.huawei.audiodevicekit.helpandservice.bean.OperationServiceBean;
import com.huawei.audiodevicekit.helpandservice.bean.ResourceView;
import com.huawei.audiodevicekit.helpandservice.repository.ResourceRepository;
import com.huawei.audiodevicekit.helpandservice.request.ProductIdProvider;
import com.huawei.audiodevicekit.helpandservice.repository.OperationServiceCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BannerViewModel extends ViewModel {

    /**
     * Attachment name whose value holds a JSON object carrying the article link.
     */
    private static final String BANNER_DATA = "bannerData";
    private static final String TAG = "BannerViewModel";

    private MutableLiveData<List<BannerCardBean>> banners;
    private MutableLiveData<List<BannerCardBean>> featureBanners;

    public BannerViewModel() {
        // The key is this instance's toString(), the same key onCleared passes to unsubscribe, so
        // each view model owns its own subscription.
        App.Event.Listener.AppReady.subscribe(toString(), appInfo -> {
            loadBannersIfNeeded();
        });
    }

    /**
     * Maps each resource to a type-1 card with its id, and its description as the title, then
     * scans the attachments. A label of "bannerImage" sets the image, and a name of "bannerData"
     * sets the link from the JSON field "articleUrl". One attachment can match both tests, and
     * when several match, the last one wins. An empty input gives an empty list.
     */
    private List<BannerCardBean> toBannerCards(List<ResourceView> resourceViews) {
        List<BannerCardBean> bannerCards = new ArrayList<>();
        for (ResourceView data : resourceViews) {
            BannerCardBean banner = new BannerCardBean();
            banner.setType(1);
            banner.setId(data.getId());
            banner.setTitle(data.getDescription());
            for (AttachmentView attachment : data.getAttachments()) {
                if ("bannerImage".equals(attachment.getLabel())) {
                    banner.setImageUrl(attachment.getDownloadUrl());
                }
                if (!BANNER_DATA.equals(attachment.getName())) {
                    continue;
                }
                try {
                    // If JSONException is thrown, the card keeps no url but is still added to the list.
                    banner.setUrl(new JSONObject(attachment.getValue()).getString("articleUrl"));
                } catch (JSONException e) {
                    LogUtils.i(TAG, "get data error");
                }
            }
            bannerCards.add(banner);
        }
        return bannerCards;
    }

    /**
     * Returns a new one-element list on each call, so the two LiveData fields never share the same
     * placeholder list.
     */
    private List<BannerCardBean> createPlaceholderBanner() {
        List<BannerCardBean> placeholderBanner = new ArrayList<>();
        BannerCardBean cardBean = new BannerCardBean();
        // Type 0 marks the placeholder banner
        cardBean.setType(0);
        cardBean.setResId(R.drawable.bg_banner_placehold);
        placeholderBanner.add(cardBean);
        return placeholderBanner;
    }

    private void fallbackBanners() {
        // Goes through getBanners() rather than the field, so the field exists before postValue
        // below. postValue is asynchronous, so a value that is posted but not yet delivered is not
        // seen by this check.
        List<BannerCardBean> value = getBanners().getValue();
        if (value == null || value.size() == 0) {
            // If the resource is empty or the request failed, post the default placeholder image.
            banners.postValue(createPlaceholderBanner());
        }
    }

    private void fallbackFeatureBanners() {
        List<BannerCardBean> value = getFeatureBanners().getValue();
        if (value == null || value.size() == 0) {
            // If the request failed, post the default placeholder image.
            featureBanners.postValue(createPlaceholderBanner());
        }
    }

    public void loadBanners() {
        // Every outcome ends either in a post or in the fallback. The fallback keeps an existing
        // non-empty list rather than replacing it with the placeholder.
        ResourceRepository.getInstance().getResources(ProductIdProvider.getSecondaryProductId(),
                0, 5, new OperationServiceCallback() {
                    @Override
                    public void onOperationServiceSuccess(OperationServiceBean operationServiceBean) {
                        LogUtils.i(TAG, "getResources onSuccess");
                        List<BannerCardBean> banners = toBannerCards(operationServiceBean.getData());
                        if (banners.isEmpty()) {
                            fallbackBanners();
                            return;
                        }
                        BannerViewModel.this.banners.postValue(banners);
                    }

                    @Override
                    public void onOperationServiceError(Throwable throwable) {
                        LogUtils.i(TAG, "getResources onFail " + throwable.getMessage());
                        fallbackBanners();
                    }
                });
    }

    /**
     * Returns the banner data, creating the live data on first use
     * @return MutableLiveData
     */
    public MutableLiveData<List<BannerCardBean>> getBanners() {
        if (banners == null) {
            banners = new MutableLiveData<>();
        }
        return banners;
    }

    public void loadFeatureBanners() {
        // Same request shape as loadBanners, but a fixed string is passed as the first argument in
        // place of the secondary product id.
        ResourceRepository.getInstance().getResources("965146178771484800",
                0, 5, new OperationServiceCallback() {
                    @Override
                    public void onOperationServiceSuccess(OperationServiceBean operationServiceBean) {
                        LogUtils.i(TAG, "getFeaturesBannerData onSuccess");
                        List<BannerCardBean> banners = toBannerCards(operationServiceBean.getData());
                        // Unlike loadBanners, an empty success result is posted as an empty list,
                        // and the placeholder appears only on error. The field is used directly
                        // here, so getFeatureBanners must have created it before this callback
                        // runs.
                        featureBanners.postValue(banners);
                    }

                    @Override
                    public void onOperationServiceError(Throwable throwable) {
                        LogUtils.i(TAG, "getFeaturesBannerData onFail " + throwable.getMessage());
                        fallbackFeatureBanners();
                    }
                });
    }

    /**
     * Returns the feature banner data, creating the live data on first use
     * @return MutableLiveData
     */
    public MutableLiveData<List<BannerCardBean>> getFeatureBanners() {
        if (featureBanners == null) {
            featureBanners = new MutableLiveData<>();
        }
        return featureBanners;
    }

    public void loadBannersIfNeeded() {
        List<BannerCardBean> value = getBanners().getValue();
        if (value == null || value.size() == 0) {
            loadBanners();
            return;
        }
        // Cards from toBannerCards always have type 1, so type 0 in the first slot means the list
        // is the placeholder from createPlaceholderBanner.
        if (value.get(0).getType() == 0) {
            // Only the placeholder is shown, so load again.
            loadBanners();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        App.Event.Listener.AppReady.unsubscribe(toString());
    }
}
