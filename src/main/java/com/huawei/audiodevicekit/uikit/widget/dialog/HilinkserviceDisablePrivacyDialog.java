/*
 * Shows a short, non-dimming popup near the bottom of the screen whose message contains one
 * tappable link phrase, and closes itself after five seconds. The Builder takes a format string
 * and the phrase, inflates the layout, sizes its content, places the window, then colours and
 * links the first match of the phrase inside the message. Showing the dialog starts a countdown
 * whose finish dismisses it. Every dismissal or detachment cancels the countdown, and a link tap
 * dismisses the dialog before the caller's listener runs.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HilinkserviceDisablePrivacyDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Default display duration, 5S
     */
    private static final Long DEFAULT_SHOW_TIME = 5000L;

    /**
     * Counts down 5000 ms in 1000 ms ticks; the ticks do nothing and only the finish matters,
     * where it dismisses the dialog.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(DEFAULT_SHOW_TIME, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public HilinkserviceDisablePrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The dialog is its own dismiss listener, so every way of closing it reaches onDismiss.
        setOnDismissListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling here stops the countdown from calling dismiss after the window is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismiss: the timer's own, a link tap or any other. The timer is cancelled
        // and kept, so a later show starts it again.
        countDownTimer.cancel();
    }

    @Override
    public void show() {
        // The timer starts only after the window is shown, and each show restarts the full five
        // seconds.
        super.show();
        countDownTimer.start();
    }

    public static class Builder {
        private Context mContext;
        private String mTips;
        private String mClickTips;
        private View.OnClickListener mOnClickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Applies three spans over the same matched range: the functional blue colour, a clickable
         * span with its underline removed, and a medium typeface.
         */
        private void setClickSpan(SpannableString spannableString, Matcher matcher, HilinkserviceDisablePrivacyDialog dialog) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Dismissing first closes the popup before the caller's action runs. The
                    // listener must have been set before the link can be tapped.
                    dialog.dismiss();
                    mOnClickListener.onClick(widget);
                }
            };
            final int start = matcher.start();
            final int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.accessory_emui_functional_blue)),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new TypefaceSpan(ContextUtils.getAppContext().getString(R.string.emui_text_font_family_medium)),
                    start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        /**
         * Returns true when the dialog has no window, which makes build return the dialog without
         * content. Otherwise it removes the background dim and anchors the window to the bottom,
         * with y as a 150-pixel offset from the bottom edge.
         */
        private boolean initWindow(HilinkserviceDisablePrivacyDialog dialog) {
            Window window = dialog.getWindow();
            if (window == null) {
                return true;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = 150;
            window.setAttributes(params);
            return false;
        }

        private void setParams(View layout) {
            // The content frame's width comes from the column helper's suggested width, and its
            // height wraps the text. The cast requires the frame's parent to be a LinearLayout.
            HwColumnSystem helper = new HwColumnSystem(mContext, 12);
            FrameLayout container = layout.findViewById(R.id.fl_content_view);
            ViewGroup.LayoutParams parm = container.getLayoutParams();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parm;
            params.width = helper.getSuggestWidth();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);
        }


        /**
         * setText must be called before build, since both the message and the link phrase are read
         * here.
         */
        public HilinkserviceDisablePrivacyDialog build() {
            HilinkserviceDisablePrivacyDialog dialog = new HilinkserviceDisablePrivacyDialog(mContext, R.style.AddSceneDialog);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_toast_hilinkservice_disable_privacy, null);
            setParams(layout);
            if (initWindow(dialog)) {
                return dialog;
            }
            dialog.setContentView(layout);
            TextView text = (HwTextView) layout.findViewById(R.id.tv_tips_content);
            SpannableString spannableString = new SpannableString(mTips);
            // The link phrase is compiled as a regular expression, and only its first match gets
            // spans. If nothing matches, the message is shown as plain text with no link.
            Matcher matcher = Pattern.compile(mClickTips).matcher(spannableString);
            if (matcher.find()) {
                setClickSpan(spannableString, matcher, dialog);
            }
            text.setText(spannableString);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            text.setMovementMethod(LinkMovementMethod.getInstance());
            return dialog;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
            return this;
        }

        /**
         * stringId must be a format string that takes the phrase as its argument. For "Tap %1$s to
         * continue" with the phrase "here", the message becomes "Tap here to continue" and "here"
         * becomes the link.
         */
        public Builder setText(@StringRes int stringId, @StringRes int idToReplace) {
            mClickTips = ContextUtils.getAppContext().getString(idToReplace);
            mTips = ContextUtils.getAppContext().getString(stringId, mClickTips);
            return this;
        }
    }
}
