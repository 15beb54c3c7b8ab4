/*
 * A detail-page card view that shows a title plus either a switch or a logo image, with an
 * optional noise-control section below. setCardInfo picks the mode: an openImg of 0 gives switch
 * mode, and any other value is shown as the logo. A closeImg of -1 turns off swapping between the
 * open and closed logo images. setSwitchState, setNoiseState and setAiNoiseState share
 * hasNoiseState, noiseState and aiNoiseState, so the level layout appears only when the switch is
 * checked and a noise state has arrived. setConnectState enables or dims the card until
 * lockConnectState is called.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view.widget.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.audiodetail.R;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.interfaces.IBaseCard;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.AccessoryTextView;
import com.huawei.audiodevicekit.utils.ImageUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwswitch.widget.HwSwitch;

import java.util.Locale;

public class AudioCardWidget extends LinearLayout implements Connectable, IBaseCard {
    private String tagName;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView logoView;
    private View updateView;
    private HwAdvancedCardView cardView;
    private LinearLayout itemView;
    private HwSwitch hwSwitch;
    private View emptyView;
    private View logoLayout;
    private RelativeLayout ancLevelLayout;
    private LinearLayout noiseControlContainer;
    private ImageView aiSceneImage;
    private AccessoryTextView ancSubContent;
    private ConstraintLayout itemLayout;
    /**
     * Stays -1 until setCardInfo runs; the value 0 means switch mode, and toggleSwitch,
     * getSwitchState and setSwitchState each check for it.
     */
    private int openImg = -1;
    /**
     * -1 means no closed image, so setCardInfo skips setState and setSubTitle never swaps the
     * logo.
     */
    private int closeImg = -1;
    /**
     * Set only by lockConnectState and never cleared here, so once set, every later
     * setConnectState call does nothing.
     */
    private boolean connectLocked = false;
    private boolean updateShown = false;

    private boolean hasNoiseState;    //判断是否有该噪声模式功能
    private int noiseState;    //设置噪声模型
    private int aiNoiseState;    //设置智能降噪状态

    public AudioCardWidget(Context context) {
        super(context);
        initView();
    }

    public AudioCardWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Maps 1 to the comfortable title and both 0 and 3 to the balance title; any other value, such
     * as 2, gives an empty string.
     */
    private String getNoiseTitle(int state) {
        if (state == 1) {
            return getContext().getString(R.string.base_noise_comfortable_title);
        } else if (state == 0 || state == 3) {
            return getContext().getString(R.string.base_noise_balance_title);
        }
        return "";
    }

    private void initView() {
        // The layout is inflated into this view, so calling findViewById on view or on this
        // searches the same tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_card, this);
        titleView = view.findViewById(R.id.tv_view_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        logoView = view.findViewById(R.id.ivLogo);
        updateView = view.findViewById(R.id.fLUpdate);
        cardView = view.findViewById(R.id.view_item_car);
        itemView = view.findViewById(R.id.ll_item_view);
        hwSwitch = findViewById(R.id.hwswitch);
        emptyView = findViewById(R.id.empty);
        logoLayout = view.findViewById(R.id.logo_layout);

        ancLevelLayout = view.findViewById(R.id.noise_level_control);
        noiseControlContainer = view.findViewById(R.id.noise_control_contain);
        aiSceneImage = view.findViewById(R.id.iv_anc_intelligent_scene);
        ancSubContent = view.findViewById(R.id.tv_anc_sub_content);
        itemLayout = findViewById(R.id.view_item);

        // The switch cannot be toggled by touch; its state changes only through setSwitchState or
        // toggleSwitch.
        hwSwitch.setClickable(false);
        cardView.setClickAnimationEnable(false);
    }

    private boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isUpdateShown() { return updateShown; }
    /**
     * Does nothing in logo mode, because only switch mode has a switch to flip.
     */
    public void toggleSwitch() { if (openImg == 0) { setSwitchState(!hwSwitch.isChecked()); } }
    /**
     * isClick is the starting switch state in switch mode and, when closeImg is not -1, the
     * enabled state of the subtitle. openImg must be stored before setSwitchState runs, because
     * that method returns early unless openImg is 0.
     */
    public void setCardInfo(String tag, String name, @DrawableRes int openImg, @DrawableRes int closeImg, boolean isClick) {
        this.tagName = tag;
        this.openImg = openImg;
        this.closeImg = closeImg;
        titleView.setText(name);
        if (this.openImg == 0) {
            hwSwitch.setVisibility(View.VISIBLE);
            logoLayout.setVisibility(GONE);
            emptyView.setVisibility(View.VISIBLE);
            itemView.setBackground(null);
            setSwitchState(isClick);
        } else {
            hwSwitch.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            logoLayout.setVisibility(View.VISIBLE);
            // The help icon is set through ImageUtils.setMirroredDrawable, and every other logo is
            // set directly.
            if (this.openImg == ResourceUtils2.getMipmapId("ic_help")) {
                ImageUtils.setMirroredDrawable(logoView, this.openImg, getContext());
            } else {
                logoView.setImageResource(this.openImg);
            }
        }
        // Shows the "enabled" subtitle and the open image, or hides the subtitle and shows the
        // closed image.
        if (this.closeImg != -1) { setState(isClick); }
    }
    public void lockConnectState() { connectLocked = true; }
    public View getAncLevelView() { return ancLevelLayout; }
    public int getOpenImg() { return openImg; }
    /**
     * Always false in logo mode, whatever state the hidden switch holds.
     */
    public boolean getSwitchState() { return openImg == 0 && hwSwitch.isChecked(); }
    /**
     * Returns the placeholder view shown in switch mode, not the HwSwitch itself.
     */
    public View getSwitchView() { return emptyView; }
    @Override public String getTagName() { return tagName; }
    public void setUpdateShown() { updateShown = true; }

    /**
     * The subtitle text is set in every case but is visible only when isClick is true.
     */
    public void setSubTitle(String text, boolean isClick) {
        subTitleView.setText(text);
        if (isClick) {
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        if (closeImg == -1) {
            return;
        }
        if (isClick) {
            logoView.setImageResource(openImg);
        } else {
            logoView.setImageResource(closeImg);
        }
    }

    /**
     * State 3 also shows the aeroplane scene image. The combined subtitle is rebuilt only while
     * noiseState is 3. For example, noiseState 3 with state 1 gives the smart title followed by "
     * (" + the comfortable title + ")".
     */
    public void setAiNoiseState(int state) {
        if (state == 3) {
            aiSceneImage.setVisibility(View.VISIBLE);
            aiSceneImage.setImageResource(R.drawable.ic_noise_aeroplanes);
        } else {
            aiSceneImage.setVisibility(View.GONE);
        }
        aiNoiseState = state;
        if (noiseState == 3) {
            String title = getResources().getString(R.string.base_noise_samrt_title) + " (" + getNoiseTitle(aiNoiseState) + ")";
            ancSubContent.setText(title);
        }
    }

    public void setAncSceneVisibility(boolean visibility) {
        aiSceneImage.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setConnectState(boolean isConnect) {
        if (!connectLocked) {
            setEnable(isConnect);
            emptyView.setEnabled(isConnect);
            ancLevelLayout.setEnabled(isConnect);
        }
    }

    public void setEnable(boolean canUsed) {
        setEnabled(canUsed);
        setClickable(canUsed);
        // A disabled card is dimmed to 38% opacity.
        setAlpha(canUsed ? 1.0f : 0.38f);
    }

    public void setIsShowRemind(boolean isShow) {
        if (isShow) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.accessory_img_circle_red, 0);
            // Adds 8dp, converted to pixels, between the title text and the red dot.
            titleView.setCompoundDrawablePadding(DensityUtils.dipToPx(8.0f));
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            titleView.setCompoundDrawablePadding(0);
        }
    }

    public void setIsShowUpdate(boolean isShow) {
        if (isShow) {
            updateView.setVisibility(View.VISIBLE);
        } else {
            updateView.setVisibility(View.GONE);
        }
    }

    public void setMarginLeft(int margin) {
        // The cast needs cardView's layout params to be LinearLayout.LayoutParams. In RTL the
        // "left" margin is written to rightMargin, so the gap stays on the starting side.
        LayoutParams params = (LayoutParams) cardView.getLayoutParams();
        if (isRtl()) { params.rightMargin = margin; } else { params.leftMargin = margin; }
        cardView.setLayoutParams(params);
    }

    public void setMarginRight(int margin) {
        LayoutParams params = (LayoutParams) cardView.getLayoutParams();
        if (isRtl()) { params.leftMargin = margin; } else { params.rightMargin = margin; }
        cardView.setLayoutParams(params);
    }

    public void setNoiseState(int state) {
        //有降噪信息
        if (state != 255 && state != -1) {
            hasNoiseState = true;
            // Shows the level layout only when the switch is on; it is not hidden here when the
            // switch is off.
            if (getSwitchState()) {
                ancLevelLayout.setVisibility(VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            int pxHeight = layoutParams.height;
            // Forces the item to the switch-card height and writes the params only when the height
            // differs, which avoids a needless relayout.
            int currentHeight = (int) getContext().getResources().getDimension(R.dimen.adk_cardview_with_switch_height);
            if (currentHeight != pxHeight) {
                layoutParams.height = currentHeight;
                itemLayout.setLayoutParams(layoutParams);
            }

            noiseState = state;
            String noiseTitle = "";
            // For 0 and 1 the value is copied into aiNoiseState and the scene image is hidden.
            // State 3 reuses the last aiNoiseState. Any other value, such as 2, leaves an empty
            // subtitle.
            if (noiseState == 1 || noiseState == 0) {
                aiSceneImage.setVisibility(View.GONE);
                aiNoiseState = state;
                noiseTitle = getNoiseTitle(aiNoiseState);
            } else if (noiseState == 3) {
                noiseTitle = getResources().getString(R.string.base_noise_samrt_title) + " (" + getNoiseTitle(aiNoiseState) + ")";
            }
            ancSubContent.setText(noiseTitle);
        }
    }

    public void setState(boolean isOpen) {
        // Closed gives an empty subtitle, which setSubTitle then hides.
        String subTitle = "";
        if (isOpen) {
            subTitle = getResources().getString(R.string.enabled);
        }
        setSubTitle(subTitle, isOpen);
    }

    public void setSwitchState(boolean isOpen) {
        if (openImg != 0) { return; }
        hwSwitch.setChecked(isOpen);
        // The noise controls are dimmed to 40% opacity while the switch is off. The level layout
        // is shown only if setNoiseState has already reported a valid state.
        noiseControlContainer.setAlpha(isOpen ? 1.0f : 0.4f);
        if (isOpen && hasNoiseState) {
            ancLevelLayout.setVisibility(VISIBLE);
        } else {
            ancLevelLayout.setVisibility(GONE);
        }
    }
}
