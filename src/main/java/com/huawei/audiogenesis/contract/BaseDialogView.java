package com.huawei.audiogenesis.contract;

import com.huawei.mvp.presenter.ContextView;

/**
 * View
 *
 */
public interface BaseDialogView extends ContextView {
}
