package com.huawei.audiodevicekit.helpandservice.contract;

import android.content.Intent;

import com.huawei.mvp.presenter.Presenter;

/**
 * 跳转到相应的问题
 */
public interface IntentHelpView extends Presenter {

    /**
     * set page index
     *
     * @param pageIndex 跳转的tab IDs
     */
    void setPageIndex(int pageIndex);

    /**
     * 传递intent
     *
     * @param intent 数据
     */
    void setIntent(Intent intent);
}
