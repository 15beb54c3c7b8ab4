/*
 * Builds dialogs from a fluent builder and adds auto-dismiss and guarded show and dismiss to the
 * platform Dialog. BuilderEx stores the title, message, buttons, listeners and a STYLE. Its
 * createDialog makes a CustomDialogEx, binds a DialogHandler to it, then inflates the layout the
 * style selects and fills its views from the stored fields. Button taps travel as Messages: the
 * click handler sends the pressed button's message, whose handling calls the caller's listener,
 * then queues message 1, which dismisses the dialog. The dialog itself starts a Timer in show when
 * a positive timeout is set and cancels it in dismiss; both methods log window errors instead of
 * throwing them.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.interfaces.ValueAddedClickListener;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HwButtonBarLayout;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的Dialog
 */
public class CustomDialogEx extends Dialog implements ICustomDialog {
    private static final String TAG = "CustomDialog";

    private static final int TEXT_BOTTOM_MARGIN = 20;

    /**
     * The message view shows at most this many lines; with the scrolling movement method set next
     * to it, longer text scrolls inside that height.
     */
    private static final int MAX_LINES = 12;

    /**
     * A zero width lets the layout weight decide each button's width in changeButtonSize.
     */
    private static final int BUTTON_WIDTH = 0;

    /**
     * Button height in dp, turned into pixels by DensityUtils.dipToPx.
     */
    private static final int BUTTON_HEIGHT = 36;

    /**
     * Both buttons get this weight, so with zero widths each takes half the bar.
     */
    private static final float DEFAULT_WEIGHT = 0.5f;

    /**
     * Paired with NEGATIVE_WEIGHT the split is 0.4 to 0.6: a 300 px bar gives the positive button
     * 120 px and the negative 180 px.
     */
    private static final float POSITIVE_WEIGHT = 0.4f;

    private static final float NEGATIVE_WEIGHT = 0.6f;

    // 对话框里box的标记常量
    private static final String RECORD_VALUE_ADDED_CB_STATUS = "record_value_added_cb_status";

    private static final float TRANSFORM_NEED_ADD_VALUE = 0.5f;

    /**
     * Timeout in milliseconds handed to Timer.schedule by show; -1, or any value not above zero,
     * means no auto-dismiss.
     */
    private int mCount = -1;

    /**
     * Created anew by each show that has a positive timeout, and cancelled in dismiss.
     */
    private Timer timer;
    private String tag;

    /**
     * Gets every window focus change from onWindowFocusChanged when it is not null.
     */
    private WindowFocusListener listener;
    private String deviceSn;
    private String deviceTypeId;

    /**
     * Creates a dialog whose theme follows the dark mode setting.
     *
     * @param context the parent context
     * @param isSmartWearDevice not used
     */
    public CustomDialogEx(Context context, boolean isSmartWearDevice) {
        this(context, AppUtils.isDarkModeEnabledWithContext(context) ? R.style.dark_dialog_style : R.style.custom_dialog);
    }

