/*
 * Holds a single action name with a getter only, so it is null unless set by reflection.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

/**
 * MarkRemind Action.
 *
 */
public class MarkRemindAction {

    /**
     * actionName
     */
    private String actionName;

    public String getActionName() {
        return actionName;
    }
}
