/*
 * Marker ContextView contract that adds no methods of its own.
 */
package com.huawei.audiogenesis.contract;

import com.huawei.mvp.presenter.ContextView;

public interface PlaceholderView extends ContextView {
}
