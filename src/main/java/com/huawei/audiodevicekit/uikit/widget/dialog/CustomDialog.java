/*
 * Builds and runs themed dialogs. A Builder collects texts, button labels, listeners, colors, an
 * image, a list adapter and a Style. create() then constructs the dialog, inflates the layout the
 * Style selects, fills or hides each part and wires the buttons. Button clicks become Messages on
 * a ButtonHandler that holds the dialog weakly; it calls the caller's listener and then, for the
 * positive and negative buttons, dismisses the dialog. Auto-closing works through a delayed
 * dismiss message from the Builder or a Timer started in show(), and both show and dismiss log
 * window errors instead of throwing them.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HwButtonBarLayout;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog that can close itself after a timeout and carries a caller-defined string tag.
 */
public class CustomDialog extends Dialog {

    private static final String TAG = CustomDialog.class.getSimpleName();

    /**
     * Auto-close delay in milliseconds for show(); any value of zero or less, including the
     * default -1, means no timer.
     */
    private int mCount = -1;

    private Context mContext;

    private String tag;

    /**
     * Created anew by each show() with a positive timeout, and cancelled by dismiss().
     */
    private Timer timer;

    private WindowFocusListener listener;

    /**
     * Takes effect only if called before show(), since show() reads mCount once when it starts the
     * timer.
     */
    private void setTimeout(int count) {
        this.mCount = count;
    }

