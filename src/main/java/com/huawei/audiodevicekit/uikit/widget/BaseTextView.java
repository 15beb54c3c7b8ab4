/*
 * Shrinks the font of a single TextView until its text fits the width it is measured at, and may
 * lower maxLines when the wrapped text is too tall. On each measure pass, autoText runs before the
 * normal TextView measurement. It clamps the offered size to the view's own max width and height,
 * then steps the font down from the base size mTextSize until the text fits or the minimum is
 * reached. It applies that size and then lets measureHeight check the wrapped height. The minimum
 * and step come from XML attributes, from the platform auto-size settings on Android O and later,
 * or from setAutoTextInfo.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.uikit.R;

/**
 * 自定义TextView，使用minTextSize控制最小字体
 */
@SuppressLint("AppCompatCustomView")
public class BaseTextView extends TextView
{
    /**
     * Holds the layout last built by measureHeight and is read only there.
     */
    private StaticLayout mStaticLayout;

    // 字体原尺寸
    private float mTextSize;

    // 字体最小尺寸
    private float mMinSize;

    // 步长
    private float mSizeStep;

    /**
     * Scratch paint used to measure trial sizes, so the view's own paint changes only once the
     * final size is chosen.
     */
    private TextPaint mTextPaint;

    public BaseTextView(Context context) {
        this(context, null);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param attrs 属性
     */
    private void initialise(Context context, AttributeSet attrs, int defStyleAttr) {
        // Dimensions come back in pixels, and a missing attribute reads as 0.
        TypedArray typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BaseTextView, defStyleAttr, 0);
        mMinSize = typedArray.getDimension(R.styleable.BaseTextView_AutoSizeMinTextSize, 0f);
        mSizeStep = typedArray.getDimension(R.styleable.BaseTextView_AutoSizeStepGranularity, 0f);
        typedArray.recycle();

        // With neither attribute set, the platform auto-size minimum and step are borrowed, and
        // platform auto-sizing is then set to none so only this class changes the size; if
        // platform auto-size was never configured these read as -1, which keeps the shrink loop
        // off.
        if (mMinSize == 0f && mSizeStep == 0f) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mMinSize = getAutoSizeMinTextSize();
                mSizeStep = getAutoSizeStepGranularity();
                setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_NONE);
            }
        }

        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        mTextSize = this.getTextSize();
    }

    /**
     * 自动设置Text
     *
     * @param maxWidth textview的最大宽度
     * @param maxHeight textview的最大高度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void autoText(int maxWidth, int maxHeight) {
        // A value of -1 means no pixel limit was set, so only a real, smaller limit replaces the
        // measure-spec size.
        int getMaxWidth = getMaxWidth();
        int getMaxHeight = getMaxHeight();

        // 将maxWidth或maxHeight限制在设置的最大宽高之内
        if (getMaxWidth != -1 && getMaxWidth < maxWidth) {
            maxWidth = getMaxWidth;
        }

        if (getMaxHeight != -1 && getMaxHeight < maxHeight) {
            maxHeight = getMaxHeight;
        }

        // width需要自己减去padding值，不然很多情况下都会多出字母来
        int width = maxWidth - getTotalPaddingLeft() - getTotalPaddingRight();

        // Paddings wider than the offered space leave nothing to fit, so the size is left
        // unchanged.
        if (width < 0) {
            return;
        }

        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
        }
        // The paint is copied again on each pass, so any typeface or style change since
        // construction is measured too.
        mTextPaint.set(this.getPaint());

        // 判断属性是否为空
        if (mMinSize > 0f && mSizeStep > 0f) {
            float textSize = mTextSize;
            CharSequence text = getText();
            // The transformed text (for example all caps) is what gets drawn, so its width is the
            // one that is measured.
            TransformationMethod method = getTransformationMethod();

            if (method != null) {
                text = method.getTransformation(text, this);
            }

            mTextPaint.setTextSize(textSize);
            int currentWidth = (int) mTextPaint.measureText(text.toString());

            // Every pass starts from mTextSize, not from the last shrunk size. With base 48px, min
            // 30px and step 4px, it tries 44, 40, 36 and so on until the single-line width is at
            // most the available width or the size is no longer above 30.
            while ((currentWidth > width && textSize > mMinSize)) {
                textSize -= mSizeStep;
                mTextPaint.setTextSize(textSize);
                currentWidth = (int) mTextPaint.measureText(text.toString());
            }

            // The last step can go below the minimum, for example 32-4=28, so the result is
            // clamped up to 30.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize < mMinSize ? mMinSize : textSize);
            measureHeight(maxHeight, width);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void measureHeight(int maxHeight, int width) {
        // Views limited to one line, or whose max is not a line count (reported as -1), skip the
        // height check.
        int maxLines = getMaxLines();
        if (maxLines <= 1) {
            return;
        }

        float spacingmult = getLineSpacingMultiplier();
        float spacingadd = getLineSpacingExtra();

        int bottomPadding = 0;
        int topPadding = 0;
        // Before O the extended paddings stay 0, so the full height is compared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bottomPadding = getExtendedPaddingBottom();
            topPadding = getExtendedPaddingTop();
        }

        maxHeight -= (bottomPadding + topPadding);
        if (maxHeight <= 0) {
            return;
        }

        // Lays out the untransformed text with the view's paint, which now carries the size just
        // set by autoText.
        mStaticLayout = new StaticLayout(this.getText(), this.getPaint(), width,
            Layout.Alignment.ALIGN_NORMAL, spacingmult, spacingadd, false);

        int lines = mStaticLayout.getLineCount();
        int height = mStaticLayout.getHeight();
        // Only a layout that is too tall and has between 2 and maxLines+1 lines drops a single
        // line. For example, maxLines 3 with 3 tall lines becomes 2, while 5 lines is left alone;
        // the lowered limit persists into later passes.
        if (height > maxHeight && lines > 1 && lines <= maxLines + 1) {
            setMaxLines(lines - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizing runs before super.onMeasure, so this measurement already uses the shrunk size;
        // the spec sizes are used whatever the spec mode.
        autoText(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置激活颜色
     */
    public void setActivatedColor() {
        setTextColor(getResources().getColor(R.color.emui_activated));
    }

    /**
     * 设置自动调整字体大小参数
     *
     * @params minTextSize 最小字体
     * @params stepSize 步长
     * @params unit 单位
     */
    public void setAutoTextInfo(int minTextSize, int stepSize, int unit) {
        // Both values are converted to pixels with the current display metrics, falling back to
        // system resources without a context; they take effect on the next measure, since no
        // layout is requested here.
        Context context = getContext();
        Resources resource;
        if (context == null) {
            resource = Resources.getSystem();
        } else {
            resource = context.getResources();
        }

        mMinSize = TypedValue.applyDimension(unit, minTextSize,
            resource.getDisplayMetrics());
        mSizeStep = TypedValue.applyDimension(unit, stepSize,
            resource.getDisplayMetrics());
    }

    /**
     * 设置字体大小，默认单位为sp
     *
     * @param size 字体大小
     */
    public void setAutoTextSize(float size) {
        // Sizes given without a unit are treated as sp.
        setAutoTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置字体大小
     *
     * @param unit 单位
     * @param size 字体大小
     */
    public void setAutoTextSize(int unit, float size) {
        Context context = getContext();
        Resources resource;
        if (context == null) {
            resource = Resources.getSystem();
        } else {
            resource = context.getResources();
        }
        // The pixel value becomes the base size that every shrink pass starts from, and the super
        // call applies the same size to the view at once.
        mTextSize = TypedValue.applyDimension(unit, size, resource.getDisplayMetrics());
        super.setTextSize(unit, size);
    }
}
