/*
 * Builds a naming dialog with a title, a text field, a warning line under the field, and cancel
 * and OK buttons. The Builder inflates the layout once in its constructor and again in create(),
 * keeping the title string so that it survives the second inflation; the warning views and the
 * edit text exist only after create(). Button clicks go to the caller's listeners along with the
 * dialog and the button constant, and they do not dismiss it. Typing in the field restores the
 * neutral prompt style that showWarning or showWarningResource turned red.
 */
package com.huawei.audiodevicekit.devicesettings.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.audiodevicekit.devicesettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 共用的命名输入弹窗
 */
public class CustomNewDialog extends Dialog {
    /**
     * Private, so instances come only from Builder.create().
     */
    private CustomNewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private TextView titleView;
        private String title;
        private EditText editText;
        private View contentView;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private TextView warningText;
        private View warningView;
        private View editTextDivider;
        private String warningMessage;

        public Builder(@NonNull Context context) {
            this.context = context;
            // This first inflation gives setTitle a live title view before create(); create()
            // replaces it with a fresh one.
            contentView = LayoutInflater.from(context).inflate(R.layout.common_ui_custom_dialog_new, null);
            titleView = contentView.findViewById(R.id.common_ui_name_title);
        }

        /**
         * Puts back the prompt text, the secondary text color and the black divider, but leaves
         * the warning line's visibility as it is. Does nothing until create() has found the views.
         */
        private void resetWarningStyle() {
            if (warningText == null || editTextDivider == null) {
                return;
            }
            warningText.setTextColor(ContextCompat.getColor(context, R.color.emui_selector_text_secondary));
            warningText.setText(R.string.common_ui_naming_prompt);
            editTextDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        }

        private void bindButtons(CustomNewDialog dialog, Button cancelBtn, Button okBtn) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Listeners are read at click time, so ones set after create() still apply;
                    // neither button dismisses the dialog by itself.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            // Every edit clears the red styling of a shown warning, so a warning lasts only until
            // the user types again.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    resetWarningStyle();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable text) {
                }
            });
        }

        /**
         * Each call inflates new views and points the builder's fields at them, so later
         * showWarning or getEditText calls act on the dialog made last.
         */
        public CustomNewDialog create() {
            contentView = LayoutInflater.from(context).inflate(R.layout.common_ui_custom_dialog_new, null);
            titleView = contentView.findViewById(R.id.common_ui_name_title);
            // A null or empty title keeps the layout's own title text.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            warningView = contentView.findViewById(R.id.common_ui_name_warning_view);
            warningText = contentView.findViewById(R.id.common_ui_name_warning_text);
            if (!TextUtils.isEmpty(warningMessage)) {
                warningText.setText(warningMessage);
            }

            editText = contentView.findViewById(R.id.common_ui_name_edittext);
            editTextDivider = contentView.findViewById(R.id.common_ui_name_edittext_view);
            Button cancelBtn = contentView.findViewById(R.id.common_ui_name_cancle_btn);
            Button okBtn = contentView.findViewById(R.id.common_ui_name_ok_btn);
            CustomNewDialog dialog = new CustomNewDialog(context, R.style.Custom_Dialog_Style);
            bindButtons(dialog, cancelBtn, okBtn);

            dialog.addContentView(contentView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(contentView);
            // Touches outside the window do not cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);

            DensityUtils.setDialogAttributes(dialog.getWindow(), context);

            return dialog;
        }

        /**
         * Null until create() runs.
         */
        public EditText getEditText() {
            return editText;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Stores the string for create() and also sets it on the current title view at once, which
         * the constructor has already found.
         */
        public Builder setTitle(int resId) {
            title = context.getString(resId);
            if (titleView != null) {
                titleView.setText(context.getString(resId));
            }
            return this;
        }

        /**
         * Ignored before create(); afterwards it shows the warning line, gives its text the
         * warning color and turns the divider red until the next edit.
         */
        public void showWarningResource(int resId) {
            if (warningView == null || warningText == null || editTextDivider == null) {
                return;
            }
            warningText.setText(resId);
            warningText.setTextColor(ContextCompat.getColor(context, R.color.scene_name_edit_warning_text));
            warningView.setVisibility(View.VISIBLE);
            editTextDivider.setBackgroundColor(Color.RED);
        }

        public void showWarning(String text) {
            if (warningView == null || warningText == null || editTextDivider == null) {
                return;
            }
            warningText.setText(text);
            warningText.setTextColor(ContextCompat.getColor(context, R.color.scene_name_edit_warning_text));
            warningView.setVisibility(View.VISIBLE);
            editTextDivider.setBackgroundColor(Color.RED);
        }
    }

    /**
     * Showing with a window token that is no longer valid, as when the owning activity is gone,
     * throws; these two exceptions are logged and the dialog simply stays hidden.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (IllegalArgumentException e) {
            LogUtils.e("CustomNewDialog", "CustomNewDialog--show--IllegalArgumentException");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e("CustomNewDialog", "CustomNewDialog--show--WindowManager.BadTokenException");
        }
    }
}
