package com.huawei.audiodevicekit.helpandservice.contract;

import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.mvp.presenter.ContextView;

import java.util.List;

/**
 * RListView
 */
public interface RListView extends ContextView {

    /**
     * show r list
     * @param list    dates
     */
    void showRList(List<RListInfo.RListData> list);

    /**
     * show error message
     * @param errorMessage    error Message
     */
    void showErrorMessage(String errorMessage);
    /**
     * loading
     */
    void showLoading();

    /**
     * showEmptyView
     */
    void showEmptyView();
}
