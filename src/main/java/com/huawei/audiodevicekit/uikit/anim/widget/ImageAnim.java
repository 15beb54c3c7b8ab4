/*
 * Composite view showing a headset picture with up to four AnchorView markers pinned to points
 * given in the coordinates of the source artwork. init inflates the layout and reads the
 * attributes, then initRes assigns drawables, initVisible decides which markers show, and
 * initAnchorView applies rotation and reads the back-marker point. moveAnchorView turns those
 * points into on-screen positions using the ratio of rendered to reference image height. It runs
 * after every measure and layout pass, and on draws until it first succeeds; stopAnim clears
 * animations on the markers.
 */
package com.huawei.audiodevicekit.uikit.anim.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.audiodevicekit.uikit.R;

public class ImageAnim extends RelativeLayout {

    private static final String TAG = ImageAnim.class.getSimpleName();

    private AnchorView anchorViewBottom;
    private AnchorView anchorViewBottomBack;
    private AnchorView anchorViewTop;
    private AnchorView anchorViewTopBack;
    private ImageView ivHeadset;
    private Drawable mSrc;
    private float mAnchorY;
    private float mAnchorX;

    private TextPaint mTextPaint;
    private boolean isShowTopAnchor;
    private boolean isPlaying = false;
    private int mImageBgColor = Color.BLUE;
    private boolean isShowBackAnchor;
    private float mAnchorXBack;
    private float mAnchorYBack;
    private float mImageWidth;
    private float mImageHeight;
    /**
     * Becomes true once moveAnchorView has placed the markers with a nonzero image width; onDraw
     * only retries while it is false.
     */
    private boolean hasMoveAnchor = false;

    public ImageAnim(Context context) {
        super(context);
        init(null, 0);
    }

