package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What this module's bindings share: one bound bean, views rebound on the main thread after it is set
 *
 * @param <T> the bean type
 */
abstract class BeanBinding<T> extends ViewDataBinding {
    protected T bean;

    private boolean dirty = true;

    BeanBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
    }

    /**
     * Binds the views to the bean (null: empty views)
     */
    protected abstract void bind(T value);

    void setBeanValue(T value) {
        bean = value;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        bind(bean);
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
