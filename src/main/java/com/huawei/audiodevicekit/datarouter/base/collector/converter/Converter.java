package com.huawei.audiodevicekit.datarouter.base.collector.converter;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;

/**
 * 通用数据转换接口
 *
 */
public interface Converter<INPUT, RESULT> {
    /**
     * 转换
     *
     */
    RESULT convert(INPUT input, Object... parameters) throws MbbTransportException;
}
