/*
 * Holds four report strings, one for each pairing of side and direction. getBigDataPoint picks one
 * of them from two flags. All four values come from the constructor and can later be replaced one
 * at a time through the setters.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

/**
 * BigData report function.
 *
 */
public class BigDataFunction {
    /**
     * leftEnterContent
     */
    private String leftEnterContent;

    /**
     * rightEnterContent
     */
    private String rightEnterContent;

    /**
     * leftLeaveContent
     */
    private String leftLeaveContent;

    /**
     * rightLeaveContent
     */
    private String rightLeaveContent;

    /**
     * BigDataFunction
     *
     * @param leftEnterContent leftEnterContent
     * @param rightEnterContent rightEnterContent
     * @param leftLeaveContent leftLeaveContent
     * @param rightLeaveContent rightLeaveContent
     */
    public BigDataFunction(String leftEnterContent, String rightEnterContent, String leftLeaveContent,
        String rightLeaveContent) {
        // No value is checked, so any of the four may be null, and getBigDataPoint then returns
        // null for that pairing.
        this.leftEnterContent = leftEnterContent;
        this.rightEnterContent = rightEnterContent;
        this.leftLeaveContent = leftLeaveContent;
        this.rightLeaveContent = rightLeaveContent;
    }

    /**
     * getBigDataPoint
     *
     * @param left left
     * @param enter enter
     * @return String
     */
    public String getBigDataPoint(boolean left, boolean enter) {
        // The left flag picks the side first, then enter picks enter or leave. For example,
        // left=false and enter=false returns rightLeaveContent, while left=true and enter=true
        // returns leftEnterContent.
        if (left) {
            return enter ? leftEnterContent : leftLeaveContent;
        } else {
            return enter ? rightEnterContent : rightLeaveContent;
        }
    }

    public String getLeftEnterContent() {
        return leftEnterContent;
    }

    public String getLeftLeaveContent() {
        return leftLeaveContent;
    }

    public String getRightEnterContent() {
        return rightEnterContent;
    }

    public String getRightLeaveContent() {
        return rightLeaveContent;
    }

    public void setLeftEnterContent(String leftEnterContent) {
        this.leftEnterContent = leftEnterContent;
    }

    public void setLeftLeaveContent(String leftLeaveContent) {
        this.leftLeaveContent = leftLeaveContent;
    }

    public void setRightEnterContent(String rightEnterContent) {
        this.rightEnterContent = rightEnterContent;
    }

    public void setRightLeaveContent(String rightLeaveContent) {
        this.rightLeaveContent = rightLeaveContent;
    }
}
