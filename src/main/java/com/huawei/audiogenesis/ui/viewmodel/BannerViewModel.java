/*
 * Turns operation-service resources into banner cards and publishes them on two LiveData streams,
 * the main banners and the features banners, each queried with its own resource id. On a failed
 * query a single placeholder card is posted, but only when the stream has nothing yet. The model
 * registers itself as a service listener under its toString() key, reloads the main banners on
 * onRefresh when they are missing or only a placeholder, and unregisters when cleared.
 */
package com.huawei.audiogenesis.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import lib.json.core.JsonParseException;
import lib.json.core.JsonParser;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.bean.BannerCardBean;
import com.huawei.audiogenesis.operation.OperationService;
import com.huawei.audiogenesis.mvp.callback.ResourceCallback;
import com.huawei.audiogenesis.operationservice.bean.AttachmentView;
import com.huawei.audiogenesis.operationservice.bean.OperationServiceBean;
import com.huawei.audiogenesis.operationservice.bean.ResourceView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewModel extends ViewModel implements OperationService.ServiceListener {
    private MutableLiveData<List<BannerCardBean>> bannerData;
    private MutableLiveData<List<BannerCardBean>> featuresBannerData;

    public BannerViewModel() {
        OperationService.getInstance().registerListener(toString(), this);
    }

    /**
     * Each resource becomes one card of type 1, which marks a real banner as opposed to the type 0
     * placeholder. An attachment labelled "bannerImage" gives the image URL, and one named
     * "bannerData" holds JSON whose "articleUrl" becomes the click URL; if several attachments
     * match, the last one wins. A JSON parse failure is logged and the card is kept without a URL.
     */
    private List<BannerCardBean> toBannerCards(List<ResourceView> resources) {
        List<BannerCardBean> bannerCards = new ArrayList<>();
        for (ResourceView resourceView : resources) {
            BannerCardBean bannerCardBean = new BannerCardBean();
            bannerCardBean.setType(1);
            bannerCardBean.setId(resourceView.getId());
            bannerCardBean.setTitle(resourceView.getDescription());
            List<AttachmentView> attachments = resourceView.getAttachments();
            for (AttachmentView attachment : attachments) {
                if ("bannerImage".equals(attachment.getLabel())) {
                    bannerCardBean.setImageUrl(attachment.getDownloadUrl());
                }
                if ("bannerData".equals(attachment.getName())) {
                    try {
                        String articleUrl = JsonParser.parseObject(attachment.getValue()).getString("articleUrl");
                        bannerCardBean.setUrl(articleUrl);
                    } catch (JsonParseException e) {
                        LogUtils.i("BannerViewModel", "get data error");
                    }
                }
            }
            bannerCards.add(bannerCardBean);
        }
        return bannerCards;
    }

    /**
     * Builds a one-element list holding a type 0 card that shows a local drawable instead of a
     * downloaded image.
     */
    private List<BannerCardBean> placeholderBanners() {
        List<BannerCardBean> placeholderData = new ArrayList<>();
        BannerCardBean placeholder = new BannerCardBean();
        placeholder.setType(0);
        placeholder.setResId(R.drawable.bg_banner_placehold);
        placeholderData.add(placeholder);
        return placeholderData;
    }

    private void showPlaceholderBanners() {
        // Calling getBannerData creates the LiveData if needed, so the postValue below never hits
        // a null field.
        List<BannerCardBean> data = getBannerData().getValue();
        if (data == null || data.size() == 0) {
            bannerData.postValue(placeholderBanners());
        }
    }

    private void showFeaturesPlaceholderBanners() {
        List<BannerCardBean> data = getFeaturesBannerData().getValue();
        if (data == null || data.size() == 0) {
            featuresBannerData.postValue(placeholderBanners());
        }
    }

    @Override
    public void onRefresh() {
        loadBanners();
    }

    public void requestBanners() {
        // onSuccess posts to bannerData directly, so getBannerData must already have created it
        // before a result arrives.
        OperationService.getInstance().queryResources("965146687842549888", 0, 5, new ResourceCallback() {
            @Override
            public void onSuccess(OperationServiceBean result) {
                LogUtils.i("BannerViewModel", "getResources onSuccess");
                List<ResourceView> resources = result.getData();
                List<BannerCardBean> bannerCards = toBannerCards(resources);
                // postValue may be called from any thread; if several posts happen before
                // dispatch, observers receive only the latest.
                bannerData.postValue(bannerCards);
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.i("BannerViewModel", "getResources onFail " + e.getMessage());
                showPlaceholderBanners();
            }
        });
    }

    public MutableLiveData<List<BannerCardBean>> getBannerData() {
        if (bannerData == null) {
            bannerData = new MutableLiveData<>();
        }
        return bannerData;
    }

    public void requestFeaturesBanners() {
        // The same conversion and placeholder handling as requestBanners, but for the features
        // stream; featuresBannerData must exist before a successful result arrives.
        OperationService.getInstance().queryResources("965146178771484800", 0, 5, new ResourceCallback() {
            @Override
            public void onSuccess(OperationServiceBean result) {
                LogUtils.i("BannerViewModel", "getFeaturesBannerData onSuccess");
                List<ResourceView> resources = result.getData();
                List<BannerCardBean> bannerCards = toBannerCards(resources);
                featuresBannerData.postValue(bannerCards);
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.i("BannerViewModel", "getFeaturesBannerData onFail " + e.getMessage());
                showFeaturesPlaceholderBanners();
            }
        });
    }

    public MutableLiveData<List<BannerCardBean>> getFeaturesBannerData() {
        if (featuresBannerData == null) {
            featuresBannerData = new MutableLiveData<>();
        }
        return featuresBannerData;
    }

    public void loadBanners() {
        List<BannerCardBean> data = getBannerData().getValue();
        // A real list already on screen is left alone; a null or empty value, or one whose first
        // card has type 0, triggers a new request.
        if (data == null || data.size() == 0) {
            requestBanners();
        } else if (data.get(0).getType() == 0) {
            // only the placeholder is shown, so request the real banners again
            requestBanners();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the registration made in the constructor under the same toString() key.
        OperationService.getInstance().unregisterListener(toString());
    }
}
