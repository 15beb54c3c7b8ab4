package com.huawei.baseactivity;

import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Map;

public class BaseActivity extends FragmentActivity {
    /**
     * TAG
     */
    public static final String TAG = "BaseActivity";

    /**
     * Keys expected in the map passed to updatesResourcesID.
     */
    private static final String AUDIOKIT_SLIDE_IN_LEFT = "audiokit_slide_in_left";
    private static final String AUDIOKIT_SLIDE_IN_RIGHT = "audiokit_slide_in_right";
    private static final String AUDIOKIT_SLIDE_OUT_LEFT = "audiokit_slide_out_left";
    private static final String AUDIOKIT_SLIDE_OUT_RIGHT = "audiokit_slide_out_right";

    /**
     * Defaults come from the uikit resources. They are static, so a replacement via
     * updatesResourcesID applies to every BaseActivity.
     */
    private static int animSlideInFormRight = R.anim.activity_slide_in_right;
    private static int animSlideOutToLeft = R.anim.activity_slide_out_left;
    private static int animSlideInFormLeft = R.anim.activity_slide_in_left;
    private static int animSlideOutToRight = R.anim.activity_slide_out_right;

    /**
     * Replaces the transition animation resources; a value of 0 keeps the current one.
     *
     * @param resourcesId map of animation keys to resource ids
     */
    public static void updatesResourcesID(Map<String, Integer> resourcesId) {
        // A null or empty map leaves all four animations unchanged.
        if (resourcesId == null || resourcesId.isEmpty()) {
            LogUtils.i(BaseActivity.TAG, "resourcesID is null ");
            return;
        }

        int inFormLeft = idOrZero(resourcesId, AUDIOKIT_SLIDE_IN_LEFT);
        LogUtils.i(TAG, "inFormLeft =  " + inFormLeft);
        // A 0 entry keeps the current animation rather than replacing it with an invalid resource
        // id.
        if (inFormLeft != 0) {
            animSlideInFormLeft = inFormLeft;
        }

        int inFormRight = idOrZero(resourcesId, AUDIOKIT_SLIDE_IN_RIGHT);
        LogUtils.i(TAG, "inFormRight =  " + inFormRight);
        if (inFormRight != 0) {
            animSlideInFormRight = inFormRight;
        }

        int inOutLeft = idOrZero(resourcesId, AUDIOKIT_SLIDE_OUT_LEFT);
        LogUtils.i(TAG, "inOutLeft =  " + inOutLeft);
        if (inOutLeft != 0) {
            animSlideOutToLeft = inOutLeft;
        }

        int inOutRight = idOrZero(resourcesId, AUDIOKIT_SLIDE_OUT_RIGHT);
        LogUtils.i(TAG, "inOutRight =  " + inOutRight);
        if (inOutRight != 0) {
            animSlideOutToRight = inOutRight;
        }
    }

    /**
     * Reads an id from the map; a missing key or a null value gives 0.
     *
     * @param ids map of animation keys to resource ids
     * @param key animation key
     * @return the id, or 0
     */
    private static int idOrZero(Map<String, Integer> ids, String key) {
        Integer id = ids.get(key);
        return id == null ? 0 : id;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so this activity's slide transition replaces the default one.
        showPendingTransition();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showPendingTransition();
    }

    protected void showPendingTransition() {
        // On opening this activity enters from the right (left in right-to-left layouts); on finishing
        // the previous one comes back from the left (right in right-to-left layouts). The exit is to
        // the right (to the left in right-to-left layouts).
        overridePendingTransition(DensityUtils.isRtl() != isFinishing() ? animSlideInFormLeft : animSlideInFormRight,
                DensityUtils.isRtl() ? animSlideOutToLeft : animSlideOutToRight);
    }
}
