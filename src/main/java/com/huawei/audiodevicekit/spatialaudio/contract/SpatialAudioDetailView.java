package com.huawei.audiodevicekit.spatialaudio.contract;

import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.mvp.presenter.ContextView;

import java.util.List;

/**
 * Spatial audio detail view interface
 *
 */
public interface SpatialAudioDetailView extends ContextView {
    /**
     * show content list
     *
     * @param data content list
     */
    void showContentList(List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> data);

    /**
     * show loading
     */
    void showLoading();

    /**
     * hide loading
     */
    void hideLoading();

    /**
     * show retry Dialog
     */
    void showRetry();

    /**
     * show network error Dialog
     */
    void showNetworkError();

    /**
     * show detail empty
     */
    void showDetailEmpty();

    /**
     * page index changed
     *
     * @param index index
     */
    void onPageIndexChanged(int index);
}
