package com.huawei.mvp.presenter2;

import com.huawei.mvp.model.MvpModel;
import com.huawei.mvp.model.ModelAccessor;
import com.huawei.mvp.ui.UiView;

/**
 * 有数据加载的Presenter
 *
 * @param <M> 数据类型
 * @param <U> UI类型
 */
public abstract class ModelPresenter<U extends UiView, M extends MvpModel> extends BasePresenter<U>
    implements ModelAccessor<M> {
    /**
     * Set by PresenterUiAdapter.bindModel and null until that call.
     */
    private M model;

    @Override
    public void setModel(M model) {
        this.model = model;
    }

    public M getModel2() {
        return model;
    }
}
