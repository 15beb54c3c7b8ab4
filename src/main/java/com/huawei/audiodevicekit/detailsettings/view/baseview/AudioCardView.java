/*
 * Settings row built from a BaseCardBean by CardBuilder, which checks that the tag and title are
 * present, picks a button style from the card type, and turns resource names into text and images.
 * A right image or arrow is set only for normal and double-info cards. After building,
 * setILinkTxtClickCallback can turn the bean's linked text into a clickable link in the secondary
 * line that reports the card tag. setRemindRed and setDoubleInfoText change the info text on the
 * right.
 */
package com.huawei.audiodevicekit.detailsettings.view.baseview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.bean.BaseCardBean;
import com.huawei.audiodevicekit.detailsettings.bean.LinkedTxtBean;
import com.huawei.audiodevicekit.detailsettings.callback.SettingsCallback;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ResourceUtils2;

/**
 * 基础设置卡片，可显示箭头或switch
 *
 */
public class AudioCardView extends MultiUsageTextView implements SettingsCallback {
    protected String cardTag = "";
    // 卡片类型
    protected String cardType = "";
    private BaseCardBean viewBean;
    private LinkClickCallback linkClickCallback;
    /**
     * A right image resource name equal to this mark hides the right image.
     */
    private static final CharSequence NO_IMAGE_MARK = "0";

    public AudioCardView(Context context) {
        super(context);
    }

    public AudioCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAudioTag() {
        return cardTag;
    }

    public String getType() {
        return cardType;
    }

    public void setCardTag(String audioTag) {
        this.cardTag = audioTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
        // Normal and double-info cards use button type 4 and switch cards use type 1; any other
        // type leaves the button type unchanged.
        if (TextUtils.equals(cardType, "audio_normal_card")
            || TextUtils.equals(cardType, "audio_double_info_card")) {
            setButtonType(4);
        }

        if (TextUtils.equals(cardType, "audio_switch")) {
            setButtonType(1);
        }

    }