    @Override
    public void dismiss() {
        // The pending timeout is cancelled first so the timer cannot fire a second dismiss.
        // IllegalArgumentException and BadTokenException from the window manager are logged rather
        // than thrown, so dismissing a dialog whose window is gone does not crash the caller.
        try {
            if (timer != null) {
                LogUtils.d(TAG, " Timer cancel !");
                timer.cancel();
            }
            super.dismiss();
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "CustomDialog--dismiss--IllegalArgumentException");
        } catch (WindowManager.BadTokenException badTokenException) {
            LogUtils.e(TAG, "CustomDialog--dismiss--WindowManager.BadTokenException");
        }
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.d(TAG, "onWindowFocusChanged " + hasFocus);
        // Focus changes are forwarded only when a listener is present; otherwise they are just
        // logged.
        if (listener != null) {
            listener.onFocusChange(hasFocus);
        }
    }

    public void refreshDialog() {
        // Reapplies the window sizing attributes. It falls back to getContext() because the public
        // constructor leaves mContext null.
        DensityUtils.setDialogAttributes(getWindow(), mContext != null ? mContext : getContext());
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void show() {
        try {
            super.show();
            // A timer starts only for a positive timeout and only after super.show() returns. For
            // example, mCount 3000 calls dismiss() about three seconds later on the timer's own
            // thread.
            if (mCount > 0) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtils.d(TAG, "Timeout !");
                        if (timer != null) {
                            // dismiss() also cancels this timer, which lets its thread end after
                            // this task.
                            dismiss();
                        }
                    }
                }, mCount);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "CustomDialog--show--IllegalArgumentException");
        } catch (WindowManager.BadTokenException badTokenException) {
            LogUtils.e(TAG, "CustomDialog--show--WindowManager.BadTokenException");
        }
    }

    public CustomDialog(Context context) {
        // Chooses the dark or light dialog theme from the current dark-mode setting; mContext
        // stays null on this path.
        this(context, AppUtils.isDarkMode(context) ? R.style.dark_dialog_style : R.style.custom_dialog);
    }

    /**
     * Used by the Builder. It picks the theme the same way as the public constructor and keeps the
     * context for refreshDialog().
     */
    private CustomDialog(Context mContext, boolean isTransparent) {
        super(mContext, AppUtils.isDarkMode(mContext) ? R.style.dark_dialog_style : R.style.custom_dialog);
        this.mContext = mContext;
    }

    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates it, and listener calls and dismissals happen there. The weak reference lets the
     * dialog be collected while messages are still queued.
     */
    private static final class ButtonHandler extends Handler {

        // Button clicks have Message.what as the BUTTON{1,2,3} constant
        private static final int MSG_DISMISS_DIALOG = 1;

        private WeakReference<DialogInterface> dialogRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the dialog has been garbage collected.
            if (dialogRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case DialogInterface.BUTTON_NEUTRAL:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_POSITIVE:
                    // The listener travels in msg.obj. The about message may carry a null
                    // listener, which this instanceof check skips.
                    if (msg.obj instanceof DialogInterface.OnClickListener) {
                        ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    }
                    break;
                case MSG_DISMISS_DIALOG:
                    // Only a CustomDialog is dismissed here; any other DialogInterface ends the
                    // handling.
                    if (!(dialogRef.get() instanceof CustomDialog)) {
                        return;
                    }
                    CustomDialog dialog = (CustomDialog) dialogRef.get();
                    if (dialog != null && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            LogUtils.d(TAG, "CustomDialog--ButtonHandler--IllegalArgumentException");
                        } catch (WindowManager.BadTokenException e) {
                            LogUtils.e(TAG, "CustomDialog--ButtonHandler--WindowManager.BadTokenException");
                        }
                    }
                    // Clears any other queued dismiss, such as the Builder's delayed auto-close
                    // after a button already closed the dialog, so it cannot run again.
                    if (hasMessages(MSG_DISMISS_DIALOG)) {
                        removeMessages(MSG_DISMISS_DIALOG);
                    }
                    break;
                default:
                    break;
            }
        }

        private ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }
    }

    /**
     * Settings are stored by the setters and applied only in create(). The view fields stay null
     * until create() or getLinkMessage() inflates a layout, so the methods that touch views
     * directly have an effect only after that.
     */
    public static class Builder {

        private final Context mContext;

        private BaseTextView bottomContent;

        private View buttonDividingLine;

        private BaseTextView linkContent;

        private RecyclerView recyclerView;

        private View mContentView;

        /**
         * The dialog built by the latest create(); the dismiss listener checks its showing state.
         */
        private CustomDialog customDialog;

        private Drawable mDialogDrawable;

        private DialogInterface.OnCancelListener mOnCancelListener;

        private DialogInterface.OnClickListener mAboutButtonClickListener;

        private String mBottomMessage;

        private BaseTextView negativeBtn;

        private boolean isCancelable;

        private HwButtonBarLayout llBtn;

        private String mLoadingText;

        /**
         * Template messages built in create() for each wired button; each click sends a copy of
         * one, not the template itself.
         */
        private Message mButtonAboutMessage;

        private Message mButtonNegativeMessage;

        private Message mButtonPositiveMessage;

        /**
         * -1 means "keep the layout's color". Because opaque white as an int is also -1, that
         * color cannot be applied through this field.
         */
        private int mNegativeButtonNewTextColor = -1;

        private String mNegativeButtonText;

        private DialogInterface.OnClickListener mNegativeButtonClickListener;

        private int mPositiveButtonNewTextColor = -1;

        private String mPositiveButtonText;

        private DialogInterface.OnClickListener mPositiveButtonClickListener;

        /**
         * Delay in milliseconds for the handler-based auto-dismiss; only a positive value queues
         * one.
         */
        private long mDuration;

        private ImageView ivAboutButton;

        private int mGravity = -1;

        /**
         * Passed to the dialog as its timer timeout when positive.
         */
        private int mCount = -1;

        /**
         * Null until createDialog(), which must create it before the buttons are wired, because
         * wiring calls obtainMessage on it.
         */
        private Handler mHandler = null;

        /**
         * Horizontal alignment for the main and sub content, set by setMessage(text, gravity);
         * defaults to START.
         */
        private int gravity = Gravity.START;

        private int pbProgressValue;

        /**
         * Besides its initial text, this value decides whether the progress label is shown at all,
         * both at create time and in setLoadProgress().
         */
        private String tvProgressValue;

        private boolean isTransparent;

        private ProgressBar pbProgress;

        private TextView tvProgress;

        private String mSubText;

        private String mTitle;

        private BaseTextView subContent;

        private BaseTextView content;

        private BaseTextView title;

        private BaseTextView positiveBtn;

        private LinearLayout llNumTitle;

        private ImageView imageTitle;

        private View layout;

        /**
         * Chooses the layout inflated by getLayout(); defaults to NORMAL.
         */
        private Style mStyle;

        private DialogContentAdapter mDialogContentAdapter;

        private Window mWindow;

        /**
         * Defaults: NORMAL style, cancelable, not transparent.
         */
        public Builder(Context mContext) {
            this.mContext = mContext;
            this.mStyle = Style.NORMAL;
            this.isCancelable = true;
            this.isTransparent = false;
        }

        private void checkDialogComponent(View layout) {
            // Order: texts, the image row, the progress bar, link visibility, button wiring, then
            // the list.
            checkDlgAndSetText();

            if (llNumTitle != null && imageTitle != null) {
                // The image row is shown only when setImage() supplied a drawable.
                if (mDialogDrawable == null) {
                    llNumTitle.setVisibility(View.GONE);
                } else {
                    llNumTitle.setVisibility(View.VISIBLE);
                    imageTitle.setImageDrawable(mDialogDrawable);
                }

            }

            if (pbProgress != null) {
                pbProgress.setProgress(pbProgressValue);
            }
            // The link text is placed by the caller through getLinkMessage(); here it only decides
            // whether that view is visible.
            if (linkContent != null) {
                // 链接文本为空不显示
                if (TextUtils.isEmpty(linkContent.getText())) {
                    linkContent.setVisibility(View.GONE);
                } else {
                    linkContent.setVisibility(View.VISIBLE);
                }
            }
            checkDlgAndSetBtnListener();
            checkDlgAndSetRecyclerView();
        }

        private void checkDlgAndSetBtnListener() {
            // One shared listener serves every button and tells them apart by view id.
            View.OnClickListener buttonHandler = getOnButtonHandler();
            if (!TextUtils.isEmpty(mPositiveButtonText)) {
                positiveBtn.setVisibility(View.VISIBLE);
                positiveBtn.setText(mPositiveButtonText);
                // when new button color declared , use it.
                if (mPositiveButtonNewTextColor != -1) {
                    positiveBtn.setTextColor(mPositiveButtonNewTextColor);
                }
                LogUtils.d(TAG, "-----------------", mPositiveButtonText);
                // Without a listener the button still shows its label, but no click handler is
                // attached.
                if (mPositiveButtonClickListener != null) {
                    mButtonPositiveMessage = mHandler.obtainMessage(DialogInterface.BUTTON_POSITIVE, mPositiveButtonClickListener);
                    positiveBtn.setOnClickListener(buttonHandler);
                }
            } else {
                // If either button has no text, the divider is hidden and the bar switches to
                // one-button mode; the same happens in the negative branch below.
                if (buttonDividingLine != null) {
                    buttonDividingLine.setVisibility(View.GONE);
                }
                positiveBtn.setVisibility(View.GONE);
                llBtn.changeButtonNum(1);
            }

            if (!TextUtils.isEmpty(mNegativeButtonText)) {
                negativeBtn.setVisibility(View.VISIBLE);
                negativeBtn.setText(mNegativeButtonText);
                // when not default text color, use it.
                if (mNegativeButtonNewTextColor != -1) {
                    negativeBtn.setTextColor(mNegativeButtonNewTextColor);
                }
                if (mNegativeButtonClickListener != null) {
                    mButtonNegativeMessage = mHandler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonClickListener);
                    negativeBtn.setOnClickListener(buttonHandler);
                }
            } else {
                if (buttonDividingLine != null) {
                    buttonDividingLine.setVisibility(View.GONE);
                }
                negativeBtn.setVisibility(View.GONE);
                llBtn.changeButtonNum(1);
            }

            // The about message is built whenever the layout has the icon, even with a null
            // listener; a click then only sends a message the handler ignores.
            if (ivAboutButton != null) {
                mButtonAboutMessage = mHandler.obtainMessage(DialogInterface.BUTTON_NEUTRAL, mAboutButtonClickListener);
                ivAboutButton.setOnClickListener(buttonHandler);
            }
        }

        private void checkDlgAndSetRecyclerView() {
            if (recyclerView != null) {
                // The list is shown only when an adapter was set, and it is laid out vertically.
                if (mDialogContentAdapter != null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mDialogContentAdapter);
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }

        private void checkDlgAndSetText() {
            // title is used without a null check, so every layout reaching here must contain
            // R.id.dialog_title.
            if (TextUtils.isEmpty(mTitle)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(mTitle);
            }

            if (content != null) {
                if (TextUtils.isEmpty(mLoadingText)) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    content.setText(mLoadingText);
                    // The same stored gravity is applied to the sub content below.
                    content.setGravity(gravity);
                }
            }

            if (subContent != null) {
                if (TextUtils.isEmpty(mSubText)) {
                    subContent.setVisibility(View.GONE);
                } else {
                    subContent.setVisibility(View.VISIBLE);
                    subContent.setText(mSubText);
                    subContent.setGravity(gravity);
                }
            }

            if (bottomContent != null) {
                if (TextUtils.isEmpty(mBottomMessage)) {
                    bottomContent.setVisibility(View.GONE);
                } else {
                    bottomContent.setVisibility(View.VISIBLE);
                    bottomContent.setText(mBottomMessage);
                }
            }

            if (tvProgress != null) {
                if (TextUtils.isEmpty(tvProgressValue)) {
                    tvProgress.setVisibility(View.GONE);
                } else {
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText(tvProgressValue);
                }
            }
        }

        private CustomDialog createDialog() {
            // The dialog comes first so the handler can reference it, and the handler must exist
            // before getLayout() wires the buttons.
            customDialog = new CustomDialog(mContext, isTransparent);
            mHandler = new ButtonHandler(customDialog);
            getLayout();
            // Attaches the inflated layout as the dialog's content at full width and content
            // height.
            customDialog.addContentView(layout, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            customDialog.setContentView(layout);
            customDialog.setCancelable(isCancelable);
            customDialog.setOnCancelListener(mOnCancelListener);

            // A positive mDuration queues a delayed dismiss counted from create(), not from
            // show(). For example, 5000 closes the dialog five seconds after create() even if
            // show() is called later.
            if (mDuration > 0) {
                Message msg = mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG);
                mHandler.sendMessageDelayed(msg, mDuration);
            }

            mWindow = customDialog.getWindow();
            // Sizing attributes are applied to the window after the content is set.
            DensityUtils.setDialogAttributes(mWindow, mContext);
            if (mCount > 0) {
                customDialog.setTimeout(mCount);
            }
            // When the dialog closes, a caller-supplied content view is detached and forgotten,
            // since a View can have only one parent and may be reused. Its parent must be a
            // LinearLayout, or the cast throws.
            customDialog.setOnDismissListener(dialog -> {
                if (mContentView != null && !customDialog.isShowing()) {
                    LinearLayout linearLayout = (LinearLayout) mContentView.getParent();
                    if (linearLayout != null) {
                        linearLayout.removeAllViews();
                    }
                    mContentView = null;
                }
            });
            return customDialog;
        }

        public CustomDialog create() {
            // Each call builds a new dialog and re-inflates the layout, overwriting the view
            // fields from any earlier call.
            return createDialog();
        }

        public BaseTextView getBottomContentView() {
            return bottomContent;
        }

        /**
         * Every call inflates the link layout again and returns its fresh link view. For TEXT_LINK
         * this must run before create(), because getLayout() inflates nothing for that style.
         */
        public BaseTextView getLinkMessage() {
            initTextLinkStyle();
            return linkContent;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public BaseTextView getTitleView() {
            return title;
        }

        private void getLayout() {
            Resources resources = mContext.getResources();
            // If no LayoutInflater is returned, nothing is inflated and every view field keeps its
            // earlier value.
            Object object = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (object instanceof LayoutInflater) {
                LayoutInflater inflater = (LayoutInflater) object;
                switch (mStyle) {
                    case NORMAL:
                        normalLayout(inflater);
                        break;
                    case NORMAL_WITH_EMPHASIZE:
                        normalWithEmphasize(inflater);
                        break;
                    case NORMAL_WITHOUT_TITLE:
                        // This layout's divider uses the id divider rather than
                        // dialog_button_dividing_line.
                        layout = inflater.inflate(
                                resources.getLayout(R.layout.base_view_custom_dialog_without_title), null);
                        buttonDividingLine = layout.findViewById(R.id.divider);
                        break;
                    case NORMAL_WITH_NUM_TITLE:
                        normalWithNumTitle(inflater);
                        break;
                    case NORMAL_PERMISSION_LIST:
                        normalPermissionList(inflater);
                        break;
                    // Keeps the layout already inflated by getLinkMessage().
                    case TEXT_LINK:
                        break;
                    case NORMAL_WITH_PROGRESS:
                        normalWithProgress(inflater);
                        break;
                    default:
                        break;
                }

                // Views shared by all layouts are looked up after the style-specific ones, and the
                // layout is filled right after.
                llBtn = layout.findViewById(R.id.llBtn);
                title = layout.findViewById(R.id.dialog_title);
                positiveBtn = layout.findViewById(R.id.dialog_title_message_positive_button);
                negativeBtn = layout.findViewById(R.id.dialog_title_message_negative_button);

                checkDialogComponent(layout);
            }
        }

        private View.OnClickListener getOnButtonHandler() {
            // Message.obtain(orig) copies what, obj and target. A sent Message cannot be sent
            // again, so copying lets a button be clicked repeatedly.
            return view -> {
                Message msg;
                final int id = view.getId();
                if (id == R.id.dialog_title_message_positive_button) {
                    msg = Message.obtain(mButtonPositiveMessage);
                } else if (id == R.id.dialog_title_message_negative_button) {
                    msg = Message.obtain(mButtonNegativeMessage);
                } else {
                    // Any other id is treated as the about icon.
                    msg = Message.obtain(mButtonAboutMessage);
                }
                if (msg != null) {
                    msg.sendToTarget();
                }
                // Positive and negative clicks also queue a dismiss. It is enqueued after the
                // click message on the same handler, so the listener runs before the dialog
                // closes. The about icon leaves the dialog open.
                if (id != R.id.dialog_iv_about) {
                    mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG).sendToTarget();
                }
            };
        }

        private void initTextLinkStyle() {
            Resources resources = mContext.getResources();
            Object object = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (object instanceof LayoutInflater) {
                LayoutInflater inflater = (LayoutInflater) object;
                // Replaces any earlier layout; content, link and divider are taken from the new
                // one.
                layout = inflater.inflate(resources.getLayout(R.layout.base_view_custom_dialog_link), null);
                content = layout.findViewById(R.id.dialog_content);
                linkContent = layout.findViewById(R.id.dialog_link_content);
                buttonDividingLine = layout.findViewById(R.id.dialog_button_dividing_line);
            }
        }

        private void normalLayout(LayoutInflater inflater) {
            Resources resources = mContext.getResources();
            // Standard layout with content, an optional list, a divider and the about icon.
            layout = inflater.inflate(resources.getLayout(R.layout.base_view_custom_dialog), null);
            content = layout.findViewById(R.id.dialog_content);
            recyclerView = layout.findViewById(R.id.dialog_style_recyclerView);
            buttonDividingLine = layout.findViewById(R.id.dialog_button_dividing_line);
            ivAboutButton = layout.findViewById(R.id.dialog_iv_about);
        }

        private void normalPermissionList(LayoutInflater inflater) {
            Resources resources = mContext.getResources();
            // This layout has no divider or about icon, only content, a list and bottom text.
            layout = inflater.inflate(resources.getLayout(R.layout.base_view_custom_permisson_list_dialog), null);
            content = layout.findViewById(R.id.dialog_content);
            recyclerView = layout.findViewById(R.id.dialog_style_recyclerView);
            bottomContent = layout.findViewById(R.id.dialog_bottom_content);
        }

        private void normalWithEmphasize(LayoutInflater inflater) {
            Resources resources = mContext.getResources();
            // Layout with content, list, divider and about icon, but no separate style-specific
            // title handling.
            layout = inflater
                    .inflate(resources.getLayout(R.layout.base_view_custom_dialog_without_title_imphasize),
                            null);
            content = layout.findViewById(R.id.dialog_content);
            recyclerView = layout.findViewById(R.id.dialog_style_recyclerView);
            buttonDividingLine = layout.findViewById(R.id.dialog_button_dividing_line);
            ivAboutButton = layout.findViewById(R.id.dialog_iv_about);
        }

        private void normalWithNumTitle(LayoutInflater inflater) {
            Resources resources = mContext.getResources();
            // Layout with an image title row and sub content under the main content.
            layout = inflater
                    .inflate(resources.getLayout(R.layout.base_view_custom_dialog_with_num_title),
                            null);
            content = layout.findViewById(R.id.dialog_content);
            llNumTitle = layout.findViewById(R.id.num_title);
            imageTitle = layout.findViewById(R.id.image_title);
            subContent = layout.findViewById(R.id.dialog_content_sub);
            buttonDividingLine = layout.findViewById(R.id.dialog_button_dividing_line);
        }

        //进度显示
        private void normalWithProgress(LayoutInflater inflater) {
            Resources resources = mContext.getResources();
            // Layout with a progress bar and label plus the about icon.
            layout = inflater.inflate(resources.getLayout(R.layout.base_view_custom_dialog_with_progress), null);
            content = layout.findViewById(R.id.dialog_content);
            buttonDividingLine = layout.findViewById(R.id.dialog_button_dividing_line);
            ivAboutButton = layout.findViewById(R.id.dialog_iv_about);
            pbProgress = layout.findViewById(R.id.pb_progress);
            tvProgress = layout.findViewById(R.id.tv_progress);
        }

        public Builder setAdapter(DialogContentAdapter dialogContentAdapter) {
            this.mDialogContentAdapter = dialogContentAdapter;
            return this;
        }

        public Builder setBottomMessage(String bottomMessage) {
            this.mBottomMessage = bottomMessage;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        /**
         * Changes the shown text only after create(); it does not update the stored text or
         * reapply gravity.
         */
        public void setContent(String mLoadingText) {
            if (content != null) {
                if (TextUtils.isEmpty(mLoadingText)) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    content.setText(mLoadingText);
                }
            }
        }

        public Builder setImage(Drawable mDialogDrawable) {
            this.mDialogDrawable = mDialogDrawable;
            return this;
        }

        public void setAboutButtonVisible(boolean visibility) {
            if (ivAboutButton != null) {
                if (visibility) {
                    ivAboutButton.setVisibility(View.VISIBLE);
                } else {
                    // Uses INVISIBLE, not GONE, so the hidden icon keeps its space in the layout.
                    ivAboutButton.setVisibility(View.INVISIBLE);
                }

            }
        }

        public void refreshNegativeButtonText(String negativeButtonText) {
            // Requires a created dialog, since negativeBtn is null before create(). The text is
            // used as given, not upper-cased as in setNegativeButton().
            negativeBtn.setText(negativeButtonText);
        }

        public void setLoadProgress(int progress) {
            // The label shows the percentage only if an initial label text was set. For example,
            // with tvProgressValue "0%", progress 45 shows "45%"; with no initial text the label
            // stays hidden.
            if (pbProgress != null && tvProgress != null) {
                pbProgress.setProgress(progress);
                if (TextUtils.isEmpty(tvProgressValue)) {
                    tvProgress.setVisibility(View.GONE);
                } else {
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText(progress + "%");
                }
            }
        }

        public Builder setMessage(String loadingText) {
            this.mLoadingText = loadingText;
            return this;
        }

        public Builder setMessage(String loadingText, int gravity) {
            this.mLoadingText = loadingText;
            this.gravity = gravity;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
            // The text is stored inside the condition and then upper-cased with Locale.ROOT, so
            // "ok" becomes "OK" regardless of device language. A null text leaves the earlier
            // value, and an empty one hides the button.
            if (negativeButtonText != null
                    && !TextUtils.isEmpty(this.mNegativeButtonText = negativeButtonText.toString())) {
                this.mNegativeButtonText = this.mNegativeButtonText.toUpperCase(Locale.ROOT);
            }
            this.mNegativeButtonClickListener = listener;
            return this;
        }

        public void setNegativeButtonColorDynamic(int color) {
            // -1 means "no color"; the call does nothing before create().
            if (color != -1 && negativeBtn != null) {
                negativeBtn.setTextColor(color);
            }
        }

        public Builder setNegativeNewButtonColor(int buttonNewTextColor) {
            mNegativeButtonNewTextColor = buttonNewTextColor;
            return this;
        }

        public void setAboutButtonListener(DialogInterface.OnClickListener listener) {
            // Read only in create(), so it must be set before then.
            this.mAboutButtonClickListener = listener;
        }

        public Builder setPbProgressValue(int pbProgressValue) {
            this.pbProgressValue = pbProgressValue;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            if (positiveButtonText != null
                    && !TextUtils.isEmpty(this.mPositiveButtonText = positiveButtonText.toString())) {
                this.mPositiveButtonText = this.mPositiveButtonText.toUpperCase(Locale.ROOT);
            }
            this.mPositiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveNewButtonColor(int buttonNewTextColor) {
            mPositiveButtonNewTextColor = buttonNewTextColor;
            return this;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            // For NORMAL, NORMAL_WITH_EMPHASIZE and NORMAL_PERMISSION_LIST, getLayout() replaces
            // this with the layout's own list view.
            this.recyclerView = recyclerView;
        }

        public Builder setStyle(Style style) {
            this.mStyle = style;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            this.mSubText = subMessage;
            return this;
        }

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder setTvProgressValue(String tvProgressValue) {
            this.tvProgressValue = tvProgressValue;
            return this;
        }

        public Builder setView(View mContentView) {
            // The dismiss listener detaches this view from its parent when the dialog closes.
            this.mContentView = mContentView;
            return this;
        }
    }

    /**
     * Selects which layout create() inflates, and so which parts can appear.
     */
    public enum Style {
        // 标题、内容、按钮三部分均默认显示
        NORMAL,
        // 内容、按钮两部分默认显示，标题部分不显示
        NORMAL_WITHOUT_TITLE,
        // 标题、内容、链接、按钮四部分默认显示，链接部分默认左对齐显示
        TEXT_LINK,
        /**
         * Layout with content, list, divider and about icon.
         */
        NORMAL_WITH_EMPHASIZE,
        // 标题、内容、底部内容、按钮四部分默认显示，内容部分默认左对齐显示
        NORMAL_PERMISSION_LIST,
        // 有自定义标题的弹窗，内容、按钮两部分默认显示，内容部分默认左对齐显示
        NORMAL_WITH_NUM_TITLE,

        // 进度显示
        NORMAL_WITH_PROGRESS
    }

}
