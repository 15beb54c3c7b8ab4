package com.huawei.mvp.presenter;

/**
 * MVP中的Presenter
 */
public interface Presenter {}
