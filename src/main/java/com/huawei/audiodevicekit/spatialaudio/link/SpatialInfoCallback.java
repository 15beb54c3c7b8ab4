package com.huawei.audiodevicekit.spatialaudio.link;

import com.huawei.audiodevicekit.net.model.SpatialAudioBean;

import java.util.List;

/**
 * 请求华为音乐返回值
 *
 */
public interface SpatialInfoCallback {
    /**
     * contentInfos
     *
     * @param contentInfos contentInfos
     */
    void onContentInfos(List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> contentInfos);

    /**
     * 空间信息为空
     */
    void onSpatialInfoEmpty();
}
