package com.huawei.libresource.bean;

import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近发现弹框的产品配置（云端 config_nearby_third_party 中的一项）
 */
public class NearbyBean {
    private static final String CONFIG_PARAM_ID = "AudioAppConfig";

    private String id;

    private String subModelId;

    private List<String> subModelIdSets;

    public String getId() {
        return id;
    }

    public String getSubModelId() {
        return subModelId;
    }

    public List<String> getSubModelIdSets() {
        return subModelIdSets;
    }

    /**
     * 解析配置内容
     *
     * @param json config_nearby_third_party 的内容
     * @return 配置列表，无法解析时为空列表
     */
    public static List<NearbyBean> getNearByBeanList(String json) {
        List<NearbyBean> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GsonUtils.getInstance().parseList(json, NearbyBean.class);
            } catch (RuntimeException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 读取已下载的配置
     *
     * @return 配置列表，未下载时为空列表
     */
    public static List<NearbyBean> getNearByBeanList() {
        String fileId = ResourceHelper.getInstance().getNearbyConfigName();
        File file = new File(FileUtils.getMenuSaveMenuFilePath(CONFIG_PARAM_ID),
                CONFIG_PARAM_ID + "_" + fileId + ".json");
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        try {
            return getNearByBeanList(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
