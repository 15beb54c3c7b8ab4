package com.huawei.mvp.presenter2;

/**
 * MVP中的Presenter
 */
public interface Presenter {}
