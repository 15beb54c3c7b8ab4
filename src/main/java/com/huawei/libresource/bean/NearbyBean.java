/*
 * Describes one product's nearby-discovery dialog and loads the list of these descriptions from
 * JSON. getNearByBeanList(String) is the single parse point: the bundled-asset reader and the
 * downloaded-file reader both feed their text into it. It turns empty text, a parser exception or
 * a null parse result into an empty list. Both readers take the file name from
 * ResourceHelper.getNearbyConfigName. The downloaded copy sits under the AudioAppConfig menu
 * folder with an AudioAppConfig_ prefix. getAnimContents and getAnimContentByType let callers read
 * animations without null checks on the list.
 */
package com.huawei.libresource.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.commonutils.JsonFileUtil;
import com.huawei.libresource.helper.ResourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近发现弹框的产品配置（云端 config_nearby_third_party 中的一项）
 */
public class NearbyBean {
    /**
     * The same constant serves as the folder key passed to FileUtils and as the prefix of the file
     * name.
     */
    private static final String CONFIG_PARAM_ID = "AudioAppConfig";

    private String id;

    private String subModelId;

    private List<String> subModelIdSets;

    private String deviceName;

    private String deviceType;

    private long dialogDuration;

    private boolean transparent;

    private String goSettingButtonText;

    private NearbyLayoutBean configLayout;

    private List<AnimContent> animContents;

    public String getId() {
        return id;
    }

    public String getSubModelId() {
        return subModelId;
    }

    public void setSubModelId(String subModelId) {
        this.subModelId = subModelId;
    }

    public List<String> getSubModelIdSets() {
        return subModelIdSets;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public long getDialogDuration() {
        return dialogDuration;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public String getGoSettingButtonText() {
        return goSettingButtonText;
    }

    public NearbyLayoutBean getConfigLayout() {
        return configLayout;
    }

    public List<AnimContent> getAnimContents() {
        // Null is replaced by a fresh empty list, so loops need no null check. Adding to that
        // replacement list does not change the bean. A non-null list is returned as the field
        // itself, so changes to it do change the bean.
        return animContents == null ? new ArrayList<>() : animContents;
    }

    /**
     * 取指定类型的动画内容
     *
     * @param typeId 动画类型
     * @return 第一个该类型的内容，没有时为 null
     */
    public AnimContent getAnimContentByType(int typeId) {
        // Null entries are skipped and the first match wins, so later entries of the same type are
        // never returned.
        for (AnimContent content : getAnimContents()) {
            if (content != null && content.getTypeId() == typeId) {
                return content;
            }
        }
        return null;
    }

    /**
     * 解析配置内容
     *
     * @param json config_nearby_third_party 的内容
     * @return 配置列表，无法解析时为空列表
     */
    public static List<NearbyBean> getNearByBeanList(String json) {
        // Null or empty text skips parsing and falls through to the empty list at the end.
        List<NearbyBean> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GsonUtils.getInstance().parseList(json, NearbyBean.class);
            } catch (RuntimeException e) {
                list = null;
            }
        }
        // This also covers a parser that returns null instead of throwing.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 应用自带的默认配置（assets 中的 config_nearby_third_party.json），云端配置尚未下载时使用
     *
     * @return 配置列表，读取不到时为空列表
     */
    public static List<NearbyBean> getDefultNearByBeanList() {
        // Without an app context the assets cannot be read, so an empty list is returned.
        Context context = ContextUtils.getAppContext();
        if (context == null) {
            return new ArrayList<>();
        }
        // The asset name is the config name plus .json. Whatever text readAssetFile returns goes
        // through the parser, so empty text ends as an empty list.
        return getNearByBeanList(JsonFileUtil.readAssetFile(context,
                ResourceHelper.getInstance().getNearbyConfigName() + ".json"));
    }

    /**
     * 读取已下载的配置
     *
     * @return 配置列表，未下载时为空列表
     */
    public static List<NearbyBean> getNearByBeanList() {
        String fileId = ResourceHelper.getInstance().getNearbyConfigName();
        // For a config name N, the path is the AudioAppConfig menu folder joined with
        // AudioAppConfig_N.json.
        File file = new File(FileUtils.getMenuSaveMenuFilePath(CONFIG_PARAM_ID),
                CONFIG_PARAM_ID + "_" + fileId + ".json");
        // When the file has not been downloaded, readFile's result is parsed as it stands. Empty
        // text becomes an empty list.
        return getNearByBeanList(JsonFileUtil.readFile(file.getPath()));
    }
}
