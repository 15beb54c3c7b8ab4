/*
 * Wraps a list of ExtentMode entries under the field name extended; the list stays null until
 * setExtended is called.
 */
package com.huawei.common.bean;

import java.util.List;

/**
 * Description: 拓展的EQ实体
 *
 */
public class EqExtendBean {
    private List<ExtentMode> extended;

    public List<ExtentMode> getExtended() {
        return extended;
    }

    public void setExtended(List<ExtentMode> extended) {
        this.extended = extended;
    }
}
