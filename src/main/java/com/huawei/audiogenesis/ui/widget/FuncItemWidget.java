/*
 * Builds one function tile from an inflated layout: an icon, a button area that can show a static
 * icon or a one-shot Lottie animation, a main title, an optional single marquee subtitle line and
 * an optional arrow. XML attributes feed the same setters that callers use later, and each setter
 * picks 1.0 or 0.4 alpha from the shared enabled flag. A spacer view beside the title can be sized
 * from the current child widths. Its visibility is either applied at once or stored and applied by
 * a layout-change listener once the widget's bounds change. Touches on the tile, and on the arrow
 * once it has a listener, run a press animation on the whole tile.
 */
package com.huawei.audiogenesis.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwclickanimation.anim.HwClickAnimationUtils;

/**
 * Description: 功能按钮组合视图
 */
public class FuncItemWidget extends RelativeLayout {

    private static final String TAG = "FuncItemWidget";

    private ImageView imageView;

    private LottieAnimationView lottieView;

    /**
     * Name of the last asset started by playLottieAnimation; it is never cleared, so a later
     * request for the same name is ignored.
     */
    private String lottieAssetName;

    private ImageView imgBtnImageView;

    private RelativeLayout imgBtnLayout;

    private RelativeLayout contentContainer;

    private TextView mainTitleView;

    private LinearLayout subTitleLayout;

    private ImageView arrowView;

    private View occupySpringView;

    private LinearLayout arrowLayout;

    /**
     * Read from attribute index 0 in initViews; no method changes it after construction.
     */
    private boolean arrowVisible;

    /**
     * Shared by every setter that picks 1.0 or 0.4 alpha; setEnable refreshes only the arrow, so
     * the other parts take the new value the next time their own setters run.
     */
    private boolean enabled = true;

    /**
     * 待布局变化后再应用的占位视图可见性，-1表示无
     *
     * @see #registerLayoutChangeHandler()
     */
    private int pendingSpringViewVisibility = -1;

