/*
 * Card with a primary and a secondary text and up to three images, set either from XML attributes
 * or through setters and CardViewBuilder. The context-only constructor only inflates and caches
 * the views. The attribute constructor also runs initParam, which sets a minimum height, registers
 * a one-time layout listener that sizes the card from the screen width, runs initImage and then
 * initText, and recycles the inherited TypedArray. initText reads the image visibilities that
 * initImage set, so that order must hold. Cards from CardViewBuilder get none of the
 * attribute-driven sizing.
 */
package com.huawei.audiodevicekit.uikit.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.DisplayUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

/**
 * OperateCardView
 */
public class OperateCardView extends BaseAudioAppCardView {
    /**
     * Card height in dp; used as the minimum height and as the height of one row in the size
     * computed by the layout listener.
     */
    private static final int CARD_HEIGHT = 64;
    private Context mContext;
    private View roootView;
    private ConstraintLayout mainlayout;
    private LinearLayout textLayout;

    private TextView primacyText;
    private TextView secondaryText;
    private ImageView operateLeftImage;
    private ImageView operateRightImage;
    private ImageView operateBottomImage;

    /**
     * Leaves typedArray null and skips initParam, so size, images and texts come only from the
     * layout and the setters.
     */
    public OperateCardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OperateCardView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
        // initParam must follow initView, because it reads mainlayout, the image views and
        // textLayout.
        initParam();
    }

    /**
     * A missing image attribute gives -1, which makes the view INVISIBLE so it still takes space;
     * the width and height attributes default to -1.
     */
    private void initImage() {
        if (operateLeftImage != null) {
            int resId = typedArray.getResourceId(R.styleable.base_audioapp_cardView_attr_left_image, -1);
            if (resId < 0) {
                operateLeftImage.setVisibility(View.INVISIBLE);
            } else {
                int width = typedArray.getInteger(R.styleable.base_audioapp_cardView_attr_left_image_width, -1);
                int height = typedArray.getInteger(R.styleable.base_audioapp_cardView_attr_left_image_height, -1);
                initImageParmas(resId, width, height, operateLeftImage);
            }
        }

        if (operateRightImage != null) {
            int resId = typedArray.getResourceId(R.styleable.base_audioapp_cardView_attr_right_image, -1);
            if (resId < 0) {
                operateRightImage.setVisibility(View.INVISIBLE);
            } else {
                int width = typedArray.getInteger(R.styleable.base_audioapp_cardView_attr_right_image_width,
                    -1);
                int height = typedArray.getInteger(R.styleable.base_audioapp_cardView_attr_right_image_height,
                    -1);
                initImageParmas(resId, width, height, operateRightImage);
            }
        }

        if (operateBottomImage != null) {
            int resId = typedArray.getResourceId(R.styleable.base_audioapp_cardView_attr_bottom_image, -1);
            if (resId < 0) {
                operateBottomImage.setVisibility(View.INVISIBLE);
            } else {
                int width = typedArray.getInteger(R.styleable.base_audioapp_cardView_attr_bottom_image_width, -1);
                int height = typedArray.getInteger(R.styleable.base_audioapp_cardView_attr_bottom_image_height,
                    -1);
                initImageParmas(resId, width, height, operateBottomImage);
            }
        }
    }

    /**
     * Sizes above zero are dp and are converted to px; anything else is copied as is, so -1
     * becomes MATCH_PARENT and -2 WRAP_CONTENT. initImage calls this only with a resId of zero or
     * more, so a zero id hides the view with GONE rather than INVISIBLE.
     */
    private void initImageParmas(int resId, int width, int height, ImageView imageView) {
        if (resId > 0) {
            imageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (width > 0) {
                layoutParams.width = DensityUtils.dipToPx(width);
            } else {
                layoutParams.width = width;
            }
            if (height > 0) {
                layoutParams.height = DensityUtils.dipToPx(height);
            } else {
                layoutParams.height = height;
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(resId);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void initParam() {
        if (mainlayout != null) {
            mainlayout.setMinHeight(DensityUtils.dipToPx((float) CARD_HEIGHT));
        }
        if (typedArray == null) {
            return;
        }
        // A proportion width of zero or less, including the default -1, makes the card full width;
        // proportion height defaults to a single row.
        int proportionWidth = typedArray.getInt(R.styleable.base_audioapp_cardView_attr_proportion_width,
            -1);
        int proportionHeight = typedArray.getInt(R.styleable.base_audioapp_cardView_attr_proportion_height,
            1);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run only once, on the first layout
                // pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The parent must supply MarginLayoutParams, or this cast throws.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.setMarginStart(DensityUtils.dipToPx(12.0F));
                if (proportionWidth > 0) {
                    // n cards side by side share the screen with n + 1 gaps of 12 dp; with
                    // proportionWidth 2, each card gets (screen width - 36 dp) / 2.
                    float weight = 1.0f / proportionWidth;
                    int diffMargin = DensityUtils.dipToPx((proportionWidth + 1) * 12);
                    int width = (int) ((DisplayUtils.getScreenWidth(getContext()) - diffMargin) * weight);
                    layoutParams.width = width;
                } else {
                    // -1 is MATCH_PARENT, inset by 12 dp at both ends.
                    layoutParams.width = -1;
                    layoutParams.setMarginEnd(DensityUtils.dipToPx(12.0F));
                }
                // Spans proportionHeight rows with 12 dp gaps between them; a value of 2 gives 64
                // + 12 + 64 = 140 dp.
                int height = DensityUtils.dipToPx((float) CARD_HEIGHT) * proportionHeight
                    + (proportionHeight - 1) * DensityUtils.dipToPx(12.0F);
                layoutParams.height = height;
                setLayoutParams(layoutParams);
            }
        });

        // These read the TypedArray now, before the listener fires; the listener uses only the two
        // captured ints, so it does not need the array after recycle.
        initImage();
        initText();
        typedArray.recycle();
    }

    /**
     * Hiding the left image drops the text's end constraint; a visible bottom image also drops its
     * top and bottom constraints and adds a 12 dp top margin.
     */
    private void initText() {
        if (textLayout != null && textLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textLayout.getLayoutParams();
            layoutParams.setMarginStart(DensityUtils.dipToPx(12.0F));
            if (operateLeftImage.getVisibility() != View.VISIBLE) {
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            }
            if (operateBottomImage.getVisibility() == View.VISIBLE) {
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.topMargin = DensityUtils.dipToPx(12.0F);
            }
            textLayout.setLayoutParams(layoutParams);
        }

        String primaryText = typedArray.getString(
            R.styleable.base_audioapp_cardView_attr_audioapp_cardView_primacyText);
        // An empty primary text is hidden with GONE, and a non-empty one keeps the layout's
        // visibility; the secondary text below is instead set VISIBLE explicitly.
        if (primacyText != null) {
            primacyText.setText(primaryText);
            primacyText.setGravity(Gravity.CENTER);
            if (StringUtils.isEmpty(primaryText)) {
                primacyText.setVisibility(View.GONE);
            }
        }

        if (secondaryText != null) {
            String secondary = typedArray.getString(
                R.styleable.base_audioapp_cardView_attr_audioapp_cardView_secondaryText);
            secondaryText.setGravity(Gravity.CENTER);
            secondaryText.setText(secondary);
            if (StringUtils.isEmpty(secondary)) {
                secondaryText.setVisibility(View.GONE);
            } else {
                secondaryText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as root attaches the layout to the card, so roootView is the card itself.
        roootView = LayoutInflater.from(context).inflate(R.layout.operate_card_view_layout, this);

        mainlayout = roootView.findViewById(R.id.mainlayout);
        textLayout = roootView.findViewById(R.id.textLayout);
        primacyText = roootView.findViewById(R.id.primacyText);
        secondaryText = roootView.findViewById(R.id.secondaryText);

        operateLeftImage = roootView.findViewById(R.id.operateLeftImage);
        operateRightImage = roootView.findViewById(R.id.operateRightImage);
        operateBottomImage = roootView.findViewById(R.id.operateBottomImage);
    }

    /**
     * Changes only the image; size and visibility stay as the layout or initImage left them, so an
     * image hidden there stays hidden.
     */
    public void setOperateLeftImage(int resId) {
        if (operateLeftImage != null) {
            operateLeftImage.setImageResource(resId);
        }
    }

    /**
     * Always converts width and height with dipToPx, without the above-zero check that
     * initImageParmas uses.
     */
    public void setOperateLeftImage(int resId, int width, int height) {
        if (operateLeftImage != null) {
            operateLeftImage.setImageResource(resId);
            ViewGroup.LayoutParams layoutParams = operateLeftImage.getLayoutParams();
            layoutParams.width = DensityUtils.dipToPx(width);
            layoutParams.height = DensityUtils.dipToPx(height);
            operateLeftImage.setLayoutParams(layoutParams);
        }
    }

    public void setOperateRightImage(int resId) {
        if (operateRightImage != null) {
            operateRightImage.setImageResource(resId);
        }
    }

    public void setOperateRightImage(int resId, int width, int height) {
        if (operateRightImage != null) {
            operateRightImage.setImageResource(resId);
            ViewGroup.LayoutParams layoutParams = operateRightImage.getLayoutParams();
            layoutParams.width = DensityUtils.dipToPx(width);
            layoutParams.height = DensityUtils.dipToPx(height);
            operateRightImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies the default primary color at 12 sp; visibility is not touched, so a text that
     * initText set to GONE stays hidden.
     */
    public void setPrimacyText(int resId) {
        if (primacyText != null) {
            if (mContext != null) {
                primacyText.setText(resId);
                primacyText.setTextColor(mContext.getResources().getColor(R.color.defult_listcard_font_primacy));
                primacyText.setTextSize(12);
            }
        }
    }

    public void setPrimacyText(int resId, int color, int textSize) {
        if (primacyText != null) {
            primacyText.setText(resId);
            primacyText.setTextColor(color);
            primacyText.setTextSize(textSize);
        }
    }

    /**
     * Unlike setPrimacyText, this makes the text VISIBLE, and it uses the default secondary color
     * at 8 sp.
     */
    public void setSecondaryText(int resId) {
        if (secondaryText != null) {
            if (mContext != null) {
                secondaryText.setVisibility(View.VISIBLE);
                secondaryText.setText(resId);
                secondaryText.setTextColor(mContext.getResources().getColor(R.color.defult_listcard_font_secondary));
                secondaryText.setTextSize(8);
            }
        }
    }

    /**
     * color is a color value, not a resource id, and textSize is in sp.
     */
    public void setSecondaryText(int resId, int color, int textSize) {
        if (secondaryText != null) {
            secondaryText.setText(resId);
            secondaryText.setTextColor(color);
            secondaryText.setTextSize(textSize);
        }
    }

    /**
     * Creates the card at once with the context-only constructor. Each build method forwards to
     * the matching setter and returns this for chaining, and createCard returns that same instance
     * every time.
     */
    public static class CardViewBuilder {
        private OperateCardView operateCardView;
        private Context mContext;

        public CardViewBuilder(Context context) {
            this.mContext = context;
            operateCardView = new OperateCardView(context);
        }

        public CardViewBuilder buildBackground(int resoucId) {
            operateCardView.setBackgroundResource(resoucId);
            return this;
        }

        public CardViewBuilder buildOperateLeftImage(int resId) {
            operateCardView.setOperateLeftImage(resId);
            return this;
        }

        public CardViewBuilder buildOperateLeftImage(int resId, int width, int height) {
            operateCardView.setOperateLeftImage(resId, width, height);
            return this;
        }

        public CardViewBuilder buildOperateRightImage(int resId) {
            operateCardView.setOperateRightImage(resId);
            return this;
        }

        public CardViewBuilder buildOperateRightImage(int resId, int width, int height) {
            operateCardView.setOperateRightImage(resId, width, height);
            return this;
        }

        public CardViewBuilder buildPrimacyText(int resId) {
            operateCardView.setPrimacyText(resId);
            return this;
        }

        public CardViewBuilder buildSecondaryText(int resId) {
            operateCardView.setSecondaryText(resId);
            return this;
        }

        public OperateCardView createCard() {
            return operateCardView;
        }
    }
}
