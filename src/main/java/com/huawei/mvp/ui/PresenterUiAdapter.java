/*
 * Connects one presenter to one UI and, when the presenter supports it, to a model, calling it
 * through whichever of ViewBinder or ModelAccessor it implements. create attaches the UI and then
 * binds the model; destroy detaches the UI; restore re-attaches it only when the binder no longer
 * holds a view. Capabilities the presenter lacks are skipped rather than failing.
 */
package com.huawei.mvp.ui;

import com.huawei.mvp.model.MvpModel;
import com.huawei.mvp.model.ModelAccessor;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.presenter.ViewBinder;

/**
 * mvp的实现类
 */
public class PresenterUiAdapter<P extends Presenter, U extends UiView, M extends MvpModel>
    implements UiAdapter<U> {
    private M model;

    private U ui;

    private P presenter;

    public PresenterUiAdapter(P presenter, U ui) {
        this.presenter = presenter;
        this.ui = ui;
    }

    @Override
    public void create() {
        bindUi();
        bindModel();
    }

    @Override
    public void destroy() {
        detachUi(ui);
    }

    @Override
    public void restore() {
        attachUiIfDetached(ui);
    }


    public void bindModel() {
        ModelAccessor modelAccessor = getModelPresenter();
        if (modelAccessor != null) {
            // The model is fetched from the presenter once and cached here, then written back so a
            // presenter that built it in getModel keeps that same instance.
            if (model == null) {
                model = (M) modelAccessor.getModel();
            }
            modelAccessor.setModel(model);
        }
    }

    public void bindUi() {
        setUi(ui);
    }

    public void setUi(U ui) {
        if (ui != null) {
            this.ui = ui;
            if (getViewBinder() != null) {
                getViewBinder().attachView(ui);
            }
        }
    }

    public ModelAccessor<M> getModelPresenter() {
        if (presenter instanceof ModelAccessor) {
            return (ModelAccessor) presenter;
        }
        return null;
    }

    public ViewBinder<U> getViewBinder() {
        if (presenter instanceof ViewBinder) {
            return (ViewBinder) presenter;
        }
        return null;
    }

    /**
     * 判断UI是否已经从Presenter中分离
     *
     * @return 判断结果
     */
    public boolean isUiDetached() {
        return getViewBinder() == null || getViewBinder().getView() == null;
    }

    /**
     * 当UI在重启时，需要加载回去
     *
     * @param ui 指定的UI
     */
    public void attachUiIfDetached(U ui) {
        if (isUiDetached()) {
            setUi(ui);
        }
    }

    /**
     * 把UI界面从Presenter中分离
     *
     * @param ui UI界面
     */
    public void detachUi(U ui) {
        // Only the UI this adapter currently holds is detached; a null or different UI is ignored.
        if (ui != null && ui == this.ui) {
            if (getViewBinder() != null) {
                getViewBinder().detachView(ui);
            }
        }
    }
}
