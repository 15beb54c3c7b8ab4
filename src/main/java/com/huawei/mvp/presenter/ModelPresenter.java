package com.huawei.mvp.presenter;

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

    public M getBoundModel() {
        return model;
    }

    /**
     * The model: the one bound by setModel, else a new one from createModel, kept from then on.
     * Presenters that build their model in getModel itself override this.
     */
    @Override
    public M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    /**
     * The model kept by this presenter: the bound one, else the first one getModel gives, so that a
     * listener registered on it can later be removed from the same model.
     *
     * @return the kept model
     */
    public M getModelInstance() {
        if (model == null) {
            model = getModel();
        }
        return model;
    }

    /**
     * Builds this presenter's model; null where getModel is overridden instead.
     *
     * @return a new model
     */
    protected M createModel() {
        return null;
    }
}
