package com.huawei.audiodevicekit.helpandservice.contract;

import com.huawei.audiodevicekit.helpandservice.bean.RListInfo;
import com.huawei.mvp.presenter.ContextView;

import java.util.List;

/**
 * RListPresenter
 */
public interface RListPresenter extends ContextView {

    /**
     * 获取的到数据
     * @param urlList datelist
     */
    void showRListItems(List<RListInfo.RListData> urlList);

    /**
     * set Refresh Enabled
     * @param enable  true or false
     */
    void setRefreshEnabled(boolean enable);
}
