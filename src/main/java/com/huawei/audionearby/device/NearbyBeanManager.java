/*
 * Resolves a model id to a NearbyBean descriptor and answers questions about that bean's animation
 * resources, as one process-wide instance. getNearByBean scans the current bean list and then the
 * default list, writes the caller's sub-model id and device name onto the first bean whose id
 * matches, and keeps the scanned list in nearbyBeans. The other methods read a bean's animation
 * contents: finding one by type, taking the first non-empty stage list, and checking whether the
 * type 5 content is a video file cached under a key built by buildResCacheKey. Three icon tables
 * map two-character device type codes to image resources.
 */
package com.huawei.audionearby.device;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audionearby.R;
import com.huawei.libresource.LibResourceManager;
import com.huawei.libresource.bean.AnimContent;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.StageContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("StaticFieldLeak")
public class NearbyBeanManager {
    private static NearbyBeanManager instance = new NearbyBeanManager();
    /**
     * lookups in these tables for a code that was never put, such as "06", return null.
     */
    public final HashMap<String, Integer> detectIcons;
    public final HashMap<String, Integer> successIcons;
    public final HashMap<String, Integer> failIcons;
    /**
     * overwritten by each lookup with whichever list was scanned last.
     */
    private List<NearbyBean> nearbyBeans;

    private NearbyBeanManager() {
        this.detectIcons = new HashMap();
        this.successIcons = new HashMap();
        this.failIcons = new HashMap();
        this.detectIcons.put("00", R.mipmap.audionearby_m1_detect);
        this.detectIcons.put("01", R.mipmap.audionearby_hero_detect);
        this.detectIcons.put("02", R.mipmap.audionearby_rhein_detect);
        this.detectIcons.put("03", R.mipmap.audionearby_otter_detect);
        this.detectIcons.put("04", R.mipmap.audionearby_fijlite_detect);
        this.detectIcons.put("05", R.mipmap.audionearby_lipstick_detect);
        this.detectIcons.put("07", R.mipmap.audionearby_puffer_detect);
        this.detectIcons.put("08", R.mipmap.audionearby_oranger_detect);
        // success icons repeat the detect icons except for code "05".
        this.successIcons.put("00", R.mipmap.audionearby_m1_detect);
        this.successIcons.put("01", R.mipmap.audionearby_hero_detect);
        this.successIcons.put("02", R.mipmap.audionearby_rhein_detect);
        this.successIcons.put("03", R.mipmap.audionearby_otter_detect);
        this.successIcons.put("04", R.mipmap.audionearby_fijlite_detect);
        this.successIcons.put("05", R.mipmap.audionearby_lipstick_success);
        this.successIcons.put("07", R.mipmap.audionearby_puffer_detect);
        this.successIcons.put("08", R.mipmap.audionearby_oranger_detect);
        this.failIcons.put("00", R.mipmap.audionearby_m1_connect_fail);
        this.failIcons.put("01", R.mipmap.audionearby_hero_connect_fail);
        // code "02" uses its detect image for the fail state as well.
        this.failIcons.put("02", R.mipmap.audionearby_rhein_detect);
        this.failIcons.put("03", R.mipmap.audionearby_otter_connect_fail);
        this.failIcons.put("04", R.mipmap.audionearby_fijlite_connect_fail);
        this.failIcons.put("05", R.mipmap.audionearby_lipstick_fail);
        this.failIcons.put("07", R.mipmap.audionearby_puffer_fail);
        this.failIcons.put("08", R.mipmap.audionearby_oranger_fail);
    }

    // falls back to the default bean list when no bean was found
    private NearbyBean resolveDefaultBean(String modelId, String subModelId, String deviceName, NearbyBean bean) {
        if (bean != null) {
            return bean;
        } else {
            this.nearbyBeans = NearbyBean.getDefultNearByBeanList();
            if (this.nearbyBeans != null) {
                LogUtils.i("AudioNearby", "defaultNearbyBeanList size：" + this.nearbyBeans.size());
                Iterator iterator = this.nearbyBeans.iterator();

                while (iterator.hasNext()) {
                    NearbyBean defaultBean = (NearbyBean) iterator.next();
                    // TextUtils.equals counts two nulls as equal, so a null modelId matches a bean
                    // whose id is null.
                    if (TextUtils.equals(defaultBean.getId(), modelId)) {
                        defaultBean.setSubModelId(subModelId);
                        defaultBean.setDeviceName(deviceName);
                        return defaultBean;
                    }
                }
            }

            return bean;
        }
    }

