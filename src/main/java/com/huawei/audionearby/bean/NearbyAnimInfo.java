/*
 * Picks the animation file and the fallback icon for one dialog state of a device. The name of the
 * bean's animation resource for the given type is adjusted first. The code then checks whether
 * that file exists in the bean's cache folder and records its canonical path as either a video or
 * an image. Separately, it looks up an icon for the device type in NearbyBeanManager's fail,
 * success or detect map.
 */
package com.huawei.audionearby.bean;

import android.os.Build;

import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audionearby.R;
import com.huawei.audionearby.device.NearbyBeanManager;
import com.huawei.libresource.bean.NearbyBean;

import java.io.File;
import java.io.IOException;

/*
 Near By info
 */
public class NearbyAnimInfo {
    private static final String TAG = "AudioNearby";

    /**
     * Type 2 selects the fail map and type 3 selects the success map. Any other type selects the
     * detect map.
     */
    private static final int TYPE_ANIMATION_FAIL = 2;

    private static final int TYPE_ANIMATION_SUCCESS = 3;

    private String imagePath;

    private Integer iconRes;

    private String videoPath;

    /**
     * Stays false when the bean is null, has no content for the type, or the file is absent. In
     * each of these cases both paths stay null.
     */
    private Boolean fileExists = false;

    private Boolean isVideo = false;

    public NearbyAnimInfo(NearbyBean nearbyBean, int typeAnim) {
        loadAnimInfo(nearbyBean, typeAnim);
    }

    /**
     * Returns an empty string if resolving the canonical path throws, so a found file can still
     * produce an empty path.
     */
    private String getSystemFilePath(String deviceId, String fileName) {
        String filePath = "";
        try {
            filePath = new File(FileUtils.getMenuSaveMenuFilePath(deviceId), fileName).getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private void loadAnimInfo(NearbyBean nearbyBean, int typeAnim) {
        if (nearbyBean == null) {
            return;
        }
        if (nearbyBean.getAnimContentByType(typeAnim) != null) {
            String resId = nearbyBean.getAnimContentByType(typeAnim).getResId();
            if (nearbyBean.isTransparent()) {
                // For transparent beans the t_ prefix is dropped, so t_anim.mp4 becomes anim.mp4.
                // A name of exactly two characters is kept unchanged.
                if (resId.length() > 2 && resId.startsWith("t_")) {
                    resId = resId.substring(2);
                }
            }
            // In dark mode, an opaque video whose name has exactly one dot gets a _dark suffix
            // before the extension. For example, anim.mp4 becomes anim_dark.mp4, while a.b.mp4 is
            // left as it is.
            if (AppUtils.isDarkModeEnabled() && FileUtils.isVideo(resId) && !nearbyBean.isTransparent()
                    && resId.split("\\.").length == 2) {
                resId = resId.split("\\.")[0] + "_dark." + resId.split("\\.")[1];
            }

            // The same folder key is used for the existence check and for the stored path.
            String path = NearbyBeanManager.getInstance().buildResCacheKey(nearbyBean);
            LogUtils.i(TAG, "nearby dialog video getMenuSaveMenuFilePath param:" + path + " resId: " + resId);
            fileExists = new File(FileUtils.getMenuSaveMenuFilePath(path), resId).exists();
            LogUtils.i(TAG, "isFileExists: " + fileExists);
            if (fileExists) {
                if (FileUtils.isVideo(resId)) {
                    videoPath = getSystemFilePath(path, resId);
                    isVideo = true;
                } else {
                    imagePath = getSystemFilePath(path, resId);
                    isVideo = false;
                }
            }
        }
        String deviceType = nearbyBean.getDeviceType();
        // android 版本加载动画
        if (Build.VERSION.SDK_INT >= 24) {
            if (typeAnim == TYPE_ANIMATION_FAIL) {
                LogUtils.i(TAG, "is failType");
                iconRes = NearbyBeanManager.getInstance().failIcons.getOrDefault(deviceType, R.mipmap.audionearby_default);
            } else if (typeAnim == TYPE_ANIMATION_SUCCESS) {
                LogUtils.i(TAG, "is successType");
                iconRes = NearbyBeanManager.getInstance().successIcons.getOrDefault(deviceType, R.mipmap.audionearby_default);
            } else {
                // 默认显示的向量图
                LogUtils.i(TAG, "vector deviceType=:" + deviceType);
                iconRes = NearbyBeanManager.getInstance().detectIcons.getOrDefault(deviceType,
                        R.mipmap.audionearby_default);
            }
        }
    }

    public Boolean getFileExists() {
        return fileExists;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }
}
