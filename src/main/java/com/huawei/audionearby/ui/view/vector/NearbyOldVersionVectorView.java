/*
 * Variant of the vector dialog view that only writes a log entry before handing landscape and
 * portrait parameter creation to its parent, so its layout behaviour matches the parent's.
 */
package com.huawei.audionearby.ui.view.vector;

import android.content.Context;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audionearby.ui.ConnectDialog;
import com.huawei.libresource.bean.NearbyBean;
import com.huawei.libresource.bean.NearbyLayoutBean;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class NearbyOldVersionVectorView extends NearbyVectorView {
    public NearbyOldVersionVectorView(Context context) {
        super(context);
    }

    public NearbyOldVersionVectorView(Context context, NearbyBean nearbyBean,
            ConnectDialog connectDialog) {
        super(context, nearbyBean, connectDialog);
    }

    /**
     * Returns whatever the parent builds, including null when layout data is missing; the log line
     * only marks which variant handled the call.
     */
    @Override
    public NearbyLayoutBean.Param createLandscapeParam() {
        LogUtils.i("AudioNearby", "NearbyOldVersionVectorView createLandscapeParam");
        return super.createLandscapeParam();
    }

    @Override
    public NearbyLayoutBean.Param createPortraitParam() {
        LogUtils.i("AudioNearby", "NearbyOldVersionVectorView createPortraitParam");
        return super.createPortraitParam();
    }
}
