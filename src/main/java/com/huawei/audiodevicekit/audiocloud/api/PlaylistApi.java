package com.huawei.audiodevicekit.audiocloud.api;

import retrofit2.http.GET;
import io.reactivex.rxjava3.core.Observable;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudApiServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.net.model.Music;
import com.huawei.audiodevicekit.net.model.PlaylistBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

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
    @GET("/audiocloud/data-service/v1/playlist")
    Observable<ArrayResponse<Music>> getPlaylist(@QueryMap Map<String, String> params);

    /**
     * 上传歌单
     */
    @PUT("/audiocloud/data-service/v1/playlist")
    Observable<BaseResponse> putPlaylist(@Body PlaylistBean playlistBean);

    /**
     * 清空
     */
    @DELETE("/audiocloud/data-service/v1/playlist")
    Observable<BaseResponse> clearPlaylist();

    /**
     * 删除
     */
    @DELETE("/audiocloud/data-service/v1/playlist/{id}")
    Observable<BaseResponse> deletePlaylist(@Path("id") String id);
}