    /**
     * Cancels the timeout timer before dismissing so a pending task cannot fire after a manual
     * dismiss; the two window exceptions are logged here, so callers do not get them from this
     * method.
     */
    @Override
    public void dismiss() {
        try {
            // The field is not reset after cancel, so a later dismiss cancels the same timer
            // again, which Timer treats as a no-op.
            if (timer != null) {
                LogUtils.d(TAG, " Timer cancel !");
                timer.cancel();
            }
            super.dismiss();
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "CustomDialog--dismiss--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e(TAG, "CustomDialog--dismiss--WindowManager.BadTokenException");
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Reapplies the dialog window attributes for the given context.
     */
    public void onConfigurationChanged(Context context) {
        // Dialog has no such callback, so nothing calls this automatically; the owner must pass
        // the new context itself when the configuration changes.
        DensityUtils.setDialogAttributes(getWindow(), context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.d(TAG, "onWindowFocusChanged " + hasFocus);
        if (listener != null) {
            listener.onFocusChange(hasFocus);
        }
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setTimeout(int count) {
        // Only stores the value; it takes effect at the next show, so calling it while shown
        // leaves a running timer unchanged.
        mCount = count;
    }

    @Override
    public void show() {
        try {
            super.show();
            // The timer starts only after super.show returns; if show throws, the catch skips it.
            // Example: setTimeout(3000) closes the dialog three seconds after show.
            if (mCount > 0) {
                timer = new Timer();
                // The task runs on the Timer's own background thread, not the UI thread, and calls
                // this dialog's dismiss, which cancels the same timer.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "Timeout !");
                        if (timer != null) {
                            dismiss();
                        }
                    }
                }, mCount);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "CustomDialog--show--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e(TAG, "CustomDialog--show--WindowManager.BadTokenException");
        }
    }

    /**
     * Delivers button and dismiss messages on the Looper of the thread that built the dialog,
     * holding the dialog weakly so queued messages, such as a delayed dismiss, do not keep a
     * closed dialog reachable.
     */
    private static final class DialogHandler extends Handler {

        private WeakReference<DialogInterface> dialogRef;

        /**
         * The implicit no-argument Handler constructor binds to the current thread's Looper, so
         * createDialog has to run on a thread that has one, normally the main thread.
         */
        public DialogHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the dialog has been garbage collected, every message is dropped.
            if (dialogRef.get() == null) {
                return;
            }
            switch (msg.what) {
                // These are the values of DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL; msg.obj carries the listener and msg.what is passed on as the
                // pressed button.
                case -1:
                case -2:
                case -3:
                    if (msg.obj instanceof DialogInterface.OnClickListener) {
                        ((DialogInterface.OnClickListener) msg.obj)
                                .onClick(dialogRef.get(), msg.what);
                    }
                    break;
                // Message 1 is the dismiss request queued after each button tap and, when a
                // duration is set, by createDialog.
                case 1:
                    CustomDialogEx customDialog = null;
                    DialogInterface dialog = dialogRef.get();
                    if (dialog instanceof CustomDialogEx) {
                        customDialog = (CustomDialogEx) dialog;
                    }
                    // Skipped when the dialog is already hidden, so a second dismiss request does
                    // nothing.
                    if (customDialog != null && customDialog.isShowing()) {
                        try {
                            customDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            LogUtils.d(TAG, "CustomDialog--ButtonHandler--IllegalArgumentException");
                        } catch (WindowManager.BadTokenException e) {
                            LogUtils.e(TAG, "CustomDialog--ButtonHandler--WindowManager.BadTokenException");
                        }
                    }

                    // Drop any pending dismiss message.
                    if (hasMessages(1)) {
                        // Example: a button tap at one second dismisses the dialog and clears a
                        // duration-based dismiss that was due at three seconds.
                        this.removeMessages(1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public CustomDialogEx(Context context) {
        // Picks dark_dialog_style when dark mode is on, otherwise custom_dialog.
        this(context, AppUtils.isDarkModeEnabledWithContext(context) ? R.style.dark_dialog_style : R.style.custom_dialog);
    }

    public CustomDialogEx(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A builder for interactive dialogs, storing messages, listeners, etc and can instantiate the Dialog when needed. Similar to AlertDialog.Builder.
     */
    public static class BuilderEx implements IBuilder {
        /**
         * Padding in dp around the content for NORMAL_NEW_NO_TITLE when no image URL is set; the
         * bottom side gets 0.
         */
        private static final int CONTENT_MARGIN_LEFT = 24;

        private static final int CONTENT_MARGIN_TOP = 24;

        private static final int CONTENT_MARGIN_RIGHT = 24;

        private static final int CONTENT_MARGIN_BOTTOM = 0;

        /**
         * Marks that no color resource was chosen; the button color fields hold color resource ids
         * resolved through ContextCompat.getColor, unlike mMessageColor and mTitleColor, which
         * hold color values and use 0 as their marker.
         */
        private static final int DEFAULT_COLOR = -1;

        /**
         * Zero, used both as a dp value and as a raw pixel padding.
         */
        private static final int PADDING_START = 0;

        /**
         * Horizontal padding in dp of the content area when an image URL is set.
         */
        private static final int DP_CONTENT_PADDING = 16;

        /**
         * Left, top and right padding in dp applied by checkDialogMsgShow.
         */
        private static final int DP_LAYOUT_PADDING = 16;

        /**
         * Top padding in dp for NORMAL_RENEW messages shown without a title.
         */
        private static final int MESSAGE_PADDING_EIGHT_DP = 24;

        /**
         * Top padding in dp for untitled messages, and left and bottom padding when an image URL
         * is set.
         */
        private static final int MESSAGE_PADDING_TWENTY_FOUR_DP = 24;

        private Context mContext;

        /**
         * Each createDialog call replaces this with a fresh dialog that has its own handler.
         */
        private CustomDialogEx customDialog;

        private STYLE mStyle;

        /**
         * Template messages built by the check methods; the click handler sends copies made by
         * Message.obtain, so the stored template is not consumed and repeated taps keep working.
         */
        private Message mButtonNegativeMessage;

        private Message mButtonPositiveMessage;

        private DialogInterface.OnClickListener mPositiveButtonClickListener;

        private DialogInterface.OnClickListener mNegativeButtonClickListener;

        private String mPositiveButtonText;

        private String mNegativeButtonText;

        /**
         * Custom view that takes the place of the message area; it is detached and cleared after a
         * button tap.
         */
        private View mContentView;

        private DialogInterface.OnCancelListener mOnCancelListener;

        /**
         * A color value, not a resource id; 0 keeps the layout's color.
         */
        private int mMessageColor = 0;

        private int mPositiveButtonTextColor = DEFAULT_COLOR;

        private int mNegativeButtonTextColor = DEFAULT_COLOR;

        private int mTitleColor = 0;

        private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

        private boolean isCancelable;

        private boolean isTransparent;

        /**
         * Null until createDialog; the check methods and the click handler call obtainMessage on
         * it, so they depend on it being set first.
         */
        private Handler mHandler = null;

        /**
         * Initial checked state of the checkbox in the Button-based layout.
         */
        private boolean isBoxIsSelected = true;

        private Window mWindow;

        private String mFlag;

        private String mTitle;

        private String mLoadingText;

        /**
         * Delay in milliseconds after which the handler dismisses the dialog; only values above 0
         * schedule it.
         */
        private long mDuration;

        private String mUrl;

        private String mKeyGuardMessage;

        private String mDualAuthMessage;

        private String mRootMessage;

        /**
         * Passed to setTimeout when above 0, so the dialog closes that many milliseconds after
         * show.
         */
        private int mCount = -1;

        /**
         * -1 means no gravity was chosen for the message view.
         */
        private int mGravity = -1;

        /**
         * The defaults equal TextView's own spacing, so setLineSpacing runs only when one of the
         * two was changed.
         */
        private float mMessageTextLineSpaceExtra = 0f;

        private float mMessageTextLineSpaceMultiplier = 1f;

        /**
         * Agreement text, given link handling when it is shown.
         */
        private SpannableString agreeContentMsg;

        /**
         * When true, the positive text button keeps its layout color instead of the default blue.
         */
        private boolean isShowSelectCountry;

        private List<String> listData;

        private int mCurSelItem = 0;

        /**
         * Color resource for the positive button of the text-button styles; DEFAULT_COLOR falls
         * back to functional blue.
         */
        private int mPositiveButtonNewTextColor = DEFAULT_COLOR;

        private String mAllConditionsButtonText;

        private String mDetailedMessage;

        private String mAnyConditionButtonText;

        private ValueAddedClickListener addedClickListener;

        /**
         * 當按鈕被點擊時觸發的監聽器
         */
        View.OnClickListener mButtonHandler = new View.OnClickListener() {
            // Sends a copy of the pressed button's template, which DialogHandler turns into the
            // listener's onClick call; the dismiss request is queued after it on the same handler,
            // so the listener runs before the dialog closes.
            @Override
            public void onClick(View v) {
                Message m = null;
                int id = v.getId();
                if (id == R.id.positive_btn) {
                    m = Message.obtain(mButtonPositiveMessage);
                } else if (id == R.id.negative_btn) {
                    m = Message.obtain(mButtonNegativeMessage);
                } else {
                    LogUtils.d(TAG, "mButtonHandler m is null");
                }
                if (m != null) {
                    m.sendToTarget();
                }

                // Post a message so we dismiss after the above handlers are
                // executed
                mHandler.obtainMessage(1).sendToTarget();

                // The custom view's parent is emptied and the reference dropped, so the view can
                // join another parent; a builder reused for another dialog shows no custom view
                // unless setView is called again.
                if (mContentView != null) {
                    LinearLayout linearLayout = (LinearLayout) mContentView.getParent();
                    if (linearLayout != null) {
                        linearLayout.removeAllViews();
                    }
                    mContentView = null;
                }
            }
        };

        /**
         * Creates a builder with the normal style; the dialog is cancelable by default.
         *
         * @param context the parent context
         */
        public BuilderEx(Context context) {
            // isTransparent is later passed to the two-argument dialog constructor, whose theme
            // depends only on dark mode.
            this.mContext = context;
            this.mStyle = STYLE.NORMAL;
            this.isCancelable = true;
            this.isTransparent = false;
            this.isShowSelectCountry = false;
        }

        @Override
        public ICustomDialog create() {
            // Every call builds a new dialog with its own handler from the builder's current
            // fields.
            return createDialog();
        }

        /**
         * set customer view to dialog.
         *
         * @param content customer view
         * @return Builder
         */
        @Override
        public IBuilder setView(View content) {
            this.mContentView = content;
            return this;
        }

        /**
         * Set the dialog can cancelable
         *
         * @param flag dialog is cancelCancelable
         * @return IBuilder
         */
        @Override
        public IBuilder setCancelable(boolean flag) {
            this.isCancelable = flag;
            return this;
        }

        /**
         * set title
         *
         * @param title title
         * @return Builder
         */
        @Override
        public IBuilder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * set title
         *
         * @param title title
         * @return Builder
         */
        @Override
        public IBuilder setTitle(int title) {
            // The string is resolved now, so the title follows the context's locale at call time.
            this.mTitle = mContext.getString(title);
            return this;
        }

        /**
         * set message
         *
         * @param title message text
         * @return Builder
         */
        @Override
        public IBuilder setMessage(String title) {
            // The message is kept in mLoadingText, which every layout branch reads as its message
            // text.
            this.mLoadingText = title;
            return this;
        }

        /**
         * Sets the positive button text, shown upper case, and its listener.
         *
         * @param text     text
         * @param listener listener
         * @return Builder
         */
        @Override
        public BuilderEx setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // A null text keeps any earlier text while the listener is still replaced; non-empty
            // text is upper-cased with Locale.ROOT, so "ok" becomes "OK".
            if (text != null) {
                this.mPositiveButtonText = text.toString();
                if (!TextUtils.isEmpty(this.mPositiveButtonText)) {
                    this.mPositiveButtonText = this.mPositiveButtonText.toUpperCase(Locale.ROOT);
                }
            }
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        /**
         * 增加一个取消按钮
         *
         * @param text     text
         * @param listener listener
         * @return Builder
         */
        @Override
        public BuilderEx setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            if (text != null) {
                this.mNegativeButtonText = text.toString();
                if (!TextUtils.isEmpty(this.mNegativeButtonText)) {
                    this.mNegativeButtonText = this.mNegativeButtonText.toUpperCase(Locale.ROOT);
                }
            }
            // The listener is replaced even when text is null, and a null listener leaves the
            // button without a click handler.
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        @Override
        public IBuilder setImage(String url) {
            this.mUrl = url;
            return this;
        }

        @Override
        public IBuilder setStyle(STYLE style) {
            this.mStyle = style;
            return this;
        }

        private void checkDialogButtonShow(View layout) {
            // Fills the Button-based bar: the positive button defaults to functional blue while
            // the negative keeps its layout color unless a resource was set. A button with text
            // but no listener is shown without a click handler, so tapping it neither calls back
            // nor dismisses.
            Button positiveButton = (Button) layout.findViewById(R.id.positive_btn);
            Button negativeButton = (Button) layout.findViewById(R.id.negative_btn);

            CheckBox hatBt = (CheckBox) layout.findViewById(R.id.dialog_checkbox);
            hatBt.setChecked(isBoxIsSelected);

            if (mPositiveButtonTextColor != DEFAULT_COLOR) {
                positiveButton.setTextColor(ContextCompat.getColor(mContext, mPositiveButtonTextColor));
            } else {
                positiveButton.setTextColor(ContextCompat.getColor(mContext, R.color.audio_functional_blue));
            }
            if (mNegativeButtonTextColor != DEFAULT_COLOR) {
                negativeButton.setTextColor(ContextCompat.getColor(mContext, mNegativeButtonTextColor));
            }

            HwButtonBarLayout llBtn = (HwButtonBarLayout) layout.findViewById(R.id.llBtn);
            // Without positive text the negative button takes the single-button background and the
            // bar is told it holds one button; with neither text, changeButtonNum(1) runs twice.
            if (!TextUtils.isEmpty(mPositiveButtonText)) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(mPositiveButtonText);

                LogUtils.d(TAG, "-----------------", mPositiveButtonText);
                if (mPositiveButtonClickListener != null) {
                    mButtonPositiveMessage = mHandler.obtainMessage(DialogInterface.BUTTON_POSITIVE, mPositiveButtonClickListener);
                    positiveButton.setOnClickListener(mButtonHandler);
                }
            } else {
                positiveButton.setVisibility(View.GONE);
                negativeButton.setBackgroundResource(R.drawable.accessory_common_dialog_button_click_bg);
                llBtn.changeButtonNum(1);
            }

            if (!TextUtils.isEmpty(mNegativeButtonText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(mNegativeButtonText);
                if (mNegativeButtonClickListener != null) {
                    mButtonNegativeMessage = mHandler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonClickListener);
                    negativeButton.setOnClickListener(mButtonHandler);
                }
            } else {
                negativeButton.setVisibility(View.GONE);
                positiveButton.setBackgroundResource(R.drawable.accessory_common_dialog_button_click_bg);
                llBtn.changeButtonNum(1);
            }

            // The checkbox is shown only when a checked-change listener is set.
            if (mOnCheckedChangeListener != null) {
                hatBt.setVisibility(View.VISIBLE);
                hatBt.setOnCheckedChangeListener(mOnCheckedChangeListener);
            } else {
                hatBt.setVisibility(View.GONE);
            }
        }

        private void checkDialogComponent(View layout) {
            // Order matters: checkDialogTitle sets the message padding before checkDialogMessage
            // decides whether the message view stays visible or gives way to a custom view.
            final TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);

            checkDialogTitle(layout, messageView);

            LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.dialog_content);
            ImageView iv = (ImageView) layout.findViewById(R.id.dialog_device_title);

            // With an image URL the image view is shown and the content gets 16 dp side padding
            // and none vertically; the URL itself is not loaded here.
            if (!TextUtils.isEmpty(mUrl)) {
                iv.setVisibility(View.VISIBLE);
                contentLayout.setPadding(DensityUtils.dipToPx(mContext, DP_CONTENT_PADDING), 0,
                        DensityUtils.dipToPx(mContext, DP_CONTENT_PADDING), 0);
            } else {
                iv.setVisibility(View.GONE);
                if (mStyle == STYLE.NORMAL_NEW_NO_TITLE) {
                    contentLayout.setPadding(DensityUtils.dipToPx(mContext, CONTENT_MARGIN_LEFT),
                            DensityUtils.dipToPx(mContext, CONTENT_MARGIN_TOP),
                            DensityUtils.dipToPx(mContext, CONTENT_MARGIN_RIGHT),
                            DensityUtils.dipToPx(mContext, CONTENT_MARGIN_BOTTOM));
                }
            }

            // The newer styles use text buttons
            boolean result = mStyle == STYLE.NORMAL_NEW || mStyle == STYLE.NORMAL_RENEW
                    || mStyle == STYLE.NORMAL_NEW_NO_TITLE
                    || mStyle == STYLE.BLE_DIALOG;
            // Text-button styles go to checkDialogTextShow; any other style gets the Button-based
            // bar.
            if (result) {
                checkDialogTextShow(layout);
            } else {
                checkDialogButtonShow(layout);
            }

            checkDialogMessage(contentLayout, messageView);
        }

        private void checkDialogMessage(LinearLayout contentLayout, TextView messageView) {
            messageView.setMaxLines(MAX_LINES);

            // When message text is set, the runnable posted below sets gravity again after layout,
            // so this value holds only until then.
            if (mGravity != -1) {
                messageView.setGravity(mGravity);
            }
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Example: a multiplier of 1.2 with extra 0 differs from the default 1.0, so spacing
            // is applied; untouched defaults skip the call.
            if (mMessageTextLineSpaceMultiplier != messageView.getLineSpacingMultiplier() || mMessageTextLineSpaceExtra != messageView.getLineSpacingExtra()) {
                messageView.setLineSpacing(mMessageTextLineSpaceExtra, mMessageTextLineSpaceMultiplier);
            }

            // A custom view takes the place of the message
            if (mContentView != null) {
                // contentLayout is emptied and the view detached from any former parent because
                // addView throws IllegalStateException for a view that already has one; the early
                // return skips the message text and the notice views.
                contentLayout.removeAllViews();
                ViewParent p = mContentView.getParent();
                if (p instanceof ViewGroup) {
                    ((ViewGroup) p).removeAllViews();
                }
                contentLayout.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }

            if (!TextUtils.isEmpty(mLoadingText)) {
                messageView.setText(mLoadingText);
                // getLineCount is 0 until the text has been laid out, so the gravity choice is
                // posted to run after layout; a message wrapping to three lines takes the first
                // branch, a one-line message the second.
                contentLayout.post(new Runnable() {
                    /**
                     * Multi-line text is start-aligned, a single line is centered.
                     */
                    @Override
                    public void run() {
                        if (messageView.getLineCount() > 1) {
                            messageView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        } else {
                            messageView.setGravity(Gravity.CENTER);
                        }
                    }
                });
                if (mMessageColor != 0) {
                    messageView.setTextColor(mMessageColor);
                }

                // The minimum width from accessory_custom_dialog_min_width applies only when there
                // is message text.
                contentLayout.setMinimumWidth((int) mContext.getResources()
                        .getDimension(R.dimen.accessory_custom_dialog_min_width));
            } else {
                // Without message text the message view is hidden and the agreement and notice
                // views are filled instead.
                messageView.setVisibility(View.GONE);
                checkDialogMsgShow(contentLayout);
            }
        }

        private void checkDialogMsgShow(View layout) {
            // Looks the four notice views up inside the content layout and shows each only when
            // its text is non-empty; the padding uses the application context's density, 16 dp on
            // three sides and 0 at the bottom.
            TextView arrowTextView = (TextView) layout.findViewById(R.id.dialog_agreemessage);
            layout.setPadding(DensityUtils.dipToPx(ContextUtils.getAppContext(), DP_LAYOUT_PADDING), DensityUtils.dipToPx(ContextUtils.getAppContext(), DP_LAYOUT_PADDING), DensityUtils.dipToPx(ContextUtils.getAppContext(), DP_LAYOUT_PADDING), DensityUtils.dipToPx(ContextUtils.getAppContext(), PADDING_START));
            if (!TextUtils.isEmpty(agreeContentMsg)) {
                arrowTextView.setVisibility(View.VISIBLE);
                arrowTextView.setText(agreeContentMsg);
                // LinkMovementMethod lets clickable spans in the agreement text respond to taps.
                arrowTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                arrowTextView.setVisibility(View.GONE);
            }

            TextView tv = (TextView) layout.findViewById(R.id.dialog_message_key_guard);
            if (!TextUtils.isEmpty(mKeyGuardMessage)) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(mKeyGuardMessage);
            } else {
                tv.setVisibility(View.GONE);
            }

            TextView tvDualAuth = (TextView) layout.findViewById(R.id.dialog_message_dual_auth);
            if (!TextUtils.isEmpty(mDualAuthMessage)) {
                tvDualAuth.setVisibility(View.VISIBLE);
                tvDualAuth.setText(mDualAuthMessage);
            } else {
                tvDualAuth.setVisibility(View.GONE);
            }

            TextView tvRoot = (TextView) layout.findViewById(R.id.dialog_message_root);
            if (!TextUtils.isEmpty(mRootMessage)) {
                tvRoot.setVisibility(View.VISIBLE);
                tvRoot.setText(mRootMessage);
            } else {
                tvRoot.setVisibility(View.GONE);
            }
        }

        private void checkDialogTextShow(View layout) {
            // 文字按鈕

            TextView positiveButton = (TextView) layout.findViewById(R.id.positive_btn);
            HwButtonBarLayout llBtn = (HwButtonBarLayout) layout.findViewById(R.id.llBtn);
            View divider = layout.findViewById(R.id.divider);

            if (!TextUtils.isEmpty(mPositiveButtonText)) {
                // Color precedence: an explicit resource first, then blue, unless the
                // country-selection flag is set, in which case the layout color stays.
                if (mPositiveButtonNewTextColor != DEFAULT_COLOR) {
                    positiveButton.setTextColor(ContextCompat.getColor(mContext, mPositiveButtonNewTextColor));
                } else if (!isShowSelectCountry) {
                    positiveButton.setTextColor(ContextCompat.getColor(mContext, R.color.audio_functional_blue));
                }

                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(mPositiveButtonText);
                if (mPositiveButtonClickListener != null) {
                    mButtonPositiveMessage = mHandler.obtainMessage(DialogInterface.BUTTON_POSITIVE, mPositiveButtonClickListener);
                    positiveButton.setOnClickListener(mButtonHandler);
                }
            } else {
                positiveButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                llBtn.changeButtonNum(1);
            }

            TextView negativeButton = (TextView) layout.findViewById(R.id.negative_btn);
            if (!TextUtils.isEmpty(mNegativeButtonText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(mNegativeButtonText);
                if (mNegativeButtonTextColor != DEFAULT_COLOR) {
                    negativeButton.setTextColor(ContextCompat.getColor(mContext, mNegativeButtonTextColor));
                }

                if (mNegativeButtonClickListener != null) {
                    mButtonNegativeMessage = mHandler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonClickListener);
                    negativeButton.setOnClickListener(mButtonHandler);
                }
            } else {
                negativeButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                llBtn.changeButtonNum(1);
            }

            CheckBox hatBt = (CheckBox) layout.findViewById(R.id.dialog_checkbox);
            if (mOnCheckedChangeListener != null) {
                hatBt.setVisibility(View.VISIBLE);
                hatBt.setOnCheckedChangeListener(mOnCheckedChangeListener);
            } else {
                hatBt.setVisibility(View.GONE);
            }
        }

        private void checkDialogTitle(View layout, TextView messageView) {
            TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
            ImageView diverView = (ImageView) layout.findViewById(R.id.title_divider);
            // Without a title both the title and its divider are hidden, and the message padding
            // depends on whether an image URL is set.
            if (TextUtils.isEmpty(mTitle)) {
                tvTitle.setVisibility(View.GONE);
                diverView.setVisibility(View.GONE);
                // With an image: 24 dp on the left and bottom, 0 on top, and PADDING_START used as
                // a raw 0 px on the right.
                if (!TextUtils.isEmpty(mUrl)) {
                    messageView.setPadding(DensityUtils.dipToPx(mContext, MESSAGE_PADDING_TWENTY_FOUR_DP), 0, PADDING_START,
                            DensityUtils.dipToPx(mContext, MESSAGE_PADDING_TWENTY_FOUR_DP));
                } else {
                    setDialogMessagePadding(messageView);
                }
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                // The newer styles hide the title divider even when a title is shown.
                if (mStyle == STYLE.NORMAL_NEW || mStyle == STYLE.NORMAL_RENEW
                        || mStyle == STYLE.NORMAL_NEW_NO_TITLE) {
                    diverView.setVisibility(View.GONE);
                } else {
                    diverView.setVisibility(View.VISIBLE);
                }
                tvTitle.setText(mTitle);
                // A shown title removes all message padding.
                messageView.setPadding(0, 0, 0, 0);
                if (mTitleColor != 0) {
                    tvTitle.setTextColor(mTitleColor);
                }
            }
        }

        /**
         * 获得style呈现的布局文件
         *
         * @return view
         */
        private View getLayout() {
            // Chooses a layout by style: NORMAL_NEW and NORMAL_RENEW share
            // accessory_custom_dialog_new and go through checkDialogComponent,
            // PERMISSIONS_DESCRIPTION and VALUE_ADDED_SERVICES fill their own views, and every
            // other style, NORMAL included, gets the wait layout showing only the message text.
            View layout;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LogUtils.d(TAG, "  createDialog Style.NORMAL=" + STYLE.NORMAL);
            if (mStyle == STYLE.NORMAL_NEW) {
                layout = inflater.inflate(mContext.getResources()
                        .getLayout(R.layout.accessory_custom_dialog_new), null);
                checkDialogComponent(layout);
            } else if (mStyle == STYLE.NORMAL_RENEW) {
                layout = inflater.inflate(mContext.getResources()
                        .getLayout(R.layout.accessory_custom_dialog_new), null);
                // NORMAL_RENEW sets the button weights before the buttons are filled.
                changeButtonSize(layout);
                checkDialogComponent(layout);
            } else if (mStyle == STYLE.PERMISSIONS_DESCRIPTION) {
                layout = inflater.inflate(mContext.getResources()
                                .getLayout(R.layout.permissions_description_dialog),
                        null);
                TextView tvTitle = (TextView) layout.findViewById(R.id.dialog_title);
                TextView tvDescription = (TextView) layout.findViewById(R.id.dialog_message);
                tvTitle.setText(mTitle);
                tvDescription.setText(mLoadingText);
            } else if (mStyle == STYLE.VALUE_ADDED_SERVICES) {
                layout = inflater.inflate(mContext.getResources()
                        .getLayout(R.layout.value_added_services_dialog), null);
                valueAddedServicesDialog(layout);
            } else {
                layout = inflater.inflate(mContext.getResources()
                        .getLayout(R.layout.accessory_wait_dialog), null);
                TextView message = (TextView) layout.findViewById(R.id.wating_dialog_msg);
                // With an empty message the wait layout keeps the text its layout file defines.
                if (!TextUtils.isEmpty(mLoadingText)) {
                    message.setText(mLoadingText);
                }
            }
            return layout;
        }

        private void setDialogMessagePadding(TextView messageView) {
            // NORMAL_RENEW gets MESSAGE_PADDING_EIGHT_DP, which is 24 dp, on top; the other styles
            // get MESSAGE_PADDING_TWENTY_FOUR_DP, also 24 dp, on top in each branch, with the
            // sides and bottom at 0.
            if (mStyle == STYLE.NORMAL_RENEW) {
                messageView.setPadding(PADDING_START, DensityUtils.dipToPx(mContext,
                                MESSAGE_PADDING_EIGHT_DP), PADDING_START,
                        DensityUtils.dipToPx(mContext, PADDING_START));
            } else {
                if (!isShowSelectCountry) {
                    messageView.setPadding(PADDING_START, DensityUtils.dipToPx(mContext,
                                    MESSAGE_PADDING_TWENTY_FOUR_DP), PADDING_START,
                            DensityUtils.dipToPx(mContext, PADDING_START));
                } else {
                    messageView.setPadding(PADDING_START, DensityUtils.dipToPx(mContext,
                                    MESSAGE_PADDING_TWENTY_FOUR_DP), PADDING_START,
                            DensityUtils.dipToPx(mContext, PADDING_START));
                }
            }
        }

        private void valueAddedServicesDialog(View layout) {
            // Fills the title and subtitle, builds the join sentence with the plan name
            // highlighted, and restores and saves the checkbox state; the OK button does not
            // dismiss the dialog itself, so the listener has to.
            BaseTextView titleText = layout.findViewById(R.id.tv_title);
            BaseTextView subtitleText = layout.findViewById(R.id.tv_sub_title);
            titleText.setText(mTitle);
            subtitleText.setText(mLoadingText);
            String planStr = StringUtils.getStringById(R.string.huawei_user_experience_improvement_plan);
            String fmt = StringUtils.getStringById(R.string.join);
            String userPlan = String.format(Locale.ROOT, fmt, planStr);
            SpannableStringBuilder ssb = new SpannableStringBuilder(userPlan);
            int startIndex = userPlan.indexOf(planStr);
            int endIndex = userPlan.indexOf(planStr) + planStr.length();
            // Example: if the formatted sentence is "Join Plan" and the name "Plan", startIndex is
            // 5 and endIndex 9; a format without the name gives -1 and no highlight, and an empty
            // name gives 0 and 0, failing endIndex > 0.
            if (startIndex >= 0 && endIndex > 0) {
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.emui_control_highlight)),
                        startIndex,
                        endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new TypefaceSpan(mContext.getResources().
                                getString(R.string.emui_text_font_family_medium)),
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            BaseTextView joinUserProgram = layout.findViewById(R.id.tv_join_user_plan);
            joinUserProgram.setText(ssb);
            CheckBox joinPlanCheckBox = layout.findViewById(R.id.ck_join_user_plan);

            // Restore the saved check state, checked by default
            joinPlanCheckBox.setChecked(SpUtils.getInstance().getBoolean(RECORD_VALUE_ADDED_CB_STATUS, true));
            BaseTextView confirmBtn = layout.findViewById(R.id.tv_ok);
            confirmBtn.setOnClickListener(view -> {
                if (addedClickListener != null) {
                    boolean isCheck = joinPlanCheckBox.isChecked();
                    // The state is saved only when a listener is set; without one the tap does
                    // nothing and the stored state stays as it was.
                    SpUtils.getInstance().putBoolean(RECORD_VALUE_ADDED_CB_STATUS, isCheck);
                    addedClickListener.okClickListener(isCheck);
                }
            });

            joinUserProgram.setOnClickListener(v -> {
                if (addedClickListener != null) {
                    addedClickListener.joinPlanClickListener();
                }
            });
        }

        /**
         * Both click lambdas read this field at click time, so setting it after create still takes
         * effect.
         */
        public void setAddedClickListener(ValueAddedClickListener addedClickListener) {
            this.addedClickListener = addedClickListener;
        }

        /**
         * Sets the button weights; for the "bo" language the negative button gets more room.
         */
        public void changeButtonSize(View view) {
            // A null view is ignored; the language comes from LocaleUtils.
            if (view == null) {
                return;
            }
            String language = LocaleUtils.getLanguage();
            TextView positiveButton = view.findViewById(R.id.positive_btn);
            TextView negativeButton = view.findViewById(R.id.negative_btn);
            // Only "bo" gets the 0.4 to 0.6 split; every other language gets equal halves, and
            // both buttons are 36 dp tall.
            if (TextUtils.equals(language, "bo")) {
                positiveButton.setLayoutParams(new LinearLayout.LayoutParams(BUTTON_WIDTH, DensityUtils.dipToPx(BUTTON_HEIGHT), POSITIVE_WEIGHT));
                negativeButton.setLayoutParams(new LinearLayout.LayoutParams(BUTTON_WIDTH, DensityUtils.dipToPx(BUTTON_HEIGHT), NEGATIVE_WEIGHT));
            } else {
                positiveButton.setLayoutParams(new LinearLayout.LayoutParams(BUTTON_WIDTH, DensityUtils.dipToPx(BUTTON_HEIGHT), DEFAULT_WEIGHT));
                negativeButton.setLayoutParams(new LinearLayout.LayoutParams(BUTTON_WIDTH, DensityUtils.dipToPx(BUTTON_HEIGHT), DEFAULT_WEIGHT));
            }
        }

        /**
         * 根據參數創建對應的對話框
         *
         * @return Dialog
         */
        private ICustomDialog createDialog() {
            // isTransparent is passed along, but that constructor chooses the theme from dark mode
            // alone.
            customDialog = new CustomDialogEx(mContext, isTransparent);

            // The handler must exist before getLayout, because the check methods build button
            // messages with mHandler.obtainMessage and would otherwise throw.
            mHandler = new DialogHandler(customDialog);
            View contentLayout = getLayout();
            // The view is first added with MATCH_PARENT width and WRAP_CONTENT height, then set as
            // the whole content view.
            customDialog.addContentView(contentLayout, new WindowManager.LayoutParams(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT));
            customDialog.setContentView(contentLayout);
            customDialog.setCancelable(isCancelable);
            customDialog.setOnCancelListener(mOnCancelListener);
            // This delay counts from create, not from show, so time spent before show is taken
            // from it.
            if (mDuration > 0) {
                Message m = mHandler.obtainMessage(1);
                mHandler.sendMessageDelayed(m, mDuration);
            }
            mWindow = customDialog.getWindow();

            // Window attributes come from DensityUtils for the builder's context, the same call
            // onConfigurationChanged repeats later.
            DensityUtils.setDialogAttributes(mWindow, mContext);

            // Unlike mDuration, this timeout counts from show, through the dialog's own Timer.
            if (mCount > 0) {
                customDialog.setTimeout(mCount);
            }
            return customDialog;
        }
    }
}
