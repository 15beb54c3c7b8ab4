/*
 * Describes one service card for display: its type, views or layout resource ids, text resources,
 * flags and optional action buttons, all set through setters after construction. Sorting cards
 * uses compareTo, which orders them by the numeric value held in the card type. setIsBigView
 * shifts that value so an enlarged card sorts ahead of the others. The secondary-text setters also
 * decide whether an arrow is shown, so the last one called wins.
 */
package com.huawei.audiogenesis.bean;

import android.view.View;
import android.view.View.OnClickListener;

import com.huawei.audiogenesis.servicecard.ServiceCardManager;

import java.util.ArrayList;

public class ServiceCardBean implements Comparable<ServiceCardBean> {
    /**
     * Its value drives ordering; setIsBigView changes the value inside this object, so every
     * holder of the same cardType reference sees the shift.
     */
    private ServiceCardManager.ServiceType cardType;
    private View containerView;
    private View footView;
    private int containerViewLayout;
    private int footViewLayout;
    private int backgroundResourceId;
    private int primacyText;
    private int secondaryText;
    private boolean isBigView = false;
    /**
     * Cards start enabled and show secondary text on a single line until told otherwise; big view
     * and arrow start off.
     */
    private boolean isEnable = true;
    private boolean hasArrow = false;
    private boolean isSingleLine = true;
    private OnClickListener onClickListener;
    /**
     * Action buttons shown on the card; stays null until setOperateViews is called.
     */
    private ArrayList<OperateView> operateViews;
    private String secondaryTextString;

    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    public ServiceCardManager.ServiceType getCardType() {
        return cardType;
    }

    public View getContainerView() {
        return containerView;
    }

    public int getContainerViewLayout() {
        return containerViewLayout;
    }

    public View getFootView() {
        return footView;
    }

    public int getFootViewLayout() {
        return footViewLayout;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public ArrayList<OperateView> getOperateViews() {
        return operateViews;
    }

    public int getPrimacyText() {
        return primacyText;
    }

    public int getSecondaryText() {
        return secondaryText;
    }

    public String getSecondaryTextString() {
        return secondaryTextString;
    }

    public boolean isBigView() {
        return isBigView;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public boolean isSingleLine() {
        return isSingleLine;
    }

    public void setBackgroundResourceId(int backgroundResourceId) {
        this.backgroundResourceId = backgroundResourceId;
    }

    public void setCardType(ServiceCardManager.ServiceType cardType) {
        this.cardType = cardType;
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    public void setContainerViewLayout(int containerViewLayout) {
        this.containerViewLayout = containerViewLayout;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public void setFootViewLayout(int footViewLayout) {
        this.footViewLayout = footViewLayout;
    }

    /**
     * The XOR makes the call act only when the flag actually changes, so repeated calls do not
     * shift the value twice. cardType must be set first, since getCardType() is dereferenced.
     * Example: value 5 becomes -5 on enlarge and goes back to 5 on shrink; a value of 0 is left
     * alone both ways.
     */
    public void setIsBigView(boolean isBigView) {
        // view放大判定，BigView在第一个排序，所以number-10
        if (this.isBigView ^ isBigView) {
            this.isBigView = isBigView;
            if (isBigView) {
                if (getCardType().getValue() > 0) {
                    getCardType().setValue(getCardType().getValue() - 10);
                }
            }
            if (!isBigView) {
                if (getCardType().getValue() < 0) {
                    getCardType().setValue(getCardType().getValue() + 10);
                }
            }
        }
    }

    public void setIsSecondaryTextSingleLine(boolean singleLine) {
        this.isSingleLine = singleLine;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOperateViews(ArrayList<OperateView> operateViews) {
        this.operateViews = operateViews;
    }

    public void setPrimacyText(int primacyText) {
        this.primacyText = primacyText;
    }

    /**
     * Setting plain secondary text, by id or by string, clears the arrow that
     * setSecondaryTextStringWithArrow turns on.
     */
    public void setSecondaryText(int secondaryText) {
        this.hasArrow = false;
        this.secondaryText = secondaryText;
    }

    public void setSecondaryTextString(String secondaryTextString) {
        this.hasArrow = false;
        this.secondaryTextString = secondaryTextString;
    }

    public void setSecondaryTextStringWithArrow(String secondaryTextString) {
        this.secondaryTextString = secondaryTextString;
        this.hasArrow = true;
    }

    /**
     * Sorts ascending by card-type value: an enlarged card at -5 sorts before a normal one at 3,
     * since -5 - 3 is negative. Both beans need a card type.
     */
    @Override
    public int compareTo(ServiceCardBean serviceCardBean) {
        return getCardType().getValue() - serviceCardBean.getCardType().getValue();
    }

    /**
     * One clickable action on a card: image and text resource ids, text color, alpha and its own
     * click listener, all plain settable fields.
     */
    public static class OperateView {
        private int imageId;
        private int textId;
        private int textColor;
        private float cardAlpha;
        private OnClickListener onClickListener;

        public float getCardAlpha() {
            return cardAlpha;
        }

        public int getImageId() {
            return imageId;
        }

        public OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextId() {
            return textId;
        }

        public void setCardAlpha(float cardAlpha) {
            this.cardAlpha = cardAlpha;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextId(int textId) {
            this.textId = textId;
        }
    }
}
