/*
 * Builds a title bar by inflating view_title_bar into this LinearLayout and binding four views
 * from the app-bar pattern layout: a navigation (back) icon, a title label, a menu icon and a
 * third icon, the last three taken from ViewStubs. The two-argument constructor reads the styled
 * attributes, binds the views, and then applies the attributes through the same public setters
 * that callers use. The hasTitleText and hasMenuIcon flags are shared state: the visibility
 * setters write them, and setTitleText and setMenuIconDrawable check them before showing anything.
 * Taps reach callers through the two nested listener interfaces.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * Hm Title Bar
 *
 */
public class HmTitleBar extends LinearLayout {
    /**
     * Defaults to true from the hasTitleText attribute. When false, both setTitleText overloads
     * hide the title instead of showing the text.
     */
    private boolean hasTitleText;
    private Drawable navigationDrawable;
    private Drawable menuIconDrawable;
    /**
     * Read from the hasMenuIcon attribute, default false. In setMenuIconDrawable it decides
     * whether the menu icon is shown at all.
     */
    private boolean hasMenuIcon;
    /**
     * Image inflated from the third-icon stub. This class only binds it and hands it out through
     * getNpsCardView, leaving its image and visibility to callers.
     */
    private ImageView npsCard;

    private ImageView mIvMainAppBarNavigate;
    private HwTextView mTvMainAppbarTitle;
    private ImageView mIvMenuIconContainer;

    /**
     * Each stub is inflated once in initView. A ViewStub removes itself from its parent when
     * inflated, so a second initView call would fail.
     */
    private ViewStub viewStubSubTab;
    private ViewStub viewNpsStub;
    private ViewStub viewMenuTab;

    /**
     * Requires initView to have bound the views first, because every setter called here
     * dereferences them.
     */
    private void initConfig(TypedArray typedArray) {
        navigationDrawable = typedArray.getDrawable(R.styleable.HmTitleBar_navigaTionDrawable);
        hasTitleText = typedArray.getBoolean(R.styleable.HmTitleBar_hasTitleText, true);
        CharSequence titleText = typedArray.getText(R.styleable.HmTitleBar_hmTitleText);
        hasMenuIcon = typedArray.getBoolean(R.styleable.HmTitleBar_hasMenuIcon, false);
        menuIconDrawable = typedArray.getDrawable(R.styleable.HmTitleBar_menuIconDrawable);

        setNavigationDrawable(navigationDrawable);
        setTitleText(titleText == null ? null : titleText.toString());
        // The menu icon is reconfigured only when a menuIconDrawable attribute is given. Otherwise
        // it keeps the visible default icon set in initView, whatever hasMenuIcon holds.
        if (menuIconDrawable != null) {
            setMenuIconDrawable(menuIconDrawable, getResources().getString(R.string.base_more_settings));
        }
    }

