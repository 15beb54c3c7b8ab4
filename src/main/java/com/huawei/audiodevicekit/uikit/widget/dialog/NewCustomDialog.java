/*
 * Builds the app's dialogs from one shared layout, layout_custom_dialog, by turning optional
 * sections on and filling them in. A builder collects settings through chained setters. create()
 * inflates the layout and runs initViews: the title first, then the content through the
 * overridable initContentLayout, then the buttons. It then attaches the view to a new
 * NewCustomDialog and applies the cancel flags and window attributes. Each subclass extends
 * initContentLayout, after calling super, to add one of: an edit field, a checkbox, secondary text
 * and a progress bar, a single-select list, an image or Lottie animation, or a row of icons.
 * recombined and clear let one builder rebuild the views of an existing dialog with new settings.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.ErrorTipPwdLayout;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.KeyboardUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.hwedittext.widget.HwIconTextLayout;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.LinkedList;
import java.util.List;

public class NewCustomDialog extends Dialog {
    /**
     * Kept so that show and refreshDialog can pass it to DensityUtils. All three constructors set
     * it.
     */
    private Context mContext;
    private static final String TAG = "CustomDialog";

    /**
     * True picks the fully transparent style. False picks the same style that the one-argument
     * constructor uses.
     */
    public NewCustomDialog(Context context, boolean isTransperent) {
        super(context, isTransperent ? R.style.accessory_CustomDialogAllTransparent :
            R.style.accessory_smarthome_CustomDialog);
        mContext = context;
    }

    public NewCustomDialog(Context context) {
        this(context, R.style.accessory_smarthome_CustomDialog);
    }

    public NewCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Lets a builder rebuild this dialog in place: a fresh layout replaces the current content,
     * and the cancel flags and window attributes are applied again. A null builder is ignored.
     */
    public void recombined(BaseBuilder builder) {
        if (builder != null) {
            builder.recombined(this);
        }
    }

    /**
     * Runs the same window setup as show without showing the dialog, so attributes can be
     * reapplied while it is already on screen.
     */
    public void refreshDialog(){
        DensityUtils.setDialogAttributes(getWindow(), mContext);
    }

    @Override
    public void show() {
        // Runs before super.show on every call, so the window attributes are reapplied each time
        // the dialog is shown, including after recombined.
        DensityUtils.setDialogAttributes(getWindow(), mContext);
        super.show();
    }

    /**
     * Adds a single-line input to the dialog. It tracks the typed text in mEditText and caps the
     * length either by character count or by ConvertUtils.getUtf8Length, with an error tip shown
     * at or over the limit.
     */
    public static class EditTextBuilder extends BaseBuilder {
        private String mEditText;
        private String mHintText;
        private int mMaxLength;
        /**
         * When true, the length is measured by ConvertUtils.getUtf8Length through
         * ChineseCharatorLengthFilter. When false, a plain character-count LengthFilter applies.
         */
        private boolean isCheckMaxChineceChararor;
        private ErrorTipPwdLayout errorTipPwdLayout;
        private String mErrorTextForLength;
        private String mErrorText;


        /**
         * Shows mErrorTextForLength or clears the error. It needs errorTipPwdLayout, which only
         * initContentLayout assigns, so it is only called from listeners created there.
         */
        private void setErrorForLen(boolean isshow) {
            if (isshow) {
                errorTipPwdLayout.setError(mErrorTextForLength);
            } else {
                errorTipPwdLayout.setError(null);
            }
        }

        public EditTextBuilder(Context context) {
            super(context);
        }

        /**
         * Falls back to the hint while the field is empty. For example, with hint "Name" and
         * nothing typed, this returns "Name", while getOnlyEditText returns the raw value, which
         * may be empty or null.
         */
        public String getEditText() {
            if (TextUtils.isEmpty(mEditText)) {
                return mHintText;
            }
            return mEditText;
        }

        public String getOnlyEditText() {
            return mEditText;
        }

        @Override
        protected void initContentLayout(NewCustomDialog dialog, LinearLayout contentLayout) {
            super.initContentLayout(dialog, contentLayout);
            // The edit field is set up when an initial text or a hint was given. With neither,
            // errorTipPwdLayout stays null, and refreshErrorText and showSoftKeyboard then return
            // without doing anything.
            if (TextUtils.isEmpty(mEditText) && TextUtils.isEmpty(mHintText)) {
                return;
            }
            // errorTipPwdLayout's field is the one whose edits are watched, filtered and cleared.
            // The icon_text_linear_text layout below only receives the initial text, the hint and
            // the clear-icon click.
            errorTipPwdLayout = contentLayout.findViewById(R.id.counter_tip_linear);
            errorTipPwdLayout.setVisibility(View.VISIBLE);
            InputFilter[] filters;
            // Chooses the limit mode. For example, with mMaxLength 10 and the check off,
            // LengthFilter stops at 10 characters. With it on, the custom filter budgets 10 units
            // as counted by ConvertUtils.getUtf8Length.
            if (isCheckMaxChineceChararor) {
                filters = new InputFilter[]{new ChineseCharatorLengthFilter(mMaxLength, textsource -> {
                    // The filter calls this with the existing text plus the incoming text before
                    // it decides anything, so the error reflects the attempted edit. An attempt
                    // measuring 12 against a limit of 10 shows the error, and the next edit that
                    // fits clears it.
                    setErrorForLen(ConvertUtils.getUtf8Length(textsource) > mMaxLength);
                })};
            } else {
                filters = new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)};
            }
            errorTipPwdLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                    // In plain mode, LengthFilter keeps the text from ever exceeding the limit, so
                    // the error appears once the limit is reached. With 20, it appears on the 20th
                    // character. A limit of 0 never shows it, and the UTF-8 mode relies on the
                    // filter callback instead.
                    if (mMaxLength > 0 && !isCheckMaxChineceChararor) {
                        setErrorForLen(s.length() >= mMaxLength);
                    }
                    // Keeps mEditText in step with the field, so getEditText and getOnlyEditText
                    // return the live text after the dialog is built.
                    mEditText = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // The length filter goes on the same field the watcher listens to, so the length error
            // and the stored text follow that field.
            errorTipPwdLayout.getEditText().setFilters(filters);
            HwIconTextLayout iconTextLayout = contentLayout.findViewById(R.id.icon_text_linear_text);
            iconTextLayout.setVisibility(View.VISIBLE);
            // The cursor is moved to the end only when there is initial text. The hint is applied
            // whether or not text is present.
            iconTextLayout.setText(mEditText);
            if (!TextUtils.isEmpty(mEditText)) {
                iconTextLayout.getEditText().setSelection(mEditText.length());
            }
            iconTextLayout.setHint(mHintText);
            // Clearing the field this way triggers the watcher above, so mEditText becomes an
            // empty string and any length error is re-evaluated.
            iconTextLayout.setOnIconClickListener(view -> {
                errorTipPwdLayout.getEditText().setText("");
        });
    }

        /**
         * Stores the message even before the dialog is built, but the view only changes once
         * errorTipPwdLayout exists. An empty message hides the whole errorTipPwdLayout; a
         * non-empty one sets it and makes the layout visible.
         */
        public void refreshErrorText(String errorText) {
            mErrorText = errorText;
            if (errorTipPwdLayout == null) {
                return;
            }
            if (TextUtils.isEmpty(mErrorText)) {
                errorTipPwdLayout.setVisibility(View.GONE);
                return;
            }
            errorTipPwdLayout.setError(mErrorText);
            errorTipPwdLayout.setVisibility(View.VISIBLE);
        }

        public EditTextBuilder setEditText(String editText) {
            mEditText = editText;
            return this;
        }

        public EditTextBuilder setHintText(String text) {
            mHintText = text;
            return this;
        }

        public EditTextBuilder setMaxLength(int maxLength) {
            mMaxLength = maxLength;
            return this;
        }

        public EditTextBuilder setCheckMaxChineceChararor(boolean checkMaxChineceChararor) {
            isCheckMaxChineceChararor = checkMaxChineceChararor;
            return this;
        }

        public EditTextBuilder setErrorTextForLength(String errorText) {
            mErrorTextForLength = errorText;
            return this;
        }

        /**
         * Does nothing if the field was never set up. After 200 ms it checks again for the view,
         * focuses the field and asks KeyboardUtils to show the input method.
         */
        public void showSoftKeyboard() {
            if (errorTipPwdLayout == null) {
                return;
            }
            errorTipPwdLayout.getEditText().postDelayed(() -> {
                if (errorTipPwdLayout != null && errorTipPwdLayout.getEditText() != null) {
                    errorTipPwdLayout.getEditText().requestFocus();
                    KeyboardUtils.showSoftInput(errorTipPwdLayout.getEditText());
                }
            }, 200);
        }

        @Override
        public EditTextBuilder clear() {
            super.clear();
            // Reset to "" rather than null. TextUtils.isEmpty treats both alike, so the next build
            // shows no edit field until setEditText or setHintText is called again.
            mEditText = "";
            mHintText = "";
            return this;
        }
    }

    /**
     * A button configuration whose default click action dismisses the dialog. Text and colour stay
     * at their defaults unless set later.
     */
    public static class NegativeButtonConfig extends ButtonConfig {
        public NegativeButtonConfig() {
            mOnClickListener = (dialog, which) -> dialog.dismiss();
        }
    }

    /**
     * Holds one button's settings, read by addButton and setButton. mTextColor defaults to 0 and
     * is only applied to non-emphasized buttons. A null listener leaves the button with no click
     * handler.
     */
    public static class ButtonConfig {
        /**
         * 按钮文字。
         */
        String mText;

        /**
         * 按钮字体的颜色。
         */
        int mTextColor;

        /**
         * 是否强调按钮。
         */
        boolean isEmphasizeButton;

        /**
         * 按钮点击回调函数。
         */
        OnClickListener mOnClickListener;
    }

    /**
     * Collects the title, content, button and cancel settings, then turns them into views.
     * Subclasses add content by overriding initContentLayout, which initViews calls between
     * building the title and the buttons.
     */
    public static class BaseBuilder {
        protected Context mContext;
        private CharSequence mContentText;
        private CharSequence mContentTextTwo;
        private String mTextTitle;
        private CharSequence mContentTextCentered;
        private boolean isShowTitle = false;
        /**
         * -1 is a sentinel meaning the layout's own title text size is kept. Any other value is
         * applied in sp.
         */
        private float mTitleTxtDimen = -1f;
        private boolean isShowTitleImage = false;
        private OnClickListener mImageClickListener;
        private SetImageTask mSetImageTask;
        /**
         * By default the dialog can be cancelled with back, but not by touching outside it.
         */
        private boolean isCancelable = true;
        private boolean isCanceledOnTouchOutside = false;
        private TextViewCallback mContentViewCallback;
        /**
         * Buttons are laid out in the order they were added. clear empties this list.
         */
        private final List<ButtonConfig> mButtonList = new LinkedList<>();

        public BaseBuilder(Context context) {
            mContext = context;
        }

        /**
         * Inflates with a null parent on every call, so each create or recombined gets its own
         * view tree. It returns null when no inflater service is available.
         */
        protected View getLayout() {
            LayoutInflater contextInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (contextInflater == null) {
                LogUtils.d(TAG, "getLayout() inflater == null");
                return null;
            }
            return contextInflater.inflate(R.layout.layout_custom_dialog, null);
        }

        /**
         * Always returns a new dialog that uses the default theme. The sections are configured by
         * initViews before the view is attached, then the cancel flags and DensityUtils window
         * attributes are applied.
         */
        public NewCustomDialog create() {
            NewCustomDialog dialog = new NewCustomDialog(mContext);
            View view = getLayout();
            if (view == null) {
                // If inflation is unavailable, the dialog is returned bare. The cancel flags and
                // window attributes are not applied in that case.
                return dialog;
            }
            initViews(dialog, view);
            dialog.addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(view);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            DensityUtils.setDialogAttributes(dialog.getWindow(), mContext);
            return dialog;
        }

        /**
         * Each text section becomes visible only when its text is non-empty; otherwise it keeps
         * the layout's default visibility. Subclasses call this first, and some of them check the
         * visibility it sets.
         */
        protected void initContentLayout(NewCustomDialog dialog, LinearLayout contentLayout) {
            if (contentLayout == null) {
                return;
            }

            if (!TextUtils.isEmpty(mContentText)) {
                TextView contentText = contentLayout.findViewById(R.id.tv_content_text);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(mContentText);
                // The callback receives the content TextView after its text is set, so it can
                // restyle the view or attach click handling.
                if (mContentViewCallback != null) {
                    mContentViewCallback.onConfig(contentText);
                }
            }

            if (!TextUtils.isEmpty(mContentTextTwo)) {
                TextView contentText = contentLayout.findViewById(R.id.tv_content_text_two);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(mContentTextTwo);
            }

            if (!TextUtils.isEmpty(mContentTextCentered)) {
                HwTextView contentText = contentLayout.findViewById(R.id.tv_content_text_centered);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(mContentTextCentered);

                // The listener is never removed, so it runs before every draw and the gravity
                // always follows the current line count. One line is centred; two or more are
                // aligned to the start and centred vertically. Returning true lets the draw go
                // ahead.
                ViewTreeObserver observer = contentText.getViewTreeObserver();
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int lineCount = contentText.getLineCount();
                        if (lineCount <= 1) {
                            contentText.setGravity(Gravity.CENTER);
                        } else {
                            contentText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        }
                        return true;
                    }
                });
            }
        }

        /**
         * Shows the title bar with the primary title text. It adds the optional clickable title
         * image only when an image task was supplied.
         */
        private void initTitle(NewCustomDialog dialog, ConstraintLayout constraintLayout) {
            if (constraintLayout == null) {
                return;
            }
            constraintLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mTextTitle)) {
                HwTextView textView = constraintLayout.findViewById(R.id.tv_title_primary);
                textView.setAutoTextInfo(15, 1, 1);
                textView.setText(mTextTitle);
                // A size set through setTitleTxtDimen overrides the layout size, and only when it
                // differs from the -1 sentinel.
                if (mTitleTxtDimen != -1f) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTxtDimen);
                }
            }
            // The image needs both showTitleImage and a non-null task. Its click passes the dialog
            // and the image view's id as the which argument to the listener.
            if (isShowTitleImage && mSetImageTask != null) {
                HwImageView imageView = constraintLayout.findViewById(R.id.iv_title_icon);
                imageView.setVisibility(View.VISIBLE);
                mSetImageTask.showImage(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mImageClickListener != null) {
                            mImageClickListener.onClick(dialog, imageView.getId());
                        }
                    }
                });
            }
        }

        private void initViews(NewCustomDialog dialog, View rootView) {
            //设置Title
            if (isShowTitle && !TextUtils.isEmpty(mTextTitle)) {
                ConstraintLayout titleLayout = rootView.findViewById(R.id.layout_title);
                initTitle(dialog, titleLayout);
                LinearLayout llDialog = rootView.findViewById(R.id.ll_dialog);
                llDialog.setPadding(0, 0, 0, 0);
            }
            //设置message
            LinearLayout contentLayout = rootView.findViewById(R.id.layout_content);
            initContentLayout(dialog, contentLayout);

            // The button area is only built when at least one button was added, so a dialog
            // without buttons keeps the layout's default for it.
            if (!mButtonList.isEmpty()) {
                //设置按钮
                LinearLayout buttonLayout = rootView.findViewById(R.id.layout_button);
                initButtons(dialog, buttonLayout);
            }
        }

        private void initButtons(NewCustomDialog dialog, LinearLayout buttonLayout) {
            if (buttonLayout == null) {
                return;
            }
            buttonLayout.setVisibility(View.VISIBLE);

            int buttonNum = mButtonList.size();
            // Two or fewer buttons sit side by side. For example, three buttons switch the row to
            // a vertical stack whose height wraps its content.
            if (buttonNum > 2) {
                buttonLayout.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.LayoutParams params = buttonLayout.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            for (int i = 0; i < buttonNum; i++) {
                ButtonConfig button = mButtonList.get(i);
                addButton(buttonLayout, button, i, dialog);
            }
        }

        /**
         * A single emphasized button anywhere in the list turns off the dividers between all
         * horizontal buttons.
         */
        private boolean hasEmphasizeButton() {
            for (ButtonConfig button : mButtonList) {
                if (button.isEmphasizeButton) {
                    return true;
                }
            }
            return false;
        }

        private void addDivider(LinearLayout buttonLayout, Resources resources) {
            View divider = new View(mContext);

            // A 2 px wide line, margin_xl tall, offset by margin_m from the top. It is added just
            // before the next button, so it falls between two buttons.
            int strokeWidth = 2;
            int height = resources.getDimensionPixelOffset(R.dimen.margin_xl);
            LinearLayout.LayoutParams dividerParams;
            int topMargin = resources.getDimensionPixelOffset(R.dimen.margin_m);
            dividerParams = new LinearLayout.LayoutParams(strokeWidth, height);
            dividerParams.topMargin = topMargin;

            divider.setLayoutParams(dividerParams);
            buttonLayout.addView(divider);
            divider.setBackgroundColor(resources.getColor(R.color.emui_color_divider_horizontal));
        }

        /**
         * 添加按钮。
         *
         * @param button 按钮配置项
         */
        private void addButton(LinearLayout buttonLayout, ButtonConfig button, int index, NewCustomDialog dialog) {
            if (button == null) {
                return;
            }

            Resources resources = mContext.getResources();

            int buttonNum = mButtonList.size();
            LinearLayout.LayoutParams params;
            int marginSmall = resources.getDimensionPixelOffset(R.dimen.margin_s);
            int marginLarge = resources.getDimensionPixelOffset(R.dimen.margin_l);
            if (buttonLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                //不是第一个按钮
                boolean shouldShowDivider = index > 0 && !hasEmphasizeButton();
                if (shouldShowDivider) {
                    addDivider(buttonLayout, resources);
                }

                // Weight 1 makes horizontal buttons share the row width equally.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                // Outer edges get the large margin and inner edges the small one. For example,
                // with two buttons the first has start large and end small, and the second has
                // start small and end large.
                if (buttonNum == 1) {
                    params.setMarginStart(marginLarge);
                    params.setMarginEnd(marginLarge);
                } else {
                    params.setMarginStart(index == 0 ? marginLarge : marginSmall);
                    params.setMarginEnd(index == buttonNum - 1 ? marginLarge : marginSmall);
                }
            } else {
                // Stacked buttons span the width with large side margins. Each button after the
                // first gets a small gap above it, and the last one gets margin_m below.
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(marginLarge);
                params.setMarginEnd(marginLarge);
                if (index > 0) {
                    params.topMargin = marginSmall;
                }
                if (index == buttonNum - 1) {
                    params.bottomMargin = resources.getDimensionPixelOffset(R.dimen.margin_m);
                }
            }

            // The button is styled, sized and added to the layout before its text and click
            // handler are set.
            HwButton hwButton = newButton(button.isEmphasizeButton, resources);

            hwButton.setLayoutParams(params);

            final int minHeight = resources.getDimensionPixelOffset(R.dimen.accessory_button_height);
            hwButton.setMinHeight(minHeight);
            buttonLayout.addView(hwButton);
            setButton(hwButton, button, dialog);
        }

        private void setButton(HwButton dialogButton, final ButtonConfig button, NewCustomDialog dialog) {
            //设置文本

            dialogButton.setText(button.mText);
            // Emphasized buttons keep the inverse text colour from setEmphasizeButtonStyle. Other
            // buttons get mTextColor, which stays 0 unless the colour overload of addButton was
            // used.
            if (!button.isEmphasizeButton) {
                dialogButton.setTextColor(button.mTextColor);
            }
            if (button.mOnClickListener != null) {
                 // Clicks are debounced by ViewClickUtils. Every button passes 0 as which, so
                 // listeners can't tell buttons apart by that argument. The dialog is not
                 // dismissed unless the listener does it.
                 ViewClickUtils.setDebounceClickListener(dialogButton, () -> button.mOnClickListener.onClick(dialog, 0));
            }
        }

        /**
         * All buttons get 16 sp medium text and horizontal padding taken from HwButton's
         * borderless padding dimension. The background and colour are set by the style helpers
         * below.
         */
        private HwButton newButton(boolean isEmphasize, Resources resources) {
            HwButton dialogButton = new HwButton(mContext);
            dialogButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            Typeface typeface = Typeface.create(resources.getString(R.string.emui_text_font_family_medium), Typeface.NORMAL);
            dialogButton.setTypeface(typeface);
            int paddingHorizontal = resources.getDimensionPixelOffset(
                com.huawei.uikit.hwbutton.R.dimen.hwbutton_borderless_button_bg_padding);
            dialogButton.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

            if (isEmphasize) {
                setEmphasizeButtonStyle(dialogButton);
            } else {
                setTextButtonStyle(dialogButton);
            }
            return dialogButton;
        }

        private void setEmphasizeButtonStyle(HwButton dialogButton) {
            dialogButton.setBackgroundResource(R.drawable.hwbutton_emphasize_audiokit);
            dialogButton.setTextColor(mContext.getResources().getColor(com.huawei.uikit.hwresources.R.color.emui_color_fg_inverse));
        }

        private void setTextButtonStyle(HwButton dialogButton) {
            dialogButton.setBackgroundResource(R.drawable.copy_hwbutton_selector_borderless_emui);
        }

        /**
         * 设置内容替换文字和点击事件。
         *
         * @param contentText     替换文字。
         * @param contentViewCallback 回调函数。
         * @return BaseBuilder实例
         */
        public BaseBuilder setContentTextView(CharSequence contentText, TextViewCallback contentViewCallback) {
            // Writes the same field as setContentText, and also registers the callback. A later
            // setContentText replaces the text but keeps the callback.
            this.mContentText = contentText;
            this.mContentViewCallback = contentViewCallback;
            return this;
        }

        /**
         * 设置标题。
         *
         * @param text 对话框标题内容
         * @return BaseBuilder实例
         */
        public BaseBuilder setTitle(String text) {
            // Sets the flag that initViews checks, together with non-empty text, before it builds
            // the title bar.
            mTextTitle = text;
            isShowTitle = true;
            return this;
        }

        /**
         * 设置标题的文字大小。
         *
         * @param dimen 对话框标题的文字大小
         * @return BaseBuilder实例
         */
        public BaseBuilder setTitleTxtDimen(float dimen) {
            this.mTitleTxtDimen = dimen;
            return this;
        }

        /**
         * 设置内容Key。
         *
         * @param contentTextTwo 第二段内容
         * @return BaseBuilder实例
         */
        public BaseBuilder setContentTextTwo(CharSequence contentTextTwo) {
            this.mContentTextTwo = contentTextTwo;
            return this;
        }

        /**
         * 设置居中的内容key。
         *
         * @param contentTextCentered 居中内容
         * @return BaseBuilder实例
         */
        public BaseBuilder setContentTextCentered(CharSequence contentTextCentered) {
            this.mContentTextCentered = contentTextCentered;
            return this;
        }

        /**
         * 设置标题图片。
         *
         * @param setImageTask 设置图片任务。
         * @param listener     标题图片点击监听器
         * @return BaseBuilder实例
         */
        public BaseBuilder showTitleImage(SetImageTask setImageTask, OnClickListener listener) {
            // Sets only the flag and the handlers. The image itself is produced by the task while
            // initTitle runs, and only when the title bar is shown.
            this.isShowTitleImage = true;
            this.mSetImageTask = setImageTask;
            this.mImageClickListener = listener;
            return this;
        }

        /**
         * 设置内容。
         *
         * @param contentTextStr 展示字符串
         * @return BaseBuilder实例
         */
        public BaseBuilder setContentText(CharSequence contentTextStr) {
            // Replaces the text but not any callback set through setContentTextView.
            this.mContentText = contentTextStr;
            return this;
        }

        public BaseBuilder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        /**
         * Stored here and applied to the dialog by create and recombined.
         */
        public BaseBuilder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        /**
         * 添加按钮。
         *
         * @param text       按钮文字
         * @param isEmphasize 是否强调按钮
         * @param listener   按钮点击监听器
         * @return BaseBuilder实例
         */
        public BaseBuilder addButton(String text, boolean isEmphasize, OnClickListener listener) {
            // The text colour is left at 0. It is ignored when isEmphasize is true.
            ButtonConfig button = new ButtonConfig();
            button.mText = text;
            button.isEmphasizeButton = isEmphasize;
            button.mOnClickListener = listener;
            mButtonList.add(button);
            return this;
        }

        /**
         * 添加按钮。
         *
         * @param text     按钮文字。
         * @param listener 按钮点击监听器
         * @param color    按钮字体的颜色
         * @return BaseBuilder实例
         */
        public BaseBuilder addButton(String text, int color, OnClickListener listener) {
            // Always a non-emphasized button, so the given colour is applied to its text.
            ButtonConfig button = new ButtonConfig();
            button.mText = text;
            button.mTextColor = color;
            button.isEmphasizeButton = false;
            button.mOnClickListener = listener;
            mButtonList.add(button);
            return this;
        }

        /**
         * Resets the title, title image, content texts and buttons to empty. The cancel flags,
         * title text size and content callback are kept, so a builder reused with recombined keeps
         * them.
         */
        public BaseBuilder clear() {
            isShowTitle = false;
            mTextTitle = "";
            isShowTitleImage = false;
            mSetImageTask = null;
            mImageClickListener = null;
            mContentText = "";
            mContentTextTwo = "";
            mContentTextCentered = "";
            mButtonList.clear();
            return this;
        }

        /**
         * Repeats create's steps on an existing dialog: setContentView replaces its previous
         * content, and cancel flags and window attributes are set again. A null dialog or a failed
         * inflation leaves it unchanged.
         */
        public void recombined(NewCustomDialog dialog) {
            if (dialog == null) {
                return;
            }
            View view = getLayout();
            if (view == null) {
                return;
            }
            initViews(dialog, view);
            dialog.setContentView(view);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            DensityUtils.setDialogAttributes(dialog.getWindow(), mContext);
        }
    }

    /**
     * Draws a horizontal line of the given colour and width between the visible rows of a vertical
     * RecyclerView, inset from each side.
     */
    public static class CommonItemDecoration extends RecyclerView.ItemDecoration {
        private int mColor;
        private int mLineWidth;
        private int mStartSpace;
        private int mEndSpace;

        public CommonItemDecoration(@ColorInt int color, int width, @DimenRes int startSpace, @DimenRes int endSpace) {
            mColor = color;
            mLineWidth = width;
            mStartSpace = startSpace;
            // Despite the resource annotation, both spaces are added directly as pixel offsets in
            // drawVertical. SelectListBuilder passes values already resolved to pixels.
            mEndSpace = endSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves mLineWidth pixels below each item, so the line drawn at the child's bottom
            // does not overlap the next row.
            outRect.bottom = mLineWidth;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawVertical(c, parent);
        }

        private void drawVertical(@NonNull Canvas c, @NonNull RecyclerView parent) {
            // Draws below every visible child except the last. For example, three visible children
            // get two lines. Children without RecyclerView.LayoutParams are skipped.
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft() + mStartSpace;
            int right = parent.getWidth() - parent.getPaddingRight() - mEndSpace;
            for (int i = 0; i < childCount; i++) {
                if (i == childCount - 1) {
                    break;
                }
                View child = parent.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
                    // The line's y position is the child's bottom plus its bottom margin, which
                    // falls in the space reserved by getItemOffsets.
                    int top = child.getBottom() + params.bottomMargin;

                    Paint paint = new Paint();
                    paint.setColor(mColor);
                    paint.setStrokeWidth(mLineWidth);
                    c.drawLine(left, top, right, top, paint);
                }
            }
        }
    }

    /**
     * Adds a checkbox with a label to the content. It is shown only when the label text is
     * non-empty, and the label is tappable as well.
     */
    public static class CheckBuilder extends BaseBuilder {
        private boolean isDefaultChecked;
        private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
        private String mCheckText;

        public CheckBuilder(Context context) {
            super(context);
        }

        private void setCheckBoxGravity(HwCheckBox hwCheckBox, HwTextView hwTextView, ConstraintLayout layout) {
            // Posted so the text has been laid out and its line count is known. With a single
            // line, the checkbox's bottom is also constrained to the row's bottom; longer labels
            // keep the layout's constraints.
            hwCheckBox.post(() -> {
                if (hwTextView.getLineCount() == 1) {
                    ViewGroup.LayoutParams params = hwCheckBox.getLayoutParams();
                    if (params instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) params;
                        constraintLayoutParams.bottomToBottom = layout.getId();
                        hwCheckBox.setLayoutParams(constraintLayoutParams);
                    }
                }
            });
        }

        @Override
        protected void initContentLayout(NewCustomDialog dialog, LinearLayout contentLayout) {
            super.initContentLayout(dialog, contentLayout);
            if (!TextUtils.isEmpty(mCheckText)) {
                ConstraintLayout layout = contentLayout.findViewById(R.id.layout_checkbox);
                layout.setVisibility(View.VISIBLE);
                HwCheckBox hwCheckBox = contentLayout.findViewById(R.id.dialog_checkbox);
                // The initial state is set before the listener is attached, so the default checked
                // value does not fire the callback.
                hwCheckBox.setChecked(isDefaultChecked);
                HwTextView hwTextView = contentLayout.findViewById(R.id.text_checkbox);
                hwTextView.setText(mCheckText);

                setCheckBoxGravity(hwCheckBox, hwTextView, layout);

                // Tapping the label toggles the checkbox, which fires the same change listener as
                // tapping the box itself.
                View.OnClickListener onClickListener = (v -> hwCheckBox.setChecked(!hwCheckBox.isChecked()));
                hwCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
                hwTextView.setOnClickListener(onClickListener);
            }
        }

        public CheckBuilder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            mOnCheckedChangeListener = listener;
            return this;
        }

        public CheckBuilder setIsDefaultChecked(boolean isDefaultChecked) {
            this.isDefaultChecked = isDefaultChecked;
            return this;
        }

        public CheckBuilder setCheckText(String text) {
            mCheckText = text;
            return this;
        }

        @Override
        public CheckBuilder clear() {
            super.clear();
            mCheckText = "";
            mOnCheckedChangeListener = null;
            return this;
        }
    }

    /**
     * Adds a secondary text line, an optional progress bar and a layout gravity for the main
     * content text.
     */
    public static class TextBuilder extends BaseBuilder {
        private CharSequence mContentTextSecondary;
        private boolean isProgressBar = false;
        private int mContentGravity;

        public TextBuilder(Context context) {
            super(context);
        }

        public TextBuilder setContentTextSecondary(CharSequence contentTextSecondary) {
            mContentTextSecondary = contentTextSecondary;
            return this;
        }

        public TextBuilder setContentGravity(int gravity) {
            mContentGravity = gravity;
            return this;
        }

        @Override
        protected void initContentLayout(NewCustomDialog dialog, LinearLayout contentLayout) {
            super.initContentLayout(dialog, contentLayout);
            // mContentGravity starts at 0, so by default this branch runs and writes gravity 0.
            // Only a negative value skips it, and clear sets START.
            if (mContentGravity >= 0) {
                HwTextView textView = contentLayout.findViewById(R.id.tv_content_text);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
                    linearLayoutParams.gravity = mContentGravity;
                    textView.setLayoutParams(linearLayoutParams);
                }
            }
            if (!TextUtils.isEmpty(mContentTextSecondary)) {
                TextView contentText = contentLayout.findViewById(R.id.tv_content_text_secondary);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(mContentTextSecondary);
            }
            if (isProgressBar) {
                contentLayout.findViewById(R.id.connectProgressBar).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns the BaseBuilder type, so chained calls after this one can only reach BaseBuilder
         * setters.
         */
        public BaseBuilder showmIsProgressBar(boolean show) {
            isProgressBar = show;
            return this;
        }

        @Override
        public TextBuilder clear() {
            super.clear();
            mContentTextSecondary = "";
            isProgressBar = false;
            mContentGravity = Gravity.START;
            return this;
        }
    }

    /**
     * Shows a list of selectable items in a RecyclerView through SingleSelectListAdapter. Choosing
     * an item closes the dialog and reports the item.
     */
    public static class SelectListBuilder<T extends IListItem> extends BaseBuilder {
        private List<SelectListItem<T>> mSelectListItems;
        private OnSelectListener<T> mSelectListener;
        private SingleSelectListAdapter<T> mAdapter;
        private int mRadioButtonDrawableId = 0;

        public SelectListBuilder(Context context) {
            super(context);
        }

        @Override
        protected void initContentLayout(NewCustomDialog dialog, LinearLayout contentLayout) {
            super.initContentLayout(dialog, contentLayout);
            if (mSelectListItems == null || mSelectListItems.size() == 0) {
                return;
            }
            RecyclerView recyclerView = contentLayout.findViewById(R.id.rv_list);
            recyclerView.setVisibility(View.VISIBLE);
            Resources dialogResources = recyclerView.getResources();

            HwTextView textView = contentLayout.findViewById(R.id.tv_content_text);
            // The main content text is only visible when super showed it, so the gap above the
            // list appears only beneath that text. This relies on super having run first.
            if (textView.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    params.topMargin = dialogResources.getDimensionPixelSize(R.dimen.margin_m);
                    recyclerView.setLayoutParams(params);
                }
            }
            if (dialogResources != null) {
                // 设置分割线
                recyclerView.addItemDecoration(new CommonItemDecoration(
                    dialogResources.getColor(R.color.emui_color_divider_horizontal), 1,
                    dialogResources.getDimensionPixelOffset(com.huawei.uikit.hwresources.R.dimen.id_fa_corner_radius_list_card_bg),
                    dialogResources.getDimensionPixelOffset(com.huawei.uikit.hwresources.R.dimen.id_fa_corner_radius_list_card_bg)));

                mAdapter = new SingleSelectListAdapter<>(mContext, mSelectListItems, mRadioButtonDrawableId);
                recyclerView.setAdapter(mAdapter);
                // A selection dismisses the dialog first and then notifies mSelectListener, if one
                // is set.
                mAdapter.setOnSelectListener(item -> {
                    dialog.dismiss();
                    if (mSelectListener != null) {
                        mSelectListener.onItemSelected(item);
                    }
                });
            }
        }

        public SelectListBuilder<T> setSelectListItems(List<SelectListItem<T>> selectListItems) {
            mSelectListItems = selectListItems;
            return this;
        }

        public SelectListBuilder<T> setRadioButtonDrawableId(int drawableId) {
            mRadioButtonDrawableId = drawableId;
            return this;
        }

        public SelectListBuilder<T> setSelectListener(OnSelectListener<T> listener) {
            mSelectListener = listener;
            return this;
        }
    }

  /**
   * Fills the icon section with an optional title, prompt, static image and Lottie animation. Each
   * part appears only when its own setter supplied a value.
   */
  public static class ImageBuilder extends BaseBuilder{

        private String mHintText;
        private int mIcon;
        private String imageAssets;
        private String mSelectedResourcePath;
        /**
         * This field belongs to this class and is separate from BaseBuilder's private title. It
         * fills tv_icon_title in the icon section, not the dialog's title bar.
         */
        private String mTextTitle;
        private boolean isShowIcon;

        public ImageBuilder(Context context) {
            super(context);
        }

        public ImageBuilder setHint(String text) {
            mHintText = text;
            return this;
        }

        public ImageBuilder setTextTitle(String text) {
            mTextTitle = text;
            return this;
        }

        public ImageBuilder setIcon(int icon,boolean isShow) {
            mIcon = icon;
            isShowIcon = isShow;
            return this;
        }

        public ImageBuilder setSelectedResourcePath(String resourcePath, String imageAssets) {
            mSelectedResourcePath = resourcePath;
            this.imageAssets = imageAssets;
            return this;
        }

        @Override
        protected void initContentLayout(NewCustomDialog dialog, LinearLayout contentLayout) {
            super.initContentLayout(dialog, contentLayout);

            LinearLayout iconLayout = contentLayout.findViewById(R.id.layout_icon_content);
            // The icon section is made visible for every ImageBuilder dialog, even when all of its
            // parts end up hidden.
            iconLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mTextTitle)) {
                HwTextView hwTextView = iconLayout.findViewById(R.id.tv_icon_title);
                hwTextView.setText(mTextTitle);
                hwTextView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(mHintText)) {
                HwTextView hwTextView = iconLayout.findViewById(R.id.tv_icon_prompt);
                hwTextView.setText(mHintText);
                hwTextView.setVisibility(View.VISIBLE);
            }

            if (isShowIcon) {
                HwImageView hwImageView = iconLayout.findViewById(R.id.iv_icon);
                hwImageView.setImageResource(mIcon);
                hwImageView.setVisibility(View.VISIBLE);
            }

            // The animation needs a resource path. The image assets folder and merge paths are set
            // only when a folder is given. A repeat count of 0 plays it once, starting as soon as
            // the content is built.
            if (!TextUtils.isEmpty(mSelectedResourcePath)) {
                LottieAnimationView todoAnimation = iconLayout.findViewById(R.id.complete_view_lottie);
                if (!TextUtils.isEmpty(imageAssets)) {
                    todoAnimation.setImageAssetsFolder(imageAssets);
                     todoAnimation.enableMergePathsForKitKatAndAbove(true);
                }
                todoAnimation.setVisibility(View.VISIBLE);
                todoAnimation.setRepeatCount(0);
                todoAnimation.setAnimation(mSelectedResourcePath);
                todoAnimation.playAnimation();
            }
        }

        @Override
        public ImageBuilder clear() {
            super.clear();
            mTextTitle = "";
            mHintText = "";
            isShowIcon = false;
            imageAssets = "";
            mSelectedResourcePath = "";
            return this;
        }
    }

    /**
     * Limits input by the length ConvertUtils.getUtf8Length reports, instead of by character
     * count. It reports every attempted edit to a callback before deciding whether to accept,
     * reject or shorten it.
     */
    private static class ChineseCharatorLengthFilter implements InputFilter {
        private IInputBeforeTextCallback beforeTextCallback;
        private int maxLength;

        // maxLength 控件最大控制长度
        // beforeTextCallback 输入前回调 string包含剩余字符长度判断
        public ChineseCharatorLengthFilter(int maxLength, IInputBeforeTextCallback beforeTextCallback) {
            this.maxLength = maxLength;
            this.beforeTextCallback = beforeTextCallback;
        }

        public interface IInputBeforeTextCallback {
            void onBeforeTextChange(String text);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            if (beforeTextCallback != null) {
                // The callback gets the whole existing text followed by the whole incoming text,
                // regardless of the dstart to dend range being replaced.
                beforeTextCallback.onBeforeTextChange(dest.toString() + source);
            }
            // The remaining budget is the limit minus the measured existing text. For example,
            // with a limit of 10 and existing text measuring 8, 2 remain: an insert measuring 3
            // returns "" and is dropped, while one measuring 2 that spans 2 characters returns
            // null and is kept as is.
            int remianLen = maxLength - ConvertUtils.getUtf8Length(dest);
            if (remianLen < ConvertUtils.getUtf8Length(source)) {
                return "";
            }
            if (remianLen >= end - start) {
                return null;
            } else {
                int keep = remianLen + start;
                // Cutting right after a high surrogate would split a pair, so the cut moves back
                // one character. If that leaves nothing to keep, the whole insert is dropped.
                if (Character.isHighSurrogate(source.charAt(keep - 1))
                        && --keep == start) {
                    return "";
                }
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * Shows items as a horizontal row of icon and label cells. Tapping a cell reports its item and
     * leaves the dialog open.
     */
    public static class HorizontalIconListBuilder<T extends IIconListItem> extends BaseBuilder {

        private List<T> mSelectListItems;
        private OnSelectListener<T> mSelectListener;


        public HorizontalIconListBuilder(Context context) {
            super(context);
        }

        @Override
        protected void initContentLayout(NewCustomDialog dialog, LinearLayout contentLayout) {
            super.initContentLayout(dialog, contentLayout);
            if (mSelectListItems == null || mSelectListItems.size() == 0) {
                return;
            }
            LinearLayout linearLayout = contentLayout.findViewById(R.id.layout_horizontal_list);
            linearLayout.setVisibility(View.VISIBLE);

            for (T item : mSelectListItems) {
                // Each cell is inflated from layout_horizontalicon_dialog without attaching it,
                // using the context of a view from getLayout, and is added to the row explicitly
                // below.
                HwColumnLinearLayout horizontalLayout = (HwColumnLinearLayout)LayoutInflater.from(getLayout().getContext())
                        .inflate(R.layout.layout_horizontalicon_dialog, linearLayout,false);
                HwImageView iconImage =horizontalLayout.findViewById(R.id.icon);
                iconImage.setImageResource(item.getIconResId());
                HwTextView textView = horizontalLayout.findViewById(R.id.text);
                textView.setText(item.getText());
                horizontalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards the tapped item to mSelectListener. The dialog is not dismissed
                        // here.
                        mSelectListener.onItemSelected(item);
                    }
                });
                // A weight sum of 1 is set on each cell before it joins the row.
                horizontalLayout.setWeightSum(1);
                linearLayout.addView(horizontalLayout);
            }
        }

        public HorizontalIconListBuilder<T> setSelectListItems(List<T> selectListItems) {
            mSelectListItems = selectListItems;
            return this;
        }

        public HorizontalIconListBuilder<T> setSelectListener(OnSelectListener<T> listener) {
            this.mSelectListener = listener;
            return this;
        }
    }

    /**
     * Called by initContentLayout with the main content TextView after its text is set, and only
     * when that text is non-empty.
     */
    public interface TextViewCallback {
        /**
         * 回调函数。
         *
         * @param view 内容
         */
         void onConfig(TextView view);
    }

    /**
     * Called by initTitle with the title image view after it is made visible. The implementation
     * decides what to show in it.
     */
    public interface SetImageTask {
        /**
         * 设置图片任务。
         *
         * @param imageView 图片组件
         */
         void showImage(HwImageView imageView);
    }
}
