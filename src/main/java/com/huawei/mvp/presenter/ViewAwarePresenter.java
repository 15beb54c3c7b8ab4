package com.huawei.mvp.presenter;

import com.huawei.mvp.lifecycle.ViewValidator;
import com.huawei.mvp.model.MvpModel;

/**
 * A presenter whose view type must also be able to supply an Android Context.
 */
public abstract class ViewAwarePresenter<U extends ContextView, M extends MvpModel> extends ModelPresenter<U, M> {
    protected boolean isViewAttached() {
        return ViewValidator.isUnusable(getView());
    }

    /**
     * True when the view is gone (null or without a context).
     *
     * @return whether the view is detached
     */
    protected boolean isViewDetached() {
        return ViewValidator.isUnusable(getView());
    }

    /**
     * True when the view is gone (null or without a context), as the presenters ask before
     * touching it.
     *
     * @return whether the view is destroyed
     */
    protected boolean isUiDestroyed() {
        return ViewValidator.isUnusable(getView());
    }
}
