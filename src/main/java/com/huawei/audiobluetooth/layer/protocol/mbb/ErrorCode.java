/*
 * Gathers the numeric codes of this protocol layer. TYPE is a byte that marks a packet type, and
 * the int codes give the outcome of a request. SUCCESS (100000) is the value that
 * ErrorCodeModel.isSuccess and IntegerResult.isSuccess compare against.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class ErrorCode {
    /**
     * mbb type 数据包
     */
    public static final byte TYPE = 0x7F;
    /**
     * 成功
     */
    public static final int SUCCESS = 100000;
    /**
     * 请求格式错误
     */
    public static final int REQUEST_FORMAT_ERROR = 100004;
    /**
     * 解析出错
     */
    public static final int ERROR_CODE_PARSE = 1001;
    /**
     * 重试达到最大次数
     */
    public static final int ERROR_REACH_MAX_RESEND = 1002;
    /**
     * 清空了发送队列
     */
    public static final int ERROR_CLEAR_SEND_QUEUE = 1003;
    /**
     * 日志文件大小为空
     */
    public static final int ERROR_LOG_NO_FILE_SIZE = 3001;
    /**
     * 管理类初始化失败
     */
    public static final int FAILED_MANGER = 90001;
}