    public ImageAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ImageAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflated without a parent, then added at wrap-content size and centered horizontally in
        // this layout.
        View view = RelativeLayout.inflate(getContext(), R.layout.layout_image_anim, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(view, layoutParams);
        ivHeadset = view.findViewById(R.id.iv_headset);
        anchorViewBottom = view.findViewById(R.id.anchor_view_bottom);
        anchorViewTop = view.findViewById(R.id.anchor_view_top);
        anchorViewTopBack = view.findViewById(R.id.anchor_view_back_top);
        anchorViewBottomBack = view.findViewById(R.id.anchor_view_back_bottom);
        final TypedArray a =
                getContext().obtainStyledAttributes(
                        attrs, R.styleable.ImageAnim, defStyle, 0);
        mAnchorX = a.getFloat(R.styleable.ImageAnim_anchorX, 0);
        mAnchorY = a.getFloat(R.styleable.ImageAnim_anchorY, 0);
        mImageWidth = a.getFloat(R.styleable.ImageAnim_audioImageWidth, 0);
        mImageHeight = a.getFloat(R.styleable.ImageAnim_audioImageHeight, 0);
        // initVisible must run before initAnchorView, because whether the back markers get rotated
        // depends on the isShowBackAnchor flag it sets.
        initRes(a);
        initVisible(a);
        initAnchorView(a);
        a.recycle();

        // Set up a default TextPaint object
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void initAnchorView(TypedArray a) {
        // -1 marks an absent attribute, so an explicit rotation of exactly -1 degrees is treated
        // as unset.
        float rotationX = a.getFloat(R.styleable.ImageAnim_rotationX, -1);
        float rotationY = a.getFloat(R.styleable.ImageAnim_rotationY, -1);
        mAnchorXBack = a.getFloat(R.styleable.ImageAnim_anchorXBack, 0);
        mAnchorYBack = a.getFloat(R.styleable.ImageAnim_anchorYBack, 0);
        //设置旋转轴
        if (rotationX != -1) {
            anchorViewBottom.setRotationX(rotationX);
            anchorViewTop.setRotationX(rotationX);
            // Back markers receive the rotation only when showBackAnchor is true; otherwise they
            // keep their inflated rotation.
            if (isShowBackAnchor) {
                anchorViewTopBack.setRotationX(rotationX);
                anchorViewBottomBack.setRotationX(rotationX);
            }
        }
        if (rotationY != -1) {
            anchorViewBottom.setRotationY(rotationY);
            anchorViewTop.setRotationY(rotationY);
            if (isShowBackAnchor) {
                anchorViewTopBack.setRotationY(rotationY);
                anchorViewBottomBack.setRotationY(rotationY);
            }
        }
    }

    private void initRes(TypedArray a) {
        if (a.hasValue(R.styleable.ImageAnim_src)) {
            mSrc = a.getDrawable(R.styleable.ImageAnim_src);
            ivHeadset.setImageDrawable(mSrc);
        }
        // Drawables layer from general to specific: anchorSrc sets all four markers, then
        // anchorTopSrc overrides the top pair and anchorBottomSrc the bottom pair. For example,
        // with anchorSrc and anchorTopSrc both given, the top pair shows the top drawable and the
        // bottom pair the shared one.
        if (a.hasValue(R.styleable.ImageAnim_anchorSrc)) {
            mSrc = a.getDrawable(R.styleable.ImageAnim_anchorSrc);
            anchorViewBottom.setImageDrawable(mSrc);
            anchorViewTop.setImageDrawable(mSrc);
            anchorViewBottomBack.setImageDrawable(mSrc);
            anchorViewTopBack.setImageDrawable(mSrc);
        }
        if (a.hasValue(R.styleable.ImageAnim_anchorTopSrc)) {
            mSrc = a.getDrawable(R.styleable.ImageAnim_anchorTopSrc);
            anchorViewTop.setImageDrawable(mSrc);
            anchorViewTopBack.setImageDrawable(mSrc);
        }
        if (a.hasValue(R.styleable.ImageAnim_anchorBottomSrc)) {
            mSrc = a.getDrawable(R.styleable.ImageAnim_anchorBottomSrc);
            anchorViewBottomBack.setImageDrawable(mSrc);
            anchorViewBottom.setImageDrawable(mSrc);
        }
        // -1 is the not-set sentinel, so a color equal to -1, which is opaque white, leaves the
        // background unchanged.
        mImageBgColor = a.getColor(R.styleable.ImageAnim_imageBgColor, -1);
        //设置背景颜色
        if (mImageBgColor != -1) {
            ivHeadset.setBackgroundColor(mImageBgColor);
        }
    }

    private void initVisible(TypedArray a) {
        isShowTopAnchor = a.getBoolean(R.styleable.ImageAnim_showTopAnchor, false);
        isShowBackAnchor = a.getBoolean(R.styleable.ImageAnim_showBackAnchor, false);
        //控制可见
        anchorViewTopBack.setVisibility(isShowBackAnchor ? View.VISIBLE : View.GONE);
        anchorViewBottomBack.setVisibility(isShowBackAnchor ? View.VISIBLE : View.GONE);

        anchorViewTop.setVisibility(isShowTopAnchor ? View.VISIBLE : View.GONE);
        // This replaces the earlier assignment for the top back marker, which now shows only when
        // both flags are true; the bottom marker's visibility is never changed here.
        anchorViewTopBack.setVisibility(isShowBackAnchor && isShowTopAnchor ? View.VISIBLE : View.GONE);
    }

    public AnchorView getAnchorViewBottom() {
        return anchorViewBottom;
    }

    public AnchorView getAnchorViewBottomBack() {
        return anchorViewBottomBack;
    }

    public AnchorView getAnchorViewTop() {
        return anchorViewTop;
    }

    public AnchorView getAnchorViewTopBack() {
        return anchorViewTopBack;
    }

    public ImageView getHeadsetPic() {
        return ivHeadset;
    }

    public boolean isShowTopAnchor() {
        return isShowTopAnchor;
    }

    public void moveAnchorView() {
        int imageViewWidth = ivHeadset.getWidth();
        int imageViewHeight = ivHeadset.getHeight();

        Log.d(TAG, "moveAnchorView hasMoveAnchor = " + hasMoveAnchor + ",width = " + imageViewWidth + ",height = " + imageViewHeight);
        // Zero width means the image has not been laid out yet; hasMoveAnchor stays false, so the
        // next pass or draw tries again.
        if (imageViewWidth == 0) {
            return;
        }

        // Scale from reference artwork to screen, taken from heights only; audioImageHeight must
        // be nonzero, since 0 makes the float division infinite or NaN. Example: reference height
        // 400 drawn at 200 gives 0.5.
        float ratio = imageViewHeight / mImageHeight;
        // Subtracting half the marker size centers the marker on the point. Continuing the
        // example, anchorX 300 with a 40-pixel-wide marker gives 300 * 0.5 - 20 = 130.
        float tempAnchorX = mAnchorX * ratio - anchorViewBottom.getWidth() / 2f;
        float tempAnchorY = mAnchorY * ratio - anchorViewBottom.getHeight() / 2f;
        Log.d(TAG, "moveAnchorView ratio = " + ratio + ",tempAnchorX = " + tempAnchorX + ",tempAnchorY = " + tempAnchorY);
        anchorViewBottom.setX(tempAnchorX);
        anchorViewBottom.setY(tempAnchorY);

        // The top marker takes the bottom marker's position, computed from the bottom marker's
        // size, so the two overlap.
        anchorViewTop.setX(tempAnchorX);
        anchorViewTop.setY(tempAnchorY);

        if (isShowBackAnchor) {
            // Back markers use their own point and the bottom back marker's size, and are placed
            // only when shown.
            float tempAnchorXBack = mAnchorXBack * ratio - anchorViewBottomBack.getWidth() / 2f;
            float tempAnchorYBack = mAnchorYBack * ratio - anchorViewBottomBack.getHeight() / 2f;
            Log.d(TAG, "moveAnchorView ratio = " + ratio + ",mAnchorXBack = " + mAnchorXBack + ",mAnchorYBack = " + mAnchorYBack);
            anchorViewBottomBack.setX(tempAnchorXBack);
            anchorViewBottomBack.setY(tempAnchorYBack);

            anchorViewTopBack.setX(tempAnchorXBack);
            anchorViewTopBack.setY(tempAnchorYBack);
        }
        hasMoveAnchor = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first successful placement is driven from here; later repositioning comes from
        // onMeasure and onLayout.
        if (hasMoveAnchor == false) {
            moveAnchorView();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After super.onLayout the children have their current sizes, so the centering offsets in
        // moveAnchorView are up to date.
        moveAnchorView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        moveAnchorView();
    }

    public void startAnim(){

    }

    public void stopAnim(){

        // Each marker is null-checked before clearAnimation, which cancels any animation set on
        // that view.
        if (anchorViewBottom != null) {
            anchorViewBottom.clearAnimation();
        }

        if (anchorViewTop != null) {
            anchorViewTop.clearAnimation();
        }

        if (anchorViewBottomBack != null) {
            anchorViewBottomBack.clearAnimation();
        }

        if (anchorViewTopBack != null) {
            anchorViewTopBack.clearAnimation();
        }
    }
}
