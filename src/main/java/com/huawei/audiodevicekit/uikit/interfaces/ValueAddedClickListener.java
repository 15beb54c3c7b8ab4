package com.huawei.audiodevicekit.uikit.interfaces;

/**
 * Hears the value-added services dialog and its link; each callback does nothing unless overridden.
 */
public interface ValueAddedClickListener {
    /**
     * The OK button was pressed.
     *
     * @param isServiceOpen whether the user left the value-added services checked
     */
    default void okClickListener(boolean isServiceOpen) {
        ValueAddedClickListenerDefaults.$default$okClickListener(this, isServiceOpen);
    }

    /**
     * The "join the plan" link was pressed.
     */
    default void joinPlanClickListener() {
        ValueAddedClickListenerDefaults.$default$joinPlanClickListener(this);
    }

    /**
     * The value-added services link of a statement text was pressed.
     */
    default void valueAddedClickListener() {
        ValueAddedClickListenerDefaults.$default$valueAddedClickListener(this);
    }
}
