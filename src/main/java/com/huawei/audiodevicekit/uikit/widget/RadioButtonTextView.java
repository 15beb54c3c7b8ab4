package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.audiodevicekit.uikit.R;

/**
 * Radio button row with a title.
 *
 */

public class RadioButtonTextView extends LinearLayout {
    public static final String TAG = RadioButtonTextView.class.getSimpleName();

    private int checkId;

    private LinearLayout container;

    private RelativeLayout clickLinearLayout;

    private View dividingLine;

    private MultiUsageTextView radioBtn;

    /**
     * create RadioButtonTextView.
     *
     * @param context app context.
     */
    public RadioButtonTextView(Context context) {
        this(context, null);
    }

    /**
     * create RadioButtonTextView.
     *
     * @param context app context.
     * @param attrs attrs
     */
    public RadioButtonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * create RadioButtonTextView.
     *
     * @param context app context.
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public RadioButtonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated into this view, so the findViewById calls in initView resolve against the
        // layout.
        inflater.inflate(R.layout.base_view_radiobutton, this);
        initView();
        // Initial state: a fixed literal title, check id 0, unchecked, divider shown.
        radioBtn.setPrimacyTextView("未设置");
        checkId = 0;
        radioBtn.setCheckedState(false);
        radioBtn.setDividerVisiable(true);
    }

    private void initView() {
        // radio_btn must exist in base_view_radiobutton; every setter below dereferences radioBtn.
        radioBtn = (MultiUsageTextView) findViewById(R.id.radio_btn);
        container = (LinearLayout) findViewById(R.id.container);
    }

    /**
     * get Check Id.
     *
     * @return Id of Check .
     */
    public int getCheckId() {
        return checkId;
    }

    /**
     * get Checked state.
     *
     * @return whether the radio button is checked.
     */
    public boolean getChecked() {
        // Checked state lives only in radioBtn; checkId is independent of it.
        return radioBtn.getCheckedState();
    }

    /**
     * get View of Radio Button.
     *
     * @return view of radio button.
     */
    public MultiUsageTextView getRadioBtn() {
        return radioBtn;
    }

    /**
     * Private, so checkId stays at 0 unless changed internally.
     */
    private void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    /**
     * set Checked.
     *
     * @param isChecked sellect checked.
     */
    public void setChecked(boolean isChecked) {
        radioBtn.setCheckedState(isChecked);
    }

    /**
     * set is Show Dividing.
     *
     * @param ShowDividing show Dividing.
     */
    public void setIsShowDividing(boolean ShowDividing) {
        radioBtn.setDividerVisiable(ShowDividing);
    }

    /**
     * set Radio Button.
     *
     * @param radioBtn view of radio button.
     */
    public void setRadioBtn(MultiUsageTextView radioBtn) {
        // Only repoints later calls; the inflated view stays in the layout.
        this.radioBtn = radioBtn;
    }

    private void setTitle(String title) {
        radioBtn.setPrimacyTextView(title);
    }

    /**
     * set subTitle Title.
     *
     * @param secondTitle sub Title.
     */
    public void setSubTitleTitle(String secondTitle) {
        radioBtn.setCheckSubName(secondTitle, true);
    }
}
