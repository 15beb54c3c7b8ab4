/*
 * Records which earbud a function-setting reply came from and whether it worked, as one of four
 * codes.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class FunctionSetResult {

    /**
     * 左耳成功
     */
    public static final int RESULT_LEFT_SUCCESS          = 0;
    /**
     * 左耳失败
     */
    public static final int RESULT_LEFT_FAIL             = 1;
    /**
     * 右耳成功
     */
    public static final int RESULT_RIGHT_SUCCESS         = 2;
    /**
     * 右耳失败
     */
    public static final int RESULT_RIGHT_FAIL            = 3;

    /**
     * Starts at -1, which matches none of the four codes. An unset result therefore reports
     * isSuccess false and prints "未知错误".
     */
    private int result = -1;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * True only for 0 or 2. Codes 1, 3 and the initial -1 all give false.
     */
    public boolean isSuccess() {
        return result == RESULT_LEFT_SUCCESS || result == RESULT_RIGHT_SUCCESS;
    }

    /**
     * Maps each of the four codes to a short side and outcome label. Any other value, such as -1,
     * prints "未知错误".
     */
    @Override
    public String toString() {
        switch (result) {
            case RESULT_LEFT_FAIL:
                return "左失败";
            case RESULT_LEFT_SUCCESS:
                return "左成功";
            case RESULT_RIGHT_FAIL:
                return "右失败";
            case RESULT_RIGHT_SUCCESS:
                return "右成功";
            default:
                return "未知错误";
        }
    }
}
