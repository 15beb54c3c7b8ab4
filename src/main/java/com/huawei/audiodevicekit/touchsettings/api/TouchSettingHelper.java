/*
 * Implements the touch-settings service that is registered under a router path. Product ids are
 * matched case-insensitively against ProductBasicsEnum to find a model id or a per-product helper.
 * One helper field is shared by all methods: initDevice and release both set it, and
 * getTouchFunction sends queries through it. getTouchFunction therefore does nothing until one of
 * those calls has found a matching product with a non-null helper. startActivity chooses a screen
 * from the "modelId" entry of the given map.
 */
package com.huawei.audiodevicekit.touchsettings.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.core.touchsetting.TouchSettingService;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Map;

@Route(path = "/touchsettings/service/TouchSettingHelper")
public class TouchSettingHelper implements TouchSettingService {
    private static final String TAG = "TouchSettingHelper";
    private static final int TYPE_TOUCH_SETTINGS = 0;
    private static final int TYPE_TOUCH_SETTINGS_GESTURE_GUIDE = 1;
    /**
     * Holds the helper chosen by the latest initDevice or release call. Neither loop breaks, so if
     * several enum entries match, the last one wins. If nothing matches, the field keeps its
     * earlier value.
     */
    private IBaseTouchHelper mIBaseTouchHelper;

    @Override
    public void init(Context context) {

    }

    /**
     * Returns the model id of the first matching entry, or "" when none matches. productId must
     * not be null, because equalsIgnoreCase is called on it.
     */
    @Override
    public String getModelIdByProductId(String productId) {
        for(ProductBasicsEnum productBasicsEnum : ProductBasicsEnum.values()) {
            if(productId.equalsIgnoreCase(productBasicsEnum.getProductId())) {
                return productBasicsEnum.getModelId();
            }
        }
        return "";
    }

    @Override
    public void getTouchFunction(String mac, String function, String ear) {
        if(mIBaseTouchHelper == null) {
            return;
        }
        // A null or empty function sends a plain touch-function query. Otherwise the function
        // string is converted to ints and then to bytes, and the ear string to a boolean, for the
        // MBB query.
        if(TextUtils.isEmpty(function)) {
            mIBaseTouchHelper.getTouchFunction(mac);
        } else {
            int[] functionInt = ByteConvertUtil.stringToIntArray(function);
            boolean leftEar = ByteConvertUtil.stringToBoolean(ear);
            mIBaseTouchHelper.getMbbFunction(mac, TouchSettingUtils.intArrayToByteArray(functionInt), leftEar);
        }
    }

    /**
     * Every matching entry with a non-null helper gets the callback. The field ends up holding the
     * last match.
     */
    @Override
    public void initDevice(String productId, TouchSettingService.TouchSettingCallback callback) {
        for(ProductBasicsEnum productBasicsEnum : ProductBasicsEnum.values()) {
            if(productId.equalsIgnoreCase(productBasicsEnum.getProductId())) {
                mIBaseTouchHelper = productBasicsEnum.getTouchHelper();
                if (mIBaseTouchHelper != null) {
                    mIBaseTouchHelper.setITouchSettingCallback(callback);
                }
            }
        }
    }

    @Override
    public boolean isSupportPinch(Context context) {
        return TouchSettingUtils.isVersionSupported(context);
    }

    /**
     * Also reassigns the shared helper field, so after this call it still refers to the released
     * helper.
     */
    @Override
    public void release(String productId) {
        for(ProductBasicsEnum productBasicsEnum : ProductBasicsEnum.values()) {
            if(productId.equalsIgnoreCase(productBasicsEnum.getProductId())) {
                mIBaseTouchHelper = productBasicsEnum.getTouchHelper();
                if (mIBaseTouchHelper != null) {
                    mIBaseTouchHelper.release();
                }
            }
        }
    }

    /**
     * Type 0 opens the activity path for the map's modelId and passes the whole map. Type 1 opens
     * the router path and passes only mac, subModelId and productId. An empty path returns
     * silently.
     */
    @Override
    public void startActivity(Context context, Map<String, String> map, int type) {
        if(context == null || map == null) {
            return;
        }
        switch (type) {
            case TYPE_TOUCH_SETTINGS:
                LogUtils.d(TAG, "TYPE_TOUCH_SETTINGS");
                String activityPath = ProductBasicsEnum.getActivityNameByModelId(map.get("modelId"));
                if (TextUtils.isEmpty(activityPath)) {
                    return;
                }
                ActivityUtils.startActivityWithParams(context, activityPath, map);
                break;
            case TYPE_TOUCH_SETTINGS_GESTURE_GUIDE:
                LogUtils.d(TAG, "TYPE_TOUCH_SETTINGS_GESTURE_GUIDE");
                String path = ProductBasicsEnum.getARouterPathByModelId(map.get("modelId"));
                if(TextUtils.isEmpty(path)) {
                    return;
                }
                ARouter.getInstance()
                        .build(path)
                        .withString("mac", map.get("mac"))
                        .withString("subModelId", map.get("subModelId"))
                        .withString("productId", map.get("productId"))
                        .navigation();
                break;
            default:
                LogUtils.d(TAG, "unknown type");
                break;
        }
    }

}
