package com.huawei.audiodevicekit.helpandservice.contract;

import android.content.Context;

import com.huawei.mvp.presenter.Presenter;

/**
 * ProductSupportView
 */
public interface ProductSupportView extends Presenter {

    /**
     * 初始化
     *
     * @param context 传递当前的model
     */
    void initWithContext(Context context);


    /**
     * 是否支持当前型号
     *
     * @param productId 当前型号Id
     * @return bool
     */
    boolean isProductSupported(String productId);

}
