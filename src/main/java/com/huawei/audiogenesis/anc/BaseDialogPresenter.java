/*
 * Implements the empty contract; the constructor ignores the view it receives.
 */
package com.huawei.audiogenesis.anc;

/**
 * Presenter.
 */

public class BaseDialogPresenter implements BaseDialogContract {
    public BaseDialogPresenter(BaseDialogContract.BaseDialogView baseDialogView) {
    }
}
