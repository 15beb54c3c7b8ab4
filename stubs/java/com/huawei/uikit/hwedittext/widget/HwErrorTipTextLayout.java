/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwedittext.widget.HwErrorTipTextLayout:
 * a layout around an input field that shows an error text under it.
 */
package com.huawei.uikit.hwedittext.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HwErrorTipTextLayout extends RelativeLayout {
    /** the error line under the input, created by the subclass or by setError */
    protected TextView mErrorView;

    protected int mErrorTextAppearance = android.R.style.TextAppearance_Small;

    private EditText editText;

    public HwErrorTipTextLayout(Context context) {
        super(context);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwErrorTipTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditText getEditText() {
        return editText;
    }

    protected void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Shows the error under the input; an empty text hides it.
     */
    public void setError(CharSequence error) {
        if (mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setTextAppearance(mErrorTextAppearance);
            addView(mErrorView);
        }
        mErrorView.setText(error);
        mErrorView.setTextColor(0xFFE84026);
        mErrorView.setVisibility(TextUtils.isEmpty(error) ? GONE : VISIBLE);
    }

    /**
     * Layout parameters for the input frame: full width, at the top.
     */
    protected ViewGroup.LayoutParams updateEditTextMargin(ViewGroup.LayoutParams params) {
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
            : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        return lp;
    }
}
