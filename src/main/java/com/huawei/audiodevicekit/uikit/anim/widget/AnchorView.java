/*
 * A LinearLayout wrapping one inflated ImageView, used as a marker inside ImageAnim. Every
 * constructor goes through init, which inflates the layout and reads rotationX and rotationY from
 * the ImageAnim styleable. It then applies them to the inner image, and callers swap the picture
 * through setImageDrawable.
 */
package com.huawei.audiodevicekit.uikit.anim.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.audiodevicekit.uikit.R;

public class AnchorView extends LinearLayout {

    private ImageView ivOperationButton;

    public AnchorView(Context context) {
        super(context);
        init(null, 0);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AnchorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;   // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);   // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);   // 建立对应 bitmap 的画布
        drawable.draw(canvas);   // 把 drawable 内容画到画布中
        return bitmap;
    }

    private GradientDrawable genGradientDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // 设置形状为圆形
        gradientDrawable.setShape(GradientDrawable.OVAL);
        // 设置圆圈大小
        gradientDrawable.setSize(130, 130);
        // 设置圆的背景色
        gradientDrawable.setColor(Color.parseColor("#0072ff"));
        return gradientDrawable;
    }

    private void init(AttributeSet attrs, int defStyle) {
        // With attachToRoot true, the inflated children join this layout and the returned view is
        // this layout itself, so the lookup searches its own children; every later call relies on
        // ivOperationButton being set here.
        ivOperationButton = LayoutInflater.from(getContext()).inflate(R.layout.layout_anchor_view, this, true).findViewById(R.id.iv_operation_button);
        final TypedArray a =
                getContext().obtainStyledAttributes(
                        attrs, R.styleable.ImageAnim, defStyle, 0);
        // The current rotation is the fallback, so an absent attribute leaves the image as
        // inflated rather than resetting it to zero.
        float rotationX = a.getFloat(R.styleable.ImageAnim_rotationX, ivOperationButton.getRotationX());
        float rotationY = a.getFloat(R.styleable.ImageAnim_rotationY, ivOperationButton.getRotationY());
        ivOperationButton.setRotationX(rotationX);
        ivOperationButton.setRotationY(rotationY);
        // The TypedArray goes back to the shared pool here and must not be read afterwards.
        a.recycle();
    }

    public void setImageDrawable(Drawable drawable) {
        // A null drawable is ignored, so the image already shown stays instead of being cleared.
        if (drawable != null) {
            ivOperationButton.setImageDrawable(drawable);
        }
    }
}