    private void initView() {
        viewStubSubTab = findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_navigation_icon_container);
        mIvMainAppBarNavigate = viewStubSubTab.inflate()
                .findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_navigation_icon);
        // The navigation icon starts visible with the default back image and description. A
        // navigationDrawable attribute may replace the image afterwards in initConfig.
        mIvMainAppBarNavigate.setVisibility(VISIBLE);
        mIvMainAppBarNavigate.setImageResource(R.drawable.ic_adk_back);
        mIvMainAppBarNavigate.setContentDescription(getResources().getString(R.string.eq_back));

        mTvMainAppbarTitle = findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_title);
        mTvMainAppbarTitle.setVisibility(VISIBLE);

        viewMenuTab = findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_menu_icon_container);
        mIvMenuIconContainer = viewMenuTab.inflate()
                .findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_menu_icon);
        mIvMenuIconContainer.setImageResource(R.drawable.ic_adk_more);
        mIvMenuIconContainer.setVisibility(VISIBLE);
        mIvMenuIconContainer.setContentDescription(getResources().getString(R.string.base_more_settings));

        //npsCard
        viewNpsStub = findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_third_icon_container);
        npsCard = viewNpsStub.inflate()
                .findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_third_icon);
    }

    /**
     * HmTitle
     *
     */
    public HmTitleBar(Context context) {
        super(context);
    }

    /**
     * HmTitle Bar
     *
     */
    public HmTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes are obtained before inflation and recycled only after initConfig, because
        // initConfig still reads from the TypedArray.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HmTitleBar);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        // initView must come before initConfig so that the setters driven by attributes find bound
        // views.
        initView();
        initConfig(typedArray);
        typedArray.recycle();
    }

    /**
     * set title text
     *
     * @param charSequence text
     */
    public void setTitleText(String charSequence) {
        // Null or empty text hides the title rather than showing an empty label, and a cleared
        // hasTitleText flag does the same.
        if (hasTitleText && !TextUtils.isEmpty(charSequence)) {
            mTvMainAppbarTitle.setText(charSequence);
            mTvMainAppbarTitle.setVisibility(VISIBLE);
        } else {
            mTvMainAppbarTitle.setVisibility(GONE);
        }
    }

    /**
     * setTitleText
     * @param charSequenceId id of text
     */
    public void setTitleText(int charSequenceId) {
        // Resolves the id first; Resources.getString throws if the id is not a string resource.
        // The same visibility rule as the String overload then applies.
        String charSequence = getContext().getResources().getString(charSequenceId);
        if (hasTitleText && !TextUtils.isEmpty(charSequence)) {
            mTvMainAppbarTitle.setText(charSequence);
            mTvMainAppbarTitle.setVisibility(VISIBLE);
        } else {
            mTvMainAppbarTitle.setVisibility(GONE);
        }
    }

    /**
     * setTitleTextVisibility
     *
     * @param visibility visibility = true is show
     */
    public void setTitleTextVisibility(boolean visibility) {
        // Stores the flag so later setTitleText calls keep honouring it. Showing the label here
        // displays whatever text it already holds.
        this.hasTitleText = visibility;
        mTvMainAppbarTitle.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * setNavigationDrawable
     *
     * @param navigationDrawable navigation icon
     */
    public void setNavigationDrawable(Drawable navigationDrawable) {
        // A null drawable is ignored and the current image stays.
        if (navigationDrawable != null) {
            mIvMainAppBarNavigate.setImageDrawable(navigationDrawable);
        }
    }

    /**
     * setNavigationVisibility
     *
     * @param visibility visibility = true is show
     */
    public void setNavigationVisibility(boolean visibility) {
        mIvMainAppBarNavigate.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * setMenuIconDrawable
     *
     * @param menuIconDrawable Drawable
     * @param contentDescription String
     */
    public void setMenuIconDrawable(Drawable menuIconDrawable, String contentDescription) {
        // hasMenuIcon takes precedence over the arguments: when it is false, the icon is hidden
        // and both arguments are ignored. A null drawable restores the default more icon but
        // leaves the content description unchanged.
        if (!hasMenuIcon) {
            mIvMenuIconContainer.setVisibility(GONE);
        } else {
            mIvMenuIconContainer.setVisibility(VISIBLE);
            if (menuIconDrawable == null) {
                mIvMenuIconContainer.setImageResource(R.drawable.ic_adk_more);
            } else {
                mIvMenuIconContainer.setImageDrawable(menuIconDrawable);
                mIvMenuIconContainer.setContentDescription(contentDescription);
            }
        }
    }

    /**
     * setMenuIconVisibility
     *
     * @param visibility boolean
     */
    public void setMenuIconVisibility(boolean visibility) {
        // Updates the flag as well, so a later setMenuIconDrawable call respects this choice.
        this.hasMenuIcon = visibility;
        mIvMenuIconContainer.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * getNpsCardView
     */
    public ImageView getNpsCardView() {
        return npsCard;
    }

    /**
     * setOnIvMenuIconClickListener
     *
     * @param iv OnIvMenuIconClickListener
     */
    public void setOnIvMenuIconClickListener(final OnIvMenuIconClickListener iv) {
        // The views stay null when the one-argument constructor was used, since it skips
        // inflation. In that case no listener is attached.
        if (mIvMenuIconContainer == null) {
            return;
        }

        // Passing null still installs a handler, which does nothing on tap but leaves the icon
        // clickable.
        mIvMenuIconContainer.setOnClickListener(view -> {
            if (iv != null) {
                iv.onIvMenuIconClickListener(view);
            }
        });
    }

    /**
     * setOnIvAppBarNavigateClickListener
     *
     * @param iv OnIvAppBarNavigateClickListener
     */
    public void setOnIvAppBarNavigateClickListener(final OnIvAppBarNavigateClickListener iv) {
        if (mIvMainAppBarNavigate == null) {
            return;
        }

        mIvMainAppBarNavigate.setOnClickListener(view -> {
            if (iv != null) {
                iv.onIvAppBarNavigateClickListener(view);
            }
        });
    }

    /**
     * Callback for taps on the menu icon, registered through setOnIvMenuIconClickListener.
     */
    public interface OnIvMenuIconClickListener {

        /**
         * onIvMenuIconClickListener
         *
         * @param view View
         */
        void onIvMenuIconClickListener(View view);
    }

    public interface OnIvAppBarNavigateClickListener {

        /**
         * onIvAppBarNavigateClickListener
         *
         * @param view View
         */
        void onIvAppBarNavigateClickListener(View view);
    }
}
