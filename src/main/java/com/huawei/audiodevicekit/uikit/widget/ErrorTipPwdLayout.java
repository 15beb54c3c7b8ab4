/*
 * Input container that adopts the EditText of an added HwIconTextLayout child and builds a hidden
 * error TextView beneath it. On Android Q and later it also sets custom text selection handles.
 * Any other child is added unchanged.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.hwedittext.widget.HwIconTextLayout;

/**
 * 容错密码输入框
 * */
public class ErrorTipPwdLayout extends HwErrorTipTextLayout {
    public ErrorTipPwdLayout(@NonNull Context context) {
        super(context);
    }

    public ErrorTipPwdLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorTipPwdLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在输入框下方添加错误提示视图，并设置文本选择手柄图标
     * */
    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        // Only an HwIconTextLayout child gets the extra setup, and its EditText becomes the one
        // this layout manages.
        if (child instanceof HwIconTextLayout) {
            HwIconTextLayout mInputFrame = (HwIconTextLayout) child;
            setEditText(mInputFrame.getEditText());

            // The three handle setters exist from API 29 (Android Q), so older devices keep the
            // default handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mInputFrame.getEditText().setTextSelectHandle(R.drawable.ic_selected);
                mInputFrame.getEditText().setTextSelectHandleLeft(R.drawable.ic_selected);
                mInputFrame.getEditText().setTextSelectHandleRight(R.drawable.ic_selected);
            }

            // The error view starts GONE so it takes no space until shown, and its side padding
            // copies this layout's own padding.
            mErrorView = new TextView(getContext());
            mErrorView.setVisibility(GONE);
            int marginTop = getResources()
                    .getDimensionPixelSize(com.huawei.uikit.hwedittext.R.dimen.hwedittext_dimens_text_margin_fifth);
            mErrorView.setPaddingRelative(getPaddingLeft(), marginTop, getPaddingRight(), 0);
            TextViewCompat.setTextAppearance(mErrorView, mErrorTextAppearance);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, child.getId());
            mErrorView.setLayoutParams(lp);
            // This call re-enters this override, but a TextView takes the else branch and is
            // appended at the end.
            addView(mErrorView);

            // The input frame is then inserted at index 0, ahead of the error view.
            super.addView(child, 0, updateEditTextMargin(params));
        } else {
            super.addView(child, index, params);
        }
    }
}
