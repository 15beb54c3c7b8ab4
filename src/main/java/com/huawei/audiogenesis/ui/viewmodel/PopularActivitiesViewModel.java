/*
 * Turns operation-service resources into activity cards and publishes them through a
 * MediatorLiveData that merges two lists: top activities first, then the popular list. Top cards
 * get state 1, and the first of them is flagged as top. Popular cards get state 0 and are wrapped
 * between a header entry and a footer entry. getActivities lazily creates all three LiveData
 * fields, and the request callbacks post to those fields directly, so it has to be called before
 * any result arrives. As a service listener, the model requests top activities on refresh only
 * while the merged list is empty.
 */
package com.huawei.audiogenesis.ui.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import lib.json.core.JsonParseException;
import lib.json.core.JsonParser;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.bean.ActivityCardBean;
import com.huawei.audiogenesis.operation.OperationService;
import com.huawei.audiogenesis.mvp.callback.ResourceCallback;
import com.huawei.audiogenesis.operationservice.bean.AttachmentView;
import com.huawei.audiogenesis.operationservice.bean.OperationServiceBean;
import com.huawei.audiogenesis.operationservice.bean.ResourceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PopularActivitiesViewModel extends ViewModel implements OperationService.ServiceListener {
    private MutableLiveData<List<ActivityCardBean>> topActivities;
    private MutableLiveData<List<ActivityCardBean>> popularActivities;
    /**
     * The merged stream that observers read; topActivities and popularActivities are only its
     * inputs.
     */
    private MediatorLiveData<List<ActivityCardBean>> activities;

    public PopularActivitiesViewModel() {
        OperationService.getInstance().registerListener(toString(), this);
    }

    /**
     * The time text is the start and end dates, each formatted as yyyy/MM/dd, joined by " - ". An
     * attachment labelled "activityImage" gives the image URL, and one named "activityData" holds
     * JSON whose "articleUrl" becomes the click URL; a parse failure is logged and the card is
     * kept without a URL.
     */
    private List<ActivityCardBean> toActivityCards(List<ResourceView> resources) {
        List<ActivityCardBean> activityCards = new ArrayList<>();
        for (ResourceView resourceView : resources) {
            ActivityCardBean activityCardBean = new ActivityCardBean();
            activityCardBean.setId(resourceView.getId());
            activityCardBean.setTitle(resourceView.getDescription());
            String time = DateUtils.formatDate(resourceView.getStartTime(), "yyyy/MM/dd")
                    + " - " + DateUtils.formatDate(resourceView.getEndTime(), "yyyy/MM/dd");
            activityCardBean.setTime(time);
            List<AttachmentView> attachments = resourceView.getAttachments();
            for (AttachmentView attachment : attachments) {
                if ("activityImage".equals(attachment.getLabel())) {
                    activityCardBean.setImageUrl(attachment.getDownloadUrl());
                }
                if ("activityData".equals(attachment.getName())) {
                    try {
                        String articleUrl = JsonParser.parseObject(attachment.getValue()).getString("articleUrl");
                        activityCardBean.setUrl(articleUrl);
                    } catch (JsonParseException e) {
                        LogUtils.i("PopularActivitiesViewModel", "get data error");
                    }
                }
            }
            activityCards.add(activityCardBean);
        }
        return activityCards;
    }

    private void showPopularList(List<ActivityCardBean> data) {
        // On a null or empty list nothing is posted, so the previous popular list stays in place.
        if (data == null || data.size() == 0) {
            return;
        }
        for (ActivityCardBean item : data) {
            item.setState(0);
        }
        // The header and footer are extra cards with bean types 1 and 2, and their titles come
        // from string resources. For example, three fetched cards produce five entries: header,
        // the three cards, then footer.
        List<ActivityCardBean> activities = new ArrayList<>();
        ActivityCardBean header = new ActivityCardBean();
        header.setId(String.valueOf(1));
        header.setBeanType(1);
        header.setTitle(ContextUtils.getAppContext().getResources().getString(R.string.popular_activities_watch_headerview));
        ActivityCardBean footer = new ActivityCardBean();
        footer.setId(String.valueOf(2));
        footer.setBeanType(2);
        footer.setTitle(ContextUtils.getAppContext().getResources().getString(R.string.popular_activities_more));
        activities.add(header);
        activities.addAll(data);
        activities.add(footer);
        popularActivities.postValue(activities);
    }

    private void showTopActivities(List<ActivityCardBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (ActivityCardBean item : data) {
            item.setState(1);
        }
        // Changes the passed cards in place; only index 0 gets the top flag, which the empty check
        // above makes safe to read.
        data.get(0).setTop(true);
        topActivities.postValue(data);
    }

    @Override
    public void onRefresh() {
        loadActivities();
    }

    public MediatorLiveData<List<ActivityCardBean>> getActivities() {
        if (activities == null) {
            topActivities = new MutableLiveData<>();
            popularActivities = new MutableLiveData<>();
            activities = new MediatorLiveData<>();
            // A new top list is copied and followed by the current popular list, if there is one.
            // For example, 4 top cards plus a 5-entry popular list give 9 entries.
            activities.addSource(topActivities, data -> {
                if (data == null) {
                    return;
                }
                List<ActivityCardBean> newData = new ArrayList<>(data);
                if (popularActivities.getValue() != null) {
                    newData.addAll(popularActivities.getValue());
                }
                activities.postValue(newData);
            });
            activities.addSource(popularActivities, data -> {
                if (data == null) {
                    return;
                }
                // When top activities are already present, the merge is immediate.
                List<ActivityCardBean> newData = new ArrayList<>();
                if (topActivities.getValue() != null) {
                    newData.addAll(topActivities.getValue());
                    newData.addAll(data);
                    activities.postValue(newData);
                } else {
                    // top activities not loaded yet, merge again after a short delay
                    ThreadUtils.schedule(() -> {
                        // After 200 ms the top list is checked again; if it is still missing, the
                        // popular list is posted alone. A later top result then merges both lists
                        // through the first source.
                        List<ActivityCardBean> dataTemp = new ArrayList<>();
                        if (topActivities.getValue() != null) {
                            dataTemp.addAll(topActivities.getValue());
                        }
                        dataTemp.addAll(data);
                        activities.postValue(dataTemp);
                    }, 200L, TimeUnit.MILLISECONDS);
                }
            });
        }
        return activities;
    }

    public void requestActivityList() {
        // The three request methods share the same resource id; this one differs in its fourth
        // argument and feeds the popular list.
        OperationService.getInstance().queryResourcesByType("960837548429541504", 0,
                30, 2, new ResourceCallback() {
                    @Override
                    public void onSuccess(OperationServiceBean result) {
                        LogUtils.i("PopularActivitiesViewModel", "getResources onSuccess");
                        List<ResourceView> resources = result.getData();
                        List<ActivityCardBean> activityCards = toActivityCards(resources);
                        showPopularList(activityCards);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // A failure only logs, leaving whatever lists were already posted.
                        LogUtils.i("PopularActivitiesViewModel", "getResources onFail " + e.getMessage());
                    }
                });
    }

    public void requestPopularActivities() {
        // Same fourth argument as requestTopActivities but a larger third argument; its result
        // goes through showTopActivities, replacing the top list.
        OperationService.getInstance().queryResourcesByType("960837548429541504", 0,
                30, 1, new ResourceCallback() {
                    @Override
                    public void onSuccess(OperationServiceBean result) {
                        LogUtils.i("PopularActivitiesViewModel", "getPopularActivities onSuccess");
                        List<ResourceView> resources = result.getData();
                        List<ActivityCardBean> activityCards = toActivityCards(resources);
                        showTopActivities(activityCards);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        LogUtils.i("PopularActivitiesViewModel",
                                "getPopularActivities onFail " + e.getMessage());
                    }
                });
    }

    public void requestTopActivities() {
        // Its result also feeds the top list; this is the query used by loadActivities and by the
        // fragment's refresh.
        OperationService.getInstance().queryResourcesByType("960837548429541504", 0,
                4, 1, new ResourceCallback() {
                    @Override
                    public void onSuccess(OperationServiceBean result) {
                        LogUtils.i("PopularActivitiesViewModel", "getTopActivities onSuccess");
                        List<ResourceView> resources = result.getData();
                        List<ActivityCardBean> activityCards = toActivityCards(resources);
                        showTopActivities(activityCards);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        LogUtils.i("PopularActivitiesViewModel",
                                "getTopActivities onFail " + e.getMessage());
                    }
                });
    }

    public void loadActivities() {
        // getActivities is called rather than the field, so the LiveData objects exist before any
        // request posts to them.
        List<ActivityCardBean> data = getActivities().getValue();
        if (data == null || data.size() == 0) {
            requestTopActivities();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the registration made in the constructor under the same toString() key.
        OperationService.getInstance().unregisterListener(toString());
    }
}
