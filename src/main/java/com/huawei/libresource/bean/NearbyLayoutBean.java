/*
 * Holds layout numbers read from the nearby configuration, with getters only in every class. The
 * top level keeps the video ratio and two text timings as strings. It also holds one Portrait
 * block and one Landscape block, each with a Param for the animation view and a VideoParam for the
 * video view. VideoParam adds nothing to Param, so both views share one field set. Callers choose
 * the block by orientation and the param by view type. Blocks missing from the source read as null
 * and missing numbers read as 0, so callers must guard against both.
 */
package com.huawei.libresource.bean;

/**
 * 附近发现弹框的布局配置（NearbyBean 的 configLayout）：视频宽高比、文字出现/消失时间，竖屏与横屏下的
 * 动画（vector）与视频（video）参数。尺寸为 dp/sp，缩放为屏幕高度的比例，bias 为 ConstraintLayout 偏移。
 */
public class NearbyLayoutBean {
    /**
     * The ratio is kept as text, and callers must parse it before sizing the video.
     */
    private String ratio;

    /**
     * The first and last text times are strings as well, so callers convert them to numbers.
     */
    private String firstTextTime;

    private String lastTextTime;

    private Portrait portrait;

    private Landscape landscape;

    public String getRatio() {
        return ratio;
    }

    public String getFirstTextTime() {
        return firstTextTime;
    }

    public String getLastTextTime() {
        return lastTextTime;
    }

    public Portrait getPortrait() {
        return portrait;
    }

    public Landscape getLandscape() {
        return landscape;
    }

    /**
     * 一种屏幕方向下一种视图的布局参数
     */
    public static class Param {
        /**
         * Zooms are fractions of the screen height. For example, a zoom of 0.4 on a 2000 px tall
         * screen gives 800 px. A missing zoom reads as 0, which gives 0 px.
         */
        private float zoom;

        private float dialogZoom;

        private float imageZoom;

        private float reconnectZoom;

        /**
         * The four video paddings are read separately and are each 0 when unset.
         */
        private float videoPaddingStart;

        private float videoPaddingTop;

        private float videoPaddingEnd;

        private float videoPaddingBottom;

        /**
         * Every bias field is a ConstraintLayout bias: 0 places the view at the start or top, 0.5
         * centres it, and 1 places it at the end or bottom. An unset bias of 0 therefore pins the
         * view to the edge.
         */
        private float batteryVerticalBias;

        private float reconnectBatteryVerticalBias;

        private float leftBatteryHorizontalBias;

        private float rightBatteryHorizontalBias;

        private float boxBatteryHorizontalBias;

        private float textLayoutVerticalBias;

        private float reconnectTextVerticalBias;

        /**
         * The three text sizes read as 0 when missing from the source.
         */
        private float nearbyTitleSize;

        private float textPrimarySize;

        private float textSecondarySize;

        private float dialogTextLayoutPaddingTop;

        private float dialogTextLayoutPaddingBottom;

        /**
         * latticedCount is the only int in the class, and it defaults to 0.
         */
        private int latticedCount;

        public float getZoom() {
            return zoom;
        }

        public float getDialogZoom() {
            return dialogZoom;
        }

        public float getImageZoom() {
            return imageZoom;
        }

        public float getReconnectZoom() {
            return reconnectZoom;
        }

        public float getVideoPaddingStart() {
            return videoPaddingStart;
        }

        public float getVideoPaddingTop() {
            return videoPaddingTop;
        }

        public float getVideoPaddingEnd() {
            return videoPaddingEnd;
        }

        public float getVideoPaddingBottom() {
            return videoPaddingBottom;
        }

        public float getBatteryVerticalBias() {
            return batteryVerticalBias;
        }

        public float getReconnectBatteryVerticalBias() {
            return reconnectBatteryVerticalBias;
        }

        public float getLeftBatteryHorizontalBias() {
            return leftBatteryHorizontalBias;
        }

        public float getRightBatteryHorizontalBias() {
            return rightBatteryHorizontalBias;
        }

        public float getBoxBatteryHorizontalBias() {
            return boxBatteryHorizontalBias;
        }

        public float getTextLayoutVerticalBias() {
            return textLayoutVerticalBias;
        }

        public float getReconnectTextVerticalBias() {
            return reconnectTextVerticalBias;
        }

        public float getNearbyTitleSize() {
            return nearbyTitleSize;
        }

        public float getTextPrimarySize() {
            return textPrimarySize;
        }

        public float getTextSecondarySize() {
            return textSecondarySize;
        }

        public float getDialogTextLayoutPaddingTop() {
            return dialogTextLayoutPaddingTop;
        }

        public float getDialogTextLayoutPaddingBottom() {
            return dialogTextLayoutPaddingBottom;
        }

        public int getLatticedCount() {
            return latticedCount;
        }
    }

    /**
     * 视频视图的布局参数
     */
    public static class VideoParam extends Param {
    }

    /**
     * 竖屏参数
     */
    public static class Portrait {
        /**
         * This is null when the portrait block lacks animation parameters.
         */
        private Param vectorParam;

        /**
         * The VideoParam type carries exactly Param's fields.
         */
        private VideoParam videoParam;

        public Param getVectorParam() {
            return vectorParam;
        }

        public VideoParam getVideoParam() {
            return videoParam;
        }
    }

    /**
     * 横屏参数
     */
    public static class Landscape {
        /**
         * The landscape block mirrors the portrait block, and each part can be null on its own.
         */
        private Param vectorParam;

        private VideoParam videoParam;

        public Param getVectorParam() {
            return vectorParam;
        }

        public VideoParam getVideoParam() {
            return videoParam;
        }
    }
}
