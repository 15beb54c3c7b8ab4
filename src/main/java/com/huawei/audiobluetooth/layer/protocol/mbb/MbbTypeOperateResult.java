/*
 * Records a device operation and its outcome. The nested classes hold only constants: the
 * operation kinds and the two outcome values. Both are plain ints, so nothing limits which numbers
 * are stored.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class MbbTypeOperateResult {
    /**
     * 设备操作类型
     */
    private byte operateType;
    /**
     * 设备操作结果:0成功;1失败
     */
    private int result;

    /**
     * Stored as a byte, while DeviceOperateType values are ints. All of them (1–7) fit in a byte,
     * so a direct == comparison after widening gives the expected result.
     */
    public byte getOperateType() {
        return operateType;
    }

    public int getResult() {
        return result;
    }

    public void setOperateType(byte operateType) {
        this.operateType = operateType;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Holds seven operation codes numbered 1 to 7. No code in this class checks that operateType
     * is one of them.
     */
    public static final class DeviceOperateType {
        /**
         * 连接
         */
        public static final int CONNECT            = 0x01;
        /**
         * 断联
         */
        public static final int DISCONNECT         = 0x02;
        /**
         * 取消配对
         */
        public static final int UNPAIR             = 0x03;
        /**
         * 设备能回连列表
         */
        public static final int CAN_BACK_CONN      = 0x04;
        /**
         * 设备不能回连列表
         */
        public static final int CANNOT_BACK_CONN   = 0x05;
        /**
         * 允许自动切换
         */
        public static final int ALLOW_AUTO_SWITCH  = 0x06;
        /**
         * 不允许自动切换
         */
        public static final int NOT_ALLOW_AUTO_SWITCH  = 0x07;
    }

    /**
     * Gives the values for the result field: 0 for success, 1 for failure.
     */
    public static final class OperateResult {
        /**
         * 操作成功
         */
        public static final int SUCCESS = 0;
        /**
         * 操作失败
         */
        public static final int FAILED  = 1;
    }
}
