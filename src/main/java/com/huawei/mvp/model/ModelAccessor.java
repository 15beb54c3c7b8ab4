package com.huawei.mvp.model;

/**
 * Reads and replaces a single model, limited to MvpModel types.
 */
public interface ModelAccessor<M extends MvpModel>{
    /**
     * setModel
     *
     * @param model M
     */
    void setModel(M model);

    /**
     * getModel
     *
     * @return M
     */
    M getModel();
}
