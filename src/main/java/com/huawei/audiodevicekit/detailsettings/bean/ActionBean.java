/*
 * Pairs an action name with a map of string parameters. No setter or constructor is shown, so both
 * fields stay null unless something sets them by reflection, such as a JSON parser.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

import java.util.Map;

/**
 * Action Bean.
 *
 */
public class ActionBean {
    /**
     * Action Name
     */
    private String actionName;
    /**
     * Action Parameters
     */
    private Map<String, String> actionParam;

    public String getActionName() {
        return actionName;
    }

    public Map<String, String> getActionParam() {
        return actionParam;
    }
}