    /**
     * 将卡片底部带链接的文本描述转换成 SpannableString 并返回
     *
     * @param linkedTxtBean 带链接文本描述类
     * @param linkCallback  点击回调
     * @return 带可点击链接的文本，无可用文本时返回null
     */
    private SpannableString buildLinkSpannable(@NonNull LinkedTxtBean linkedTxtBean, LinkClickCallback linkCallback) {
        // The mark text is resolved from a resource name; if it is empty, no link is built.
        String markTxt = ResourceUtils2.getStringByNameDefault(linkedTxtBean.getMarkTxt());
        if (TextUtils.isEmpty(markTxt)) {
            return null;
        }
        // The mark is passed as the format argument, so it should appear inside the description.
        String descriptionTxt = ResourceUtils2.getFormattedString(getContext(), linkedTxtBean.getDescriptionTxt(),
                markTxt);
        if (TextUtils.isEmpty(descriptionTxt)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(descriptionTxt);
        int regionIndexStart = descriptionTxt.indexOf(markTxt);
        // If the mark is not found in the text, plain text with no link is returned.
        if (regionIndexStart < 0) {
            return spannableString;
        }

        // On click, the card tag is read from this view when the click happens.
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (linkCallback != null) {
                    linkCallback.onLinkClick(cardTag);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.audio_functional_blue));
                // Links are drawn in the functional blue color and without an underline.
                ds.setUnderlineText(false);
            }
        };
        // For "Tap here for more" with mark "here", indexOf gives 4 and the span covers 4 to 8;
        // the exclusive flags keep text inserted at either edge outside the link.
        spannableString.setSpan(clickableSpan, regionIndexStart, regionIndexStart + markTxt.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setILinkTxtClickCallback(LinkClickCallback callback) {
        this.linkClickCallback = callback;
        // setViewBean must have been called first, or this dereferences null; the builder sets the
        // bean.
        if (viewBean.getLinkedTxtBean() != null) {
            SpannableString spannableString = buildLinkSpannable(viewBean.getLinkedTxtBean(), linkClickCallback);
            if (spannableString != null) {
                setCheckSubName(spannableString, true);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                getSecondaryTextView().setMovementMethod(LinkMovementMethod.getInstance());
                getSecondaryTextView().setVisibility(View.VISIBLE);
            }
        }
    }

    public void setRemindRed(boolean visible) {
        if (visible) {
            // Shows a red dot at the right of the info text with 8dp padding; hiding also clears
            // the drawable and padding.
            getInfoTextView().setVisibility(View.VISIBLE);
            getInfoTextView()
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.accessory_img_circle_red, 0);
            getInfoTextView().setCompoundDrawablePadding(DensityUtils.dipToPx(8));
        } else {
            getInfoTextView().setVisibility(View.GONE);
            getInfoTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            getInfoTextView().setCompoundDrawablePadding(0);
        }
    }

    /**
     * Shows two info lines on the right, the first above the second.
     */
    public void setDoubleInfoText(String top, String bottom) {
        // Null arguments are concatenated as "null".
        getInfoTextView().setText(top + "\n" + bottom);
        getInfoTextView().setVisibility(View.VISIBLE);
    }

    public void setViewBean(BaseCardBean viewBean) {
        this.viewBean = viewBean;
    }

    public interface LinkClickCallback {
        void onLinkClick(String tag);
    }

    /**
     * Builds a card from a bean and throws IllegalArgumentException when the tag or the title
     * resource is empty.
     */
    static public class CardBuilder {
        private Context context;
        private BaseCardBean cardBean;

        public CardBuilder(Context context, BaseCardBean cardBean) {
            this.context = context;
            this.cardBean = cardBean;
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        public AudioCardView build() {
            String cardTag = cardBean.getTag();
            if (TextUtils.isEmpty(cardTag)) {
                throw new IllegalArgumentException("exception while create card:" + cardBean);
            }
            AudioCardView audioCardView = new AudioCardView(context);
            audioCardView.setViewBean(cardBean);
            audioCardView.setCardTag(cardTag);
            String type = cardBean.getType();
            // A missing type defaults to the normal card, which also enables the right image
            // handling below.
            audioCardView.setCardType(TextUtils.isEmpty(type) ? "audio_normal_card" : type);

            String leftTxtRes = cardBean.getLeftTxtRes();
            if (TextUtils.isEmpty(leftTxtRes)) {
                throw new IllegalArgumentException("fail by empty card title :" + cardBean);
            }
            audioCardView.setPrimacyTextView(ResourceUtils2.getStringByNameDefault(leftTxtRes));
            String insertTxtValue = cardBean.getInsideBottomTxtRes();
            // The visibility flag is false when the bean has no inside-bottom text resource.
            audioCardView.setCheckSubName(ResourceUtils2.getStringByNameDefault(insertTxtValue),
                    !TextUtils.isEmpty(insertTxtValue));

            if (TextUtils.equals("audio_normal_card", audioCardView.getType())
                    || TextUtils.equals("audio_double_info_card", audioCardView.getType())) {
                String rightRes = cardBean.getRightImgRes();
                // With the mark, the right image is hidden and the info text gets a right margin
                // of 12.
                if (TextUtils.equals(NO_IMAGE_MARK, rightRes)) {
                    audioCardView.setRightImageView(false);
                    audioCardView.setInfoTextRightMargin(12);
                } else {
                    Drawable drawable;
                    int imgResId = ResourceUtils2.getDrawableId(rightRes);
                    // An unresolved drawable name, returned as -1, falls back to the right arrow.
                    if (imgResId == -1) {
                        imgResId = R.drawable.ic_harmony_arrow_right;
                    }
                    drawable = context.getResources().getDrawable(imgResId);
                    audioCardView.setRightImageRes(drawable);
                }
                // 双信息卡片
                if (TextUtils.equals("audio_double_info_card", cardBean.getType())) {
                    int topImageRes = ResourceUtils2.getDrawableId(cardBean.getTopImageResOfRight());
                    int leftImageRes = ResourceUtils2.getDrawableId(cardBean.getBottomImageResOfRight());
                    Drawable topDrawable = topImageRes <= 0 ? null : context.getResources().getDrawable(topImageRes);
                    Drawable bottomDrawable =
                            leftImageRes <= 0 ? null : context.getResources().getDrawable(leftImageRes);
                    // Double-info images are set only when both names resolve to positive ids;
                    // otherwise neither is set.
                    if (topDrawable != null && bottomDrawable != null) {
                        audioCardView.setDoubleInfoImage(topDrawable, bottomDrawable);
                    }
                }
            }
            return audioCardView;
        }

    }


}
