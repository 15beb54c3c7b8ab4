package com.huawei.audiodevicekit.audiocloud.api;

import c.a.l.b.f_2;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudApiServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.net.model.Music;
import com.huawei.audiodevicekit.net.model.PlaylistBean;

import g.b0.a_2;
import g.b0.b_2;
import g.b0.o;
import g.b0.r;
import g.b0.t;

import java.util.Map;

/**
 * 耳机歌单
 *
 * @see AudioCloudApiServer
 */
@AudioCloudApiServer(description = "音频云耳机歌单接口定义")
public interface PlaylistApi extends CloudApi {
    /**
     * 获取音乐列表
     */
    @g.b0.f_2("/audiocloud/data-service/v1/playlist")
    f_2<ArrayResponse<Music>> getPlaylist(@t Map<String, String> params);

    /**
     * 上传歌单
     */
    @o("/audiocloud/data-service/v1/playlist")
    f_2<BaseResponse> putPlaylist(@a_2 PlaylistBean playlistBean);

    /**
     * 清空
     */
    @b_2("/audiocloud/data-service/v1/playlist")
    f_2<BaseResponse> clearPlaylist();

    /**
     * 删除
     */
    @b_2("/audiocloud/data-service/v1/playlist/{id}")
    f_2<BaseResponse> deletePlaylist(@r("id") String id);
}
