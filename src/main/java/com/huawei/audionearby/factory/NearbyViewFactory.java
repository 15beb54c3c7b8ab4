/*
 * Builds the dialog parts for a NearbyBean: its layout config, its animation view and its
 * animation info. resolveLayout never returns null. When the bean has no layout of its own,
 * resolveLayout uses the layout of the default bean with the same id. createNearbyView chooses one
 * of four view classes based on the isVideo flag and on whether the bean id is in a fixed set.
 */
package com.huawei.audionearby.factory;

import android.content.Context;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audionearby.bean.NearbyAnimInfo;
import com.huawei.audionearby.control.NearbyDialogManager;
import com.huawei.audionearby.ui.ConnectDialog;
import com.huawei.audionearby.ui.view.NearbyView;
import com.huawei.audionearby.ui.view.vector.NearbyOldVersionVectorView;
import com.huawei.audionearby.ui.view.vector.NearbyVectorView;
import com.huawei.audionearby.ui.view.video.NearbyOldVersionVideoView;
import com.huawei.audionearby.ui.view.video.NearbyVideoView;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.NearbyLayoutBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * nearby view factory
 *
 */
public class NearbyViewFactory {
    private static final String TAG = "AudioNearby";

    /**
     * Bean ids that get the old-version video and vector views.
     */
    private static final Set<String> OLD_VERSION_IDS = new HashSet<String>() {
        {
            add("00003C");
            add("00003B");
            add("000124");
            add("000125");
            add("000122");
        }
    };

    /**
     * resolve Layout
     *
     * @param nearbyBean NearbyBean
     * @return NearbyBean的ConfigLayout，如果获取失败，返回空的NearbyLayoutBean对象
     */
    public static NearbyLayoutBean resolveLayout(NearbyBean nearbyBean) {
        // A null bean gives an empty layout object, so callers need no null check.
        if (nearbyBean == null) {
            return new NearbyLayoutBean();
        }

        NearbyBean findDefault = findDefaultBean(nearbyBean, nearbyBean.getConfigLayout());
        NearbyLayoutBean nearbyLayoutBean = findDefault.getConfigLayout();

        if (nearbyLayoutBean == null) {
            return new NearbyLayoutBean();
        }

        return nearbyLayoutBean;
    }

    /**
     * create NearbyView
     *
     * @param nearbyBean NearbyBean
     * @param connectDialog ConnectDialog
     * @param context Context
     * @param isVideo 是否创建视频视图
     * @return NearbyView
     */
    public static NearbyView createNearbyView(NearbyBean nearbyBean, ConnectDialog connectDialog,
        Context context,
        boolean isVideo) {
        LogUtils.i(TAG, "createNearbyView id: " + nearbyBean.getId() + " isVideo: " + isVideo);

        // For example, an id in OLD_VERSION_IDS with isVideo false yields
        // NearbyOldVersionVectorView, and an id outside the set with isVideo true yields
        // NearbyVideoView.
        if (isVideo) {
            if (OLD_VERSION_IDS.contains(nearbyBean.getId())) {
                return new NearbyOldVersionVideoView(context, nearbyBean, connectDialog);
            } else {
                return new NearbyVideoView(context, nearbyBean, connectDialog);
            }
        } else {
            if (OLD_VERSION_IDS.contains(nearbyBean.getId())) {
                return new NearbyOldVersionVectorView(context, nearbyBean, connectDialog);
            } else {
                return new NearbyVectorView(context, nearbyBean, connectDialog);
            }
        }
    }

    public static NearbyAnimInfo createAnimInfo(NearbyBean nearbyBean, int typeAnim) {
        NearbyAnimInfo animInfo = new NearbyAnimInfo(nearbyBean, typeAnim);
        // The new info is passed to NearbyDialogManager.updateDeviceInfo before it is returned.
        NearbyDialogManager.getInstance().updateDeviceInfo(animInfo);
        return animInfo;
    }

    // 没有布局配置时，使用默认列表中同 id 的 NearbyBean
    private static NearbyBean findDefaultBean(NearbyBean nearbyBean, NearbyLayoutBean nearbyLayoutBean) {
        // A bean with its own layout is returned as is. The default list is consulted only when
        // the layout is null.
        if (nearbyLayoutBean != null) {
            return nearbyBean;
        }

        List<NearbyBean> beans = NearbyBean.getDefultNearByBeanList();
        if (beans == null) {
            return nearbyBean;
        }

        // The first default bean with an equal id replaces the argument, and null entries are
        // skipped. With no match or no list, the original bean is returned, and resolveLayout
        // turns its null layout into an empty object.
        for (NearbyBean bean : beans) {
            if (bean == null) {
                continue;
            }
            if (bean.getId().equals(nearbyBean.getId())) {
                nearbyBean = bean;
                break;
            }
        }
        return nearbyBean;
    }
}
