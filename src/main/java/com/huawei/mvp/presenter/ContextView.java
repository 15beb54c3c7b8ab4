/*
 * UiView that also supplies an Android Context, which ViewAwarePresenter requires of its view.
 */
package com.huawei.mvp.presenter;

import android.content.Context;

import com.huawei.mvp.ui.UiView;

public interface ContextView extends UiView {
    /**
     * getContext
     *
     * @return Context
     */
    Context getContext();
}
