package com.huawei.audiodevicekit.touchsettings.event;

import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;

/**
 * Each implementation handles one earphone setting. isGetJudge and isSetJudge match a reply by
 * command ID and data ID. Implementations with no set command return false from isSetJudge. Some
 * implementations hold state for entry and leave report data.
 */
public interface StatusEvent {
    /**
     * Gets the status event of the earphone with different configurations.
     *
     * @param callback callback
     * @param data data
     * @param isInCall in call or not
     */
    void getEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, boolean isInCall);

    /**
     * Set status event result of the earphone with different configurations.
     *
     * @param callback callback
     * @param data data
     * @param function function
     * @param mRightSelectedPosition mRightSelectedPosition
     * @param isLeftSide isLeftSide
     */
    void setEventResult(FunctionRepositoryContract.FunctionCallback callback, byte[] data, int function,
                        int mRightSelectedPosition, boolean isLeftSide);

    /**
     * Reports the big table data of the corresponding leaving function when leaving the page.
     */
    void setLeaveReportData();

    /**
     * Function judgement is get command, or not.
     *
     * @param cmd command
     * @param data data
     * @return boolean
     */
    boolean isGetJudge(byte cmd, byte data);

    /**
     * Function judgement is set command, or not.
     *
     * @param cmd command
     * @param data data
     * @return boolean
     */
    boolean isSetJudge(byte cmd, byte data);


}
