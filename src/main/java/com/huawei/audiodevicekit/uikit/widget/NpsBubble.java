/*
 * Wraps a popup bubble that has a title and two buttons, all built once in the constructor from an
 * inflated layout. show places it below an anchor, with offsets chosen by product type, and a
 * click on either button is passed to the optional listener before the bubble closes. dismiss and
 * isShowing check popupWindow for null because the popup is only created when the inflated root is
 * a ViewGroup.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

public class NpsBubble implements View.OnClickListener {

    private static final String TAG = "NpsPopWindow";
    private static final int PAD_ARROW_POSITION = 133;
    private static final int PAD_POSITION_Y = 138;
    /**
     * Offsets in dp; show converts them to pixels and negates them before passing them to
     * showAsDropDown.
     */
    private static final int GENESIS_OFFSET_X = 178;
    private static final int GENESIS_OFFSET_Y = -8;
    private static final int SMART_LIFE_OFFSET_X = 165;
    private static final int SMART_LIFE_OFFSET_Y = 8;

    private PopupWindow popupWindow;
    private Context context;

    private HwButton mNpsEnter;
    private HwButton mNpsReject;
    private TextView npsBubbleTitle;
    private HwBubbleLayout mHwBubbleLayout;

    private View.OnClickListener listener = null;

    public NpsBubble(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.nps_bubble, null, false);
        // Only a ViewGroup root creates the popup and wires the buttons; otherwise these fields
        // stay null.
        if (contentView instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) contentView;
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Make the popupWindow touchable when it shows
            popupWindow.setTouchable(true);
            // Together with setFocusable, this lets a touch outside the bubble or the Back key
            // close it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            initView(content);
        }
    }

    /**
     * Scales by the display density; for example, 165 dp at density 3.0 gives 495 px, and the int
     * cast truncates any fraction toward zero.
     */
    private int dp2px(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    private void initView(ViewGroup content) {
        mNpsReject = content.findViewById(R.id.nps_reject);
        mNpsEnter = content.findViewById(R.id.nps_enter);
        npsBubbleTitle = content.findViewById(R.id.nps_bubble_title);
        mHwBubbleLayout = content.findViewById(R.id.bubble_layout_popup);
        mNpsReject.setOnClickListener(this);
        mNpsEnter.setOnClickListener(this);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // The listener receives the clicked button itself, so it can tell reject from enter by id;
        // the bubble closes whichever button was clicked.
        if (listener != null) {
            listener.onClick(v);
        }
        popupWindow.dismiss();
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, String strNpsBubbleTitle) {
        if (anchor == null || context == null) {
            return;
        }
        // The same product check picks both the X and the Y offset, so the two values always come
        // from one product set.
        int offsetX = dp2px(anchor.getResources(),
                ProductInfo.getInstance().isSmartLife() ? SMART_LIFE_OFFSET_X
                        : GENESIS_OFFSET_X);
        int offsetY = dp2px(anchor.getResources(),
                ProductInfo.getInstance().isSmartLife() ? SMART_LIFE_OFFSET_Y
                        : GENESIS_OFFSET_Y);
        // The title keeps the layout's own text when the argument is null or empty, or when the
        // overseas override is active.
        if (!TextUtils.isEmpty(strNpsBubbleTitle) && !LocaleUtils.isOverseasOverride()) {
            npsBubbleTitle.setText(strNpsBubbleTitle);
        }
        // The offsets are negated. For smart life at density 2.0, offsetX is 330 and offsetY is
        // 16, so the bubble sits 330 px left of and 16 px above the anchor's drop-down spot. The
        // other product's -8 dp Y offset becomes +16 px, which moves the bubble down.
        popupWindow.showAsDropDown(anchor, -offsetX, -offsetY);
    }
}
