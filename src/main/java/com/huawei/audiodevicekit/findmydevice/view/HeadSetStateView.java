/*
 * Card view that shows the find-my-device headset state. It inflates its layout, reads per-state
 * texts and a logo from XML attributes, and switches among five states. setState routes each state
 * through applyCardState (whole-view alpha, progress bar, card colour) and applyTextState (logo
 * alpha, visibility, tint, title colour and text). The alpha levels come from dimension resources
 * read once during construction, and clicks are forwarded to the inner card.
 */
package com.huawei.audiodevicekit.findmydevice.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.audiodevicekit.findmydevice.R;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

public class HeadSetStateView extends FrameLayout {

    private HwAdvancedCardView cardView;
    private TextView titleView;
    private ImageView logoView;
    private HwProgressBar progressBar;
    /**
     * Captured once so every state except SOUNDING can restore the card's original background
     * after SOUNDING has replaced it.
     */
    private ColorStateList defaultCardColor;
    /**
     * Initial value only; the constructor also applies DISABLED through setState so the styling
     * matches.
     */
    private State state = State.DISABLED;
    private String soundingText;
    private String enabledText;
    private String discoveringText;
    private String disconnectedText;
    private String disabledText;
    private float enabledAlpha;
    private float disabledAlpha;

    /**
     * FindMyDevice 首页设备状态View
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HeadSetStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_headset_state, this);
        cardView = findViewById(R.id.base_view);
        titleView = findViewById(R.id.iv_title);
        logoView = findViewById(R.id.tv_logo);
        progressBar = findViewById(R.id.connect_progressBar);
        // Must follow the findViewById calls, because initAttributes sets the logo image and title
        // text on those views.
        initAttributes(context, attrs);
        // Read before any setState call, so it holds the layout's colour rather than the SOUNDING
        // accent.
        defaultCardColor = cardView.getCardBackgroundColor();
        cardView.setFocusable(true);
        cardView.setClickable(true);
        // Needs the texts and alpha values loaded by initAttributes, so it must stay last.
        setState(State.DISABLED);
    }

    /**
     * The TypedArray is recycled in finally even if a read throws; a state text left out of XML is
     * stored as null and shown as empty.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HeadSetStateView);
        try {
            soundingText = attributes.getString(R.styleable.HeadSetStateView_soundingText);
            enabledText = attributes.getString(R.styleable.HeadSetStateView_enabledText);
            discoveringText = attributes.getString(R.styleable.HeadSetStateView_discoveringText);
            disconnectedText = attributes.getString(R.styleable.HeadSetStateView_disconnectedText);
            disabledText = attributes.getString(R.styleable.HeadSetStateView_disabledText);
            // Falls back to ic_map when the headsetImage attribute is not set.
            int logoRes = attributes.getResourceId(R.styleable.HeadSetStateView_headsetImage, R.drawable.ic_map);
            logoView.setImageResource(logoRes);
            // Replaced almost at once by setState(DISABLED) in the constructor, which shows
            // disabledText.
            titleView.setText(enabledText);
            TypedValue typedValue = new TypedValue();
            // Both dimensions are read as floats into one reused TypedValue, so each getFloat must
            // run before the next getValue overwrites it.
            getResources().getValue(R.dimen.emui_disabled_alpha, typedValue, true);
            disabledAlpha = typedValue.getFloat();
            getResources().getValue(R.dimen.view_enabled_alpha, typedValue, true);
            enabledAlpha = typedValue.getFloat();

        } finally {
            attributes.recycle();
        }
    }

    /**
     * Alpha applies to the whole view and multiplies with the logo alpha from applyTextState; for
     * example DISABLED dims the whole view while leaving the logo at enabledAlpha.
     */
    private void applyCardState(State st, float alpha, int visibility, ColorStateList cardColor) {
        this.state = st;
        setAlpha(alpha);
        progressBar.setVisibility(visibility);
        cardView.setCardBackgroundColor(cardColor);
    }

    /**
     * logoColor and textColor are colour resource ids resolved here; SRC_IN tints only the logo's
     * opaque pixels.
     */
    private void applyTextState(float alpha, int visibility, int logoColor, int textColor, String text) {
        logoView.setAlpha(alpha);
        logoView.setVisibility(visibility);
        logoView.setColorFilter(getResources().getColor(logoColor), PorterDuff.Mode.SRC_IN);
        titleView.setTextColor(getResources().getColor(textColor));
        titleView.setText(text);
    }

    public State getState() {
        return state;
    }

    /**
     * The listener goes to the inner card, which the constructor made clickable and focusable, not
     * to this frame.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        cardView.setOnClickListener(listener);
    }

    /**
     * 设置当前页面UI状态 {@link State}
     *
     * @param state 将要设置的状态
     */
    public void setState(State state) {
        // Only DISCOVERING shows the progress bar and hides the logo; only SOUNDING fills the card
        // with the accent colour and inverse text; DISCONNECTED dims only the logo and uses blue
        // text; DISABLED dims the whole view.
        switch (state) {
            case ENABLED:
                applyCardState(State.ENABLED, enabledAlpha, GONE, defaultCardColor);
                applyTextState(enabledAlpha, VISIBLE, R.color.audiodevicekit_accent, R.color.emui_color_text_primary,
                        enabledText);
                break;
            case DISABLED:
                applyCardState(State.DISABLED, disabledAlpha, GONE, defaultCardColor);
                applyTextState(enabledAlpha, VISIBLE, R.color.emui_color_secondary, R.color.emui_color_text_primary,
                        disabledText);
                break;
            case DISCONNECTED:
                applyCardState(State.DISCONNECTED, enabledAlpha, GONE, defaultCardColor);
                applyTextState(disabledAlpha, VISIBLE, R.color.emui_color_secondary, R.color.audio_functional_blue,
                        disconnectedText);
                break;
            case DISCOVERING:
                applyCardState(State.DISCOVERING, enabledAlpha, VISIBLE, defaultCardColor);
                applyTextState(enabledAlpha, GONE, R.color.audiodevicekit_accent, R.color.emui_color_text_primary,
                        discoveringText);
                break;
            case SOUNDING:
                applyCardState(State.SOUNDING, enabledAlpha, GONE,
                        ColorStateList.valueOf(getResources().getColor(R.color.audiodevicekit_accent)));
                applyTextState(enabledAlpha, VISIBLE, R.color.head_primary_inverse, R.color.head_primary_inverse,
                        soundingText);
                break;
            // Each enum value has its own case, so this branch leaves the state unchanged; a null
            // state throws NullPointerException at the switch.
            default:
                break;
        }
    }

    /**
     * FindMyDevice 状态列表
     */
    public enum State {
        DISABLED,
        DISCOVERING,
        DISCONNECTED,
        ENABLED,
        SOUNDING
    }
}
