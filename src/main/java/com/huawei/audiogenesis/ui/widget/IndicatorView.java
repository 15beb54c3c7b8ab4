/*
 * Draws a centered horizontal row of dot indicators, with the selected dot larger and in its own
 * color. Nothing is drawn for fewer than two dots. setIndicatorSize sets how many dots there are
 * and setNowPosition sets which one is highlighted; each redraws only when the value actually
 * changes.
 */
package com.huawei.audiogenesis.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.DensityUtils2;

public class IndicatorView extends View {

    private int currentPosition;

    private int indicatorCount;

    private int normalColor;

    private int selectedColor;

    private int dotSpacing;

    private int selectedRadius;

    private int normalRadius;

    private Paint paint;

    public IndicatorView(Context context) {
        super(context);
        initParams();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParams();
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams();
    }

    /**
     * Colors and sizes come from fixed resources and dp values; no XML attributes are read, so all
     * three constructors give the same look.
     */
    private void initParams() {
        paint = new Paint();
        paint.setAntiAlias(true);
        //选中指示圈的颜色
        selectedColor = getContext().getResources().getColor(R.color.indicator_selected_blue);
        //默认指示圈的颜色
        normalColor = getContext().getResources().getColor(R.color.indicator_normal_grey);
        //选中指示圈的半径
        selectedRadius = DensityUtils2.dpToPx(3);
        //默认指示圈的半径
        normalRadius = DensityUtils2.dpToPx(2);
        //指示圈的间距
        dotSpacing = DensityUtils2.dpToPx(15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One dot or none draws nothing.
        if (indicatorCount < 2) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Centers the row. Example: width 300, spacing 45 px and 3 dots give startLeft = 150 - 45
        // = 105, so the dots sit at 105, 150 and 195.
        int startLeft = width / 2 - dotSpacing * (indicatorCount - 1) / 2;
        int y = height / 2;
        paint.setColor(normalColor);
        for (int index = 0; index < indicatorCount; index++) {
            if (index == currentPosition) {
                paint.setColor(selectedColor);
                canvas.drawCircle(startLeft + index * dotSpacing, y, selectedRadius, paint);
            } else {
                paint.setColor(normalColor);
                canvas.drawCircle(startLeft + index * dotSpacing, y, normalRadius, paint);
            }
        }
    }

    /**
     * setIndicatorSize
     *
     * @param size 尺寸
     */
    public void setIndicatorSize(int size) {
        if (indicatorCount != size) {
            indicatorCount = size;
            invalidate();
        }
    }

    /**
     * 设置当前位置
     *
     * @param position 当前位置
     */
    public void setNowPosition(int position) {
        // Returns at zero dots, which also avoids a modulo by zero below.
        if (indicatorCount == 0) {
            return;
        }
        // Positions past the end wrap around, for example 5 with 3 dots selects 2.
        if (position >= indicatorCount) {
            position = position % indicatorCount;
        }
        if (currentPosition != position) {
            currentPosition = position;
            invalidate();
        }
    }
}
