/*
 * Empty interface; ModelAccessor and ViewAwarePresenter bound their model types on it.
 */
package com.huawei.mvp.model;

public interface MvpModel {
}
