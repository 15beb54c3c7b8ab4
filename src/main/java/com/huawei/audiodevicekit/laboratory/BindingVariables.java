package com.huawei.audiodevicekit.laboratory;

/**
 * Ids of the bindable variables of this module's layouts (the data-binding BR class), in the order
 * DataBinderMapperImpl names them.
 */
public class BindingVariables {
    public static final int ALL = 0;

    public static final int settings = 1;

    public static final int currentPage = 2;

    public static final int pageCount = 3;

    public static final int VIEW_MODEL = 4;
}
