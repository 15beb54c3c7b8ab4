package com.huawei.audiodevicekit.uikit.widget.dialog;

/**
 * A touch-gesture option: besides its id and texts, the command data sent to the headset and
 * whether it applies during a call.
 */
public class TouchListItem extends ListItem {
    private final int[] sendData;

    private final boolean isInCall;

    public TouchListItem(int id, String primaryText, String secondaryText, int[] sendData, boolean isInCall) {
        super(id, primaryText, secondaryText);
        this.sendData = sendData;
        this.isInCall = isInCall;
    }

    public int[] getSendData() {
        return sendData;
    }

    public boolean isInCall() {
        return isInCall;
    }
}
