package com.huawei.mvp.lifecycle;

import com.huawei.mvp.presenter.ContextView;

/**
 * 视图是否有效的验证器
 */
public class ViewValidator {
    /**
     * 判断View是否已经被销毁
     *
     * @param view ContextView
     * @return 判断结果
     */
    public static boolean isUnusable(ContextView view) {
        // A null view, or a view whose context is null, counts as destroyed.
        return view == null || view.getContext() == null;
    }
}