    /**
     * 创建组合视图
     *
     * @param context context
     * @param attrs 参数
     */
    public FuncItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * 初始化组合视图
     *
     * @param context context
     * @param attrs 参数
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context, AttributeSet attrs) {
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // children.
        View view = RelativeLayout.inflate(context, 2131558939, this);
        occupySpringView = view.findViewById(R.id.occupy_spring_view);
        contentContainer = view.findViewById(R.id.content_container);
        imgBtnLayout = view.findViewById(R.id.img_btn_layout);
        imageView = view.findViewById(R.id.image_view);
        lottieView = view.findViewById(R.id.image_view_lottie);
        imgBtnImageView = view.findViewById(R.id.img_btn_image_view);
        arrowLayout = view.findViewById(R.id.arrow_layout);
        mainTitleView = view.findViewById(R.id.main_title_view);
        subTitleLayout = view.findViewById(R.id.sub_title_view);
        arrowView = view.findViewById(R.id.right_arrow_view);

        int imgResId = 0;
        int imgBtnResId = 0;
        int mainTitleResId = 0;
        int subTitleResId = 0;
        TypedArray arr = null;
        try {
            // Attributes are read by index: 0 arrow flag, 1 image, 2 button icon, 3 title, 4
            // subtitle; a missing resource gives 0, which the setters below treat as no content.
            arr = getContext().obtainStyledAttributes(attrs,
                com.huawei.audiogenesis.R.styleable.FuncItemWidget, 0, 0);
            imgResId = arr.getResourceId(1, 0);
            imgBtnResId = arr.getResourceId(2, 0);
            mainTitleResId = arr.getResourceId(3, 0);
            subTitleResId = arr.getResourceId(4, 0);
            arrowVisible = arr.getBoolean(0, false);
        } finally {
            if(arr != null) {
                arr.recycle();
            }
        }
        // Runs while enabled is still true, so every part starts at full alpha.
        setImg(imgResId);
        setImgBtn(imgBtnResId);
        setMainTitle(mainTitleResId);
        setSubTitle(subTitleResId);
        updateArrowState();
        // The press animation targets the whole tile.
        setOnTouchListener(new TouchAnimationListener(this));
        registerLayoutChangeHandler();
    }

    /**
     * 布局变化之后，需要重新设置一下Occupy
     */
    private void registerLayoutChangeHandler() {
        addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight,
            oldBottom) -> {
            // The listener also fires on passes where this view keeps its bounds; comparing old
            // and new bounds skips those and leaves any pending value for a later pass.
            boolean isSameLoc = ((left == oldLeft)
                && (top == oldTop)
                && (right == oldRight)
                && (bottom == oldBottom));
            // -1 cannot clash with a real visibility, since VISIBLE, INVISIBLE and GONE are 0, 4
            // and 8.
            if ((pendingSpringViewVisibility != -1) && !isSameLoc) {
                setOccupySpringViewVisibilityNow(pendingSpringViewVisibility);
                // Cleared after use, so a stored value is applied once.
                pendingSpringViewVisibility = -1;
            }
        });
    }

    /**
     * 是否显示箭头图标
     *
     * @return 结果
     */
    public boolean isArrowVisible() {
        return arrowVisible;
    }

    /**
     * 箭头图标可见状态
     */
    public void updateArrowState() {
        // GONE rather than INVISIBLE, so a hidden arrow takes no space.
        arrowView.setVisibility(arrowVisible ? VISIBLE : GONE);
        arrowView.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * Lottie动画
     *
     * @param assetName 动画名称
     */
    public void playLottieAnimation(String assetName) {
        LogUtils.i(TAG, "startLottieAnimation assetName = " + assetName);
        // 禁用状态下只显示图片
        if (!enabled) {
            imgBtnImageView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.GONE);
            return;
        }
        // 重复调用
        if (!TextUtils.isEmpty(lottieAssetName) && lottieAssetName.equals(assetName)) {
            LogUtils.e(TAG, "startLottieAnimation Do not replay");
            return;
        }
        // 播放动画
        if (!TextUtils.isEmpty(assetName)) {
            lottieAssetName = assetName;
            // INVISIBLE keeps the icon's space in the layout while the animation view shows.
            imgBtnImageView.setVisibility(View.INVISIBLE);
            lottieView.setVisibility(View.VISIBLE);
            // A repeat count of 0 plays the animation once.
            lottieView.setRepeatCount(0);
            lottieView.setAnimation(assetName);
            lottieView.playAnimation();
        }
    }

    /**
     * 设置箭头的点击事件
     *
     * @param listener 响应
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setArrowClickListener(Runnable listener) {
        ViewClickUtils.setClickListener(arrowLayout, listener);
        arrowLayout.setBackgroundResource(R.drawable.selector_arrow_card_bg);
        // The touch animation again targets the whole tile, not just the arrow area.
        arrowLayout.setOnTouchListener(new TouchAnimationListener(this));
    }

    /**
     * 默认启用
     *
     * @param enable 是否启用
     */
    public void setEnable(boolean enable) {
        this.enabled = enable;
        updateArrowState();
    }

    /**
     * 设置图片
     *
     * @param imgResId 图片ID
     */
    public void setImg(int imgResId) {
        // An id of 0 leaves the image and its visibility as inflated.
        if (imgResId != 0) {
            imageView.setImageResource(imgResId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置带图标的按钮区域视图
     *
     * @param imgBtnResId 图片ID
     */
    public void setImgBtn(int imgBtnResId) {
        LogUtils.i(TAG, "setImgBtn imgBtnResId = " + imgBtnResId);
        // An id of 0 keeps the current icon and visibility, but the background and alpha below are
        // still refreshed from enabled.
        if (imgBtnResId != 0) {
            imgBtnImageView.setImageResource(imgBtnResId);
            imgBtnLayout.setVisibility(View.VISIBLE);
        }
        imgBtnLayout.setBackgroundResource(enabled ? 2131232045 : 2131231989);
        imgBtnLayout.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * 设置一个点击事件
     *
     * @param listener 点击事件
     */
    public void setImgBtnClickListener(Runnable listener) {
        ViewClickUtils.setClickListenerWithInterval(imgBtnLayout, 200L, listener);
    }

    /**
     * 设置功能标题
     *
     * @param mainTitle 标题
     */
    public void setMainTitle(String mainTitle) {
        LogUtils.i(TAG, "setMainTitle mainTitle = " + mainTitle + mainTitleView.getHeight());
        // Null or empty keeps the previous text; only the alpha is updated.
        if (!TextUtils.isEmpty(mainTitle)) {
            mainTitleView.setText(mainTitle);
        }
        mainTitleView.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * 设置标题文字是占位视图的可见性
     *
     * @param visibility 是否显示
     * @see #setOccupySpringViewVisibilityNow(int)
     */
    public void setOccupySpringViewVisibility(int visibility) {
        // Only stores the value; the listener from registerLayoutChangeHandler applies it when the
        // widget's bounds next change, so setOccupySpringViewVisibilityNow reads widths from that
        // layout.
        pendingSpringViewVisibility = visibility;
    }

    /**
     * 流式布局的时候，需要计算占位视图的大小
     *
     * @see #setOccupySpringViewVisibility(int)
     */
    public void setOccupySpringViewVisibilityNow(int visibility) {
        // Only VISIBLE resizes the spacer; other values change its visibility and keep its last
        // size.
        if (visibility == VISIBLE) {
            // Example with this view 600, container 200, image 48, container start margin 16,
            // arrow start padding 8 and title 120: paddingLeft 76, marginLeft 92, arrowPadding 84,
            // remainingWidth 348, spacer width 174 - 92 = 82.
            int paddingLeft = (contentContainer.getWidth() - imageView.getWidth()) / 2;
            // The cast requires contentContainer's parent to give it LinearLayout.LayoutParams, or
            // it throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
            int marginLeft = layoutParams.getMarginStart() + paddingLeft;
            int arrowPadding = paddingLeft + arrowLayout.getPaddingStart();
            int remainingWidth = getWidth() - imageView.getWidth() - arrowPadding - mainTitleView.getWidth();
            int trueFlexWidth = (remainingWidth / 2) - marginLeft;
            // A height of -1 is MATCH_PARENT.
            LinearLayout.LayoutParams springLayoutParams = new LinearLayout.LayoutParams(trueFlexWidth, -1);
            occupySpringView.setLayoutParams(springLayoutParams);
        }
        occupySpringView.setVisibility(visibility);
    }

    /**
     * 添加功能描述
     *
     * @param subTitle 标题
     */
    public void setSubTitle(SpannableString subTitle) {
        LogUtils.i(TAG, "setSubTitle subTitle = " + subTitle);
        // Any earlier subtitle line is removed first, so each call leaves at most one line.
        subTitleLayout.removeAllViews();
        subTitleLayout.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(subTitle)) {
            BaseTextView subTitleView = (BaseTextView) LayoutInflater.from(getContext())
                .inflate(2131558940, subTitleLayout, false);
            subTitleView.setText(subTitle);
            // Marquee scrolling needs a single line plus the selected and focusable state set by
            // the next calls.
            subTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            subTitleView.setSingleLine(true);
            subTitleView.setSelected(true);
            subTitleView.setFocusable(true);
            subTitleView.setFocusableInTouchMode(true);
            // Zero specs are UNSPECIFIED, so getMeasuredHeight gives the line's natural height
            // before it is attached.
            subTitleView.measure(0, 0);
            float mainHeight = mainTitleView.getHeight();
            // Example: a 60 px title, 24 px of margin and a 40 px line need 124 px, so in a 120 px
            // tall tile the line is not added.
            float topBottomMargin = getResources().getDimension(R.dimen.margin_12) * 2;
            // Added if this view has no height yet (no layout so far, as in the constructor), else
            // only if the title, margin_12 above and below, and this line fit in the current
            // height. The area can stay VISIBLE yet empty when they do not fit.
            if (getHeight() == 0 || mainHeight + topBottomMargin + subTitleView.getMeasuredHeight() <= getHeight()) {
                subTitleLayout.addView(subTitleView);
            }
        }
        subTitleLayout.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * 通过资源id设置功能标题
     *
     * @param resId 资源ID
     */
    public void setMainTitle(int resId) {
        if (resId != 0) {
            setMainTitle(getResources().getString(resId));
        }
        mainTitleView.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * 通过资源id设置一个描述
     *
     * @param resId 资源ID
     */
    private void setSubTitle(int resId) {
        // Unlike the other setters, only a positive id loads text; 0 or a negative id hides the
        // subtitle area.
        if (resId > 0) {
            setSubTitle(new SpannableString(getResources().getString(resId)));
        } else {
            subTitleLayout.setVisibility(GONE);
        }
        subTitleLayout.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * 触摸动画效果
     */
    static class TouchAnimationListener implements OnTouchListener {

        /**
         * The view to animate, which can differ from the view receiving the touch, as in
         * setArrowClickListener.
         */
        private View target;

        public TouchAnimationListener(View target) {
            this.target = target;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press animation starts at once on down; MOVE and other actions fall to
                    // default and do nothing.
                    HwClickAnimationUtils.getActionDownAnimation(target, 0).start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The release animation starts 50 ms after up or cancel, posted through the
                    // target view.
                    target.postDelayed(
                        () -> HwClickAnimationUtils.getActionUpAnimation(target, 0).start(), 50);
                    break;
                default:
            }
            // Returning false leaves the event unconsumed, so click listeners on the touched view
            // still run.
            return false;
        }

    }

}
