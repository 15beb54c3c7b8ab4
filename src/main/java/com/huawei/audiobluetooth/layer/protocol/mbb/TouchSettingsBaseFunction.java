/*
 * Holds the function code chosen for the left and right side, the list of codes on offer, and a
 * matching set of values for calls. Naming a code is left to subclasses through getFunctionString.
 * The *FunctionString getters pass a stored code to that method. getLeftPosition and
 * getRightPosition find where the current code sits in the offered list.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

/**
 * 按键抽象类
 */
public abstract class TouchSettingsBaseFunction {

    /**
     * NOT_SET is the start value of left and right only; callLeft and callRight start at 0.
     */
    public static final int NOT_SET = -1;

    /**
     * 无功能
     */
    public static final int NO_FUNCTION = 0xff;

    /**
     * 左侧按键功能
     */
    private int left = NOT_SET;

    /**
     * 右侧按键功能
     */
    private int right = NOT_SET;

    /**
     * 左右侧按键功能列表
     */
    private byte[] list;

    /**
     * 呼入功能左侧按键功能
     */
    private int callLeft;

    /**
     * 呼入功能右侧按键功能
     */
    private int callRight;

    /**
     * 呼入功能左右侧按键功能列表
     */
    private byte[] callList;

    public int getCallLeft() {
        return callLeft;
    }

    public byte[] getCallList() {
        // Gives an empty array instead of null when no list was set, so callers get length 0.
        return callList != null ? callList : new byte[0];
    }

    public int getCallRight() {
        return callRight;
    }

    /**
     * 获取中文功能名称
     *
     * @param function 功能code
     * @return 功能的中文名称
     */
    protected abstract String getFunctionString(int function);

    public String getCallLeftFunctionString() {
        return getFunctionString(callLeft);
    }

    public String getCallRightFunctionString() {
        return getFunctionString(callRight);
    }

    public int getLeft() {
        return left;
    }

    public String getLeftFunctionString() {
        return getFunctionString(left);
    }

    public int getLeftPosition() {
        // setList must have run first, because the loop reads list directly rather than through
        // getList. Bytes are compared unsigned, so with list {0x03, 0xff} and left 255 the loop
        // returns 1.
        for (int i = 0; i < list.length; i++) {
            if (left == Byte.toUnsignedInt(list[i])) {
                return i;
            }
        }
        // A code that is not in the list, including NOT_SET, gives 0, the same result as a match
        // at the first position.
        return 0;
    }

    public byte[] getList() {
        return list != null ? list : new byte[0];
    }

    public int getRight() {
        return right;
    }

    public String getRightFunctionString() {
        return getFunctionString(right);
    }

    public int getRightPosition() {
        // Same lookup as getLeftPosition but for right, with the same need for setList and the
        // same fallback to 0.
        for (int i = 0; i < list.length; i++) {
            if (right == Byte.toUnsignedInt(list[i])) {
                return i;
            }
        }
        return 0;
    }

    public void setCallLeft(int callLeft) {
        this.callLeft = callLeft;
    }

    public void setCallList(byte[] callList) {
        this.callList = callList;
    }

    public void setCallRight(int callRight) {
        this.callRight = callRight;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setList(byte[] list) {
        this.list = list;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
