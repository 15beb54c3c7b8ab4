/*
 * Builds one combined list of activity cards: popular activities first, then a historical section
 * framed by a title item and a "more" item. Each load method asks ResourceRepository for
 * resources, converts them to ActivityCardBean items, marks them, and posts them to one of two
 * source LiveData objects. A MediatorLiveData merges the two sources whenever either changes.
 * getCombinedActivities creates all three LiveData objects, so it has to run before any load
 * callback posts; loadActivitiesIfNeeded calls it first. Load errors are only logged and leave the
 * current lists as they are.
 */
package com.huawei.audiodevicekit.helpandservice.ui.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.audiodevicekit.datarouter.namespace.App;
import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.audiodevicekit.helpandservice.bean.AttachmentView;
import com.huawei.audiodevicekit.helpandservice.bean.OperationServiceBean;
import com.huawei.audiodevicekit.helpandservice.bean.ResourceView;
import com.huawei.audiodevicekit.helpandservice.repository.ResourceRepository;
import com.huawei.audiodevicekit.helpandservice.request.ProductIdProvider;
import com.huawei.audiodevicekit.helpandservice.repository.OperationServiceCallback;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PopularActivitiesViewModel extends ViewModel {

    private static final String ACTIVITY_DATA = "activityData";
    private static final String TAG = "PopularActivitiesViewModel";

    private MutableLiveData<List<ActivityCardBean>> popularActivities;
    private MutableLiveData<List<ActivityCardBean>> historicalActivities;
    private MediatorLiveData<List<ActivityCardBean>> combinedActivities;

    public PopularActivitiesViewModel() {
        App.Event.Listener.AppReady.subscribe(toString(), appInfo -> {
            loadActivitiesIfNeeded();
        });
    }

    /**
     * Each resource becomes a card with its id, its description as the title, and a "start - end"
     * time text with both dates formatted as yyyy/MM/dd. An attachment labelled "activityImage"
     * gives the image, and one named "activityData" gives the link from the JSON field
     * "articleUrl". When several attachments match, the last one wins.
     */
    private List<ActivityCardBean> toActivityCards(List<ResourceView> resourceViews) {
        List<ActivityCardBean> list = new ArrayList<>();
        for (ResourceView data : resourceViews) {
            ActivityCardBean card = new ActivityCardBean();
            card.setId(data.getId());
            card.setTitle(data.getDescription());
            card.setTime(DateUtils.formatMillisString(data.getStartTime(), "yyyy/MM/dd")
                    + " - " + DateUtils.formatMillisString(data.getEndTime(), "yyyy/MM/dd"));

            for (AttachmentView attachment : data.getAttachments()) {
                if ("activityImage".equals(attachment.getLabel())) {
                    card.setImageUrl(attachment.getDownloadUrl());
                }
                if (!ACTIVITY_DATA.equals(attachment.getName())) {
                    continue;
                }
                try {
                    // If JSONException is thrown, the card keeps no url but is still added.
                    card.setUrl(new JSONObject(attachment.getValue()).getString("articleUrl"));
                } catch (JSONException e) {
                    LogUtils.i(TAG, "get data error");
                }
            }
            list.add(card);
        }
        return list;
    }

    /**
     * Null or empty input posts nothing, so an empty history never produces a lone title and
     * "more" item. For example, three cards become a five-item list: the title, the three cards
     * with state 0, then "more".
     */
    private void postHistoricalActivities(List<ActivityCardBean> value) {
        if (value == null || value.size() == 0) {
            return;
        }
        for (ActivityCardBean item : value) {
            item.setState(0);
        }
        // Put a title item in front of the history and a "more" item after it.
        List<ActivityCardBean> extreValues = new ArrayList<>();
        ActivityCardBean titleData = new ActivityCardBean();
        // The title and "more" items use ids "1" and "2" and bean types 1 and 2, which set them
        // apart from content cards.
        titleData.setId(String.valueOf(1));
        titleData.setBeanType(1);
        titleData.setTitle(ContextUtils.getAppContext().getResources().getString(R.string.historical_activity));
        ActivityCardBean moreData = new ActivityCardBean();
        moreData.setId(String.valueOf(2));
        moreData.setBeanType(2);
        moreData.setTitle(ContextUtils.getAppContext().getResources().getString(R.string.more_tip));
        extreValues.add(titleData);
        extreValues.addAll(value);
        extreValues.add(moreData);
        // historicalActivities is only created in getCombinedActivities, so that method must have
        // run before this post.
        historicalActivities.postValue(extreValues);
    }

    /**
     * Marks every card with state 1 and flags only the first as top. Empty results post nothing
     * and keep the previous list.
     */
    private void postPopularActivities(List<ActivityCardBean> value) {
        if (value == null || value.size() == 0) {
            return;
        }
        for (ActivityCardBean item : value) {
            item.setState(1);
        }
        value.get(0).setTop(true);
        popularActivities.postValue(value);
    }

    public MediatorLiveData<List<ActivityCardBean>> getCombinedActivities() {
        if (combinedActivities == null) {
            // Both sources are created together with the mediator, so after the first call none of
            // the three is null.
            popularActivities = new MutableLiveData<>();
            historicalActivities = new MutableLiveData<>();
            combinedActivities = new MediatorLiveData<>();
            // A popular change takes the new popular list plus whatever history is currently held;
            // if there is no history yet, only the popular items are posted. Mediator sources are
            // observed only while the mediator has an active observer.
            combinedActivities.addSource(popularActivities, value -> {
                if (value == null) {
                    return;
                }
                // Copy so the popular activities list stays unmodified.
                List<ActivityCardBean> newValues = new ArrayList<>(value);
                if (historicalActivities.getValue() != null) {
                    newValues.addAll(historicalActivities.getValue());
                }
                combinedActivities.postValue(newValues);
            });
            combinedActivities.addSource(historicalActivities, value -> {
                if (value == null) {
                    return;
                }
                // A history change combines right away when popular data exists; otherwise it
                // waits.
                List<ActivityCardBean> newValues = new ArrayList<>();
                if (popularActivities.getValue() != null) {
                    newValues.addAll(popularActivities.getValue());
                    newValues.addAll(value);
                    combinedActivities.postValue(newValues);
                    return;
                }
                // Popular activities not there yet: combine again after a short delay.
                ThreadUtils.runDelayed(() -> {
                    List<ActivityCardBean> newValues2 = new ArrayList<>();
                    if (popularActivities.getValue() != null) {
                        newValues2.addAll(popularActivities.getValue());
                    }
                    newValues2.addAll(value);
                    combinedActivities.postValue(newValues2);
                }, 200L, TimeUnit.MILLISECONDS);
            });
        }
        return combinedActivities;
    }

    public void loadHistoricalActivities() {
        ResourceRepository.getInstance().fetchResources(ProductIdProvider.getPrimaryProductId(),
                0, 30, 2, new OperationServiceCallback() {
                    @Override
                    public void onOperationServiceSuccess(OperationServiceBean operationServiceBean) {
                        LogUtils.i(TAG, "getResources onSuccess");
                        List<ActivityCardBean> list = toActivityCards(operationServiceBean.getData());
                        postHistoricalActivities(list);
                    }

                    @Override
                    public void onOperationServiceError(Throwable throwable) {
                        LogUtils.i(TAG, "getResources onFail " + throwable.getMessage());
                    }
                });
    }

    public void loadPopularActivities() {
        ResourceRepository.getInstance().fetchResources(ProductIdProvider.getPrimaryProductId(),
                0, 30, 1, new OperationServiceCallback() {
                    @Override
                    public void onOperationServiceSuccess(OperationServiceBean operationServiceBean) {
                        LogUtils.i(TAG, "getPopularActivities onSuccess");
                        List<ActivityCardBean> list = toActivityCards(operationServiceBean.getData());
                        postPopularActivities(list);
                    }

                    @Override
                    public void onOperationServiceError(Throwable throwable) {
                        LogUtils.i(TAG, "getPopularActivities onFail " + throwable.getMessage());
                    }
                });
    }

    public void loadTopActivities() {
        // Uses the same post path as loadPopularActivities, so whichever of the two finishes last
        // sets the popular part of the combined list.
        ResourceRepository.getInstance().fetchResources(ProductIdProvider.getPrimaryProductId(),
                0, 4, 1, new OperationServiceCallback() {
                    @Override
                    public void onOperationServiceSuccess(OperationServiceBean operationServiceBean) {
                        LogUtils.i(TAG, "getTopActivities onSuccess");
                        List<ActivityCardBean> list = toActivityCards(operationServiceBean.getData());
                        postPopularActivities(list);
                    }

                    @Override
                    public void onOperationServiceError(Throwable throwable) {
                        LogUtils.i(TAG, "getTopActivities onFail " + throwable.getMessage());
                    }
                });
    }

    public void loadActivitiesIfNeeded() {
        // Calling getCombinedActivities first also creates the source LiveData that the load
        // callbacks post to. Only top activities are fetched here, not the history.
        List<ActivityCardBean> value = getCombinedActivities().getValue();
        if (value == null || value.size() == 0) {
            loadTopActivities();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        App.Event.Listener.AppReady.unsubscribe(toString());
    }
}