    public static NearbyBeanManager getInstance() {
        return instance;
    }

    /**
     * returns the first non-null content whose type id equals type, or null when the bean is null
     * or nothing matches.
     */
    public AnimContent findAnimContent(NearbyBean nearbyBean, int type) {
        if (nearbyBean != null) {
            Iterator iterator = nearbyBean.getAnimContents().iterator();

            while (iterator.hasNext()) {
                AnimContent animContent = (AnimContent) iterator.next();
                if (animContent != null && animContent.getTypeId() == type) {
                    return animContent;
                }
            }
        }

        return null;
    }

    /**
     * the list is fetched again on every call and the first match wins, so a later bean with the
     * same id is never returned.
     */
    public NearbyBean getNearByBean(String modelId, String subModelId, String deviceName) {
        NearbyBean nearbyBean = null;
        this.nearbyBeans = NearbyBean.getNearByBeanList();
        LogUtils.i("AudioNearby", "getNearByBean modelId：" + modelId);
        if (this.nearbyBeans != null) {
            LogUtils.i("AudioNearby", "nearbyBeanList size：" + this.nearbyBeans.size());
            Iterator iterator = this.nearbyBeans.iterator();

            while (iterator.hasNext()) {
                NearbyBean candidate = (NearbyBean) iterator.next();
                LogUtils.i("AudioNearby", "nb.getId() = " + candidate.getId() + " modelId = " + modelId);
                if (TextUtils.equals(candidate.getId(), modelId)) {
                    // the matched bean is updated in place, so the sub-model id and name stay on
                    // it for later readers until the next lookup overwrites them.
                    candidate.setSubModelId(subModelId);
                    candidate.setDeviceName(deviceName);
                    nearbyBean = candidate;
                    break;
                }
            }
        }
        return this.resolveDefaultBean(modelId, subModelId, deviceName, nearbyBean);
    }

    /**
     * joins id, sub-model id and resource version behind a fixed prefix, for example id "A",
     * sub-model "01" and version "3" give "AudioAppResA_01_3"; a null part appears as the text
     * "null", and a null bean gives an empty key.
     */
    public String buildResCacheKey(NearbyBean bean) {
        if (bean != null) {
            String id = bean.getId();
            String subModelId = bean.getSubModelId();
            String resourceVersion = LibResourceManager.getInstance().getResourceVersion(bean.getId());
            return "AudioAppRes" + id + "_" + subModelId + "_" + resourceVersion;
        } else {
            return "";
        }
    }

    /**
     * null contents are skipped, the stage list of the first content that has a non-empty one is
     * returned, and a new empty list is returned when none has one or the bean is null.
     */
    public ArrayList<StageContent> getStageContents(NearbyBean nearbyBean) {
        if (nearbyBean != null) {
            Iterator iterator = nearbyBean.getAnimContents().iterator();

            while (true) {
                AnimContent animContent;
                do {
                    if (!iterator.hasNext()) {
                        return new ArrayList();
                    }

                    animContent = (AnimContent) iterator.next();
                } while (animContent == null);

                if (animContent.getStageContents() != null && animContent.getStageContents().size() > 0) {
                    return animContent.getStageContents();
                }
            }
        }

        return new ArrayList();
    }

    /**
     * true only when the bean has type 5 content, a file named by its resource id exists in the
     * directory derived from the bean's cache key, and FileUtils.isVideo accepts that name; every
     * other path returns FALSE, never null.
     */
    public Boolean isVideoAnim(NearbyBean bean) {
        if (bean != null) {
            if (bean.getAnimContentByType(5) != null) {
                String resId = bean.getAnimContentByType(5).getResId();
                String key = NearbyBeanManager.getInstance().buildResCacheKey(bean);
                File file = new File(FileUtils.getMenuSaveMenuFilePath(key), resId);
                if (file.exists()) {
                    return FileUtils.isVideo(resId);
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * True when the stage video is cached on disk and has stage texts to time against it.
     */
    public boolean hasStageVideo(NearbyBean bean) {
        // the Boolean is unboxed and the && short-circuits, so stage contents are only scanned
        // once the video check passes.
        return isVideoAnim(bean) && !getStageContents(bean).isEmpty();
    }
}
