package com.huawei.audiodevicekit.findmydevice.view.animation;

/**
 * One entry of animation.json: the offsets (dp) of the ringing circles for a product.
 */
public class DeviceAnimationCenter {
    private String productId;

    private int verticalDistance;

    private int horizontalDistance;

    public String getProductId() {
        return productId;
    }

    public int getVerticalDistance() {
        return verticalDistance;
    }

    public int getHorizontalDistance() {
        return horizontalDistance;
    }
}
